/*
 * Builds and shows a four-level schedule of planetary periods: nine periods whose lengths come
 * from taksayear (120 years in all), each split again into nine parts at three more levels.
 * onCreateView reads its inputs from TasaActivity and uses funDetailStar(spmoon) to pick the first
 * planet. spinnerTaksa then fills mSpinner with the top level and calls setAnuTasa, which fills
 * aSpinner; picking there runs setViTasa, which writes the nine labels, and clicking a label runs
 * setAnuViTasa, which fills that label's ListView. Each level reads the date strings the level
 * above stored (strDate, strDateSon, strDateAnuVi), so this order must be kept.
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

public class TabTasa_4 extends Fragment {
    /**
     * star is the number of planets in each level; astar is the last index, so the loops `i <=
     * astar` visit all nine.
     */
    int star = 9; int astar = star -1;
    int[] arrAge = new int[3],yearAdd = new int[star];
    int spmoon;
    SwissEph sw;
    int ayanamtype = 0; int astroType=0;
    private ArrayAdapter<String> idAdapter;
    Spinner mSpinner,aSpinner;
    /**
     * taksayear holds years per position and sums to 120, which equals tyear; sub-period shares
     * divide by tyear, so the nine shares at each level fill their parent exactly.
     */
    int[] taksayear = {7, 20, 6, 10, 7, 18, 16, 19, 17},taksaday = new int[2];
    int tasalevel[] = new int [5];
    String txtData[] = new String[star];
    String strAyanam[],strRemark[],strastroType[];
    double[] julianday = new double[2],timezone = new double[2],takpowerson = new double[star];
    /**
     * One minute as a fraction of a day (1/1440 ≈ 0.000694); period ends are pulled back by it so
     * the next period starts one minute later.
     */
    double adjMin = 0.0006944444;
    /**
     * Maps planet number minus one to a position in taksayear; it is the inverse of arrTaksa8,
     * e.g. arrTaksaPosition[5] = 1 and arrTaksa8[1] = 6.
     */
    int[] arrTaksaPosition = {2, 3, 4, 8, 6, 1, 7, 5, 0};  // ทบเรียงดาว
    double jday[][] = new double[star][2];
    String result[]  = new String[star];
    double[] jdResult = new double[star];
    /**
     * Maps a taksayear position to a planet number; the planet number plus one is the row used in
     * StarFontThai.
     */
    int[] arrTaksa8 = {9,6,1,2,3,8,5,7,4};  //ศก 1วะสุจันทร์
    String StarFontThai[][] = Global.arrStarFontThai();
    String strTasa[] = new String[4];
    SweDate sd; int tasaday=0;
    /**
     * cuanu, cuvi and cuanuvi count the periods at their level that end before julianday[0];
     * because periods run in order, these are always the first ones.
     */
    int takadd,cuanu=0, cuvi=0, cuanuvi=0;
    /**
     * Days per period year, chosen by tasaday; strRemark uses the same index for its label.
     */
    double [] DofTasa = {Global.DofY, 365.25, 365.0, 360.0};

    ArrayList<String> arrMP = new ArrayList<>();
    TextView[] tvTaksa = new TextView[star];
    int[] takActive,viActive;
    /**
     * tyear is the length of one full cycle; getArrAge results at or above it trigger the cycle
     * skip in spinnerTaksa.
     */
    int  tyear = 120; String[] addSpace;
    /**
     * Index of the period holding julianday[1] at the sub, vi and anuvi levels; each is reset to
     * star (9) before the search, so 9 means no match.
     */
    int takpos, vipos, anuvipos;
    TextView tvRemark,tvRemark2;
    ListView[] lvTaksa = new ListView[star];
    /**
     * Planet numbers of the nine periods at each level, in display order; the next level down
     * starts its cycle at the chosen entry's planet.
     */
    int[] startAdd = new int[star];
    int[] startSon = new int[star];
    int[] startAnuVi = new int[star];
    int[] dmoon = new int[6];
    String[][][] strDateLevel = new String[star][2][tasalevel.length];
    /**
     * Start and end strings in day/month/year hour:minute:second form, passed down a level and
     * parsed again by getJulianday.
     */
    String strDate[][] = new String[star][2];
    String strDateSon[][] = new String[star][2];
    String strDateAnuVi[][] = new String[star][2];
    /**
     * Only fills the lookup labels; strRemark, strastroType and strAyanam are indexed by tasaday,
     * astroType and ayanamtype.
     */
    public TabTasa_4() {
        takActive = new int[]{0,0,0,0,0,0,0,0,0};
        viActive = new int[]{0,0,0,0,0,0,0,0,0};
        addSpace = new String[]{"", "", "   ", "  ", "        ", "  ", "      ", "     ", "      ", "       "};
        strRemark = new String[]{"ปีทศา 365.242199 วัน", "ปีทศา 365.25 วัน","ปีทศา 365 วัน","ปีทศา 360 วัน"};
        strastroType = new String[]{"นิรายนะ","สุริยยาตร์"};
        strAyanam = new String[]{"ลาหิรี", "ฟาเกน","กฤษณะมูรติ","จิตรา"};
    }

    /**
     * Copies the activity's inputs into fields before any computation, then builds the top level;
     * the listeners are added last in bindWidget.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v      = inflater.inflate(R.layout.tab_tasa_3, container, false);
        TasaActivity act = (TasaActivity) getActivity();
        txtData     = act.arrTxtData();
        taksaday    = act.arrTaksaday();
        julianday   = act.arrjulianday();
        timezone    = act.arrtimezone();
        arrAge  = act.getArrAge();
        spmoon  = act.getSpmoon();
        tasaday = act.getTasaday();
        astroType = act.getAstroType();
        ayanamtype= act.getAyanamtype();
        mSpinner = (Spinner) v.findViewById(R.id.mSpinner);
        aSpinner = (Spinner) v.findViewById(R.id.aSpinner);
        tvTaksa[0] = (TextView) v.findViewById(R.id.tvTak_1);      lvTaksa[0] = (ListView) v.findViewById(R.id.lvTak_1);
        tvTaksa[1] = (TextView) v.findViewById(R.id.tvTak_2);      lvTaksa[1] = (ListView) v.findViewById(R.id.lvTak_2);
        tvTaksa[2] = (TextView) v.findViewById(R.id.tvTak_3);      lvTaksa[2] = (ListView) v.findViewById(R.id.lvTak_3);
        tvTaksa[3] = (TextView) v.findViewById(R.id.tvTak_4);      lvTaksa[3] = (ListView) v.findViewById(R.id.lvTak_4);
        tvTaksa[4] = (TextView) v.findViewById(R.id.tvTak_5);      lvTaksa[4] = (ListView) v.findViewById(R.id.lvTak_5);
        tvTaksa[5] = (TextView) v.findViewById(R.id.tvTak_6);      lvTaksa[5] = (ListView) v.findViewById(R.id.lvTak_6);
        tvTaksa[6] = (TextView) v.findViewById(R.id.tvTak_7);      lvTaksa[6] = (ListView) v.findViewById(R.id.lvTak_7);
        tvTaksa[7] = (TextView) v.findViewById(R.id.tvTak_8);      lvTaksa[7] = (ListView) v.findViewById(R.id.lvTak_8);
        tvTaksa[8] = (TextView) v.findViewById(R.id.tvTak_9);      lvTaksa[8] = (ListView) v.findViewById(R.id.lvTak_9);
        tvRemark = (TextView) v.findViewById(R.id.tvRemark);
        tvRemark2 = (TextView) v.findViewById(R.id.tvRemark2);
        // The ayanamsa name is shown only when astroType is 0; txtData[3] loses its seconds
        // through getValDateTimeMin.
        if(astroType==0) tvRemark2.setText("จร "+getValDateTimeMin(txtData[3])+"   "+strastroType[astroType]+"("+strAyanam[ayanamtype]+")");
        else tvRemark2.setText("จร "+getValDateTimeMin(txtData[3])+"   "+strastroType[astroType]);
        // dmoon[3] is a remainder mod 9, so it is a valid index into arrTaksa8; e.g. dmoon[3] = 1
        // gives targetday 6.
        dmoon = funDetailStar(spmoon);
        targetday = arrTaksa8[dmoon[3]];
        spinnerTaksa(targetday);
        bindWidget();
        return v;
    }

    /**
     * Wires the four levels together; each handler recomputes its level and rebuilds the path text
     * from strTasa.
     */
    private void bindWidget(){
        // On selecting spinner item
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions equal major-period indexes because spinnerTaksa lists all nine
                // rows.
                setAnuTasa(position);
                tvRemark.setText(strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3]+"      "+strRemark[tasaday]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // On selecting spinner item
        aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // aSpinner omits the cuanu leading periods marked "none", so adding cuanu turns
                // the spinner position back into the full nine-entry index used by strDateSon and
                // startSon.
                setViTasa(position+cuanu);
                tvRemark.setText(strTasa[0]+strTasa[1]+strTasa[2]+strTasa[3]+"      "+strRemark[tasaday]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        for(int i=0;i<=astar;i++){
            // เมื่อเลือกอนุทศา
            lvTaksa[i].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Rows before cuanuvi lie entirely before julianday[0]; only later rows return
                    // a result. result holds the anuvi starts because every other level that
                    // overwrites result also clears all the lists.
                    if(position >= cuanuvi){
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("tasaday", tasaday);
                        returnIntent.putExtra("result", result[position]);
                        returnIntent.putExtra("tasatype", 3);  // เซ็ต type ดูการ
                        // Sends the chosen start string, the tasaday choice and type 3 back with
                        // result code 5555, then closes the activity.
                        getActivity().setResult(5555, returnIntent);
                        getActivity().finish();
                    }
                    return false;
                }
            });
        }

        // On clicking a sub-period label
        for (int i=0;i<=astar;i++){
            final int j=i;
            // Each label toggles its own anuvi list: a label whose list is open, or whose period
            // ends before julianday[0], falls back to setColorTv(vipos), which collapses every
            // list and highlights the current vi period.
            tvTaksa[i].setOnClickListener(new View.OnClickListener(){
               @Override
                public void onClick(View view) {
                    if(takActive[j]==1) setColorTv(vipos);
                    else {
                        // j >= cuvi means the period has not ended before julianday[0], so it can
                        // be expanded.
                        if (j >= cuvi) {
                            setAnuViTasa(j);
                            tvRemark.setText(strTasa[0] + strTasa[1] + strTasa[2] + strTasa[3] + "      " + strRemark[tasaday]);
                        }
                        else setColorTv(vipos);
                    }
                }
            });
        }
    }


    /**
     * Resets every level-four list and the takActive flags; with pos = 9, when no period matched,
     * no label is highlighted.
     */
    private void setColorTv(int pos){
        arrMP.clear();  // เคลียร์ แล้วสร้างใหม่
        ArrayList<String> arrayList = new ArrayList<>();

        // A single empty adapter is shared by all nine ListViews, which empties each one.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.mytextview, arrayList) {};

        for (int i = 0; i <= astar; i++) {
            if (i == pos) tvTaksa[i].setBackgroundColor(Color.rgb(148, 210, 232));
            else tvTaksa[i].setBackgroundColor(Color.argb(167,220,220,220));
            lvTaksa[i].setAdapter(arrayAdapter);
            takActive[i] = 0;
        }
    }

    /**
     * targetday is the planet number that starts the top-level cycle, taken from
     * arrTaksa8[dmoon[3]].
     */
    int  targetday;
    /**
     * Turns a UT Julian day into local date parts by adding timezone hours, returning {year +
     * Suriyart.addBD, month, day, hour, minute, second}.
     */
    private int[] jd2GregorianTZ(double jday, Double timezone) {
        int year, month, day, sec, min, hour;
        SweDate sd1 = new SweDate(jday+timezone/24.0);
        year = sd1.getYear();  month = sd1.getMonth();
        day = sd1.getDay();
        hour = (int) Math.floor(sd1.getHour());
        // Minutes are rounded, so a time such as hour 10.9999 gives 60 minutes; the carries below
        // turn that into 11:00.
        min = (int) Math.round(60 * (sd1.getHour() - Math.floor(hour)));
        // The extra +60 then % 60 keeps seconds between 0 and 59 when rounding has pushed minutes
        // past the true value and made the raw figure negative.
        sec = ((int) (60 * (60 * (sd1.getHour() - Math.floor(hour)) - Math.floor(min))) + 60) % 60;
        if (min >= 60) {min -= 60; hour ++;}
        if (hour >= 24) { hour -= 24; day++;}
        // dayOfMonth expects the year with Suriyart.addBD added, as passed here; the day carry can
        // in turn push month to 13.
        if (day  > dayOfMonth(month, year + Suriyart.addBD)){day -= dayOfMonth(month, year + Suriyart.addBD); month ++;}
        if (month > 12) {year++; month = 1;}
        return new int[]{year+ Suriyart.addBD, month, day, hour, min, sec};
    }

    /**
     * Days in a month; the year passed in includes Suriyart.addBD, which is subtracted before
     * applying the Gregorian leap rule, so a base year of 2000 gives 29 for February and 1900
     * gives 28.
     */
    private int dayOfMonth(int month, int year) {
        int[] arrDays = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month == 2) {
            if ((year - Suriyart.addBD) % 4 == 0 && ((year- Suriyart.addBD) % 100 != 0 || (year- Suriyart.addBD) % 400 == 0))  return 29;
            else return 28;
        } else  return arrDays[month];
    }

    /**
     * Parses a day-first string through Global.getValDateTime, removes Suriyart.addBD from the
     * year, and returns the UT Julian day; it is the inverse of jd2GregorianTZ and also replaces
     * the field sd.
     */
    private Double getJulianday(final String startDT,final double timezone){
        int[] arrDTime= Global.getValDateTime(startDT);
        int year = arrDTime[2]- Suriyart.addBD,month = arrDTime[1],day = arrDTime[0];
        int hour = arrDTime[3],min = arrDTime[4],sec = arrDTime[5];
        double ut = hour + min / 60.0 + sec / 3600.0;
        sd = new SweDate(year,month,day , ut);
        // Local time minus timezone/24 gives UT, e.g. timezone 7 subtracts 7/24 of a day.
        double  julday = sd.getJulDay()-(timezone/24.0);
        return julday;
    }

    /**
     * Drops the seconds: "a 10:20:30" becomes "a 10:20". The input must contain a space and a
     * colon after it, or indexing fails.
     */
    private String getValDateTimeMin(final String startDT){
        String[] arrDT= startDT.split(" ");
        String[] arrDT2= arrDT[1].split(":");
        String strVal=arrDT[0]+" "+arrDT2[0]+":"+arrDT2[1];
        return strVal;
    }

    /**
     * Like jd2GregorianTZ without the timezone shift, and it floors minutes instead of rounding.
     */
    private int[] jdtoGregorian(double jday) {
        int year, month, day, sec, min, hour;
        SweDate sd1 = new SweDate(jday);
        year = sd1.getYear();
        month = sd1.getMonth();
        day = sd1.getDay();
        hour = (int) Math.floor(sd1.getHour());
        min = (int) Math.floor(60 * (sd1.getHour() - Math.floor(hour)));
        sec = ((int) (60 * (60 * (sd1.getHour() - Math.floor(hour)) - Math.floor(min))) + 60) % 60;
        if (min >= 60) {min -= 60; hour++;}
        if (hour >= 24) {hour -= 24;day++;}
        if (day > dayOfMonth(month, year)) {day -= dayOfMonth(month, year);month++;}
        if (month > 12) {year++; month = 1;}
        return new int[]{year + Suriyart.addBD, month, day, hour, min, sec};
    }

    /**
     * Returns {years, months, days} between two Julian days, or all zeros when the end is not
     * after the start.
     */
    private int[] getArrAge(Double jdStart,Double jdEnd){
        int[] arrAge = {0,0,0};
        if(jdEnd <= jdStart) return arrAge;
        int[] date1 = jdtoGregorian(jdStart);
        int[] date2 = jdtoGregorian(jdEnd);
        arrAge[0] = date2[0] - date1[0];  // year
        arrAge[1] = date2[1] - date1[1];  // month
        arrAge[2] = date2[2] - date1[2];  // day
        // fix age
        if (arrAge[2] < 0) {arrAge[1] = arrAge[1]-1;arrAge[2] = arrAge[2]+dayOfMonth(date1[1],date1[0]);}
        if (arrAge[1] < 0) {arrAge[0] = arrAge[0]-1;arrAge[1] = arrAge[1]+12;}
        return arrAge;
    }

    /**
     * Splits the input value into parts; only nidx2[3] and nidx2[5] are used here. Example 500000:
     * rd27n = 8333, nidx2[2] = 10, nidx2[3] = 1, nidx2[4] = 24, nidx2[5] = 20000.
     */
    private int[] funDetailStar(int longTemp) {
        int nidx2[] = new int[6];
        // nidx2[2] below divides rd27n into parts of 800; 27 × 800 = 21600, and the % 27 keeps the
        // part index between 0 and 26.
        int rd27n = longTemp / 60;
        int sp60 = longTemp % 60;
        nidx2[0] = rd27n / 600;
        nidx2[1] = rd27n / 200;
        nidx2[2] = rd27n / 800;
        nidx2[4] = (rd27n % 800) * 60 / 800; // 1/60 part of the nakshatra, 0..59
        if (nidx2[4] >= 60) {
            nidx2[4] = nidx2[4] - 60;
            nidx2[2] = nidx2[2] + 1;
        }
        nidx2[2] %= 27;
        nidx2[3] = nidx2[2] % 9;
        // 48000 = 800 × 60, so this is the offset inside the current part in the input's own
        // units; 500000 gives 20000.
        nidx2[5] = longTemp % 48000;
        return nidx2;
    }

    /**
     * Formats a count of seconds of arc as "deg:mm:ss", removing one full circle (1296000 = 360 ×
     * 3600) first; 45296 gives "12:34:56".
     */
    private String sp2ongsa(int sp) {
        int ongsa1[] = new int[3];
        int a;
        if (sp >= 1296000) a = sp - 1296000;
        else a = sp;
        ongsa1[0] = a / 3600;
        ongsa1[1] = Math.abs((a % 3600) / 60);
        ongsa1[2] = Math.abs(a % 60);
        String sDeg = String.format("%d:%02d:%02d",ongsa1[0],ongsa1[1],ongsa1[2]);
        return sDeg;
    }

    /**
     * Builds the nine top-level periods, fills strDate and startAdd, marks the one holding
     * julianday[1] in takadd and strTasa[0], and then builds the level below.
     */
    private void spinnerTaksa(final int idx) {
        ArrayList<String> list=new ArrayList<>();
        // arrTaksaPosition undoes arrTaksa8, so pos ends up equal to dmoon[3].
        int pos = arrTaksaPosition[idx - 1];
        strTasa[0] = "";strTasa[1] = "";strTasa[2] = "";strTasa[3] = "";
        String sGordate="";
        double tpowerson;
        double timeStart, timeEnd;
        int[] arrAge2 = {0,0}; // แก้ปัญหาอายุเกิน
        String  row;
        int gordate [], gordate2 [], arrDTime []; String sGd="";
        // The formatted julianday[0] is shown as the first row's start instead of the computed
        // cycle start.
        gordate  = jd2GregorianTZ(julianday[0], timezone[0]);
        sGordate = String.format("%02d/%02d/%04d %02d:%02d",gordate[2],gordate[1], gordate[0],gordate[3],gordate[4]);

        // tpowerson is days per unit of dmoon[5] for the first planet's span of 48000 units. With
        // 20 years at 365.25 days and dmoon[5] = 20000, the start moves back 0.1521875 × 20000 =
        // 3043.75 days, i.e. 5/12 of 20 years.
        tpowerson = (taksayear[pos] * DofTasa[tasaday]) / 48000.0;
        timeStart = julianday[0] - (tpowerson * dmoon[5]);
        // The age of julianday[1] measured from the cycle start decides whether whole 120-year
        // cycles are skipped below.
        arrAge = getArrAge(timeStart,julianday[1]);
        gordate = jd2GregorianTZ(timeStart, timezone[0]);
        sGd = String.format("%02d/%02d/%04d %02d:%02d:%02d",gordate[2],gordate[1], gordate[0],gordate[3],gordate[4],gordate[5]);
        arrDTime = Global.getValDateTime(sGd);
        // This runs only when 120 years or more lie between the cycle start and julianday[1], so
        // the list still covers julianday[1]. Example: 250 years skips 240, leaving 10.
        if (arrAge[0] >= tyear){
            // skip whole cycles of tyear years
            arrAge2[0] = (arrAge[0]/tyear)*tyear;
            arrAge2[1] = arrAge[0] % tyear;
            arrDTime[2] += arrAge2[0];
            timeStart += arrAge2[0] *  DofTasa[tasaday];
        }

        // Pre-decrement so the first pos++ in the loop lands on the starting planet; pos then
        // wraps from 8 to 0.
        pos--;
        int sum=0;
        for (int i = 0; i <= astar; i++) {
            pos++;
            if (pos > astar) pos = 0;
            yearAdd[i] =  taksayear[pos];
            // timeEnd is taken from the unshifted start, so the one-minute shift below moves only
            // the start of every period after the first, never its end.
            timeEnd = yearAdd[i] * DofTasa[tasaday] + timeStart;
            // sum is above zero from the second pass on, so only the first period keeps its exact
            // start.
            if(sum>0) timeStart = timeStart +adjMin;
            gordate = jd2GregorianTZ(timeStart,timezone[0]);
            // The julianday[0] text is used only for the first row and only when no cycle was
            // skipped.
            if(i==0 && arrAge[0] <= tyear) {
                strDate[i][0] = sGordate;
            }  else  strDate[i][0] = String.format("%02d/%02d/%04d %02d:%02d",gordate[2], gordate[1], gordate[0],gordate[3],gordate[4]);
            gordate2 = jd2GregorianTZ(timeEnd,timezone[0]);
            strDate[i][1] = String.format("%02d/%02d/%04d %02d:%02d",gordate2[2], gordate2[1], gordate2[0],gordate2[3],gordate2[4]);
            startAdd[i] = arrTaksa8[pos];
            row  = StarFontThai[startAdd[i] + 1][5] + " มหา  " + strDate[i][0] + " - " + strDate[i][1];
            // Rewrites the bounds with zero seconds in the parseable form getDateAnu expects; for
            // row 0 this stores the computed cycle start, not the displayed julianday[0].
            sGd = String.format("%02d/%02d/%04d %02d:%02d:%02d",gordate[2],gordate[1], gordate[0],gordate[3],gordate[4],0);
            strDate[i][0] = sGd; // เเพื่อเอาไปใช้ทำทศาปี
            sGd = String.format("%02d/%02d/%04d %02d:%02d:%02d",gordate2[2],gordate2[1], gordate2[0],gordate2[3],gordate2[4],0);
            strDate[i][1] = sGd;
            // The adjMin margin keeps julianday[1] matching when it falls in the one-minute gap
            // before a shifted start.
            if (julianday[1] >= timeStart- adjMin && julianday[1] < timeEnd) {
                takadd = i;
                row += " <<";
                strTasa[0] = StarFontThai[startAdd[i] + 1][5];
            } else {
                if(i==0 && arrAge[0] <= tyear) row += " **";
            }
            list.add(row);
            sum += yearAdd[i];
            timeStart = timeEnd;
        }
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.taksaspin, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        mSpinner.setAdapter(idAdapter);
        // ArrayAdapter item ids equal positions, so this selects row takadd; takadd keeps its
        // earlier value if no row matched.
        for (int i=0;i<idAdapter.getCount();i++) {
            if(idAdapter.getItemId(i)==takadd) mSpinner.setSelection(i);
        }
        // The spinner listeners are attached only later, in bindWidget, so the first sub-period
        // list is built here directly.
        setAnuTasa(takadd);
    }

    /**
     * Lists the nine sub-periods of major period idx, starting from that period's own planet;
     * entries marked "none" are left out of aSpinner.
     */
    private void setAnuTasa(int idx) {

        ArrayList<String> list=new ArrayList<String>();
        String row;
        // The local strDate hides the field of the same name; getDateAnu parses these two strings.
        String  sDstart = strDate[idx][0];
        String  sDend   = strDate[idx][1];
        String [] strDate = {sDstart , sDend};
        // Starting the cycle at startAdd[idx] makes the first sub-period belong to the parent's
        // planet.
        int pos = arrTaksaPosition[startAdd[idx] - 1];
        strTasa[1] = ""; strTasa[2] = "";strTasa[3] = "";
        String[]  arrTaksaVi = getDateAnu(strDate,idx);
        setColorTv(takpos);
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++;
            if (pos > astar) {pos = 0; }
            startSon[i] = arrTaksa8[pos];
            row = StarFontThai[arrTaksa8[pos] + 1][5] + " อนุ ";
            // startSon is still filled for hidden entries, so its indexes stay aligned with
            // strDateSon rather than with aSpinner positions.
            if(!arrTaksaVi[i].equals("none")) {
                list.add(row + " " + arrTaksaVi[i]);
                if(arrTaksaVi[i].indexOf("<<") > 0) {
                    strTasa[1] = "/"+StarFontThai[arrTaksa8[pos] + 1][5];
                }
            }
        }
        takActive[idx] = 1;
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.taksaspin, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        aSpinner.setAdapter(idAdapter);
        // entries marked "none" are not listed, so positions are shifted by cuanu
        for (int i=0;i<idAdapter.getCount();i++) {
           if(idAdapter.getItemId(i)==takpos-cuanu) aSpinner.setSelection(i);
        }
    }

    /**
     * Computes the nine vi periods of sub-period idx and writes them straight into the nine
     * labels; earlier periods show an empty date, only the planet name.
     */
    private void setViTasa(int idx) {
        String  sDstart = strDateSon[idx][0];
        String  sDend   = strDateSon[idx][1];
        String [] strDate = {sDstart , sDend};
        // Cycle starts at startSon[idx], the chosen sub-period's planet.
        int pos = arrTaksaPosition[startSon[idx] - 1];
        strTasa[2] = "";strTasa[3] = "";
        String[]  arrTaksaVi = getDateViTasa(strDate,idx);
        setColorTv(vipos);
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++;
            if (pos > astar) { pos = 0; }
            startAnuVi[i] = arrTaksa8[pos];
            String planetThai = StarFontThai[arrTaksa8[pos] + 1][5] + " วิทศา ";
            // getDateViTasa appends " <<<<", so indexOf finds "<<" past position 0 only on the
            // current period.
            if(arrTaksaVi[i].indexOf("<<") > 0) {
                strTasa[2] ="/"+ StarFontThai[arrTaksa8[pos] + 1][5];
                }
            tvTaksa[i].setText(planetThai +" "+ arrTaksaVi[i]);
        }
        viActive[idx] = 1;
    }

    /**
     * Fills the list under label idx with its nine anuvi periods and marks the one holding
     * julianday[1] with "=" and " <<<<<".
     */
    private void setAnuViTasa(int idx) {
        // Clearing first closes any other open list, since only one adapter is attached per call.
        setColorTv(idx);
        String  sDstart = strDateAnuVi[idx][0];
        String  sDend   = strDateAnuVi[idx][1];
        String [] strDate = {sDstart , sDend};
        int pos = arrTaksaPosition[startAnuVi[idx] - 1];
        strTasa[3] = "";
        String[]  arrTaksaViAnu = getDateAnuViTasa(strDate,idx);
        String row;
        ArrayList<String> list=new ArrayList<String>();
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++;
            if (pos > astar) {pos = 0; }
            String planetThai = StarFontThai[arrTaksa8[pos] + 1][5] + " อนุวิ ";
            row = planetThai +" "+arrTaksaViAnu[i];
            // anuvipos is 9 when nothing matched, so then no row is marked.
            if(i==anuvipos){
             row="="+row+" <<<<<";
             strTasa[3] = "/"+StarFontThai[arrTaksa8[pos] + 1][5];
            }
            list.add(row);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.mytasaview,list) {
            @Override public View getView(int pos, View cvView, ViewGroup parent) {
                View view = super.getView(pos, cvView, parent);
                return view;
            }
        };
        lvTaksa[idx].setAdapter(adapter);
        // The flag makes the next click on the same label close this list.
        takActive[idx] = 1;
    }

    /**
     * Same split as getDateAnu, but stores the matched index in tasalevel[idxLevel] instead of
     * takpos.
     */
    private String[] getTasaLevel(String[] arrD,int  idx, int idxLevel) {
        cuanu = 0;
        String[] arrLevel  = new String[star];
        double timeEachTask = 0;
        double timeStart = 0;
        int[] gordate = Global.getValDateTime(arrD[0]);
        int[] gordate2;
        timeStart = getJulianday(arrD[0], timezone[0]);
        double jdend = getJulianday(arrD[1], timezone[0]);
        double timeSum =  jdend - timeStart;
        tasalevel[idxLevel] = star;
        String[] arrDate = new String[2];
        double[] year = new double[tasalevel[idxLevel]];
        int pos = arrTaksaPosition[startAdd[idx]-1];
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++; if (pos > astar) pos = 0;
            // Each share is its planet's years over 120 times the parent length: a 7-year parent
            // of 2556.75 days gives a 20-year planet 426.125 days.
            timeEachTask = taksayear[pos] * timeSum / tyear;
            year[i] = timeEachTask;
            // Ends stop one minute short, and the next start is end + adjMin, so starts stay on
            // the exact grid.
            jdend = timeStart + timeEachTask - adjMin;
            // The first start reuses the parent's parsed fields, already in day, month, year
            // order, so it matches the parent's text exactly.
            if (i == 0) {
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate[0], gordate[1], gordate[2], gordate[3], gordate[4]);
            } else {
                gordate2 = jd2GregorianTZ(timeStart, timezone[0]);
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            }
            gordate2 = jd2GregorianTZ(jdend, timezone[0]);
            arrDate[1] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            // A period that ends before julianday[0] is marked "none" and counted in cuanu.
            if(jdend < julianday[0]){
                cuanu++;
                arrLevel[i] = "none";
            } else {
                arrLevel[i] = arrDate[0] + " - " + arrDate[1];
            }
            if (julianday[1] >= timeStart - adjMin && julianday[1] < jdend) {
                arrLevel[i] += " <<<";
                tasalevel[idxLevel] = i;
            }
            takpowerson[i] = year[i];
            result[i] = arrDate[0]+":00";
            strDateSon[i][0] =  arrDate[0]+":00";
            strDateSon[i][1] =  arrDate[1]+":00";
            jdResult[i] = timeStart;
            timeStart = jdend + adjMin;
        }
        return arrLevel;

    }

    /**
     * Splits major period idx into nine parts in proportion to taksayear, filling strDateSon,
     * result and jdResult, and setting takpos and cuanu for setAnuTasa.
     */
    private String[] getDateAnu(String[] arrD,int idx) {
        cuanu = 0;
        String[] arrLevel  = new String[star];
        double timeEachTask = 0;
        double timeStart = 0;
        int[] gordate = Global.getValDateTime(arrD[0]);
        int[] gordate2;
        timeStart = getJulianday(arrD[0], timezone[0]);
        double jdend = getJulianday(arrD[1], timezone[0]);
        double timeSum =  jdend - timeStart;
        takpos = star;
        String[] arrDate = new String[2];
        double[] year = new double[takpos];
        int pos = arrTaksaPosition[startAdd[idx]-1];
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++; if (pos > astar) pos = 0;
            // The shares sum to timeSum because taksayear totals tyear.
            timeEachTask = taksayear[pos] * timeSum / tyear;
            year[i] = timeEachTask;
            // Every end, including the last, is one minute short here, unlike the two deeper
            // levels.
            jdend = timeStart + timeEachTask - adjMin;
            if (i == 0) {
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate[0], gordate[1], gordate[2], gordate[3], gordate[4]);
            } else {
                gordate2 = jd2GregorianTZ(timeStart, timezone[0]);
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            }
            gordate2 = jd2GregorianTZ(jdend, timezone[0]);
            arrDate[1] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            // "none" tells setAnuTasa to leave this entry out of aSpinner.
            if(jdend < julianday[0]){
                cuanu++;
                arrLevel[i] = "none";
            } else {
                arrLevel[i] = arrDate[0] + " - " + arrDate[1];
            }
            if (julianday[1] >= timeStart - adjMin && julianday[1] < jdend) {
                arrLevel[i] += " <<<";
                takpos = i;
            }
            takpowerson[i] = year[i];
            result[i] = arrDate[0]+":00";
            strDateSon[i][0] =  arrDate[0]+":00";
            strDateSon[i][1] =  arrDate[1]+":00";
            jdResult[i] = timeStart;
            timeStart = jdend + adjMin;
        }
        return arrLevel;

    }

    /**
     * Splits sub-period idx into nine vi periods, filling strDateAnuVi for setAnuViTasa and
     * setting vipos and cuvi.
     */
    private String[] getDateViTasa(String[] arrD,int  idx) {
        cuvi = 0;
        String[] arrLevel  = new String[star];
        double timeEachTask = 0;
        double timeStart = 0;
        int[] gordate = Global.getValDateTime(arrD[0]);
        int[] gordate2;
        timeStart = getJulianday(arrD[0], timezone[0]);
        double jdend = getJulianday(arrD[1], timezone[0]);
        double timeSum =  jdend - timeStart;
        vipos = star;
        String[] arrDate = new String[2];
        double[] year = new double[vipos];
        int pos = arrTaksaPosition[startSon[idx]-1];
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++; if (pos > astar) pos = 0;
            timeEachTask = taksayear[pos] * timeSum / tyear;
            year[i] = timeEachTask;
            // The last end is not shortened, so it reaches the parent's end.
            if(i==astar) jdend = timeStart + timeEachTask;
            else jdend = timeStart + timeEachTask - adjMin;

            if (i == 0) {
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate[0], gordate[1], gordate[2], gordate[3], gordate[4]);
            } else {
                gordate2 = jd2GregorianTZ(timeStart, timezone[0]);
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            }
            gordate2 = jd2GregorianTZ(jdend, timezone[0]);
            arrDate[1] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            // Ended periods get an empty date rather than "none"; setViTasa still shows them, and
            // the label click handler blocks expanding them by comparing with cuvi.
            if(jdend < julianday[0]){
                cuvi++; arrLevel[i] ="";
            } else {
                arrLevel[i] = arrDate[0] + " - " + arrDate[1];
            }
            if (julianday[1] >= timeStart - adjMin && julianday[1] < jdend) {
                arrLevel[i] += " <<<<";
                vipos = i;
            }
            takpowerson[i] = year[i];
            result[i] = arrDate[0]+":00";
            strDateAnuVi[i][0] =  arrDate[0]+":00";
            strDateAnuVi[i][1] =  arrDate[1]+":00";
            jdResult[i] = timeStart;
            timeStart = jdend + adjMin;
        }
        return arrLevel;
    }

    /**
     * Splits vi period idx into nine anuvi periods; result then holds their start strings for the
     * long-press handler, and cuanuvi counts those that ended before julianday[0].
     */
    private String[] getDateAnuViTasa(String[] arrD,int  idx) {
        cuanuvi = 0;
        String[] arrLevel  = new String[star];
        double timeEachTask = 0;
        double timeStart = 0;
        int[] gordate = Global.getValDateTime(arrD[0]);
        int[] gordate2;
        timeStart = getJulianday(arrD[0], timezone[0]);
        double jdend = getJulianday(arrD[1], timezone[0]);
        double timeSum =  jdend - timeStart;
        anuvipos = star;
        String[] arrDate = new String[2];
        double[] year = new double[anuvipos];
        int pos = arrTaksaPosition[startAnuVi[idx]-1];
        pos--;
        for (int i = 0; i <= astar; i++) {
            pos++; if (pos > astar) pos = 0;
            timeEachTask = taksayear[pos] * timeSum / tyear;
            year[i] = timeEachTask;
            // As in getDateViTasa, only the last end runs to the full parent end.
            if(i==astar) jdend = timeStart + timeEachTask;
            else jdend = timeStart + timeEachTask - adjMin;
            if (i == 0) {
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate[0], gordate[1], gordate[2], gordate[3], gordate[4]);
            } else {
                gordate2 = jd2GregorianTZ(timeStart, timezone[0]);
                arrDate[0] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            }
            gordate2 = jd2GregorianTZ(jdend, timezone[0]);
            arrDate[1] = String.format("%02d/%02d/%04d %02d:%02d", gordate2[2], gordate2[1], gordate2[0], gordate2[3], gordate2[4]);
            if(jdend < julianday[0]){
                cuanuvi++;
                arrLevel[i] = "";
            } else {
                arrLevel[i] = arrDate[0] + " - " + arrDate[1];
            }
            // Only the index is recorded; setAnuViTasa adds the marker text itself.
            if (julianday[1] >= timeStart - adjMin && julianday[1] < jdend) {
                anuvipos = i;
            }
            takpowerson[i] = year[i];
            result[i] = arrDate[0]+":00";
            jdResult[i] = timeStart;
            timeStart = jdend + adjMin;
        }
        return arrLevel;

    }
}
