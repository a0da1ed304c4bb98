/*
 * Builds a tab that shows the second set of chart data (slot 1 of the activity's two-slot arrays)
 * as a text block plus two bitmap tables: a narrow column of star glyphs and a wide grid of each
 * star's sign, position and per-star texts. All input is pulled once from the hosting activity,
 * which must implement FormulaListing, in onCreateView. That method then computes the moon-based
 * house tables, sizes the two ImageViews, applies setVariableChart's adjustments and draws both
 * tables. Both bitmaps use 85 px rows with a header row 0, so row n of the glyph column lines up
 * with row n of the grid.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.FormulaListing;
import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;

/**
 * Keeps the fetched chart data in fields so the drawing methods can read it without parameters;
 * onCreateView fills them anew each time the view is built.
 */
public class TabThaiAnalysis_4 extends Fragment {
    public static final int COLOR_DKBLUE = Color.rgb(13, 0, 95);

    ImageView imgZoom, imgHeader;
    TextView tvRadixName, tvRadixDate, tvTransitName, tvTransitDate;

    /**
     * imgw by imgh (2880 by 1440) is the grid bitmap, 2:1 like the imgZoom layout of imgWidth * 2
     * by imgWidth; sep is 0, so subtracting it changes nothing.
     */
    int header = 0, sep = 0, imgw = 2880, imgh = 1440;
    int imgw2 = 165;
    int imgWidth = 0, activeStar = 0, chkNodeKaset = 1;
    /**
     * Each slot is replaced by the activity's arrays; only slot 1 is shown.
     */
    int[] korsor = new int[2], jorsor = new int[2];
    Double[] julianday = new Double[2];
    /**
     * Row is a star index, and rows from 2 are drawn; column idx feeds Global.sp2Ongsa, while
     * sumpusStar[2][2] fixes the moon's sign.
     */
    int[][] sumpusStar = new int[Global.allStar][6];
    String[] txtData = new String[8];
    Typeface[] fonts = new Typeface[3];
    /**
     * Only column idx is filled. thaiRaseeHouse maps a sign index to its house number 1..12,
     * counted from the moon's sign.
     */
    int[][] thaiHouse = new int[14][8], thaiRaseeHouse = new int[14][8];
    String[][] ZodiacFont = Global.arrZodiacFont(), StarFontThai = Global.arrStarFontThai();
    String[] strThaiHouse = Global.strThaiHouse;
    /**
     * arrCol holds grid column widths; summing entries 1..15 gives borders at 0, 220, 375, 470,
     * 565, 635, 865, 1120, 1230, 1340, 1640, 1890, 2240, 2500 and 2830, and the last equals imgw -
     * 50, where the row lines end.
     */
    int[] kaset = Global.kaset, arrCol = new int[]{0, 0, 220, 155, 95, 95, 70, 230, 255, 110, 110, 300, 250, 350, 260, 330};
    int idx = 3;  //index เรือนฟ้า

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_thai_1, container, false);
        // Throws ClassCastException if the host activity does not implement FormulaListing.
        FormulaListing formulaListing   = (FormulaListing) getActivity();
        sumpusStar = formulaListing.arrSumpusStar();
        txtData = formulaListing.arrTxtData();
        imgWidth = formulaListing.sendImgWidth();
        activeStar = formulaListing.sendActiveStar();
        chkNodeKaset = formulaListing.sendChkNodeKaset();
        korsor = formulaListing.arrKorSor();
        jorsor = formulaListing.arrJorSor();
        julianday = formulaListing.arrJulianday();
        fonts = formulaListing.getTypeface();

        tvRadixName     = view.findViewById(R.id.tvRadixName);
        tvRadixDate     = view.findViewById(R.id.tvRadixDate);
        tvTransitName   = view.findViewById(R.id.tvTransitName);
        tvTransitDate   = view.findViewById(R.id.tvTransitDate);
        imgZoom         = view.findViewById(R.id.imgZoom);
        imgHeader       = view.findViewById(R.id.imgHeader);

        // INVISIBLE keeps the hidden radix labels' space in the layout; only the transit labels
        // carry text.
        tvRadixName.setVisibility(View.INVISIBLE);
        tvRadixDate.setVisibility(View.INVISIBLE);
        tvTransitName.setText(txtData[2]);
        String text = "";
        // String.format uses the default locale, so the Julian day's decimal mark follows the
        // device; 2460000.5 prints as 2460000.5000.
        text += txtData[3] + "\n" + txtData[6] + "  " + txtData[7];
        text += "\nจศ." + jorsor[1] + "   คศ." + korsor[1];
        text += "\nหรคุณจูเลียน " + String.format("%.4f", julianday[1]);
        tvTransitDate.setText(text);

        // setThaiHouse must run before plotAspectChart, which reads thaiRaseeHouse, and
        // setVariableChart before both plots, since its cap on activeStar sets how many rows they
        // draw.
        setThaiHouse();
        createDialChart(imgZoom, imgHeader);
        setVariableChart();
        plotHeaderChart(imgHeader);
        plotAspectChart(imgZoom);

        kaset[10] = 8; // Global.kaset: Aquarius is Rahu's again for its other readers
        return view;
    }

    /**
     * Called by onCreateView after the views are sized and before either table is drawn.
     */
    public void setVariableChart() {
        // kaset holds the same array as Global.kaset; onCreateView sets it back once the tables
        // are drawn.
        if (chkNodeKaset == 0) kaset[10] = 7;

        // With at most 13, each table has at most 12 star rows and its grid ends by y = 1105,
        // inside the 1440 px bitmaps.
        if (activeStar >= 14) activeStar = 13;
    }

    private void createDialChart(ImageView imgZoom, ImageView imgHeader) {
        // Both views are imgWidth high; the grid is twice as wide, matching its 2:1 bitmap, while
        // the glyph column is a fixed 165 px wide.
        imgZoom.setLayoutParams(new LinearLayout.LayoutParams(imgWidth * 2 - sep, imgWidth));
        imgHeader.setLayoutParams(new LinearLayout.LayoutParams(imgw2, imgWidth));
    }

    private void plotHeaderChart(ImageView imgWindow) {
        Bitmap bitmap;
        // RGB_565 has no alpha, so the bitmap starts black until the white fill below covers it.
        bitmap = Bitmap.createBitmap(imgw2, imgh, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setTypeface(fonts[0]);
        p.setColor(Color.LTGRAY);
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.FILL);
        //--------- Header --------------------------------------------------------
        p.setStrokeWidth(imgh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(255, 255, 255));
        canvas.drawLine(0, imgh / 2, imgw2, imgh / 2, p);  //white background

        int hhh = 85;  //row height
        p.setStrokeWidth(hhh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(220, 220, 220));
        // Stroke 85 centred on x = 42 paints about x 0..84, down to the bottom grid line at
        // activeStar * 85.
        canvas.drawLine(0 + 42, 0, 0 + 42, activeStar * hhh, p);   //--vertical band

        //--------------------------------------------------------------
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(190, 190, 190));
        // activeStar + 1 lines bound activeStar rows: row 0 is the header, rows 1..activeStar - 1
        // hold stars.
        for (int i = 0; i <= activeStar; i++) {
            int k1 = i * hhh;  //row line
            canvas.drawLine(0, k1, imgw2 - 0, k1, p);
        }

        p.setColor(Color.rgb(190, 190, 190));
        int recW = 0;
        // Cumulative widths 0 and 80 put the two vertical lines at x = 1 and x = 81.
        int[] recZ = {0, 80};
        //------------------------------------------------------
        for (int i = 0; i <= 1; i++) {  //column lines
            recW = recW + recZ[i];
            int col1 = (recW + 1);
            canvas.drawLine(col1, 0, col1, activeStar * hhh, p);
        }

        p.setTextSize(hhh - 31);
        p.setColor(Color.DKGRAY);
        // Row i shows star i + 1 with baseline 64 px into the row, matching the grid's rows; idx -
        // 2 selects column 1 of StarFontThai.
        for (int i = 1; i < activeStar; i++) {
            canvas.drawText(StarFontThai[i + 1][idx - 2], 18, 64 + (i * hhh), p);
        }
        imgWindow.setImageBitmap(bitmap);
    }

    private void plotAspectChart(ImageView imgWindow) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(imgw - sep, imgh, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setTypeface(fonts[0]);
        //--------- Header --------------------------------------------------------
        p.setStrokeWidth(imgh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(255, 255, 255));
        canvas.drawLine(0, imgh / 2, imgw, imgh / 2, p);  //white background
        int hhh = 85;  //row height
        p.setStrokeWidth(hhh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(220, 220, 220));
        // Row 0 gets the header band; the loop then shades rows 2, 4, 6 and so on in a lighter
        // gray, each band centred 42 px into its row.
        canvas.drawLine(0, 0 + 42, imgw - 50, 0 + 42, p);   //--header row band
        p.setColor(Color.rgb(240, 240, 240));  //for even line
        for (int i = 2; i <= activeStar; i++) {
            if (i % 2 == 0) {
                int k1 = i * hhh + 42;  //row band
                canvas.drawLine(0, k1, imgw - 50, k1, p);
            }
        }
        //--------------------------------------------------------------
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(190, 190, 190));
        //--------------------------------------------------------------
        for (int i = 0; i <= activeStar; i++) {
            int k1 = i * hhh;  //row line
            canvas.drawLine(0, k1, imgw - 50, k1, p);
        }
        p.setColor(Color.rgb(190, 190, 190));
        int recW = 0;
        //------------------------------------------------------
        for (int i = 1; i < arrCol.length; i++) {  //column lines
            recW = recW + arrCol[i];
            int col1 = (0 + recW);
            canvas.drawLine(col1, 0, col1, activeStar * hhh, p);
        }
        // Labels and values are drawn in Typeface.DEFAULT at 85 - 37 = 48 px.
        p.setTypeface(Typeface.DEFAULT);
        p.setTextSize(hhh - 37);
        p.setColor(Color.DKGRAY);

        // Each label's x is the sum of the widths before its column plus a small inset, e.g. อ. at
        // 30 + 220 + 155 = 405, inside the column 375..470. The column 2500..2830 gets no label.
        canvas.drawText("  ดาว", 15, 64, p);
        canvas.drawText(" ราศี", 15 + arrCol[2], 64, p);
        canvas.drawText("อ.", 30 + arrCol[2] + arrCol[3], 64, p);
        canvas.drawText("ล.", 30 + arrCol[2] + arrCol[3] + arrCol[4], 64, p);
        canvas.drawText(" ", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5], 64, p);
        canvas.drawText("ตรียางค์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6], 64, p);
        canvas.drawText("นวางค์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7], 64, p);
        canvas.drawText("ฤกษ์", 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8], 64, p);
        canvas.drawText("นาที", 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9], 64, p);
        canvas.drawText(" นักษัตร", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10], 64, p);
        canvas.drawText(" ฤกษ์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11], 64, p);
        canvas.drawText(" มาตรฐาน", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12], 64, p);
        canvas.drawText("สถิตย์เรือน", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13], 64, p);

        String natee, exalt, detail[], text_star;
        int[] ongsa;

        // Draws activeStar - 1 rows for stars 2..activeStar; row i + 1 has its baseline at 64 + 85
        // * (i + 1).
        for (int i = 0; i < activeStar - 1; i++) {
            // ongsa[0] serves as a sign index into ZodiacFont and thaiRaseeHouse; ongsa[1] and
            // ongsa[2] fill the อ. and ล. columns.
            ongsa = Global.sp2Ongsa(sumpusStar[i + 2][idx]);
            detail = Global.getDetailStar(sumpusStar[i + 2][idx]);

            text_star = StarFontThai[i + 2][4];

            canvas.drawText(text_star, 15, 64 + 85 + (i * 85), p);
            canvas.drawText(ZodiacFont[ongsa[0]][3], 15 + arrCol[2], 64 + 85 + (i * 85), p);
            // %02d pads single digits, so 7 prints as 07.
            exalt = String.format("%02d", ongsa[1]);
            canvas.drawText(exalt, 25 + arrCol[2] + arrCol[3], 64 + 85 + (i * 85), p);
            natee = String.format("%02d", ongsa[2]);
            canvas.drawText(natee, 25 + arrCol[2] + arrCol[3] + arrCol[4], 64 + 85 + (i * 85), p);
            // detail entries land out of array order: 0 and 1 under ตรียางค์ and นวางค์, 4 and 5
            // under ฤกษ์ and นาที, 2 and 3 under นักษัตร and the second ฤกษ์.
            canvas.drawText(detail[0], 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6], 64 + 85 + (i * 85), p);
            canvas.drawText(detail[1], 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7], 64 + 85 + (i * 85), p);
            canvas.drawText(detail[4], 35 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8], 64 + 85 + (i * 85), p);
            canvas.drawText(detail[5], 35 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9], 64 + 85 + (i * 85), p);
            canvas.drawText(detail[2], 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10], 64 + 85 + (i * 85), p);
            canvas.drawText(detail[3], 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11], 64 + 85 + (i * 85), p);

            natee = "";
            // Since i starts at 0, only the first nine rows, stars 2..10, get a standard text;
            // later rows print an empty string.
            if ((i + 1) > 0 && (i + 1) < 10) natee = Global.getStandardText((i + 1), ongsa[0]);
            canvas.drawText(natee, 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12], 64 + 85 + (i * 85), p);
            // Prints the name from Global.strThaiHouse of the house (1..12) that holds the star's
            // sign, counted from the moon's sign.
            exalt = strThaiHouse[thaiRaseeHouse[ongsa[0]][idx]];
            canvas.drawText(exalt, 15 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13], 64 + 85 + (i * 85), p);   //เรือนราศี

        }

        imgWindow.setImageBitmap(bitmap);
    }

    /**
     * Fills column idx of both house tables from the moon's sign; its only input is sumpusStar.
     */
    private void setThaiHouse() {
        int dayStar = 2;
        // Integer division gives the moon's sign bucket, e.g. 250000 / 108000 = 2; the value comes
        // from column 2 of row 2, not column idx.
        int moonRasee = (sumpusStar[dayStar][2] / 108000);

        thaiHouse[1][idx] = moonRasee;
        thaiRaseeHouse[moonRasee][idx] = 1;

        for (int i = 2; i <= 12; i++) thaiHouse[i][idx] = (moonRasee + 12 + i) % 12;
        //--------------------------------------------------------------------------------
        for (int i1 = 0; i1 <= 11; i1++) {
            int j = i1 + 12 - moonRasee + 1;
            thaiRaseeHouse[i1][idx] = j % 12;
            if (thaiRaseeHouse[i1][idx] == 0) thaiRaseeHouse[i1][idx] = 12;  //move zero to 12
        }
    }
}
