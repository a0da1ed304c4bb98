package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** 1 May 2024 12:00 at Bangkok: the sidereal (Lahiri) Sun stands near 17° Aries, the Moon in Capricorn. */
    static MainActivity chartOf1May2024(int astroType) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.astroType = astroType;
        a.dt[0] = "01/05/2567 12:00:00";
        a.name[0] = "Test";
        a.compute();
        return a;
    }

    @Test
    public void mainScreenShowsBothChartsComputed() {
        MainActivity a = chartOf1May2024(0);
        int[] sun = Global.sp2Ongsa(a.spRadix[2]);
        assertEquals(0, sun[0]);
        assertTrue(sun[1] >= 16 && sun[1] <= 18);
        assertEquals(9, a.spRadix[3] / 108000);
        String shown = ((TextView) a.findViewById(R.id.tvRadix)).getText().toString();
        assertTrue(shown, shown.contains("Test") && shown.contains("01/05/2567 12:00:00") && shown.contains("อาทิตย์  เมษ 1"));
        assertTrue(((TextView) a.findViewById(R.id.tvTransit)).getText().toString().contains("กรุงเทพมหานคร"));
        assertEquals(2567 - 543, a.korSor[0]);
        assertEquals(4, a.taksaday[0]); // a Wednesday by day
    }

    @Test
    public void thaiSuriyartChartTakesRowsFromSuriyart() {
        MainActivity a = chartOf1May2024(1);
        int[] thai = Suriyart.arrSumpusThai(1, 5, 2567, 12, 0);
        for (int r = 2; r <= 11; r++) assertEquals(thai[r], a.spRadix[r]);
        // Neptune and the ascendant still come from the ephemeris
        assertEquals(chartOf1May2024(0).spRadix[12], a.spRadix[12]);
        assertEquals(0, a.spRadix[2] / 108000);
    }

    @Test
    public void menuTogglesAstroTypeAndSolarArcChart() {
        MainActivity a = chartOf1May2024(0);
        int before = a.spRadix[3];
        Shadows.shadowOf(a).clickMenuItem(R.id.action_astrotype);
        assertEquals(1, a.astroType);
        assertTrue(before != a.spRadix[3]);
        Shadows.shadowOf(a).clickMenuItem(R.id.action_charttype);
        assertEquals(2, a.chkChartType[0]);
    }

    @Test
    public void solarArcMovesEveryRowByTheSunsProgressedArc() {
        MainActivity a = chartOf1May2024(0);
        a.dt[1] = "01/05/2577 12:00:00";
        a.compute();
        int arc = a.spSolarArc[2] - a.spRadix[2];
        assertTrue(arc > 9 * 3600 && arc < 11 * 3600); // about a degree a year for ten years
        assertEquals((a.spRadix[3] + arc) % 1296000, a.spSolarArc[3]);
        assertEquals((a.spTransit[5] + arc + 1296000) % 1296000, a.spSolarArc2[5]);
        assertEquals(10, a.arrAge[0]);
    }

    static int thaiRow(String dt, int row) {
        MainActivity a = chartOf1May2024(1);
        a.dt[0] = dt;
        a.compute();
        return a.spRadix[row];
    }

    static int arc(int a, int b) {
        int d = Math.abs(a - b) % 1296000;
        return Math.min(d, 1296000 - d);
    }

    /** Around the new-year moment of 2564 the era holds, so Mars moves smoothly through the day. */
    @Test
    public void thaiChartHoldsItsEraOnNewYearsDay() {
        assertTrue(arc(thaiRow("16/04/2564 06:00:00", 4), thaiRow("16/04/2564 12:00:00", 4)) < 3600);
        assertTrue(arc(thaiRow("16/04/2564 08:00:00", 4), thaiRow("16/04/2564 10:00:00", 4)) < 3600);
    }

    /** Just after midnight of 22 April 2000 the Thai moon moves on by its minute, not 12°. */
    @Test
    public void thaiMoonIsSmoothAroundMidnight() {
        assertTrue(arc(thaiRow("22/04/2543 00:15:00", 3), thaiRow("22/04/2543 00:16:00", 3)) < 360);
    }

    /** The samples before a date step back through real calendar days (2024 is a leap year), and the Sun's own call keeps the era. */
    @Test
    public void suriyartSamplesAndSunKeepTheCalendarAndEra() {
        assertEquals(Suriyart.arrSumpusThai(29, 2, 2567, 12, 0)[3], Suriyart.arrSumpusRetro(2, 3, 2567, 12, 0)[3]);
        assertEquals(Suriyart.arrSumpusThai(1, 3, 2567, 12, 0)[4], Suriyart.arrSumpusRetro1(2, 3, 2567, 12, 0)[4]);
        assertEquals(Suriyart.arrSumpusThai(16, 4, 2566, 10, 0)[2], Suriyart.calSumpusThai(16, 4, 2566, 10, 0, 1, 2));
        // 2227, the first year of the lunar calendar's table of 384-day years, is one of them
        assertEquals("อธิกมาส", Suriyart.funMooncalen(15, 8, 2227, 12, 0, 7, new int[]{6, 0})[9]);
    }
}
