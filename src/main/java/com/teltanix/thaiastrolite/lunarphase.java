/*
 * Lists, for one chosen year, the instants when the Moon's longitude catches up with the Sun's
 * (offset 0) or with the point opposite the Sun (offset 180 degrees), using Swiss Ephemeris
 * positions in whole arcseconds, and marks the ones that pass an eclipse test. The radio buttons,
 * the filter switch and the calculate button all call getAllLunarPhase. It steps through the year
 * in 29-day jumps and asks getLunarPhase for the next crossing after each start. getLunarPhase
 * narrows the crossing by day, hour, minute and second, then asks getEclipse whether to mark it.
 * Results travel as '!'-separated strings, are sorted by date and are split into row text and the
 * arrI tags that the list click handlers read. intYear, sw and timezone[1] are shared by every
 * calculation, so onCreate must set them before any control is used.
 */
package com.teltanix.thaiastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import swisseph.SweDate;
import swisseph.SwissEph;

public class lunarphase extends AppCompatActivity {

    ImageButton btOK;
    ListView lvData;
    private ArrayAdapter<String> idAdapter;
    TextView tvYearResult ;
    TextView []tvYear = new TextView [2];
    RadioButton[] radioYear= new RadioButton[3];
    Switch checkFilter;
    ImageButton ibtCal;
    EditText editYear;
    /**
     * Case code of the last tapped or long-pressed row: 0 or 1 for a plain phase, 2 or 3 when
     * getEclipse marked it. It is sent back to the caller as 'suncase'.
     */
    int scase;
    SwissEph sw;
    SweDate sd;

    double DofY = 365.242199074;
    /**
     * Parallel lists filled by getAllLunarPhase. arrMP holds the '!'-packed entry and arrSortMP
     * holds the same entry prefixed with its yyyymmdd date, so index i in both always refers to
     * the same event.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();
    /**
     * Tags of the form 'date!case' in sorted list order. Row positions index straight into this
     * array, so it is replaced together with the adapter.
     */
    String [] arrI ;
    /**
     * Added to the Gregorian year for every shown year and subtracted from typed input, so intYear
     * stays Gregorian while the edit box shows intYear + 543.
     */
    int addBD = 543;
    int ayanamtype = 0;
    int margin = 185;
    int chkFinger = 0;
    int maxyear = 2510;
    /**
     * Empty until a row is tapped; the OK button checks its length to know that a row was chosen.
     */
    String returnDateTime = "";
    int astroType;
    int defaultYear;
    int chkTropical = 0;
    /**
     * Gregorian year being searched. It is set from defaultYear in onCreate and changed by the
     * arrows and the calculate button.
     */
    int intYear = 2019;
    /**
     * Radio choice: 0 lists phase-0 crossings, 1 lists phase-1 crossings, and 2 runs both passes
     * in getAllLunarPhase.
     */
    int harcase = 0;
    double timezone1 ;
    /**
     * Both slots receive the offset in hours from the intent; the calculations read only slot 1.
     */
    Double[] timezone = new Double[2];
    /**
     * Indexed by the case code 0..3: codes 0 and 1 add no text, while 2 and 3 append the eclipse
     * label.
     */
    String[] strEclipse = {"","",  " สุริยคราส"," จันทรคราส"};
    /**
     * Swiss Ephemeris body numbers. The getters index this array with checkDirection-3, so
     * direction 3 gives body 0 (Sun) and direction 4 gives body 1 (Moon). getEclipse reads the
     * first three entries, including 11, the true node.
     */
    int[] planets2 = {
            0, 1, 11, 2, 3, 4, 5, 6, 7, 8, 9,
    };
    /**
     * The ayanamtype extra picks the slot here; strAyanam holds labels in the same order.
     */
    int[] arrAyanam = {1,0,5,27}; //1 = Lahiri, 0 = Fagan-Bradley, 5 = Krishnamurti, 27 = Citra
    String[] strAyanam = {"ลาหิรี","ฟาเกน","กฤษณะมูรติ","จิตรา"};

    /**
     * Because the activity finishes on every pause, leaving the screen discards it. A result
     * reaches the caller only through OK or a long press made before that happens.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunarphase);
        setOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Extras override the defaults. defaultYear arrives in the display era and becomes the
        // Gregorian intYear below; for example, 2567 gives 2024.
        Intent batIntent = getIntent();
        batIntent.getExtras();
        maxyear = batIntent.getIntExtra("maxyear",2510); //maxyear ไม่เกินศก. 2510
        ayanamtype = batIntent.getIntExtra("ayanamtype",0);
        defaultYear = batIntent.getIntExtra("defaultYear",2019);
        timezone1 = batIntent.getDoubleExtra("timezone1",7.0);
        // A value of 1 makes both position getters use tropical longitudes. Any other value keeps
        // SEFLG_SIDEREAL with the mode set below.
        chkTropical = batIntent.getIntExtra("chkTropicalType",0);
        int sleepMode = batIntent.getIntExtra("chkSleepMode", 0);
        if(sleepMode == 1){ //sleep
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        timezone[0] = timezone1;
        timezone[1] = timezone1;
        intYear = defaultYear - addBD;

        // Ephemeris files are read from 'ephe' under the app's files directory. The sidereal mode
        // is set on this single SwissEph instance before any position call, because every later
        // calculation reuses sw.
        String ephePath = this.getApplicationContext().getFilesDir()
                + File.separator + "ephe";
        sw = new SwissEph(ephePath);
        sw.swe_set_sid_mode(arrAyanam[ayanamtype], 0, 0);
        btOK = (ImageButton)findViewById(R.id.ibtOK) ;
        lvData = (ListView) findViewById(R.id.lvData);
        tvYearResult  = (TextView)findViewById(R.id.tvYearResult) ;

        tvYear[0]  =  (TextView)findViewById(R.id.tvYearMin) ;
        tvYear[1]  =  (TextView)findViewById(R.id.tvYearMax) ;

        radioYear[0]  =  (RadioButton)findViewById(R.id.radioButton1) ;
        radioYear[1]  =  (RadioButton)findViewById(R.id.radioButton2) ;
        radioYear[2]  =  (RadioButton)findViewById(R.id.radioButton3) ;
        editYear  = (EditText)findViewById(R.id.editYear) ;
        ibtCal= (ImageButton)findViewById(R.id.ibtCal) ;
        checkFilter  =(Switch)findViewById(R.id.checkFilter) ;
        // Shows the year in the display era; the calculate button parses this text back.
        editYear.setText(String.valueOf(intYear+addBD));

        // No list is computed here. The list stays empty until a radio button, the filter switch
        // or the calculate button runs getAllLunarPhase.
        bindWidget();
        hideMyKeyboard();
    }

    /**
     * Wires every control. Only the radio buttons, the filter switch and the calculate button
     * start a new search, and each passes the current intYear and harcase.
     */
    private void bindWidget() {
        for (int i = 0 ;i<=1;i++){

            final int side= i;  //0=minYear, 1=maxYear
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The arrows move intYear by one and refresh the text only. The list keeps
                    // showing the previous year until a search is run.
                    if (side == 0) {
                        intYear --;
                    } else {
                        intYear ++;
                    }
                    editYear.setText(String.valueOf(intYear+addBD));
                }
            });
        }

        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // arrI has one 'date!case' tag per row in displayed order, so position maps
                // directly to it. A long press returns the row at once, whereas a tap only selects
                // it.
                String txtEv = arrI[position];
                String[] parts = txtEv.split("!");
                scase = Integer.parseInt(parts[1]);
                returnDateTime = parts[0];
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                returnIntent.putExtra("suncase",scase);
                returnIntent.putExtra("returnDateTime",returnDateTime);
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK,returnIntent);
                finish();
                return false;
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String txtEv =  arrI[position];
                String[] parts = txtEv.split("!");
                scase = Integer.parseInt(parts[1]);
                returnDateTime = parts[0];

                // Shows the chosen row with its label. Codes 2 and 3 come from getEclipse's result
                // added to the phase.
                switch (scase) {
                    case 0:  tvYearResult.setText("อมาวสี" + "   "+ returnDateTime);
                        break;
                    case 1:  tvYearResult.setText("ปูรณมี" + "   "+ returnDateTime);
                        break;
                    case 2:  tvYearResult.setText("สุริยคราส"+ "  "+ returnDateTime);
                        break;
                    case 3:  tvYearResult.setText("จันทรคราส"+ "  "+ returnDateTime);
                        break;
                }
                hideMyKeyboard();
            }
        });

        for (int i=0; i < radioYear.length ;i++){
            final int radioIndex= i;
            radioYear[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stores the choice so that the filter switch and the calculate button reuse
                    // it.
                    harcase = radioIndex;
                    hideMyKeyboard();
                    getAllLunarPhase( intYear, harcase);
                }
            });
        }

        checkFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMyKeyboard();
                getAllLunarPhase( intYear, harcase);
            }
        });

        ibtCal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Keeps the old year so that any rejected input restores both the text and
                // intYear.
                int intYear0 = intYear;
                if ((editYear.getText().toString()).length() == 4){
                    hideMyKeyboard();
                    intYear = Integer.parseInt(editYear.getText().toString()) - addBD;
                    // Input is accepted only when it has four characters and lies in 1800..2100
                    // after 543 is subtracted. For example, 2567 gives 2024 and runs the search,
                    // while 2700 gives 2157 and is undone.
                    if (intYear>= 1800 && intYear<= 2100){
                        getAllLunarPhase( intYear, harcase);
                    } else {
                        editYear.setText(String.valueOf(addBD+intYear0));
                        intYear = intYear0;
                    }
                } else {
                    editYear.setText(String.valueOf(addBD+intYear0));
                    intYear = intYear0;
                }
            }
        });

        btOK .setOnClickListener(new View.OnClickListener() { //บอกส่งค่า แล้ว close
            @Override
            public void onClick(View v) {
                // returnDateTime is filled only by a row tap, so OK does nothing until a row has
                // been chosen.
                if ((returnDateTime.length() > 5)){

                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    returnIntent.putExtra("suncase",scase);
                    returnIntent.putExtra("returnDateTime",returnDateTime);
                    returnIntent.putExtras(bundle);
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Rebuilds the list for one year. Each pass starts a search at day 0, 29, 58 and so on up to
     * 348 after local 1 January, because i gets +28 in the body and +1 from the loop; that makes
     * 13 starts. For each start, getLunarPhase returns the next crossing, or empty strings when
     * that crossing falls outside the year.
     */
    private void getAllLunarPhase(int intYear, int harcase) {
        int[] jdtime = {1,1,intYear,0,0,0,};
        String [] result = {"",""};
        Double dbleJD;
        // The list is hidden while the search runs and shown again once the new adapter is set.
        lvData.setVisibility(View.INVISIBLE);
        arrMP.clear();
        arrSortMP.clear();
        String[] prs;
        // Local midnight of 1 January, converted to a UT Julian day by calJulianDay.
        dbleJD = calJulianDay( jdtime,timezone[1]); // นับ JD ใน GMT+0

        String dDiffYear = "";
        // Case 2 runs the phase-0 pass and then the phase-1 pass, each with its own last-date
        // variable.
        if (harcase == 2) {
            String dDiffYear0 = "";
            for (int i = 0; i <= 365; i++) { //ระยะ + 365 วัน
                result = getLunarPhase(intYear, dbleJD + (i), 0);
                i = i + 28;
                if (result[0].length() != 0) {
                    // A result is dropped only when its date equals the last one added in this
                    // pass. This removes the repeat when two neighbouring starts find the same
                    // crossing.
                    if (!(result[1].equals(dDiffYear0))) {
                        arrMP.add(result[0]);
                        arrSortMP.add(String.format("%s%s",result[1],result[0]));
                        dDiffYear0 = result[1];
                    }
                }
            }
            for (int i = 0; i <= 365; i++) { //ระยะ + 365 วัน
                result = getLunarPhase(intYear, dbleJD + (i), 1);
                i = i + 28;
                if (result[0].length() != 0) {
                    if (!(result[1].equals(dDiffYear))) {
                        arrMP.add(result[0]);
                        arrSortMP.add(String.format("%s%s",result[1],result[0]));
                        dDiffYear = result[1];
                    }
                }
            }

        } else {
            for (int i = 0; i <= 365; i++) { //ระยะ + 365 วัน
                result = getLunarPhase(intYear, dbleJD + (i), harcase);
                i = i + 28;
                if (result[0].length() != 0) {
                    if (!(result[1].equals(dDiffYear))) {
                        arrMP.add(result[0]);
                        arrSortMP.add(String.format("%s%s",result[1],result[0]));
                        dDiffYear = result[1];
                    }
                }
            }
        }

        // prs and prsSum have equal length and matching order because both lists grow together.
        prs = arrMP.toArray(new String[arrMP.size()]);
        String[] prsSum = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] Sums;
        Sums = new String[prsSum.length][2];
        for (int i = 0; i < prsSum.length; i++) {
            Sums[i][0] = prsSum[i]; // sort key: yyyymmdd followed by the entry
            Sums[i][1] = prs[i];
        }
        // Keys begin with yyyymmdd, so plain string order is date order. Events on the same day
        // are ordered by their entry text.
        Comparator<String[]> comparator = new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareTo(b[0]);
            }
        };
        Arrays.sort(Sums, comparator);

        ArrayList<String> idArr1 = new ArrayList<String>();
        ArrayList<String> idArr2 = new ArrayList<String>();

        // Each entry has the form 'label date!date!case!year'. Part 0 becomes the row text, and
        // parts 1 and 2 form the tag that the click handlers split again.
        for (int i = 0; i < prs.length; i++) {
            String txtEv = Sums[i][1];
            String[] parts = txtEv.split("!");
            idArr1.add(parts[0]);
            idArr2.add(parts[1] + "!" + parts[2]);

        }
        String[] idTag1 = idArr1.toArray(new String[idArr1.size()]);
        String[] idTag2 = idArr2.toArray(new String[idArr2.size()]);
        arrI = idTag2;
        // Row text is drawn dark grey in the mytextsolararc layout.
        ArrayAdapter val = new ArrayAdapter<String>(this, R.layout.mytextsolararc, idTag1) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(R.id.text1);
                text.setTextColor(Color.DKGRAY);
                return view;
            }
        };
        lvData.setAdapter(val);
        lvData.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first instant at or after dbleJD when the Moon's longitude reaches the Sun's plus
     * addA: 0 for phase 0, or 648000 arcsec (180 degrees) for phase 1. It narrows the instant by
     * scanning whole days, then hours, minutes and seconds. It returns {entry, yyyymmdd}, or two
     * empty strings when the crossing lies outside checkYear or the filter rejects it.
     */
    private String[] getLunarPhase(int checkYear, Double dbleJD, int checkPhase){
        String dDitStr ="";
        String[] result ={"",""};
        double dbleCurrentJD1 = dbleJD;
        int addA = 0;
        switch (checkPhase) {
            case 0:  dDitStr = "อมาวสี ";addA = 0;
                break;
            case 1:  dDitStr =  "ปูรณมี ";addA = 648000;
                break;
            case 2:  dDitStr = "First Quarter";addA = 324000;
                break;
            case 3: dDitStr = "Last Quarter";addA = 972000;
                break;
        }
        // In year 2034, phase 0 with a start date in March skips the search and returns a fixed
        // Julian day, always as case 2.
        if (checkYear == 2034 && checkPhase == 0 ){
            int [] ddTemp1 = jdtoGregorianTZ( dbleCurrentJD1, timezone[1]);
            if (ddTemp1[1]== 3){
                int []ddTemp = jdtoGregorianTZ( 2464041.92646, timezone[1]);
                String dDate1 = String.format("%02d/%02d/%d %02d:%02d:%02d",
                        ddTemp[2],ddTemp[1],ddTemp[0] + addBD,ddTemp[3],ddTemp[4],ddTemp[5]);
                result[0] = dDitStr+dDate1+strEclipse[2] +"!"+dDate1+"!"+String.valueOf(2)+"!"+String.valueOf(ddTemp[0]);
                result[1] = String.format("%04d%02d%02d",ddTemp[0],ddTemp[1],ddTemp[2]); //20160601
                return result;
            }
        }

        double temp = 0;
        // Longitudes are arcseconds in 0..1295999. The day scan stops when the Moon leads the
        // target by at most 54660 arcsec (about 15.2 degrees), which puts the crossing within the
        // preceding day.
        for (int i = 0; i <= 31; i++) { //ระยะ 32 วัน หาวันที่ใกล้สุดที่ sum - sun ≤ 15 องศา
            temp = i;
            Double dT = dbleCurrentJD1+i;
            int degree = calSumpusOneFromJD( sw, 4,dT); //moon
            int d2a = (calSumpusOneFromJD( sw, 3,dT) +addA)%1296000; //sun
            // Near 0/360 degrees, the branch below shifts both values by 20 degrees before
            // comparing. For example, Moon 1000 and target 1295000 become 73000 and 71000, so the
            // Moon leads by 2000 and the scan stops.
            if ((degree > d2a) && ((degree-d2a) <= 54660)){
                break;
            } else
                if (((degree < 7200) && (d2a > 1288800)) || ((d2a < 7200) && (degree > 1288800))
                    || ((degree < 7200) && (d2a < 7200)) || ((d2a > 1288800) && (degree > 1288800))){  // near the 0/360 deg wrap: 7200=2deg, 1288800=358 deg
                    degree = (degree + 72000) % 1296000;  //20deg, turned past the wrap
                    d2a = (d2a + 72000) % 1296000;
                if ((degree > d2a) && ((degree-d2a) <= 54660)){
                    break;
                }
            } else
                if ((degree < d2a) && (Math.floor(degree/108000)==0) && (Math.floor(d2a/108000)==11)){ // moon in the first sign, sun in the last
                break;
            }
        }

        // Steps back one day from the stopping day so that the hour scan starts before the
        // crossing.
        Double dC1_jd = dbleCurrentJD1 + temp -1 ;
        for (int i=0; i<=744; i++) { // hourly steps over 31 days
            temp = (i / 24.0);
            Double dT = dC1_jd+(i / 24.0);
            int degree = calSumpusOneFromJD(sw,4,dT); //moon
            int d2a = (calSumpusOneFromJD( sw, 3,dT)+addA)%1296000; //sun
            // Stops when the Moon is not behind and the whole-degree difference is at most 1. For
            // example, 360000 and 356500 give 100 - 99 = 1, so the scan stops.
            if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                break;
            } else if (((degree < 7200) && (d2a > 1288800)) || ((d2a < 7200) && (degree > 1288800))
                    || ((degree < 7200) && (d2a < 7200)) || ((d2a > 1288800) && (degree > 1288800))) {  // near the 0/360 deg wrap
                degree = (degree + 72000) % 1296000;  //20deg, turned past the wrap
                d2a = (d2a + 72000) % 1296000;
                if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                    break;
                }
            }
        }

        // Steps back one hour before the hour found; the minute scan then covers the next 24
        // hours.
        Double dC1_jd_hr = dC1_jd + temp -1.0/24.0 ;
        for (int i=0; i<=1440; i++) { // minute steps over one day
            temp = (i / 1440.0);
            Double dT = dC1_jd_hr+(i / 1440.0);
            int degree = calSumpusOneFromJD( sw, 4,dT); //moon
            int d2a = (calSumpusOneFromJD( sw, 3,dT)+addA)%1296000; //sun +addA
            if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                break;
            } else if (((degree < 7200) && (d2a > 1288800)) || ((d2a < 7200) && (degree > 1288800))
                    || ((degree < 7200) && (d2a < 7200)) || ((d2a > 1288800) && (degree > 1288800))) {  // near the 0/360 deg wrap
                degree = (degree + 72000) % 1296000;  //20deg, turned past the wrap
                d2a = (d2a + 72000) % 1296000;
                if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                    break;
                }
            }
        }
        double dAllData = dC1_jd_hr+temp;
        // Subtracts one minute and converts to local time to get the year, month, day and hour
        // used by the exact refinement. A crossing in another year is dropped, which also trims
        // starts near the year's end.
        int [] ddTemp = jdtoGregorianTZ( dAllData-1.0/1440, timezone[1]);
        if (ddTemp[0] != checkYear){
            return result;
        } else{
            int minute;
            // Scans minutes 0..60 of that local hour through calSumpusOneFromDate, which converts
            // back to UT for each step.
            for (minute=0; minute<=60; minute++) { // refine to the minute
                int degree = calSumpusOneFromDate(4,ddTemp[0],ddTemp[1],ddTemp[2],ddTemp[3], minute, 0,1); //moon
                int d2a = (calSumpusOneFromDate(3,ddTemp[0],ddTemp[1],ddTemp[2],ddTemp[3], minute, 0,1)+addA)%1296000; //sun
                if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                    break;
                } else
                    if (((degree < 7200) && (d2a > 1288800)) || ((d2a < 7200) && (degree > 1288800))
                        || ((degree < 7200) && (d2a < 7200)) || ((d2a > 1288800) && (degree > 1288800))){  // near the 0/360 deg wrap
                    degree = (degree + 72000) % 1296000;  //20deg, turned past the wrap
                    d2a = (d2a + 72000) % 1296000;
                    if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                        break;
                    }
                }
            }
            ddTemp[4] = minute-1; //-1 เผื่อไว้ ไม่คิดในลูปหา s ด้านล่าง

            int second;
            // The last second of the minute is 59, so a crossing found at none reads 59, not 60.
            for (second=1; second<59; second++) { // refine to the second
                int degree = calSumpusOneFromDate(4,ddTemp[0],ddTemp[1],ddTemp[2],ddTemp[3],ddTemp[4],second,1); //moon
                int d2a = (calSumpusOneFromDate(3,ddTemp[0],ddTemp[1],ddTemp[2],ddTemp[3],ddTemp[4], second,1)+addA)%1296000; //sun
                if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                    break;
                } else
                    if (((degree < 7200) && (d2a > 1288800)) || ((d2a < 7200) && (degree > 1288800))
                        || ((degree < 7200) && (d2a < 7200)) || ((d2a > 1288800) && (degree > 1288800))){  // near the 0/360 deg wrap
                    degree = (degree + 36000) % 1296000;  //10deg, turned past the wrap
                    d2a = (d2a + 36000) % 1296000;
                    if ((degree >= d2a) && (Math.abs(degree/3600-d2a/3600) <=1)){
                        break;
                    }
                }
            }
            // ddTemp now holds the local year, month, day, hour, minute and second of the
            // crossing.
            ddTemp[5] = second;
        }

        String dDate1 = String.format("%02d/%02d/%d %02d:%02d:%02d",
                ddTemp[2],ddTemp[1],ddTemp[0] + addBD,ddTemp[3],ddTemp[4],ddTemp[5]);
        int iSE = getEclipse(ddTemp[0],ddTemp[1],ddTemp[2],ddTemp[3],ddTemp[4],ddTemp[5],checkPhase);
        // With the filter on, crossings that getEclipse does not mark are returned empty, so only
        // marked events are listed.
        if ((checkFilter.isChecked()) && (iSE == 0)) {
            return result;
        }
        iSE = iSE + checkPhase ; // ถ้าตรงกับ 2 = สุริยุปราคา, 3=จันทรุปราคา
        // Entry layout read by getAllLunarPhase: label, date and any eclipse text, then '!' date
        // '!' case '!' Gregorian year. result[1] is the sort date.
        result[0] = dDitStr+dDate1+strEclipse[iSE] +"!"+dDate1+"!"+String.valueOf(iSE)+"!"+String.valueOf(ddTemp[0]);
        result[1] = String.format("%04d%02d%02d",ddTemp[0],ddTemp[1],ddTemp[2]); //20160601
        return result;
    }

    /**
     * Decides from a local date and time whether a crossing is marked, returning 2 or 0. Fixed
     * Julian-day windows give set answers first. Otherwise it compares the Sun's or the Moon's
     * longitude with body 11 and with its opposite point, then compares the three values read from
     * xp[1].
     */
    private int getEclipse(int y,int m, int d, int h, int min, int s, int checkPhase){
        int[] s_sum = new int[3];  // 0= sun
        int[] s_speed = new int[3];
        double t = h+min/60.0+s/3600.0;
        sd = new SweDate(y,m,d,t);
        // Converts local time to UT in the same way as calJulianDay.
        double jd = sd.getJulDay() - timezone[1]/24;
        // Each window is 0.0002 day (about 17 seconds) wide around a fixed instant. A match
        // returns its set answer before any geometric test runs.
        if ((checkPhase == 0)) {  // solar: known cases
            if  ((jd >= 2425415.3624) && (jd  <= 2425415.3626)){
                return 2;
            } else  if ((jd >= 2426596.6848) && (jd  <= 2426596.6850)){
                return 2;
            }  else  if ((jd >= 2427807.7222) && (jd  <= 2427807.7224)){
                return 2;
            }  else  if ((jd >= 2432000.6705) && (jd <= 2432000.6707)){
                return 2;
            } else  if ((jd >= 2464897.9281) && (jd <= 2464897.9283)){
                return 2;
            } else  if ((jd >= 2466315.2516) && (jd <= 2466315.2518)){
                return 0;
            } else if ((jd >= 2471483.2411) && (jd <= 2471483.2413)){
                return 2;
            } else if ((jd >= 2476887.2536) && (jd <= 2476887.2538)){
                return 2;
            }
        }
        else {  //จันทรุปราคา
            if  ((jd >= 2423303.8241) && (jd  <= 2423303.8243)){
                return 0;
            } else  if ((jd >= 2428708.4579) && (jd  <= 2428708.4581)){
                return 0;
            }  else  if ((jd >= 2429889.1115) && (jd  <= 2429889.1117)){
                return 0;
            } else  if ((jd >= 2433728.9511) && (jd <= 2433728.9513)){
                return 2;
            } else  if ((jd >= 2436297.656) && (jd <= 2436297.6562)){
                return 2;
            } else  if ((jd >= 2469784.8104) && (jd <= 2469784.8106)){
                return 0;
            } else if ((jd >= 2473771.6782) && (jd <= 2473771.6784)){
                return 2;
            } else if ((jd >= 2476370.1533) && (jd <= 2476370.1535)){
                return 0;
            }
        }

        double[] xp = new double[6];
        int degEc;
        int seflag = 2064;
        StringBuffer serr = new StringBuffer();
        int i;
        // s_sum receives xp[1] in arcseconds for bodies 0, 1 and 11, computed with seflag.
        for (i = 0; i <= 2; i++) {
            sw.swe_calc_ut(jd,planets2[i],seflag, xp,serr);
            degEc = (int)(xp[1]*3600); //lat อยู่ xp[1]
            s_sum[i] = degEc; //lat

        }
        // s_speed receives the longitude xp[0] in arcseconds, computed with flag 0 (no sidereal
        // flag) whatever chkTropical says.
        for (i = 0; i <= 2; i++) {
            seflag = 0;
            sw.swe_calc_ut(jd,planets2[i],seflag, xp,serr);
            degEc = (int)(xp[0]*3600); //lon อยู่ xp[0]
            s_speed[i] = degEc;
        }
        // Phase 0 tests the Sun (index 0) against body 11 (index 2): ij becomes 2 when they lie
        // within 56700 arcsec (15.75 degrees), first directly and then with 180 degrees added to
        // the Sun. Before each test, a value under 10 degrees is raised by 360 degrees when the
        // other is above 350. For example, 1000 and 1295000 compare as 1297000 and 1295000, which
        // are 2000 apart.
        if ((checkPhase == 0)){
            int ij=0;
            // sun near the node, or near the opposite node
            if ((s_speed[2] < 36000) && (s_speed[0] > 1260000)) {s_speed[2] = s_speed[2] + 1296000;}
            if ((s_speed[0] < 36000) && (s_speed[2] > 1260000)) {s_speed[0] = s_speed[0] + 1296000;}
            if ((Math.abs(s_speed[0] -s_speed[2]) <= 56700) || (Math.abs(s_speed[2]-s_speed[0]) <= 56700)){
                ij = 2;
            } else {
                ij = 0;
            }
            // The second test starts from the possibly raised values, so the modulo first brings
            // both back into 0..1295999.
            s_speed[0] = ((s_speed[0]+648000)%1296000);
            s_speed[2] = s_speed[2]%1296000;
            if ((s_speed[2] < 36000) && (s_speed[0] > 1260000)) {s_speed[2] = s_speed[2] + 1296000;}
            if ((s_speed[0] < 36000) && (s_speed[2] > 1260000)) {s_speed[0] = s_speed[0] + 1296000;}
            if ((Math.abs(s_speed[0] -s_speed[2]) <= 56700) ||( Math.abs(s_speed[2]-s_speed[0]) <= 56700)){
                ij = 2;
            }
            // Each latitude test below returns 2 only when ij is 2. Thresholds are in arcseconds;
            // for example, 5759 is about 1.6 degrees.
            if  ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 16860) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <16860) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5759) && (ij==2)){
                return 2;
            } else if ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 25200) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <25200) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5220) && (ij==2)){
                return 2;
            } else {
                // These two tests require all three values to lie on the same side of zero.
                if (((s_sum[0]>=0) && (s_sum[1]>=0) && (s_sum[2]>=0)) && ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12480) || ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <12480))  ) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5220) && (ij==2)){
                    return 2;
                } if (((s_sum[0]<0) && (s_sum[1]<0) && (s_sum[2]<0)) && ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12480) || ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <12480))  ) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5220) && (ij==2)){
                    return 2;
                }
            }
        } else {
            // Any other phase runs the same steps with the Moon (index 1) against body 11, using a
            // 62880 arcsec (about 17.5 degrees) window.
            int ij=0;
            // moon near the node, or near the opposite node
            if ((s_speed[2] < 36000) && (s_speed[1] > 1260000)) {s_speed[2] = s_speed[2] + 1296000;}
            if ((s_speed[1] < 36000) && (s_speed[2] > 1260000)) {s_speed[1] = s_speed[1] + 1296000;}
            if ((Math.abs(s_speed[1] -s_speed[2]) <= 62880) || (Math.abs(s_speed[2]-s_speed[1]) <= 62880) ){
                ij = 2;
            } else {
                ij = 0;
            }
            s_speed[1] = ((s_speed[1]+648000)%1296000);
            s_speed[2] = s_speed[2]%1296000;
            if ((s_speed[2] < 36000) && (s_speed[1] > 1260000)) {s_speed[2] = s_speed[2] + 1296000;}
            if ((s_speed[1] < 36000) && (s_speed[2] > 1260000)) {s_speed[1] = s_speed[1] + 1296000;}
            if ((Math.abs(s_speed[1] -s_speed[2]) <= 62880) || (Math.abs(s_speed[2]-s_speed[1]) <= 62880) ){
                ij = 2;
            }
            // One wider test comes first, then same-sign tests over all three values and over the
            // Sun or Moon paired with body 11. Any match returns 2; otherwise control falls
            // through to 0.
            if  ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 32400) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <32400) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5220) && (ij==2)){
                return 2;
            } else {
                if (((s_sum[0]>=0) && (s_sum[1]>=0) && (s_sum[2]>=0)) && ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12480) || ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <12480))  ) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5880) && (ij==2)){
                    return 2;
                } if (((s_sum[0]<0) && (s_sum[1]<0) && (s_sum[2]<0)) && ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12480) || ((Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) <12480))  ) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5880) && (ij==2)){
                    return 2;
                }
                if  ((s_sum[0]>=0) && (s_sum[2]>=0) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12659) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5880) && (ij==2)){
                    return 2;
                } if ((s_sum[0]<0) && (s_sum[2]<0) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[0])) < 12659) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) < 5880) && (ij==2)){
                    return 2;
                }
                if ((s_sum[1]>=0) && (s_sum[2]>=0) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) < 12659) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) <5880) && (ij==2)){
                    return 2;
                } if ((s_sum[1]<0) && (s_sum[2]<0) && (Math.abs(Math.abs(s_sum[2])-Math.abs(s_sum[1])) < 12659) && (Math.abs(Math.abs(s_sum[1])-Math.abs(s_sum[0])) < 5880) && (ij==2)){
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the longitude of body planets2[checkDirection-3] in truncated whole arcseconds for a
     * local date and time. The fields go to SweDate, the Julian day is shifted to UT by
     * timezone[1], and the sidereal flag is used unless chkTropical is 1.
     */
    private int calSumpusOneFromDate(int checkDirection, int checkYear,int checkMonth,int checkDay, int intHour, int intMin, int intSec, int intGMT){
        StringBuffer serr = new StringBuffer();
        double[] xx = new double[6];
        int seflagAyan ;
        double t = intHour+intMin/60.0+intSec/3600.0; //GMT+offset
        sd = new SweDate(checkYear,checkMonth,checkDay,t);
        if (chkTropical == 1){
            seflagAyan = 0;
        } else {
            seflagAyan = MainActivity.SEFLG_SIDEREAL;
        }
        Double jd = sd.getJulDay() - timezone[1]/24.0;
        sw.swe_calc_ut(jd,planets2[checkDirection-3], seflagAyan, xx,serr);
        int degEc = (int)(xx[0]*3600); //lon
        return degEc;
    }

    /**
     * Works like calSumpusOneFromDate but takes a UT Julian day directly, so the coarse scans skip
     * date conversion. Both getters use the same flag choice, so the scan stages agree.
     */
    private int calSumpusOneFromJD(SwissEph sw, int checkDirection, Double dbleJD){
        StringBuffer serr = new StringBuffer();
        double[] xx = new double[6];
        int seflagAyan ;
        if (chkTropical == 1){
            seflagAyan = 0;
        } else {
            seflagAyan = MainActivity.SEFLG_SIDEREAL;
        }
        sw.swe_calc_ut(dbleJD,planets2[checkDirection-3], seflagAyan, xx,serr);
        int degEc = (int)(xx[0]*3600); //lon
        return degEc;
    }

    /**
     * arr holds {day, month, year, hour, minute, second} in local time. For example, 1 January
     * 00:00 with tz 7 gives the Julian day of 31 December 17:00 UT.
     */
    private double calJulianDay(int[] arr,double tz){
        double dbleJD ;
        int xyear = arr[2];
        int xmonth = arr[1];
        int xday = arr[0];
        double t = arr[3]+arr[4]/60.0+arr[5]/3600.0; //GMT+offset
        sd = new SweDate(xyear, xmonth,xday,t);
        dbleJD = sd.getJulDay() - tz / 24.0;
        return dbleJD;
    }

    /**
     * Inverse of calJulianDay: adds tz/24 to a UT Julian day and splits SweDate's fractional hour
     * into hours, minutes and seconds by truncation. For example, hour 13.5125 gives 13:30:45. The
     * carry steps move an overflowing minute or hour into the next hour, day, month and year.
     */
    private int[] jdtoGregorianTZ(double jd, Double tz){
        int[] resultDateTimeTZ = new int[6];
        double dTZ =  tz / 24.0;  //GMT+offset,
        SweDate sdTZ = new SweDate(jd+dTZ);
        int xyear = sdTZ.getYear();
        int xmonth = sdTZ.getMonth();
        int xday = sdTZ.getDay();
        Double t = sdTZ.getHour();
        int hhh = (int) Math.floor(t);
        int mmm = (int) Math.floor((t-hhh)*60);
        int sss = (int) (((t-hhh)*60-mmm)*60);
        if (mmm >= 60) {
            mmm = mmm - 60;
            hhh = hhh + 1;
        }
        if (hhh >= 24) {
            hhh = hhh - 24;
            xday = xday + 1;
        }
        if (xday > dayOfMonth(xmonth, xyear)) {
            xday = xday - dayOfMonth(xmonth, xyear);
            xmonth = xmonth + 1;
        }
        if (xmonth > 12) {
            xyear = xyear + 1;
            xmonth = 1;
        }
        resultDateTimeTZ[0] = xyear;
        resultDateTimeTZ[1] = xmonth;
        resultDateTimeTZ[2] = xday;
        resultDateTimeTZ[3] = hhh;
        resultDateTimeTZ[4] = mmm;
        resultDateTimeTZ[5] = sss;
        return resultDateTimeTZ;
    }

    /**
     * Gregorian month length, with February following the 4/100/400 rule: 2000 has 29 days and
     * 1900 has 28. m must be in 1..12.
     */
    private int dayOfMonth(int m, int y) { //for gregorian : gregorain, yyyy is year of christ
        int DM = 0;
        int[] d = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (m == 2) {
            DM = (y % 4 == 0 && !(y % 100 == 0 && y % 400 != 0)) ? 29 : 28;
        } else {
            DM = d[m];
        }
        return DM;
    }

    /**
     * Requests portrait only when another orientation is set, which avoids a redundant request.
     */
    protected void setOrientation()
    {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
    }

    /**
     * Acts only when a view has focus, because the window token is taken from that view.
     */
    private void hideMyKeyboard() {  //ซ่อน keyboard ทั้งหมด
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Inflates the menu whose back item finishes the activity without setting a result.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        hideMyKeyboard();
        int id = item.getItemId();
        switch (id) {
            case R.id.action_back:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hideMyKeyboard();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

    }
}
