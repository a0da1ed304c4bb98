/*
 * Draws a star-against-star aspect grid for a radix chart and a transit chart into a fixed
 * 1440-pixel bitmap, shown in a zoomable image view. onCreateView takes positions, texts, orbs and
 * fonts from the hosting AnalysisActivity, groups the stars by sign with setStarRasee, loads the
 * font tables and then calls plotAspectChart. plotAspectChart rebuilds the whole bitmap on every
 * call. The fields sdx (chart on the top axis) and idx (chart on the side axis) are shared by the
 * click listeners, plotAspectChart and setColorText, and the listeners change them or the checkbox
 * state before redrawing. When both axes use the same chart, cells on one side of the diagonal
 * compare that chart and cells on the other side compare the other chart, unless show-all empties
 * that half and a sign table of modality and element is drawn to the upper right instead.
 * Positions are in arc seconds, with 1296000 per full circle and 108000 per sign.
 */
package com.teltanix.thaiastrolite.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.AnalysisActivity;
import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;
import com.teltanix.thaiastrolite.TouchImageView;

/**
 * Fields below are state shared by the methods: the activity-supplied arrays are set once in
 * onCreateView, while sdx, idx and the three checkboxes are read again on every redraw.
 */
public class TabAnalysis1 extends Fragment
{
    // Constant
    public static final int COLOR_DKBLUE = Color.rgb(13, 0, 95);   // dark blue

    // Global array
    int[][] sumpusStar = new int[Global.allStar][4];    // [star][0] radix position, [star][1] transit position
    /**
     * Indices 0 and 1 hold the radix name and date text, and 2 and 3 the transit name and date;
     * checkDateEQ compares the parts of 1 and 3 before the first space.
     */
    String[] txtData = new String[4];                   // Person text data

    // Local array
    Typeface[] fonts = new Typeface[3];
    String[][] StarFont = new String[25][4];
    String[][] ZodiacFont = new String[12][3];
    /**
     * Replaced in setVariableChart and read as [star][chart], with stars numbered from 1, so row 0
     * is never drawn by this class.
     */
    String[][] StarFontThai = new String[Global.allStar][4];
    /**
     * Each entry starts as "0", and setStarRasee appends ",k" for every star k in that sign, so
     * after splitting on commas the star numbers begin at index 1.
     */
    String[][] raseeStar = new String[12][2];   // [0]=radix, [1]=transit
    /**
     * Star count per sign and chart; it picks the layout in plotElementTable and how many split
     * entries that method reads.
     */
    int[][] countRasee = new int[12][2];        // [0]=radix, [1]=transit
    /**
     * Sign index (0 to 11) of star 1 in each chart, which setHouse1 numbers as house 1.
     */
    int[] house1 = {0, 0};                      // rasee of house 1, [0]=radix, [1]=transit
    /**
     * Entries 0 and 1 are the short corner labels of the grid, and 2 and 3 the longer label drawn
     * in the show-all half grid, so chart plus 2 selects the long form.
     */
    String[] starTypeFont = {"ก", "จ", "กำเนิด", "ดวงจร"};      //  x=radix , y=transit

    // for zoom image
    TouchImageView imgZoom;
    TextView tvRadixName, tvRadixDate, tvTransitName, tvTransitDate;
    CheckBox checkReciprocal, checkBoxShowAll, checkBoxShowHouse;
    Bitmap blankBitmap;

    // aspect
    Double[] orbAspectOngsa = {8.0, 2.0, 4.0, 2.0, 6.0, 2.0, 4.0, 2.0, 8.0, 4.0, 4.0,
            2.0, 2.0, 2.0, 2.0, 1.5, 1.5};
    /**
     * Replaced in onCreateView by the activity's array; entries 0 to 16 are orbs compared directly
     * with arc-second separations, and entry 17 is read into chkMidOrb.
     */
    int[] orbAspect = new int[18];
    /**
     * aspectAngle, colorHarmo, strAspect and orbAspect are read with the same index, so they must
     * keep the same order and 17 entries. Entries 0 to 8 are the major aspects, and the reciprocal
     * colour in setAspectTable relies on that split at 9. Both 0 and 360 are listed so a
     * separation just under a full turn still matches.
     */
    int[] aspectAngle = {0, 45, 90, 135, 180, 225, 270, 315, 360,
            120, 240, 60, 300, 150, 210, 30, 330};                          // aspect angle
    /**
     * Entry i colours strAspect[i]; mirrored angles such as 45 and 315 share a colour, indices 9
     * to 12 are green and 13 to 16 pink.
     */
    int[] colorHarmo = {Color.RED, Color.BLUE, Color.BLACK, Color.BLUE, Color.RED, Color.BLUE,
            Color.BLACK, Color.BLUE, Color.RED, Color.rgb(23, 131, 37),
            Color.rgb(23, 131, 37), Color.rgb(23, 131, 37), Color.rgb(23, 131, 37),
            Color.rgb(245, 159, 236), Color.rgb(245, 159, 236), Color.rgb(245, 159, 236),
            Color.rgb(245, 159, 236)}; // aspect color
    /**
     * Mirrored angles share a letter, which matters because setAspectTable tests both directions
     * of a pair: a 90-degree gap one way is 270 the other way, so both entries match and draw the
     * same letter in the same cell.
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", // Major
            "S", "S", "T", "T", "V", "V", "U", "U",                            // Minor
    };
    /**
     * Two-digit codes in the same index order; only 0 and 360 share a code.
     */
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01",  // Major
           "10", "11", "12", "13", "14", "15", "16", "17",                                    // Minor
    };

    // input
    int header = 0, imgw = 1440, imgh = 1440 + header, imgWidth = 0;
    /**
     * activeStar is how many stars, numbered 1 to activeStar, are drawn; chkDate becomes 1 when
     * checkDateEQ finds the two date texts equal, and that turns off the reciprocal marks.
     */
    int activeStar = 0, chkMidOrb = 1, chkDate = 0;
    /**
     * cell2 is the side of a sign-table cell, and margin2 and margin3 are the table's left and top
     * offsets, enlarged in onCreateView when more stars widen the grid.
     */
    int cell2 = 115, margin2 = 600, margin3 = 100;
    int harmon = 81000;
    /**
     * sdx picks the chart on the top axis and idx the chart on the side axis; when they are equal,
     * the grid compares a chart with itself.
     */
    int sdx = 0, idx = 0;   // act the radio 0 = radix, 1 = transit
    RadioButton[] radiox = new RadioButton[2];
    RadioButton[] radioy = new RadioButton[2];

    /**
     * Getting things ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Retrieve the contents of the GUI
        View rootView = inflater.inflate(R.layout.tab_analysis1, container, false);
        // Assumes the host is an AnalysisActivity; the fields are taken from it once here, and
        // later redraws reuse them.
        AnalysisActivity parentActivity = (AnalysisActivity) getActivity();
        sumpusStar = parentActivity.arrSumpusStar();
        txtData = parentActivity.arrTxtData();
        imgWidth = parentActivity.sendImgWidth();
        activeStar = parentActivity.sendActiveStar();
        orbAspect = parentActivity.arrOrbAspect();
        fonts = parentActivity.getTypeface();

        // These lookups must come before bindButtonClick and the first plot, because both read
        // these widgets.
        radiox[0] = (RadioButton) rootView.findViewById(R.id.radio_x0);
        radiox[1] = (RadioButton) rootView.findViewById(R.id.radio_x1);
        radioy[0] = (RadioButton) rootView.findViewById(R.id.radio_y0);
        radioy[1] = (RadioButton) rootView.findViewById(R.id.radio_y1);
        tvRadixName = (TextView) rootView.findViewById(R.id.tvRadixName);
        tvRadixDate = (TextView) rootView.findViewById(R.id.tvRadixDate);
        tvTransitName = (TextView) rootView.findViewById(R.id.tvTransitName);
        tvTransitDate = (TextView) rootView.findViewById(R.id.tvTransitDate);
        imgZoom = (TouchImageView) rootView.findViewById(R.id.imgZoom);
        checkBoxShowAll = (CheckBox) rootView.findViewById(R.id.checkBoxShowAll);
        checkBoxShowHouse = (CheckBox) rootView.findViewById(R.id.checkBoxShowHouse);
        checkReciprocal = (CheckBox) rootView.findViewById(R.id.checkReciprocal);

        // Setup the contents
        tvRadixName.setText(txtData[0]);
        tvRadixDate.setText(txtData[1]);
        tvTransitName.setText(txtData[2]);
        tvTransitDate.setText(txtData[3]);
        // Computed once; a result of 1 keeps the reciprocal marks off even when that checkbox is
        // ticked.
        chkDate = checkDateEQ(txtData);
        // With 14 or more stars the grid reaches further right and down, so the sign table moves
        // from 600,100 to 720,120.
        if(activeStar > 13)
        {
            margin2 = 720;
            margin3 = 120;
        }

        // Both charts are grouped by sign before any drawing, because setElementTable reads
        // countRasee, raseeStar and house1 for whichever chart is shown; setVariableChart below
        // must likewise run before plotAspectChart so the font tables are loaded.
        setStarRasee(sumpusStar, 0);
        setStarRasee(sumpusStar, 1);

        // Create dial chart
        createDialChart(imgZoom);

        // Setup variable
        setVariableChart();

        // Plot aspect chart
        plotAspectChart(imgZoom);
        // Listeners are attached only after the first plot, so every later redraw comes from a
        // click.
        bindButtonClick();

        // The initial colours follow the starting sdx and idx of 0, which makes all four texts
        // dark gray.
        setColorText();
        return rootView;
    }

    /**
     * Handling any click on the screen.
     */
    public void bindButtonClick()
    {
        // The reciprocal marks are drawn inside setAspectTable, so toggling the box only needs a
        // full redraw.
        checkReciprocal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                plotAspectChart(imgZoom);
            }
        });
        checkBoxShowHouse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // House numbers appear only in the sign table, and that table exists only when
                // both axes use the same chart and show-all is on, so in every other state the
                // redraw is skipped.
                if(checkBoxShowAll.isChecked() && sdx == idx) plotAspectChart(imgZoom);
            }
        });
        checkBoxShowAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The redraw switches between the full grid and the half grid with the sign table.
                plotAspectChart(imgZoom);
            }
        });

        // Radio group x
        for(int i=0; i<=1; i++)
        {
            // Copies the loop index into a final local, so each listener keeps its own chart
            // number.
            final int ii = i;
            radiox[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The redraw and the text colours both depend on the new sdx, so both run
                    // here; the y group below does the same for idx.
                    sdx = ii;
                    plotAspectChart(imgZoom);
                    setColorText();
                }
            });
        }

        // Radio group y
        for(int i=0; i<=1; i++)
        {
            final int ii = i;
            radioy[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    idx = ii;
                    plotAspectChart(imgZoom);
                    setColorText();
                }
            });
        }
    }

    /**
     * Reduces primeSp modulo ngate but keeps an exact ngate as ngate and zero as zero: for ngate
     * 12, 14 gives 2, 12 gives 12 and 24 gives 0.
     */
    private int getCalAspect(int primeSp, int ngate)
    {
        int value = 0;
        if(primeSp == 0) value = 0;
        else if(primeSp != ngate) value = primeSp %ngate;
        else value = primeSp;
        return value;
    }

    /**
     * Set radix and transit text color.
     */
    private void setColorText()
    {
        // When the axes differ, the top chart's texts are red and the side chart's texts blue,
        // matching the red top and blue side star labels in plotAspectChart; when the axes match,
        // all four texts are gray.
        if(sdx != idx)
        {
            if(sdx == 0)
            {
                tvRadixName.setTextColor(Color.RED);
                tvRadixDate.setTextColor(Color.RED);
                tvTransitName.setTextColor(Color.BLUE);
                tvTransitDate.setTextColor(Color.BLUE);
            }
            else if(sdx == 1)
            {
                tvRadixName.setTextColor(Color.BLUE);
                tvRadixDate.setTextColor(Color.BLUE);
                tvTransitName.setTextColor(Color.RED);
                tvTransitDate.setTextColor(Color.RED);
            }
        }
        else
        {
            tvRadixName.setTextColor(Color.DKGRAY);
            tvRadixDate.setTextColor(Color.DKGRAY);
            tvTransitName.setTextColor(Color.DKGRAY);
            tvTransitDate.setTextColor(Color.DKGRAY);
        }
    }

    /**
     * Setup the variable.
     */
    private void setVariableChart()
    {
        // The font tables come from Global; StarFontThai supplies the star glyphs and ZodiacFont
        // the sign glyphs used by the drawing methods.
        StarFont = Global.arrStarFont();
        ZodiacFont = Global.arrZodiacFont();
        StarFontThai = Global.arrStarFontThai();
        // Takes the entry after the 17 aspect orbs.
        chkMidOrb = orbAspect[17];
    }

    /**
     * Create a dial chart.
     */
    private void createDialChart(TouchImageView imgv)
    {
        int w = imgWidth;
        // Makes the image view a square of the width the activity supplied. Fewer than 13 stars
        // start at zoom 1.3 and 13 or 14 stars at 1.07, since a smaller grid fills less of the
        // fixed bitmap; 15 or more keep the view's own zoom.
        imgv.setLayoutParams(new LinearLayout.LayoutParams(w, w));

        // Set the zoom images
        if(activeStar < 13) imgv.setZoom((float) 1.3);
        else if(activeStar < 15) imgv.setZoom((float) 1.07);
    }

    /**
     * Plot the astro-data to the chart.
     */
    private void plotAspectChart(TouchImageView imgv)
    {
        // A new bitmap is made on every call, so each redraw starts blank and nothing from an
        // earlier state stays on screen.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(blankBitmap);

        Paint pt = new Paint();

        // Transit grid
        pt.setTypeface(fonts[0]);
        // The first colour, stroke and style settings are overwritten by the lines after them, so
        // the header cells are drawn in the near-white gray set last.
        pt.setColor(Color.LTGRAY);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);
        pt.setTextSize(102);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(Color.rgb(240, 240, 240));

        // Star index i has its column header at x 116+85i and its row header at y 199+85i; the
        // fonts[0] glyph is drawn in near-white gray behind each of those cells.
        for(int i=0; i<activeStar; i++)
        {
            // The top header is left plain only in the same-chart show-all view, whose top row is
            // not part of the half grid.
            if((sdx == idx && !checkBoxShowAll.isChecked()) || sdx != idx)
                myCanvas.drawText(String.valueOf(Character.toChars(95)), 116+(i*85), 114, pt);

            // The row headers are always drawn, because the side labels appear in every view.
            myCanvas.drawText(String.valueOf(Character.toChars(95)), 31, 199+(i*85), pt);
        }
        // Diagonal cells, column i against row i.
        for(int i=0; i<activeStar; i++)
        {
            myCanvas.drawText(String.valueOf(Character.toChars(95)), 116+(i*85), 199+(i*85), pt);
        }

        pt.setColor(Color.rgb(190, 190, 190));  // Line grid as gray

        // Same chart with show-all: only the half below the diagonal gets grid lines, which leaves
        // the upper right free for the sign table.
        if(sdx == idx && checkBoxShowAll.isChecked())
        {
            // Horizontal line i runs from the left edge to one cell past column i, giving a
            // staircase; the last line, at the bottom, stops at column i.
            for(int i=1; i<=activeStar+1; i++)
            {
                if(i == activeStar+1)
                    myCanvas.drawLine(30, 30+(i*85),  30+(i*85),   30+(i*85), pt);
                else
                    myCanvas.drawLine(30, 30+(i*85),  30+((i*85)+85),   30+(i*85), pt);

                // Vertical line i starts one cell above row i to close that step of the staircase;
                // the first starts at 115 because the top row is absent here.
                if(i == 1)
                {
                    myCanvas.drawLine(30 + (i*85), 30 + (i*85), 30 + (i*85), 30 + ((activeStar+1)*85), pt);
                }
                else
                {
                    myCanvas.drawLine(30 + (i*85), 30 + ((i*85)-85), 30 + (i*85), 30 + ((activeStar+1)*85), pt);
                }
            }
            // Left border, which also starts below the absent top row.
            myCanvas.drawLine(30,  115,  30, 30+((activeStar+1)*85), pt);
            pt.setTypeface(fonts[1]);
            pt.setTextSize(40);
            pt.setStrokeWidth(2);
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(Color.DKGRAY);
            // The long label of the shown chart goes in the corner.
            myCanvas.drawText(starTypeFont[sdx+2], 55, 100, pt);
            pt.setTypeface(fonts[0]);
            setElementTable(myCanvas, pt, sdx);
        }
        else
        {
            // Full square grid of activeStar+2 lines each way, header row and header column
            // included.
            for(int i=0; i<=activeStar+1; i++)
            {
                myCanvas.drawLine(30+(i*85), 30, 30+(i*85), (((activeStar+2)*85)-60)+4, pt);
                myCanvas.drawLine(30, 30+(i*85), (((activeStar+2)*85)-60)+4, 30+(i*85), pt);
            }
            pt.setTypeface(fonts[1]);
            pt.setTextSize(40);
            pt.setStrokeWidth(2);
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(Color.DKGRAY);
            if(sdx == idx)
            {
                // Same chart: a diagonal across the whole grid divides the two halves, and the
                // corner labels name the other chart on top and this chart at the side.
                myCanvas.drawLine(30, 30, 30+(85*(activeStar+1)), 30+(85*(activeStar+1)), pt);
                myCanvas.drawText(starTypeFont[(sdx+1)%2], 85, 75, pt);
                myCanvas.drawText(starTypeFont[sdx],  50, 105, pt);
            }
            else
            {
                // Different charts: only the corner cell gets a diagonal, with the top chart's
                // label above it and the side chart's label below it.
                myCanvas.drawLine(30, 30, 115, 115, pt);
                myCanvas.drawText(starTypeFont[sdx], 85, 75, pt);
                myCanvas.drawText(starTypeFont[idx], 50, 105, pt);
            }
            pt.setTypeface(fonts[0]);
        }

        // Plot star
        pt.setTextSize(54);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);
        // The diagonal star glyphs use the side chart: gray when a chart faces itself, white
        // otherwise.
        if(sdx == idx)
        {
            pt.setColor(Color.DKGRAY);
        }
        else pt.setColor(Color.WHITE);

        for(int i=0; i<activeStar; i++)
        {
            myCanvas.drawText(StarFontThai[i+1][idx], 135+(i*85), 175+(i*85), pt);
        }


        pt.setTextSize(54);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);
        if(sdx == idx)
        {
            // In the same-chart view the top labels name the other chart's stars, whose aspects
            // fill the upper half; show-all hides these labels together with that half.
            if(!checkBoxShowAll.isChecked())
            {
                pt.setColor(Color.RED);
                for(int i=0; i<activeStar; i++)
                    myCanvas.drawText(StarFontThai[i + 1][(sdx + 1) % 2], 135 + (i * 85), 90, pt);
            }
            // The side labels name the stars of sdx, which equals idx in this branch.
            pt.setColor(Color.BLUE);
            for(int i=0; i<activeStar; i++)
                myCanvas.drawText(StarFontThai[i + 1][sdx], 50, 175 + (i * 85), pt);
        }
        else
        {
            // Different charts: red top labels for sdx and blue side labels for idx, the same
            // colours setColorText gives the two name rows.
            pt.setColor(Color.RED);
            for(int i=0; i<activeStar; i++)
                myCanvas.drawText(StarFontThai[i + 1][sdx], 135 + (i * 85), 90, pt);
            pt.setColor(Color.BLUE);
            for(int i=0; i<activeStar; i++)
                myCanvas.drawText(StarFontThai[i + 1][idx], 50, 175 + (i * 85), pt);
        }

        // Margin 2
        setAspectTable(sdx, idx, myCanvas, pt);

        // The finished bitmap replaces the view's image; setAspectTable ran just before this and
        // drew the aspect cells over the grid.
        imgv.setImageBitmap(blankBitmap);
    }

    /**
     * Set the element table.
     */
    private void setElementTable(Canvas cv, Paint pt, int chart)
    {
        // Four vertical lines bound three sign columns (col 1 to 3), each cell2 wide, across four
        // rows starting at margin3.
        for(int i=1; i<=4; i++)
            cv.drawLine(margin2+(i*cell2), margin3, margin2+(i*cell2), margin3+(cell2*4), pt);
        for(int i=0; i<=4; i++)
            cv.drawLine(margin2+cell2, margin3+(i*cell2), margin2+(cell2*4), margin3+(i*cell2), pt);

        // Element text
        pt.setTypeface(fonts[1]);
        pt.setTextSize(40);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(Color.DKGRAY);
        // The three column headings are the Thai names of the modalities, and the four row
        // headings, drawn 65 px left of the table, are the Thai names of the elements.
        cv.drawText("จร", margin2+cell2+38, margin3-20, pt);
        cv.drawText("สถิร", margin2+(cell2*2)+20, margin3-20, pt);
        cv.drawText("อุภย", margin2+(cell2*3)+20, margin3-20, pt);

        // Bath text
        cv.drawText("ไฟ", margin2+cell2-65, margin3+cell2-40, pt);
        cv.drawText("ดิน", margin2+cell2-65, margin3+(cell2*2)-40, pt);
        cv.drawText("ลม", margin2+cell2-65, margin3+(cell2*3)-40, pt);
        cv.drawText("น้ำ", margin2+cell2-65, margin3+(cell2*4)-40, pt);

        // Zodiac signs
        pt.setTypeface(fonts[0]);
        pt.setColor(Color.argb(200, 255, 100, 100));
        pt.setTextSize(34);
        pt.setStyle(Paint.Style.FILL);

        // Column col holds the signs whose index modulo 3 is col-1, and row r holds those whose
        // index modulo 4 is r; sign 9, for example, sits in column 1, row 1. plotHouse and the
        // plotElementTable calls below use the same placement.
        cv.drawText(ZodiacFont[0][0], margin2+cell2+75, margin3+105, pt);
        cv.drawText(ZodiacFont[4][0], margin2+(cell2*2)+75, margin3+105, pt);
        cv.drawText(ZodiacFont[8][0], margin2+(cell2*3)+75, margin3+105, pt);

        cv.drawText(ZodiacFont[9][0], margin2+cell2+75, margin3+cell2+105, pt);
        cv.drawText(ZodiacFont[1][0], margin2+(cell2*2)+75, margin3+cell2+105, pt);
        cv.drawText(ZodiacFont[5][0], margin2+(cell2*3)+75, margin3+cell2+105, pt);

        cv.drawText(ZodiacFont[6][0], margin2+cell2+75, margin3+(cell2*2)+105, pt);
        cv.drawText(ZodiacFont[10][0], margin2+(cell2*2)+75, margin3+(cell2*2)+105, pt);
        cv.drawText(ZodiacFont[2][0], margin2+(cell2*3)+75, margin3+(cell2*2)+105, pt);

        cv.drawText(ZodiacFont[3][0], margin2+cell2+75, margin3+(cell2*3)+105, pt);
        cv.drawText(ZodiacFont[7][0], margin2+(cell2*2)+75, margin3+(cell2*3)+105, pt);
        cv.drawText(ZodiacFont[11][0], margin2+(cell2*3)+75, margin3+(cell2*3)+105, pt);

        pt.setTextSize(26);
        pt.setStyle(Paint.Style.FILL);
        pt.setStrokeWidth(2);
        // The radix chart is numbered from the radix first house in green, and so is the transit
        // chart when the house box is ticked; otherwise the transit first house is used, in blue.
        if(sdx == 0 || checkBoxShowHouse.isChecked())
        {
            pt.setColor(Color.argb(255, 0, 150, 80));
            plotHouse(cv, pt, house1[0]);
        }
        else
        {
            pt.setColor(Color.argb(255, 0, 50, 240));
            plotHouse(cv, pt, house1[1]);
        }

        // Plot star position
        pt.setColor(Color.DKGRAY);
        pt.setTextSize(40);
        pt.setStyle(Paint.Style.FILL);

        // The arguments are sign, chart, column and row, placed as for the sign glyphs above.
        plotElementTable(cv, pt, 0, chart, 1, 0);
        plotElementTable(cv, pt, 9, chart, 1, 1);
        plotElementTable(cv, pt, 6, chart, 1, 2);
        plotElementTable(cv, pt, 3, chart, 1, 3);

        plotElementTable(cv, pt, 4, chart, 2, 0);
        plotElementTable(cv, pt, 1, chart, 2, 1);
        plotElementTable(cv, pt, 10, chart, 2, 2);
        plotElementTable(cv, pt, 7, chart, 2, 3);

        plotElementTable(cv, pt, 8, chart, 3, 0);
        plotElementTable(cv, pt, 5, chart, 3, 1);
        plotElementTable(cv, pt, 2, chart, 3, 2);
        plotElementTable(cv, pt, 11, chart, 3, 3);
    }

    /**
     * Plot house.
     */
    private void plotHouse(Canvas cv, Paint pt, int firstHouseSign)
    {
        // Puts each sign's house number at the left of its cell, 5 px in, in the same cell
        // positions setElementTable uses.
        cv.drawText(setHouse1(0, firstHouseSign), margin2+cell2+5, margin3+105, pt);
        cv.drawText(setHouse1(4, firstHouseSign), margin2+(cell2*2)+5, margin3+105, pt);
        cv.drawText(setHouse1(8, firstHouseSign), margin2+(cell2*3)+5, margin3+105, pt);

        cv.drawText(setHouse1(9, firstHouseSign), margin2+cell2+5, margin3+cell2+105, pt);
        cv.drawText(setHouse1(1, firstHouseSign), margin2+(cell2*2)+5, margin3+cell2+105, pt);
        cv.drawText(setHouse1(5, firstHouseSign), margin2+(cell2*3)+5, margin3+cell2+105, pt);

        cv.drawText(setHouse1(6, firstHouseSign), margin2+cell2+5, margin3+(cell2*2)+105, pt);
        cv.drawText(setHouse1(10, firstHouseSign), margin2+(cell2*2)+5, margin3+(cell2*2)+105, pt);
        cv.drawText(setHouse1(2, firstHouseSign), margin2+(cell2*3)+5, margin3+(cell2*2)+105, pt);

        cv.drawText(setHouse1(3, firstHouseSign), margin2+cell2+5, margin3+(cell2*3)+105, pt);
        cv.drawText(setHouse1(7, firstHouseSign), margin2+(cell2*2)+5, margin3+(cell2*3)+105, pt);
        cv.drawText(setHouse1(11, firstHouseSign), margin2+(cell2*3)+5, margin3+(cell2*3)+105, pt);
    }

    /**
     * Setup house text.
     */
    private String setHouse1(int sign, int firstHouseSign)
    {
        // Counts houses with firstHouseSign as house 1 and wraps: with firstHouseSign 3, sign 3
        // gives 1, and sign 1 gives -1, which is shown as 11.
        int v = sign + 1 - firstHouseSign;
        return String.valueOf(v <= 0 ? v+12 : v);
    }

    /**
     * Plot element table.
     */
    private void plotElementTable(Canvas cv, Paint pt, int sign, int chart, int col, int row)
    {
        // Draws the star glyphs of one sign in one chart inside cell col,row, on up to three
        // lines; a sign with no stars draws nothing.
        if(countRasee[sign][chart] > 0)
        {
            // tmp[0] is the "0" seed from setStarRasee, so star numbers are read from index 1.
            String[] tmp = raseeStar[sign][chart].split(",");
            // Up to three stars share one line at y+70, and the line starts further left as the
            // count grows (x+40, +25, +10).
            if(countRasee[sign][chart] == 1)
            {
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart], margin2 + (cell2 * col) + 40, margin3 + (cell2 * row) + 70, pt);
            }
            else if(countRasee[sign][chart] == 2)
            {
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart], margin2 + (cell2 * col) + 25, margin3 + (cell2 * row) + 70, pt);
            }
            else if(countRasee[sign][chart] == 3)
            {
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart] + StarFontThai[Integer.parseInt(tmp[3])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 70, pt);
            }
            else if(countRasee[sign][chart] == 4)
            {
                // Four to six stars use two lines at y+50 and y+90, with three stars on the first
                // line when there are five or six.
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart], margin2 + (cell2 * col) + 25, margin3 + (cell2 * row) + 50, pt);
                cv.drawText(StarFontThai[Integer.parseInt(tmp[3])][chart] + StarFontThai[Integer.parseInt(tmp[4])][chart], margin2 + (cell2 * col) + 25, margin3 + (cell2 * row) + 90, pt);
            }
            else if(countRasee[sign][chart] == 5)
            {
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart] + StarFontThai[Integer.parseInt(tmp[3])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 50, pt);
                cv.drawText(StarFontThai[Integer.parseInt(tmp[4])][chart] + StarFontThai[Integer.parseInt(tmp[5])][chart], margin2 + (cell2 * col) + 25, margin3 + (cell2 * row) + 90, pt);
            }
            else if(countRasee[sign][chart] == 6)
            {
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart] + StarFontThai[Integer.parseInt(tmp[3])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 50, pt);
                cv.drawText(StarFontThai[Integer.parseInt(tmp[4])][chart] + StarFontThai[Integer.parseInt(tmp[5])][chart] + StarFontThai[Integer.parseInt(tmp[6])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 90, pt);
            }
            else if(countRasee[sign][chart] > 6)
            {
                // Seven or more stars use three lines at y+35, +75 and +105; the third line shows
                // star 7 alone or stars 7 and 8, so only the first eight split entries are drawn.
                cv.drawText(StarFontThai[Integer.parseInt(tmp[1])][chart] + StarFontThai[Integer.parseInt(tmp[2])][chart] + StarFontThai[Integer.parseInt(tmp[3])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 35, pt);
                cv.drawText(StarFontThai[Integer.parseInt(tmp[4])][chart] + StarFontThai[Integer.parseInt(tmp[5])][chart] + StarFontThai[Integer.parseInt(tmp[6])][chart], margin2 + (cell2 * col) + 10, margin3 + (cell2 * row) + 75, pt);

                if(countRasee[sign][chart] == 7)
                {
                    cv.drawText(StarFontThai[Integer.parseInt(tmp[7])][chart], margin2 + (cell2 * col) + 40, margin3 + (cell2 * row) + 105, pt);
                }
                else
                {
                    cv.drawText(StarFontThai[Integer.parseInt(tmp[7])][chart] + StarFontThai[Integer.parseInt(tmp[8])][chart], margin2 + (cell2 * col) + 25, margin3 + (cell2 * row) + 105, pt);
                }
            }
        }
    }

    /**
     * Calculate and setup aspects.
     */
    private void setAspectTable(int topChart, int sideChart, Canvas cv, Paint pt)
    {
        // Checks every star pair against all 17 aspect angles and draws each match as a letter in
        // the cell of column s and row s2, with its orb beneath and, when enabled, a reciprocal
        // mark drawn first behind it.
        pt.setTextSize(64);
        pt.setStrokeWidth(2);
        pt.setStyle(Paint.Style.FILL);

        int orb = 0, starSp = 0, sumpusNo = 0, mark = 0, color = 0;
        // Aspects are tried in index order, so if two aspects match one pair, both letters land in
        // the same cell and the later index is drawn last.
        for(int i = 0; i<=16; i++)
        {
            // Aspect angle in arc seconds
            int a2 = aspectAngle[i]*3600;
            for(int s = 1; s<=activeStar; s++)
            {
                for(int s2 = 1; s2<=activeStar; s2++)
                {
                    // Skip a star against itself in the same chart
                    if((topChart != sideChart) || (s != s2))
                    {
                        // Skip star 15 against itself
                        if((s != s2) || (s != 15))
                        {
                            // Same chart on both axes
                            if(topChart == sideChart)
                            {
                                // ถ้า s น้อยกว่า s2
                                if(s < s2)
                                {
                                    // Below the diagonal (s before s2) both stars come from the
                                    // top chart; mark records the chart of s and color the chart
                                    // of s2, for the reciprocal test.
                                    starSp = sumpusStar[s][topChart];
                                    sumpusNo = sumpusStar[s2][topChart];
                                    mark = topChart;
                                    color = topChart;
                                }
                                // Lower half uses the other chart
                                else if(s > s2)
                                {
                                    // Above the diagonal both stars come from the other chart, and
                                    // show-all leaves this half empty.
                                    if(checkBoxShowAll.isChecked()) continue;
                                    starSp = sumpusStar[s][(topChart+1)%2];
                                    sumpusNo = sumpusStar[s2][(topChart+1)%2];
                                    mark = (topChart+1)%2;
                                    color = (topChart+1)%2;
                                }
                                else continue;
                            }
                            // Different charts on the axes
                            else if(topChart != sideChart)
                            {
                                // Different charts: the column star comes from the top chart and
                                // the row star from the side chart, so the diagonal compares a
                                // star with its own place in the other chart, except star 15,
                                // which is skipped above.
                                starSp = sumpusStar[s][topChart];
                                sumpusNo = sumpusStar[s2][sideChart];
                                mark = topChart;
                                color = sideChart;
                            }
                            else continue;

                            // Get current orb
                            int ng = (sumpusNo%1296000) - (starSp%1296000);
                            // ng is the gap from starSp forward to sumpusNo and ng2 the same gap
                            // measured the other way, both in 0 to 1295999; for starSp 36000 (10
                            // degrees) and sumpusNo 360000 (100 degrees), ng is 324000 (90
                            // degrees) and ng2 972000 (270 degrees).
                            if(ng < 0) ng += 1296000;
                            int ng2 = (starSp%1296000) - (sumpusNo%1296000);
                            if(ng2 < 0) ng2 += 1296000;

                            // If getting aspect angle
                            if(ng >= (a2-orbAspect[i]) && ng <= (a2+orbAspect[i]) ||
                                    ng2 >= (a2- orbAspect[i]) && ng2 <= (a2+ orbAspect[i]))
                            {
                                // Set input
                                if(ng >= (a2-orbAspect[i]) && ng <= (a2+ orbAspect[i]))
                                {
                                    // The orb is the signed distance of the matched gap from the
                                    // exact angle, made positive below; ng is used when both
                                    // directions match.
                                    orb = getCalOrb(ng, a2);
                                }
                                else orb = getCalOrb(ng2, a2); // get current orb

                                // Apply orb direction
                                orb = Math.abs(orb);

                                // Aspect transpose
                                if(chkDate == 0 && checkReciprocal.isChecked())
                                {
                                    // The reciprocal check requires the two dates to differ; 99
                                    // means no aspect, the value getAspectSumpus returns when
                                    // nothing matches.
                                    int tpose = 99;
                                    // Moves each star to the other chart: a radix pair is
                                    // rechecked with transit positions, a transit pair with radix
                                    // positions, and a mixed pair with the charts of both stars
                                    // swapped; a star against itself in the other chart gets no
                                    // mark.
                                    if(mark == color && mark == 0) // radix กับ radix
                                    {
                                        tpose = getAspectSumpus(sumpusStar[s][1], sumpusStar[s2][1], 0);
                                    }
                                    else if(mark == color && mark == 1) // ตรงข้าม
                                    {
                                        tpose = getAspectSumpus(sumpusStar[s][0], sumpusStar[s2][0], 0);
                                    }
                                    else if((mark != color) && (mark == 0) && (s != s2)) // radix กับ transit
                                    {
                                        tpose = getAspectSumpus(sumpusStar[s][1], sumpusStar[s2][0], 0);
                                    }
                                    else if((mark != color) && (mark == 1) && (s != s2)) // ตรงข้าม
                                    {
                                        tpose = getAspectSumpus(sumpusStar[s][0], sumpusStar[s2][1], 0);
                                    }

                                    if(tpose != 99)
                                    {
                                        String tDirection = "";
                                        pt.setTextSize(110);
                                        pt.setStrokeWidth(1);
                                        // Both major (index under 9) or both minor gives pink,
                                        // otherwise cyan; since mirrored angles fall on the same
                                        // side of 9, the direction getAspectSumpus measures does
                                        // not change the class.
                                        if((tpose < 9) && (i < 9) || (tpose >= 9) && (i >= 9))
                                        {
                                            pt.setColor(Color.argb(200, 255, 100, 150));
                                            tDirection = String.valueOf(Character.toChars(126));
                                        }
                                        else
                                        {
                                            pt.setColor(Color.argb(200, 0, 200, 240));
                                            tDirection = String.valueOf(Character.toChars(126));
                                        }
                                        // Drawn before the aspect letter, so the letter sits on
                                        // top of it.
                                        cv.drawText(tDirection, 114+((s-1)*85), 201+((s2-1)*85), pt);
                                    }
                                }

                                // Show aspect and orb
                                pt.setStrokeWidth(2);
                                // The letter goes near the cell's centre, then the orb in degrees
                                // and minutes in smaller gray text; an orb of 5400 arc seconds
                                // prints " 1:30".
                                pt.setColor(colorHarmo[i]);
                                pt.setTextSize(58);
                                cv.drawText(strAspect[i], 139+((s-1)*85), 167+((s2-1)*85), pt);
                                pt.setTextSize(28);
                                pt.setColor(Color.DKGRAY);
                                cv.drawText(sp2Zodiac(orb, 6), 113+((s-1)*85), 187+((s2-1)*85), pt);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns {aspect index, signed orb} for the gap from sp2 forward to sp1, or {99, 9999999}
     * when nothing matches; a nonzero signal halves each orb with integer division, so an orb of 3
     * becomes 1.
     */
    private int[] calAspectSumpus(int sp1, int sp2, int signal)
    {
        int value = 0, no2 = 0, orb = 0;
        int[] result = {99, 9999999};

        // The last matching aspect wins
        for(int i=0; i<=16; i++)
        {
            int aspect = aspectAngle[i]*3600;
            no2 = (sp1 % 1296000) - (sp2 % 1296000);
            if(no2 < 0) no2 += 1296000;

            if(signal == 0) value = orbAspect[i];
            else value = orbAspect[i]/2;

            // Later matches overwrite earlier ones, so when orbs overlap the highest matching
            // index is returned.
            if(no2 >= (aspect-value) && no2 <= (aspect+value))
            {
                orb = getCalOrb(no2, aspect);
                result[0] = i;
                result[1] = orb;
            }
        }

        return result;
    }

    /**
     * Calculate aspect.
     */
    private int getAspectSumpus(int s, int s2, int signal)
    {
        // Same test as calAspectSumpus, but returns only the index, or 99 when no aspect matches;
        // setAspectTable uses it to classify the reciprocal pair.
        int value = 0, no2 = 0;
        int[] result = {99, 9999999};

        // The last matching aspect wins
        for(int i=0; i<=16; i++)
        {
            int aspect = aspectAngle[i]*3600;
            // The gap from s2 forward to s, in 0 to 1295999 when both positions are non-negative.
            no2 = (s % 1296000) - (s2 % 1296000);
            if(no2 < 0) no2 += 1296000;

            if(signal == 0) value = orbAspect[i];
            else value = orbAspect[i]/2;

            if(no2 >= (aspect-value) && no2 <= (aspect+value))
            {
                result[0] = i;
            }
        }

        return result[0];
    }

    /**
     * Converting SP format to an house and degree.
     */
    private String sp2Zodiac(int sp, int choice)
    {
        // Splits arc seconds into a sign (0 to 11), the degree within that sign, minutes and
        // seconds, then formats them by choice; this class calls only choice 6, for orbs, and an
        // unlisted choice returns an empty string.
        String zfont = "";
        // Values between one and two full turns are brought into range; the sign index is wrapped
        // again below.
        if(sp >= 1296000) sp -= 1296000;
        int degree = sp/3600;
        int rasee = (degree/30);
        degree = degree%30;

        // Minutes are what remains after whole degrees: for 5400, 5400/3600 is 1 degree and
        // 1800/60 is 30 minutes.
        int min = sp%3600/60;
        int minR = Math.abs(Math.round(min));
        min = Math.abs(min);
        int sec = Math.abs(sp%60);
        if(rasee >= 12) rasee -=12;

        switch(choice)
        {
            case 1: //0,00:00:00
                zfont = String.format("%s%02d:%02d:%02d", ZodiacFont[rasee][0], degree, min, sec);
                break;
            case 2: //0,00:00
                zfont = String.format("%2d:%3s %02d:%02d", rasee, ZodiacFont[rasee][1], degree, minR);
                break;
            case 3: //0,00:00:00
                zfont = String.format("%2d:%2s %02d:%02d:%02d", rasee, ZodiacFont[rasee][2], degree, min, sec);
                break;
            case 4: //00:00:00
                zfont = String.format("%d:%02d:%02d", (sp/3600), min, sec);
                break;
            case 5: //00:00
                zfont = String.format("%3d:%02d", (sp/3600), minR);
                break;
            case 6: //-0:00
                // Negative input prints a minus sign and the magnitude of the whole degrees; other
                // input gets a leading space, so both forms have the same width.
                if(sp < 0) zfont = String.format("-%d:%02d", Math.abs((sp/3600)), minR);
                else zfont = String.format(" %d:%02d", (sp/3600), minR);
                break;
            case 7: //0:00 disc format no zodiac
                zfont = String.format("%d:%02d", (sp/3600), minR);
                break;
            case 8: //00X:00 disc format
                zfont = String.format("%02d°%s%02d'", degree, ZodiacFont[rasee][0], minR);
                break;
            case 9: //0:00 disc format no zodiac
                zfont = String.format("%d:%02d", Math.abs((sp/3600)), minR);
                break;
            case 10: //00X:00' disc format
                zfont = String.format("%02d°%s%02d'", degree, ZodiacFont[rasee][4], minR);
                break;
            default:
                break;
        }
        return zfont;
    }

    /**
     * Same the radix and transit's date.
     *
     * @return 1 or 0
     */
    private int checkDateEQ(String[] s)
    {
        // Returns 1 when the two date texts agree up to their first space and 0 otherwise; a text
        // with no space is compared whole.
        int value = 0;
        // Radix
        String[] tmpR = s[1].split(" ");
        // Transit
        String[] tmpT = s[3].split(" ");

        if(tmpR[0].equals(tmpT[0])) value = 1;
        else value = 0;
        return value;
    }

    /**
     * Get rasee.
     */
    private int sp2Rasee(int sp)
    {
        // One sign is 30 degrees, or 108000 arc seconds, so 200000 gives sign 1; positions must
        // lie in 0 to 1295999 for the result to index the 12-sign arrays.
        return sp/108000;
    }

    /**
     * Celestial at rasee.
     */
    private void setStarRasee(int[][] arrStar, int chart)
    {
        // Clears one chart's sign lists before refilling them, so calling this again does not
        // double the entries; after the loop, the sign of star 1 becomes house 1 of this chart.
        for(int k=0; k<=11; k++)
        {
            raseeStar[k][chart] = "0";
            countRasee[k][chart] = 0;
        }
        int nRasee = 0;
        for(int k=1; k<=activeStar; k++)
        {
            // For stars 2 and 5 in sign 3, this leaves raseeStar[3] as "0,2,5" and countRasee[3]
            // as 2.
            nRasee = sp2Rasee(arrStar[k][chart]);
            countRasee[nRasee][chart] += 1;
            raseeStar[nRasee][chart] += ","+k;
        }
        // Setup houses 1 in chart
        house1[chart] = sp2Rasee(arrStar[1][chart]);
    }

    /**
     * Calculate orb or flow of aspect.
     */
    private int getCalOrb(int ng, int a2)
    {
        // Signed distance from the exact angle a2: positive past it, negative short of it; ng
        // 326000 against a2 324000 gives 2000.
        if(ng >= a2)
            return ng-a2;
        else
            return -(a2-ng); // a>ng
    }

}
