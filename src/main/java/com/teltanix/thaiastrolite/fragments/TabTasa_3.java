/*
 * Builds a four-level schedule of nine-lord periods from the moon's position and lets the user
 * send one fourth-level period back to the calling activity. onCreateView reads the chart data
 * from TasaActivity and picks the starting lord from the moon's nakshatra. spinnerTaksa then fills
 * the first spinner, and its choice drives setAnuTasa for the second spinner. That choice drives
 * setViTasa for nine text rows, and tapping a row runs setAnuViTasa for the list under it. Each
 * level splits its parent span among the nine lords in proportion to taksayear, starting with the
 * parent's lord, and marks the row holding the transit time julianday[1]. The levels share their
 * dates, lords, current indexes and before-birth counts through fields, so a level is valid only
 * after the level above it has been built.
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

public class TabTasa_3 extends Fragment {
    private ArrayAdapter<String> idAdapter;
    /**
     * Lord number 1..9 of the first main period, taken from arrTaksa8 at dmoon[3].
     */
    int targetday;

    /**
     * Holds funDetailStar(spmoon): dmoon[3] picks the starting lord and dmoon[5] gives the arc
     * seconds already run in the nakshatra.
     */
    int[] dmoon = new int[6];
    /**
     * spmoon is in arc seconds; tasaday indexes DofTasa and strRemark (0..3); astroType and
     * ayanamtype index strastroType and strAyanam.
     */
    int spmoon,ayanamtype=0,astroType=0,tasaday=0;
    /**
     * cuanu, cuvi and cuanuvi count the rows at levels two, three and four that end before
     * julianday[0]. star is nine rows per level and astar the last index 8. tyear is 120, which
     * equals the sum of taksayear.
     */
    int cuanu=0,cuvi=0,cuanuvi=0,star=9,astar=8,tyear=120;
    int[] tasalevel = new int[5];
    /**
     * Days per period year, chosen by tasaday, in the same order as the strRemark labels.
     */
    double[] DofTasa = {Global.DofY, 365.25, 365, 360};
    double adjMin = 0.0006944444; // one minute in days

    String[] txtData;
    int[] taksaday;
    double[] julianday;
    double[][] jday = new double[star][2];
    double[] timezone;
    double[] takpowerson = new double[star];
    int[] arrAge;
    /**
     * Slot 0 holds the current main lord's name, slots 1..3 hold "/name" for the current lower
     * levels, and slot 4 joins them for the long-click result.
     */
    String[] strTasa = new String[5];
    String rsDate="";
    Spinner mSpinner,aSpinner;
    TextView tvRemark, tvRemark2;

    String [][] StarFontThai = Global.arrStarFontThai();

    SweDate sd;
    SwissEph sw;

    /**
     * taksayear gives the years per lord position and sums to 120 (7+20+6+10+7+18+16+19+17).
     * arrTaksa8 maps a position to a lord number 1..9, and arrTaksaPosition is its inverse:
     * arrTaksa8[arrTaksaPosition[n-1]] == n for each n (n=4 gives position 8, which gives 4).
     * Walking the positions upward with a wrap after 8 yields the lord order every level uses.
     */
    int[] taksayear = {7,20,6,10,7,18,16,19,17},
            arrTaksa8 = {9,6,1,2,3,8,5,7,4},
            arrTaksaPosition = {2,3,4,8,6,1,7,5,0};

    /**
     * takpos, vipos and anuvipos are the row indexes holding julianday[1] at levels two to four,
     * or 9 (star) when no row holds it. takadd is the same for the main level but keeps its old
     * value if no row matches.
     */
    int takpos=0,vipos=0,anuvipos=0,takadd;

    /**
     * Lord numbers of each row at levels one to three; a row's lord becomes the first lord of the
     * level beneath it. yearAdd is the years of each main row.
     */
    int[] startAdd = new int[star],startSon = new int[star],startAnuVi = new int[star],
            yearAdd = new int[star];
    /**
     * result holds the start strings, with ":00" seconds, of whichever level was computed last.
     * getDateAnu, getDateViTasa and getDateAnuViTasa each overwrite it.
     */
    String[] addSpace = {"","","   ","  ","        ","  ","      ","     ","      ","       "},
            result = new String[star];
    double[] jdResult= new double[star];
    String[][][] strDateLevel = new String[star][2][5];
    /**
     * strDate holds the main period bounds with seconds and feeds getDateAnu; strDateSon feeds
     * getDateViTasa and strDateAnuVi feeds getDateAnuViTasa.
     */
    String[][] strDate = new String[star][2];
    String[][] strDateSon = new String[star][2];
    String[][] strDateAnuVi = new String[star][2];

    /**
     * takActive is 1 where a row's fourth-level list was opened; setColorTv resets every entry to
     * 0.
     */
    int[] takActive = {0,0,0,0,0,0,0,0,0},
            viActive = {0,0,0,0,0,0,0,0,0};

    String[] strRemark = {"ปีทศา 365.242199 วัน","ปีทศา 365.25 วัน","ปีทศา 365 วัน","ปีทศา 360 วัน"},
            strastroType = {"นิรายนะ","สุริยยาตร์"},
            strAyanam = {"ลาหิรี","ฟาเกน","กฤษณะมูรติ","จิตรา"};
    ArrayList<String> arrMP = new ArrayList<>();

    /**
     * tvTaksa shows the nine third-level rows, and lvTaksa[k] shows the fourth level of row k.
     */
    TextView[] tvTaksa = new TextView[star];
    ListView[] lvTaksa = new ListView[star];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_tasa_3, container, false);

        // The host must be a TasaActivity. julianday[0] is birth and julianday[1] the transit in
        // UT, and timezone[0] is the hour offset used in every local conversion.
        TasaActivity parent = (TasaActivity) getActivity();
        txtData = parent.arrTxtData();
        taksaday = parent.arrTaksaday();
        julianday = parent.arrjulianday();
        timezone = parent.arrtimezone();
        arrAge = parent.getArrAge();
        spmoon = parent.getSpmoon();
        tasaday = parent.getTasaday();
        astroType = parent.getAstroType();
        ayanamtype = parent.getAyanamtype();

        mSpinner = (Spinner) rootView.findViewById(R.id.mSpinner);
        aSpinner = (Spinner) rootView.findViewById(R.id.aSpinner);

        tvTaksa[0] = (TextView) rootView.findViewById(R.id.tvTak_1);
        tvTaksa[1] = (TextView) rootView.findViewById(R.id.tvTak_2);
        tvTaksa[2] = (TextView) rootView.findViewById(R.id.tvTak_3);
        tvTaksa[3] = (TextView) rootView.findViewById(R.id.tvTak_4);
        tvTaksa[4] = (TextView) rootView.findViewById(R.id.tvTak_5);
        tvTaksa[5] = (TextView) rootView.findViewById(R.id.tvTak_6);
        tvTaksa[6] = (TextView) rootView.findViewById(R.id.tvTak_7);
        tvTaksa[7] = (TextView) rootView.findViewById(R.id.tvTak_8);
        tvTaksa[8] = (TextView) rootView.findViewById(R.id.tvTak_9);
        lvTaksa[0] = (ListView) rootView.findViewById(R.id.lvTak_1);
        lvTaksa[1] = (ListView) rootView.findViewById(R.id.lvTak_2);
        lvTaksa[2] = (ListView) rootView.findViewById(R.id.lvTak_3);
        lvTaksa[3] = (ListView) rootView.findViewById(R.id.lvTak_4);
        lvTaksa[4] = (ListView) rootView.findViewById(R.id.lvTak_5);
        lvTaksa[5] = (ListView) rootView.findViewById(R.id.lvTak_6);
        lvTaksa[6] = (ListView) rootView.findViewById(R.id.lvTak_7);
        lvTaksa[7] = (ListView) rootView.findViewById(R.id.lvTak_8);
        lvTaksa[8] = (ListView) rootView.findViewById(R.id.lvTak_9);

        tvRemark = (TextView) rootView.findViewById(R.id.tvRemark);
        tvRemark2 = (TextView) rootView.findViewById(R.id.tvRemark2);
        // Only astroType 0 also shows the ayanamsa name.
        if (astroType == 0){
            tvRemark2.setText("จร "+getValDateTimeMin(txtData[3])+"   "+strastroType[astroType]+"("+
                    strAyanam[ayanamtype]+")");
        }else {
            tvRemark2.setText("จร "+getValDateTimeMin(txtData[3])+"   "+strastroType[astroType]);
        }

        // dmoon[3] is the nakshatra mod 9, so nakshatras nine apart share a starting lord. For
        // dmoon[3]=2 the lord is arrTaksa8[2]=1, whose position 2 has 6 years.
        dmoon = funDetailStar(spmoon);
        targetday = arrTaksa8[dmoon[3]];
        spinnerTaksa(targetday);

        bindWidget();

        return rootView;
    }

    private void bindWidget(){
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The mSpinner position equals the main row index because no main row is left out.
                setAnuTasa(pos);
                // strTasa[4] is rebuilt after each level change so the long-click extra carries
                // the current names.
                strTasa[4] = strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3];
                tvRemark.setText(strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3]
                        +"      "+strRemark[tasaday]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The aSpinner list omits the cuanu rows ending before birth. These rows all come
                // first because the rows run in time order, so pos + cuanu indexes strDateSon and
                // startSon; with cuanu 3, pos 0 is row 3.
                setViTasa(pos + cuanu);
                strTasa[4] = strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3];
                tvRemark.setText(strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3]
                        +"      "+strRemark[tasaday]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // List positions match the fourth-level rows one to one because setAnuViTasa adds all
        // nine. Rows below cuanuvi ended before birth and are ignored.
        for (int j=0;j<=astar;j++){
            lvTaksa[j].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                    if (position >= cuanuvi){
                        Intent intent = new Intent();
                        // result holds fourth-level starts here. Any rebuild of a higher level
                        // rewrites result and also clears every list through setColorTv, so a
                        // visible list always matches result.
                        String resultstr = result[position];
                        intent.putExtra("tasaday",((TasaActivity) getActivity()).getTasaday());
                        intent.putExtra("result",resultstr);
                        intent.putExtra("tasatype",3);
                        intent.putExtra("transitname",strTasa[4]);
                        // Returns code 5555 with these extras and closes the activity; tasatype is
                        // fixed at 3 here.
                        getActivity().setResult(5555,intent) ;
                        getActivity().finish();
                        return false;
                    }
                    return false;
                }
            });
        }

        for (int i=0;i<=astar;i++){
            // The index is copied to a final local so the anonymous listener can capture it.
            final int p =i;
            tvTaksa[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap on a row with an open list collapses it and highlights the
                    // current third-level row again.
                    if (takActive[p] ==1){
                        setColorTv(vipos);
                    }else{
                        // Rows below cuvi ended before birth and have empty text, so tapping them
                        // only resets the highlight.
                        if (p>=cuvi) {
                            setAnuViTasa(p);
                            strTasa[4] = strTasa[0] + strTasa[1] + strTasa[2] + strTasa[3];
                            tvRemark.setText(strTasa[0] + strTasa[1] + strTasa[2] + strTasa[3]
                                    + "      " + strRemark[tasaday]);
                        }else {
                            setColorTv(vipos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights tvTaksa[pos] and greys the others, and gives every list a new empty adapter so
     * all fourth-level lists collapse. A pos of 9 greys all nine rows.
     */
    private void setColorTv(int pos){
        arrMP.clear();
        ArrayList<String> arr = new ArrayList<String>();
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.mytextview,arr){};

        for (int j=0;j<=astar;j++){
            if (j==pos){
                tvTaksa[j].setBackgroundColor(Color.rgb(148,210,232));
            }else{
                tvTaksa[j].setBackgroundColor(Color.argb(167,220,220,220));
            }

            lvTaksa[j].setAdapter(adapter2);
            takActive[j]=0;
        }
    }

    /**
     * Converts a UT Julian day to local calendar parts by adding offset hours before SweDate
     * splits it; the year comes back in Buddhist Era.
     */
    private int[] jd2GregorianTZ(double julianday,Double offset){
        SweDate mDate = new SweDate(julianday+offset/24.0);
        int year = mDate.getYear();
        int month = mDate.getMonth();
        int day = mDate.getDay();
        int hour = (int) Math.floor(mDate.getHour());
        // The minute is rounded to the nearest whole minute, so it can reach 60; the carry below
        // handles that.
        int min = (int) Math.round((mDate.getHour()-Math.floor(hour))*60);
        // Adding 60 and taking mod 60 keeps seconds in 0..59 when rounding lifted the minute. A
        // fraction of 59.94 minutes gives min 60 and (59.94-60)*60 = -3.6, which becomes -3, then
        // 57.
        int sec = ((int)((((mDate.getHour()-Math.floor(hour))*60)-Math.floor(min))*60) +60) %60;
        // The carries cascade from minute to year, one step each, which is enough since each field
        // overflows by at most one. 23:59.7 on day 31 of month 12 becomes 00:00 on day 1 of month
        // 1 of the next year.
        if (min>=60){
            min-=60; hour++;
        }
        if (hour >= 24) {
            hour -= 24; day++;}
        // dayOfMonth expects a Buddhist Era year
        if (day > dayOfMonth(month,year + Suriyart.addBD)){
            day -= dayOfMonth(month,year + Suriyart.addBD); month++;}
        if (month > 12) {
            year ++; month = 1;}
        int[] dmyRS = new int[]{year + Suriyart.addBD, month, day, hour, min,sec}; // local year/month/day/hour/min/sec
        return dmyRS;
    }

    /**
     * Takes a month 1..12 and a Buddhist Era year, then applies the Gregorian leap rule to the
     * Common Era year. For February, CE 2000 and 2024 give 29 and CE 1900 gives 28; index 0 of
     * daysInMonth is padding.
     */
    private int dayOfMonth(int month,int year){
        int[] daysInMonth = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,31 };
        int dom = 0;
        year = year-Suriyart.addBD;
        if (month == 2 ){
            int hyear = year % 4;
            if ((hyear == 0 ) && ( (year % 100 !=0 ) || (year % 400 ==0 )) ){
                dom = 29;
            }else{
                dom = 28;
            }
        }else{
            dom = daysInMonth[month];
        }
        return dom;
    }

    /**
     * Parses the text into day, month, Buddhist Era year, hour, minute and second as indexed here,
     * and builds a decimal hour for SweDate. Subtracting offset/24 turns local time into UT, so
     * 07:00 at offset 7 yields the Julian day of 00:00 UT. The field sd is left set.
     */
    private Double getJulianday(String localtime, double offset){
        int[] dandt = Global.getValDateTime(localtime);
        int year = dandt[2]- Suriyart.addBD;
        int month = dandt[1];
        int day = dandt[0];
        int hr = dandt[3];
        int mi = dandt[4];
        int sc = dandt[5];
        Double dhr = hr + mi/60.0 + sc/3600.0;
        sd = new SweDate(year,month,day,dhr);
        return sd.getJulDay() - offset / 24.0;
    }

    /**
     * Expects "date time" with one space and at least two colon fields in the time, and drops
     * everything after the minutes.
     */
    private String getValDateTimeMin(String sdt){
        String[] tmp = sdt.split(" ");
        String[] time = tmp[1].split(":");
        return tmp[0]+" "+time[0]+":"+time[1];
    }

    /**
     * Same split as jd2GregorianTZ but in UT with a floored minute, so the minute never reaches
     * 60; getArrAge uses it.
     */
    private int[] jdtoGregorian(double julianday){
        SweDate mDate = new SweDate(julianday);
        int year = mDate.getYear();
        int month = mDate.getMonth();
        int day = mDate.getDay();
        int hour = (int) Math.floor(mDate.getHour());
        int min = (int) Math.floor((mDate.getHour()-Math.floor(hour))*60);
        int sec = ((int)((((mDate.getHour()-Math.floor(hour))*60)-Math.floor(min))*60) +60) %60;
        if (min>=60){
            min-=60; hour++;
        }
        if (hour >= 24) {
            hour -= 24; day++;}
        // dayOfMonth expects a Buddhist Era year
        if (day > dayOfMonth(month,year + Suriyart.addBD)){
            day -= dayOfMonth(month,year + Suriyart.addBD); month++;}
        if (month > 12) {
            year ++; month = 1;}
        int[] dmyRS = new int[]{year+ Suriyart.addBD, month, day, hour, min,sec}; // year/month/day/hour/min/sec
        return dmyRS;
    }

    /**
     * Subtracts year, month and day fields with borrowing and returns {0,0,0} unless jdNow is
     * later. From month 11 day 20 to month 2 day 10, thirty years apart: -10 days becomes 20 and
     * borrows a month, then -10 months becomes 2 and borrows a year, giving 29 years 2 months 20
     * days.
     */
    private int[] getArrAge(Double jdBirthday,Double jdNow){
        int[] arrdob = new int[] {0,0,0};
        if (jdNow<=jdBirthday){
            return arrdob;
        }
        int[] dob_Ymd = jdtoGregorian(jdBirthday);
        int[] now_Ymd = jdtoGregorian(jdNow);

        arrdob[0] = now_Ymd[0] - dob_Ymd[0];
        arrdob[1] = now_Ymd[1] - dob_Ymd[1];
        arrdob[2] = now_Ymd[2] - dob_Ymd[2];
        if (arrdob[2]<0){
            arrdob[1] = arrdob[1]-1;
            // The borrow uses the birth month's length; dob_Ymd[0] is already Buddhist Era, as
            // dayOfMonth expects.
            arrdob[2] = arrdob[2] + dayOfMonth(dob_Ymd[1],dob_Ymd[0]);
        }
        if (arrdob[1]<0){
            arrdob[0] = arrdob[0]-1;
            arrdob[1] = arrdob[1] +12;
        }
        return  arrdob;
    }

    /**
     * Splits a moon position in arc seconds. arr[2] is the nakshatra 0..26, arr[3] is that mod 9,
     * arr[4] is its 1/60 part, and arr[5] is arc seconds within the nakshatra. Example: 100000
     * gives spmin 1666, arr[2] 2, arr[3] 2, arr[4] 5, arr[5] 4000.
     */
    private int[] funDetailStar(int sp){
        int[] arr = new int[6];
        int spmin = sp / 60; // moon position in arc minutes
        int spsec = sp % 60; // moon position seconds part
        arr[0] = spmin / 600;
        arr[1] = spmin / 200;
        arr[2] = spmin / 800; // nakshatra, 800 arc minutes each
        int sid = spmin % 800;
        arr[4] = sid * 60 / 800; // 1/60 part of the nakshatra, 0..59
        if (arr[4]>=60 ) {
            arr[4] = arr[4] - 60;
            arr[2] ++;
        }
        arr[2] = arr[2] % 27;
        arr[3] = arr[2] % 9;
        arr[5] = sp % 48000; // arc seconds elapsed within the nakshatra

        return arr;
    }

    private String sp2ongsa(int sp){
        int[] tmp = new int[3];
        sp = sp>=1296000?sp-1296000:sp;
        tmp[0] = sp/3600;
        tmp[1] = Math.abs(sp%3600/60);
        tmp[2] = Math.abs(sp%60);
        return String.format("%d:%02d:%02d",tmp[0],tmp[1],tmp[2]);
    }

    private void spinnerTaksa(int lord){
        int i,j,k;
        ArrayList<String> arr = new ArrayList<String>();
        // Because arrTaksaPosition inverts arrTaksa8, this equals dmoon[3] when called from
        // onCreateView.
        int lordPos = arrTaksaPosition[lord-1];
        strTasa[0] = "";
        strTasa[1] = "";
        strTasa[2] = "";
        strTasa[3] = "";

        int[] remain = new int[]{0,0};
        int[] dateT1 = jd2GregorianTZ(julianday[0],timezone[0]);
        String RStime = String.format("%02d/%02d/%04d %02d:%02d",
                dateT1[2],dateT1[1],dateT1[0],dateT1[3],dateT1[4]);

        // Gives the first period's days per arc second of the nakshatra's 48000. With 365.25 days
        // and a 20-year lord that is 0.1521875, so dmoon[5]=4000 puts the start 608.75 days before
        // birth.
        double duration = DofTasa[tasaday]* taksayear[lordPos]/48000.0;
        double takStart = julianday[0] - duration * dmoon[5];
        // Age is recounted from the period start to the transit, replacing the value read from the
        // activity.
        arrAge = getArrAge(takStart, julianday[1]);
        int[] xDateT1 = jd2GregorianTZ(takStart, timezone[0]);
        String takStime = String.format("%02d/%02d/%04d %02d:%02d:%02d",
                xDateT1[2],xDateT1[1],xDateT1[0],xDateT1[3],xDateT1[4],xDateT1[5]);
        int [] dayDetail = Global.getValDateTime(takStime);
        // Past 120 years, whole cycles are skipped so the nine rows cover the cycle holding the
        // transit. At 250 years, remain[0] is 240 and the start moves 240 period years ahead.
        if (arrAge[0]>tyear){
            remain[0] = arrAge[0]/tyear*tyear;
            remain[1] = arrAge[0]%tyear;
            dayDetail[2] = dayDetail[2] + remain[0];
            takStart += (remain[0]* DofTasa[tasaday]);
        }

        // Decrementing first lets the loop's pre-increment land on the starting lord; positions
        // wrap from 8 to 0.
        lordPos-=1;
        for (k=0,j=0;k<=astar;k++){
            lordPos += 1; if (lordPos > astar) lordPos =0;
            yearAdd[k] = taksayear[lordPos];
            // The end is taken from the unshifted start so the spans stay contiguous. From row 1
            // on, j is positive and the start moves one minute past the previous end.
            double takEnd = takStart+yearAdd[k]*DofTasa[tasaday];
            if (j>0) takStart += adjMin;

            int[] tmpDateTakStart =jd2GregorianTZ(takStart,timezone[0]);
            // In the birth cycle the first row shows the birth time, because its computed start
            // lies before birth.
            if (k==0 && arrAge[0]<=tyear) {
                strDate[k][0] = RStime;
            }else{
                strDate[k][0] = String.format("%02d/%02d/%04d %02d:%02d",
                        tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],
                        tmpDateTakStart[3],tmpDateTakStart[4]);
            }
            int[] tmpDateTakEnd = jd2GregorianTZ(takEnd, timezone[0]);
            strDate[k][1] = String.format("%02d/%02d/%04d %02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4]);

            startAdd[k] = arrTaksa8[lordPos];
            String tmp = StarFontThai[startAdd[k]+1][5]+" มหา  " + strDate[k][0] +" - "+strDate[k][1];

            String tmptakDate1 = String.format("%02d/%02d/%04d %02d:%02d:%02d",
                    tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],
                    tmpDateTakStart[3],tmpDateTakStart[4],0);
            String tmptakDate2 = String.format("%02d/%02d/%04d %02d:%02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4],0);
            // The stored start is the computed one even for the first row, so getDateAnu splits
            // the whole period and not only the part after birth.
            strDate[k][0] = tmptakDate1;
            strDate[k][1] = tmptakDate2;

            double[] rsTmp = {julianday[1], takStart, takEnd};
            // A row is current when the transit falls in [start - 1 minute, end). It gets " <<"
            // and sets takadd and the main lord's name.
            if ((rsTmp[0]>= rsTmp[1]-adjMin) && (rsTmp[0]< rsTmp[2]) ){
                takadd = k;
                tmp += " <<";
                strTasa[0] = StarFontThai[startAdd[k]+1][5];
            }else {
                if ((k==0) && (arrAge[0]<=tyear)){
                    tmp+=" **";
                }
            }
            arr.add(tmp);

            j+=yearAdd[k];
            takStart = takEnd;
        }

        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.taksaspin, arr);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        mSpinner.setAdapter(idAdapter);

        // ArrayAdapter item ids equal positions, so this selects row takadd.
        for(i=0; i < idAdapter.getCount(); i++){
            if(idAdapter.getItemId(i) == takadd){
                mSpinner.setSelection(i);
            }
        }
        // Called directly because the spinner listeners are only attached later, in bindWidget.
        setAnuTasa(takadd);
    }

    private void setAnuTasa(int taksa_n){

        ArrayList<String> arr = new ArrayList<String>();
        String[] takDate = {strDate[taksa_n][0],strDate[taksa_n][1]};
        // The second level starts with the chosen main row's own lord.
        int lordPos = arrTaksaPosition[startAdd[taksa_n]-1];
        strTasa[1] = "";
        strTasa[2] = "";
        strTasa[3] = "";

        // getDateAnu must run before setColorTv because it sets takpos and cuanu, which are used
        // below.
        String[] anuTakdate = getDateAnu(takDate,taksa_n);
        setColorTv(takpos);
        lordPos-=1;
        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            startSon[k] = arrTaksa8[lordPos];
            String tmp = StarFontThai[arrTaksa8[lordPos]+1][5] +" อนุ ";

            // Rows ending before birth come back as "none" and are left out of the list.
            if (!anuTakdate[k].equals("none")) {
                arr.add(tmp + " " + anuTakdate[k]);
                // getDateAnu appended "<<<" to the current row; requiring an index above 0 means
                // text precedes the marker.
                if (anuTakdate[k].indexOf("<<")>0){
                    strTasa[1] = "/"+StarFontThai[arrTaksa8[lordPos]+1][5];
                }
            }
        }
        takActive[taksa_n] = 1;
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.taksaspin, arr);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        aSpinner.setAdapter(idAdapter);

        // The list leaves out the cuanu rows before birth, so takpos sits cuanu rows higher.
        for(int i=0; i < idAdapter.getCount(); i++){
            if(idAdapter.getItemId(i) == takpos-cuanu){
                aSpinner.setSelection(i);
            }
        }
    }

    private void setViTasa(int anuTasa_n){
        // anuTasa_n indexes all nine second-level rows, including those left out of the spinner.
        String[] viTakDate = {strDateSon[anuTasa_n][0],strDateSon[anuTasa_n][1]};
        int lordPos = arrTaksaPosition[startSon[anuTasa_n]-1];
        strTasa[2] = "";
        strTasa[3] = "";
        // Computed before setColorTv so vipos is current when the row is highlighted.
        String[] viAnuTakdate =getDateViTasa(viTakDate,anuTasa_n);
        setColorTv(vipos);
        lordPos-=1;
        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            startAnuVi[k] = arrTaksa8[lordPos];
            String tmp = StarFontThai[arrTaksa8[lordPos]+1][5]+" วิทศา ";
            if (viAnuTakdate[k].indexOf("<<")>0){
                strTasa[2] = "/"+StarFontThai[arrTaksa8[lordPos]+1][5];
            }
            // Every row is written, even an empty one, so tvTaksa index k stays equal to the
            // third-level index.
            tvTaksa[k].setText(tmp+" "+ viAnuTakdate[k]);
        }
        viActive[anuTasa_n] =1;
    }

    private void setAnuViTasa(int viTasa_n){
        // Runs first so any open list and the takActive flags are cleared before this row's list
        // is attached.
        setColorTv(viTasa_n);
        String[] viAnuTakdate = {strDateAnuVi[viTasa_n][0],strDateAnuVi[viTasa_n][1]};
        int lordPos =arrTaksaPosition[startAnuVi[viTasa_n]-1];
        strTasa[3] = "";
        String[] anuViTakdate = getDateAnuViTasa(viAnuTakdate,viTasa_n);
        ArrayList<String> arr = new ArrayList<String>();
        lordPos-=1;
        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            String tmp = StarFontThai[arrTaksa8[lordPos]+1][5]+" อนุวิ ";
            tmp = tmp +" "+ anuViTakdate[k];
            // When anuvipos is 9 the transit is outside this span, so no row is wrapped and
            // strTasa[3] stays empty.
            if (k==anuvipos) {
                tmp = "=="+tmp+"==";
                strTasa[3] = "/"+StarFontThai[arrTaksa8[lordPos]+1][5];
            }
            arr.add(tmp);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(),R.layout.mytasaview,arr){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }
        };

        lvTaksa[viTasa_n].setAdapter(adapter);

        // The flag makes the next tap on this row collapse its list.
        takActive[viTasa_n] =1;
    }

    private String[] getTasaLevel(String[] ClineDate, int x, int level){//local
        cuanu = 0;
        String[] arr = new String[star];
        int[] landX = Global.getValDateTime(ClineDate[0]);
        double takStart = getJulianday(ClineDate[0],timezone[0]);
        double duration = getJulianday(ClineDate[1], timezone[0]) - takStart;
        tasalevel[level] = star;

        String[] takDate=new String[2];
        double[] takadd = new double[tasalevel[level]];

        int lordPos = arrTaksaPosition[startAdd[x]-1]-1;

        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            takadd[k] = taksayear[lordPos] * duration/tyear;
            double takEnd = takStart + taksayear[lordPos] * duration/tyear-adjMin;

            if (k==0){
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        landX[0],landX[1],landX[2],landX[3],landX[4]);
            }else{
                int[] tmpDateTakStart = jd2GregorianTZ(takStart,timezone[0]);
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],tmpDateTakStart[3],tmpDateTakStart[4]);
            }
            int[] tmpDateTakEnd = jd2GregorianTZ(takEnd, timezone[0]);
            takDate[1] = String.format("%02d/%02d/%04d %02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4]);

            if (takEnd<julianday[0]){
                cuanu++;
                arr[k] = "none";
            }else {
                arr[k] = takDate[0] + " - "+ takDate[1];

            }

            if ((julianday[1]>= takStart-adjMin) && (julianday[1]< takEnd) ){
                arr[k] +="<<<";
                tasalevel[level] = k;
            }
            takpowerson[k] = takadd[k];
            result[k] = takDate[0]+":00";

            strDateSon[k][0] = takDate[0]+":00";
            strDateSon[k][1] = takDate[1]+":00";

            jdResult[k] = takStart;
            takStart = takEnd+adjMin;
        }
        return arr;
    }

    /**
     * Splits the parent span among nine lords, starting from startAdd[x], each getting
     * taksayear/120 of the span. A 7305-day span gives a 20-year lord 1217.5 days. It also resets
     * and sets cuanu and takpos and fills strDateSon and result.
     */
    private String[] getDateAnu(String[] ClineDate, int x){
        cuanu = 0;
        double[] takadd = new double[star];
        String[] arr = new String[star];
        int[] landX = Global.getValDateTime(ClineDate[0]);
        double takStart = getJulianday(ClineDate[0],timezone[0]);
        double duration = getJulianday(ClineDate[1], timezone[0]) - takStart;
        takpos = star;
        String[] takDate=new String[2];
        // One position before the lord's, matching the loop's pre-increment.
        int lordPos = arrTaksaPosition[startAdd[x]-1]-1;

        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            takadd[k] = taksayear[lordPos] * duration/tyear;
            // Each end sits one minute before the next start, while the starts stay cumulative.
            // The last row therefore ends one minute before the parent's end.
            double takEnd = takStart + taksayear[lordPos] * duration/tyear-adjMin;

            // The first row reuses the parent's start text, avoiding a round trip through the
            // Julian day.
            if (k==0){
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        landX[0],landX[1],landX[2],landX[3],landX[4]);
            }else{
                int[] tmpDateTakStart = jd2GregorianTZ(takStart,timezone[0]);
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],tmpDateTakStart[3],tmpDateTakStart[4]);
            }
            int[] tmpDateTakEnd = jd2GregorianTZ(takEnd, timezone[0]);
            takDate[1] = String.format("%02d/%02d/%04d %02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4]);

            // A row ending before birth becomes "none" and is counted in cuanu.
            if (takEnd<julianday[0]){
                cuanu++;
                arr[k] = "none";
            }else {
                arr[k] = takDate[0] + " - "+ takDate[1];
            }

            if ((julianday[1]>= takStart-adjMin) && (julianday[1]< takEnd) ){
                arr[k] +="<<<";
                takpos = k;
            }
            takpowerson[k] = takadd[k];
            result[k] = takDate[0]+":00";
            strDateSon[k][0] = takDate[0]+":00";
            strDateSon[k][1] = takDate[1]+":00";

            jdResult[k] = takStart;
            takStart = takEnd+adjMin;
        }
        return arr;
    }

    /**
     * Same split for level three from startSon[x], but the last row keeps its full length and ends
     * at the parent's end. Rows before birth become empty text counted in cuvi, the current row
     * gets " <<<<" and vipos, and the dates go to strDateAnuVi.
     */
    private String[] getDateViTasa(String[] ClineDate, int x){
        cuvi = 0;
        double[] takadd = new double[star];
        String[] arr = new String[star];
        int[] landX = Global.getValDateTime(ClineDate[0]);
        double takStart = getJulianday(ClineDate[0],timezone[0]);
        double duration = getJulianday(ClineDate[1], timezone[0]) - takStart;
        vipos = star;
        String[] takDate=new String[2];
        int lordPos = arrTaksaPosition[startSon[x]-1]-1;

        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            takadd[k] = taksayear[lordPos] * duration/tyear;
            double takEnd = (k==astar?takStart + taksayear[lordPos] * duration/tyear:takStart + taksayear[lordPos] * duration/tyear-adjMin);

            if (k==0){
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        landX[0],landX[1],landX[2],landX[3],landX[4]);
            }else{
                int[] tmpDateTakStart = jd2GregorianTZ(takStart,timezone[0]);
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],tmpDateTakStart[3],tmpDateTakStart[4]);
            }
            int[] tmpDateTakEnd = jd2GregorianTZ(takEnd, timezone[0]);
            takDate[1] = String.format("%02d/%02d/%04d %02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4]);

            if (takEnd<julianday[0]){cuvi++;arr[k] = "";}else {arr[k] = takDate[0] + " - "+ takDate[1];}

            if ((julianday[1]>= takStart-adjMin) && (julianday[1]< takEnd) ){
                arr[k] +=" <<<<";
                vipos = k;
            }
            takpowerson[k] = takadd[k];
            result[k] = takDate[0]+":00";
            strDateAnuVi[k][0] = takDate[0]+":00";
            strDateAnuVi[k][1] = takDate[1]+":00";

            jdResult[k] = takStart;
            takStart = takEnd+adjMin;
        }
        return arr;
    }

    /**
     * Same split for level four from startAnuVi[x]. The current row is recorded only in anuvipos,
     * with no text marker, and rows before birth are counted in cuanuvi. The starts go to result
     * for the long-click handler.
     */
    private String[] getDateAnuViTasa(String[] ClineDate, int x){
        cuanuvi = 0;
        String[] arr = new String[star];
        int[] landX = Global.getValDateTime(ClineDate[0]);
        double takStart = getJulianday(ClineDate[0],timezone[0]);
        double duration = getJulianday(ClineDate[1], timezone[0]) - takStart;
        anuvipos = star;
        String[] takDate=new String[2];
        double[] takadd = new double[anuvipos];

        int lordPos = arrTaksaPosition[startAnuVi[x]-1]-1;
        for (int k=0;k<=astar;k++) {
            lordPos += 1; if (lordPos > astar) lordPos =0;
            takadd[k] = taksayear[lordPos] * duration/tyear;
            double takEnd = (k==astar?takStart + taksayear[lordPos] * duration/tyear:takStart + taksayear[lordPos] * duration/tyear-adjMin);

            if (k==0){
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        landX[0],landX[1],landX[2],landX[3],landX[4]);
            }else{
                int[] tmpDateTakStart = jd2GregorianTZ(takStart,timezone[0]);
                takDate[0] = String.format("%02d/%02d/%04d %02d:%02d",
                        tmpDateTakStart[2],tmpDateTakStart[1],tmpDateTakStart[0],tmpDateTakStart[3],tmpDateTakStart[4]);
            }
            int[] tmpDateTakEnd = jd2GregorianTZ(takEnd, timezone[0]);
            takDate[1] = String.format("%02d/%02d/%04d %02d:%02d",
                    tmpDateTakEnd[2],tmpDateTakEnd[1],tmpDateTakEnd[0],
                    tmpDateTakEnd[3],tmpDateTakEnd[4]);

            if (takEnd<julianday[0]){cuanuvi++;arr[k] = "";}else {arr[k] = takDate[0] + " - "+ takDate[1];}

            if ((julianday[1]>= takStart-adjMin) && (julianday[1]< takEnd) ){
                anuvipos = k;
            }
            takpowerson[k] = takadd[k];
            result[k] = takDate[0]+":00";
            jdResult[k] = takStart;
            takStart = takEnd+adjMin;
        }
        return arr;
    }
}
