/*
 * Builds a period table for one chart. It splits the years after the radix date into eight main
 * periods, each main period into eight sub-periods, and each sub-period into eight finer ones,
 * marking whichever contains the moment julianday[1]. onCreateView copies the chart data from the
 * hosting TasaActivity, spinnerTaksa fills and selects the main periods, and bindWidget wires the
 * listeners. Choosing a spinner entry calls setTaksaSak, which fills the row labels through
 * getDateAdd; tapping a row calls setTaksaSon, which lists finer periods through getDateSorn.
 * Period bounds pass between these steps through shared arrays such as strDate, strDateSon,
 * startAdd, startSon and result, so each step relies on the previous one having run.
 */
package com.teltanix.thaiastrolite.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;
import com.teltanix.thaiastrolite.Suriyart;
import com.teltanix.thaiastrolite.TasaActivity;

import java.util.ArrayList;

import swisseph.SweDate;
import swisseph.SwissEph;

public class TabTasa_1 extends Fragment {

	private ArrayAdapter<String> idAdapter;

	/**
	 * Never reassigned in this class, so targetday comes straight from taksaday[0] and the
	 * birth-day title branch is the one taken.
	 */
	int idx = 0;
	int tasaday = 0;
	double adjMin = 0.0006944444;// one minute in days

	/**
	 * Replaced in onCreateView by arrays from TasaActivity; txtData[1] is the radix date string
	 * that spinnerTaksa parses, and julianday[1] is the moment every active-period test compares
	 * against.
	 */
	String txtData[] = new String[8];
	int taksaday[] = new int[2];
	double julianday[] = new double[2];
	double jday[][] = new double[8][2];
	double timezone[] = new double[2];

	/**
	 * Overwritten by both getDateAdd and getDateSorn with the day length of each of the eight
	 * parts last computed.
	 */
	double takpowerson[] = new double[8];// เก็บค่าจำนวนปีของแต่ละตัว

	int arrAge[] = new int[3];
	String strTasa[] = new String[3];

	int targetday;
	int takadd;
	int taksayear[] = Global.taksayear;// จำนวนปีของตากระ8ตัว
	int arrTaksa8[] = { 1, 2, 3, 4, 7, 5, 8, 6 };// จำนวนพยางค์ของตากระ8ตัว
	/**
	 * This table is the inverse of arrTaksa8: for a value v in 1..8, arrTaksa8[arrTaksaPosition[v
	 * - 1]] == v, e.g. v = 7 gives slot 4 and arrTaksa8[4] = 7. Every loop starts at that slot,
	 * walks the eight slots cyclically and reads taksayear at the same slot.
	 */
	int arrTaksaPosition[] = { 0, 1, 2, 3, 5, 7, 4, 6 };// ลำดับตำแหน่งของตากระ
	/**
	 * getDateAdd sets this to 8 before searching, so it stays 8 when no sub-period holds the
	 * transit, and setColorTv(8) then highlights no row.
	 */
	int takpos = 0;// ลำดับตำแหน่งตากระที่ปีปัจจุบันตั้งอยู่
	/**
	 * Same sentinel for getDateSorn: 8 matches no row index, so no list entry gets the == prefix.
	 */
	int takson = 0;// ลำดับตำแหน่งตากระที่

	/**
	 * startAdd holds the value of each spinner entry and startSon the value of each row; strDate
	 * holds main-period start/end strings and strDateSon sub-period start/end strings.
	 */
	int startAdd[] = new int[8];
	int startSon[] = new int[8];
	String strDate[][] = new String[8][2];
	String strDateSon[][] = new String[8][2];
	int yearAdd[] = new int[8];
	String addSpace[] = new String[] { "", "", "   ", "  ", "        ", "  ",
			"      ", "     ", "      " };

	/**
	 * Start times of the last computed set of parts, read by the list long-press listener.
	 */
	String result[] = new String[8];
	double[] jdResult = new double[8];

	/**
	 * 1 while that row's list shows its finer periods; setColorTv resets every entry to 0.
	 */
	int takActive[] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	ArrayList<String> arrMP = new ArrayList<String>();
	TextView tvRadixName, tvRadixDate, tvTransitName,tvTransitDate;
	TextView[] tvTaksa = new TextView[8];
	ListView[] lvTaksa = new ListView[8];
	Spinner mSpinner;

	SwissEph sw;
	SweDate sd;

	String[][] StarFontThai = Global.arrStarFontThai();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_tasa_1, container, false);

		// The host must be a TasaActivity; the arrays it returns replace the field defaults.
		TasaActivity activity = (TasaActivity) getActivity();
		txtData = activity.arrTxtData();
		taksaday = activity.arrTaksaday();
		julianday = activity.arrjulianday();
		timezone = activity.arrtimezone();
		arrAge = activity.getArrAge();
		tasaday = activity.getTasaday();

		mSpinner = (Spinner) view.findViewById(R.id.mSpinner);
		tvRadixName = (TextView) view.findViewById(R.id.tvRadixName);
		tvRadixDate = (TextView) view.findViewById(R.id.tvRadixDate);
		tvTransitName = (TextView) view.findViewById(R.id.tvTransitName);
		tvTransitDate = (TextView) view.findViewById(R.id.tvTransitDate);
		tvTaksa[0] = (TextView) view.findViewById(R.id.tvTak_1);
		tvTaksa[1] = (TextView) view.findViewById(R.id.tvTak_2);
		tvTaksa[2] = (TextView) view.findViewById(R.id.tvTak_3);
		tvTaksa[3] = (TextView) view.findViewById(R.id.tvTak_4);
		tvTaksa[4] = (TextView) view.findViewById(R.id.tvTak_5);
		tvTaksa[5] = (TextView) view.findViewById(R.id.tvTak_6);
		tvTaksa[6] = (TextView) view.findViewById(R.id.tvTak_7);
		tvTaksa[7] = (TextView) view.findViewById(R.id.tvTak_8);
		lvTaksa[0] = (ListView) view.findViewById(R.id.lvTak_1);
		lvTaksa[1] = (ListView) view.findViewById(R.id.lvTak_2);
		lvTaksa[2] = (ListView) view.findViewById(R.id.lvTak_3);
		lvTaksa[3] = (ListView) view.findViewById(R.id.lvTak_4);
		lvTaksa[4] = (ListView) view.findViewById(R.id.lvTak_5);
		lvTaksa[5] = (ListView) view.findViewById(R.id.lvTak_6);
		lvTaksa[6] = (ListView) view.findViewById(R.id.lvTak_7);
		lvTaksa[7] = (ListView) view.findViewById(R.id.lvTak_8);

		// spinnerTaksa reads arrTaksaPosition[targetday - 1], so targetday must lie in 1..8.
		if (idx == 0) {
			targetday = taksaday[idx];
		} else {
			targetday = taksaday[idx] - 1;
		}
		
		tvRadixName.setText(txtData[0]);
		tvRadixDate.setText(txtData[1]);
		tvTransitDate.setText(txtData[3]);
		// Rows of StarFontThai are read at value + 1 throughout, using columns 4 and 5.
		if (idx==0) {
			tvTransitName.setText(StarFontThai[targetday+1][4]+"("+StarFontThai[targetday+1][5]+")"+"วันเกิดเสว"+"ยอายุ");
		}else{
			tvTransitName.setText(StarFontThai[targetday+1][4]+"("+StarFontThai[targetday+1][5]+")"+"ตนุลัคน์เสว"+"ยอายุ");
		}
		
		spinnerTaksa(targetday);
		bindWidget();

		return view;
	}

	private void bindWidget() {
		mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				setTaksaSak(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		 for (int i = 0; i <= 7; i++) {
			 // A long press on an entry of an expanded row returns that entry's start time to the
			 // caller with result code 5555 and closes the activity. Lists only fill through
			 // setTaksaSon, so result then holds the finer periods from getDateSorn.
			 lvTaksa[i].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				 public boolean onItemLongClick(AdapterView<?> parent, View arg1,
							final int position, long id) {
					 Intent returnIntent = new Intent();
					 String resRadix = result[position];
					 returnIntent.putExtra("tasaday", ((TasaActivity) getActivity()).getTasaday());
					 returnIntent.putExtra("result", resRadix);
					 returnIntent.putExtra("tasatype", 1);
					 returnIntent.putExtra("transitname", strTasa[0]+"/"+strTasa[1]+"/"+strTasa[2] );

					 getActivity().setResult(5555,returnIntent);
					 getActivity().finish();
				        return false;
				 }
			 });
		}

		for (int i = 0; i <= 7; i++) {
			final int index = i;
			// A tap toggles a row: if its list is open, setColorTv empties every list and
			// highlights the transit row again, otherwise setTaksaSon opens this row.
			tvTaksa[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (takActive[index] == 1) {
						setColorTv(takpos);

					} else {
						setTaksaSon(index);
					}
				}
			});
		}
	}

	/**
	 * One empty adapter is shared by all eight lists; any position outside 0..7 leaves every row
	 * grey.
	 */
	private void setColorTv(int position) {
		arrMP.clear();
		ArrayList<String> dummy0 = new ArrayList<String>();
		// Empty adapter clears every list
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getActivity().getBaseContext(), R.layout.mytextview, dummy0) {
		};// end anonymous inner-class

		for (int i = 0; i <= 7; i++) {
			if (i == position) {
				tvTaksa[i].setBackgroundColor(Color.rgb(148, 210, 232));
			} else {
				tvTaksa[i].setBackgroundColor(Color.argb(167, 220, 220, 220));
			}
			lvTaksa[i].setAdapter(spinnerArrayAdapter);
			takActive[i] = 0;
		}
	}

	/**
	 * Converts a UT Julian day to local calendar fields by adding tz/24 days and returns {Buddhist
	 * Era year, month, day, hour, minute, second}. Minutes are rounded, so carries can ripple:
	 * getHour 10.9995 gives 59.97 minutes, rounded to 60, which becomes 0 with hour 11.
	 */
	private int[] jd2GregorianTZ(double jd, Double tz) {
		int yyyy, mm, dd, hr, min, sec;

		SweDate sd = new SweDate((jd + tz / 24));
		yyyy = sd.getYear();
		mm = sd.getMonth();
		dd = sd.getDay();
		hr = (int) Math.floor(sd.getHour());
		min = (int) Math.round(((sd.getHour() - Math.floor(hr)) * 60));
		sec = (int) (((sd.getHour() - Math.floor(hr)) * 60 - Math
				.floor(min)) * 60);
		// After a round-up the remainder is negative: (59.97 - 60) * 60 = -1.8, cast to -1, and
		// (-1 + 60) % 60 gives 59. Callers format only the first five fields.
		sec = (sec + 60) % 60;

		if (min >= 60) {
			min = (min - 60);
			hr++;
		}
		if (hr >= 24) {
			hr = (hr - 24);
			dd++;
		}
		// dayOfMonth takes a Buddhist Era year.
		if (dd > this.dayOfMonth(mm, yyyy + Suriyart.addBD)) {
			dd -= this.dayOfMonth(mm, yyyy + Suriyart.addBD);
			mm++;
		}
		// Each field carries once, so a day past month end moves into the next month and month 13
		// becomes January of the next year.
		if (mm > 12) {
			yyyy++;
			mm = 1;
		}
		int[] returnVal = { yyyy + Suriyart.addBD, mm, dd, hr, min, sec };
		return returnVal;
	}

	/**
	 * Takes a Buddhist Era year, converts it back with Suriyart.addBD and applies the Gregorian
	 * leap rule to February: 1900 gives 28, 2000 gives 29. Month must be 1..12.
	 */
	private int dayOfMonth(int month, int year) {
		int[] dayarray = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		year = year - Suriyart.addBD;
		int day = 0;
		if (month == 2) {
			day = (year % 4 != 0 || (year % 100 == 0 && year % 400 != 0)) ? 28
					: 29;
		} else {
			day = dayarray[month];
		}
		return day;
	}

	/**
	 * Parses a dd/MM/yyyy HH:mm:ss string with a Buddhist Era year, builds a Swiss Ephemeris date
	 * for that local time and subtracts timezone/24 days, so 12:00 at timezone 7 yields the Julian
	 * day of 05:00 UT. The date object is also left in sd.
	 */
	private Double getJulianday(String strDate, double timezone) {

		int[] valDateTime = Global.getValDateTime(strDate);

		int y = (valDateTime[2] - Suriyart.addBD);
		int m = valDateTime[1];
		int d = valDateTime[0];
		int h = valDateTime[3];
		int min = valDateTime[4];
		int s = valDateTime[5];
		double timed = h + min / 60.0 + s / 3600.0;

		sd = new SweDate(y, m, d, timed);
		double adjd = (sd.getJulDay()) - timezone / 24;

		return adjd;
	}

	/**
	 * Each of the eight main periods lasts taksayear[slot] years and begins on the radix day and
	 * time in the year the previous one ends. The entry containing julianday[1] gets a << marker,
	 * sets strTasa[0] and becomes takadd, which is selected and expanded.
	 */
	private void spinnerTaksa(int targetday) {
		ArrayList<String> dummy0 = new ArrayList<String>();
		String strTaksa0 = "";
		int position = arrTaksaPosition[targetday - 1];
		int adjAge[] = { 0, 0 };
		int firstYr = 0;
		int[] valDateTime = Global.getValDateTime(txtData[1]);
		// Past 108 years the start moves forward by whole 108-year cycles: age 120 gives adjAge
		// {108, 12}, adds 108 to the start year and numbers the first range from 109. At exactly
		// 108 nothing shifts.
		if (arrAge[0] > 108) {
			adjAge[0] = arrAge[0] / 108 * 108;
			adjAge[1] = arrAge[0] % 108;
			valDateTime[2] += adjAge[0];
			firstYr = 108 * (arrAge[0] / 108) + 1;
		}
		int sumAdjYear = 0;
		int pos = 0;
		int yr_addCount = position - 1;
		for (int i = 0; i <= 7; i++) {
			yr_addCount++;
			if (yr_addCount > 7)
				yr_addCount = 0;
			pos = yr_addCount;
			yearAdd[i] = taksayear[pos];
			int yr_add = yearAdd[i] + sumAdjYear;

			int adjyr_add = yr_add + adjAge[0];
			int yr = -1;

			// The first entry starts at firstYr, 0 without a shift; later ones start one past the
			// years already used. If the first two slots held 6 and 15 with no shift, the labels
			// would read (0-6) and (7-21).
			if (sumAdjYear > 0) {
				yr = sumAdjYear + 1 + adjAge[0];
			} else
				yr = firstYr;
			startAdd[i] = arrTaksa8[pos];
			strTaksa0 += StarFontThai[startAdd[i] + 1][5] + "."
					+ StarFontThai[startAdd[i] + 1][4] + " " + addSpace[startAdd[i]]
					+ "เสวย ";
			strTaksa0 += String.format("%2d", yearAdd[i]) + " ปี";
			strTaksa0 += "(" + (yr) + "-" + (adjyr_add) + ") ";
			strTaksa0 += String.format("%02d/%02d/%04d-%02d", valDateTime[0],
					valDateTime[1], (valDateTime[2] + sumAdjYear),
					((valDateTime[2] + sumAdjYear + yearAdd[i]) % 100));

			// Start and end differ only in year, so each entry's end equals the next entry's
			// start.
			strDate[i][0] = String.format("%02d/%02d/%04d %02d:%02d:%02d",
					valDateTime[0], valDateTime[1],
					(valDateTime[2] + sumAdjYear), valDateTime[3],
					valDateTime[4], valDateTime[5]);
			strDate[i][1] = String.format("%02d/%02d/%04d %02d:%02d:%02d",
					valDateTime[0], valDateTime[1],
					(valDateTime[2] + sumAdjYear + yearAdd[i]),
					valDateTime[3], valDateTime[4], valDateTime[5]);
			jday[i][0] = getJulianday(strDate[i][0], timezone[0]);
			jday[i][1] = getJulianday(strDate[i][1], timezone[0]);

			// Half-open test: a transit exactly at an end belongs to the next entry. With no match
			// takadd keeps its earlier value, 0 on first use.
			if ((julianday[1] >= jday[i][0])
					&& (julianday[1] < jday[i][1])) {
				strTasa[0] = StarFontThai[startAdd[i] + 1][5];
				takadd = i;
				strTaksa0 += " <<";
			}
			dummy0.add(strTaksa0);
			sumAdjYear += yearAdd[i];
			strTaksa0 = "";
		}

		idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
				R.layout.taksaspin, dummy0);
		idAdapter.setDropDownViewResource(R.layout.myspinner);
		// attaching data adapter to spinner
		mSpinner.setAdapter(idAdapter);

		// ArrayAdapter item ids equal positions, so this selects the entry at position takadd.
		for (int j = 0; j < idAdapter.getCount(); j++) {
			if (idAdapter.getItemId(j) == takadd) {
				mSpinner.setSelection(j);
			}
		}

		// This is called directly because bindWidget has not attached the spinner listener yet.
		setTaksaSak(takadd);// sak
	}

	/**
	 * Splits main period index into sub-periods beginning with its own value startAdd[index] and
	 * stores each row's value in startSon for setTaksaSon. getDateAdd runs before setColorTv so
	 * that takpos already names the row holding the transit.
	 */
	private void setTaksaSak(final int index) {

		String toDate[] = new String[] { strDate[index][0], strDate[index][1] };
		int position = arrTaksaPosition[startAdd[index] - 1];
		String taksaTime[] = getDateAdd(toDate, index);

		setColorTv(takpos);

		int num_year_start = position - 1;
		for (int i = 0; i <= 7; i++) {
			num_year_start++;
			if (num_year_start > 7)
				num_year_start = 0;
			startSon[i] = arrTaksa8[num_year_start];
			String strTaksa = StarFontThai[arrTaksa8[num_year_start] + 1][5]
					+ " แทรก ";
			tvTaksa[i].setText(strTaksa + " " + taksaTime[i]);
		}

		// The rows now list this entry's sub-periods and none of them is expanded yet.
		takActive[index] = 0;
	}

	/**
	 * Highlights row index, empties the other lists, splits the sub-period strDateSon[index]
	 * written by the last getDateAdd into eight finer periods and shows them in this row's list.
	 * The entry at takson is prefixed with == and supplies strTasa[2].
	 */
	private void setTaksaSon(final int index) {

		setColorTv(index);

		String toDate[] = new String[] { strDateSon[index][0],
				strDateSon[index][1] };
		int position = arrTaksaPosition[startSon[index] - 1];
		String taksaTime[] = getDateSorn(toDate, index);

		ArrayList<String> dummy0 = new ArrayList<String>();

		int num_year_start = position - 1;
		for (int i = 0; i <= 7; i++) {
			num_year_start++;
			if (num_year_start > 7)
				num_year_start = 0;
			String strTaksa = StarFontThai[arrTaksa8[num_year_start] + 1][5]
					+ " ซ้อน ";
			if (takson == i) {
				dummy0.add("==" + strTaksa + " " + taksaTime[i]);
				strTasa[2] = StarFontThai[arrTaksa8[num_year_start] + 1][5];
			} else
				dummy0.add(strTaksa + " " + taksaTime[i]);
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getActivity().getBaseContext(), R.layout.mytextview, dummy0) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				return v;
			}
		};// end anonymous inner-class

		lvTaksa[index].setAdapter(spinnerArrayAdapter);
		takActive[index] = 1;
	}

	/**
	 * Each part is taksayear[slot] / 108 of the span and ends one minute before the next begins:
	 * with a 1080-day span and a slot of 6, a part lasts 60 days, ends at start + 60 days - 1
	 * minute, and the next starts at start + 60 days.
	 */
	private String[] getDateAdd(String toDate[], int index) {

		String tasaTime[] = new String[8];
		int[] valDateTime = Global.getValDateTime(toDate[0]);// starting date
		double jdAdd = getJulianday(toDate[0], timezone[0]);// jdStart
		double jdStart = jdAdd;
		double yearJD = getJulianday(toDate[1], timezone[0]) - jdStart;

		takpos = 8;

		String tmpTimeval[] = new String[2];
		int position = arrTaksaPosition[startAdd[index] - 1];
		double adjTakYr[] = new double[8];
		int pos = 0;
		int[] dateTime;
		int num_year_start = position - 1;
		for (int i = 0; i <= 7; i++) {
			num_year_start++;
			if (num_year_start > 7)
				num_year_start = 0;
			pos = num_year_start;
			adjTakYr[i] = (taksayear[pos] * yearJD / 108);
			double jdTemp = jdAdd + adjTakYr[i] - (adjMin);
			// ---- yyyy,mm,dd,hr,mn,sc =0,1,2,3,4,5
			if (i == 0) {
				// The first start is reformatted from the parsed string rather than converted back
				// from a Julian day, so it keeps the input time exactly.
				tmpTimeval[0] = String.format("%02d/%02d/%04d %02d:%02d",
						valDateTime[0], valDateTime[1], valDateTime[2],
						valDateTime[3], valDateTime[4]);

			} else {
				dateTime = jd2GregorianTZ(jdAdd, timezone[0]);
				tmpTimeval[0] = String.format("%02d/%02d/%04d %02d:%02d",
						dateTime[2], dateTime[1], dateTime[0], dateTime[3],
						dateTime[4]);

			}
			dateTime = jd2GregorianTZ(jdTemp, timezone[0]);
			tmpTimeval[1] = String.format("%02d/%02d/%04d %02d:%02d",
					dateTime[2], dateTime[1], dateTime[0], dateTime[3],
					dateTime[4]);

			tasaTime[i] = tmpTimeval[0] + " - " + tmpTimeval[1];

			// The window opens one minute early, covering the gap after the previous part, so
			// consecutive windows meet without overlap; takpos and strTasa[1] record the match.
			if ((julianday[1] >= (jdAdd - adjMin)) && (julianday[1] < jdTemp)) {
				tasaTime[i] += " <<<"; 
				takpos = i;// mark active Taksa
				strTasa[1] = StarFontThai[arrTaksa8[pos] + 1][5];
			}

			takpowerson[i] = adjTakYr[i];

			// The :00 seconds let getJulianday parse these strings again: strDateSon[i] is the
			// range setTaksaSon expands, result[i] what a long press would return.
			result[i] = tmpTimeval[0] + ":00";

			strDateSon[i][0] = tmpTimeval[0] + ":00";
			strDateSon[i][1] = tmpTimeval[1] + ":00";
			jdResult[i] = jdAdd;
			jdAdd = jdTemp + adjMin;
		}

		return tasaTime;
	}

	/**
	 * Same split as getDateAdd, but the last part is not shortened, so it ends exactly at
	 * toDate[1]. It sets takson instead of takpos and leaves strDateSon untouched, so every row
	 * can still be expanded.
	 */
	private String[] getDateSorn(String toDate[], int index) {

		String tasaTime[] = new String[8];
		int[] valDateTime = Global.getValDateTime(toDate[0]);// starting date
		double jdAdd = getJulianday(toDate[0], timezone[0]);// jdStart
		double jdStart = jdAdd;
		double yearJD = getJulianday(toDate[1], timezone[0]) - jdStart;

		takson = 8;

		String tmpTimeval[] = new String[2];
		int position = arrTaksaPosition[startSon[index] - 1];
		double adjTakYr[] = new double[8];
		int pos = 0;
		int[] dateTime;
		int num_year_start = position - 1;
		for (int i = 0; i <= 7; i++) {
			num_year_start++;
			if (num_year_start > 7)
				num_year_start = 0;
			pos = num_year_start;
			adjTakYr[i] = (taksayear[pos] * yearJD / 108);
			double jdTemp;
			if (i == 7) {
				jdTemp = jdAdd + adjTakYr[i];
			} else {
				jdTemp = jdAdd + adjTakYr[i] - (adjMin);
			}

			// ---- yyyy,mm,dd,hr,mn,sc =0,1,2,3,4,5
			if (i == 0) {
				tmpTimeval[0] = String.format("%02d/%02d/%04d %02d:%02d",
						valDateTime[0], valDateTime[1], valDateTime[2],
						valDateTime[3], valDateTime[4]);

			} else {
				dateTime = jd2GregorianTZ(jdAdd, timezone[0]);
				tmpTimeval[0] = String.format("%02d/%02d/%04d %02d:%02d",
						dateTime[2], dateTime[1], dateTime[0], dateTime[3],
						dateTime[4]);

			}
			dateTime = jd2GregorianTZ(jdTemp, timezone[0]);
			tmpTimeval[1] = String.format("%02d/%02d/%04d %02d:%02d",
					dateTime[2], dateTime[1], dateTime[0], dateTime[3],
					dateTime[4]);

			tasaTime[i] = tmpTimeval[0] + " - " + tmpTimeval[1];

			// Same one-minute-early window; with no match takson stays 8.
			if ((julianday[1] >= (jdAdd - adjMin)) && (julianday[1] < jdTemp)) {
				tasaTime[i] += "=="; 
				takson = i;// mark active Sorn
			}

			takpowerson[i] = adjTakYr[i];

			// Overwrites result with these finer start times, which the list long-press returns.
			result[i] = tmpTimeval[0] + ":00";
			jdResult[i] = jdAdd;
			jdAdd = jdTemp + adjMin;
		}

		return tasaTime;
	}
}
