/*
 * Builds a screen that draws a star table for one chart into two bitmaps. onCreateView pulls every
 * chart input from the host activity through FormulaListing and fills the name and date labels. It
 * then sizes the two ImageViews, computes the house tables, and paints a narrow star-label strip
 * and a wide table whose rows line up at 85 pixels each. The shared Global.kaset array may be
 * changed before drawing and is written back after, so the calls must keep their order. idx stays
 * 0, so only column 0 of the house and star arrays is filled or read.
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

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.FormulaListing;
import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;

public class TabThaiAnalysis_1 extends Fragment {
    TextView tvRadixName,tvRadixDate,tvTransitName,tvTransitDate;
    /**
     * Replaced in onCreateView by the activity's array; table row j reads row j+1, and column
     * idx+4 holds the value passed to getRetroT.
     */
    int[][] sumpusStar = new int[Global.allStar][6];
    ImageView imgZoom,imgHeader;
    String[] txtData = new String[8];
    Typeface fonts[] = new Typeface[3];
    /**
     * imgw2 is the header strip width in pixels; sep is subtracted from the table width and stays
     * 0 here; activeStar is the number of star rows drawn.
     */
    int sep = 0, imgw2 = 165, imgWidth = 0, activeStar = 0, chkNodeKaset = 1;
    int imgW = 2880, imgH = 1440;
    /**
     * thaiHouse rows are indexed by house number and thaiRaseeHouse rows by sign index; only
     * column idx is used.
     */
    int[][] thaiHouse = new int[14][8];
    int[][] thaiRaseeHouse = new int[14][8];
    Double[] julianday = new Double[2];
    int[] korSor = new int[2], jorSor = new int[2];
    String[][] ZodiacFont = Global.arrZodiacFont();
    String[][] StarFontThai = Global.arrStarFontThai();
    String[] strThaiHouse = Global.strThaiHouse;
    /**
     * Same array object as Global.kaset, so writes here reach every other reader of Global; its
     * entries are compared with star rows 1 to 8 to fill the table's last column.
     */
    int[] kaset = Global.kaset;
    /**
     * Column widths in pixels; their running sums give rules at 0, 0, 220, 375, 470, 565, 635,
     * 865, 1120, 1230, 1340, 1640, 1890, 2240, 2500 and 2830, the last matching the imgW-50 end of
     * the row lines.
     */
    int[] arrCol = new int[]{0,0,220,155,95,95,70,230,255,110,110,300,250,350,260,330};
    int idx = 0;
    public TabThaiAnalysis_1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_thai_1, container, false);
        // Throws ClassCastException if the host activity does not implement FormulaListing; every
        // chart input comes from it, none from the Bundle.
        FormulaListing callBack = (FormulaListing) getActivity();
        sumpusStar = callBack.arrSumpusStar();
        txtData = callBack.arrTxtData();
        imgWidth = callBack.sendImgWidth();
        activeStar = callBack.sendActiveStar();
        chkNodeKaset = callBack.sendChkNodeKaset();
        korSor = callBack.arrKorSor();
        jorSor = callBack.arrJorSor();
        julianday = callBack.arrJulianday();
        fonts = callBack.getTypeface();

        tvRadixName = (TextView)view.findViewById(R.id.tvRadixName);
        tvRadixDate = (TextView)view.findViewById(R.id.tvRadixDate);
        tvTransitName = (TextView)view.findViewById(R.id.tvTransitName);
        tvTransitDate = (TextView)view.findViewById(R.id.tvTransitDate);
        imgZoom = (ImageView)view.findViewById(R.id.imgZoom);
        imgHeader = (ImageView)view.findViewById(R.id.imgHeader);
        // Header text is txtData 1, then 4 and 5, then the two year values, then julianday[0] to
        // four decimals in the default locale.
        String RdxHdr = txtData[1] + "\n"+ txtData[4] + "  " + txtData[5];
        RdxHdr = RdxHdr + "\n" + "จศ."+jorSor[0]+"   คศ."+korSor[0];
        RdxHdr = RdxHdr + "\n" + "หรคุณจูเลียน "+String.format ("%.4f", julianday[0]);
        tvRadixName.setText(txtData[0]);
        tvRadixDate.setText(RdxHdr);
        // Only one chart is shown, so the transit labels keep their space but stay hidden.
        tvTransitName.setVisibility(View.INVISIBLE);
        tvTransitDate.setVisibility(View.INVISIBLE);

        createDialChart(imgZoom,imgHeader);

        // Both must run before plotAspectChart, which reads kaset for the last column and
        // thaiHouse and thaiRaseeHouse for the house columns.
        setVariableChart();
        setThaiHouse();

        //Step#2 plot Star position/Line on ImageView
        plotHeaderChart(imgHeader);

        //Step#3 plot Star position/Line on ImageView
        plotAspectChart(imgZoom);
        kaset[10] = 8; // Global.kaset: Aquarius is Rahu's again for its other readers

        return view;
    }

    /**
     * Only touches kaset[10]; with chkNodeKaset non-zero it leaves whatever value the shared array
     * already holds.
     */
    public void setVariableChart(){
        //Step#1 set Kaset
        if(chkNodeKaset == 0) kaset[10] = 7;
    }


    private void createDialChart(ImageView imgZoom, ImageView imgHeader){
        /* Step#1 setup imgView*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth*2-sep, imgWidth);
        imgZoom.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(imgw2, imgWidth);
        imgHeader.setLayoutParams(params);
    }

    private void plotHeaderChart(ImageView imgHeader){
        Bitmap wallpaper;
        Canvas wallcanvas;
        Paint paint;
        int i,j,x, tmp =0;
        wallpaper = Bitmap.createBitmap(imgw2, imgH, Bitmap.Config.RGB_565);
        wallcanvas = new Canvas(wallpaper);
        paint = new Paint();

        /** Step#1 Horizontal line starting Star departure for natal */
        paint.setTypeface(fonts[0]);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // A line imgH thick drawn through the vertical middle paints the whole bitmap white.
        paint.setStrokeWidth(imgH);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 255, 255));
        wallcanvas.drawLine(0, imgH/2, imgw2, imgH/2, paint);

        paint.setStrokeWidth(85);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(220, 220, 220));
        // Grey band 85 wide centred at x 42, covering the height of activeStar+1 rows.
        wallcanvas.drawLine(0+42, 0, 0+42, 85 * (activeStar + 1), paint);

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(190, 190, 190));

        // Rules every 85 px from the top down to the bottom of row activeStar; with activeStar 15
        // the last is at 1360, and past 15 rows the lines run off the 1440 px bitmap.
        for(i =0; i<=(activeStar+1); i++)
            wallcanvas.drawLine(0,  85 * i, imgw2-0, 85 * i, paint);

        /** Step#2 Vertical line separate STATUS PANEL section for both sides */
        paint.setColor(Color.rgb(190, 190, 190));
        // This local array shadows the arrCol field and gives rules at x 1 and 81.
        int[] arrCol = new int[]{0,80};
        for(j = 0, x = 0; j < arrCol.length; j++){
            x = x + arrCol[j];
            wallcanvas.drawLine(x + 1, tmp, x + 1, 85 * (activeStar+1), paint);
        }

        paint.setTextSize(54);
        paint.setColor(Color.DKGRAY);
        for (i = 0; i < activeStar; i++) {
            // Baseline 149 + i*85 equals the table's row baseline 64 + 85 + i*85, so each label
            // sits beside its table row and the header row stays empty.
            wallcanvas.drawText(StarFontThai[i +1][idx], 18 , 149 +i*85, paint);
        }
        imgHeader.setImageBitmap(wallpaper);
    }

    private void plotAspectChart(ImageView imgZoom){
        Bitmap wallpaper;
        Canvas wallcanvas;
        Paint paint;
        int i,j,x, tmp =0;
        wallpaper = Bitmap.createBitmap(imgW-sep, imgH, Bitmap.Config.RGB_565);
        wallcanvas = new Canvas(wallpaper);
        paint = new Paint();

        /* Step#1 Horizontal line starting Star departure for natal */
        paint.setTypeface(fonts[0]);
        paint.setStrokeWidth(imgH);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 255, 255));
        wallcanvas.drawLine(0, imgH/2, imgW, imgH/2, paint);

        paint.setStrokeWidth(85);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(220, 220, 220));
        //header row background
        wallcanvas.drawLine(0, 0+42, imgW-50, 0+42, paint);

        paint.setColor(Color.rgb(240, 240, 240));
        // Shades every even row from 2 up, centring each 85 px band at 42 + 85*i; row 0 is the
        // header band and odd rows stay white.
        for(i =2; i<=activeStar; i++) if(i % 2 == 0) wallcanvas.drawLine(0, 42 + 85 * i, imgW-50, 42 + 85 * i, paint);

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(190, 190, 190));
        for(i =0; i<=(activeStar+1); i++) wallcanvas.drawLine(tmp,  85 * i, imgW-50, 85 * i, paint);
        /** Step#2 Vertical line separate panel for each sub-detail */
        paint.setColor(Color.rgb(190, 190, 190));
        // Rules at each running sum of arrCol; the two leading zeros draw twice at x 0.
        for(j = 0, x = 0; j < arrCol.length; j++){
            x = x + arrCol[j];
            wallcanvas.drawLine(x, tmp, x, 85 * (activeStar+1), paint);
        }

        /**
         * Step#3 Display header split panel show
         *
         */
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(48);
        paint.setColor(Color.DKGRAY);

        // Baseline 53+4+7 = 64 inside the 85 px header row; each title's x is the running column
        // sum plus a small padding.
        wallcanvas.drawText("  ดาว",15, 53 + 4 + 7, paint);
        wallcanvas.drawText(" ราศี", 15 + arrCol[2], 53 + 4 + 7, paint);
        wallcanvas.drawText("อ.", 30 + arrCol[2] + arrCol[3], 53 + 4 + 7, paint);
        wallcanvas.drawText("ล.", 30 + arrCol[2] + arrCol[3] + arrCol[4], 53 + 4 + 7, paint);
        wallcanvas.drawText(" ", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5], 53 + 4 + 7, paint);
        wallcanvas.drawText("ตรียางค์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6], 53 + 4 + 7, paint);
        wallcanvas.drawText("นวางค์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7], 53 + 4 + 7, paint);
        wallcanvas.drawText("ฤกษ์", 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8], 53 + 4 + 7, paint);
        wallcanvas.drawText("นาที", 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9], 53 + 4 + 7, paint);
        wallcanvas.drawText(" นักษัตร", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10], 53 + 4 + 7, paint);
        wallcanvas.drawText(" ฤกษ์", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11], 53 + 4 + 7, paint);
        wallcanvas.drawText(" มาตรฐาน", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12], 53 + 4 + 7, paint);
        wallcanvas.drawText("สถิตย์เรือน", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13], 53 + 4 + 7, paint);
        wallcanvas.drawText("เป็นเจ้าเรือน", 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13] + arrCol[14], 53 + 4 + 7, paint);

        String strIdx;
        for (j = 0; j < activeStar; j++) {
            // Row j shows sumpusStar[j+1], so the value setThaiHouse reads as ascendant fills row
            // 0; ongsa[0] indexes ZodiacFont and thaiRaseeHouse, while ongsa[1] and ongsa[2] print
            // as two-digit numbers.
            int[] ongsa = Global.sp2Ongsa(sumpusStar[j+1][idx]);
            String[] detailStar=Global.getDetailStar(sumpusStar[j+1][idx]);
            wallcanvas.drawText(StarFontThai[j+1][4], 15 , 53 + 4 + 7 + 85 +j*85, paint);
            wallcanvas.drawText(ZodiacFont[ongsa[0]][3], 15 + arrCol[2], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = String.format("%02d", ongsa[1]);
            wallcanvas.drawText(strIdx, 25 + arrCol[2] + arrCol[3], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = String.format("%02d", ongsa[2]);
            wallcanvas.drawText(strIdx, 25 + arrCol[2] + arrCol[3] + arrCol[4], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = Global.getRetroT(sumpusStar[j+1][idx+4]);
            wallcanvas.drawText(strIdx, 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[0];
            wallcanvas.drawText(strIdx, 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[1];
            wallcanvas.drawText(strIdx, 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[4];
            wallcanvas.drawText(strIdx, 35 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[5];
            wallcanvas.drawText(strIdx, 35 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[2];
            wallcanvas.drawText(strIdx, 19 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10], 53 + 4 + 7 + 85 +j*85, paint);
            strIdx = detailStar[3];
            wallcanvas.drawText(strIdx, arrCol[2] + 19 + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11], 53 + 4 + 7 + 85 +j*85, paint);
            // Standard text only for rows 1 to 8; row 0 and rows 9 and up get an empty cell.
            strIdx = (j > 0 && j < 9) ? Global.getStandardText(j, ongsa[0]) : "";
            wallcanvas.drawText(strIdx, 10 + arrCol[2] + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12], 53 + 4 + 7 + 85 +j*85, paint);
            // House number 1 to 12 of the star's sign from thaiRaseeHouse; blank for row 0.
            strIdx = (j > 0) ? strThaiHouse[thaiRaseeHouse[ongsa[0]][idx]] : "";
            wallcanvas.drawText(strIdx, arrCol[2] + 15 + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13], 53 + 4 + 7 + 85 +j*85, paint);

            strIdx = "";
            // For rows 1 to 8 the last column lists every house whose sign's kaset entry equals j,
            // each followed by a space.
            if(j > 0 && j < 9){
                for(int k = 1; k<= 12; k++){
                    if(kaset[k-1]==j){
                        // Counts from the first house's sign: with thaiHouse[1] = 2 and k = 3,
                        // (3+12-2)%12 = 1; k = 2 gives 0, mapped to 12. tmp is reused only after
                        // the rule drawing that needed it as 0.
                        tmp = (k + 12 - thaiHouse[1][idx]) % 12;
                        if(tmp == 0) tmp = 12;
                        strIdx += strThaiHouse[tmp] + " ";
                    }
                }
                wallcanvas.drawText(strIdx, arrCol[2] + 15 + arrCol[3] + arrCol[4] + arrCol[5] + arrCol[6] + arrCol[7] + arrCol[8] + arrCol[9] + arrCol[10] + arrCol[11] + arrCol[12] + arrCol[13] + arrCol[14], 53 + 4 + 7 + 85 +j*85, paint);
            }
        }
        imgZoom.setImageBitmap(wallpaper);
    }

    //Step#4 Thai House
    private void setThaiHouse(){
        // Dividing by 108000 gives the sign index, e.g. 250000 gives 2; values from 0 to 1295999
        // keep it within 0 to 11.
        int ascenT = sumpusStar[1][0], h;
        int zName = ascenT/108000;

        thaiHouse[1][idx] = zName;
        thaiRaseeHouse[zName][idx] = 1;
        // Only thaiHouse[1] is read by the drawing; entries 2 to 12 are filled but unused here.
        for(int i = 2;i<=12;i++){
            h = zName + 12 + i;
            thaiHouse[i][idx] = h % 12;
        }
        // Gives each sign index its house number with the first house's sign as 1: for zName 2,
        // sign 2 gives 13%12 = 1, sign 1 gives 0 mapped to 12, sign 0 gives 11. It also rewrites
        // the 1 set above with the same value.
        for(int i = 0; i<=11;i++){
            h = i + 12 - zName + 1;
            thaiRaseeHouse[i][idx] = h % 12;
            if(thaiRaseeHouse[i][idx] == 0) thaiRaseeHouse[i][idx] = 12;
        }
    }
}
