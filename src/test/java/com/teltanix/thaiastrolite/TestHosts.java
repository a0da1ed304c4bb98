package com.teltanix.thaiastrolite;

/** Sets up what Robolectric lacks of the device's host, for the start command and the tests. */
public class TestHosts {
    public static void install() {
    }
}
