/*
 * Stand-in for the Swiss Ephemeris Java port's swisseph.SweDate, which no registry here serves.
 * Gregorian calendar dates and Julian days, computed by Debian's Swiss Ephemeris C library
 * (libswe2.0) through JNA; see SwissEph.
 */
package swisseph;

public class SweDate {
    private static final int GREG_CAL = 1;
    private final double julDay;
    private final int year, month, day;
    private final double hour;

    public SweDate(int year, int month, int day, double hour) {
        this.julDay = SwissEph.Swe.LIB.swe_julday(year, month, day, hour, GREG_CAL);
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    public SweDate(double julDay) {
        int[] y = new int[1], m = new int[1], d = new int[1];
        double[] h = new double[1];
        SwissEph.Swe.LIB.swe_revjul(julDay, GREG_CAL, y, m, d, h);
        this.julDay = julDay;
        this.year = y[0];
        this.month = m[0];
        this.day = d[0];
        this.hour = h[0];
    }

    public double getJulDay() { return julDay; }
    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public double getHour() { return hour; }
}
