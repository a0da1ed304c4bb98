/*
 * Draws a zodiac wheel from planet positions passed in the launching intent and lets the user turn
 * a dial over it with a seek bar, step buttons, finger drags or a device compass. onCreate copies
 * the intent arrays into sumpusStar; bindMainActivity then builds the chart bitmap through
 * get2Dial, getSumpusHarmonic and PlotStarChart, and bindButtonClick wires every control.
 * Positions are integer arc-seconds, where 1296000 is a full circle, and are turned into degrees
 * by dividing by 3600. The dial angle lives both in the seek bar progress, in hundredths of a
 * degree, and in angDial, and each control writes both. With the lock box checked, touches on the
 * wheel pick planets and set the dial on one planet or on the midpoint of two.
 */
package com.teltanix.thaiastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Comparator;
import java.util.TimeZone;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.BLUE;
import static android.graphics.Color.DKGRAY;
import static android.graphics.Color.RED;
import static android.graphics.Color.rgb;
import static java.lang.Math.abs;

/**
 * The compass sensor runs only while checkCompass is unchecked and the activity is in the
 * foreground; the lifecycle methods at the end start and stop it.
 */
public class CompassActivity extends AppCompatActivity {

    public static final int COLOR_DKBLUE = Color.rgb(13,0,95);
    public static final int COLOR_DKRED = Color.rgb(200,0,0);

    private static final String TAG = "CompassActivity";
    private Compass compass;

    /**
     * harmonic folds the circle: a position is taken modulo 1296000 / harmonic and then multiplied
     * by harmonic. selectChart picks column 0 (radix) or 1 (transit) of the position tables.
     * activeStar is the last planet index used, and every loop includes it.
     */
    int astroType = 0, harmonic=1, selectChart = 1, activeStar = 15;
    float plus = 4.785f;
    /**
     * Angles here are degrees. angNorth is 90 for the east option and 0 for north, and it is added
     * to a chart angle before that angle goes to the seek bar.
     */
    Double dblLong = 0.0, angDial=0.0, angChart=0.0, angDialH=0.0, angChartH=0.0, angNorth = 90.0;
    /**
     * dSetAngle and dLastAngle hold the wheel's rotation, which is 360 minus the dial angle. Each
     * animation starts from dLastAngle, so it must be updated after every turn. cSetAngle and
     * cLastAngle hold the same quantity for picks made by touch.
     */
    Double dLastAngle=0.0,  dSetAngle=0.0, cSetAngle=0.0, cLastAngle=0.0;
    /**
     * Ring codes from the locked touch handler: slot 0 is set on finger down, slot 2 on move and
     * slot 1 on release. Code 0 means the pickable ring, 9 means outside it and 10 means the
     * centre.
     */
    int[] th = new int[3];
    /**
     * Slot 0 holds the planet hit on finger down, slot 1 a second planet hit on release, and slot
     * 3 becomes 99 when finger down hit nothing.
     */
    int[] starUra = new int[4];

    int chkSign, starType=0, pointType=0, countType=-1, chkAntiscia=0, chkLocal=0, chkTouchWheel=0, chkFinger=0;
    int spSolarArc = 0, spSolarHarmo = 0;
    Double spOngsaSolarArc = 0.0, spOngsaSolarHarmo = 0.0;
    /**
     * Per-planet positions in arc-seconds. Column 0 holds radix or first solar-arc data, column 1
     * transit or second solar-arc data, and columns 4 and 5 hold the retrograde flags that the
     * drawing reads as column selectChart + 4.
     */
    int[][] sumpusStar = new int [Global.allStar][6];
    Double[][] sumpusOngsa = new Double [Global.allStar][4];
    /**
     * Harmonic positions, as int arc-seconds and in degrees, are filled by getSumpusHarmonic for
     * the selected column.
     */
    int[][] sumpusHarmonic = new int [Global.allStar][4];
    Double[][] sumpusOngsaHarmo = new Double [Global.allStar][4];
    /**
     * Label positions after setStarPosition spreads them apart. They differ from the true
     * positions, and touch picking compares against these.
     */
    int[][] sumpusPosition = new int [Global.allStar][4];
    Double[][] sumpusOngsaPosition = new Double [Global.allStar][4];
    int[][] sumpusHouse = new int [14][4];
    Double[][] sumpusHouseOngsa = new Double [14][4];
    /**
     * Replaced by the intent's array in onCreate. An entry of 2 selects the solar-arc arrays, and
     * setStarPosition also tests entries 2 and 3.
     */
    int[] chkChartType = new int[]{0,0,0,0,0,0};
    int[] chartType = new int[]{0,0};
    String[][] StarFont = new String[26][4];
    String[][] ZodiacFont = new String[12][3];
    String[] starTypeFont = new String[]{"x","y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};
    String[] pointFont = new String[]{"w","W","X","Y"};
    int[] color = new int[]{BLACK, rgb(23, 131, 37), rgb(23, 131, 37), BLACK, rgb(213, 81, 83)};
    String[] radixData = new String[5];
    String[] transitData = new String[5];
    String[] strChartType = new String[]{"ดวงราศีจักร","ดวงราศีจักร","ดวงสิบลัคน์"};
    /**
     * The chart bitmap is 1440 pixels square, so radx and rady put the centre at 720, 720. Every
     * radius below is measured in bitmap pixels.
     */
    int header = 0, imgw = 1440, imgh = 1440 + header;
    float ringw=140, radi= (float) imgw / 2, radx= (float) imgw / 2, rady= (float) imgh / 2, ringsp = 0;
    float[] rings = new float[10];
    /**
     * cirs[3] is the outer circle at 627. The zodiac band is drawn 40 pixels beyond it, at 667,
     * with a band 78 pixels wide.
     */
    float[] cirs = new float[]{310, 418, 528, 627};
    float[] scl = new float[]{627,627,627,440,580,710};
    /**
     * starpos[1] = 675 is the base radius for planet marks on the main chart. Glyphs, ticks and
     * retrograde dots are placed at fixed offsets from it.
     */
    float[] starpos = new float[]{530,675,480,690,348,625,560,353};
    float[] pointPos = new float[]{465,645,555,375,700};
    /**
     * Pixel offsets that centre a glyph on its anchor point. ajx[1] is the one used for the
     * unrotated glyph.
     */
    float[] ajx = new float[]{22,22, 22,22, 18, 10, 40, 31};
    float[] scale = {10.0f,24.0f,36.0f,40.0f,50.0f,60.0f,70.0f,80.0f,90.0f};
    float[] scalex = {8.0f,14.0f,24.0f,28.0f,35.0f,42.0f,49.0f,56.0f,90.0f};
    int[] zodiacColor = Global.zodiacColor;
    ImageView[] imgStarChart = new ImageView[4];
    TextView[] tvRadix = new TextView[5], tvTransit = new TextView[5];
    TextView[] tvStarType = new TextView[4], tvPointType = new TextView[4];
    Bitmap blankBitmap;
    RadioButton[] radioChart = new RadioButton[2];
    RadioButton[] radioCompass = new RadioButton[2];
    TextView[] tvSeekBarDial = new TextView[4];
    ImageButton btnCloseZoom, btnSaveImage, btnSharePic, ibtCrop, btnPlot;
    ImageView wheel, wheelZ, imgZoomCrop;
    TextView tvABC, tvAngle, tvZodi, tvAngDial, tvAngDialH, tvAngLibda, tvDialSize, tvTempStar;
    LinearLayout lyABCAngle, lyZoomCrop, lyBtnZoom, lyZoomCropAll;
    FrameLayout fragment_1;
    CheckBox checkSign, checkLock, checkCompass;
    int imgWidth;
    SeekBar seekBarDial;
    Typeface astrofont, astromono, astromono2;
    /**
     * Touch-drag angles in degrees. mDownAngle is the finger angle at press, mPrevAngle is the
     * dial angle at press, and mCurrAngle is the finger angle now.
     */
    public double mCurrAngle = 0.0;
    public double mLastAngle = 0.0;
    public double mPrevAngle = 0.0;
    public double mStartAngle = 0.0;
    public double mDownAngle = 0.0;
    /**
     * Dial angle in arc-seconds, which the step buttons use so that they can add and clamp whole
     * arc-second amounts.
     */
    int angDialLibda = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        setOrientation();

        // Below API 26 the fonts are loaded from assets; from API 26 on they come from font
        // resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets() ,"fonts/sriracha.ttf");
        }
        else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.sriracha);
        }

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The activity needs these extras. Without any extras the bundle is null and these reads
        // throw, and each array must hold at least activeStar + 1 entries.
        int[] spRadix = b.getIntArray("spRadix");
        int[] spTransit = b.getIntArray("spTransit");
        int[] spSolarArc = b.getIntArray("spSolarArc");
        int[] spSolarArc2 = b.getIntArray("spSolarArc2");
        int[] tmpRetroR = b.getIntArray("tmpRetroR");
        int[] tmpRetroT = b.getIntArray("tmpRetroT");
        chkChartType = b.getIntArray("chkChartType");
        activeStar = intent.getIntExtra("activeStar", 0);
        astroType = intent.getIntExtra("astroType", 0);
        // Width in pixels of the chart views; createDialChart sizes the layout from it. The
        // default is 360.
        imgWidth = intent.getIntExtra("imgWidth", 360);
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);

        if (chkSleepMode == 1)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // chartType keeps the kind of each of the two charts; a value of 2 means solar arc.
        chartType[0] = chkChartType[0];
        chartType[1] = chkChartType[1];

        String[] inputRadix = b.getStringArray("KEY_RadixData");
        String[] inputTransit = b.getStringArray("KEY_TransitData");

        // Column 0 takes solar-arc positions when chart 0 is solar arc and radix positions
        // otherwise. activeStar must stay below Global.allStar, or the row index runs past the
        // table.
        for (int i = 0; i <= activeStar; i++) {
            sumpusStar[i][0] = chkChartType[0]==2 ? spSolarArc[i]:spRadix[i];
        }
        // Column 1 follows the same rule for chart 1, and the two retrograde flag arrays go to
        // columns 4 and 5.
        for (int i = 0; i <= activeStar; i++) {
            sumpusStar[i][1] = chkChartType[1]==2 ? spSolarArc2[i]:spTransit[i];
            sumpusStar[i][4] = tmpRetroR[i];
            sumpusStar[i][5] = tmpRetroT[i];
        }

        // Exactly five header strings, the chart title and its date, place, location and time zone
        // lines, are copied for each chart.
        for (int i = 0; i <= 4; i++) {
            radixData[i] = inputRadix[i];
            transitData[i] = inputTransit[i];
        }
        // Compass receives the dial image and the two angle text views, so the sensor path drives
        // the same wheel that the seek bar turns.
        compass = new Compass(this);
        compass.arrowView = findViewById(R.id.imgDial);
        compass.tvAngle = findViewById(R.id.tvAngDial);
        compass.tvAngleH = findViewById(R.id.tvAngDialH);
        fragment_1 = findViewById(R.id.fragment_1);
        btnSaveImage = findViewById(R.id.btnSaveImage);
        btnSharePic = findViewById(R.id.btnSharePic);
        btnCloseZoom = findViewById(R.id.btnCloseZoom);
        lyBtnZoom = findViewById(R.id.lyBtnZoom);
        lyZoomCrop = findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = findViewById(R.id.imgZoomCrop);
        ibtCrop = findViewById(R.id.ibtCrop);
        wheel = findViewById(R.id.imgDial);
        wheelZ = findViewById(R.id.imgChart);
        // Index 1 is the transit chart view, which PlotStarChart(1, …) draws into. Indexes 2 and 3
        // point at the zodiac image and the dial.
        imgStarChart[1] = findViewById(R.id.imgTransitChart);
        imgStarChart[2] = findViewById(R.id.imgChart);
        imgStarChart[3] = findViewById(R.id.imgDial);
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
        radioCompass[0] = findViewById(R.id.radioEast);
        radioCompass[1] = findViewById(R.id.radioNorth);
        tvDialSize = findViewById(R.id.tvDialSize);
        lyABCAngle = findViewById(R.id.lyABCAngle);
        tvABC = findViewById(R.id.tvABC); tvABC.setTypeface(astromono);
        tvAngle = findViewById(R.id.tvAngle);
        tvZodi = findViewById(R.id.tvZodi);
        tvAngLibda = findViewById(R.id.tvAngLibda);
        checkSign = findViewById(R.id.checkSign);
        checkLock = findViewById(R.id.checkLock);
        checkCompass = findViewById(R.id.checkCompass);
        tvSeekBarDial[0] = findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = findViewById(R.id.tvDialMaxMax);
        tvTempStar = findViewById(R.id.tvTempStar); tvTempStar.setTypeface(astromono);
        seekBarDial = findViewById(R.id.seekBarDial);
        tvAngDial = findViewById(R.id.tvAngDial);
        tvAngDialH = findViewById(R.id.tvAngDialH);
        btnPlot = findViewById(R.id.btnPlot);
        // Fonts and views must be ready first, because bindMainActivity draws the first chart and
        // places the wheel.
        bindMainActivity();
        bindButtonClick();
    }

    private void bindMainActivity() {
        // The font tables must exist before any drawing or text formatting, because every glyph
        // and sign abbreviation is read from them.
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();

        for (int i = 0; i <= 4; i++) {
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }
        createDialChart(imgStarChart[1], imgStarChart[2], imgStarChart[3], imgZoomCrop);
        // Recomputes harmonic and label positions for the selected chart and draws it.
        get2Dial(selectChart);
        // 9000 is 90.00 degrees. The seek bar listener is attached later in bindButtonClick, so
        // this call does not turn the wheel, and the wheel is placed at 270 = 360 − 90 directly.
        seekBarDial.setProgress(9000);
        animate(270.0, 270.0, 0);
    }

    private void bindButtonClick() {
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The drawing cache yields a bitmap of the crop layout. It is turned off again at
                // the end of the handler so the cache is not kept.
                lyZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bm = lyZoomCrop.getDrawingCache();
                String fname = "Hora_" + getDateTimeNow(0.0) + ".jpg";
                // From Android 10 the image goes to the album through Global.saveBitmap2Album,
                // which returns its path; older systems write a JPEG to DCIM/Camera by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String fnamex = Global.saveBitmap2Album(getBaseContext(), bm, fname);
                    File fz = new File(fnamex);
                    File imgFile = new File(fz.getAbsolutePath());
                    Global.fileScanner(imgFile, getBaseContext());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    File file = new File(imgFile.getAbsolutePath());
                    // The file is shared as a content URI from FileProvider under the app's
                    // provider authority.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getBaseContext(), "com.teltanix.thaiastrolite.provider", file));
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                else {
                    String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
                    File view = new File(ExternalStorageDirectoryPath + "/DCIM/Camera/");
                    view.mkdirs();
                    File imageFile = new File(view, fname);
                    try {
                        FileOutputStream output = new FileOutputStream(imageFile);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        output.flush();
                        output.close();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File file = new File(view, fname);
                        // Below Android 7 a plain file URI is still accepted by receivers; later
                        // versions need the FileProvider URI.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        else
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getBaseContext(), "com.teltanix.thaiastrolite.provider", file));
                        startActivity(Intent.createChooser(shareIntent, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "share failed : " + fname, Toast.LENGTH_SHORT).show();
                    }

                    // The media scan runs whether or not the write succeeded.
                    Global.fileScanner(imageFile, getBaseContext());
                }
                lyZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        //Save Image
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bm = lyZoomCrop.getDrawingCache();
                Global.saveBitmapFile(getBaseContext(), bm);
                lyZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            }
        });

        ibtCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCropImage();
            }
        });

        for (int i = 0; i <= 3; i++){
            final int index = i;
            tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The step size in arc-seconds. For harmonic 1 it is 360 + 60 = 420, for
                    // harmonic 2 it is 720. The outer buttons step 360 × harmonic × 10, which is
                    // one degree times the harmonic.
                    int harco = (360 * harmonic) + (harmonic == 1 ? 60 : 0);
                    // Example: a dial of 90.00 degrees gives 324000 arc-seconds; the plus button
                    // with harmonic 1 makes 324420, which is about 90.12 degrees.
                    angDialLibda = (int) (angDial * 3600.0);
                    switch (index) {
                        case 0:
                            angDialLibda -= harco;
                            // Results are clamped to 0 through 1296000, so the buttons never wrap
                            // past zero or a full circle.
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            break;
                        case 1:
                            angDialLibda -= (360 * harmonic * 10);
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            break;
                        case 2:
                            angDialLibda += harco;
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            break;
                        case 3:
                            angDialLibda += (360 * harmonic * 10);
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            break;
                    }

                    angDial = angDialLibda / 3600.0;
                    // angDialH is the dial angle divided by the harmonic, which is the position
                    // before folding. It is shown in arc-seconds.
                    angDialH = angDial / harmonic;

                    tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                    tvAngLibda.setText(String.valueOf((int)(angDialH * 3600.0)));
                    tvZodi.setText(sp2Zodiac((int) (angDial * 3600.0), 7));
                    // Setting the progress fires onProgressChanged, which recomputes angDial from
                    // the progress and turns the wheel. The two assignments after it store the
                    // same rotation it used.
                    seekBarDial.setProgress((int) (100.0 * angDial));

                    dSetAngle = 360.0 - angDial;
                    dLastAngle = dSetAngle;
                }
            });
        }

        checkCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecked means live compass mode. Checking the box stops the sensor and snaps
                // the dial back to angNorth.
                Boolean checked = checkCompass.isChecked();
                if (!checked) {
                    compass.start();
                } else {
                    compass.stop();
                    String sDir = compass.tvAngleH.getText().toString();
                    // The compass text must have the form "h:m", or parsing the two parts throws.
                    String sSplit[] = sDir.split(":");
                    Double hh = Double.valueOf(sSplit[0]);
                    Double mm = Double.valueOf(sSplit[1]);
                    Double dd = (hh + (mm/60.0));
                    // The progress is set to angNorth in hundredths: 0 for north and 9000 for
                    // east.
                    if (angNorth == 0)
                        seekBarDial.setProgress(0);
                    else
                        seekBarDial.setProgress(9000);
                    // An unchanged progress fires no change callback, so the reading and the wheel
                    // are placed here too.
                    tvAngDial.setText(String.format(Locale.US, "%.2f", angNorth));
                    animate(360.0 - angNorth, 360.0 - angNorth, 0);
                }
            }
        });

        checkSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chkSign shifts the glyph column of StarFont. With selectChart + 2, columns 2 and
                // 3 give the alternate glyph set, and columns 0 and 1 give the default one.
                if (checkSign.isChecked())
                    chkSign = 2;
                else
                    chkSign = 0;

                // The chart is redrawn with the new glyphs and the dial goes back to 90 degrees.
                get2Dial(selectChart);
                seekBarDial.setProgress(9000);
                animate(270, 270, 0);
            }
        });

        btnPlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws chart 1 with a marker at the dial angle shown in tvAngDial.
                PlotStarChartPoint(1, selectChart);
            }
        });

        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in hundredths of a degree, so 9000 gives 90.00.
                angDial = progress / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                tvAngLibda.setText(String.valueOf((int)(angDialH * 3600.0)));
                tvZodi.setText(sp2Zodiac((int)(angDial * 3600.0), 7));

                // The wheel is rotated the opposite way to the dial reading. A dial of 90 gives a
                // rotation of 270. The duration of 0 makes it a jump, and dLastAngle is updated so
                // the next call starts here.
                dSetAngle = 360.0-angDial;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // perform click event on Radio Button
        for (int i=0; i<=1; i++) {
            final int index = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // selectChart 0 shows the radix chart and its header lines, and 1 shows the
                    // transit chart.
                    selectChart = index;
                    get2Dial(selectChart);
                    seekBarDial.setProgress(9000);
                    animate(270, 270, 0);
                }
            });
        }

        for (int i=0; i<=1; i++) {
            final int index = i;
            radioCompass[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The east option puts the chart's zero at 90 degrees on the dial, and north
                    // puts it at 0.
                    angNorth = (index==0) ? 90.0 : 0.0;
                    get2Dial(selectChart);
                    seekBarDial.setProgress((int) (100.0 * angNorth));
                }
            });
        }
        // Touch handling for the wheel is attached last, after all other listeners exist.
        getWheelEarth();
    }

    private void getWheelEarth() {
        wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A second finger sets chkFinger and consumes the event, so multi-touch never
                // turns or picks anything.
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                // Width and height are halved in integer arithmetic before being stored as
                // doubles.
                double  centerX = wheel.getWidth() / 2, centerY = wheel.getHeight() / 2, x = event.getX(), y = event.getY();
                if (!checkLock.isChecked()) {
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN :
                            chkFinger = 0;
                            chkTouchWheel = 0;

                            // atan2(x − cx, cy − y) gives the finger's clockwise angle from
                            // straight up, from −180 to 180 degrees.
                            mDownAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
                            // Progress is divided in integer arithmetic, so mPrevAngle holds whole
                            // degrees.
                            mPrevAngle = seekBarDial.getProgress() / 100;
                            mStartAngle = 360 - mPrevAngle;
                            break;

                        case MotionEvent.ACTION_MOVE :
                            mCurrAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
                            // Dragging clockwise raises mCurrAngle and so lowers the dial angle.
                            // prev is 0 to 360 and down − curr is −360 to 360, so the result lies
                            // from −360 to 720 and two corrections each way bring it into 0 to
                            // 360. Example: prev 350, down 170, curr −170 gives 690, then 330.
                            Double angMove = mPrevAngle + mDownAngle - mCurrAngle;
                            if (angMove >= 360.0)
                                angMove -= 360.0;
                            if (angMove >= 360.0)
                                angMove -= 360.0;
                            if (angMove < 0.0)
                                angMove += 360.0;
                            if (angMove < 0.0)
                                angMove += 360.0;

                            // Setting the progress fires the seek bar listener, which updates the
                            // readings and rotates the wheel.
                            seekBarDial.setProgress((int) (100.0 * angMove));

                            mLastAngle = angMove;
                            mStartAngle = 360 - mLastAngle;
                            tvABC.setText("");
                            break;
                    }
                } else {
                    // th[] holds the ring touched, found from the distance to the centre
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN :
                            tvTempStar.setVisibility(View.INVISIBLE);
                            double fX0 = x - centerX;
                            double fY0 = y - centerY;
                            // The distance is scaled by 360 / centerX so the view's half-width
                            // maps to 360 whatever the screen size. Example: centerX 540 and a
                            // distance of 450 give 300, which falls in the pickable band.
                            int rr0 = (int) Math.sqrt((int) Math.pow(fX0, 2)+(int) Math.pow(fY0, 2));
                            int r0 = (int) (rr0 * (360 / centerX));

                            // Only scaled radii from 280 up to 370 yield code 0; every other
                            // distance yields 9.
                            if (r0 > 180 && r0 < 220)
                                th[0] = 9;
                            else if (r0 >= 220 && r0 < 280)
                                th[0] = 9;
                            else if (r0 >= 280 && r0 < 330)
                                th[0] = 0;
                            else if (r0 >= 330 && r0 < 370) {
                                th[0] = 0;
                            } else
                                th[0] = 9;

                            // Since the ranges give only 0 or 9, the body runs only for a touch on
                            // the pickable ring.
                            if (!((th[0] == 2 && chkAntiscia == 0) || th[0] == 9)) {
                                mCurrAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
                                // (360 − mCurrAngle) % 360 turns the clockwise finger angle into
                                // the chart's counter-clockwise angle from the top. A finger at
                                // the right, 90, gives 270.
                                Double disAngle = ((360 - mCurrAngle) % 360);
                                // The column is selectChart + ring code, so with code 0 the
                                // selected chart's label positions are searched.
                                int star = getAxisSingle(disAngle, selectChart + th[0]);

                                if (star != 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    // A preview glyph of the planet under the finger is shown
                                    // while the finger is down.
                                    tvTempStar.setText(StarFont[star][selectChart + chkSign]);
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }

                                if (star != 99) {
                                    // Every slot takes the planet, so a release on the same planet
                                    // counts as a single pick.
                                    starUra[0] = star;
                                    starUra[1] = star;
                                    starUra[2] = star;
                                    starUra[3] = star;
                                    starType = selectChart;
                                    pointType = 0;
                                    countType = 0;
                                } else {
                                    // No planet under the finger marks slot 3 with 99.
                                    starUra[3] = 99;
                                }
                            }
                            break;

                        // Moves only refresh the preview glyph; the pick itself is decided on
                        // release.
                        case MotionEvent.ACTION_MOVE :
                            double fX1 = x - centerX;
                            double fY1 = y - centerY;
                            int rr1 = (int) Math.sqrt((int) Math.pow(fX1, 2)+(int) Math.pow(fY1, 2));
                            int r = (int) (rr1 * (360 / centerX));

                            if (r > 180 && r < 220)
                                th[2] = 9;
                            else if (r >= 220 && r < 280)
                                th[2] = 9;
                            else if (r >= 280 && r < 330)
                                th[2] = 0;
                            else if (r >= 330 && r < 370) {
                                th[2] = 0;
                            } else
                                th[2] = 9;

                            if (!((th[2] == 2 && chkAntiscia == 0) || th[2] == 9)) {
                                mCurrAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
                                Double disAngle = ((360 - mCurrAngle) % 360);
                                int star = getAxisSingle(disAngle, selectChart + th[2]);
                                if (star != 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    tvTempStar.setText(StarFont[star][selectChart + chkSign]);
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP :
                            tvTempStar.setVisibility(View.INVISIBLE);
                            double fX2 = x - centerX;
                            double fY2 = y - centerY;
                            int rr2 = (int) Math.sqrt((int) Math.pow(fX2, 2)+(int) Math.pow(fY2, 2));
                            int rr = (int) (rr2 * (360 / centerX));

                            // A scaled radius below 80 is the centre, code 10. Radii from 80 up to
                            // 220 fall through to 9 and do nothing.
                            if (rr < 80)
                                th[1] = 10;
                            else if (rr >= 220 && rr < 280)
                                th[1] = 9;
                            else if (rr >= 280 && rr < 330)
                                th[1] = 0;
                            else if (rr >= 330 && rr < 370)
                                th[1] = 0;
                            else
                                th[1] = 9;

                            // Tapping the centre redraws the chart and returns the dial to
                            // angNorth.
                            if (th[1] == 10) {
                                get2Dial(selectChart);
                                seekBarDial.setProgress((int) (100.0 * angNorth));
                                tvAngle.setText("");
                            } else if (th[1] != 9 && (th[0] == th[1] || th[0] == 9) && !(th[1] == 2 && chkAntiscia == 0) && th[1] != 9) {
                                mCurrAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
                                Double disAngle = ((360 - mCurrAngle) % 360);
                                int starUra1 = getAxisSingle(disAngle, selectChart + th[1]);
                                if (starUra1 != 99) {
                                    // Releasing on the planet pressed sets the dial on that
                                    // planet's harmonic position.
                                    if (starUra1 == starUra[0]) {
                                        angChart = sumpusOngsaHarmo[starUra1][selectChart + th[1]];
                                        angChartH = angChart / harmonic;
                                        angDial = angChart;
                                        // posStar is the position folded into one harmonic sector,
                                        // and posHarmonic spreads it back over 360 degrees.
                                        int posStar = sumpusStar[starUra1][selectChart + th[1]] % (1296000 / harmonic);
                                        int posHarmonic = (sumpusStar[starUra1][selectChart + th[1]] % (1296000 / harmonic)) * harmonic;

                                        // Example: a harmonic position of 100.5 degrees with
                                        // angNorth 90 gives 190.5, so the progress becomes 19050.
                                        angChart = angChart + angNorth;
                                        if (angChart >= 360.0)
                                            angChart -= 360.0;
                                        seekBarDial.setProgress((int) (100.0 * angChart));

                                        cSetAngle = 360.0 - angChart + angNorth;
                                        cLastAngle = cSetAngle;

                                        tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));
                                        tvAngle.setText(sp2Zodiac(sumpusStar[starUra1][selectChart + th[1]], 7));
                                        tvAngLibda.setText(String.valueOf(sumpusStar[starUra1][selectChart + th[1]]));
                                        tvZodi.setText(sp2Zodiac(posHarmonic, 7));
                                        tvABC.setText(StarFont[starUra1][selectChart + chkSign]);
                                    } else {
                                        // A different planet on release sets the dial on the
                                        // midpoint of the two raw positions, folded by the
                                        // harmonic.
                                        starUra[1] = starUra1;
                                        int midPoint = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]);
                                        // Example with harmonic 2: a midpoint of 800000 is taken
                                        // modulo 648000 to give 152000, then doubled to 304000,
                                        // about 84.44 degrees.
                                        int midPos = (midPoint % (1296000 / harmonic)) * harmonic;
                                        Double midPosD = midPos / 3600.0;
                                        int midPosH = midPoint % (1296000 / harmonic);

                                        angChart = midPosD;
                                        angChartH = angChart / harmonic;
                                        angDial = angChart;

                                        angChart = angChart + angNorth;
                                        if (angChart >= 360.0)
                                            angChart -= 360.0;
                                        seekBarDial.setProgress((int) (100.0 * angChart));

                                        cSetAngle = 360.0 - angChart + angNorth;
                                        cLastAngle = cSetAngle;

                                        tvAngle.setText(sp2Zodiac(midPoint, 7));
                                        tvAngLibda.setText(String.valueOf(midPoint));
                                        tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));
                                        tvZodi.setText(sp2Zodiac(midPos, 7));
                                        tvABC.setText(StarFont[starUra[0]][selectChart + chkSign] + "/" + StarFont[starUra[1]][selectChart + chkSign]);
                                        // The chart is redrawn with a marker at the new dial
                                        // angle.
                                        PlotStarChartPoint(1, selectChart);
                                    }
                                }
                            }
                            break;
                    }
                }
                return true;
            }
        });
    }

    private void get2Dial(int selectChart) {
        // Harmonic and label positions must be recomputed before drawing, because PlotStarChart
        // reads both tables.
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
        // With zero duration the wheel jumps straight to dLastAngle; the start angle has no
        // visible effect.
        animate(cLastAngle, dLastAngle, 0);
    }

    private void createDialChart(ImageView image1, ImageView image2, ImageView image3, ImageView image4) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int imgWidth = this.imgWidth;

        // Tall screens keep the full width. When the height is under 1.34 times the width, the
        // chart shrinks by 7.5%. Example: 1080 wide and 1400 high gives 1.296, so the width
        // becomes 999.
        if (((double) height / imgWidth) < 1.34) imgWidth = (int) (imgWidth * 0.925);
        int wsize = (height * 10) / imgWidth;
        int bsize12 = imgWidth / 12;
        int bsize26 = imgWidth / 26;
        int bsize28 = imgWidth / 28;
        int bsize30 = imgWidth / 30;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(imgWidth, (int) (height * 0.9));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        // The three chart views are square at the chart width, and the crop view spans the screen
        // width.
        image1.setLayoutParams(params2);
        image2.setLayoutParams(params2);
        image3.setLayoutParams(params2);

        image4.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, imgWidth));

        // The overlays are placed near the bottom of the square chart, using fractions of its
        // width so they scale with it.
        tvDialSize.setY(imgWidth - (bsize30 / 8) - bsize30);
        lyABCAngle.setY(imgWidth - (bsize30 / 8) - bsize30);

        tvAngDial.setY(imgWidth - (bsize28 * 2) - bsize30);
        tvAngDialH.setY(imgWidth - bsize28 - bsize30);
        btnPlot.setY(imgWidth - (bsize12 * 2) - bsize30);
        tvTempStar.setY(imgWidth - bsize26 - bsize30);
    }

    private void PlotStarChart(int chkPic, int selectChart) {
        // Each call allocates a fresh 1440 by 1440 bitmap, and the view shows the new one.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[chkPic].setMaxHeight(imgStarChart[chkPic].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);
        PlotStarChartSub(canvas, mPaint, chkPic, selectChart);
        imgStarChart[chkPic].setImageBitmap(blankBitmap);
    }

    private void PlotStarChartSub(Canvas canvas, Paint mPaint, int chkPic, int selectChart) {

        // Only view 1 has drawing here; any other chkPic leaves the bitmap blank.
        if (chkPic == 1) {
            mPaint.setColor(Color.argb(100,245,245,245));
            mPaint.setTextSize(254);
            mPaint.setStrokeWidth(1);
            mPaint.setStyle(Paint.Style.FILL);
            // A large faint glyph is drawn at the centre, offset by half its size.
            canvas.drawText("l", getX(0, 0) - 102, getY(0, 0) + 59, mPaint);

            // The zodiac band sits just outside the outer circle, at radius 667 with stroke 80.
            drawZodiacArc(canvas, mPaint, cirs[3] + 40, 80);

            mPaint.setColor(DKGRAY);
            mPaint.setStrokeWidth(3);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(radx, rady, cirs[3], mPaint);

            mPaint.setStyle(Paint.Style.FILL);

            mPaint.setStrokeWidth(3);
            mPaint.setTextSize(56);
            mPaint.setColor(DKGRAY);

            // For solar-arc charts index 1 is skipped. With astroType 0 the solar-arc chart stops
            // at index 13.
            int starS = 1, starE = activeStar;
            if (chartType[selectChart] == 2)
                starS = 2;
            if (astroType == 0 && chartType[selectChart] == 2)
                starE = 13;

            // Index 0 is always drawn unrotated at its label position, with a tick at its harmonic
            // position.
            canvas.drawText(StarFont[0][selectChart + chkSign], getX(sumpusOngsaPosition[0][selectChart], starpos[1] + 5) - ajx[1], getY(sumpusOngsaPosition[0][selectChart], starpos[1] + 5) + ajx[1], mPaint);
            canvas.drawLine(getX(sumpusOngsaHarmo[0][selectChart], starpos[1] - 35), getY(sumpusOngsaHarmo[0][selectChart], starpos[1] - 35), getX(sumpusOngsaHarmo[0][selectChart], starpos[1] - 50), getY(sumpusOngsaHarmo[0][selectChart], starpos[1] - 50), mPaint);
            canvas.drawLine(getX(sumpusOngsaHarmo[0][selectChart], starpos[1] - 35), getY(sumpusOngsaHarmo[0][selectChart], starpos[1] - 35), getX(sumpusOngsaPosition[0][selectChart], starpos[1] - 20), getY(sumpusOngsaPosition[0][selectChart], starpos[1] - 20), mPaint);

            for (int i = starS; i <= starE; i++) {
                if (i > 0)
                    PlotRotationFont(canvas, mPaint, 56, (float) (sumpusPosition[i][selectChart] / 3600.0), 1.85f, starpos[1] - 15, StarFont[i][selectChart + chkSign]);
                else
                    canvas.drawText(StarFont[i][selectChart + chkSign], getX(sumpusOngsaPosition[i][selectChart], starpos[1] + 5) - ajx[1], getY(sumpusOngsaPosition[i][selectChart], starpos[1] + 5) + ajx[1], mPaint);
                // Each planet gets a tick from radius 640 to 625 at its true harmonic angle, and a
                // connector from 640 to the label angle at 655, so spread labels still point to
                // their real place.
                canvas.drawLine( getX(sumpusOngsaHarmo[i][selectChart], starpos[1] - 35), getY(sumpusOngsaHarmo[i][selectChart], starpos[1] - 35), getX(sumpusOngsaHarmo[i][selectChart], starpos[1] - 50), getY(sumpusOngsaHarmo[i][selectChart], starpos[1] - 50), mPaint);
                canvas.drawLine( getX(sumpusOngsaHarmo[i][selectChart], starpos[1] - 35), getY(sumpusOngsaHarmo[i][selectChart], starpos[1] - 35), getX(sumpusOngsaPosition[i][selectChart], starpos[1] - 20), getY(sumpusOngsaPosition[i][selectChart], starpos[1] - 20), mPaint);
            }
            // Retro
            mPaint.setColor(RED);
            // A red dot at radius 708, three-quarters of a degree before the label, marks planets
            // whose retrograde flag for this chart is 1 or more.
            for (int i = 2; i <= starE; i++) {
                if ((sumpusStar[i][selectChart + 4] >= 1))
                    canvas.drawCircle((getX(sumpusOngsaPosition[i][selectChart] - 0.75, starpos[chkPic] + 33)), getY(sumpusOngsaPosition[i][selectChart] - 0.75, starpos[chkPic] + 33), 6, mPaint);
            }
        }
    }

    private void drawZodiacArc(Canvas canvas, Paint mPaint, float arcSteps, float strokeWidth) {
        RectF rectc = new RectF();
        // The bounding square is centred on the bitmap centre with half-side arcSteps, so the
        // stroke is centred on that radius.
        rectc.set((radx - (arcSteps)), (rady - arcSteps), radx + (arcSteps), rady + (arcSteps));
        mPaint.setStrokeWidth(strokeWidth - 2);
        mPaint.setStyle(Paint.Style.STROKE);
        // Twelve 30-degree arcs, each in its sign colour, measured from three o'clock in canvas
        // convention.
        for (int j = 0; j <= 11; j++) {
            mPaint.setColor(zodiacColor[j]);
            canvas.drawArc(rectc, j * 30 - 0.0f, 30, false, mPaint);
        }

        mPaint.setStrokeWidth(2); //เส้นแฉก
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(rgb(200, 200, 200));
        // Divider lines at every 30 degrees span the band's width, which is strokeWidth − 2.
        for (float r = 0; r < 12; r += 1) {
            float degree = r * 30 + 0.0f;
            canvas.drawLine(getX(degree, arcSteps - ((strokeWidth-2) / 2)), getY(degree, arcSteps - ((strokeWidth-2) / 2)), getX(degree, arcSteps + ((strokeWidth-2) / 2)), getY(degree, arcSteps + ((strokeWidth-2) / 2)), mPaint);
        }
        mPaint.setTextSize(32);
        mPaint.setFakeBoldText(false);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(DKGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        // Each sign glyph sits at the middle of its sign, 15 degrees in, 18 pixels inside the
        // band's centre.
        for (int j = 0; j <= 11; j++) {
            PlotRotationFont(canvas, mPaint, 56, (j * 30 + 0.0f) + 15.0f, 3.0f, arcSteps - 18, ZodiacFont[j][0]);
        }
        mPaint.setColor(rgb(200, 200, 200));
        mPaint.setStrokeWidth(1);
        // A thin circle marks the inner edge of the band.
        canvas.drawCircle(radx, rady, arcSteps - (strokeWidth-2)/2, mPaint);
    }

    private void PlotStarChartPoint(int chkPic, int selectChart) {
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[chkPic].setMaxHeight(imgStarChart[chkPic].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);

        PlotStarChartSub(canvas, mPaint, chkPic, selectChart);
        // The angle comes back from tvAngDial's text, which is always formatted with Locale.US so
        // it parses. Subtracting angNorth returns it to chart coordinates, and it wraps into 0 to
        // 360.
        angDial = (Double.valueOf(tvAngDial.getText().toString()) - angNorth);
        if (angDial < 0)
            angDial += 360.0;
        PlotStarPoint(canvas, mPaint, chkPic, angDial);

        imgStarChart[chkPic].setImageBitmap(blankBitmap);
    }

    // Plot ตำแหน่ง Dial
    private void PlotStarPoint(Canvas canvas, Paint mPaint, int chkPic, Double angDial) {
        // For view 1 the marker glyph sits at radius 647, and its tick runs from 643 to 625 on the
        // same radii as the planet ticks.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
        mPaint.setTextSize(36);
        if (chkPic == 1) {
            mPaint.setColor(BLUE);
            canvas.drawText(pointFont[1], getX(angDial, starpos[1] - 28) - 14, getY(angDial, starpos[1] - 28) + 12, mPaint);
            canvas.drawLine(getX(angDial, starpos[1] - 32), getY(angDial, starpos[1] - 32), getX(angDial, starpos[1] - 50), getY(angDial, starpos[1] - 50), mPaint);
        }
        else if (chkPic == 2) {
            // View 2 mirrors the angle and places the marker further inside.
            mPaint.setColor(BLUE);
            canvas.drawText(pointFont[1], getX(360.0 - angDial, starpos[1] - 72) - 14, getY(360.0 - angDial, starpos[1] - 72) + 12, mPaint);
            canvas.drawLine(getX(360.0 - angDial, starpos[1] - 62), getY(360.0 - angDial, starpos[1] - 62), getX(360.0 - angDial, starpos[1] - 50), getY(360.0 - angDial, starpos[1] - 50), mPaint);
        }
    }

    private void PlotRotationFont(Canvas canvas, Paint mPaint, int fontSize, float rotate, float dftRotate, float pointRadius, String Label) {
        mPaint.setTextSize(fontSize);
        canvas.save();
        // The angle is negated so the canvas turns counter-clockwise, matching chart angles. The
        // anchor lies dftRotate degrees back, and −90 starts the count from the top; save and
        // restore confine the rotation to this text.
        rotate = -rotate;
        PointF mPointF = PointOnCircle(pointRadius, rotate - dftRotate - 90, new PointF(radx, rady));
        canvas.rotate(rotate, mPointF.x, mPointF.y);
        canvas.drawText(Label, mPointF.x, mPointF.y, mPaint);
        canvas.restore();
    }

    private void getSumpusHarmonic(int selectChart, int harmo) {

        int mid_libda = 0;
        for (int i = 0; i <= activeStar; i++) {
            // Example with harmonic 4: the sector is 324000; a position of 400000 gives 76000,
            // multiplied by 4 to 304000, about 84.44 degrees.
            mid_libda = (sumpusStar[i][selectChart] % (1296000 / harmo)) * harmo;
            sumpusHarmonic[i][selectChart] = mid_libda;
            sumpusOngsaHarmo[i][selectChart] = mid_libda / 3600.0;
        }

        // The field spSolarArc, not the array read in onCreate, is folded here.
        mid_libda = (spSolarArc % (1296000 / harmo)) * harmo;
        spSolarHarmo = mid_libda;
        spOngsaSolarHarmo = mid_libda / 3600.0;

        int[][] items = new int[activeStar+1][2];
        // setStarPosition returns rows of spread position and planet index sorted by position;
        // each is written back to its planet.
        items = setStarPosition(sumpusHarmonic, selectChart);

        for (int i = 0; i <= activeStar; i++) {
            sumpusPosition[items[i][1]][selectChart] =  items[i][0];
            sumpusOngsaPosition[items[i][1]][selectChart] = sumpusPosition[items[i][1]][selectChart]/3600.0;
        }
    }

    // spread the sorted star positions so that their labels do not overlap
    private int[][] setStarPosition(int[][] iValue, int selectChart) {

        // Row 0 keeps position 0 and index 0.
        int[][] postDeg = new int[activeStar+1][2];

        for (int i = 1; i <= activeStar; i++) {
            // For chart types 2 and 3, index 1 and indexes from 14 get −1. They sort to the front
            // and every pass skips them.
            if (chkChartType[selectChart] >= 2 && chkChartType[selectChart] < 4 && (i==1 || i>=14))
                postDeg[i][0] = -1;
            else
                postDeg[i][0] = iValue[i][selectChart];
            postDeg[i][1] = i;
        }

        Arrays.sort(postDeg, new Comparator<int[]>() {
            public int compare(int[] s1, int[] s2) {
                return (Integer.compare(s1[0], s2[0]));
            }
        });

        // 13500 arc-seconds is 3.75 degrees, the smallest gap between labels. Each label is pushed
        // up to that distance after the one before it.
        for (int i = 1; i <= activeStar; i++) {
            if (postDeg[i][0] != -1) {
                if (postDeg[i][0] - postDeg[i - 1][0] < 13500)
                    postDeg[i][0] = 13500 + postDeg[i - 1][0];
                // If the push reached the next label, the pair splits around this one: the next
                // goes 6750 above it and this one 6750 below. The previous label is then pulled
                // down if the gap closes.
                if (i > 2 && i <= activeStar-1 && (postDeg[i][0] >= postDeg[i + 1][0])){
                    postDeg[i+1][0] = 6750 + postDeg[i ][0];
                    postDeg[i][0] = postDeg[i][0] - 6750;
                    if (postDeg[i][0] - postDeg[i - 1][0] < 13500) {
                        postDeg[i - 1][0] = postDeg[i][0] - 13500;
                    }
                }
            }
        }

        // A second pass restores the minimum gap broken by the splits.
        for (int i = 2; i <= activeStar; i++) {
            if (postDeg[i][0] != -1 && postDeg[i][0] - postDeg[i - 1][0] < 13500)
                postDeg[i][0] = 13500 + postDeg[i - 1][0];
        }

        // A close pair with more than 20250 (5.625 degrees) free on each side is recentred on its
        // true midpoint. Example: true positions 100000 and 110000 become 98250 and 111750, about
        // 105000. The pair's second member is then skipped.
        for (int i = 3; i <= activeStar-2; i++) {
            if (postDeg[i][0] == -1) continue;
            if ((postDeg[i+1][0] - postDeg[i][0] <= 13500) &&
                    (postDeg[i+2][0] - postDeg[i+1][0] > 20250) &&
                    (postDeg[i][0] - postDeg[i-1][0] > 20250)
            ) {
                postDeg[i][0] = postDeg[i][0] + ((iValue[postDeg[i+1][1]][selectChart] - iValue[postDeg[i][1]][selectChart])/2) - 6750;
                postDeg[i+1][0] = 13500 + postDeg[i][0];
                i++;
            }
        }

        // Labels pushed to 1282500 or beyond (356.25 degrees) are capped there, and up to seven
        // before it are stepped down by 13500 each, so none wraps past 360.
        if (postDeg[activeStar][0] >= 1282500) {
            postDeg[activeStar][0] = 1282500;
            if (postDeg[activeStar-1][0] > 1269000) {
                postDeg[activeStar-1][0] = 1269000;
                if (postDeg[activeStar-2][0] > 1255500) {
                    postDeg[activeStar-2][0] = 1255500;
                    if (postDeg[activeStar-3][0] > 1242000) {
                        postDeg[activeStar-3][0] = 1242000;
                        if (postDeg[activeStar-4][0] > 1228500) {
                            postDeg[activeStar-4][0] = 1228500;
                            if (postDeg[activeStar-5][0] > 1215000) {
                                postDeg[activeStar-5][0] = 1215000;
                                if (postDeg[activeStar-6][0] > 1201500) {
                                    postDeg[activeStar-6][0] = 1201500;
                                    if (postDeg[activeStar-7][0] > 1188000) postDeg[activeStar-7][0] = 1188000;
                                }
                            }
                        }
                    }
                }
            }
        }
        return postDeg;
    }

    /**
     * Returns the first planet whose label in column iStat lies within 2.5 degrees of the angle,
     * or 99. The 357.5 to 362.5 band catches the wrap: a label at 359 and a touch at 1 differ by
     * 358 and match.
     */
    private int getAxisSingle(Double disAngle, int iStat) {
        int indexs = 99;
        int MAX = activeStar;
        Double ldaDef, tol = 2.5;
        for (int i = 0; i <= MAX; i++) {
            ldaDef = Math.abs(((360 + sumpusOngsaPosition[i][iStat]) % 360) - disAngle);
            if ((ldaDef>=-tol && ldaDef<=tol) || (ldaDef>=(360-tol) && ldaDef<=(360+tol)))
            {
                indexs = i;
                break;
            }
        }
        return indexs;
    }

    /**
     * Returns the midpoint on the shorter arc between two positions in arc-seconds.
     */
    private int calMidpointStar(int disLda, int dialLda) {
        int midLda  = (disLda + dialLda) / 2;
        int mD, mm;
        if (disLda < dialLda) {
            mD = dialLda;
            mm = disLda;
        } else {
            mD = disLda;
            mm = dialLda;
        }
        // For positions less than half a circle apart, the plain average is used unless it falls
        // outside them. For wider ones, an average between them is moved half a circle. Example:
        // 10 and 350 degrees average 180, which lies between them, so it becomes 0.
        if (mD - mm < 1296000 / 2) {
            if (midLda > mD || midLda < mm)
                midLda = (midLda + (1296000 / 2)) % 1296000;
        } else {
            if (midLda > mm && midLda < mD)
                midLda = (midLda + (1296000 / 2)) % 1296000;
        }
        return midLda;
    }

    private String[][] arrStarFont() {
        // 17 planets by 6 columns. Columns 0 to 3 are glyph sets indexed by selectChart + chkSign,
        // and columns 2 and 3 share one set. Column 4 holds full names and column 5 short ones;
        // rows 0 and 15 carry the same entries.
        String[][] SFont = new String[17][6];

        String[] starA = {"a","ข","ฃ","ค","ฅ","ฆ","ง","จ","ฉ","ช","ซ","ฌ","ญ","ฎ","ฏ","a","ฐ"};
        String[] starB = {"a","ฒ","ณ","ด","ต","ถ","ท","ธ","น","บ","ป","ผ","ฝ","พ","ฟ","a","["};
        String[] starC = {"a","c","d","e","i","g","j","h","k","f", String.valueOf(Character.toChars(92)),"l","m","n","b","a","["};
        String[] starE = {"เมษ","ลัคนา","อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัส","ศุกร์","เสาร์","ราหู","เกตุ","มฤตยู","เนปจูน","พลูโต","ทศมลัคน์","เมษ","องคลาภ"};
        String[] starF = {"ม","ล","๑","๒","๓","๔","๕","๖","๗","๘","๙","๐","น","พ","ท","ม","อ"};

        for (int i = 0; i < 17; i++) {
            SFont[i][0] = starA[i];
            SFont[i][1] = starB[i];
            SFont[i][2] = starC[i];
            SFont[i][3] = starC[i];
            SFont[i][4] = starE[i];
            SFont[i][5] = starF[i];
        }
        return SFont;
    }

    private String[][] arrZodiacFont() {
        String[][] ZFont = new String[12][3];

        // Column 0 holds the sign glyphs for the astro font, and columns 1 and 2 hold three- and
        // two-letter sign abbreviations.
        String[] A = {"A","B","C","D","E","F","G","H","I","J","K","L"};
        String[] B = {"Ari","Tau","Gem","Can","Leo","Vir","Lib","Sco","Sag","Cap","Aqu","Pis"};
        String[] C = {"AR","TA","GE","CN","LE","VI","LI","SC","SG","CP","AQ","PI"};

        for (int i = 0; i <= 11; i++) {
            ZFont[i][0] = A[i];
            ZFont[i][1] = B[i];
            ZFont[i][2] = C[i];
        }
        return ZFont;
    }

    private float getX(double j, double sp) {
        // j is turned by 180 degrees, giving x = radx − sp·sin(j). Angles run counter-clockwise
        // from the top of the chart: j = 0 puts the point straight above the centre and j = 90 to
        // its left.
        float x = (float) (radx + (sp * Math.sin(Math.toRadians((j + (j >= 180 ? -180 : 180)>= 360.0 ? (j + (j >= 180 ? -180 : 180))-360.0:(j + (j >= 180 ? -180 : 180))) ))));
        return x;
    }

    private float getY(double j, double sp) {
        // Likewise y = rady − sp·cos(j), so the point is above the centre for j = 0 and level with
        // it for j = 90.
        float y = (float) (rady + (sp * Math.cos(Math.toRadians((j + (j >= 180 ? -180 : 180)>= 360.0 ? (j + (j >= 180 ? -180 : 180))-360.0:(j + (j >= 180 ? -180 : 180))) ))));
        return y;
    }

    private void animate(double fromDegrees, double toDegrees, long durationMillis) {
        // The rotation pivots on the view's centre. fillAfter keeps the end angle after the
        // animation, and only the drawing turns, not the view's touch coordinates.
        final RotateAnimation rotate = new RotateAnimation((float) fromDegrees, (float) toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        wheel.startAnimation(rotate);
    }

    private String changeAngle(Double libda, int iType) {
        Double currDeg = libda;
        Double dblDeg = 0.0;

        // The wheel rotation is turned back into a dial angle, 360 minus it, and wrapped into 0 to
        // 360. For types below 4 it is also divided by the harmonic.
        currDeg = 360.0 - currDeg;
        if (currDeg >= 360)
            currDeg -= 360;
        if (currDeg < 0)
            currDeg += 360;

        if (iType < 4)
            currDeg = currDeg / harmonic;

        dblDeg = currDeg + 1.3888888888888889e-08;
        int D = dblDeg.intValue();
        // Zi is the sign index and Si the degree within the sign. Example: 45.5 degrees gives Zi
        // 1, Si 15 and M 30, so type 0 gives "45:30".
        int Zi = D / 30;
        int Si = D % 30;
        Double dblM = (dblDeg - D) * 60;
        int M = dblM.intValue();
        dblM = dblM - M;
        Double dblS = dblM * 60;
        int S = dblS.intValue();
        String strAngle = "";

        switch (iType) {
            case 0:
                strAngle = String.format("%d:%02d", D, M);   // Degree
                break;
            case 1:
                strAngle = String.format("%02d°%s%02d'", Si, ZodiacFont[Zi][0], M);   // Zodiac
                break;
            case 2:
                strAngle = String.format("%02d%s%02d", Si, ZodiacFont[Zi][0], M);   // Zodiac
                break;
            case 3:
                strAngle = String.format("%3d:%02d:%02d", D, M, S);   // Degree
                break;
            case 4:
                // Type 4 turns the minutes into hundredths of a degree: 30 minutes becomes 50,
                // giving "45.50".
                strAngle = String.format("%d.%02d", D, (int)(M * 1.0 / 60 * 100));        // Degree
                break;
        }
        return strAngle;
    }
    private String sp2Zodiac(int sp, int fmt) {

        // One full circle is removed once, so inputs from 0 up to two circles map into range.
        if (sp >= (360 * 3600))
            sp -= (360 * 3600);
        int dd = (sp / 3600);
        int zc = dd / 30;
        int Dee = dd % 30;
        // Example for format 7: 361800 arc-seconds gives dd 100 and Mee 30, so the text is
        // "100:30". For format 0 the same input gives sign index 3, 10 degrees and 30 minutes.
        int Mee = abs((sp % 3600) / 60);
        int Sec = abs((sp) % 60);

        if (zc >= 12)
            zc -= 12;
        Dee = (dd) % 30;
        String SPZodiac = "";
        switch (fmt) {
            case 0: // Zodiac
                SPZodiac = String.format("%02d%s%02d", Dee, ZodiacFont[zc][0], Mee);
                break;
            case 1: // Zodiac
                SPZodiac = String.format("%s%02d:%02d:%02d", ZodiacFont[zc][0], Dee, Mee, Sec);
                break;
            case 2: // Zodiac
                SPZodiac = String.format("%2d:%3s %02d:%02d", zc, ZodiacFont[zc][1], Dee, Mee);
                break;
            case 3: // Zodiac
                SPZodiac = String.format("%2d:%2s %02d:%02d:%02d", zc, ZodiacFont[zc][2], Dee, Mee, Sec);
                break;
            case 4: // Degree
                SPZodiac = String.format("%d:%02d:%02d", dd, Mee, Sec);
                break;
            case 5: // Degree
                SPZodiac = String.format("%3d:%02d", dd, Mee);
                break;
            case 6: // Degree
                // Format 6 adds a sign: a minus for negative input, a space otherwise.
                SPZodiac = sp < 0 ? String.format("-%d:%02d", Math.abs(dd), Mee):String.format(" %d:%02d", dd, Mee);
                break;
            case 7: // Degree
                SPZodiac = String.format("%d:%02d", dd, Mee);
                break;
            case 8: // Zodiac
                SPZodiac = String.format("%02d°%s%02d'", Dee, ZodiacFont[zc][0], Mee);
                break;
        }
        return SPZodiac;
    }

    private void setCropImage() {

        // The old crop overlay is hidden before the capture so the screenshot of fragment_1 does
        // not include it; then it is shown again with the new image.
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        Bitmap bitmap = Screenshot.getInstance().takeScreenshotForView(fragment_1);
        imgZoomCrop.setImageBitmap(bitmap);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this,  "ครอปตัดภาพ", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);

    }

    private String getRetro(int angTransit) {
        String isRetro = "";
        // Flags 0, 1 and 2 map to a space and two marker characters; any other value gives an
        // empty string.
        switch (angTransit) {
            case 0:
                isRetro = " ";
                break;
            case 1:
                isRetro = "\u0e21";
                break;
            case 2:
                isRetro = "\u0e20";
                break;
        }
        return isRetro;
    }
    private String getDateTimeNow(Double TZ) {
        String sDateTime;

        // Builds a 14-digit UTC timestamp, year to second with no separators, used in share file
        // names.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        sDateTime =  String.format("%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        return sDateTime;
    }

    private void fileScanner(File files) {
        // Asks the media scanner to index the file through a file URI, so it appears in galleries.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(files);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    protected void setOrientation() {
        int currentOrientation = this.getRequestedOrientation();

        // The activity is kept in portrait, which the layout sizes assume.
        if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_back: {
                // Back from the menu first closes the crop overlay if it is showing, and finishes
                // the activity only when it is not.
                if (lyZoomCropAll.getVisibility()==View.VISIBLE) {
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                }
                else
                    finish();
            }
            return true;

            case R.id.action_crop: {
                // The crop item toggles: it closes a visible overlay, otherwise it captures a new
                // crop.
                if (lyZoomCropAll.getVisibility()==View.VISIBLE) {
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                }
                else
                    setCropImage();
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the menu's back item.
        if (lyZoomCropAll.getVisibility()==View.VISIBLE) {
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
        }
        else
            super.onBackPressed();
    }

    protected static final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;
        return new PointF(x, y);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The compass is started from both onStart and onResume when live mode is on, and stopped
        // in both onPause and onStop.
        Boolean checked = checkCompass.isChecked();
        if (!checked)
            compass.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compass.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Boolean checked = checkCompass.isChecked();
        if (!checked)
            compass.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "stop loupancompass");
        compass.stop();
    }

    private static int getQuadrant(double x, double y) {
        // Zero counts as positive, so a point on an axis falls in quadrant 1, 2 or 4.
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }
}
