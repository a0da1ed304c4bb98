/*
 * Lists aspect matches between two columns of star positions held by the hosting AnalysisActivity,
 * measured in arc seconds where 1296000 is a full circle, including matches to the midpoint of two
 * stars. onCreateView copies positions, orbs, flags and typefaces from the activity, loads font
 * tables and wires three tappable labels: one cycles the sort mode and two switch between a
 * reciprocal and a same-as comparison. Each render goes through getMidpointAll, which clears the
 * shared lists arrMP and arrSortMP and lets getReciprocal or getSameAs fill them in step with a
 * display line and a sort key. It then sorts the pairs by key and joins the lines. Both scanners
 * share calMidpointStar, calAspectSumpus, getCalOrb and sp2Zodiac for the arithmetic.
 */
package com.teltanix.thaiastrolite.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.thaiastrolite.AnalysisActivity;
import com.teltanix.thaiastrolite.Global;
import com.teltanix.thaiastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class TabAnalysis2 extends Fragment {

    private ArrayAdapter<String> idAdapter;

    /**
     * Positions indexed [star][column], in arc seconds. This default array is replaced by the
     * activity's array in onCreateView, and the scanners read stars 1..activeStar in columns x and
     * y.
     */
    int [][] sumpusStar = new int [Global.allStar][4];
    String[] txtData = new String[4];
    int activeStar = 0;
    int chkMidpoint = 0;
    int chkMidOrb = 1; // 0=full orb,1=half orb
    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();
    Double[] orbAspectOngsa = {8.0, 2.0, 4.0, 2.0, 6.0, 2.0, 4.0, 2.0, 8.0, 4.0, 4.0,  2.0, 2.0, 2.0, 2.0, 1.5, 1.5};
    int[] orbAspect = new int[18]; // orb per aspect, [17] = midpoint orb mode

    /**
     * Aspect angles in degrees; index z is shared with strAspect, strAspectSort and orbAspect.
     * Both 0 and 360 are listed because diff always lies in [0, 1296000): z = 0 catches a
     * conjunction just past the star and z = 8 one just short of it, e.g. diff 1295400 is 600
     * below 1296000.
     */
    int[] aspectAngle = new int[]{ 0, 45, 90, 135, 180, 225, 270, 315, 360,
            120, 240, 60, 300, 150, 210, 30, 330};
    /**
     * Display code per aspect; mirrored angles such as 45 and 315 or 120 and 240 share a code.
     */
    String[] strAspect = new String[]{"M","P","O","Q","N","Q","O","P","M"
            ,"S","S","T","T","V","V","U","U"};
    /**
     * Sort prefix per aspect, compared as text, so the two-digit form keeps "02" ahead of "10".
     * Angles 0 and 360 both map to "01", so both sides of a conjunction group together.
     */
    String[] strAspectSort = new String[]{"01","05","03","07","02","08","04","06","01"
            ,"10","11","12","13","14","15","16","17"};

    int sortAB = 0; // sort mode, cycles 0..2
    int pType = 2; // the mode shown, same-as (2) at first
    /**
     * Column used as y by the scanners; each mode switch resets it to 0.
     */
    int sdx = 0;
    /**
     * Column used as x by the scanners; each mode switch resets it to 1.
     */
    int idx = 1;

    Typeface fonts[] = new Typeface[3];
    TextView tvSort[] = new TextView[3];

    String[][] StarFont = new String [25][4];
    String[][] ZodiacFont = new String [12][3];
    String[][] StarFontThai = new String [17][4];
    /**
     * Column marker strings indexed by x or y, printed before names in the output lines.
     */
    String starTypeFont[] = new String[]{"x", "y", String.valueOf(Character.toChars(211)),
            String.valueOf(Character.toChars(212))};
    TextView tv;
    TextView tvType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_analysis2, container, false);

        // The cast requires an AnalysisActivity host; any other host throws ClassCastException
        // here.
        AnalysisActivity alsAct = (AnalysisActivity) getActivity();
        sumpusStar = alsAct.arrSumpusStar();
        txtData = alsAct.arrTxtData();
        activeStar = alsAct.sendActiveStar();
        chkMidpoint = alsAct.sendChkMidpoint();
        // orbAspect must be assigned before setVariableChart runs, because that method copies
        // orbAspect[17] into chkMidOrb.
        orbAspect = alsAct.arrOrbAspect();
        fonts = alsAct.getTypeface();

        // Label order matters: the click handler treats index 0 as the sort toggle, 1 as
        // reciprocal and 2 as same-as.
        tvSort[0] = view.findViewById(R.id.tvUnsort);
        tvSort[1] = view.findViewById(R.id.tv360);
        tvSort[2] = view.findViewById(R.id.tv225);
        tvType = view.findViewById(R.id.tvType);
        tv = view.findViewById(R.id.tvOutput);
        setVariableChart();
        bindButtonClick();

        tvType.setText("ดาวจรสัมพันธ์กันเหมือนดาวกำเนิด(Same as Picture)");
        tv.setTypeface(fonts[0]);
        // The first render uses same-as mode (2), the mode pType starts with.
        tv.setText(getMidpointAll(sortAB, 2, idx, sdx));

        return view;
    }

    public void bindButtonClick() {
        for (int i = 0; i < tvSort.length; i++) {
            final int pos = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (pos) {
                        case 0:
                            // Cycles 0 -> 1 -> 2 -> 0 and re-renders in the current mode; the sort
                            // label is never recoloured.
                            sortAB = ((sortAB + 1) % 3);
                            tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
                            break;
                        case 1:
                            tvType.setText("ความสัมพันธ์สลับไขว้กัน(Reciprocal)");
                            // Both mode switches reset the columns to x = 1 and y = 0 but keep the
                            // current sort mode.
                            idx = 1; sdx = 0; pType = pos;
                            tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
                            break;
                        case 2:
                            tvType.setText("ดาวจรสัมพันธ์เหมือนดาวกำเนิด(Same as Picture)");
                            idx = 1; sdx = 0; pType = pos;
                            tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
                            break;
                    }
                    // Only the two mode labels are recoloured: both are greyed first and the
                    // chosen one is then highlighted, so one mode shows as active.
                    if (pos > 0) {
                        for (int i = 1; i < 3; i++) {
                            tvSort[i].setBackgroundColor((Color.rgb(212, 212, 212)));
                        }
                        tvSort[pos].setBackgroundColor((Color.rgb(159, 180, 255)));
                    }
                }
            });
        }
    }
    /**
     * Builds the text for one mode. Entries are paired by position, so arrMP and arrSortMP must
     * grow in lockstep. The pairs are then sorted by key and joined with newlines, and the result
     * is an empty string when nothing matches.
     */
    private String getMidpointAll(int chkAB,int pType,int idx,int sdx){
        // These lists are fields shared with the scanners, so without clearing them entries from
        // the previous render would reappear.
        arrMP.clear();
        arrSortMP.clear();
        switch(pType){

            case 1:
                getReciprocal(sortAB,idx,sdx);
                break;
            case 2:
                getSameAs(sortAB,idx,sdx);
                break;

        }
        String txtMP = "";
        String[] arrtmp1 = arrMP.toArray(new String[arrMP.size()]);
        String[]  arrtmp2 = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] arrStrMP = new String[arrtmp2.length][2];
        for (int i =0;i<arrtmp2.length;i++){
            arrStrMP[i][0] = arrtmp2[i];
            arrStrMP[i][1] = arrtmp1[i];
        }

        // Keys compare lexically. Arrays.sort on objects is stable, so entries with equal keys
        // keep the scanners' loop order: aspect, then star, then pair.
        Arrays.sort(arrStrMP, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                return o1[0].compareTo(o2[0]);
            }
        });
        for (int j =0;j<arrtmp1.length;j++){
            txtMP = txtMP + arrStrMP[j][1] + "\n";
        }
        return txtMP;
    }
    /**
     * Reciprocal scan: star i in column x is tested against star j, or the midpoint j/k, in column
     * y. A hit is kept only if star i in column y also makes some aspect to the same star or
     * midpoint taken in column x. Star 15 is never used as i.
     */
    private void getReciprocal(int chkAB, int x, int y) {
        // i = star, j and k = stars forming the midpoint (single star when j == k)
        for (int z = 0; z <= 16; z++) { //Loop Aspect
            int aspectPoint = aspectAngle[z] * 3600;
            for (int i = 1; i <= activeStar; i++) { //Loop Star0
                if (i != 15) {
                    int p1 = sumpusStar[i][x];
                    for (int j = 1; j <= activeStar; j++) { //Loop MPStar1
                        for (int k = 1; k <= activeStar; k++) { // Loop MPStar2
                            // Each unordered pair is visited once with j <= k, and the single-star
                            // case j == k only for j >= i; e.g. with i = 3, star 2 alone is
                            // skipped but pair 2/5 is kept.
                            if ((k >= j) && !(j == k && j < i)) { // how arrange starId for process 1->2,1->3,...,

                                int MPStar;
                                int pTypeOrb;
                                if (j == k) {
                                    MPStar = sumpusStar[j][y];
                                    pTypeOrb = 0;
                                } else if (chkMidpoint != 0) {
                                    MPStar = calMidpointStar(sumpusStar[j][y], sumpusStar[k][y]);
                                    pTypeOrb = 1;
                                } else {
                                    continue;
                                }

                                // Forward angle from star i to the target, wrapped into [0,
                                // 1296000); e.g. target 36000 (10°) and star 1260000 (350°) give
                                // -1224000 + 1296000 = 72000, i.e. 20°.
                                int diff = (MPStar % 1296000) - (p1 % 1296000);
                                if (diff < 0) {
                                    diff = diff + 1296000;
                                }
                                int iOrb;
                                // Single stars get the full orb. Midpoints get half when chkMidOrb
                                // is 1, e.g. 7200 becomes 3600, and integer division drops an odd
                                // second.
                                if (pTypeOrb == 0 && j == k) {
                                    iOrb = orbAspect[z];
                                } else if (chkMidOrb == 1) {
                                    iOrb = orbAspect[z] / 2;
                                } else {
                                    iOrb = orbAspect[z];
                                }
                                // Inclusive window around the exact aspect; orbs are in arc
                                // seconds, like diff.
                                if ((diff >= aspectPoint - iOrb) && (diff <= aspectPoint + iOrb)) {

                                    // calMidpointStar of a star with itself returns that star, so
                                    // in the single-star case this passes the plain position.
                                    int[] iaspcArr = calAspectSumpus(sumpusStar[i][y], calMidpointStar(sumpusStar[j][x], sumpusStar[k][x]), pTypeOrb);
                                    // 99 means calAspectSumpus found no aspect in the other
                                    // column, so the entry is dropped.
                                    if (iaspcArr[0] != 99) {
                                        String MPStar1, MPStar2;
                                        if (pTypeOrb == 0) {
                                            // (char)160 is a no-break space, padding a single name
                                            // where a pair would show j/k.
                                            MPStar1 = StarFontThai[j][y]+(char)160+"  ";
                                            MPStar2 = StarFontThai[j][x]+(char)160+"  ";
                                        } else {
                                            MPStar1 = StarFontThai[j][y] + "/" + StarFontThai[k][y];
                                            MPStar2 = StarFontThai[j][x] + "/" + StarFontThai[k][x];
                                        }
                                        String strMode1 = StarFontThai[i][x];
                                        String strMode2 = StarFontThai[i][y];
                                        String arrCalpArc = sp2Zodiac(getCalOrb(diff, aspectPoint), 6);
                                        // Fields are '#'-separated. The left half holds the x-to-y
                                        // aspect and its orb, the right half the y-to-x aspect and
                                        // its orb, both in sp2Zodiac mode 6 as signed
                                        // degrees:minutes.
                                        String snp2MP = String.format("%s#%s#%s#%s#%s#%4s   %s#%s#%s#%s#%s#%4s", starTypeFont[x], strMode1, strAspect[z],
                                                starTypeFont[y], MPStar1, arrCalpArc, starTypeFont[y], strMode2, strAspect[iaspcArr[0]],
                                                starTypeFont[x], MPStar2, sp2Zodiac(iaspcArr[1], 6));
                                        arrMP.add(snp2MP);
                                        switch (chkAB) {
                                            case 1:
                                                // pTypeOrb leads, so single-star hits sort before
                                                // midpoints; then come stars i, j and k as two
                                                // digits each, then the aspect prefix and the orb
                                                // text.
                                                arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", pTypeOrb, i, j, k, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));
                                                break;
                                            case 2:
                                                // This key orders by descending signed orb within
                                                // each aspect. Orb 0 -> "40000", +600 -> "39400",
                                                // -600 -> "40600"; orbs up to ±10° stay five digits.
                                                int diffCalOrb = 40000 - (getCalOrb(diff, aspectPoint));
                                                arrSortMP.add(String.format("%02d%s%07d%s%05d", pTypeOrb, strAspectSort[z], 0, "0", diffCalOrb));
                                                break;
                                            case 3:
                                                arrSortMP.add(String.format("%02d%s%07d%s%s", pTypeOrb, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));
                                                break;
                                            case 0:
                                                // Mode 0 leads with x, so rows group by pTypeOrb and
                                                // aspect, then by orb text, where a leading space
                                                // sorts before '-' and positive orbs come first.
                                                arrSortMP.add(String.format("%d%02d%s%07d%s%s", x, pTypeOrb, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));
                                                break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Same-as scan: star i and star j, or the midpoint j/k, are all taken from column x. A hit is
     * kept only if the same stars in column y also form some aspect. Unlike getReciprocal, star 15
     * may be i, but pairs containing i are excluded.
     */
    private void getSameAs(int chkAB,int x,int y) {
        // i = star, j and k = stars forming the midpoint (single star when j == k)
        for (int z = 0; z <= 16; z++) { //Loop Aspect
            int aspectPoint = aspectAngle[z] * 3600;
            for (int i = 1; i <= activeStar; i++) { //Loop Star0
                    int p1 = sumpusStar[i][x];
                    for (int j = 1; j <= activeStar; j++) { //Loop MPStar1
                        for (int k = 1; k <= activeStar; k++) { // Loop MPStar2
                            // Adds j != i and k != i, so a star is never measured to itself or to
                            // a midpoint it is part of.
                            if ((k >= j) && !(j == k && j < i) && j!=i && k!=i) { // how arrange starId for process 1->2,1->3,...,
                                int MPStar;
                                int pTypeOrb;
                                if (j == k) {
                                    MPStar = sumpusStar[j][x];
                                    pTypeOrb = 0;
                                } else if (chkMidpoint != 0) {
                                    MPStar = calMidpointStar(sumpusStar[j][x], sumpusStar[k][x]);
                                    pTypeOrb = 1;
                                } else {
                                    continue;
                                }

                                int diff = (MPStar % 1296000) - (p1 % 1296000);
                                if (diff < 0) {
                                    diff = diff + 1296000;
                                }
                                int iOrb;
                                if (pTypeOrb == 0 && j == k) {
                                    iOrb = orbAspect[z];
                                } else if (chkMidOrb == 1) {
                                    iOrb = orbAspect[z] / 2;
                                } else {
                                    iOrb = orbAspect[z];
                                }
                                if ((diff >= aspectPoint - iOrb) && (diff <= aspectPoint + iOrb)) {

                                    int[] iaspcArr = calAspectSumpus(sumpusStar[i][y], calMidpointStar(sumpusStar[j][y], sumpusStar[k][y]), pTypeOrb);
                                    if (iaspcArr[0] != 99) {
                                        String MPStar1, MPStar2;
                                        if (pTypeOrb == 0) {
                                            MPStar1 = StarFontThai[j][x]+(char)160+"  ";
                                            MPStar2 = StarFontThai[j][y]+(char)160+"  ";
                                        } else {
                                            MPStar1 = StarFontThai[j][x] + "/" + StarFontThai[k][x];
                                            MPStar2 = StarFontThai[j][y] + "/" + StarFontThai[k][y];
                                        }
                                        String strMode1 = StarFontThai[i][x];
                                        String strMode2 = StarFontThai[i][y];
                                        String arrCalpArc = sp2Zodiac(getCalOrb(diff, aspectPoint), 6);
                                        // Same-as lines carry no column marker before the target
                                        // name, so each half has one field fewer than in
                                        // reciprocal lines.
                                        String snp2MP = String.format("%s#%s#%s#%s#%4s   %s#%s#%s#%s#%4s", starTypeFont[x], strMode1, strAspect[z],
                                                MPStar1, arrCalpArc, starTypeFont[y], strMode2, strAspect[iaspcArr[0]],
                                                MPStar2, sp2Zodiac(iaspcArr[1], 6));
                                        arrMP.add(snp2MP); // string sorting number here
                                        // Key order differs by mode: 1 groups by first pair star
                                        // j, 2 by second star k, and 0 by reference star i; all
                                        // start with pTypeOrb.
                                        switch (chkAB) {
                                            case 1:
                                                arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", pTypeOrb, j, k, i, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));
                                                break;
                                            case 2:
                                                arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", pTypeOrb, k, j, i, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));

                                                break;
                                            case 0:
                                                arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", pTypeOrb, i, j, k, strAspectSort[z], 0, "0", sp2Zodiac(getCalOrb(diff, aspectPoint), 6)));
                                                break;
                                        }

                                    }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Tests all 17 aspects from p2 forward to p1, the reverse of the scanners' target-minus-star
     * order. A later match overwrites an earlier one, so the last matching z wins, and {99,
     * 9999999} means no match. pTypeOrb 0 always gets the full orb.
     */
    private int[] calAspectSumpus(int p1, int p2, int pTypeOrb) {
        int[] iAspectArr = new int[]{99, 9999999};
        for (int z = 0; z <= 16; z++) { //Loop Aspect
            int aspectPoint = aspectAngle[z] * 3600;
            int diff = (p1 % 1296000) - (p2 % 1296000);
            if (diff < 0) {
                diff = diff + 1296000;
            }
            int iOrb;
            if (pTypeOrb == 0) {
                iOrb = orbAspect[z];
            } else if (chkMidOrb == 1) {
                iOrb = orbAspect[z] / 2;
            } else {
                iOrb = orbAspect[z];
            }
            if ((diff >= aspectPoint - iOrb) && (diff <= aspectPoint + iOrb)) {
                int iOrbAsp = getCalOrb(diff, aspectPoint);
                iAspectArr = new int[]{z, iOrbAsp};
            }
        }
        return iAspectArr;
    }
    /**
     * Returns the midpoint on the shorter arc. When the stars are under 180° apart the mean is
     * used as long as it lies between them. At 180° or more the short arc crosses 0°, so a mean
     * inside the gap is moved half a circle: 1260000 and 36000 give mean 648000, then (648000 +
     * 648000) % 1296000 = 0. Equal inputs return the input.
     */
    private int calMidpointStar(int iStar1, int iStar2) {
        int Midpnt = 0;
        Midpnt = (iStar1 + iStar2) / 2;
        if (iStar1 < iStar2) {
            int tStar = iStar2;
            iStar2 = iStar1;
            iStar1 = tStar;
        }
        if ((iStar1 - iStar2) < 648000) {
            if ((Midpnt <= iStar1 && Midpnt >= iStar2)) {
            } else {
                Midpnt = (Midpnt + 648000) % 1296000;
            }
        } else if ((Midpnt > iStar2 && Midpnt < iStar1)) {
            Midpnt = (Midpnt + 648000) % 1296000;
        }
        return Midpnt;
    }
    /**
     * Loads the font tables from Global and replaces the default chkMidOrb of 1 with
     * orbAspect[17], so it must run after orbAspect is assigned.
     */
    public void setVariableChart(){
        StarFont = Global.arrStarFont();
        ZodiacFont = Global.arrZodiacFont();
        StarFontThai = Global.arrStarFontThai();
        chkMidOrb=orbAspect[17];
    }
    /**
     * Formats arc seconds in one of nine layouts chosen by the pType parameter, which is not the
     * mode field; the scanners use only layout 6. One circle is subtracted once from values of
     * 1296000 or more.
     */
    private String sp2Zodiac(int seconds, int pType){
        String strOutput = "";
        if (seconds >= 1296000) {
            seconds = seconds - 1296000;
        }
        int nallDegrees = seconds / 3600;
        int nzodiac = (nallDegrees) / 30;
        int ndegrees = (nallDegrees) % 30;
        // Java division truncates toward zero, so -3700 gives nallDegrees -1 and nmin 1. The abs
        // calls keep minus signs out of the minute and second fields.
        int nmin = Math.abs((seconds % 3600) / 60);
        int nsec = Math.abs(seconds % 60);

        if (nzodiac >= 12) {
            nzodiac = nzodiac - 12;
        }

        switch (pType) {
            case 0:
                strOutput = String.format("%02d%s%02d", ndegrees, ZodiacFont[nzodiac][0], nmin);
                break;
            case 1:
                strOutput = String.format("%s%02d:%02d:%02d", ZodiacFont[nzodiac][0], ndegrees, nmin, nsec);
                break;
            case 2:
                strOutput = String.format("%2d:%3s %02d:%02d", nzodiac, ZodiacFont[nzodiac][1], ndegrees, nmin);
                break;
            case 3:
                strOutput = String.format("%2d:%2s %02d:%02d:%02d", nzodiac, ZodiacFont[nzodiac][2], ndegrees, nmin, nsec);
                break;
            case 4:
                strOutput = String.format("%d:%02d:%02d", nallDegrees, nmin, nsec);
                break;
            case 5:
                strOutput = String.format("%3d:%02d", nallDegrees, nmin);
                break;
            case 6:
                // The sign is taken from seconds because -600 gives nallDegrees 0: it prints
                // "-0:10", while 5400 prints " 1:30", whose leading space keeps both signs the
                // same width.
                if (seconds < 0){
                    strOutput = String.format("-%d:%02d",Math.abs(nallDegrees),nmin);
                }else {
                    strOutput = String.format(" %d:%02d",nallDegrees,nmin);
                }
                break;
            case 7:
                strOutput = String.format("%d:%02d",nallDegrees,nmin);
                break;
            case 8:
                strOutput = String.format("%02d°%s%02d'", ndegrees, ZodiacFont[nzodiac][0], nmin);
                break;
        }
        return strOutput;
    }
    /**
     * Signed orb, diff minus the exact aspect angle; both branches return that same value. E.g.
     * diff 1295400 against 1296000 gives -600, and diff 1800 against 0 gives 1800.
     */
    private int getCalOrb(int diff, int aspectPoint) {
        int residual = diff - aspectPoint;
        if (residual >= 0) {
            return residual;
        } else {
            return -(aspectPoint - diff);
        }
    }

}
