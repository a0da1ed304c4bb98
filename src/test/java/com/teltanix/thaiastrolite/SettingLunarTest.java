/*
 * Robolectric tests that drive the main screen's menu into SettingActivity and lunarphase, work
 * their widgets, and check MainActivity's fields and text views afterwards. Each test builds a
 * fresh MainActivity in setUp. The steps run in a fixed order: open the screen, change widgets,
 * press OK, back or ibtOK, then handBack. Robolectric does not deliver activity results by itself,
 * so handBack passes the screen's result code and intent to main.onActivityResult.
 */
package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLunarTest {
    MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    <T extends Activity> T open(int menuId, Class<T> screen) {
        // The menu click makes main start an intent, and getNextStartedActivity takes that intent
        // off Robolectric's queue, so each open uses up one start. Building the screen from that
        // intent hands it whatever extras main put in.
        shadowOf(main).clickMenuItem(menuId);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    void handBack(Activity screen, int request) {
        // The result code and intent are the ones the screen last set, so this must come after the
        // button that sets them.
        main.onActivityResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void pick(NumberPicker p, int value) {
        // Android's NumberPicker.setValue does not notify its OnValueChangeListener, so the
        // listener is called by hand. The old value 0 passed to it is a placeholder.
        p.setValue(value);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, 0, value);
    }

    @Test
    public void settingsKeptWithOkAndUsedByTheComputation() {
        int moon = main.spRadix[3];
        SettingActivity settings = open(R.id.action_setting, SettingActivity.class);
        pick(settings.findViewById(R.id.numberPicker_90), 7); // the 90° orb to "3:00"
        settings.findViewById(R.id.radioAya_1).performClick(); // Fagan-Bradley
        ((CheckBox) settings.findViewById(R.id.checkSleep)).performClick();
        ((EditText) settings.findViewById(R.id.editWaterProof)).setText("ดวงดี");
        settings.findViewById(R.id.btnOK).performClick();
        handBack(settings, MainActivity.REQ_SETTING);
        // Orbs are kept in arcseconds: "3:00" gives 3 * 3600 = 10800. The one 90° picker sets both
        // entries 2 and 6, and entry 0 keeps its default of 28800 (8°).
        assertEquals(3 * 3600, main.orbAspect[2]);
        assertEquals(3 * 3600, main.orbAspect[6]);
        assertEquals(28800, main.orbAspect[0]);
        assertEquals(1, main.ayanamtype);
        assertEquals(1, main.chkSleepMode);
        assertEquals("ดวงดี", main.txtWaterProof);
        // Fagan-Bradley's ayanamsa is about 0.88° larger than Lahiri's
        assertEquals(-0.88 * 3600, main.spRadix[3] - moon, 0.05 * 3600);
        // opened again, the screen shows the sleep mode it was handed
        assertTrue(((CheckBox) open(R.id.action_setting, SettingActivity.class).findViewById(R.id.checkSleep)).isChecked());
    }

    /** The main screen lists the rows ticked for each chart: the Sun taken off the radix list stays on the transit's. */
    @Test
    public void chartListsShowTheRowsTickedInTheSettings() {
        SettingActivity settings = open(R.id.action_setting, SettingActivity.class);
        // performClick toggles the box, so here it clears the Sun's row for the radix list only.
        settings.findViewById(R.id.checkRadix_2).performClick();
        settings.findViewById(R.id.btnOK).performClick();
        handBack(settings, MainActivity.REQ_SETTING);
        String radix = ((TextView) main.findViewById(R.id.tvRadix)).getText().toString(), transit = ((TextView) main.findViewById(R.id.tvTransit)).getText().toString();
        // The test also expects that, with every other setting at its default, the radix list has
        // no ลัคนา row and the transit list has no ทศมลัคน์ row.
        assertTrue(radix, !radix.contains("อาทิตย์") && radix.contains("จันทร์") && !radix.contains("ลัคนา"));
        assertTrue(transit, transit.contains("อาทิตย์") && !transit.contains("ทศมลัคน์"));
    }

    @Test
    public void settingsBackDiscardsAndResetRestoresDefaults() {
        SettingActivity settings = open(R.id.action_setting, SettingActivity.class);
        // The orb is changed and then the back menu item is used, so entry 0 must still read 28800
        // afterwards.
        pick(settings.findViewById(R.id.numberPicker_0), 1);
        shadowOf(settings).clickMenuItem(R.id.action_back);
        handBack(settings, MainActivity.REQ_SETTING);
        assertEquals(28800, main.orbAspect[0]);

        // Eight 1° values put non-default orbs into main, so that the reset button has something
        // to undo. After the reset, entry 0 reads 28800 (8°) and entry 16 reads 5400 (1°30').
        main.setOrbs(new int[]{3600, 3600, 3600, 3600, 3600, 3600, 3600, 3600});
        settings = open(R.id.action_setting, SettingActivity.class);
        settings.findViewById(R.id.btnReset).performClick();
        settings.findViewById(R.id.btnOK).performClick();
        handBack(settings, MainActivity.REQ_SETTING);
        assertEquals(28800, main.orbAspect[0]);
        assertEquals(5400, main.orbAspect[16]);
    }

    static int rowWith(ListView lv, String text) {
        ListAdapter a = lv.getAdapter();
        // Matches on the adapter item's toString and returns the first row that contains the text,
        // or -1 if none does.
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i).toString().contains(text)) return i;
        return -1;
    }

    @Test
    public void newMoonsOfAYearAndAPickedOneBecomesTheTransit() {
        lunarphase lunar = open(R.id.action_lunar, lunarphase.class);
        assertTrue(((RadioButton) lunar.findViewById(R.id.radioButton1)).isChecked()); // the new moons that it lists first
        ((EditText) lunar.findViewById(R.id.editYear)).setText("2567");
        // The year is computed first and the radio button clicked afterwards, so the list shows
        // the chosen kind of event for 2567.
        lunar.findViewById(R.id.ibtCal).performClick();
        lunar.findViewById(R.id.radioButton1).performClick();
        ListView list = lunar.findViewById(R.id.lvData);
        assertTrue(list.getAdapter().getCount() >= 12);
        int row = rowWith(list, "09/04/2567 01:2"); // the new moon of 8 April 2024, 18:21 UT
        assertTrue(row >= 0);
        // A null view is enough here, since only the position and id reach the item-click
        // listener.
        list.performItemClick(null, row, row);
        lunar.findViewById(R.id.ibtOK).performClick();
        handBack(lunar, MainActivity.REQ_LUNAR);
        assertTrue(main.dt[1], main.dt[1].startsWith("09/04/2567 01:2"));
        // the Sun and the Moon of the new transit stand together
        assertEquals(0, Math.abs(main.spTransit[2] - main.spTransit[3]), 300);
    }

    @Test
    public void fullMoonsAndEclipsesOnlyAndAYearOutOfRangeRefused() {
        lunarphase lunar = open(R.id.action_lunar, lunarphase.class);
        EditText year = lunar.findViewById(R.id.editYear);
        year.setText("2567");
        lunar.findViewById(R.id.ibtCal).performClick();
        lunar.findViewById(R.id.radioButton2).performClick();
        ListView list = lunar.findViewById(R.id.lvData);
        // 07:00 UT plus Bangkok's 7 hours gives 14:00 local time, and the year is given in the
        // Thai era (2024 + 543).
        assertTrue(rowWith(list, "25/03/2567 14:") >= 0); // full moon (and penumbral eclipse) of 25 March 2024, 07:00 UT
        lunar.findViewById(R.id.checkFilter).performClick();
        // With the filter box ticked, the list must shrink to at most 4 rows.
        assertTrue(list.getAdapter().getCount() <= 4);
        year.setText("3000");
        lunar.findViewById(R.id.ibtCal).performClick();
        // The refused year is put back to the last year that was accepted.
        assertEquals("2567", year.getText().toString());
    }

    static ListView phases(lunarphase lunar, String year, int radio) {
        ((EditText) lunar.findViewById(R.id.editYear)).setText(year);
        lunar.findViewById(R.id.ibtCal).performClick();
        // Clicks the radio button after the calculation, as the earlier tests do.
        lunar.findViewById(radio).performClick();
        return lunar.findViewById(R.id.lvData);
    }

    /** Events whose Sun or Moon stands near 0° of the zodiac are found and timed, with no second 60. */
    @Test
    public void eventsNearTheZodiacsWrapAreListedAndTimed() {
        lunarphase lunar = open(R.id.action_lunar, lunarphase.class);
        ListView list = phases(lunar, "2572", R.id.radioButton1);
        assertTrue(rowWith(list, "14/04/2572 04:4") >= 0); // new moon of 14 April 2029, 04:40 at Bangkok
        list = phases(lunar, "2496", R.id.radioButton2);
        assertTrue(rowWith(list, "23/09/2496") >= 0); // full moon of 23 September 1953
        for (String year : new String[]{"2567", "2568", "2569"}) {
            list = phases(lunar, year, R.id.radioButton3);
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                assertTrue(list.getAdapter().getItem(i).toString(), !list.getAdapter().getItem(i).toString().matches("(?s).*:(60|-1)\\b.*"));
        }
    }
}
