/*
 * Shows one birth chart as a table in a fragment. The hosting activity supplies star positions and
 * text. A narrow bitmap lists the star symbols, and a wide bitmap gives each star an 85-pixel row
 * with its sign, degree, minute, derived values and house placements. onCreateView reads the
 * activity's data, fills the house tables, sizes the two image views, applies the node option to
 * the shared ruler table, draws both bitmaps, then sets that table back. The house tables and the
 * clamped star count must be ready before either bitmap is drawn.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.FormulaListing;
import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;

public class TabThaiAnalysis_3 extends Fragment {
	int header = 0;
	int sep = 0;
	int imgw = 360*8;
	int imgh = 360*4;

	int imgw2 = 165;

	int imgWidth=0;
	int activeStar = 0;
	int chkNodeKaset = 1;

	int [] korsor = new int[2];
	int [] jorsor = new int[2];
	Double [] julianday = new Double[2];
	/**
	 * onCreateView replaces this with the activity's array. Each row is a star, row 2 gives the
	 * base sign in setThaiHouse, and only column idx is read.
	 */
	int [][] sumpusStar = new int[Global.allStar][6];


	String [] txtData = new String[8];
	/**
	 * For column idx, row h of thaiHouse holds the sign index 0..11 of house h, and row s of
	 * thaiRaseeHouse holds the house number 1..12 of sign s. Other columns stay zero.
	 */
	int [][] thaiHouse ;
	int [][] thaiRaseeHouse;
	String [][] ZodiacFont = Global.arrZodiacFont();
	String[] strThaiHouse = Global.strThaiHouse;

	int[] kaset = Global.kaset, praKaset = Global.praKaset
			, uch = Global.uch, nij = Global.nij
			, mahajak = Global.mahajak, rajachok = Global.rajachok;

	/**
	 * Column widths in pixels, summed from index 1. They put vertical grid lines at 0, 220, 375,
	 * 470, 565, 635, 865, 1120, 1230, 1340, 1640, 1890, 2240, 2500 and 2830; the last equals
	 * imgw-50, where rows end.
	 */
	int [] arrCol = {0,0,220,155,  95,95,70, 230,255,110,110 ,  300,250,350,  260,330};


	ImageView imgZoom, imgHeader;
	TextView tvRadixName, tvRadixDate;
	TextView tvTransitName, tvTransitDate;
	/**
	 * Column of sumpusStar and the house tables used throughout; idx-2 picks column 0 of the star
	 * font table for the header bitmap.
	 */
	int idx = 2;


	Typeface [] fonts = new Typeface[3] ;

	public TabThaiAnalysis_3() {
		thaiHouse = new int[12+2][8];
		thaiRaseeHouse = new int[12+2][8];
	}

	public static final int COLOR_DKBLUE = Color.rgb(13, 0, 95);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tab_thai_1, container, false);
		FormulaListing activity = (FormulaListing) getActivity();
		sumpusStar = activity.arrSumpusStar();
		txtData = activity.arrTxtData();
		imgWidth = activity.sendImgWidth();
		activeStar = 0+ activity.sendActiveStar();
		chkNodeKaset = activity.sendChkNodeKaset();
		korsor = activity.arrKorSor();
		jorsor = activity.arrJorSor();
		julianday = activity.arrJulianday();
		fonts = activity.getTypeface();

		tvRadixName = (TextView)rootView.findViewById(R.id.tvRadixName);
		tvRadixDate = (TextView)rootView.findViewById(R.id.tvRadixDate);
		tvTransitName = (TextView)rootView.findViewById(R.id.tvTransitName);
		tvTransitDate = (TextView)rootView.findViewById(R.id.tvTransitDate);

		imgZoom = (ImageView)rootView.findViewById(R.id.imgZoom);
		imgHeader = (ImageView)rootView.findViewById(R.id.imgHeader);

		String data = txtData[1]
				+ "\n" + txtData[4]+ "  " +txtData[5]
				+ "\n" +"จศ."+jorsor[0]+"   " +"คศ."+korsor[0]
				+"\n" +"หรคุณจูเลียน"+" "+String.format( "%.4f", julianday[0]) ;

		tvRadixName.setText(txtData[0]);
		tvRadixDate.setText( data);

		// Only entry 0 of the activity's arrays is shown, so the second name and date stay hidden.
		tvTransitName.setVisibility(View.INVISIBLE);
		tvTransitDate.setVisibility(View.INVISIBLE);

		// The house tables must be filled, and setVariableChart must clamp activeStar and adjust
		// kaset, before either plot runs.
		setThaiHouse();
		createDialChart(imgZoom, imgHeader);
		setVariableChart();
		plotHeaderChart(imgHeader);
		plotAspectChart(imgZoom);
		kaset[10] = 8; // Global.kaset: Aquarius is Rahu's again for its other readers

		return rootView;
	}


	public void setVariableChart(){
		if (chkNodeKaset==0) {
			// kaset is the same array as Global.kaset; onCreateView sets it back once the tables
			// are drawn.
			kaset[10] = 7;
		}
		// Clamping keeps the drawn rows within the bitmaps: 13 rows of 85 pixels end at 1105,
		// below imgh 1440.
		if (activeStar >= 14) activeStar = 13;
	}

	String[][] StarFontThai = Global.arrStarFontThai();
	private void createDialChart(ImageView imgZoom, ImageView imgHeader){

		// With sep 0 the view is imgWidth*2 by imgWidth. That is 2:1, the same shape as the 2880
		// by 1440 table bitmap drawn into it.
		android.widget.LinearLayout.LayoutParams pr = new  android.widget.LinearLayout.LayoutParams(imgWidth*2 -sep,imgWidth);
		// --- resize size of view dial
		imgZoom.setLayoutParams(pr);
		// --- resize size of view vertex
		imgHeader.setLayoutParams(new  android.widget.LinearLayout.LayoutParams(imgw2,imgWidth));
	}

	private void plotHeaderChart(ImageView imgHeader) {
		//----------------- Planet vertex
		Bitmap starBitmap = Bitmap.createBitmap(imgw2,imgh , Bitmap.Config.RGB_565);
		Canvas starCanvas = new Canvas(starBitmap);
		Paint starPaint = new Paint();
		starPaint.setTypeface(fonts[0]);
		starPaint.setColor(Color.LTGRAY);
		starPaint.setStrokeWidth(2);
		starPaint.setStyle(Paint.Style.FILL);
		// A stroke as wide as imgh along the middle line paints the whole bitmap white. RGB_565
		// has no alpha channel, so the unused area needs a fill.
		starPaint.setStrokeWidth(imgh);
		starPaint.setStyle(Paint.Style.FILL);
		starPaint.setColor(Color.rgb(255, 255, 255));
		starCanvas.drawLine(0, imgh/2, imgw2, imgh/2, starPaint);


		//------------------------------  star text
		starPaint.setStrokeWidth(15*4+25);
		starPaint.setStyle(Paint.Style.FILL);
		starPaint.setColor(Color.rgb(220, 220, 220));
		// An 85-wide stroke centred at x 42 shades the symbol column from the top down to the last
		// star row.
		starCanvas.drawLine(42, 0, 42, activeStar*85, starPaint);


		//-------------------------- Separate star vertex
		starPaint.setStrokeWidth(2);
		starPaint.setStyle(Paint.Style.FILL);
		starPaint.setColor(Color.rgb(190, 190, 190));
		for (int i=0; i <=activeStar; i++) {
			starCanvas.drawLine(0,i*85, imgw2-0, i*85, starPaint); //linear horizontal
		}


		//---------------------------   chart vertical ------
		starPaint.setColor(Color.rgb(190, 190, 190));
		int x=1;
		int [] arrStarCol = {0,80};
		for (int i=0; i <=1; i++) {

			x = x+arrStarCol[i];
			starCanvas.drawLine(x,0, x, activeStar*85, starPaint);
		}


		//----------------------------
		starPaint.setTextSize(18*3);
		starPaint.setColor(Color.DKGRAY);
		// Row i shows StarFontThai[i+1], the same star as row i of the table, whose loop reads
		// star it+2 at row it+1. The baseline sits 64 pixels below the row top, and row 0 stays a
		// blank heading.
		for (int i=1; i < activeStar; i++) {
			String s0= StarFontThai[i+1][idx-2];
			starCanvas.drawText(s0 ,18, 64+i*85, starPaint);

		}


		imgHeader.setImageBitmap(starBitmap);

	}

	private void plotAspectChart(ImageView imgZoom) {

		//------------------ Content  ------------------------------------
		Bitmap bitmap = Bitmap.createBitmap(imgw-sep, imgh, Bitmap.Config.RGB_565);		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setTypeface(fonts[0]);
		int x=0, y=0;

		paint.setStrokeWidth(imgh);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255, 255, 255));
		canvas.drawLine(0, imgh/2, imgw, imgh/2, paint);


		//------------------------------  star text
		paint.setStrokeWidth(85);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(220, 220, 220));
		// The 85-wide stroke at y 42 fills the heading row. The loop below fills every even row
		// from 2 on with a lighter shade, giving alternate bands.
		canvas.drawLine(0, 42, imgw-50, 42, paint);
		paint.setColor(Color.rgb(240, 240, 240));
		//-------------------------------- back color
		for (int i=2; i <=activeStar; i++) {
			if( i%2==0) canvas.drawLine(0, i*85+42, imgw-50, i*85+42, paint);
		}



		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(190, 190, 190));
		for (int i=0; i <=activeStar; i++) {
			canvas.drawLine(0,i*85, imgw-50, i*85, paint); //linear horizontal
		}
		//-----------------------   chart vertical ------
		paint.setColor(Color.rgb(190, 190, 190));

		int starCol[] = arrCol;
		x=0;
		for (int i=1; i < starCol.length; i++) {
			x = x+starCol[i];
			canvas.drawLine(x,0, x, activeStar*85, paint);
		}

		//Text below
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(48);
		paint.setColor(Color.DKGRAY);
		//---------------------------
		x=0;

		canvas.drawText("  ดาว", 15+x, 64, paint);
		x=arrCol[2];
		canvas.drawText(" ราศี", 15+x, 64, paint);
		x=x + arrCol[3];
		canvas.drawText("อ.", x+30, 64, paint);
		x=x + arrCol[4];
		canvas.drawText("ล.", x+30, 64, paint);
		x=x + arrCol[5];
		// Blank heading; the data rows skip this 70-pixel column by adding arrCol[5] and arrCol[6]
		// together.
		canvas.drawText(" ", x+19, 64, paint);

		x=x + arrCol[6];
		canvas.drawText("ตรียางค์", x+19, 64, paint);
		x=x + arrCol[7];
		canvas.drawText("นวางค์", x+19, 64, paint);
		x=x + arrCol[8];
		canvas.drawText("ฤกษ์", x+10, 64, paint);

		x=x + arrCol[9];
		canvas.drawText("นาที", x+10, 64, paint);
		x=x + arrCol[10];
		canvas.drawText(" นักษัตร", x+19, 64, paint);
		x=x + arrCol[11];
		canvas.drawText(" ฤกษ์", x+19, 64, paint);

		x=x + arrCol[12];
		canvas.drawText(" มาตรฐาน", x+19, 64, paint);
		x=x + arrCol[13];
		canvas.drawText("สถิตย์เรือน", x+19, 64, paint);
		x=x + arrCol[14];
		canvas.drawText("เป็นเจ้าเรือน", x+19, 64, paint);
		//----------- detach data and plot
		for (int it=0; it < activeStar-1; it++) {
			// sp0[0] is used as a sign index for ZodiacFont and thaiRaseeHouse, and sp0[1] and
			// sp0[2] are printed as two-digit numbers.
			int[] sp0 = Global.sp2Ongsa  (sumpusStar[it+2][idx]);
			String [] sp1 = Global.getDetailStar(sumpusStar[it+2][idx]);

			y = it*85 + 149;
			x=0;

			String s0= StarFontThai[it+2][4];

			canvas.drawText(s0 , 15+x, y, paint);
			x=arrCol[2];
			s0= ZodiacFont[sp0[0]][3];
			canvas.drawText(s0 ,15+x, y, paint);

			s0=String.format("%02d", sp0[1]);
			x = x + arrCol[3];
			canvas.drawText(s0, x+25, y, paint);

			s0=String.format("%02d", sp0[2]);
			x=x + arrCol[4];
			canvas.drawText(s0, x+25, y, paint);

			s0= sp1[0]; //ตรียางค์
			x=x + arrCol[5] + arrCol[6];
			canvas.drawText(s0, x+19, y, paint);

			s0= sp1[1]; //นวางค์
			x=x + arrCol[7];
			canvas.drawText(s0, x+19, y, paint);

			s0= sp1[4]; //ฤกษ์
			x=x + arrCol[8];
			canvas.drawText(s0, x+35, y, paint);

			s0= sp1[5]; //นาที
			x=x + arrCol[9];
			canvas.drawText(s0, x+35, y, paint);


			s0= sp1[2]; //นักษัตร
			x=x + arrCol[10];
			canvas.drawText(s0, x+19, y, paint);

			s0= sp1[3]; //ฤกษ์
			x=x + arrCol[11];
			canvas.drawText(s0, x+19, y, paint);

			// ------------------------calculate standard and rasee
			int iZodiac = sp0[0];

			String rasee = "";

			// Stars are numbered from 1 here. Only stars 1 to 9 get standard text; the rest leave
			// the cell empty.
			int istar = (it +1);
			if (istar>0 && istar<10){
				rasee = Global.getStandardText(istar, iZodiac);
			}
			x=x + arrCol[12];
			canvas.drawText(rasee, x+10, y, paint);
			//-----------------------
			rasee
					= strThaiHouse[thaiRaseeHouse[iZodiac][idx]];

			x=x + arrCol[13];
			canvas.drawText(rasee, x+15, y, paint);
			//-----------------------
			rasee = "";
			// Lists every house whose sign has kaset equal to istar, which holds only for stars 1
			// to 9. The ruler of sign i-1 is kaset[i-1]. For example, with base sign 3, kaset[3]
			// (i 4) gives (4+12-3)%12 = 1, house 1, and a result of 0 means house 12. kaset[10]
			// reads 7 here when chkNodeKaset is 0.
			if (it <9){
				for(int i=1;i<=12;i++){
					if(kaset[i-1]==istar){
						int ii = (i + 12 - thaiHouse[1][idx])%12;
						if(ii==0) ii=12;
						rasee = rasee + strThaiHouse[ii] +" ";
					}
				}
				canvas.drawText(rasee, x+arrCol[14]+15, y, paint);						 //"เป็นเจ้าเรือน"

			}


		}

		imgZoom.setImageBitmap(bitmap);
	}


	private void setThaiHouse() {
		//หาดาวราศีกระซวง
		int iVal = sumpusStar[2][2] / (30*60*60)  ;
		thaiHouse[1][idx] = iVal;
		// The loop below writes the same 1 here, since (iVal+13-iVal)%12 is 1.
		thaiRaseeHouse[iVal][idx] = 1;

		//กำหนดค่าให้กับกระซวงแต่ละเรือน
		for (int i=2; i<=12; i++){
			// House i lies in sign (i-1+iVal)%12; with iVal 11, house 2 is sign 0.
			thaiHouse[i][idx] = (i + 11 + iVal )%12;
		}
		for (int i=0; i<=11; i++){
			// The inverse of thaiHouse: sign i is house (i-iVal+13)%12, with 0 read as 12. For
			// example, with iVal 3, sign 2 gives 12 and sign 4 gives 2.
			thaiRaseeHouse[i][idx] = (i + 12 - iVal + 1)%12;
			if(thaiRaseeHouse[i][idx] == 0) thaiRaseeHouse[i][idx] = 12;
		}
	}






}
