/*
 * Robolectric tests of the compass and earth-chart screens. setUp computes a radix in
 * MainActivity, and each test opens CompassActivity or AstroEarthActivity from the intent a menu
 * click starts. The dial is driven by calling the seek bar's listener, by the step buttons and by
 * synthetic touches on the wheel, and sensor readings are fed through ShadowSensorManager. Results
 * are read from the screens' texts and from the activities' public arrays. The over and pick
 * helpers turn a chart angle into a touch point on the wheel, using the same ring radius and the
 * same conversion from angle to position.
 */
package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltanix.thaiastrolite.hosts.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassEarthTest {
    MainActivity main;

    /** Radix 21 June 2024 12:00 at Bangkok, near the June solstice. */
    @Before
    public void setUp() {
        TestHosts.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dt[0] = "21/06/2567 12:00:00";
        main.compute();
    }

    /**
     * Clicks the menu item on main and returns the intent it started, taken from Robolectric's
     * queue, or null when nothing was started.
     */
    Intent started(int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void compassShowsTheChartUnderADialTurnedByTheSeekBar() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        assertNotNull(((ImageView) compass.findViewById(R.id.imgTransitChart)).getDrawable());
        SeekBar dial = compass.findViewById(R.id.seekBarDial);
        dial.setProgress(9000);
        // The listener is called directly with fromUser true, as a user drag would do; 9000 reads
        // back as 90.00, so progress counts hundredths of a degree.
        shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 9000, true);
        assertEquals(90.0, Double.parseDouble(((TextView) compass.findViewById(R.id.tvAngDial)).getText().toString()), 0.01);
    }

    @Test
    public void earthChartHasTheBodiesDeclinationsAndGreenwich() {
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
        // the Sun (row 3) stands at the tropic of Cancer, 23°26' north
        assertEquals(23.44 * 3600, earth.sumpusStar[3][2], 0.02 * 3600);
        // row 15 is Greenwich and row 14 Bangkok, 100°30' east of it
        assertEquals((earth.sumpusStarGlob[15][0] + 100 * 3600 + 1800) % 1296000, earth.sumpusStar[14][0]);
        // Row 1 is expected at the same longitude as row 14.
        assertEquals(earth.sumpusStar[14][0], earth.sumpusStar[1][0]);
        // Row 3's column 6 must hold main's spRadix[2] unchanged.
        assertEquals(main.spRadix[2], earth.sumpusStar[3][6]);
        assertNotNull(((ImageView) earth.findViewById(R.id.imgTransitChart)).getDrawable());
    }

    @Test
    public void chartType2LeavesTheAscendantAndMcOutOfTheLabels() {
        // The chart-type item is clicked on main before the compass opens, so the compass is built
        // under the other chart type.
        shadowOf(main).clickMenuItem(R.id.action_charttype);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        // -1 in column 1 marks the rows left out of the labels: rows 1 and 14 here, while row 2
        // keeps a label.
        assertEquals(-1, compass.sumpusPosition[1][1]);
        assertEquals(-1, compass.sumpusPosition[14][1]);
        assertTrue(compass.sumpusPosition[2][1] >= 0);
    }

    @Test
    public void cropSaveAndShareThePicture() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        compass.findViewById(R.id.ibtCrop).performClick();
        assertEquals(View.VISIBLE, compass.findViewById(R.id.lyZoomCropAll).getVisibility());
        compass.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved image"));
        // The saved picture is looked for in the Pictures folder of Robolectric's external
        // storage; exactly one non-empty file must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        compass.findViewById(R.id.btnSharePic).performClick();
        Intent chooser = shadowOf(compass).getNextStartedActivity();
        // Sharing starts a chooser, and the intent it wraps carries the picture as a content URI
        // in EXTRA_STREAM, whose authority is checked.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.teltanix.thaiastrolite.provider", shared.getAuthority());
    }

    @Test
    public void liveCompassTurnsTheDialToTheHeading() throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadow.extract(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the compass screen is built, so they exist from its first
        // lifecycle callback on.
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        ((CheckBox) compass.findViewById(R.id.checkCompass)).performClick(); // unchecked: the live compass is on
        // lying flat, the field pointing along the device's -x axis: the device's top points east
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        // With gravity along +z and the horizontal field along -x, north lies to the device's
        // left, so its top faces 90°.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{-30, 0, -40}).build());
        assertEquals(90.0, Double.parseDouble(((TextView) compass.findViewById(R.id.tvAngDial)).getText().toString()), 0.5);
        // The same heading in degrees and minutes: 90.0 reads 90:00.
        assertEquals("90:00", ((TextView) compass.findViewById(R.id.tvAngDialH)).getText().toString());
        // the top turned to the south-west; turning the compass off puts the dial back to east, where the seek bar stands already
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{21.2f, -21.2f, -40}).build());
        // A horizontal field of (21.2, -21.2) puts north 135° clockwise from the top, so the top
        // faces 360 - 135 = 225°.
        assertEquals(225.0, Double.parseDouble(((TextView) compass.findViewById(R.id.tvAngDial)).getText().toString()), 0.5);
        ((CheckBox) compass.findViewById(R.id.checkCompass)).performClick();
        // With the compass off, the seek bar's own 9000, that is 90°, is shown again.
        assertEquals(9000, ((SeekBar) compass.findViewById(R.id.seekBarDial)).getProgress());
        assertEquals("90.00", ((TextView) compass.findViewById(R.id.tvAngDial)).getText().toString());
        // The wheel's last rotation ends at 270°, 360 - 90, so the wheel turns the opposite way to
        // the reading.
        assertEquals(270f, turned(compass.findViewById(R.id.imgDial)), 0.01f);
    }

    /** Where a wheel's last rotation leaves it, in degrees. */
    static float turned(View wheel) throws Exception {
        // Reads RotateAnimation's private mToDegrees through reflection from the wheel's current
        // animation.
        java.lang.reflect.Field to = android.view.animation.RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        // Folds the angle into 0..360: -90 gives ((-90 % 360) + 360) % 360 = 270.
        return ((to.getFloat(wheel.getAnimation()) % 360) + 360) % 360;
    }

    static Bitmap shown(View image) {
        // The cast expects the image view to hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    static void touch(View v, int action, float x, float y) {
        // One single-pointer event whose down time and event time are equal, sent straight to the
        // view so its touch handling runs without a real window.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Native graphics make the bitmaps hold real drawn pixels, so sameAs can tell the picture
     * before plotting from the one after.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compassDialTurnsByStepsAndDragAndPlotsItsMarker() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        SeekBar dial = compass.findViewById(R.id.seekBarDial);
        dial.setProgress(9000);
        shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 9000, true);
        compass.findViewById(R.id.tvDialMax).performClick(); // 7' on
        // 7' is 0.1166…°, which is kept as 11 hundredths: 9000 → 9011.
        assertEquals(9011, dial.getProgress());
        compass.findViewById(R.id.tvDialMinMin).performClick(); // 1° back
        // A whole degree back is 100 steps: 9011 → 8911.
        assertEquals(8911, dial.getProgress());
        View wheel = compass.findViewById(R.id.imgDial);
        // Touch coordinates are in view coordinates; c, half the width, is used as the centre on
        // both axes.
        float c = wheel.getWidth() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, c, 0); // from 12 o'clock
        touch(wheel, MotionEvent.ACTION_MOVE, 2 * c, c); // a quarter turn clockwise
        touch(wheel, MotionEvent.ACTION_UP, 2 * c, c);
        // 89.11 is dropped to the whole 89°, and a quarter turn clockwise takes 90° off, wrapping
        // to 89 - 90 + 360 = 359, that is 35900.
        assertEquals((89 - 90 + 360) * 100, dial.getProgress()); // from the dial's whole degree
        assertEquals("359.00", ((TextView) compass.findViewById(R.id.tvAngDial)).getText().toString());
        // A copy freezes the pixels, so the comparison still holds if plotting draws into the same
        // bitmap object.
        Bitmap before = shown(compass.findViewById(R.id.imgTransitChart)).copy(Bitmap.Config.ARGB_8888, false);
        compass.findViewById(R.id.btnPlot).performClick();
        assertTrue(!before.sameAs(shown(compass.findViewById(R.id.imgTransitChart))));
    }

    @Test
    public void earthDialTurnsAndTheChartZoomsCropsAndSaves() {
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
        SeekBar dial = earth.findViewById(R.id.seekBarDial);
        dial.setProgress(4500);
        shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 4500, true);
        // 4500 reads back as 45.00 degrees.
        assertEquals(45.0, Double.parseDouble(((TextView) earth.findViewById(R.id.tvAngDial)).getText().toString()), 0.01);
        View wheel = earth.findViewById(R.id.imgDial);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 0); // a tap at 12 o'clock leaves the dial where it is
        touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth() / 2f, 0);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, 0);
        assertEquals("45.00", ((TextView) earth.findViewById(R.id.tvAngDial)).getText().toString());
        // On this screen zoom and crop are options-menu items.
        shadowOf(earth).clickMenuItem(R.id.action_zoom);
        assertEquals(View.VISIBLE, earth.findViewById(R.id.lyZoom).getVisibility());
        assertNotNull(((ImageView) earth.findViewById(R.id.imgZoom)).getDrawable());
        shadowOf(earth).clickMenuItem(R.id.action_crop);
        assertEquals(View.VISIBLE, earth.findViewById(R.id.lyZoomCropAll).getVisibility());
        earth.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved image"));
    }

    /** Under a locale that writes a decimal comma, the dial readings still parse when a chart is plotted or the wheel touched. */
    @Test
    public void dialReadingsParseUnderADecimalCommaLocale() {
        Locale before = Locale.getDefault();
        // Set before the screens are built so that they run under a decimal-comma default, and
        // restored in finally so later tests keep the original locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
            SeekBar dial = compass.findViewById(R.id.seekBarDial);
            // 4550 is 45.50°, a value with a fractional part, so the decimal separator actually
            // shows up.
            shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 4550, true);
            compass.findViewById(R.id.btnPlot).performClick();
            AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
            dial = earth.findViewById(R.id.seekBarDial);
            shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 4550, true);
            touch(earth.findViewById(R.id.imgDial), MotionEvent.ACTION_DOWN, 10, 10);
            // The reading is expected with a dot even under the German default.
            assertEquals("45.50", ((TextView) earth.findViewById(R.id.tvAngDial)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Recreated with the radix chosen, the earth chart draws the radix again and plots on it. */
    @Test
    public void earthRecreatedKeepsTheRadixChart() {
        ActivityController<AstroEarthActivity> controller = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup();
        // radioRa picks the radix; recreate() destroys the activity and builds it again from its
        // saved instance state, after which selectChart is expected to be 0.
        controller.get().findViewById(R.id.radioRa).performClick();
        AstroEarthActivity earth = controller.recreate().get();
        assertEquals(0, earth.selectChart);
        earth.findViewById(R.id.btnPlot).performClick();
        // After plotting, row 3 of sumpusOngsaHarmo must be filled.
        assertNotNull(earth.sumpusOngsaHarmo[3][0]);
    }

    /** Touches the wheel over a star of the transit chart, on the ring where the stars stand. */
    static float[] over(CompassActivity compass, int star) {
        View wheel = compass.findViewById(R.id.imgDial);
        // r puts the touch on the ring at 320/360 of the half-width. The bearing is 360 minus the
        // star's angle, so angles run anticlockwise from 12 o'clock: a star at 90° gives (c - r,
        // c), the left side.
        double c = wheel.getWidth() / 2.0, r = 320 / 360.0 * c, clockwise = Math.toRadians(360 - compass.sumpusOngsaPosition[star][1]);
        return new float[]{(float) (c + r * Math.sin(clockwise)), (float) (c - r * Math.cos(clockwise))};
    }

    @Test
    public void compassPicksAStarAndAMidpoint() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started(R.id.action_compass)).setup().get();
        ((CheckBox) compass.findViewById(R.id.checkLock)).setChecked(true);
        View wheel = compass.findViewById(R.id.imgDial);
        TextView picked = compass.findViewById(R.id.tvABC);
        float[] sun = over(compass, 2), moon = over(compass, 3);
        // A tap that goes down and up over the Sun picks the Sun alone, shown with its font entry.
        touch(wheel, MotionEvent.ACTION_DOWN, sun[0], sun[1]);
        touch(wheel, MotionEvent.ACTION_UP, sun[0], sun[1]);
        String[][] font = Global.arrStarFontThai();
        assertEquals(font[2][1], picked.getText().toString());
        // Going down over the Sun and lifting over the Moon picks their midpoint, written as the
        // two font entries joined by "/".
        touch(wheel, MotionEvent.ACTION_DOWN, sun[0], sun[1]);
        touch(wheel, MotionEvent.ACTION_UP, moon[0], moon[1]);
        assertEquals(font[2][1] + "/" + font[3][1], picked.getText().toString());
    }

    /** Picks a row of the earth chart's radix on its wheel and returns where it stands, as the screen shows it. */
    static String pick(AstroEarthActivity earth, int row) {
        earth.findViewById(R.id.radioRa).performClick(); // the radix chart
        ((CheckBox) earth.findViewById(R.id.checkLock)).setChecked(true);
        View wheel = earth.findViewById(R.id.imgDial);
        double c = wheel.getWidth() / 2.0, r = 320 / 360.0 * c;
        // Radix rows are drawn turned by tmpAS, so the angle is shifted by it and wrapped into
        // 0..360 before the same conversion as in over(): 350 + 20 + 360 = 730, and 730 % 360 =
        // 10.
        double clockwise = Math.toRadians(360 - (earth.sumpusOngsaPosition[row][0] + earth.tmpAS + 360) % 360);
        float x = (float) (c + r * Math.sin(clockwise)), y = (float) (c - r * Math.cos(clockwise));
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);
        // The returned text holds longitude, then latitude, as the tests' patterns read it.
        return ((TextView) earth.findViewById(R.id.tvAngle)).getText().toString();
    }

    /**
     * Overwrites index 0 of three MainActivity arrays and recomputes before the earth screen
     * opens, so each call gives a screen built from that chart.
     */
    AstroEarthActivity earthOf(String dt, int[] location, int tz) {
        main.dt[0] = dt;
        main.location[0] = location;
        main.tz[0] = tz;
        main.compute();
        return Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
    }

    /** At noon at Bangkok on the solstice the Sun stands over about 104°40'E, at 23°26'N. */
    @Test
    public void earthPicksTheSunWithItsLongitudeAndDeclination() {
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
        String where = pick(earth, 3);
        // The pattern allows 104°–105°E with any minutes and 23°25' or 23°26'N.
        assertTrue(where, where.matches("10[45]E\\d\\d 23N2[56]"));
    }

    /** A Sun a hair before 0° Aries (the equinox of 1995, at Chiang Mai) is found across the seam, and a western, southern place keeps its minutes. */
    @Test
    public void earthFindsTheSunAtTheSeamAndReadsAWesternPlace() {
        AstroEarthActivity earth = earthOf("21/03/2538 09:14:00", new int[]{98, 59, 0, 18, 47, 0}, 420);
        // pick is called twice so that the text of the first call can serve as the failure
        // message; startsWith("148E2") allows 148°20'–148°29'E.
        assertTrue(pick(earth, 3), pick(earth, 3).startsWith("148E2"));
        // The location uses the atlas order (degrees, minutes, flag, for longitude and then
        // latitude), with flag 1 meaning W and S, so 58°23'W 34°36'S must read back as 58W23
        // 34S36.
        earth = earthOf("21/03/2538 09:14:00", new int[]{58, 23, 1, 34, 36, 1}, -180);
        assertEquals("58W23 34S36", pick(earth, 14));
    }

    /** In the classic mode the step buttons turn the wheel to where the slider puts the same dial. */
    @Test
    public void earthStepButtonsTurnTheWheelAsTheSliderDoes() throws Exception {
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, started(R.id.action_earth)).setup().get();
        // Classic mode is switched on before the dial is moved.
        earth.findViewById(R.id.chkClassic).performClick();
        SeekBar dial = earth.findViewById(R.id.seekBarDial);
        dial.setProgress(6000);
        shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, 6000, true);
        // One step from 60°; the seek bar's listener is then called with the progress that step
        // produced, and both paths must leave the wheel at the same angle, within 0.01°.
        earth.findViewById(R.id.tvDialMax).performClick();
        float stepped = turned(earth.findViewById(R.id.imgDial));
        shadowOf(dial).getOnSeekBarChangeListener().onProgressChanged(dial, dial.getProgress(), true);
        assertEquals(turned(earth.findViewById(R.id.imgDial)), stepped, 0.01f);
    }
}
