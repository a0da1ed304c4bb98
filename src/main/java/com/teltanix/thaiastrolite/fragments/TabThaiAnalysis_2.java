/*
 * Builds a transit table tab from data supplied by the hosting FormulaListing activity: the
 * transit name and dates go into text views, and two bitmaps are drawn. The narrow header bitmap
 * holds the star symbols, and the wide grid bitmap has one 85-pixel row per star, with row 0
 * holding the column headings. The field idx=1 picks the transit column of every per-chart table.
 * setThaiHouse must run before plotAspectChart, because the grid's last column reads
 * thaiRaseeHouse. onCreateView changes the shared Global.kaset array for the drawing and then sets
 * it back.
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

public class TabThaiAnalysis_2 extends Fragment {
    int header=0;
    int sep=0;				// width subtracted from the chart bitmap
    /**
     * Pixel size of the grid bitmap; its grid lines stop at imgw-50 = 2830, which is exactly the
     * sum of arrCol.
     */
    int imgw=2880, imgh=1440;
    int imgw2=165;
    int imgWidth=0;

    ImageView imgHeader, imgZoom;
    TextView tvRadixName, tvRadixDate, tvTransitName, tvTransitDate;
    /**
     * Number of star rows; both bitmaps get activeStar+1 rows of 85 px, so with imgh=1440 only 16
     * rows (activeStar up to 15) fit whole.
     */
    int activeStar=0;
    int chkNodeKaset=1;
    int [] korsor = new int[2];
    int [] jorsor = new int[2];

    int [][] sumpusStar = new int [Global.allStar][6];
    String txtData [] = new String[8];

    public static final int COLOR_DKBLUE = 	Color.rgb(0x0d,0x00,0x5f);

    Typeface fonts[] = new Typeface[3];
    /**
     * Indexed [house or sign][chart]; setThaiHouse fills only column idx.
     */
    int thaiHouse[][] = new int[14][8];
    int thaiRaseeHouse[][] = new int[14][8];
    Double julianday[] = new Double[2];
    String ZodiacFont[][] = Global.arrZodiacFont();
    String StarFontThai[][] = Global.arrStarFontThai();
    String strThaiHouse[]=Global.strThaiHouse;
    int kaset[]= Global.kaset;
    /**
     * Column widths; their running sums give the vertical grid lines, e.g. 220 after entry 2 and
     * 220+155=375 after entry 3, ending at 2830.
     */
    int arrCol[] = { 0, 0, 220, 155, 95, 95, 70, 230, 255, 110, 110,300,250,350,260,330};
    int idx=1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_thai_1, container, false);
        // The fragment must be hosted by FormulaListing, or this cast throws ClassCastException.
        FormulaListing fl = (FormulaListing) getActivity();

        // These calls replace the arrays created by the field initializers.
        sumpusStar = fl.arrSumpusStar();
        txtData = fl.arrTxtData();
        imgWidth = fl.sendImgWidth();
        activeStar = fl.sendActiveStar();
        chkNodeKaset = fl.sendChkNodeKaset();
        korsor = fl.arrKorSor();
        jorsor = fl.arrJorSor();
        julianday = fl.arrJulianday();
        fonts = fl.getTypeface();

        tvRadixName = v.findViewById(R.id.tvRadixName);
        tvRadixDate = v.findViewById(R.id.tvRadixDate);
        tvTransitName = v.findViewById(R.id.tvTransitName);
        tvTransitDate = v.findViewById(R.id.tvTransitDate);
        imgZoom = v.findViewById(R.id.imgZoom);
        imgHeader = v.findViewById(R.id.imgHeader);

        tvRadixName.setVisibility(View.INVISIBLE);tvRadixDate.setVisibility(View.INVISIBLE);

        tvTransitName.setText(txtData[2]);
        String str = txtData[3]+"\n"+txtData[6]+"  "+txtData[7];
        // Index 1 of jorsor, korsor and julianday is used, matching the transit column idx=1.
        str += "\n"+"จศ."+jorsor[1]+"   "+"คศ."+korsor[1];
		str +=	"\n"+"หรคุณจูเลียน "+String.format("%.4f", julianday[1]) ;
		tvTransitDate.setText(str);

        // setThaiHouse has to come before plotAspectChart, and setVariableChart before both plots,
        // so the kaset change is in effect while drawing.
        createDialChart(imgZoom, imgHeader);
        setVariableChart();
        setThaiHouse();
        plotHeaderChart(imgHeader);
        plotAspectChart(imgZoom);

        kaset[10] = 8; // Global.kaset: Aquarius is Rahu's again for its other readers
        return v;
    }
    /**
     * Only chkNodeKaset==0 changes the shared table; any other value leaves kaset[10] as it is.
     */
    public void setVariableChart(){
        // kaset is the same array as Global.kaset; onCreateView sets it back once the tables are
        // drawn.
        if (chkNodeKaset==0) kaset[10]=7;
    }
    private void createDialChart(ImageView ivZoom, ImageView ivHeader){
        // While sep is 0 this view keeps the 2:1 shape of the 2880×1440 grid bitmap.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(imgWidth*2-sep, imgWidth);
        ivZoom.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(imgw2, imgWidth);
        ivHeader.setLayoutParams(lp2);
    }

    private void plotHeaderChart(ImageView imgHeader){
        Bitmap bg2 = Bitmap.createBitmap(imgw2, imgh, Bitmap.Config.RGB_565);
        Canvas c2 = new Canvas(bg2);
        Paint p=new Paint();
        p.setTypeface(fonts[0]);
        // A line as thick as the bitmap is tall, centred at imgh/2, paints the whole bitmap white.
        p.setStrokeWidth(imgh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(255, 255, 255));
        c2.drawLine(0,imgh/2, imgw2, imgh/2,p);
        p.setStrokeWidth(85);							// raw_stroke
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(220, 220, 220));			// alternate lighter color
        int xpoint = 42;
        int ypoint = 0;
        // An 85-px stroke centred at x=42 shades the symbol column down to the last star row.
        c2.drawLine(xpoint,ypoint, xpoint, (activeStar+1)*85, p);
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(190, 190, 190));			// grid color
        // activeStar+2 lines are drawn, bounding row 0 and every star row.
        for (int i=0;i<=(activeStar+1);i++) {			// horizontal grid line
            c2.drawLine(xpoint-xpoint, ypoint+i*85, imgw2-ypoint, ypoint+i*85, p);
        }
        p.setColor(Color.rgb(190, 190, 190));			// grid color
        int xlen[]= {0,80};
        int xpt=0;
        // xlen sums to x=0 then 80, so the lines fall at x=1 and x=81.
        for (int i=0;i<=1;i++) {						// vertical grid line
            xpt+=xlen[i];
            c2.drawLine(1+xpt+xpoint-xpoint, ypoint, 1+xpt+xpoint-xpoint, (activeStar+1)*85, p);
        }
        p.setTextSize(54);
        p.setColor(Color.DKGRAY);
        for (int i=0;i<activeStar;i++) {
            // The baseline 149+i*85 equals 85*(i+1)+64, so star i sits in row i+1 at the same
            // offset as the heading text at y=64.
            c2.drawText(StarFontThai[i+1][idx], 18, 149+i*85, p);
        }
        imgHeader.setImageBitmap(bg2);
    }

    private void plotAspectChart(ImageView ivZoom){

        Bitmap bg = Bitmap.createBitmap(imgw-sep, imgh, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bg);
        Paint p=new Paint();
        p.setTypeface(fonts[0]);
        p.setStrokeWidth(imgh);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(255, 255, 255));
        // Same full-bitmap white fill as in the header bitmap.
        c.drawLine(0,imgh/2, imgw, imgh/2,p);
        p.setStrokeWidth(85);							// raw_stroke
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(220, 220, 220));			// alternate lighter color
        int xpoint = 0;
        int ypoint = 42;
        // Row 0 (the headings) gets the darker band; the loop below shades even star rows 2, 4, …
        // with a lighter one, giving alternate stripes.
        c.drawLine(xpoint,ypoint, imgw-50, ypoint, p);
        p.setColor(Color.rgb(240, 240, 240));			// alternate lighter color
        for(int i=2;i<=activeStar;i++) {
            if (i%2==0) c.drawLine(xpoint,ypoint+i*85, imgw-50, ypoint+i*85, p);
        }
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(190, 190, 190));			// grid color
        for (int i=0;i<=(activeStar+1);i++) {			// horizontal grid line
            c.drawLine(0, i*85, imgw-50, i*85, p);
        }
        p.setColor(Color.rgb(190, 190, 190));			// grid color
        int xpt=0;
        // Entries 0 and 1 are 0, so the first two lines both fall on x=0.
        for (int i=0;i<arrCol.length;i++) {				// vertical grid line
            xpt += arrCol[i];
            c.drawLine(xpt+xpoint, xpoint, xpt+xpoint, (activeStar+1)*85, p);
        }
        // The text uses the default typeface, not fonts[0].
        p.setTypeface(Typeface.DEFAULT);
        p.setTextSize(48);
        p.setColor(Color.DKGRAY);
        c.drawText("  ดาว", 15, 64, p);
        // Each heading's x is a padding plus the running sum of arrCol[2] up to the column before
        // it, e.g. 15+220=235 for the sign column.
        c.drawText(" ราศี", 15+arrCol[2], 64, p);
        c.drawText("อ.",30+arrCol[2]+arrCol[3], 64, p);
        c.drawText("ล.",30+arrCol[2]+arrCol[3]+arrCol[4], 64, p);
        c.drawText(" ",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5], 64, p);
        c.drawText("ตรียางค์",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6], 64, p);
        c.drawText("นวางค์",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7], 64, p);
        c.drawText("ฤกษ์",10+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8], 64, p);
        c.drawText("นาที",10+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9], 64, p);
        c.drawText(" นักษัตร",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10], 64, p);
        c.drawText(" ฤกษ์",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11], 64, p);
        c.drawText(" มาตรฐาน",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11]+arrCol[12], 64, p);
        c.drawText("สถิตย์เรือน",19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11]+arrCol[12]+arrCol[13], 64, p);

        for (int i=0;i<activeStar;i++){
            // sp[0] picks the sign row in ZodiacFont and thaiRaseeHouse, and sp[1] and sp[2] fill
            // the อ. and ล. columns.
            int [] sp = Global.sp2Ongsa(sumpusStar[i+1][idx]);
            String detailStar[] = Global.getDetailStar(sumpusStar[i+1][idx]);
            String tAspectql = "";
            String tAccept = "";
            c.drawText(StarFontThai[i+1][4], 15, 149+i*85, p);
            c.drawText(ZodiacFont[sp[0]][3], 15+arrCol[2], 149+i*85, p);
            // %02d pads to two digits, so 5 prints as "05".
            tAspectql = String.format("%02d", sp[1]);
            c.drawText(tAspectql, 25+arrCol[2]+arrCol[3], 149+i*85, p);
            tAspectql = String.format("%02d", sp[2]);
            c.drawText(tAspectql, 25+arrCol[2]+arrCol[3]+arrCol[4], 149+i*85, p);
            // Column idx+4 (5 for transit) of the star's entry feeds the retrograde text.
            c.drawText(Global.getRetroT(sumpusStar[i+1][idx+4]), 19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5], 149+i*85, p);
            c.drawText(detailStar[0], 19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6], 149+i*85, p);	//ตรียางค์
            c.drawText(detailStar[1], 19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7], 149+i*85, p);	//นวางค์

            c.drawText(detailStar[4],35+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8], 149+i*85, p);	//ฤกษ์
            c.drawText(detailStar[5],35+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9], 149+i*85, p);
			c.drawText(detailStar[2],19+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10], 149+i*85, p);	//นักษัตร
			c.drawText(detailStar[3],arrCol[2]+19+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11], 149+i*85, p);

            // Only stars 2 to 9 (i from 1 to 8) get standard text; tAccept is reset to "" each
            // pass, so other rows print nothing.
            if (i+1>1 && i+1<10)
                tAccept = Global.getStandardText(i, sp[0]);
            c.drawText(tAccept, 10+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11]+arrCol[12], 149+i*85, p);
            // For the first star (i=0) tAccept is still "", so its house cell stays blank as well.
            if (i+1>1) tAccept = strThaiHouse[ thaiRaseeHouse[sp[0]][idx]];
            c.drawText(tAccept, 15+arrCol[2]+arrCol[3]+arrCol[4]+arrCol[5]+arrCol[6]+arrCol[7]+arrCol[8]+arrCol[9]+arrCol[10]+arrCol[11]+arrCol[12]
						+arrCol[13], 149+i*85, p);

        }
        ivZoom.setImageBitmap(bg);
    }

    private void setThaiHouse(){
        // houses for chart idx
        int ahsa = sumpusStar[1][0]/108000;
        thaiHouse[1][idx] = ahsa;
        thaiRaseeHouse[ahsa][idx] = 1;
        // With ahsa=2, house 2 gets (2+12+2-1)%12=3 and house 12 gets 1.
        for (int i = 2; i <=12; i++) thaiHouse[i][idx] = (ahsa + 12 + i - 1) % 12;
        // Gives each sign its house number from 1 to 12, counting from the ascendant's sign; with
        // ahsa=2, sign 2 gets 1, sign 3 gets 2 and sign 1 gets (1+12-2+1)%12=0, stored as 12.
        for (int i = 0; i <=11; i++) {				// idx=0 for Radix, idx=1 for Transit
            if ((thaiRaseeHouse[i][idx] = (i+12-ahsa+1) % 12) == 0) thaiRaseeHouse[i][idx] = 12;
        }
    }
}
