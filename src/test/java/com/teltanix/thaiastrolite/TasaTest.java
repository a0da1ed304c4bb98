/*
 * Robolectric tests for TasaActivity, which is opened from the main menu after setUp has fixed a
 * birth chart and a transit ten years later. Its pages are fragments held in a TabHost. page()
 * runs the main looper so that they are attached, and showTab switches tabs before a later page is
 * read. A long press on a period ends the screen with result code 5555, a "result" start date and
 * a "tasaday" year length. Like SettingLunarTest, the tests pass that result to
 * main.onActivityResult themselves.
 */
package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.fragments.TabTasa_1;
import com.teltanix.thaiastrolite.fragments.TabTasa_2;
import com.teltanix.thaiastrolite.fragments.TabTasa_3;

import com.teltanix.thaiastrolite.fragments.TabTasa_4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import swisseph.SweDate;

@RunWith(RobolectricTestRunner.class)
public class TasaTest {
    MainActivity main;
    TasaActivity tasa;
    /**
     * The tests build their expected spinner prefixes from this table as star[lord + 1][5] and
     * star[lord + 1][4].
     */
    String[][] star = Global.arrStarFontThai();

    /** Born Wednesday 1 May 2024, 12:00 at Bangkok; the transit ten years on. */
    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dt[0] = "01/05/2567 12:00:00";
        main.dt[1] = "01/05/2577 12:00:00";
        // compute must run before openTasa so that the Tasa screen starts from these charts.
        main.compute();
        tasa = openTasa();
    }

    TasaActivity openTasa() {
        shadowOf(main).clickMenuItem(R.id.action_tasa);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TasaActivity.class, started).setup().get();
    }

    View page(Class<? extends Fragment> type) {
        // Idling the main looper runs pending fragment transactions; until then a page fragment
        // may have no view.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tasa.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    void showTab(int tab) {
        ((TabHost) tasa.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // The page for the new tab is only created after the idle, so showTab(2) must come before
        // page(TabTasa_3.class).
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String first(View page, int spinner) {
        // Takes the adapter's first item, not the spinner's current selection.
        return ((Spinner) page.findViewById(spinner)).getAdapter().getItem(0).toString();
    }

    @Test
    public void taksaFromTheBirthWeekdayWithSubPeriods() {
        assertEquals(4, main.taksaday[0]);
        View p = page(TabTasa_1.class);
        assertTrue(first(p, R.id.mSpinner), first(p, R.id.mSpinner).startsWith("๔.พุธ") && first(p, R.id.mSpinner).contains("17 ปี"));
        TextView sub = p.findViewById(R.id.tvTak_2);
        assertTrue(((TextView) p.findViewById(R.id.tvTak_1)).getText().toString().startsWith("๔ แทรก  01/05/2567 12:00"));
        // Clicking tvTak_2 fills lvTak_2 with the sub-periods, 8 rows here.
        sub.performClick();
        assertEquals(8, ((ListView) p.findViewById(R.id.lvTak_2)).getAdapter().getCount());
    }

    @Test
    public void taksaFromTheAscendantLord() {
        // Dividing by 108000 arcseconds (30°) gives the ascendant's sign, 0 to 11, which indexes
        // Global.kaset.
        int lord = Global.kaset[main.spRadix[1] / 108000];
        View p = page(TabTasa_2.class);
        assertTrue(first(p, R.id.mSpinner), first(p, R.id.mSpinner).startsWith(star[lord + 1][5] + "." + star[lord + 1][4]));
    }

    @Test
    public void vimsottariStartsFromTheMoonsNakshatraAndTheYearLengthChangesTheDates() {
        // 48000 arcseconds is 13°20', one nakshatra; its index mod 9 picks an entry from the nine
        // lords. For example, 47100 / 48000 = 0, and 0 % 9 = 0, which gives lord 9 and star[10].
        int lord = new int[]{9, 6, 1, 2, 3, 8, 5, 7, 4}[(main.spRadix[3] / 48000) % 9];
        showTab(2);
        View p = page(TabTasa_3.class);
        String maha = first(p, R.id.mSpinner);
        assertTrue(maha, maha.startsWith(star[lord + 1][5] + " มหา"));
        assertTrue(((Spinner) p.findViewById(R.id.aSpinner)).getAdapter().getCount() > 0);
        shadowOf(tasa).clickMenuItem(R.id.action_tasa4); // a year of 360 days
        p = page(TabTasa_3.class);
        // Changing the year length changes the dates shown, so the first มหา entry's text differs.
        assertNotEquals(maha, first(p, R.id.mSpinner));
        assertTrue(((TextView) p.findViewById(R.id.tvRemark)).getText().toString().contains("360"));
    }

    @Test
    public void longPressMakesAPeriodStartTheTransitAndBackKeepsTheYearLength() {
        View p = page(TabTasa_1.class);
        p.findViewById(R.id.tvTak_2).performClick();
        ListView list = p.findViewById(R.id.lvTak_2);
        // Long-presses the first sub-period; the listener needs no view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(5555, shadowOf(tasa).getResultCode());
        String start = shadowOf(tasa).getResultIntent().getStringExtra("result");
        // Forwarding the 5555 result sets the transit date dt[1] to the period's start.
        main.onActivityResult(MainActivity.REQ_TASA, 5555, shadowOf(tasa).getResultIntent());
        assertEquals(start, main.dt[1]);

        tasa = openTasa();
        shadowOf(tasa).clickMenuItem(R.id.action_tasa3);
        shadowOf(tasa).clickMenuItem(R.id.action_back);
        main.onActivityResult(MainActivity.REQ_TASA, shadowOf(tasa).getResultCode(), shadowOf(tasa).getResultIntent());
        // action_tasa3 gives a tasaday of 2. Going back still hands the year length over, but
        // dt[1] keeps the date set by the long press.
        assertEquals(2, main.tasaday);
        assertEquals(start, main.dt[1]);
    }

    /** The ascendant page, built before a year length is chosen from the menu, hands back the one chosen. */
    @Test
    public void longPressHandsBackTheYearLengthChosenLast() {
        shadowOf(tasa).clickMenuItem(R.id.action_tasa2);
        View p = page(TabTasa_2.class);
        p.findViewById(R.id.tvTak_2).performClick();
        ListView list = p.findViewById(R.id.lvTak_2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The page was built before action_tasa2 was clicked, yet its long press reports tasaday
        // 1, the value chosen last.
        assertEquals(1, shadowOf(tasa).getResultIntent().getIntExtra("tasaday", -1));
    }

    View vimsottariFor(int spmoon) {
        // The Moon is changed before openTasa, because the screen takes the chart as it stands
        // when it opens.
        main.spRadix[3] = spmoon;
        tasa = openTasa();
        showTab(2);
        return page(TabTasa_3.class);
    }

    /** A moon in the last 20' of Asvini (13°05') still starts from Ketu, Asvini's lord. */
    @Test
    public void vimsottariLordHoldsToTheEndOfTheNakshatra() {
        // 47100 arcseconds is 13°05': 47100 / 48000 = 0, so the table gives lord 9 and the
        // expected name comes from star[10].
        assertTrue(first(vimsottariFor(47100), R.id.mSpinner).startsWith(star[10][5] + " มหา"));
    }

    /** Born half way through a Ketu มหา, in its Rahu อนุ; a year on the transit stands in the Jupiter อนุ. */
    @Test
    public void theTransitsAnuIsPreselected() {
        main.dt[1] = "01/05/2568 12:00:00";
        // compute runs before vimsottariFor, which then overwrites only the radix Moon. The
        // transit chart for the year 2568 is left as compute made it.
        main.compute();
        Spinner anu = vimsottariFor(24000).findViewById(R.id.aSpinner);
        assertTrue(anu.getSelectedItem().toString(), anu.getSelectedItem().toString().startsWith(star[6][5]));
    }

    /** 23:59:45 on 28 February 2024 at Bangkok rounds to 29 February, a leap day, in every ทศา page. */
    @Test
    public void minuteRoundingAtFebruarysEndKeepsTheLeapDay() throws Exception {
        // The hour is given in UT: 16:59:45 UT is 23:59:45 at UTC+7, which rounds up to 00:00 on
        // 29 February.
        double jd = new SweDate(2024, 2, 28, 16 + 59 / 60.0 + 45 / 3600.0).getJulDay();
        for (Class<?> page : new Class<?>[]{TabTasa_1.class, TabTasa_2.class, TabTasa_4.class}) {
            Method toLocal = page.getDeclaredMethod("jd2GregorianTZ", double.class, Double.class);
            toLocal.setAccessible(true);
            // Calls the private jd2GregorianTZ(double, Double) on a fresh instance built with its
            // no-argument constructor, passing a 7-hour time zone. The test expects d[0] to be the
            // Thai-era year, d[1] the month and d[2] the day.
            int[] d = (int[]) toLocal.invoke(page.getDeclaredConstructor().newInstance(), jd, 7.0);
            assertEquals(page.getSimpleName(), "2567 2 29", d[0] + " " + d[1] + " " + d[2]);
        }
    }
}
