/*
 * Wraps a zenith angle in degrees as a BigDecimal, with four preset instances.
 */
package com.teltanix.thaiastrolite;

import java.math.BigDecimal;

public class Zenith {

  // Preset values for zeniths, in degrees
    public static final Zenith ASTRONOMICAL = new Zenith(108.0);
    public static final Zenith NAUTICAL = new Zenith(102.0);
    public static final Zenith CIVIL = new Zenith(96.0);
    public static final Zenith OFFICIAL = new Zenith(90.8333);

  

  private final BigDecimal degrees;

  public Zenith(double degrees) {
    // valueOf uses the double's decimal string, so 90.8333 is stored as exactly 90.8333.
    this.degrees = BigDecimal.valueOf(degrees);
  }

  public BigDecimal degrees() {
    return degrees;
  }

 
}
