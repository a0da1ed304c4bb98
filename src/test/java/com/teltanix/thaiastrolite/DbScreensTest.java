/*
 * Robolectric tests that drive the main screen, the chart database screen, the place atlas and the
 * file chooser through their menus, buttons and lists, then check the main screen's fields and the
 * SQLite rows. Each test starts from the two charts and one transit seeded in setUp. A test opens
 * a screen with open, acts on its views, and for the database and place screens feeds the screen's
 * result back with handBack. Assertions read either the main activity's public arrays and favData
 * or the tables directly through db.
 */
package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltanix.thaiastrolite.hosts.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DbScreensTest {
    /**
     * The main activity built fresh for each test; every other screen is launched from its menu.
     */
    MainActivity main;
    /**
     * A writable handle on the app's database, used both to seed rows and to check what the
     * screens wrote.
     */
    SQLiteDatabase db;

    @Before
    public void setUp() {
        // Runs before the activity is built, so whatever it installs is in place when MainActivity
        // starts.
        TestHosts.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests query this handle after acting through the screens and expect to see their
        // writes, so it must reach the same database the screens use.
        db = new MyDbHelper(main).getWritableDatabase();
        String insert = "INSERT INTO radix (name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        // Somchai is inserted first, so the transit below (rid 1) and the favData id lists in
        // later tests take Somchai to be id 1 and Malee to be id 2.
        db.execSQL(insert, new Object[]{"Somchai", "01/05/2567 12:00:00", "เชียงใหม่", 98, 59, 0, 18, 47, 0, 420, "98E59 18N47", "25670501120000"});
        db.execSQL(insert, new Object[]{"Malee", "15/08/2530 06:30:00", "London", 0, 7, 1, 51, 30, 0, 0, "0W07 51N30", "25300815063000"});
        // The only transit belongs to rid 1, which is why picking Somchai's first transit always
        // finds this row at position 0.
        db.execSQL("INSERT INTO transit (rid, name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) VALUES (1,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"New job", "01/01/2568 09:00:00", "ภูเก็ต", 98, 23, 0, 7, 53, 0, 420, "98E23 7N53", "25680101090000"});
    }

    <T extends Activity> T open(int menuId, Class<T> screen) {
        // Clicking the menu item only records the intent in the shadow; the next line reads it
        // back to check which screen was requested.
        shadowOf(main).clickMenuItem(menuId);
        // getNextStartedActivity returns null if the click started nothing, and the next line
        // would then fail with a NullPointerException rather than a clean assertion.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the captured intent passes along any extras the main screen put
        // on it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Robolectric does not deliver activity results by itself, so this copies the finished
     * screen's result code and intent into main.onActivityResult under the request code the main
     * screen uses.
     */
    void handBack(Activity screen, int request) {
        main.onActivityResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Adapter items are maps whose "line1" entry holds the chart name; the index of the first
     * match is returned.
     */
    static int row(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((Map<?, ?>) lv.getAdapter().getItem(i)).get("line1").equals(name)) return i;
        // -1 means no row matched; passing that to click or longClick would fail when getView is
        // called.
        return -1;
    }

    static void click(ListView lv, int pos) {
        // A fresh view is created for the position, because performItemClick needs a view and the
        // ListView is never laid out in these tests.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static void longClick(ListView lv, int pos) {
        // A ListView has no call that performs a long item click directly, so the registered
        // listener is invoked by hand with a freshly made row view.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Enters chart c's name and date-time in the main screen's fields and applies them. */
    void enter(int c, String name, String dt) {
        ((EditText) main.findViewById(c == 0 ? R.id.editRadixName : R.id.editTransitName)).setText(name);
        ((EditText) main.findViewById(c == 0 ? R.id.editRadixDate : R.id.editTransitDate)).setText(dt);
        // c of 0 targets the radix fields and any other value targets the transit fields; the
        // button click is what parses and applies the text.
        main.findViewById(c == 0 ? R.id.btnRadix : R.id.btnTransit).performClick();
    }

    @Test
    public void chartsEnteredAndSavedComeBackFromTheDatabase() {
        // The short form "5/8/2530 6:30" is accepted and stored zero-padded with seconds added, as
        // the assertion on dt[0] below shows.
        enter(0, "Somsri", "5/8/2530 6:30");
        enter(1, "งานใหม่", "01/01/2570 09:00:00");
        shadowOf(main).clickMenuItem(R.id.action_save_radix);
        shadowOf(main).clickMenuItem(R.id.action_save_transit);
        // Blanking both names and resetting both dates means the values asserted afterwards must
        // come back from the database through the picker.
        enter(0, "", "01/01/2500 00:00:00");
        enter(1, "", "01/01/2500 00:00:00");
        // One transit under Somsri shows that the transit saved above was attached to the radix
        // saved just before it.
        assertEquals(1, pickWithItsFirstTransit("Somsri").getAdapter().getCount());
        assertEquals("05/08/2530 06:30:00", main.dt[0]);
        assertEquals("งานใหม่", main.name[1]);
        assertEquals("01/01/2570 09:00:00", main.dt[1]);
        assertTrue(((TextView) main.findViewById(R.id.tvRadix)).getText().toString().startsWith("กำเนิด Somsri\n05/08/2530 06:30:00"));
        Cursor saved = db.rawQuery("SELECT datesort, place, tz FROM radix WHERE name = 'Somsri'", null);
        saved.moveToFirst();
        // datesort is the date read as year, month, day, hour, minute, second: 05/08/2530 06:30:00
        // becomes 25300805063000. enter only sets the name and date, so place and tz are whatever
        // the main screen already held.
        assertEquals("25300805063000 กรุงเทพมหานคร 420", saved.getString(0) + " " + saved.getString(1) + " " + saved.getInt(2));
    }

    @Test
    public void unreadableDatesEmptyOrTakenNamesAndATransitWithoutItsRadixAreRefused() {
        // The applied date before any bad input; every refusal must leave dt[0] unchanged.
        String dt = main.dt[0];
        // The inputs cover an empty string, a missing time, 31 April, 29 February of 2566 (2566 −
        // 543 = 2023, not a leap year), month 13, hour 24 and a negative day.
        for (String bad : new String[]{"", "1/5/2567", "31/04/2567 10:00:00", "29/02/2566 10:00:00", "01/13/2567 10:00:00", "01/05/2567 24:00:00", "-1/05/2567 10:00"}) {
            enter(0, "X", bad);
            assertEquals(bad, dt, main.dt[0]);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("วันเวลาไม่ถูกต้อง"));
        }
        // 2567 − 543 = 2024, a leap year, so this date is accepted and padded with seconds.
        enter(0, "Malee", "29/02/2567 10:00"); // 2024's leap day
        assertEquals("29/02/2567 10:00:00", main.dt[0]);
        // The transit save is refused because the radix shown has not been saved yet.
        shadowOf(main).clickMenuItem(R.id.action_save_transit);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("บันทึกดวงกำเนิดก่อน"));
        // Saving the radix is then refused because Malee already exists in the table.
        shadowOf(main).clickMenuItem(R.id.action_save_radix);
        assertEquals("ชื่อนี้มีแล้ว ใช้ซ้ำไม่ได้", ShadowToast.getTextOfLatestToast());
        // A name made only of spaces and a comma is treated as no name at all.
        enter(0, " , ", "29/02/2567 10:00");
        shadowOf(main).clickMenuItem(R.id.action_save_radix);
        assertEquals("ใส่ชื่อดวงก่อนบันทึก", ShadowToast.getTextOfLatestToast());
        // The row counts still equal the seeded ones, so none of the refused saves wrote anything.
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(db, "radix"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "transit"));
    }

    @Test
    public void longPressPicksAChartThatBecomesTheRadix() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        // A long press is what picks a chart and ends the screen; a plain click only selects it,
        // as the other tests show.
        longClick(list, row(list, "Malee"));
        handBack(dbScreen, MainActivity.REQ_DB);
        assertEquals("Malee", main.name[0]);
        assertEquals("15/08/2530 06:30:00", main.dt[0]);
        assertEquals(0, main.tz[0]);
        // Malee was stored with lati 51 and latmin 30, giving 51 + 30/60 = 51.5.
        assertEquals(51.5, main.lat(0), 1e-9);
        // favData is a comma list of chart ids; the picked chart's id 2 is placed at its head.
        assertTrue(main.favData.startsWith("2,"));
    }

    /** Opens the database screen, picks the named chart with its first transit and hands them back; returns the transit list. */
    ListView pickWithItsFirstTransit(String name) {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        click(list, row(list, name));
        // Opens the transit list of the chart that was just clicked, and the first transit in that
        // list is then selected.
        dbScreen.findViewById(R.id.tvTransitList).performClick();
        ListView transits = dbScreen.findViewById(R.id.lvTransitData);
        click(transits, 0);
        // Selecting with a transit chosen returns both charts in one result.
        dbScreen.findViewById(R.id.btnSelectTransit).performClick();
        handBack(dbScreen, MainActivity.REQ_DB);
        return transits;
    }

    @Test
    public void selectWithATransitHandsBackBothCharts() {
        pickWithItsFirstTransit("Somchai");
        assertEquals("Somchai", main.name[0]);
        assertEquals("New job", main.name[1]);
        assertEquals("01/01/2568 09:00:00", main.dt[1]);
        assertEquals("ภูเก็ต", main.place[1]);
    }

    @Test
    public void searchesByNameAndByDateAndMarksFavourites() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        // With no search text, both seeded charts are listed.
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) dbScreen.findViewById(R.id.editTextSearch)).setText("Mal");
        dbScreen.findViewById(R.id.ibtSearchName).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // This radio button switches the search from names to dates, so "05/2567" matches
        // Somchai's 01/05/2567.
        dbScreen.findViewById(R.id.radioCase_1).performClick();
        ((EditText) dbScreen.findViewById(R.id.editTextSearch)).setText("05/2567");
        dbScreen.findViewById(R.id.ibtSearchName).performClick();
        assertEquals(0, row(list, "Somchai"));
        assertEquals(1, list.getAdapter().getCount());

        click(list, 0);
        // The chart clicked at position 0 is marked as a favourite; ibtFav then lists only
        // favourites, and Somchai is the only one.
        dbScreen.findViewById(R.id.btnFavorite).performClick();
        dbScreen.findViewById(R.id.btnCloseTransit).performClick();
        dbScreen.findViewById(R.id.ibtFav).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, row(list, "Somchai"));
    }

    @Test
    public void renamesAndDeletesAChart() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        click(list, row(list, "Somchai"));
        // Opens the rename box for the selected chart; btnUpdate writes the new name to the radix
        // row.
        dbScreen.findViewById(R.id.tvRadixUpdate).performClick();
        ((EditText) dbScreen.findViewById(R.id.editRadix)).setText("Somchai K.");
        dbScreen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(1, count("SELECT * FROM radix WHERE name = ?", "Somchai K."));

        dbScreen.findViewById(R.id.tvRadixDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion runs from work posted to the main looper after the dialog button, so the
        // looper is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("SELECT * FROM radix WHERE name = ?", "Somchai K."));
        // Deleting the radix also removes its transit, whose rid is 1.
        assertEquals(0, count("SELECT * FROM transit WHERE rid = ?", "1"));
    }

    /**
     * Returns how many rows the query matched with its single bound argument; the cursor is closed
     * by try-with-resources.
     */
    int count(String sql, String arg) {
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            return c.getCount();
        }
    }

    @Test
    public void liteEditionKeepsBackupAndImportBehindItsCheck() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        // Backup, restore and outside import each answer with a dialog mentioning "Lite" instead
        // of doing their work.
        for (int item : new int[]{R.id.action_backup, R.id.action_restore, R.id.action_outside}) {
            shadowOf(dbScreen).clickMenuItem(item);
            AlertDialog lite = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(lite).getMessage().toString().contains("Lite"));
            lite.dismiss();
        }
        // No activity was started, the screen stays open and no backup file was written, so none
        // of the three items got past its dialog.
        assertEquals(null, shadowOf(dbScreen).getNextStartedActivity());
        assertTrue(!dbScreen.isFinishing());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), Global.BACKUP_PATH + "/" + Global.BACKUP_RADIX).exists());
    }

    @Test
    public void fileChooserImportsBackupsSkippingDuplicatesAndRefusingOtherFiles() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), Global.BACKUP_PATH);
        docs.mkdirs();
        // The backup holds one line that repeats the seeded Somchai and one new chart, Dang, in
        // the radix column order used by setUp.
        Files.write(new File(docs, Global.BACKUP_RADIX).toPath(), ("Somchai,01/05/2567 12:00:00,เชียงใหม่,98,59,0,18,47,0,420,98E59 18N47,25670501120000\n"
                + "Dang,02/02/2520 02:02:00,Tokyo,139,41,0,35,41,0,540,139E41 35N41,25200202020200\n").getBytes("UTF-8"));
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        ListView list = chooser.getListView();
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Option) list.getAdapter().getItem(i)).getName().equals(Global.BACKUP_RADIX)) pos = i;
        // Tapping the backup's row imports it; the view argument may be null because only the
        // position is used.
        list.performItemClick(null, pos, pos);
        assertEquals(1, count("SELECT * FROM radix WHERE name = ?", "Dang"));
        // Somchai is still present exactly once, so the duplicate line was skipped rather than
        // inserted again.
        assertEquals(1, count("SELECT * FROM radix WHERE name = ?", "Somchai"));
        // The toast mentions 1, the single line actually imported.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));

        // A file whose name is not one of the backup names is turned away by name alone; the file
        // is never created here.
        chooser.ReadBtnSD(new File(docs, "hora_other.txt").getPath(), "hora_other.txt");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ไม่ใช่ไฟล์ข้อมูลของแอปนี้"));
    }

    @Test
    public void placeFromTheAtlasByNameAndCountryBecomesTheRadixPlace() {
        place_db places = open(R.id.action_place, place_db.class);
        ListView list = places.findViewById(R.id.lvPlaceData);
        ((EditText) places.findViewById(R.id.editTextSearch)).setText("เชียง");
        places.findViewById(R.id.ibtSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        handBack(places, MainActivity.REQ_PLACE);
        // The picked place is stored as the place name and the country joined with a hyphen.
        assertEquals("เชียงใหม่-ไทย", main.place[0]);
        // The atlas row's latitude, 18 degrees 47 minutes, becomes 18 + 47/60 ≈ 18.7833.
        assertEquals(18.0 + 47 / 60.0, main.lat(0), 1e-9);
        // The search text is kept on the main screen, so the next visit to the atlas can start
        // from it.
        assertEquals("เชียง", main.tmpGeoSearch);

        places = open(R.id.action_place, place_db.class);
        Spinner countries = places.findViewById(R.id.mSpinner);
        Adapter a = countries.getAdapter();
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i).equals("United States")) countries.setSelection(i);
        // Spinner selection reaches its listener through the main looper, so the looper is idled
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) places.findViewById(R.id.lvPlaceData)).getAdapter().getCount());
    }

    @Test
    public void geocodesAPlaceNameAndAsksForAName() {
        place_db places = open(R.id.action_place, place_db.class);
        // With the search box empty, geocoding is refused with a toast asking for a name.
        places.findViewById(R.id.btSearch).performClick();
        assertEquals("Please enter Location Name", ShadowToast.getTextOfLatestToast());
        ((EditText) places.findViewById(R.id.editTextSearch)).setText("Paris");
        places.findViewById(R.id.btSearch).performClick();
        ListView hits = places.findViewById(R.id.lvGeo);
        assertEquals(2, hits.getAdapter().getCount());
        // Tapping the first hit chooses it, and btOK returns it as the radix place.
        hits.performItemClick(null, 0, 0);
        places.findViewById(R.id.btOK).performClick();
        handBack(places, MainActivity.REQ_PLACE);
        assertEquals(48.85, main.lat(0), 0.02);
        assertEquals(2.35, main.lon(0), 0.02);
        assertNotNull(main.place[0]);
        // The geocoded place leaves tz at 420, the same value the seeded Thai charts carry.
        assertEquals(420, main.tz[0]); // the zone of a geocoded place is not known
    }

    @Test
    public void backKeepsAllTenRecentCharts() {
        // Malee is moved to id 10, so the list 1 to 10 names two real charts at its two ends and
        // eight ids with no row.
        db.execSQL("UPDATE radix SET _id = 10 WHERE name = ?", new Object[]{"Malee"});
        main.favData = "1,2,3,4,5,6,7,8,9,10";
        main_db dbScreen = open(R.id.action_db, main_db.class);
        // Backing out must return favData exactly as it came in, ids with no row included.
        dbScreen.onBackPressed();
        handBack(dbScreen, MainActivity.REQ_DB);
        assertEquals("1,2,3,4,5,6,7,8,9,10", main.favData);
    }

    @Test
    public void placesOpenOnTheCountryTheMainScreenKeeps() {
        main.defaultContry = "United States";
        place_db places = open(R.id.action_place, place_db.class);
        // The main screen's defaultContry is shown at position 1 of the country spinner, not
        // position 0.
        assertEquals("United States", ((Spinner) places.findViewById(R.id.mSpinner)).getAdapter().getItem(1));
    }

    @Test
    public void menuBackKeepsTheRecentList() {
        main.favData = "2,1,0,0,0,0,0,0,0,0";
        main_db dbScreen = open(R.id.action_db, main_db.class);
        shadowOf(dbScreen).clickMenuItem(R.id.action_back);
        handBack(dbScreen, MainActivity.REQ_DB);
        assertEquals("2,1,0,0,0,0,0,0,0,0", main.favData);
    }

    @Test
    public void longPressAfterTheRecentPanelKeepsTenIds() {
        main.favData = "2,0,0,0,0,0,0,0,0,0";
        main_db dbScreen = open(R.id.action_db, main_db.class);
        // Opens the recent-chart panel; clicking its first entry and closing it must not change
        // the list sent back.
        shadowOf(dbScreen).clickMenuItem(R.id.action_faverite);
        click(dbScreen.findViewById(R.id.lvFaverite), 0);
        dbScreen.findViewById(R.id.btnCloseTransit).performClick();
        shadowOf(dbScreen).clickMenuItem(R.id.action_transitdata);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        longClick(list, row(list, "Somchai"));
        handBack(dbScreen, MainActivity.REQ_DB);
        // Long-pressing Somchai (id 1) puts it first and moves the earlier head down one place:
        // "2,0,…" becomes "1,2,0,…", still ten entries.
        assertEquals("1,2,0,0,0,0,0,0,0,0", main.favData);
    }

    @Test
    public void aTransitPickedForOneChartIsNotAttachedToAnother() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        click(list, row(list, "Somchai"));
        dbScreen.findViewById(R.id.tvTransitList).performClick();
        click(dbScreen.findViewById(R.id.lvTransitData), 0);
        dbScreen.findViewById(R.id.btnCloseTransit).performClick();
        click(list, row(list, "Malee"));
        // The transit picked while Somchai was selected is dropped when Malee is selected, so the
        // result carries Malee with no transit date.
        dbScreen.findViewById(R.id.btnSelectTransit).performClick();
        assertEquals(null, shadowOf(dbScreen).getResultIntent().getStringExtra("dt1"));
        assertEquals("Malee", shadowOf(dbScreen).getResultIntent().getStringExtra("nm"));
    }

    @Test
    public void removingTwoRecentChartsRemovesTheOnesPressed() {
        // Dang becomes the third row, id 3, so favData 1,2,3 lists all three charts.
        db.execSQL("INSERT INTO radix (name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"Dang", "02/02/2520 02:02:00", "Tokyo", 139, 41, 0, 35, 41, 0, 540, "139E41 35N41", "25200202020200"});
        main.favData = "1,2,3,0,0,0,0,0,0,0";
        main_db dbScreen = open(R.id.action_db, main_db.class);
        shadowOf(dbScreen).clickMenuItem(R.id.action_faverite);
        ListView recent = dbScreen.findViewById(R.id.lvFaverite);
        for (String name : new String[]{"Somchai", "Malee"}) {
            // The position is looked up again for each name because the list can change after each
            // removal.
            int pos = row(recent, name);
            // A long press on the entry followed by a click on it removes that entry from the
            // recent panel.
            recent.getOnItemLongClickListener().onItemLongClick(recent, null, pos, pos);
            click(recent, pos);
        }
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals(0, row(recent, "Dang"));
    }

    @Test
    public void aGeocodedPlaceKeepsTheTappedHitsLocationText() {
        place_db places = open(R.id.action_place, place_db.class);
        ((EditText) places.findViewById(R.id.editTextSearch)).setText("Paris");
        places.findViewById(R.id.btSearch).performClick();
        ((ListView) places.findViewById(R.id.lvGeo)).performItemClick(null, 0, 0);
        places.findViewById(R.id.btOK).performClick();
        assertEquals("2E21 48N51", shadowOf(places).getResultIntent().getStringExtra("longlat"));
    }

    @Test
    public void newestOrOldestFirstAndATransitRenamedAndDeleted() {
        main_db dbScreen = open(R.id.action_db, main_db.class);
        ListView list = dbScreen.findViewById(R.id.lvUranianData);
        // Malee, the row inserted second, is listed first even though its birth date is earlier
        // than Somchai's.
        assertEquals(0, row(list, "Malee")); // the newest chart first
        // A long press on the search button reverses the order, putting Somchai, the
        // first-inserted row, on top.
        dbScreen.findViewById(R.id.ibtSearchName).performLongClick();
        assertEquals(0, row(list, "Somchai")); // the oldest first

        click(list, row(list, "Somchai"));
        dbScreen.findViewById(R.id.tvTransitList).performClick();
        click(dbScreen.findViewById(R.id.lvTransitData), 0);
        dbScreen.findViewById(R.id.tvTransitUpdate).performClick();
        ((EditText) dbScreen.findViewById(R.id.editTransit)).setText("Promotion");
        // btnUpdateTR renames the transit selected just above; the list is then clicked again
        // before deleting.
        dbScreen.findViewById(R.id.btnUpdateTR).performClick();
        assertEquals(1, count("SELECT * FROM transit WHERE name = ?", "Promotion"));
        click(dbScreen.findViewById(R.id.lvTransitData), 0);
        dbScreen.findViewById(R.id.tvTransitDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("SELECT * FROM transit WHERE name = ?", "Promotion"));
        // Deleting the transit leaves its radix in place.
        assertEquals(1, count("SELECT * FROM radix WHERE name = ?", "Somchai"));
    }

    @Test
    public void uranianFilesImportWithTheirYearsInBuddhistEra() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), Global.BACKUP_PATH);
        docs.mkdirs();
        File uranian = new File(docs, Global.URANIAN_RADIX);
        // The file's year 2000 is in the Common Era; the final field "x" stands where the backup
        // files keep datesort.
        Files.write(uranian.toPath(), "Lek,15/3/2000 08:05:00,Hat Yai,100,28,0,7,0,0,420,100E28 7N00,x\n".getBytes("UTF-8"));
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        chooser.ReadBtnSD(uranian.getPath(), uranian.getName());
        // The import adds 543 to the year and pads the month, so 15/3/2000 is stored as
        // 15/03/2543.
        assertEquals(1, count("SELECT * FROM radix WHERE datetime = ?", "15/03/2543 08:05:00"));
    }

    @Test
    public void placesByState() {
        place_db places = open(R.id.action_place, place_db.class);
        Spinner states = places.findViewById(R.id.sSpinner);
        for (int i = 0; i < states.getAdapter().getCount(); i++) if (states.getAdapter().getItem(i).equals("California")) states.setSelection(i);
        // As with the country spinner, the state selection is delivered through the main looper
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = places.findViewById(R.id.lvPlaceData);
        assertEquals(1, list.getAdapter().getCount());
        // Picking California leaves a single atlas row, and its text includes Los Angeles.
        assertTrue(list.getAdapter().getItem(0).toString().contains("Los Angeles"));
    }
}
