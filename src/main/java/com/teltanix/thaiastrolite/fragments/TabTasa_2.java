/*
 * Shows a three-level breakdown of age periods for the chart passed in by TasaActivity.
 * spinnerTaksa lays eight main periods on a 108-year ring from the birth date and fills the
 * spinner. Choosing a spinner row runs setTaksaSak, which cuts that period into eight proportional
 * sub-periods shown in tvTaksa. Tapping a sub-period header runs setTaksaSon, which cuts it again
 * into a list in the matching lvTaksa. At each level the part holding the transit moment
 * julianday[1] is marked, and its name goes into strTasa. Long-clicking a list row sends its start
 * time back to the activity.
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

public class TabTasa_2 extends Fragment {
    /**
     * Picks which taksaday entry sets the starting star. With 0 the value is used as is. Any other
     * value uses it minus one and gives the title a different label.
     */
    private int idx = 1;
    private TextView tvRadixName,tvRadixDate,tvTransitName,tvTransitDate;
    /**
     * Index i of tvTaksa and lvTaksa is the same sub-period: the header shows the sub-period's
     * dates, and the list under it is filled only when that header is expanded.
     */
    private TextView[] tvTaksa = new TextView[8];
    private ListView[] lvTaksa = new ListView[8];
    private ArrayAdapter<String> idAdapter;
    Spinner mSpinner;
    String[] txtData = new String[8];
    /**
     * takadd is the index of the main period that holds the transit moment. If no period holds it,
     * the value from the previous call stays, which is 0 on the first call.
     */
    private int tasaday =0,targetday,takadd;
    int[] taksaday = new int[2];
    double[] julianday = new double[2];
    double[][] jday = new double[8][2];
    double[] timezone = new double[2];
    double[] takpowerson = new double[8];
    int[] arrAge = new int[3];
    SweDate sd;SwissEph sw;
    /**
     * Roughly one minute in days (1/1440). Each period ends this much before the next one starts,
     * so adjacent ranges never show the same minute twice.
     */
    double adjMin = 0.0006944444;
    String[] strTasa = new String[3];
    String[][] StarFontThai = Global.arrStarFontThai();

    int[] taksayear = Global.taksayear;
    /**
     * arrTaksa8 gives the star number at each of the eight ring positions. Walking positions 0 to
     * 7 and wrapping gives the order of the periods.
     */
    int[] arrTaksa8 = new int[]{1,2,3,4,7,5,8,6};
    /**
     * Indexed by star number minus one, this gives the ring position where a walk begins for that
     * star.
     */
    int[] arrTaksaPosition = new int[]{0,1,2,3,5,7,4,6};
    /**
     * Both are set to 8 before each search, and 8 means no row holds the transit moment. With 8,
     * setColorTv highlights no header and getDateSorn marks no row.
     */
    int takpos = 0,takson =0;
    /**
     * startAdd holds the star of each main period and startSon the star of each sub-period.
     * setTaksaSak and setTaksaSon use them to pick the ring start for the next level down.
     */
    int[] startAdd = new int[8];
    int[] startSon = new int[8];
    /**
     * strDate holds the start and end of each main period, and strDateSon the same for each
     * sub-period, as "dd/MM/yyyy HH:mm:ss" strings in the local time of timezone[0].
     */
    String[][] strDate = new String[8][2];
    String[][] strDateSon = new String[8][2];
    int[] yearAdd = new int[8];
    String[] addSpace =new String[]{"","","   ","  ","        ","  ","      ","     ","      "};
    String[] result = new String[8];
    double[] jdResult = new double[8];
    /**
     * 1 marks the one sub-period whose list is expanded. setColorTv resets every entry to 0.
     */
    int[] takActive = new int[]{0,0,0,0,0,0,0,0};
    ArrayList<String> arrMP = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_tasa_1, container, false);
        TasaActivity activity = (TasaActivity)getActivity();
        txtData = activity.arrTxtData();
        taksaday = activity.arrTaksaday();
        julianday = activity.arrjulianday();
        timezone = activity.arrtimezone();
        arrAge = activity.getArrAge();
        // julianday[1] is the transit moment that every level is tested against. timezone[0] is
        // used for every date conversion here.
        tasaday = activity.getTasaday();

        mSpinner = (Spinner)rootView.findViewById(R.id.mSpinner);
        tvRadixName = (TextView)rootView.findViewById(R.id.tvRadixName);
        tvRadixDate = (TextView)rootView.findViewById(R.id.tvRadixDate);
        tvTransitName = (TextView)rootView.findViewById(R.id.tvTransitName);
        tvTransitDate = (TextView)rootView.findViewById(R.id.tvTransitDate);
        tvTaksa[0] = (TextView)rootView.findViewById(R.id.tvTak_1);
        tvTaksa[1] = (TextView)rootView.findViewById(R.id.tvTak_2);
        tvTaksa[2] = (TextView)rootView.findViewById(R.id.tvTak_3);
        tvTaksa[3] = (TextView)rootView.findViewById(R.id.tvTak_4);
        tvTaksa[4] = (TextView)rootView.findViewById(R.id.tvTak_5);
        tvTaksa[5] = (TextView)rootView.findViewById(R.id.tvTak_6);
        tvTaksa[6] = (TextView)rootView.findViewById(R.id.tvTak_7);
        tvTaksa[7] = (TextView)rootView.findViewById(R.id.tvTak_8);

        lvTaksa[0] = (ListView)rootView.findViewById(R.id.lvTak_1);
        lvTaksa[1] = (ListView)rootView.findViewById(R.id.lvTak_2);
        lvTaksa[2] = (ListView)rootView.findViewById(R.id.lvTak_3);
        lvTaksa[3] = (ListView)rootView.findViewById(R.id.lvTak_4);
        lvTaksa[4] = (ListView)rootView.findViewById(R.id.lvTak_5);
        lvTaksa[5] = (ListView)rootView.findViewById(R.id.lvTak_6);
        lvTaksa[6] = (ListView)rootView.findViewById(R.id.lvTak_7);
        lvTaksa[7] = (ListView)rootView.findViewById(R.id.lvTak_8);

        // targetday must stay between 1 and 8: spinnerTaksa indexes arrTaksaPosition[val-1], and
        // StarFontThai row targetday+1 must exist.
        if (idx ==0) targetday = taksaday[idx];
        else targetday = taksaday[idx]-1;
        this.tvRadixName.setText(this.txtData[0]);
        this.tvRadixDate.setText(this.txtData[1]);
        this.tvTransitDate.setText(this.txtData[3]);

        if (idx == 0) this.tvTransitName.setText(this.StarFontThai[targetday+1][4]+"("+this.StarFontThai[targetday+1][5]+")"+"วันเกิดเสวยอายุ");
        else this.tvTransitName.setText(this.StarFontThai[targetday+1][4]+"("+this.StarFontThai[targetday+1][5]+")"+"ตนุลัคน์เสวยอายุ");

        // spinnerTaksa runs before bindWidget, so its setSelection happens before the spinner
        // listener exists; the direct setTaksaSak call at its end fills the first table either
        // way.
        spinnerTaksa(targetday);
        bindWidget();
        return rootView;
    }

    private void bindWidget() {
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
                setTaksaSak(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // On long-click, the row's start time from result goes back with result code 5555, and the
        // activity finishes. result is overwritten by the latest getDateAdd or getDateSorn call.
        // strTasa entries that the current path did not set keep older values or null.
        for(int ii=0;ii<=7;ii++){
            final int i = ii;
            lvTaksa[i].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("tasaday", ((TasaActivity) getActivity()).getTasaday());
                    intent.putExtra("result",result[position]);
                    intent.putExtra("tasatype",2);
                    intent.putExtra("transitname",strTasa[0]+"/"+strTasa[1]+"/"+strTasa[2]);
                    getActivity().setResult(5555,intent);
                    getActivity().finish();

                    return false;
                }
            });
        }

        // A tap on the expanded header collapses all lists and brings the highlight back to the
        // transit sub-period. A tap on any other header expands it.
        for(int ii=0;ii<=7;ii++){
            final  int i = ii;
            tvTaksa[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(takActive[i] ==1){
                        setColorTv(takpos);
                    }else {
                        setTaksaSon(i);
                    }
                }
            });
        }
    }
    /**
     * Gives every list one shared empty adapter, which collapses all lists, and clears takActive.
     * Only header val is highlighted, so passing 8 highlights none.
     */
    private void setColorTv(int val ){
        arrMP.clear();
        ArrayList<String> rows = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.mytextview,rows);
        for(int i=0;i<=7;i++){
            if (i ==val) tvTaksa[i].setBackgroundColor(Color.rgb(148, 210, 232));
            else tvTaksa[i].setBackgroundColor(Color.argb(167, 220, 220, 220));
            lvTaksa[i].setAdapter(adapter);
            takActive[i]=0;
        }
    }

    /**
     * Adds the zone offset back onto a UT Julian day and returns {Buddhist-era year, month, day,
     * hour, minute, second}. This undoes getJulianday.
     */
    private int[] jd2GregorianTZ(double inDate,Double timezone){
        double jd =inDate+(timezone)/24.0 ;
        swisseph.SweDate sd= new swisseph.SweDate(jd);

        int m = sd.getMonth();
        int y = sd.getYear();
        int d = sd.getDay();
        int h = (int)Math.floor(sd.getHour());
        // Minutes are rounded, not truncated, so an hour value of 13.9999 gives minute 60. The
        // carry steps below then turn that into 14:00.
        int i = (int)Math.round((sd.getHour()-Math.floor(h))*60);
        int s = (int)(((sd.getHour()-Math.floor(h))*60-Math.floor(i))*60);
        s = (s + 60) % 60;
        // Reach limit hour
        if(i >= 60) {
            i = i - 60;
            h++;
        }
        if(h >= 24) {
            h = h - 24;
            d++;
        }

		/*  The day is past the end of the month:
		 *  move on to the next month
		 */
        if(d > dayOfMonth(m,y+Suriyart.addBD)) {
            d = d - dayOfMonth(m,y+Suriyart.addBD);
            m++;
        }
        if(m > 12) {
            y++;
            m = 1;
        }
        int[] ret = {(y+Suriyart.addBD),m,d,h,i,s};
        return ret;
    }
    /**
     * Month length for a Buddhist-era year. The year is turned back into a Gregorian year before
     * the 4/100/400 leap test, so February gets 29 days in 2000 but 28 in 1900.
     */
    private int dayOfMonth(int m,int y){
        int[] arr = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        y =y-Suriyart.addBD;
        int ret = 0;
        if(m == 2){

            if((y%4) == 0) {
                if((y%100) == 0) {
                    if((y%400) == 0) ret= 29;
                    else ret= 28;
                }
                else ret= 29;
            }
            else ret= 28;
        }
        else ret =arr[m];
        return ret;
    }

    /**
     * Reads a "dd/MM/yyyy HH:mm:ss" string in Buddhist-era years and builds a Gregorian SweDate.
     * It then subtracts tzo/24 so the Julian day is in UT. The shared field sd is replaced on each
     * call.
     */
    private Double getJulianday(String strDate,double tzo){
        int[] arr = Global.getValDateTime(strDate);
        int y =arr[2]-Suriyart.addBD;int mo =arr[1];int d = arr[0];
        int h = arr[3];int mi =arr[4];int s = arr[5];
        double tt = h + mi/60.0 + s/3600.0;
        sd = new SweDate(y,mo,d,tt);
        return (sd.getJulDay()-tzo/24.0);
    }

    /**
     * Builds the eight main-period rows, starting at the ring position for star val. Each period
     * lasts yearAdd years from the birth date, and its start and end are stored in strDate and
     * jday. The spinner is then pointed at the period holding the transit, and its sub-periods are
     * filled.
     */
    private void spinnerTaksa(int val){
        ArrayList<String> rows = new ArrayList<>();
        int tp= arrTaksaPosition[val-1];
        int[] taksayeara= new int[]{0,0} ;
        //Cal ageSodueng if age morethan ONE yugaTaksa
        int[] arrSD = Global.getValDateTime(this.txtData[1]);
        int ageStart = 0;

        // Past one 108-year cycle the whole cycles are moved onto the birth year. Age 130 gives
        // base 108, so rows start at age 109. An age of exactly 108 is shifted too.
        if(arrAge[0]>=108){
            taksayeara[0]= arrAge[0]/108 * 108;
            taksayeara[1]= arrAge[0]%108;
            arrSD[2]+=taksayeara[0];
            ageStart =taksayeara[0] +1;
        }else ageStart=0;

        int modAge =0;
        // Decrementing first lets the loop increment at the top, so the first row uses the
        // starting position itself and the rest wrap from 7 to 0.
        tp--;
        for(int i=0; i<=7; i++){
            tp++;
            if (tp > 7) tp = 0;
            yearAdd[i]=taksayear[tp];
            int kk =taksayeara[0]+modAge+yearAdd[i];
            // The first row starts at ageStart, and each later row starts one year after the ages
            // before it. With a base of 0 and lengths 6 and 15, the rows read (0-6) and (7-21).
            if (modAge > 0) ageStart = modAge+1+taksayeara[0];

            startAdd[i]= arrTaksa8[tp];

            StringBuilder sb =new StringBuilder();
            sb.append(StarFontThai[startAdd[i]+1][5]).append(".").append(StarFontThai[startAdd[i]+1][4]).append(" ");
            sb.append(addSpace[startAdd[i]]);

            sb.append("เสวย ");
            sb.append(String.format("%2d",yearAdd[i])).append(" ปี");
            sb.append("(").append(ageStart).append("-").append(kk).append(") ");
            // The end year is shown as two digits, so a 12-year period starting in 2540 prints as
            // 2540-52.
            sb.append(String.format("%02d/%02d/%04d-%02d",arrSD[0],arrSD[1],arrSD[2]+modAge,(arrSD[2] +modAge +yearAdd[i])%100));

            strDate[i][0] = String.format("%02d/%02d/%04d %02d:%02d:%02d",arrSD[0],arrSD[1],arrSD[2]+modAge,arrSD[3],arrSD[4],arrSD[5]);
            strDate[i][1] = String.format("%02d/%02d/%04d %02d:%02d:%02d",arrSD[0],arrSD[1],arrSD[2]+modAge+yearAdd[i],arrSD[3],arrSD[4],arrSD[5]);
            jday[i][0] = this.getJulianday(strDate[i][0],timezone[0]);
            jday[i][1] = this.getJulianday(strDate[i][1],timezone[0]);


            // The range is half-open, so a transit exactly on a boundary belongs to the later
            // period.
            if(julianday[1]>=jday[i][0] && julianday[1]<jday[i][1]){
                sb.append(" <<");
                strTasa[0]=StarFontThai[startAdd[i]+1][5];
                takadd =i;
            }
            rows.add(sb.toString());
            modAge =modAge+yearAdd[i];
        }
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.taksaspin,rows);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        mSpinner.setAdapter(idAdapter);
        //Set position of combobox
        for(int i = 0; i < idAdapter.getCount(); i++)
        {
            if( idAdapter.getItemId(i) ==takadd)
            {
                mSpinner.setSelection(i);
                break;
            }
        }
        setTaksaSak(takadd);
    }
    /**
     * Fills the eight sub-period headers for main period id. The labels start from the main
     * period's own star, which is the same start getDateAdd uses, so each label lines up with its
     * dates.
     */
    private void setTaksaSak(int id){
        String[] astrDate = new String[2];
        astrDate[0] = strDate[id][0];
        astrDate[1] = strDate[id][1];
        int ix = startAdd[id];
        // go back one ix because array =0
        int tp= arrTaksaPosition[ix-1];
        // getDateAdd has to run before setColorTv because it sets takpos, which the highlight then
        // uses.
        String[] dateStr = getDateAdd(astrDate,id);
        setColorTv(takpos);

        tp--;
        for(int i=0;i<=7;i++){
            tp++;
            if (tp > 7) tp = 0;
            startSon[i] = arrTaksa8[tp];
            StringBuilder sb =new StringBuilder();
            sb.append(StarFontThai[arrTaksa8[tp]+1][5]).append(" แทรก ");

            tvTaksa[i].setText(sb.toString()+" "+dateStr[i]);
        }
        // The rows now list the main period's sub-periods and none of them is expanded yet.
        takActive[id]=0;
    }
    /**
     * Expands header id. It first collapses every list, then splits that sub-period into eight
     * parts and fills lvTaksa[id]. The part holding the transit moment is marked with a leading
     * "==", and its star goes into strTasa[2].
     */
    private void setTaksaSon(int id){

        setColorTv(id);

        String[] astrDate = new String[2];
        astrDate[0] = strDateSon[id][0];
        astrDate[1] = strDateSon[id][1];
        int ix = startSon[id];
        // go back one ix because array =0
        int tp= arrTaksaPosition[ix-1];
        String[] dateStr = getDateSorn(astrDate,id);
        ArrayList<String> list = new ArrayList<>();

        tp--;
        for(int i=0;i<=7;i++) {
            tp++;
            if (tp > 7) tp = 0;
            StringBuilder sb = new StringBuilder();
            sb.append(StarFontThai[arrTaksa8[tp] + 1][5]).append(" ซ้อน ");
            // takson was just set by getDateSorn. When it is 8, no row gets the marker and
            // strTasa[2] is left as it was.
            if (takson == i) {
                list.add("==" + sb.toString() + " " + dateStr[i]);
                strTasa[2]=StarFontThai[arrTaksa8[tp]+1][5];
            }
            else list.add(sb.toString() + " " + dateStr[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.mytextview,list){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView txt = (TextView)view.findViewById(R.id.text1);
                return view;
            }

        };
        lvTaksa[id].setAdapter(adapter);
        // Marking this header as expanded makes its next tap collapse the list instead of
        // rebuilding it.
        takActive[id]=1;
    }
    /**
     * Splits one main period into eight parts in proportion to taksayear and sets takpos. It also
     * stores strDateSon, the ranges setTaksaSon later splits further, and result, the start times
     * sent back on long-click.
     */
    private String[] getDateAdd(String[] astrDate,int id){
        String strDate[] = new String[8];

        int[] arrSD = Global.getValDateTime(astrDate[0]);
        //make date to jd
        double jjad =getJulianday(astrDate[0],timezone[0]);
        double jdEnd = getJulianday(astrDate[1],timezone[0]);
        double takpower108 = jdEnd-jjad;
        takpos=8;


        String[] arrJD = new String[2];
        int tp= arrTaksaPosition[startAdd[id]-1];
        double[] taksayearon = new double[8];
        int i;
        tp--;
        for(i=0; i<=7; i++){
            tp++;
            if (tp > 7) tp = 0;
            // Each part gets its year count's share of 108 applied to the parent's length. With a
            // parent of 3650 days and a count of 10, the part lasts about 338 days.
            taksayearon[i]=taksayear[tp]*takpower108/108.0; //YearTaksa/108
            double jdEnd2 = (jjad+taksayearon[i]-adjMin);//Redude 1 min

            // The first row prints the parent's start as parsed, avoiding rounding through the
            // Julian day. Later rows print the Julian day carried over from the previous row.
            if (i ==0) {
                arrJD[0] = String.format("%02d/%02d/%04d %02d:%02d", arrSD[0], arrSD[1], arrSD[2], arrSD[3], arrSD[4]);
            }
            else {
                int[] arr= this.jd2GregorianTZ(jjad,timezone[0]);
                arrJD[0] = String.format("%02d/%02d/%04d %02d:%02d", arr[2], arr[1], arr[0], arr[3], arr[4]);
            }
            int[] arr= this.jd2GregorianTZ(jdEnd2,timezone[0]);
            arrJD[1] =String.format("%02d/%02d/%04d %02d:%02d",arr[2],arr[1],arr[0],arr[3],arr[4]);

            strDate[i] = arrJD[0]+" - "+arrJD[1];
            // The lower bound is widened by the one-minute gap, so a transit in the gap before a
            // part's start counts as inside that part.
            if(julianday[1] >= jjad-adjMin && julianday[1] < jdEnd2){
                strDate[i] = strDate[i]+" <<<";
                takpos =i;
                strTasa[1]=StarFontThai[arrTaksa8[tp]+1][5];
            }
            takpowerson[i]=taksayearon[i];
            // Seconds are appended because the strings are read back by getJulianday and by the
            // activity in "HH:mm:ss" form.
            result[i]  = arrJD[0]+":00";

            strDateSon[i][0] = arrJD[0]+":00";
            strDateSon[i][1] = arrJD[1]+":00";

            jdResult[i] = jjad;
            // The next part starts one minute after this one ends, which puts it back exactly on
            // the proportional boundary.
            jjad = jdEnd2+adjMin;
        }
        return strDate;
    }
    /**
     * Does the same proportional split as getDateAdd, one level down, for sub-period id. It sets
     * takson and overwrites result with the start times of these finer parts.
     */
    private String[] getDateSorn(String[] astrDate,int id){
        String strDate[] = new String[8];
        int[] arrSD = Global.getValDateTime(astrDate[0]);
        //make date to jd
        double jjad = this.getJulianday(astrDate[0],timezone[0]);
        double jdEnd = getJulianday(astrDate[1],timezone[0]);
        double takpower108 = jdEnd-jjad;
        // Reset before the search so that a range without the transit moment leaves takson at 8,
        // never at an index from an earlier sub-period.
        takson=8;

        String[] arrJD = new String[2];
        int tp= arrTaksaPosition[startSon[id]-1];
        double[] taksayearon = new double[8];

        int i;
        tp--;
        for(i=0; i<=7; i++){
            tp++;
            if (tp > 7) tp = 0;
            taksayearon[i]=taksayear[tp]*takpower108/108.0;
            double jdEnd2 = i<7? (jjad+taksayearon[i]-adjMin) //Redude 1 min
                    : (jjad+taksayearon[i]);//Last Rec not redude 1 min
            if (i ==0) {
                arrJD[0] = String.format("%02d/%02d/%04d %02d:%02d", arrSD[0], arrSD[1], arrSD[2], arrSD[3], arrSD[4]);
            }
            else {
                int[] arr= this.jd2GregorianTZ(jjad,timezone[0]);
                arrJD[0] = String.format("%02d/%02d/%04d %02d:%02d", arr[2], arr[1], arr[0], arr[3], arr[4]);
            }
            int[] arr= this.jd2GregorianTZ(jdEnd2,timezone[0]);
            arrJD[1] =String.format("%02d/%02d/%04d %02d:%02d",arr[2],arr[1],arr[0],arr[3],arr[4]);
            strDate[i] = arrJD[0]+" - "+arrJD[1];
            if(julianday[1] >= jjad-adjMin && julianday[1] < jdEnd2){
                strDate[i] = strDate[i]+"==";
                takson =i;
            }
            takpowerson[i]=taksayearon[i];
            result[i]  = arrJD[0]+":00";
            jdResult[i] = jjad;
            jjad = jdEnd2+adjMin;
        }
        return strDate;
    }
}
