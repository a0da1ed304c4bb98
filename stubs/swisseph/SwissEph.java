/*
 * Stand-in for the Swiss Ephemeris Java port (swisseph.SwissEph), which no registry here serves.
 * It has only the members this app calls, and hands the work to Debian's Swiss Ephemeris C library
 * (libswe2.0, ephemeris files from swe-basic-data) through JNA.
 * The C library keeps its settings per thread, so the sidereal mode is set again before each call.
 */
package swisseph;

import com.sun.jna.Library;
import com.sun.jna.Native;

public class SwissEph {
    interface Swe extends Library {
        Swe LIB = Native.load("swe", Swe.class);
        void swe_set_ephe_path(String path);
        void swe_set_sid_mode(int sidMode, double t0, double ayanT0);
        int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, byte[] serr);
        int swe_houses_ex(double tjdUt, int iflag, double geolat, double geolon, int hsys, double[] cusps, double[] ascmc);
        double swe_julday(int year, int month, int day, double hour, int gregflag);
        void swe_revjul(double tjd, int gregflag, int[] year, int[] month, int[] day, double[] hour);
    }

    private int sidMode = 0;
    private double sidT0, sidAyanT0;

    public SwissEph(String ephePath) {
        Swe.LIB.swe_set_ephe_path(ephePath + ":/usr/share/libswe/ephe");
    }

    public void swe_set_sid_mode(int sidMode, double t0, double ayanT0) {
        this.sidMode = sidMode;
        sidT0 = t0;
        sidAyanT0 = ayanT0;
    }

    public int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, StringBuffer serr) {
        Swe.LIB.swe_set_sid_mode(sidMode, sidT0, sidAyanT0);
        double[] x = new double[6];
        byte[] err = new byte[256];
        int rc = Swe.LIB.swe_calc_ut(tjdUt, ipl, iflag, x, err);
        System.arraycopy(x, 0, xx, 0, Math.min(6, xx.length));
        if (serr != null) {
            serr.setLength(0);
            serr.append(Native.toString(err));
        }
        return rc;
    }

    public int swe_houses(double tjdUt, int iflag, double geolat, double geolon, int hsys, double[] cusp, double[] ascmc) {
        Swe.LIB.swe_set_sid_mode(sidMode, sidT0, sidAyanT0);
        double[] c = new double[13];
        double[] a = new double[10];
        int rc = Swe.LIB.swe_houses_ex(tjdUt, iflag, geolat, geolon, hsys, c, a);
        System.arraycopy(c, 0, cusp, 0, Math.min(13, cusp.length));
        System.arraycopy(a, 0, ascmc, 0, Math.min(10, ascmc.length));
        return rc;
    }
}
