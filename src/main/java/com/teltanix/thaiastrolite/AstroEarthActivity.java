/*
 * Shows a radix chart and a transit chart as rings of body glyphs and declination dots drawn on
 * 1440-pixel bitmaps, with a separate degree dial image that turns over the chart and a background
 * image turned to each chart's reference row. onCreate copies per-body arc-second values from the
 * intent into sumpusStar, then recomputes each chart's longitudes and declinations with Swiss
 * Ephemeris before anything is drawn, so the drawing methods see the recomputed columns. get2Dial
 * is the common redraw path: it picks the offset tmpAS, folds positions by harmonic through
 * getSumpusHarmonic and only then plots, because plotting reads the folded and spread arrays.
 * Touches on the dial either turn it through the seek bar, or, when locked, pick one body or the
 * midpoint of two and turn the dial there; a drag in an inner band draws a pair of mirrored rings.
 * Captures of the chart area can be cropped, shown as a turnable zoom image, saved or shared.
 */
package com.teltanix.thaiastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * Angles held as int are arc-seconds of a full circle of 1296000 (360 × 3600); the Double arrays
 * named sumpusOngsa hold the same values divided by 3600, in degrees. Index 0 of a per-chart
 * column is the radix chart and index 1 the transit chart.
 */
public class AstroEarthActivity extends AppCompatActivity {
    public static final int COLOR_DKBLUE = Color.rgb(13, 0, 95);
    public static final int COLOR_DKRED = Color.rgb(200, 0, 0);
    /**
     * bImage is the drawable shown behind the chart; blankBitmap is only the latest drawing
     * target, replaced by a new 1440-pixel bitmap in each Plot method, so it must not be kept
     * across calls.
     */
    Bitmap bImage, blankBitmap;
    FrameLayout fragment_1;
    LinearLayout lyGlobal;
    ImageButton btnSaveImage, btnSharePic, btnCloseZoom;
    Typeface astromono;
    Typeface astromono2;
    Typeface astrofont;
    LinearLayout lyEarthTmp, lyBtnZoom, lyZoomCrop, lyZoomCropAll, lyZoomCropZ, lyZoomCropAllZ;
    ImageButton ibtCrop, ibtZoom;
    LinearLayout lyZoom;
    ImageView imgEarthTmp, imgZoomCrop, imgZoomCropZ;
    TouchImageView2 imgZoom;
    TouchImageView2 wheelZoom;
    /**
     * Side in pixels of the square chart and dial views, from the intent extra imgWidth with 360
     * as default; createDialChart may shrink its own local copy by 5% without changing this field.
     */
    int imgWidth;
    /**
     * Multiplier for getSumpusHarmonic: positions are reduced modulo 1296000 / harmonic and then
     * multiplied by harmonic, so 1 leaves them unchanged; the dial steps and angDialH also scale
     * by it.
     */
    int harmonic = 1;
    /**
     * Column chooser for every per-chart array: 0 for the radix chart, 1 for the transit chart. It
     * starts at 1, so onCreate first draws the transit column.
     */
    int selectChart = 1;
    /**
     * Highest row index of the per-body arrays, which are sized activeStar + 1 = 16. Rows 3 to 13
     * hold the eleven bodies in planets2 order and rows 14 and 15 the place rows set in
     * getSumpusStarDec, so activeStar - 2 = 13 is the last body row in the touch code.
     */
    int activeStar = 15;
    /**
     * Pixels per degree used to move the row 14 dot inward from the cirs[1] circle by its column
     * selectChart + 2 value, which getSumpusStarDec fills with the place latitude.
     */
    float plus = (float) 4.785;
    /**
     * chkTouchWheel is 1 while a locked-dial press that began in the inner band drags the ring;
     * chkFinger is set to 1 by any second pointer and cleared by the next one-finger press, and
     * while it is 1 move and up events are ignored; chkHideMC 1 skips rows 1 and 2 when glyphs are
     * drawn and is passed to Global.setStarPosition.
     */
    int chkTouchWheel = 0, chkFinger = 0, zod = 0, chkHideMC = 1;
    /**
     * Evaluates to 0, so the glyph loops that run to activeStar + minStar cover rows 0 to 15.
     */
    int minStar = 1 * 2 - 2;
    /**
     * angDial is the dial value in degrees, kept in 0..360 and mirrored by the seek bar in
     * hundredths; angDialH is angDial / harmonic; angChart and angChartH hold the same pair for
     * the last body or midpoint picked. dblLong is added to the background rotation in get2Dial.
     */
    Double dblLong = 0., angDial = 0., angChart = 0., angDialH = 0., angChartH = 0.;
    /**
     * spdoy[0] is the radius in bitmap pixels of the ring dragged in the inner band, clamped to
     * 310..528, the cirs[0] and cirs[2] circles.
     */
    int[] spdoy = new int[2];
    /**
     * Start and end dial rotations, d for the nudge, flip and seek bar handlers and c for picks.
     * Every rotation here runs with zero duration and fill-after, so only the end angle shows; the
     * start value does not move the view.
     */
    Double dLastAngle = 0., dSetAngle = 0., cSetAngle = 0., cLastAngle = 0.;
    /**
     * Radial band codes of the locked-dial touch: th[0] at press, th[1] at release, th[2] during a
     * move. 0 is the glyph band, 1 the inner ring band, 9 outside both, and 10, at release only,
     * the centre.
     */
    int[] th = new int[3];
    /**
     * starUra[0] is the body picked by the last press in the glyph band and starUra[1] the body at
     * release; all four equal means one body. starUra[3] becomes 99 when a press finds no body.
     * PlotStarAndDialTmp reads slots 0 and 1.
     */
    int[] starUra = new int[4];
    int starType = 0, pointType = 0, countType = -1;
    int chkAntiscia = 0;
    int spSolarArc = 0, spSolarHarmo = 0;
    Double spOngsaSolarHarmo = 0.;
    /**
     * Per-body table, one row per body index and eight columns: 0 and 1 the radix and transit
     * longitudes recomputed in onCreate, 2 and 3 their declinations, 4 and 5 the tmpRetroR and
     * tmpRetroT flags drawn as red dots when 1 or more, 6 and 7 the sumpusRx and sumpusTr values
     * passed in. Code adds selectChart to the first column of each pair.
     */
    int[][] sumpusStar = new int[activeStar + 1][7 + 1],
            sumpusHarmonic = new int[activeStar + 1][4],
            sumpusPosition = new int[activeStar + 1][4];
    Double[][] sumpusOngsaHarmo = new Double[activeStar + 1][4],
            sumpusOngsaPosition = new Double[activeStar + 1][4];
    /**
     * Replaced in bindMainActivity by arrStarFont (16 rows, glyph sets in columns 0 to 3) and
     * arrZodiacFont (12 rows, three label styles); the sizes here only hold until then.
     */
    String[][] StarFont = new String[activeStar + 1][4],
            ZodiacFont = new String[16][3];
    /**
     * PlotStarPoint draws pointFont[1] as the dial marker.
     */
    String[] pointFont = {"w", "W", "X", "Y"};
    /**
     * With header 0 every chart bitmap is a 1440-pixel square and (radx, rady) = (720, 720) is its
     * centre, the origin of getX, getY and the PointOnCircle calls.
     */
    int header = 0, imgw = 1440, imgh = imgw + header;
    float radx = (float) imgw / 2, rady = (float) imgh / 2;
    /**
     * Ring radii in bitmap pixels: cirs[1], 418, is the zero line the declination dots hang from;
     * cirs[0], 310, and cirs[2], 528, lie 108 and 110 pixels either side of it and bound the ring
     * drag; cirs[3], 627, is the outer chart circle.
     */
    float[] cirs = {310, 418, 528, 627, 220, 140, 100};
    /**
     * scl[1] is the outer radius of the dial ticks and scale[0..2] their lengths (10, 24, 36);
     * starpos holds text radii, starpos[1] = 675 for body glyphs and starpos[5] = 625 for the dial
     * marks, and ajx holds pixel offsets applied to text origins.
     */
    float[] scl = {627, 627, 627, 440, 580, 710};
    float[] starpos = {530, 675, 480, 690, 348, 625, 560, 353};
    float[] ajx = {22, 22, 22, 22, 18f, 10, 40, 31};
    float[] scale = {10.f, 24.f, 36.f, 40.f, 50.f, 60.f, 70.f, 80.f, 90.f};
    /**
     * Twelve colours, one per 30° sector, taken by index 0..11 in the arc drawers.
     */
    int[] zodiacColor = Global.zodiacColor;
    ImageView[] imgStarChart = new ImageView[5];
    /**
     * wheel is the dial view turned by animate, wheelZ the background view holding bImage, turned
     * by animateZ; they are the same views as imgStarChart[3] and imgStarChart[2].
     */
    ImageView wheel, wheelZ;
    TextView[] tvRadix = new TextView[5], tvTransit = new TextView[5],
            tvStarType = new TextView[4], tvPointType = new TextView[4];
    RadioButton[] radioChart = new RadioButton[2];
    TextView tvDialSize, tvTempStar, tvZodi;
    int chkColor = 1, chkAspect = 0, chkSign = 0;
    int[] adjZod = new int[2];
    LinearLayout lyABCAngle;
    TextView tvABC, tvAngle, tvAngLibda;
    TextView[] tvSeekBarDial = new TextView[4];
    SeekBar seekBarDial;
    TextView tvAngDial, tvAngDialH, tvDialRL;
    ImageButton btnPlot;
    CheckBox chkClassic, chkRotate, checkLock, checkSign;
    /**
     * Dial value in arc-seconds while a nudge label is handled, clamped to 0..1296000.
     */
    int angDialLibda;
    // Sun, Moon, true node, Mercury, Venus, Mars, Jupiter, Saturn, Uranus, Neptune, Pluto
    int[] planets2 = {
            0,
            1,
            11,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
    };
    /**
     * sd is rebuilt for every date or time tried; sw reads its files from the ephe folder under
     * the app files directory and is shared by all calculations.
     */
    SweDate sd;
    SwissEph sw;
    /**
     * Per chart: zone in hours, latitude and longitude in degrees; onCreate replaces these arrays
     * with the intent's, which need two entries each.
     */
    double[] timezone = new double[2],
            latitude = new double[2],
            longitude = new double[2];
    /**
     * Recomputed longitudes, written by getSumpusStarDec one column per chart and copied into
     * sumpusStar; row 17 serves as scratch there.
     */
    int[][] sumpusStarGlob = new int[Global.allStar + 1][4];
    /**
     * Declinations by row and chart; rows 14 and 15 hold the place latitude instead.
     */
    int[][] sumpusStarDec = new int[Global.allStar][4];
    /**
     * Added to the row 0 reference before it is subtracted from rows 0..13, and only when
     * chkTropicalType is 0.
     */
    int[] ayanamsaSumpus = new int[2];
    /**
     * Chooses the tvAngDialH caption and whether ayanamsaSumpus is added in getSumpusStarDec.
     */
    int chkTropicalType = 0;
    int[] tmpLocation = new int[6];
    String[] EW = {"E", "W"}, NS = {"N", "S"};
    /**
     * Degrees added to every plotted angle and subtracted in every dial rotation, so chart and
     * dial turn together; get2Dial sets it from the mode boxes.
     */
    float tmpAS;
    String[] radixData = new String[5], transitData = new String[5];
    /**
     * UT Julian day of the last body calculation: the local Julian day less zone / 24.
     */
    double julianTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.astroearth);

        setOrientation();

        // Fonts are first loaded from assets on every version; below O they are loaded again, and
        // on O and later the font resources replace them.
        astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
        astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
        astrofont = Typeface.createFromAsset(getAssets(), "fonts/sriracha.ttf");

        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < Build.VERSION_CODES.O) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/sriracha.ttf");

        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.sriracha);
        }

        // The intent must carry every array read below, with at least 16 entries each and 5 for
        // the two string arrays; a missing key gives null and the copy loop then throws.
        final Intent intent = getIntent();
        Bundle b = intent.getExtras();
        int[] sumpusRx = b.getIntArray("sumpusRx");
        int[] sumpusTr = b.getIntArray("sumpusTr");

        int[] spRadix = b.getIntArray("spRadix");
        int[] spTransit = b.getIntArray("spTransit");
        int[] spSolarArc = b.getIntArray("spSolarArc");
        int[] spSolarArc2 = b.getIntArray("spSolarArc2");
        int[] tmpRetroR = b.getIntArray("tmpRetroR");
        int[] tmpRetroT = b.getIntArray("tmpRetroT");

        String[] KEY_RadixData = b.getStringArray("KEY_RadixData");
        String[] KEY_TransitData = b.getStringArray("KEY_TransitData");

        chkTropicalType = intent.getIntExtra("chkTropicalType", 0);
        imgWidth = intent.getIntExtra("imgWidth", 360);
        // Value 1 keeps the screen on while this activity is shown.
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

//        Get sumpus eight row

        for (int i = 0; i <= activeStar; i++) {
            // Columns 2 and 3 take the spSolarArc and spSolarArc2 arrays here, but the loop after
            // the Swiss Ephemeris setup overwrites both with declinations, and columns 0 and 1
            // with recomputed longitudes.
            sumpusStar[i][0] = spRadix[i];
            sumpusStar[i][1] = spTransit[i];

            sumpusStar[i][2] = spSolarArc[i];
            sumpusStar[i][3] = spSolarArc2[i];

            sumpusStar[i][4] = tmpRetroR[i];
            sumpusStar[i][5] = tmpRetroT[i];

            sumpusStar[i][6] = sumpusRx[i];
            sumpusStar[i][7] = sumpusTr[i];
        }

        // Sign offset between rows 3 and 2, taken from the intent values before they are
        // recomputed below: floor(x / 108000) is the 30° sign index 0..11 and +12 keeps the
        // difference positive. Example: row 3 at 100000 (sign 0) and row 2 at 250000 (sign 2) give
        // (0 + 12 - 2) % 12 = 10.
        adjZod[0] = (Global.floor(sumpusStar[3][0] / 108000d) + 12 - Global.floor(sumpusStar[2][0] / 108000d)) % 12;
        adjZod[1] = (Global.floor(sumpusStar[3][1] / 108000d) + 12 - Global.floor(sumpusStar[2][1] / 108000d)) % 12;

        // Index 1 of each string array is the date-time text that getSumpusStarDec parses; all
        // five are shown in tvRadix or tvTransit.
        for (int i = 0; i <= 4; i++) {
            radixData[i] = KEY_RadixData[i];
            transitData[i] = KEY_TransitData[i];
        }

        // Earth angles and declinations of both charts, from their date-times, zones and places.
        sw = new SwissEph(getFilesDir() + File.separator + "ephe");
        // These arrays must be replaced before the loop, since getSumpusStarDec reads timezone,
        // latitude and longitude for the chart it computes.
        timezone = b.getDoubleArray("timezone");
        latitude = b.getDoubleArray("latitude");
        longitude = b.getDoubleArray("longitude");
        // c = 0 computes the radix chart from radixData[1], c = 1 the transit chart; each pass
        // writes column c of sumpusStarGlob and sumpusStarDec, then copies them into sumpusStar
        // columns c and c + 2.
        for (int c = 0; c <= 1; c++) {
            getSumpusStarDec(c == 0 ? radixData[1] : transitData[1], c);
            for (int i = 0; i <= activeStar; i++) {
                sumpusStar[i][c] = sumpusStarGlob[i][c];
                sumpusStar[i][c + 2] = sumpusStarDec[i][c];
            }
        }

        fragment_1 = findViewById(R.id.fragment_1);

        lyGlobal = findViewById(R.id.lyGlobal);

        btnSaveImage = findViewById(R.id.btnSaveImage);
        btnSharePic = findViewById(R.id.btnSharePic);
        btnCloseZoom = findViewById(R.id.btnCloseZoom);

        lyEarthTmp = findViewById(R.id.lyEarthTmp);
        imgEarthTmp = findViewById(R.id.imgEarthTmp);

        lyBtnZoom = findViewById(R.id.lyBtnZoom);
        lyZoomCrop = findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = findViewById(R.id.imgZoomCrop);
        lyZoomCropZ = findViewById(R.id.lyZoomCropZ);
        lyZoomCropAllZ = findViewById(R.id.lyZoomCropAllZ);
        imgZoomCropZ = findViewById(R.id.imgZoomCropZ);
        ibtCrop = findViewById(R.id.ibtCrop);
        ibtZoom = findViewById(R.id.ibtZoom);

        lyZoom = findViewById(R.id.lyZoom);
        // imgZoom and wheelZoom name the same view: the zoom image that getWheelZoom lets the user
        // turn.
        imgZoom = findViewById(R.id.imgZoom);
        wheelZoom = findViewById(R.id.imgZoom);

        wheel = findViewById(R.id.imgDial);
        wheelZ = findViewById(R.id.imgChart);

        // Slot 0 is the offscreen composition used for the zoom image, 1 the chart view drawn by
        // PlotStarChart(1, ...), 2 the background, 3 the dial and 4 the ring overlay from
        // PlotCrossLine.
        imgStarChart[0] = findViewById(R.id.imgEarthTmp);
        imgStarChart[1] = findViewById(R.id.imgTransitChart);

        imgStarChart[2] = findViewById(R.id.imgChart);
        imgStarChart[3] = findViewById(R.id.imgDial);
        imgStarChart[4] = findViewById(R.id.imgCrossChart);

        tvStarType[0] = findViewById(R.id.tvStarType_0);
        tvStarType[1] = findViewById(R.id.tvStarType_1);

        tvPointType[0] = findViewById(R.id.tvPointType_0);
        tvPointType[1] = findViewById(R.id.tvPointType_1);
        tvPointType[2] = findViewById(R.id.tvPointType_2);

        tvRadix[0] = findViewById(R.id.tvRadix);
        tvRadix[1] = findViewById(R.id.tvRadixDate);
        tvRadix[2] = findViewById(R.id.tvRadixPlace);
        tvRadix[3] = findViewById(R.id.tvRadixLocation);
        tvRadix[4] = findViewById(R.id.tvRadixTz);

        tvTransit[0] = findViewById(R.id.tvTransit);
        tvTransit[1] = findViewById(R.id.tvTransitDate);
        tvTransit[2] = findViewById(R.id.tvTransitPlace);
        tvTransit[3] = findViewById(R.id.tvTransitLocation);
        tvTransit[4] = findViewById(R.id.tvTransitTz);

        radioChart[0] = findViewById(R.id.radioRa);
        radioChart[1] = findViewById(R.id.radioTr);


        tvDialSize = findViewById(R.id.tvDialSize);
        lyABCAngle = findViewById(R.id.lyABCAngle);

        tvABC = findViewById(R.id.tvABC);
        tvABC.setTypeface(astromono);
        tvAngle = findViewById(R.id.tvAngle);
        tvZodi = findViewById(R.id.tvZodi);
        tvAngLibda = findViewById(R.id.tvAngLibda);
        checkSign = findViewById(R.id.checkSign);
        checkLock = findViewById(R.id.checkLock);
        chkClassic = findViewById(R.id.chkClassic);
        chkRotate = findViewById(R.id.chkRotate);

        tvSeekBarDial[0] = findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = findViewById(R.id.tvDialMaxMax);

        tvDialRL = findViewById(R.id.tvDialRL);

        tvTempStar = findViewById(R.id.tvTempStar);
        tvTempStar.setTypeface(astromono);

        seekBarDial = findViewById(R.id.seekBarDial);

        tvAngDial = findViewById(R.id.tvAngDial);
        tvAngDialH = findViewById(R.id.tvAngDialH);

        btnPlot = findViewById(R.id.btnPlot);

        // Drawing runs before the listeners are attached, so every handler sees the font tables
        // and positions already set up.
        bindMainActivity();
        bindButtonClick();
    }

    private void bindMainActivity() {
        Resources r = getResources();
        // The decoded drawable is the background that get2Dial turns through animateZ.
        bImage = BitmapFactory.decodeResource(r, R.drawable.global);
        imgStarChart[2].setImageBitmap(bImage);

        // The font tables must be in place before the first sp2Zodiac call or glyph drawing, which
        // index them.
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();

        for (int i = 0; i <= 4; i++) {
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }

        // One of two captions under the dial, chosen by chkTropicalType.
        if (chkTropicalType == 0) tvAngDialH.setText("\u0E19\u0E34\u0E23\u0E32\u0E22\u0E19\u0E30");
        else tvAngDialH.setText("\u0E2A\u0E32\u0E22\u0E19\u0E30");

        // Sizes the views before anything is drawn into them.
        createDialChart(imgZoom, imgStarChart, imgZoomCrop, imgZoomCropZ);

        // The dial is drawn unrotated here and after each radio tap; get2Dial then turns it and
        // draws the chart for selectChart.
        PlotDial(imgStarChart[3]);
        get2Dial(selectChart);
    }

    private void bindButtonClick() {
        // The two mode boxes exclude each other: each clears the other before get2Dial, which
        // reads both to set tmpAS.
        chkRotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chkClassic.setChecked(false);
                get2Dial(selectChart);
            }
        });
        chkClassic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chkRotate.setChecked(false);
                get2Dial(selectChart);
            }
        });

        // ibtZoom builds the turnable zoom image from a fresh composition; ibtCrop shows a still
        // capture of the current screen.
        ibtZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCropZoomImage();
            }
        });
        ibtCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCropImage();
            }
        });

        // Shares the visible picture: in zoom mode a capture of fragment_1 is placed in
        // imgZoomCropZ and read back through the drawing cache of lyZoomCropZ, otherwise the
        // drawing cache of lyZoomCrop is used as it is.
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap;

                if (lyZoom.getVisibility() == View.VISIBLE) {
                    // The zoom buttons are hidden only while the capture is drawn, so they stay
                    // out of the picture, and are shown again right after.
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap screenShot = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(screenShot);
                    fragment_1.draw(canvas);
                    imgZoomCropZ.setImageBitmap(screenShot);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoomCropZ.setDrawingCacheEnabled(true);
                    // getDrawingCache hands back the bitmap held by the view; it is used before
                    // the cache is disabled at the end of the handler.
                    bitmap = lyZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);

                } else {
                    lyZoomCrop.setDrawingCacheEnabled(true);
                    bitmap = lyZoomCrop.getDrawingCache();
                }

                // File name from the current UTC time as built by getDateTimeNow.
                String date_time_temp = "Hora_" + getDateTimeNow(0d) + ".jpg";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later Global.saveBitmap2Album stores the picture and returns a
                    // path; the file is scanned into the gallery and shared through the app's
                    // FileProvider authority.
                    String temp = Global.saveBitmap2Album(getBaseContext(), bitmap, date_time_temp);

                    File image = new File(new File(temp).getAbsolutePath());
                    Global.fileScanner(image, getBaseContext());

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    File f = new File(image.getAbsolutePath());
                    String providerName = "com.teltanix.thaiastrolite.provider";
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(getBaseContext(), providerName, f));
                    startActivity(Intent.createChooser(intent, "Share Image"));

                } else {
                    // Below Q the JPEG is written at full quality into DCIM/Camera on external
                    // storage, creating the folder when needed.
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(extStorageDirectory + "/DCIM/Camera/");
                    folder.mkdirs();

                    File image = new File(folder, date_time_temp);
                    FileOutputStream outputStream;

                    try {
                        outputStream = new FileOutputStream(image);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        File f = new File(folder, date_time_temp);
                        // Below N a file URI is shared directly; from N on the platform rejects
                        // file URIs passed to another app, so the FileProvider content URI is
                        // used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                        } else {
                            String providerName = "com.teltanix.thaiastrolite.provider";
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(getBaseContext(), providerName, f));
                        }
                        // A failure while writing or sharing is told in a toast; the media scan
                        // below still runs on the file path.
                        startActivity(Intent.createChooser(intent, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "share failed : " + date_time_temp, Toast.LENGTH_SHORT).show();
                    }

                    //  update location for gallery
                    Global.fileScanner(image, getBaseContext());
                }

                // Disabling both caches releases the bitmaps taken above.
                lyZoomCropZ.setDrawingCacheEnabled(false);
                lyZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        // Same capture choice as the share button, then Global.saveBitmapFile stores the result.
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap;

                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap screenShot = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(screenShot);
                    fragment_1.draw(canvas);
                    imgZoomCropZ.setImageBitmap(screenShot);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoomCropZ.setDrawingCacheEnabled(true);
                    bitmap = lyZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);

                } else {
                    lyZoomCrop.setDrawingCacheEnabled(true);
                    bitmap = lyZoomCrop.getDrawingCache();
                }

                Global.saveBitmapFile(getBaseContext(), bitmap);
                lyZoomCropZ.setDrawingCacheEnabled(false);
                lyZoomCrop.setDrawingCacheEnabled(false);
            }
        });
        // Hides every zoom and crop layer, returning to the chart.
        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            }
        });

        // The four labels nudge the dial: 0 and 2 step down and up by 360 × harmonic arc-seconds
        // plus 60 more at harmonic 1, and 1 and 3 by ten times 360 × harmonic. At harmonic 1 that
        // is 420 arc-seconds (7 arc-minutes) for the small step and 3600 (1°) for the large one.
        for (int j = 0; j <= 3; j++) {
            final int index = j;
            tvSeekBarDial[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int harmoA = 360 * harmonic;
                    int harmoB;

                    if (harmonic == 1) harmoB = 60;
                    else harmoB = 0;

                    // Works in whole arc-seconds; the clamps keep the result within 0..1296000, so
                    // a step past either end stops at 0° or 360° instead of wrapping.
                    angDialLibda = (int) (angDial * 3600);
                    switch (index) {
                        case 0:
                            angDialLibda = angDialLibda - harmoA - harmoB;
                            if (angDialLibda < 0) {
                                angDialLibda = 0;
                            }
                            break;
                        case 1:
                            angDialLibda = angDialLibda - harmoA * 10;
                            if (angDialLibda < 0) angDialLibda = 0;
                            break;
                        case 2:
                            angDialLibda = angDialLibda + harmoA + harmoB;
                            if (angDialLibda > 1296000) angDialLibda = 1296000;
                            break;
                        case 3:
                            angDialLibda = angDialLibda + harmoA * 10;
                            if (angDialLibda > 1296000) angDialLibda = 1296000;
                            break;
                        default:
                            break;
                    } //------------ switch

                    // Example: angDial 10.00 is 36000 arc-seconds; label 2 gives 36420, which is
                    // 10.1167°.
                    angDial = (double) angDialLibda / 3600;
                    angDialH = angDial / harmonic;

                    tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                    tvAngle.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                    tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                    tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 7));
                    // setProgress fires the seek bar listener when the value changes; it sets
                    // angDial again from the progress, (int)(10.1167 × 100) / 100 = 10.11 in the
                    // example, and turns the dial, so the lines after it use the truncated value.
                    seekBarDial.setProgress((int) (angDial * 100));
                    // Turning the dial image clockwise by 360 - angDial - tmpAS brings its top
                    // mark to chart angle angDial + tmpAS, where getX and getY draw a body at
                    // angDial.
                    dSetAngle = 360 - angDial - tmpAS;
                    animate(dLastAngle, dSetAngle, 0);
                    dLastAngle = dSetAngle;
                }
            });
        } //------------ for j

        checkSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chkSign 2 moves every StarFont lookup from columns 0 and 1 to columns 2 and 3,
                // the fontC set.
                if (checkSign.isChecked()) chkSign = 2;
                else chkSign = 0;
                get2Dial(selectChart);
            }
        });

        // A tap on any of these three labels redraws the chart through get2Dial, which also clears
        // tvABC.
        tvAngle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        tvZodi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        tvABC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        btnPlot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Redraws the chart with the marker at the dial value read back from tvAngDial.
                PlotStarChartPoint(1, selectChart);
            }
        });

        tvDialRL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flips to the opposite point: 200 becomes 380 and then 20. Exactly 180 becomes
                // 360, which is kept, not wrapped to 0.
                angDial = angDial + 180;
                if (angDial > 360) angDial = angDial - 360;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                tvAngle.setText(sp2Zodiac((int) (angDialH * 3600.), 7));
                tvAngLibda.setText(String.valueOf((int) (angDialH * 3600.)));
                tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 7));
                seekBarDial.setProgress((int) (angDial * 100));

                dSetAngle = 360 - angDial - tmpAS;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }//------------ public void onClick(View v)
        }); //------------ tvDialRL.setOnClickListener

        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBarDial, int i, boolean b) {
                // The progress is the dial value in hundredths of a degree. Most dial changes in
                // this class go through setProgress, so the dial view is turned here; the nudge,
                // flip and pick handlers then turn it again themselves.
                angDial = i / 100.;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                tvAngle.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                tvZodi.setText(sp2Zodiac((int) (angDial * 3600.), 7));
                dSetAngle = 360 - angDial - tmpAS;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBarDial) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBarDial) {
            }
        });

        for (int j = 0; j <= 1; j++) {
            final int index = j;
            radioChart[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A radio tap switches the column, redraws the plain dial and then the chart
                    // for that column.
                    selectChart = index;
                    PlotDial(imgStarChart[3]);
                    get2Dial(selectChart);
                }
            });
        }
        getWheelZoom();
        getWheelEarth();
    }

    /**
     * Turns the zoom image about its centre with one finger; a second pointer or a zoomed view
     * clears the turning instead.
     */
    private void getWheelZoom() {
        wheelZoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A second pointer marks the gesture as multi-finger; move and up events are then
                // ignored until the next one-finger press.
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                float x = event.getX(0);
                float y = event.getY(0);
                float wx = wheelZoom.getWidth() / 2;
                float wy = wheelZoom.getHeight() / 2;
                double d;
                Double tmp;
                int invx;

                // While zoomed the rotation is dropped and zLastAngle reset, so turning later
                // starts from upright.
                if (wheelZoom.isZoomed()) {
                    wheelZoom.clearAnimation();
                    zLastAngle = 0.;
                    return true;
                }

                if (event.getPointerCount() > 1) {
                    wheelZoom.clearAnimation();
                    zLastAngle = 0.;
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chkFinger = 0;
                        // atan2(x - wx, wy - y) is the touch angle in degrees clockwise from the
                        // top of the view, in -180..180.
                        zDownAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                        // zPrevAngle = 360 - zLastAngle so the move formula starts from the
                        // current rotation.
                        zPrevAngle = 360. - zLastAngle;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (chkFinger == 1) break;
                        // Distance from the centre on a scale where the view's half width is 360;
                        // moves closer than 100 on that scale do nothing.
                        d = Math.sqrt((int) Math.pow(x - wx, 2) + (int) Math.pow(y - wy, 2));
                        invx = (int) ((int) d * (360. / wx));
                        // ignore touches close to the centre of the wheel
                        if (invx < 100) return true;
                        zCurrAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                        // Equals zLastAngle at press plus zCurrAngle - zDownAngle, the angle swept
                        // since the press. Example: rotation 30 at press, press at 0°, finger at
                        // 45° gives 360 - 330 - 0 + 45 = 75. The two tests wrap it once into
                        // 0..360.
                        tmp = 360. - zPrevAngle - zDownAngle + zCurrAngle;
                        if (tmp >= 360) tmp = tmp - 360.;
                        if (tmp < 0) tmp = tmp + 360.;
                        animateZoom(zLastAngle, tmp, 0);
                        zLastAngle = tmp;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (chkFinger == 1) break;
                        // The release keeps the reached rotation as the next start.
                        zPrevAngle = 360. - zLastAngle;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Two behaviours chosen by checkLock: unlocked, a drag anywhere turns the dial; locked, the
     * distance from the centre picks a band, where a press-drag in the inner band sizes a ring and
     * a press or release in the glyph band picks bodies.
     */
    private void getWheelEarth() {
        wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                float x = event.getX(0);
                float y = event.getY(0);
                float wx = wheel.getWidth() / 2;
                float wy = wheel.getHeight() / 2;
                // Maps a distance to a scale where the view's half width is 360, so the band
                // limits do not depend on the view size.
                double scaleFactor = 360. / wx;
                double d;
                Double tmp, mPrev;
                int invx;

                if (!checkLock.isChecked()) {
                    if (event.getPointerCount() > 1) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                wheel.clearAnimation();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                wheel.clearAnimation();
                                break;
                            case MotionEvent.ACTION_UP:
                                wheel.clearAnimation();
                                break;
                        } //------------ switch
                        wheel.clearAnimation();
                        return true;
                    } //------------ if multi touch

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            mDownAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                            // The drag starts from the dial value shown; the text is formatted
                            // with Locale.US, so Double.valueOf reads it back.
                            mPrevAngle = Double.valueOf(tvAngDial.getText().toString());

                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (chkFinger == 1) break;
                            mCurrAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                            mStartAngle = mCurrAngle;
                            tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                            tvABC.setText("");
                            // Dragging clockwise raises mCurrAngle and lowers this value, and
                            // since the dial turns by 360 - angDial the image moves with the
                            // finger. Example: start 10, press at 0°, finger at 30° gives -20,
                            // wrapped to 340. The paired tests allow for up to two turns either
                            // way.
                            mPrev = mPrevAngle + mDownAngle - mCurrAngle;
                            if (mPrev >= 360) mPrev = mPrev - 360;
                            if (mPrev >= 360) mPrev = mPrev - 360;
                            if (mPrev < 0) mPrev = mPrev + 360;
                            if (mPrev < 0) mPrev = mPrev + 360;
                            // Only the progress is set here; the seek bar listener converts it and
                            // turns the dial.
                            seekBarDial.setProgress((int) (mPrev * 100));
                            mLastAngle = mPrev;
                            mStartAngle = mCurrAngle;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (chkFinger == 1) break;
                            mPrevAngle = mLastAngle;
                            break;
                    }
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            tvTempStar.setVisibility(View.INVISIBLE);
                            // Bands on the 360 scale: 80..300 is the inner band (th 1), 300..370
                            // the glyph band (th 0), anything else none (9).
                            d = Math.sqrt((int) Math.pow(x - wx, 2) + (int) Math.pow(y - wy, 2));
                            invx = (int) ((int) d * scaleFactor);
                            if (invx > 80 && invx < 300) th[0] = 1;
                            else if (invx >= 300 && invx < 370) th[0] = 0;
                            else th[0] = 9;
                            if (th[0] == 1) {
                                // A press in the inner band starts a ring drag; move events then
                                // size the ring instead of picking.
                                chkTouchWheel = 1;
                                mDownAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                                mPrevAngle = Double.valueOf(tvAngDial.getText().toString());
                            } else {
                                chkTouchWheel = 0;
                                if (th[0] != 9) {
                                    mCurrAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                                    // (360 - mCurrAngle) % 360 turns the clockwise touch angle
                                    // into the counter-clockwise chart angle used by getX and
                                    // getY. Example: a touch at 3 o'clock, 90°, gives 270.
                                    tmp = (360. - mCurrAngle) % 360;
                                    // th[0] is 0 here, so the lookup runs on column selectChart;
                                    // 99 means no glyph within 2.5°.
                                    int a = getAxisSingle(tmp, selectChart + th[0]);
                                    if (a != 99) {
                                        tvTempStar.setVisibility(View.VISIBLE);
                                        tvTempStar.setText(StarFont[a][selectChart + chkSign]);
                                    } else {
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }
                                    if (a != 99) {
                                        // A press on a glyph starts a new selection with that body
                                        // in all four slots; a press on an empty spot only sets
                                        // starUra[3], leaving starUra[0] from the earlier press.
                                        starUra[0] = a;
                                        starUra[1] = a;
                                        starUra[2] = a;
                                        starUra[3] = a;
                                        starType = selectChart;
                                        pointType = 0;
                                        countType = 0;
                                    } else {
                                        starUra[3] = 99;
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (chkFinger == 1) break;
                            if (chkTouchWheel == 1) {
                                d = Math.sqrt((int) Math.pow(x - wx, 2) + (int) Math.pow(y - wy, 2));
                                // Scaled by 720 / half width, so the value is a radius in bitmap
                                // pixels around the 720 centre, clamped to the cirs[0]..cirs[2]
                                // band.
                                spdoy[0] = (int) (d * (360. / wx) * 2);
                                if (spdoy[0] < 310) spdoy[0] = 310;
                                if (spdoy[0] > 528) spdoy[0] = 528;
                                PlotCrossLine(0, spdoy[0], 1);
                                // Shows the ring's value as converted by getDayofYear.
                                tvDialSize.setText(getDayofYear(spdoy[0]));
                            } else {
                                d = Math.sqrt((int) Math.pow(x - wx, 2) + (int) Math.pow(y - wy, 2));
                                invx = (int) ((int) d * scaleFactor);
                                // During a move only the glyph band, 300..370, previews the glyph
                                // under the finger; the other bands do nothing.
                                if (invx > 180 && invx < 220) th[2] = 9;
                                else if (invx >= 220 && invx < 300) th[2] = 9;
                                else if (invx >= 300 && invx < 370) th[2] = 0;
                                else th[2] = 9;

                                if (th[2] == 9) break;
                                else {
                                    mCurrAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                                    tmp = (360. - mCurrAngle) % 360;
                                    int a = getAxisSingle(tmp, selectChart + th[2]);
                                    if (a != 99) {
                                        tvTempStar.setVisibility(View.VISIBLE);
                                        tvTempStar.setText(StarFont[a][selectChart + chkSign]);
                                    } else {
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (chkFinger == 1) break;
                            if (chkTouchWheel == 1) {
                                // Ends the ring drag; the ring stays shown until a release at the
                                // centre.
                                chkTouchWheel = 0;
                                mPrevAngle = mLastAngle;
                            } else {
                                tvTempStar.setVisibility(View.INVISIBLE);
                                d = Math.sqrt((int) Math.pow(x - wx, 2) + (int) Math.pow(y - wy, 2));
                                // Release bands: under 80 is the centre (10), 280..370 the glyph
                                // band (0), the rest none (9).
                                invx = (int) ((int) d * scaleFactor);
//----------------------------------------
                                if (invx < 80) th[1] = 10;
                                else if (invx >= 220 && invx < 280) th[1] = 9;
                                else if (invx >= 280 && invx < 330) th[1] = 0;
                                else if (invx >= 330 && invx < 370) th[1] = 0;
                                else th[1] = 9;
//----------------------------------------
                                if (th[1] == 10) {
                                    // A release at the centre hides the ring and its label,
                                    // redraws the chart and sets the dial back to 0.
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                    tvDialSize.setVisibility(View.INVISIBLE);
                                    get2Dial(selectChart);
                                    animate(0, 0, 0);
                                    seekBarDial.setProgress(0);
                                    tvABC.setText("");
                                    dLastAngle = 0.;
                                } else if (th[1] != 9) {
                                    // A pick counts only when the press was in the same band or
                                    // outside every band.
                                    if (th[0] == th[1] || th[0] == 9) {
                                        if (!(th[1] == 2 && chkAntiscia == 0) && th[1] != 9) {
                                            mCurrAngle = Math.toDegrees(Math.atan2((double) x - wx, (double) wy - y));
                                            tmp = (360. - mCurrAngle) % 360;
                                            int a = getAxisSingle(tmp, selectChart + th[1]);
                                            if (a != 99) {
                                                // A release on a body other than starUra[0], both
                                                // among rows 0..13, picks their midpoint; when
                                                // starUra[0] is row 14 or 15 such a release does
                                                // nothing. A release on the same body, or on row 14
                                                // or 15, picks that body alone.
                                                if (a != starUra[0] && a <= activeStar - 2) {
                                                    starUra[1] = a;
                                                    if (starUra[0] <= activeStar - 2 && starUra[1] <= activeStar - 2) {
                                                        // Midpoint of the two longitudes in arc-seconds,
                                                        // then folded by harmonic and turned into degrees
                                                        // for the dial.
                                                        a = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]);
                                                        angChart = (double) (a % (1296000 / harmonic) * harmonic) / 3600;
                                                        // The same midpoint taken on column selectChart + 6,
                                                        // the values passed in, for the tvZodi text.
                                                        int z = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1] + 6], sumpusStar[starUra[1]][selectChart + th[1] + 6]);
                                                        angChartH = angChart / harmonic;
                                                        angDial = angChart;
                                                        seekBarDial.setProgress((int) (angChart * 100));

                                                        // Turns the dial so its mark lies on the picked
                                                        // angle; the chart is then redrawn with the marker.
                                                        cSetAngle = 360 - angChart - tmpAS;
                                                        animate(cLastAngle, cSetAngle, 0);
                                                        cLastAngle = cSetAngle;
                                                        // tvAngle gets the midpoint east or west of row 15,
                                                        // tvAngLibda its raw arc-seconds, tvABC the two
                                                        // glyphs joined by a slash.
                                                        tvAngle.setText(getTextLocationSp(a % (1296000 / harmonic) * harmonic, selectChart + th[1]));
                                                        tvAngLibda.setText(String.valueOf(a));
                                                        tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));
                                                        tvZodi.setText(sp2Zodiac(z, 7));
                                                        tvABC.setText(StarFont[starUra[0]][selectChart + chkSign] + "/" + StarFont[starUra[1]][selectChart + chkSign]);
                                                        PlotStarChartPoint(1, selectChart);
                                                    }
                                                } else {
                                                    // A single body: the dial goes to its harmonic
                                                    // position; tvZodi is left empty for rows 14 and 15.
                                                    angChart = sumpusOngsaHarmo[a][selectChart + th[1]];
                                                    angChartH = (angChart / harmonic);
                                                    angDial = angChart;
                                                    int z = sumpusStar[a][selectChart + th[1]];
                                                    int zD = sumpusStar[a][selectChart + th[1] + 6];
                                                    seekBarDial.setProgress((int) (angChart * 100));
                                                    cSetAngle = 360 - angChart - tmpAS;
                                                    animate(cLastAngle, cSetAngle, 0);
                                                    cLastAngle = cSetAngle;
                                                    tvAngle.setText(getTextLocation(a, selectChart + th[1]));
                                                    tvAngLibda.setText(String.valueOf(sumpusStar[a][selectChart + th[1]]));
                                                    if (a <= activeStar - 2) tvZodi.setText(sp2Zodiac(zD, 7));
                                                    else tvZodi.setText("");
                                                    tvABC.setText(StarFont[a][selectChart + chkSign]);
                                                }//-------- Get midpoint
                                            }//-------- if
                                        } //------------ if
                                    } //------------ if
                                }
                            } //------------ else
                            break;
                    } //------------ switch
                }
                return true;
            } //------------ public boolean onTouch(View v, MotionEvent event)
        });
    }

    /**
     * Common redraw: sets tmpAS from the mode boxes, refolds positions by harmonic, draws the
     * chart, shows the labels of the chosen chart and turns background and dial to match.
     * getSumpusHarmonic must run before PlotStarChart, which reads the arrays it fills.
     */
    private void get2Dial(int selectChart) {
        if (chkRotate.isChecked()) {
            // Rotate mode turns the chart by whole signs. Example: adjZod 10 gives (12 - 10) × 30
            // = 60°.
            tmpAS = (12 - adjZod[selectChart]) * 30;
        } else if (chkClassic.isChecked()) {
            // Classic mode: 180 less row 14 in degrees, which at harmonic 1 puts row 14 at chart
            // angle 180, the bottom.
            tmpAS = (float) (180 - sumpusStar[14][selectChart] / 3600.);
        } else tmpAS = 0;
        getSumpusHarmonic(selectChart, harmonic);
        PlotStarChart(1, selectChart);

        if (selectChart == 0) {
            for (int i = 0; i <= 4; i++) {
                tvRadix[i].setVisibility(View.VISIBLE);
                tvTransit[i].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i <= 4; i++) {
                tvRadix[i].setVisibility(View.INVISIBLE);
                tvTransit[i].setVisibility(View.VISIBLE);
            }
        }

//----------------------------------------
        dLastAngle = 0.;
//----------------------------------------
        if (chkClassic.isChecked()) {
            // The background turns clockwise by dblLong + 360 - row 15 - tmpAS, which brings its
            // top to the chart angle of row 15; in plain mode tmpAS is 0 and left out.
            animateZ(cLastAngle, dblLong + 360 - sumpusOngsaHarmo[15][selectChart] - tmpAS, 0);
            // Classic mode sets the dial to 180 and rotate mode to 0 whatever the seek bar holds;
            // plain mode keeps the value shown in tvAngDial.
            animate(180., 180., 0);
        } else if (chkRotate.isChecked()) {
            animateZ(cLastAngle, dblLong + 360 - sumpusOngsaHarmo[15][selectChart] - tmpAS, 0);
            animate(0., 0., 0);
        } else {
            animateZ(cLastAngle, dblLong + 360 - sumpusOngsaHarmo[15][selectChart], 0);
            animate(0., 360 - Double.valueOf(tvAngDial.getText().toString()), 0);
        }
        tvABC.setText("");
    }

    /**
     * Sizes views from the screen metrics: the zoom image and its crop get the full width and a
     * height in tenths of the width, the chart views a square, and the overlay labels are placed
     * up from the bottom of that square.
     */
    private void createDialChart(TouchImageView2 imgTmp, ImageView[] imgStar, ImageView imgZoomCrop, ImageView imgZoomCropZ) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example on a 1080 × 2340 screen: 2340 × 10 / 1080 = 21 in integer division, less 1 gives
        // 20, so yAll = 108 × 20 + 27 = 2187.
        int x = dm.heightPixels * 10 / dm.widthPixels - 1;
        int yAll = (dm.widthPixels / 10) * x;
        yAll = yAll + (int) (dm.widthPixels * 0.025); //-- Earth Tmp
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(dm.widthPixels, yAll);
        imgTmp.setLayoutParams(par);
        imgZoomCropZ.setLayoutParams(par);
        int yButton = dm.widthPixels / 12;
        int yText = dm.widthPixels / 30;
        int yValue = dm.widthPixels / 28;
        int imgWidth = this.imgWidth;
        // shrink the wheel when the screen is not tall enough for it
        if ((double) dm.heightPixels / imgWidth < 1.34) {
            // Example: imgWidth 1080 on a screen 1400 high gives 1.30 < 1.34, so the square
            // shrinks to 1026.
            imgWidth = (int) (imgWidth * 0.95);
        }
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        for (int i = 0; i < imgStar.length; i++) {
            imgStar[i].setLayoutParams(relativeParams);
        }
        LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(dm.widthPixels, imgWidth);
        imgZoomCrop.setLayoutParams(par2);

        // Each overlay sits a whole number of text, value or button heights above the bottom of
        // the square.
        tvDialSize.setY(imgWidth - yText * 3);
        lyABCAngle.setY(imgWidth - yText * 1);
        tvAngDial.setY(imgWidth - yText * 2);
        tvZodi.setY(imgWidth - yText * 2);
        tvAngDialH.setY(imgWidth - yText * 1);
        btnPlot.setY(imgWidth - yButton * 2);
        tvTempStar.setY(imgWidth - yValue * 2);
    } //------------ createDialChart()

    /**
     * Composes the zoom image: a capture of lyGlobal stretched into the bitmap, the chart over it,
     * the dial turned to the current selection, and the marker when two bodies were picked. The
     * result goes into wheel, which setCropZoomImage passes as imgStarChart[0], the view then
     * turned by dStarRotate + 270.
     */
    private void PlotStarAndDialTmp(ImageView wheel, int showPoint, int selectChart) {
        Bitmap bTmp = Screenshot.getInstance().takeScreenshotForView(lyGlobal);
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(blankBitmap);
        Paint paint1 = new Paint();
        paint1.setTypeface(astromono);

        // Default turns: the chart follows row 0 plus 90°, the dial the last dial rotation.
        float dStarRotate = (float) (100 * sumpusOngsaHarmo[0][selectChart]) / 100 + 90;
        float dDialRotate = (float) (100 * dLastAngle) / 100;

        // With one body picked: for row 0 the dial goes to row 0 itself, for rows 1, 2, 14 and 15
        // to 360 less that row; the chart follows the picked row plus 90°, except row 2 without
        // the 90°.
        if (starUra[0] == starUra[1]) {
            if (starUra[0] == 0) {
                dDialRotate = (float) (100 * sumpusOngsaHarmo[0][selectChart]) / 100;
            } else if (starUra[0] == 1) {
                dDialRotate = 360 - (float) (100 * sumpusOngsaHarmo[1][selectChart]) / 100;
                dStarRotate = (float) (100 * sumpusOngsaHarmo[1][selectChart]) / 100 + 90;
            } else if (starUra[0] == 2) {
                dDialRotate = 360 - (float) (100 * sumpusOngsaHarmo[2][selectChart]) / 100;
                dStarRotate = (float) (100 * sumpusOngsaHarmo[2][selectChart]) / 100;
            } else if (starUra[0] == 14) {
                dDialRotate = 360 - (float) (100 * sumpusOngsaHarmo[14][selectChart]) / 100;
                dStarRotate = (float) (100 * sumpusOngsaHarmo[14][selectChart]) / 100 + 90;
            } else if (starUra[0] == 15) {
                dDialRotate = 360 - (float) (100 * sumpusOngsaHarmo[15][selectChart]) / 100;
                dStarRotate = (float) (100 * sumpusOngsaHarmo[15][selectChart]) / 100 + 90;
            } else {
                dStarRotate = (float) (100 * sumpusOngsaHarmo[0][selectChart]) / 100 + 90;
            }
        } //------------if (starUra[0]==starUra[1])
        // Subtracting 360 leaves the direction unchanged but turns an exact 360 into 0, which
        // PlotDialHarmonic treats as no turn.
        dDialRotate = dDialRotate - 360;
        canvas1.rotate(0, radx, rady);
        // The capture is stretched into the top imgw square; with header 0 that is the whole
        // bitmap.
        canvas1.drawBitmap(bTmp, null, new Rect(0, 0, imgw, imgw), paint1);
        paint1.setTypeface(astromono2);
        PlotStarChartSub(canvas1, paint1, showPoint, selectChart);
        // The marker shows only for a pair, at the value in tvAngDial.
        if (starUra[0] != starUra[1]) {
            PlotStarPoint(canvas1, paint1, showPoint, Double.valueOf(tvAngDial.getText().toString()));
        }
        PlotDialHarmonic(canvas1, paint1, dDialRotate);
        animateChart(imgStarChart[0], 0, dStarRotate + 270, 0);
        wheel.setImageBitmap(blankBitmap);

        // Resets the zoom image's turning, so the new picture starts upright.
        wheelZoom.clearAnimation();
        zLastAngle = 0.;
    } //------------ PlotStarAndDialTmp()

    /**
     * Draws str at radius dial and chart angle Rotation, counted counter-clockwise from the top
     * like getX, turned so its baseline follows the circle. PointOnCircle counts clockwise from 3
     * o'clock, so 270 - Rotation converts: Rotation 0 gives (radx, rady - dial), the top. pXY
     * moves the start point that many more degrees along the chart direction; save and restore
     * keep the turn off later drawing.
     */
    private void PlotRotationFont(Canvas canvas, Paint paint, int paintText, float Rotation, float pXY, float dial, String str) {
        paint.setTextSize(paintText);
        canvas.save();
        PointF p = PointOnCircle(dial, 270 - Rotation - pXY, new PointF(radx, rady));
        canvas.rotate(-(Rotation), p.x, p.y);
        canvas.drawText(str, p.x, p.y, paint);
        canvas.restore();
    } //------------ PlotRotationFont()

    /**
     * Draws one column's chart into a new bitmap through PlotStarChartSub and sets it on
     * imgStarChart[showPoint].
     */
    private void PlotStarChart(int showPoint, int selectChart) {
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[showPoint].setMaxHeight(imgStarChart[showPoint].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono2);
        PlotStarChartSub(canvas, paint, showPoint, selectChart);
        imgStarChart[showPoint].setImageBitmap(blankBitmap);
    } //------------ PlotStarChart()

    /**
     * Draws, in order, the faint centre glyph, the sign labels, the coloured sign ring, the
     * reference circles, each body glyph with its tick and leader, retrograde dots, the two place
     * dots and the declination dots of rows 3 to 13. Every angle is shifted by tmpAS; glyphs sit
     * at the spread positions and ticks at the true ones.
     */
    private void PlotStarChartSub(Canvas canvas, Paint paint, int showPoint, int selectChart) {
        int j = 0;

        //--------- Character L
        paint.setColor(Color.argb(100, 245, 245, 245));
        paint.setTextSize(254);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // The lower-case l glyph at the centre, semi-transparent, placed by fixed pixel offsets.
        canvas.drawText("l", getX(0.0, 0.0) - 102, getY(0.0, 0.0) + 59, paint);

        //--------- Zodiac labels
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(75, 75, 75));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= 12 - 1; i++) {
            j = i + 12;
            // Labels are shifted by adjZod so the inner sign names follow the chart; label index 7
            // gets a smaller angular nudge, 2 against 2.375.
            if (((j - adjZod[selectChart]) % 12) == 7) {
                PlotRotationFont(canvas, paint, 40, tmpAS + (i) * 30 + 15, 2f, cirs[3] - 50, ZodiacFont[(j - adjZod[this.selectChart]) % 12][0]);
            } else {
                PlotRotationFont(canvas, paint, 40, tmpAS + (i) * 30 + 15, 2.375f, cirs[3] - 50, ZodiacFont[(j - adjZod[this.selectChart]) % 12][0]);
            }
        }

        // Zodiac arc
        drawZodiacArc(canvas, paint, cirs[3] + 40, 80, tmpAS);

        // Reference circles: cirs[1] in dark red is the zero line of the declination dots, cirs[0]
        // and cirs[2] lie 108 and 110 pixels either side, cirs[3] is the outer edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(COLOR_DKRED);
        canvas.drawCircle(radx, rady, cirs[1], paint);

        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(radx, rady, cirs[0], paint);

        canvas.drawCircle(radx, rady, cirs[2], paint);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radx, rady, cirs[3], paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(56);
        paint.setColor(Color.DKGRAY);

        // Rows 1 and 2 are skipped while chkHideMC is 1. Row 0 is drawn upright with drawText, the
        // other rows turned along the circle at radius 660.
        for (int i = 0; i <= activeStar + minStar; i++) {
            if (!(chkHideMC == 1 && ((i == 1) || (i == 2)))) {
                if (i <= 0) {
                    canvas.drawText(StarFont[i][selectChart + chkSign], getX((double) sumpusOngsaPosition[i][selectChart]
                            + tmpAS, starpos[1] + 5) - ajx[1], getY((double) sumpusOngsaPosition[i][selectChart]
                            + tmpAS, starpos[1] + 5) + ajx[1], paint);
                } else {
                    PlotRotationFont(canvas, paint, 56, (float) (sumpusPosition[i][selectChart] / 3600.) + tmpAS, 1.85f, starpos[1] - 15, StarFont[i][selectChart + chkSign]);
                }//------------ if
                // A short tick from radius 640 to 625 marks the true harmonic position.
                canvas.drawLine(getX((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 35), getY((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 35), getX((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 50), getY((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 50), paint);

                // A leader joins that tick to the glyph's spread position at radius 655, so a
                // glyph moved apart from a crowd still points to its body.
                canvas.drawLine(getX((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 35), getY((double) sumpusOngsaHarmo[i][selectChart]
                        + tmpAS, starpos[1] - 35), getX((double) sumpusOngsaPosition[i][selectChart]
                        + tmpAS, starpos[1] - 20), getY((double) sumpusOngsaPosition[i][selectChart]
                        + tmpAS, starpos[1] - 20), paint);
            }
        } //------------ for

        // Draw RetroGrade [Small]
        paint.setColor(Color.RED);
        // Rows 2 to 13 with a flag of 1 or more in column selectChart + 4 get a red dot beside the
        // glyph, 0.75° back, at radius starpos[showPoint] + 33.
        for (int i = 2; i <= activeStar - 2; i++) {
            if (sumpusStar[i][selectChart + 4] >= 1) {
                canvas.drawCircle(getX((double) sumpusOngsaPosition[i][selectChart] - .75 + tmpAS, starpos[showPoint] + 33),
                        getY((double) sumpusOngsaPosition[i][selectChart] - .75 + tmpAS, starpos[showPoint] + 33),
                        6f, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        // Row 15 is a red dot with a white rim on the zero circle.
        canvas.drawCircle(getX((double) sumpusOngsaHarmo[15][selectChart] + tmpAS, cirs[1]),
                getY((double) sumpusOngsaHarmo[15][selectChart] + tmpAS, cirs[1]), 8f, paint);
        paint.setColor(Color.RED);
        canvas.drawCircle(getX((double) sumpusOngsaHarmo[15][selectChart] + tmpAS, cirs[1]),
                getY((double) sumpusOngsaHarmo[15][selectChart] + tmpAS, cirs[1]), 6f, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        // Row 14 moves inward from that circle by its latitude, column selectChart + 2, times
        // plus, 4.785 pixels per degree.
        canvas.drawCircle(getX((double) sumpusOngsaHarmo[14][selectChart] + tmpAS, cirs[1] - (sumpusStar[14][selectChart + 2] / 3600.) * plus),
                getY((double) sumpusOngsaHarmo[14][selectChart] + tmpAS, cirs[1] - (sumpusStar[14][selectChart + 2] / 3600.) * plus),
                7f, paint);
        paint.setColor(Color.MAGENTA);
        canvas.drawCircle(getX((double) sumpusOngsaHarmo[14][selectChart] + tmpAS, cirs[1] - (sumpusStar[14][selectChart + 2] / 3600.) * plus),
                getY((double) sumpusOngsaHarmo[14][selectChart] + tmpAS, cirs[1] - (sumpusStar[14][selectChart + 2] / 3600.) * plus),
                5f, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        float star13toSB = 4.6f;
        // Each body's dot hangs from the zero circle by its declination: 4.6 pixels per degree for
        // values 0 and up, 4.7 for negative ones, positive values moving inward. Example: 10°
        // gives radius 418 - 46 = 372.
        for (int i = 13; i >= 3; i--) {
            if (sumpusStar[i][selectChart + 2] >= 0) star13toSB = 4.6f;
            else star13toSB = 4.7f;
            // Within ±84367 arc-seconds (23°26'07") the dot is yellow in a black rim; beyond it,
            // red in a yellow rim.
            if (sumpusStar[i][selectChart + 2] >= -84367 && sumpusStar[i][selectChart + 2] <= 84367) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(Color.YELLOW);
            }
            canvas.drawCircle(getX((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    getY((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    7f, paint);
            if (sumpusStar[i][selectChart + 2] >= -84367 && sumpusStar[i][selectChart + 2] <= 84367) {
                paint.setColor(Color.YELLOW);
            } else {
                paint.setColor(Color.RED);
            }

            canvas.drawCircle(getX((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    getY((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    5f, paint);
            // A line runs from the outer circle to the dot, ending 8 pixels outside the dot's
            // centre.
            canvas.drawLine(getX((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[3]),
                    getY((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[3]),
                    getX((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] + 8 - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    getY((double) sumpusOngsaHarmo[i][selectChart] + tmpAS, cirs[1] + 8 - (sumpusStar[i][selectChart + 2] / 3600.) * star13toSB),
                    paint);
        }
    } //------------ PlotStarChartSub()


//-------------------    drawZodiacArc  ---------------------------------------
    private void drawZodiacArc(Canvas canvas, Paint paint, float radius, float strokesize, float startangle) {
        // Draws twelve 30° coloured arcs in a band strokesize - 2 wide at radius, grey dividers
        // across the band, the sign labels and an inner border. drawArc counts clockwise from 3
        // o'clock while getX counts counter-clockwise from the top; arc starts i × 30 - startangle
        // and dividers a × 30 + startangle still land on the same twelve boundaries, since 270 is
        // a multiple of 30.
        RectF rectCarc = new RectF();
        float rightL = radx - radius;
        float topL = rady - radius;
        float rightR = radx + radius;
        float bottomR = rady + radius;
        rectCarc.set(rightL, topL, rightR, bottomR);
        paint.setStrokeWidth(strokesize - 2);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);
            canvas.drawArc(rectCarc, (i * 30) - (startangle), 30, false, paint);
        }

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(200, 200, 200));

        for (float a = 0; a < 12; a = a + 1) {
            float ang = (a * 30) + startangle;

            canvas.drawLine(getX(ang, radius - ((strokesize - 2) / 2)), getY(ang, radius - ((strokesize - 2) / 2))
                    , getX(ang, radius + ((strokesize - 2) / 2)), getY(ang, radius + ((strokesize - 2) / 2))
                    , paint);
        }

        //--------- Zodiac labels
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            // Label 7 gets a 2.5° nudge, the others 3°.
            if (i == 7) {
                PlotRotationFont(canvas, paint, 56, (i * 30) + tmpAS + 15, 2.5f, radius - 18, ZodiacFont[i][0]);
            } else {
                PlotRotationFont(canvas, paint, 56, (i * 30) + tmpAS + 15, 3, radius - 18, ZodiacFont[i][0]);
            }
        }
        //-----Border of CenterArc
        paint.setColor(Color.rgb(200, 200, 200));
        paint.setStrokeWidth(1);
        canvas.drawCircle(radx, rady, radius - ((strokesize - 2) / 2), paint);
    } //------------ drawZodiacArc()

    /**
     * Like drawZodiacArc, but the arcs start from tmpAS while dividers and labels start from
     * startangle, dividers run out to cirs[3], and labels are shifted by addangle, index (i +
     * addangle) % 12.
     */
    private void drawZodiacArcMini(Canvas canvas, Paint paint, float radius, float strokesize, float startangle, int addangle) {
        RectF rectCarc = new RectF();
        float rightL = radx - radius;
        float topL = rady - radius;
        float rightR = radx + radius;
        float bottomR = rady + radius;
        rectCarc.set(rightL, topL, rightR, bottomR);
        paint.setStrokeWidth(strokesize - 2);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);
            canvas.drawArc(rectCarc, (i * 30) - (tmpAS), 30, false, paint);
        }

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        for (float a = 0; a < 12; a = a + 1) {
            float ang = (a * 30) + startangle;

            Global.Canvas_Draw_Line(canvas, paint, ang, radius - ((strokesize - 2) / 2), ang, cirs[3]);
        }

        //--------- Zodiac labels
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= 11; i++) {
            PlotRotationFont(canvas, paint, 25, startangle + (i * 30) + 15, 18f / 2, radius - 7, ZodiacFont[(i + addangle) % 12][0]);
        }

        //-----Border of CenterArc
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1);
        canvas.drawCircle(radx, rady, radius - ((strokesize - 2) / 2), paint);
    } //------------ drawZodiacArcMini()

    /**
     * Like drawZodiacArc, but labels are drawn upright at 32 pixels with fixed ajx offsets instead
     * of turned along the circle.
     */
    private void drawZodiacArcRotate(Canvas canvas, Paint paint, float radius, float strokesize, float startangle) {
        RectF rectCarc = new RectF();
        float rightL = radx - radius;
        float topL = rady - radius;
        float rightR = radx + radius;
        float bottomR = rady + radius;
        rectCarc.set(rightL, topL, rightR, bottomR);
        paint.setStrokeWidth(strokesize - 2);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);
            canvas.drawArc(rectCarc, (i * 30) - (startangle), 30, false, paint);
        }

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(200, 200, 200));

        for (float a = 0; a < 12; a = a + 1) {
            float ang = (a * 30) + startangle;

            canvas.drawLine(getX(ang, radius - ((strokesize - 2) / 2)), getY(ang, radius - ((strokesize - 2) / 2))
                    , getX(ang, radius + ((strokesize - 2) / 2)), getY(ang, radius + ((strokesize - 2) / 2))
                    , paint);
        }

        //--------- Zodiac labels
        paint.setTextSize(32);
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            canvas.drawText(ZodiacFont[i][0], getX((startangle) + ((i * 30)) + 15, radius) - ajx[4], getY((startangle) + ((i * 30)) + 15, radius) + ajx[5], paint);
        }
        //-----Border of CenterArc
        paint.setColor(Color.rgb(200, 200, 200));
        paint.setStrokeWidth(1);
        canvas.drawCircle(radx, rady, radius - ((strokesize - 2) / 2), paint);
    } //------------ drawZodiacArcRotate()

    /**
     * PlotStarChart plus the marker at the value in tvAngDial; called by the plot button and a
     * midpoint pick.
     */
    private void PlotStarChartPoint(int showPoint, int selectChart) {
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[showPoint].setMaxHeight(imgStarChart[showPoint].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono2);
        PlotStarChartSub(canvas, paint, showPoint, selectChart);
        PlotStarPoint(canvas, paint, showPoint, Double.valueOf(tvAngDial.getText().toString()));
        imgStarChart[showPoint].setImageBitmap(blankBitmap);
    } //------------ PlotStarChartPoint()

    /**
     * Draws the marker glyph and a short radial line at dgr + tmpAS. showPoint 1 places it just
     * inside the glyph ring, 2 mirrors the angle to 360 - grd and moves it further in, 0 draws
     * nothing.
     */
    private void PlotStarPoint(Canvas canvas, Paint paint, int showPoint, Double dgr) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(36);
        Double grd = dgr + tmpAS;
//----------------------------------------
        switch (showPoint) {
            case 0:
                break;
            case 1:
                paint.setColor(Color.BLUE);
                canvas.drawText(pointFont[1], getX(grd, starpos[1] - 28) - 14, getY(grd, starpos[1] - 28) + 12, paint);
                canvas.drawLine(getX(grd, starpos[1] - 32), getY(grd, starpos[1] - 32), getX(grd, starpos[1] - 50), getY(grd, starpos[1] - 50), paint);
                break;
            case 2:
                paint.setColor(Color.BLUE);
                canvas.drawText(pointFont[1], getX(360 - grd, starpos[1] - 72) - 14, getY(360 - grd, starpos[1] - 72) + 12, paint);
                canvas.drawLine(getX(360 - grd, starpos[1] - 62), getY(360 - grd, starpos[1] - 62), getX(360 - grd, starpos[1] - 50), getY(360 - grd, starpos[1] - 50), paint);
                break;
            default:
                break;
        }
    } //------------ PlotStarPoint()

    /**
     * Same marker layout as PlotStarPoint but with body i's glyph from StarFont column 0, at dgr
     * without tmpAS; row 22 is magenta, others green.
     */
    private void PlotLocalPoint(Canvas canvas, Paint paint, int showPoint, int i, Double dgr) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(32);
        if (i == 22) paint.setColor(Color.MAGENTA);
        else paint.setColor(Color.rgb(47, 119, 62));
//----------------------------------------
        switch (showPoint) {
            case 0:
                break;
            case 1:
                canvas.drawText(StarFont[i][0], getX(dgr, starpos[1] - 26) - 14, getY(dgr, starpos[1] - 26) + 10, paint);
                canvas.drawLine(getX(dgr, starpos[1] - 32), getY(dgr, starpos[1] - 32), getX(dgr, starpos[1] - 50), getY(dgr, starpos[1] - 50), paint);
                break;
            case 2:
                canvas.drawText(StarFont[i][0], getX(360 - dgr, starpos[1] - 74) - 14, getY(360 - dgr, starpos[1] - 74) + 12, paint);
                canvas.drawLine(getX(360 - dgr, starpos[1] - 62), getY(360 - dgr, starpos[1] - 62), getX(360 - dgr, starpos[1] - 50), getY(360 - dgr, starpos[1] - 50), paint);
                break;
            default:
                break;
        } //------------ switch(showPoint)
    } //------------ PlotLocalPoint()

//    ----------------------------------------------------------------------------------------
    private void PlotDial(ImageView wheel) {
        // Plain dial, not turned; the turning is done on the view by animate.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        wheel.setMaxHeight(wheel.getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        PlotDialHarmonic(canvas, paint, 0f);
        wheel.setImageBitmap(blankBitmap);
    } //------------ PlotDial()

    /**
     * Draws the dial: a small centre circle, a tick every degree, spokes every 30°, four axes,
     * four blue dots and the marks at 0, 90, 180 and 270. A non-zero angle turns the canvas first
     * and stays in force for everything drawn after.
     */
    private void PlotDialHarmonic(Canvas canvas, Paint paint, float angle) {
        if (angle != 0) canvas.rotate(angle, radx, rady);

        RectF rectCarc = new RectF();
        float rightL = radx - scl[3] + scale[4];
        float topL = rady - scl[3] + scale[4];
        float rightR = radx + scl[3] - scale[4];
        float bottomR = rady + scl[3] - scale[4];
        rectCarc.set(rightL, topL, rightR, bottomR);

        paint.setTypeface(astromono2);

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        paint.setTextSize(28);
        paint.setColor(Color.GRAY);

        float sline = 0;
        canvas.drawCircle(radx, rady, 25, paint);

        // degree ticks
        paint.setColor(Color.rgb(200, 200, 200));
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // Ticks run inward from radius 627: 10 pixels each degree, 24 at each fifth degree and 36
        // at each tenth, drawn over the short ones.
        for (int i = 0; i < 360; i = i + 1) {
            float ang = (i * 1);
            canvas.drawLine(getX(ang, scl[1]), getY(ang, scl[1])
                    , getX(ang, scl[1] - scale[0]), getY(ang, scl[1] - scale[0])
                    , paint);

            if (i % 5 == 0) {
                if ((i % 10) != 0) {
                    canvas.drawLine(getX(ang, scl[1]), getY(ang, scl[1])
                            , getX(ang, scl[1] - scale[1]), getY(ang, scl[1] - scale[1])
                            , paint);
                } else {
                    canvas.drawLine(getX(ang, scl[1]), getY(ang, scl[1])
                            , getX(ang, scl[1] - scale[2]), getY(ang, scl[1] - scale[2])
                            , paint);
                }
            }//------------ (i%5)==0
        } //------------ for(int i=0; ...

        //            dashline
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Eleven spokes at 30, 60 ... 330 to the centre; 0 is left to the axes below.
        for (int i = 1; i < 12; i = i + 1) {
            float ang = sline + 30;
            canvas.drawLine(getX(ang, scl[1]), getY(ang, scl[1])
                    , radx, rady
                    , paint);
            sline = sline + 30;
        } //------------ for(int i=1; ...

        //------------ Draw cascendent Descendent
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        sline = 0;
        // Axes at 90, 180, 270 and 360 from cirs[3] to the centre.
        for (int i = 0; i < 4; i = i + 1) {
            float ang = sline + 30 * 3;
            canvas.drawLine(getX(ang, cirs[3]), getY(ang, cirs[3])
                    , radx, rady
                    , paint);
            sline = sline + 90;
        } //------------ for(int i=0; ...

        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // Blue dots at 135, 225, 315 and 405 (that is 45) degrees, just inside cirs[3].
        for (int i = 1; i <= 4; i = i + 1) {
            float ang = (i * 90) + 45;
            canvas.drawCircle(getX(ang, cirs[3] - 10), getY(ang, cirs[3] - 10)
                    , 8, paint);
        } //------------ for(int i=1; ...

        paint.setTypeface(astromono2);
        paint.setColor(Color.rgb(47, 119, 62));
        paint.setTextSize(62);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(Character.toChars(0x007E)), getX(180, starpos[5]) - ajx[7], getY(180, starpos[5] - 5), paint);

//        === AC
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(Character.toChars(0x003C)), getX(90, starpos[5]) - 5, getY(90, starpos[5]) + 13, paint);

//        ==== DC
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(Character.toChars(0x003E)), getX(270, starpos[5]) - 40, getY(270, starpos[5]) + 13, paint);


//        ====
        paint.setTypeface(astromono2);
        paint.setColor(Color.rgb(200, 0, 0));
        paint.setTextSize(62);
        paint.setStrokeWidth(2);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        // The mark at angle 0, the top of the dial, is the point animate and the touch handlers
        // line up with angDial.
        canvas.drawText("$", getX(0, starpos[5]) - ajx[7], getY(0, starpos[6] + 10), paint);
    } //------------ PlotDialHarmonic()

    /**
     * Refills the folded and the spread positions of one column from sumpusStar; it must run after
     * any change to sumpusStar or harmonic and before drawing.
     */
    private void getSumpusHarmonic(int selectChart, int harmonic) {
        //        ==== planet
        for (int i = 0; i <= activeStar; i++) {
            // Example at harmonic 4: 400000 % 324000 = 76000, times 4 gives 304000 (84.44°). At
            // harmonic 1 any value below 1296000 is unchanged.
            sumpusHarmonic[i][selectChart] = sumpusStar[i][selectChart] % (1296000 / harmonic) * harmonic;
            sumpusOngsaHarmo[i][selectChart] = (double) sumpusHarmonic[i][selectChart] / 3600;
        }

        //        ===    solar arc
        spSolarHarmo = spSolarArc % (1296000 / harmonic) * harmonic;
        spOngsaSolarHarmo = (double) spSolarHarmo / 3600;

        int[][] arrP = new int[activeStar + 1][2];
        // Global.setStarPosition returns [position, row] pairs; the loop stores each position back
        // under its row, so the order of the pairs does not matter.
        arrP = setStarPosition(sumpusHarmonic, selectChart);
        //----------------------------------------
        for (int j = 0; j <= arrP.length - 1; j++) {
            sumpusPosition[arrP[j][1]][selectChart] = arrP[j][0];
            sumpusOngsaPosition[arrP[j][1]][selectChart] = (double) sumpusPosition[arrP[j][1]][selectChart] / 3600;
        } //------------ for (int j=0; ...
    }

    /**
     * Spreads one column's folded positions through Global.setStarPosition over rows 0 to
     * activeStar + minStar, passing chkHideMC.
     */
    private int[][] setStarPosition(int[][] A, int selectChart) {
        return Global.setStarPosition(A, selectChart, activeStar + minStar, 13500, 7, chkHideMC);
    } //------------ int[][] setStarPosition(int[][] A)

    /**
     * Computes the ecliptic longitudes of the planets2 bodies into rows 3..13 and the MC and
     * ascendant at the given place into rows 1 and 2, all in whole arc-seconds; row 0 stays 0. sd
     * must hold local clock time.
     */
    private int[] getSumpus2(SwissEph sw, SweDate sd, double dblLong, double dblLat, double dblTZone) {
        double[] xx = new double[6];
        double[] cusp = new double[12 + 1];
        double[] ascmc = new double[10];
        int[] sumpusD = new int[17 + 1 + 3 + 1];
        StringBuffer serr = new StringBuffer();
        int h = 258;    // Swiss Ephemeris with speed

        // Local Julian day less zone / 24 is the UT Julian day; zone 7 subtracts 7/24 of a day.
        julianTmp = sd.getJulDay() - dblTZone / 24;
        for (int i = 0; i < planets2.length; i++) {
            int j = planets2[i];
            sw.swe_calc_ut(julianTmp, j, h, xx, serr);
            // Global.floor of degrees × 3600 gives whole arc-seconds; the body planets2[i] lands
            // in row i + 3.
            sumpusD[i + 3] = Global.floor(xx[0] * 3600);
        } //------------ for (int i=0; ...

//        ---- Asc & MC, Placidus houses
        sw.swe_houses(julianTmp, 16, dblLat, dblLong, 'P', cusp, ascmc);
        // ascmc[1] is the MC and ascmc[0] the ascendant.
        sumpusD[1] = Global.floor(ascmc[1] * 3600);
        sumpusD[2] = Global.floor(ascmc[0] * 3600);

        return sumpusD;
    }

    /**
     * Fills column selectChart of sumpusStarDec and sumpusStarGlob from one date-time string.
     * Declinations come straight from getSumpusDec; longitudes come, from 1850 on, from
     * getMeridianGlob for each row and are then made relative to row 0, and before 1850 from
     * getSumpus2 at a time scaled by Global.adjsideraltime. Rows 0, 1, 2, 14 and 15 are then
     * rearranged.
     */
    private void getSumpusStarDec(String birth, int selectChart) {
        int[] sumpusRaw = new int[activeStar + 1];
        int[] sumpusTmp = new int[activeStar + 1];
        int[] arrDate = Global.getValDateTime(birth);
        int b;
        // The year in the string is 543 higher than the year SweDate takes.
        int year = arrDate[2] - 543;
        int month = arrDate[1];
        int day = arrDate[0];
        int hour = arrDate[3];
        int mnts = arrDate[4];
        int scnd = arrDate[5];

        // Decimal clock hours from hour, minute and second; getSumpusDec and getSumpus2 subtract
        // the zone themselves.
        Double timeUT = hour + mnts / 60.0 + scnd / 3600.0;      //-- Siamese time

        sd = new SweDate(year, month, day, timeUT);
        sumpusTmp = getSumpusDec(sw, sd, 0, 0, timezone[selectChart]);

        for (int i = 0; i <= 13; i++) {
            sumpusStarDec[i][selectChart] = sumpusTmp[i];
        }
        // Rows 14 and 15 both take the chart's latitude in arc-seconds; the cast truncates toward
        // zero.
        sumpusStarDec[14][selectChart] = (int) (latitude[selectChart] * 3600);
        sumpusStarDec[15][selectChart] = (int) (latitude[selectChart] * 3600);

        if (year >= 1850) {
            sumpusTmp = getSumpus2(sw, sd, 0, 0, timezone[selectChart]);

            for (int i = 0; i <= 13; i++) {
                sumpusStarGlob[i][selectChart] = getMeridianGlob(sumpusTmp[i], arrDate, selectChart);     //-- GetSumpusGlobe
            } //------------ for (int i=0; ...

            // Row 0's result is the reference: each row becomes its distance ahead of it, so row 0
            // itself becomes 0, or the ayanamsaSumpus amount below a full circle.
            b = sumpusStarGlob[0][selectChart];
            if (chkTropicalType == 0) b = b + ayanamsaSumpus[selectChart];
            for (int i = 0; i <= 13; i++) {
                // Example: reference 100000 and a row at 50000 give (50000 + 1296000 - 100000) %
                // 1296000 = 1246000.
                sumpusStarGlob[i][selectChart] = (sumpusStarGlob[i][selectChart] + 1296000 - b) % (1296000);
            }
        } //------------ if (birthYear)
        else {
            // Before 1850 the clock hours are divided by Global.adjsideraltime and the raw
            // getSumpus2 values are used without the meridian search.
            Double gslk = timeUT / Global.adjsideraltime;
            sd = new SweDate(year, month, day, gslk);
            sumpusTmp = getSumpus2(sw, sd, 0, 0, timezone[selectChart]);
            for (int i = 0; i <= 13; i++) {
                sumpusStarGlob[i][selectChart] = sumpusTmp[i];
            } //------------ for(int i=0; ...
        } //------------ else (birthYear)

//----------- Force first position 0
        sumpusStarGlob[0][selectChart] = 0;
        // Row 1 (the MC at Greenwich) becomes row 15, Greenwich; row 14 is this chart's place,
        // its longitude on from Greenwich; rows 1 and 2 then take rows 14 and 15. Row 17 must
        // exist, so Global.allStar must be at least 17.
        int a = sumpusStarGlob[1][selectChart];
        sumpusStarGlob[17][selectChart] = a;
        a = sumpusStarGlob[17][selectChart];
        sumpusStarGlob[15][selectChart] = a;
        sumpusStarGlob[14][selectChart] = ((int) (longitude[selectChart] * 3600) + sumpusStarGlob[15][selectChart] + 1296000) % 1296000;
        a = sumpusStarGlob[14][selectChart];
        sumpusStarGlob[1][selectChart] = a;
        a = sumpusStarGlob[15][selectChart];
        sumpusStarGlob[2][selectChart] = a;
    } //------------ getSumpusStarDec(String birth)

    /**
     * Finds, on the chart's date, the clock time at which calMeridianJD with flag 1, the ascendant
     * at 0° longitude and 0° latitude, reaches the target longit, and returns that time as an
     * angle in arc-seconds after dividing by Global.adjsideraltime. A coarse forward search in
     * 3.75-minute steps is followed by a one-minute search from one step back.
     */
    private int getMeridianGlob(int longit, int[] arrDate, int selectChart) {
        double target = longit;
        int a, b;
        int year = arrDate[2] - Suriyart.addBD;
        int month = arrDate[1];
        int day = arrDate[0];
        int hour = arrDate[3];
        int mnts = arrDate[4];
        int scnd = arrDate[5];
        int flag = 1;
        double[] cusp = {0, 0};
        // Zone as a fraction of a day, subtracted from each local Julian day.
        double tz = timezone[selectChart] / 24;
        double timeUT = hour + mnts / 60d + scnd / 3600d;
        double t = 0;

        sd = new SweDate(year, month, day, timeUT);
        // Gap between target and current degree converted to minutes of time at 3.75 min per
        // degree; a negative gap wraps forward by a whole circle (360 deg, 1350 min), so the
        // estimate stays before the target.
        double dbl = (target / 3600 - calMeridianJD(flag, sw, sd.getJulDay() - tz, cusp[0], cusp[1], timezone[selectChart]) / 3600d) * 3.75;
        double start = timeUT + (dbl < 0 ? dbl + 360 * 3.75 : dbl) / 60;
        // Keeps the start within one day of clock hours.
        if (start >= 24) start = start - 24;
//---- Step forward 3.75 minutes at a time until the meridian reaches the target degree
        for (int x = 0; x <= 400; x++) {
            // Each step adds 0.0625 hours; 401 steps cover just over 25 hours. If none reaches the
            // target, t is left at the last step.
            t = start + x * 3.75 / 60;
            sd = new SweDate(year, month, day, t);
            a = calMeridianJD(flag, sw, sd.getJulDay() - tz, cusp[0], cusp[1], timezone[selectChart]);
            // Stops at the first step that reaches or passes the target, the difference wrapped
            // across the 0 deg seam.
            if ((a - longit + 1296000) % 1296000 < 648000) break;
        }

//---- Search the minute
        double begin = t - 0.0625;
        // begin is one coarse step before the hit, so the crossing lies within the first few of
        // these 61 one-minute steps.
        for (int i = 0; i <= 60; i++) {
            t = begin + i / 60d;
            sd = new SweDate(year, month, day, t);
            b = Global.floor(calMeridianJD(flag, sw, sd.getJulDay() - tz, cusp[0], cusp[1], timezone[selectChart]) / 60d);
            // Stops at the first minute whose arc-minute reaches or passes the target's, wrapped
            // the same way.
            if ((b - Global.floor(target / 60) + 21600) % 21600 < 10800) break;
        }
//----------- convert to siderealtime

        Double gslk = t / Global.adjsideraltime;
        // One wrap only. 24 × 54000 = 1296000, so hours × 54000 are arc-seconds: 6 hours give
        // 324000 (90°).
        if (gslk >= 24) gslk = gslk - 24;           //-- Validate
        return Global.floor(gslk * 54000);
    } //------------ getMeridianGlob()

    /**
     * Returns, in whole arc-seconds truncated toward zero, the ascendant when flag2 is 1 and the
     * MC otherwise, of Placidus houses at the given UT Julian day and place.
     */
    private int calMeridianJD(int flag2, SwissEph sw, Double jul, double longit, double latit, double tz) {
        double[] cusp = new double[12 + 1];
        double[] ascmc = new double[10];
        sw.swe_houses(jul, 16, latit, longit, 'P', cusp, ascmc);
        return (int) ((flag2 == 1) ? ascmc[0] * 3600 : ascmc[1] * 3600);
    } //------------ calMeridianJD()

    /**
     * Like getSumpus2 but with the equatorial flag, so xx[1] is the declination; rows 3..13 get it
     * in arc-seconds and rows 0..2 stay 0.
     */
    private int[] getSumpusDec(SwissEph sw, SweDate sd, double dblLat, double dblLong, double dblTZone) {
        double[] xx = new double[6];
        int[] sumpusD = new int[22];
        StringBuffer serr = new StringBuffer();
        int flag = 2322;    // Swiss Ephemeris, true positions, speed, equatorial coordinates
        julianTmp = sd.getJulDay() - dblTZone / 24;
        for (int i = 0; i < planets2.length; i++) {
            int j = planets2[i];
            sw.swe_calc_ut(julianTmp, j, flag, xx, serr);
            sumpusD[i + 3] = Global.floor(xx[1] * 3600);
        } //------------ for (int i=0; ...
        return sumpusD;
    } //------------ getSumpusDec

    /**
     * Formats body a of the given column as its longitude east or west of row 15, then its column
     * + 2 value north or south, each as degrees, letter and two-digit minutes. Example: 36000
     * arc-seconds ahead of row 15 and -5.5° give "10E00 5S30".
     */
    private String getTextLocation(int a, int selectChart) {
        int i;
        double dS, dT;
        int[] arrayAlphaBet = new int[6];
        String[] rtnStr = new String[2];

        // Differences over half a circle count as west: 1260000 ahead becomes -(36000 / 3600) =
        // -10°.
        int b = (sumpusStar[a][selectChart] - sumpusStar[15][selectChart] + 1296000) % 1296000;
        if (b > 1296000 / 2) {
            dS = (-((double) (1296000 - b) / 3600));
        } else {
            dS = (double) b / 3600;
        } //------------ if(b>648000)

        dT = (double) sumpusStar[a][selectChart + 2] / 3600;

        if (dS >= 0) arrayAlphaBet[2] = 0;
        else arrayAlphaBet[2] = 1;
        // Tiny nudge away from zero before truncating, so a value a hair short of a whole minute
        // from floating error is not cut down a minute.
        dS = dS + Math.copySign(1.3888888888888889e-08, dS);
        // The cast truncates toward zero, so minutes come from the signed remainder and Math.abs
        // drops the sign, which the letter already carries.
        i = (int) (dS);
        arrayAlphaBet[0] = i;
        arrayAlphaBet[0] = Math.abs(arrayAlphaBet[0]);
        arrayAlphaBet[1] = (int) (60 * (dS - i));
        arrayAlphaBet[1] = Math.abs(arrayAlphaBet[1]);
        if (dT >= 0) arrayAlphaBet[5] = 0;
        else arrayAlphaBet[5] = 1;
        dT = dT + Math.copySign(1.3888888888888889e-08, dT);
        i = (int) (dT);
        arrayAlphaBet[3] = i;
        arrayAlphaBet[3] = Math.abs(arrayAlphaBet[3]);
        arrayAlphaBet[4] = (int) (60 * (dT - i));
        arrayAlphaBet[4] = Math.abs(arrayAlphaBet[4]);

        rtnStr[0] = String.format("%d%s%02d", arrayAlphaBet[3], NS[arrayAlphaBet[5]], arrayAlphaBet[4]);
        rtnStr[1] = String.format("%d%s%02d", arrayAlphaBet[0], EW[arrayAlphaBet[2]], arrayAlphaBet[1]);
        // Rows 0 to 2 show only the east-west part; the trailing space stays.
        if (a <= 2) {
            rtnStr[0] = "";
        }
        return rtnStr[1] + " " + rtnStr[0];
    } //------------ getTextLocation()

    /**
     * Same east-west text as getTextLocation for a raw arc-second angle a, with no north-south
     * part. Example: a 1260000 ahead of row 15 gives "10W00".
     */
    private String getTextLocationSp(int a, int selectChart) {
        int i;
        double dS;
        int[] arrayAlphaBet = new int[6];
        String[] rtnStr = new String[2];

        a = (a - sumpusStar[15][selectChart] + 1296000) % 1296000;
        if (a > 1296000 / 2) {
            dS = (-((double) (1296000 - a) / 3600));
        } else {
            dS = (double) a / 3600;
        } //------------ if(a>648000)

        if (dS >= 0) arrayAlphaBet[2] = 0;
        else arrayAlphaBet[2] = 1;
        dS = dS + Math.copySign(1.3888888888888889e-08, dS);
        i = (int) (dS);
        arrayAlphaBet[0] = i;
        arrayAlphaBet[0] = Math.abs(arrayAlphaBet[0]);
        arrayAlphaBet[1] = (int) (60 * (dS - i));
        arrayAlphaBet[1] = Math.abs(arrayAlphaBet[1]);
        rtnStr[1] = String.format("%d%s%02d", arrayAlphaBet[0], EW[arrayAlphaBet[2]], arrayAlphaBet[1]);
        return rtnStr[1];
    } //------------ getTextLocationSp()

    //    ---- = GetAxis = Choosetype ===========================
    private int getAxisSingle(Double A, int selectChart) {
        // Returns the first row, from 0 upward, whose spread position plus tmpAS lies within 2.5°
        // of chart angle A, or 99 when none does.
        int a = 99;
        Double b, f;

        for (int i = 0; i <= activeStar; i++) {
            b = (((double) sumpusOngsaPosition[i][selectChart] + tmpAS) + 360) % 360;
            // The second test catches pairs across 0°: 359 against 1 gives 358, inside
            // 357.5..362.5.
            f = Math.abs(b - A);
            if (f >= -2.5 && f <= 2.5) {
                a = i;
                break;
            } else if (f >= 360 - 2.5 && f <= 360 + 2.5) {
                a = i;
                break;
            } else {
                a = 99;
            }
        } //------------ for

        return a;
    } //------------ getAxisSingle()

    /**
     * Midpoint of two arc-second angles along the shorter arc. The plain average always lies
     * between them, so it stands when they are under half a circle apart; otherwise it moves half
     * a circle. Example: 1260000 (350°) and 36000 (10°) average 648000 and are 1224000 apart, so
     * the result is 0. Integer division drops a half arc-second.
     */
    private int calMidpointStar(int A, int B) {
        int midLimb = (A + B) / 2;
        if (A < B) {
            int tmp = A;
            A = B;
            B = tmp;
        }
        if ((A - B) < 648000) {
            if ((midLimb > A) || (midLimb < B)) {
                midLimb = (midLimb + (1296000 / 2)) % 1296000;
            }
        } else if ((midLimb > B) && (midLimb < A)) {
            midLimb = (midLimb + (1296000 / 2)) % 1296000;
        }
        return midLimb;
    }

    /**
     * Glyph table for 16 rows: column 0 from fontA, 1 from fontB, 2 and 3 from fontC; columns 4
     * and 5 stay null. Lookups use selectChart + chkSign, so only 0..3 are read.
     */
    private String[][] arrStarFont() {
        int planetSize = 16;
        int noSerie = 6;
        String[] fontA = {"a", "\u0E0F", "\u0E02", "\u0E03", "\u0E04", "\u0E0A", "\u0E06", "\u0E08", "\u0E05", "\u0E07", "\u0E09", "\u0E0C", "\u0E0D", "\u0E0E", "\u0E10", String.valueOf(Character.toChars(0x005B))};
        String[] fontB = {"a", "\u0E0F", "\u0E02", "1", "2", "8", "4", "6", "3", "5", "7", "0", "\u0E0D", "\u0E0E", "\u0E10", String.valueOf(Character.toChars(0x005B))};
        String[] fontC = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "\u0E10", String.valueOf(Character.toChars(0x005B))};
        String[][] outputStarFont = new String[planetSize][noSerie];
        for (int j = 0; j <= planetSize - 1; j++) {
            outputStarFont[j][0] = fontA[j];
            outputStarFont[j][1] = fontB[j];
            outputStarFont[j][2] = fontC[j];
            outputStarFont[j][3] = fontC[j];
        }
        return outputStarFont;
    }

    /**
     * Twelve signs in three styles: column 0 a letter drawn in the chart font, 1 a three-letter
     * name, 2 a two-letter code.
     */
    private String[][] arrZodiacFont() {
        int zodiSize = 12;
        int noSerie = 3;
        String[] fontA = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        String[] fontB = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
        String[] fontC = {"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};
        String[][] outputZodiacFont = new String[zodiSize][noSerie];
        for (int j = 0; j <= zodiSize - 1; j++) {
            outputZodiacFont[j][0] = fontA[j];
            outputZodiacFont[j][1] = fontB[j];
            outputZodiacFont[j][2] = fontC[j];
        }
        return outputZodiacFont;
    }

    /**
     * Fourteen digits of the current UTC time, in the order year, day of month, month, hour,
     * minute, second.
     */
    private String getDateTimeNow(Double timezone) {
        int year, month, date, hour, minute, sec;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        year = now.get(Calendar.YEAR);
        date = now.get(Calendar.DATE);
        month = now.get(Calendar.MONTH) + 1;
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        sec = now.get(Calendar.SECOND);
        return String.format("%04d%02d%02d%02d%02d%02d", year, date, month, hour, minute, sec);
    } //------------ getDateTimeNow()

    /**
     * getX and getY map a chart angle, counted counter-clockwise from the top, and a radius to
     * bitmap coordinates around (radx, rady). Example: angle 0 gives (720, 720 - r), the top;
     * angle 90 gives (720 - r, 720), the left.
     */
    private float getX(double dAngle, double scale) {
        float x;
        dAngle = dAngle + 180;
        if (dAngle >= 360) dAngle = dAngle - 360;
        x = (float) (radx + scale * Math.sin(Math.toRadians(dAngle)));
        return x;
    } //------------ getX()

    /**
     * Same angle as getX; the cosine of angle + 180 is -1 at angle 0, so y runs up from the
     * centre.
     */
    private float getY(double dAngle, double scale) {
        float y;
        dAngle = dAngle + 180;
        if (dAngle >= 360) dAngle = dAngle - 360;
        y = (float) (rady + scale * Math.cos(Math.toRadians(dAngle)));
        return y;
    } //------------ getY()

    /**
     * Each of the four rotation helpers turns a view about its centre from dLast to dLibda
     * degrees, clockwise for positive values; with duration 0 and fill-after the view jumps to
     * dLibda and keeps it, so dLast has no visible effect.
     */
    private void animateChart(ImageView imgView, double dLast, double dLibda, long d) {
        RotateAnimation animate = new RotateAnimation((float) dLast, (float) dLibda, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //last rotation angle,set rotation angle
        animate.setDuration(d);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        imgView.startAnimation(animate);
    } //------------ animateChart()

    /**
     * Turns the dial view.
     */
    private void animate(double dLast, double dLibda, long d) {
        RotateAnimation animate = new RotateAnimation((float) dLast, (float) dLibda, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //last rotation angle,set rotation angle
        animate.setDuration(d);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        wheel.startAnimation(animate);
    } //------------ animate()

    /**
     * Turns the background view.
     */
    private void animateZ(double dLast, double dLibda, long d) {
        RotateAnimation animate = new RotateAnimation((float) dLast, (float) dLibda, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //last rotation angle,set rotation angle
        animate.setDuration(d);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        wheelZ.startAnimation(animate);
    } //------------ private void animateZ(double dLast, double dLibda,long d)

    /**
     * Turns the zoom image.
     */
    private void animateZoom(double dLast, double dLibda, long d) {
        RotateAnimation animate = new RotateAnimation((float) dLast, (float) dLibda, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //last rotation angle,set rotation angle
        animate.setDuration(d);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        wheelZoom.startAnimation(animate);
    }

    /**
     * Formats an angle given in the view's clockwise sense as a chart angle: takes 360 - d,
     * divides by harmonic for modes below 4, and splits it into sign, degree, minute and second.
     * Example: d 300 at harmonic 1 in mode 1 gives 60°, sign 2, degree 0 and minute 0,
     * ZodiacFont[2][0] between "00°" and "00'".
     */
    private String changeAngle(Double d, int showSign) {
        Double dm, tmp;
        String rtnStr = "";
        int idc, idg, im, is, zs;
        d = 360. - d;
        if (d >= 360) d = d - 360;
        if (d < 0) d = d + 360;

        if (showSign < 4) tmp = (d / harmonic);
        else tmp = d;
        // Tiny nudge so a value a hair below a whole minute is not cut a minute short.
        tmp = tmp + 1.3888888888888889e-08;
        idc = tmp.intValue();
        zs = idc / 30;
        idg = (idc % 30);
        dm = (tmp - idc) * 60d;
        im = dm.intValue();
        Double sc = (dm - im) * 60;
        is = sc.intValue();
        double a = im * 1d;
        a = a / 60;
        switch (showSign) {
            case 0:    //--- Deg Min
                rtnStr = String.format("%d:%02d", idc, im);
                break;
            case 1:    //--- Zod Min
                rtnStr = String.format("%02d\u00b0%s%02d'", idg, ZodiacFont[zs][0], im);
                break;
            case 2:    //--- Zod Min
                rtnStr = String.format("%02d%s%02d", idg, ZodiacFont[zs][0], im);
                break;
            case 3:    //--- Deg Min Sec
                rtnStr = String.format("%3d:%02d:%02d", idc, im, is);
                break;
            case 4:    //--- Dec
                rtnStr = String.format("%d.%02d", idc, (int) (a * 100));
                break;
            default:
                break;
        } //------------ switch(showSign)
        return rtnStr;
    } //------------ changeAngle(Double d,int showSign)

    /**
     * Maps a flag 0, 1 or 2 to a space or one of two characters of the chart font; any other value
     * gives an empty string.
     */
    private String getRetro(int a) {
        String rtn = "";
        switch (a) {
            case 0:
                rtn = " ";
                break;
            case 1:
                rtn = String.valueOf(Character.toChars(0x0120));
                break;
            case 2:
                rtn = String.valueOf(Character.toChars(0x0121));
                break;
            default:
                rtn = "";
                break;
        } //------------ switch(a)
        return rtn;
    }

    /**
     * Turns a ring radius in bitmap pixels into a signed value shown as degrees and minutes:
     * radius 419 is 0 and each pixel outward subtracts 773.95 arc-seconds. Example: 528 gives 109
     * × 773.95 = 84360, negated to -84360, shown by sp2Zodiac mode 6 as "-23:26"; 310 gives "
     * 23:26".
     */
    private String getDayofYear(int a) {
        int i = 0;
        a = (a - 419);
        i = (int) (a * 773.95);
        i = -1 * i;                 //-------- Inverse
        return sp2Zodiac(i, 6);
    } //------------ getDayofYear()

    /**
     * Draws the ring at radius dLibda and its mirror into a new square bitmap on imgStarChart[4]
     * and shows it with its label.
     */
    private void PlotCrossLine(double dLast, int dLibda, int showPoint) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono2);
        PlotCrossLineSub(canvas, paint, dLast, dLibda, showPoint);
        imgStarChart[4].setImageBitmap(blankBitmap);

        imgStarChart[4].setVisibility(View.VISIBLE);
        tvDialSize.setVisibility(View.VISIBLE);

    }

    /**
     * The second ring is mirrored about radius 419: n 500 gives 419 - 81 = 338. Both are drawn
     * white, and only when showPoint is 1.
     */
    private void PlotCrossLineSub(Canvas canvas, Paint paint, double dLast, int n, int showPoint) {
        int n2;

//---- circle mirrored around radius 419
        if (n > 419) n2 = 419 - (n - 419);
        else n2 = 419 + (419 - n);

        paint.setStyle(Paint.Style.STROKE);

        if (showPoint == 1) {
            paint.setStrokeWidth(2);
            paint.setColor(Color.rgb(255, 255, 255));
            canvas.drawCircle(radx, rady, n, paint);
            canvas.drawCircle(radx, rady, n2, paint);
        }
    } //------------ PlotCrossLineSub()

    /**
     * Formats arc-seconds in one of nine layouts: i whole degrees, x the sign i / 30, a the degree
     * in the sign, y minutes, im seconds. Example, mode 7: 45296 gives "12:34"; mode 0: 1234567
     * gives sign 11, 12°, 56', "12L56". Modes 0 to 3 and 8 index ZodiacFont by sign, so they need
     * input from 0 up; modes 4 to 7 accept negatives.
     */
    private String sp2Zodiac(int LibdhaS, int showSign) {
        String rtnStr = "";
        int i = 0, im = 0;
        int x = 0;
        int y = 0, a;

        // One full turn is removed, so values up to just under two turns wrap.
        if (LibdhaS >= (1296000)) LibdhaS = LibdhaS - 1296000;
        i = LibdhaS / 3600;
        x = i / 30;                 //-- Zodiac sign
        a = i % 30;                 //-- Zodiac degree

        // Math.abs keeps minutes and seconds positive for negative input; the sign is carried by
        // i.
        y = Math.abs((LibdhaS % 3600) / 60);
        im = Math.abs(LibdhaS % 60);
        if (x >= 12) x = x - 12;
        switch (showSign) {
            case 0:
                rtnStr = String.format("%02d%s%02d", a, ZodiacFont[x][0], y);
                break;
            case 1:
                rtnStr = String.format("%s%02d:%02d:%02d", ZodiacFont[x][0], a, y, im);
                break;
            case 2:
                rtnStr = String.format("%2d:%3s %02d:%02d", x, ZodiacFont[x][1], a, y);
                break;
            case 3:
                rtnStr = String.format("%2d:%2s %02d:%02d:%02d", x, ZodiacFont[x][2], a, y, im);
                break;
            case 4:
                rtnStr = String.format("%d:%02d:%02d", i, y, im);
                break;
            case 5:
                rtnStr = String.format("%3d:%02d", i, y);
                break;
            case 6:
                if (LibdhaS < 0) rtnStr = String.format("-%d:%02d", Math.abs(i), y);
                else rtnStr = String.format(" %d:%02d", i, y);
                break;
            case 7:
                rtnStr = String.format("%d:%02d", i, y);
                break;
            case 8:
                rtnStr = String.format("%02d\u00b0%s%02d'", a, ZodiacFont[x][0], y);
                break;
            default:
                break;
        } //------------ switch(showSign)
        return rtnStr;
    } //------------ sp2Zodiac()

    /**
     * Shows a still capture of fragment_1 in the crop layer together with the zoom buttons, with
     * the zoom layers hidden.
     */
    private void setCropImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        Bitmap screenShot = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        fragment_1.draw(canvas);

        imgZoomCrop.setImageBitmap(screenShot);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "ครอปตัดภาพ", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);

    }  //------------ setCropImage()

    /**
     * Builds the zoom image: the offscreen layout is shown long enough to compose into it and draw
     * it into a bitmap, which becomes the turnable zoom image; the layout is hidden again
     * afterwards.
     */
    private void setCropZoomImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);
        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

        // The layout must already have a measured size; createBitmap rejects a zero width or
        // height.
        Bitmap tmpScreenShot = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(), lyEarthTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmpScreenShot);
        lyEarthTmp.draw(canvas);
        imgZoom.setImageBitmap(tmpScreenShot);
        lyBtnZoom.setVisibility(View.VISIBLE);

        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        lyZoomCropAll.setVisibility(View.INVISIBLE);

        lyZoom.setVisibility(View.VISIBLE);
        lyEarthTmp.setVisibility(View.INVISIBLE);
        lyZoom.setVisibility(View.VISIBLE);
        Toast.makeText(this, "ครอปตัดภาพซูม", Toast.LENGTH_SHORT).show();
    }  //------------ setCropZoomImage()

    /**
     * Asks the media scanner, by broadcast, to add the file to the gallery.
     */
    private void fileScanner(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    } //------------ fileScanner(File file)

    /**
     * Requests portrait only when another orientation is set, so an activity already in portrait
     * gets no new request.
     */
    protected void setOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cropzoom, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Back closes the zoom or crop layers while their buttons show, otherwise closes the
        // activity.
        if (id == R.id.action_back) {
            if (lyBtnZoom.getVisibility() == View.VISIBLE) {
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
            return true;
        }

        // Crop and zoom items toggle: a second tap while the layer shows hides all layers.
        if (id == R.id.action_crop) {
            if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            } else {
                setCropImage();
            }
            return true;
        }

        if (id == R.id.action_zoom) {
            if (lyZoom.getVisibility() == View.VISIBLE) {
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            } else {
                setCropZoomImage();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the menu's back item.
        if (lyBtnZoom.getVisibility() == View.VISIBLE) {
            lyZoomCropAllZ.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyZoom.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Point at radius and angle from origin; the angle runs from the +x axis, which on screen, y
     * down, turns clockwise. Example: 270° gives (origin.x, origin.y - radius), straight up.
     */
    protected static final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180f)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180f)) + origin.y;

        return new PointF(x, y);
    } //------------ PointOnCircle

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only selectChart and tmpAS are restored. This runs after onCreate has drawn the default
        // chart, so the restored chart is drawn again as a click on its radio button draws it;
        // get2Dial then sets tmpAS anew from the mode boxes.
        selectChart = savedInstanceState.getInt("selectChart");
        tmpAS = savedInstanceState.getFloat("tmpAS");

        if (selectChart == 1) {
            radioChart[0].setChecked(false);
            radioChart[1].setChecked(true);
        } else {
            radioChart[1].setChecked(false);
            radioChart[0].setChecked(true);
        }
        PlotDial(imgStarChart[3]);
        get2Dial(selectChart);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only selectChart and tmpAS are saved; everything else is rebuilt from the intent when
        // the activity is recreated.
        savedInstanceState.putInt("selectChart", selectChart);
        savedInstanceState.putFloat("tmpAS", tmpAS);
    }

    /**
     * Quadrant of an offset with y counted down: 1 for x ≥ 0 and y ≥ 0, 2 for x < 0 and y ≥ 0, 3
     * for both negative, 4 for x ≥ 0 and y < 0.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * Touch angles of the dial drag, in degrees clockwise from the top; mPrevAngle is the dial
     * value at press and mLastAngle the value last reached.
     */
    public double mCurrAngle = 0, mLastAngle = 0, mPrevAngle = 0, mStartAngle = 0, mDownAngle = 0;
    /**
     * The same set for the zoom image; zLastAngle is the rotation it was last turned to.
     */
    public double zCurrAngle = 0, zLastAngle = 0, zPrevAngle = 0, zStartAngle = 0, zDownAngle = 0;
    public double mCurrAngleZ = 0, mStartAngleZ = 0;

    /**
     * Angle of a touch about the zoom image's centre in degrees 0..360, clockwise on screen from 3
     * o'clock; both offsets use the width, so the view is taken as square. Example: (-10, -10)
     * from the centre is quadrant 3, asin(-0.707) = -45, giving 225.
     */
    private double getAngle(double xTouch, double yTouch) {
        double x = xTouch - (wheelZoom.getWidth() / 2);
        double y = yTouch - (wheelZoom.getWidth() / 2);

        switch (getQuadrant(x, y)) {
            case 1:
                return (180 / Math.PI) * Math.asin(y / Math.hypot(x, y));

            case 2:
                return 180 - (180 / Math.PI) * Math.asin(y / Math.hypot(x, y));
            case 3:
                return 180 + ((180 / Math.PI) * Math.asin(y / Math.hypot(x, y))) * -1;
            case 4:
                return 360 + (180 / Math.PI) * Math.asin(y / Math.hypot(x, y));
            default:
                return 0;
        }
    }
}
