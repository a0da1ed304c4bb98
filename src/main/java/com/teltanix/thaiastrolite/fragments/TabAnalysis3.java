/*
 * Builds the Thai house-relationship text for one analysis tab. onCreateView copies chart data
 * from the hosting AnalysisActivity: star positions in arcseconds, per-mode transit counts and
 * typefaces. It loads font tables from Global, wires four tab views and renders the natal view.
 * Each tab click rebuilds the whole text with getHouseDetail (natal) or getHouseJorn (year, month
 * or day transit) and writes it to a single TextView. Both builders turn positions into sign
 * indexes with sp2Rasee, follow sign rulers through the kaset table and add dignity labels from
 * checkStandard. The shared thaiHouse* arrays are rewritten for the current md slot before they
 * are read.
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

public class TabAnalysis3 extends Fragment {
    /**
     * Star positions in arcseconds, indexed as [star number + 1][column]. onCreateView replaces
     * this array with the activity's array before either builder reads it.
     */
    int[][] sumpusStar = new int[Global.allStar][4];
    String[] txtData = new String[4];
    /**
     * Transit counts for year, month and day (indexes 0..2, matching strShansa); getHouseJorn uses
     * them to shift the house labels.
     */
    int[] shansa = new int[3];
    int activeStar = 0, chkMidpoint = 0;
    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();
    /**
     * Orbs in degrees, parallel to aspectAngle, strAspect and strAspectSort (17 entries each);
     * setVariableChart converts them into orbAspect in arcseconds.
     */
    Double[] orbAspectOngsa = {8.0, 2.0, 4.0, 2.0, 6.0, 2.0, 4.0, 2.0, 8.0, 4.0, 4.0, 2.0, 2.0, 2.0, 2.0, 1.5, 1.5};
    int orbAspect[] = new int[17];
    int[] aspectAngle = {0, 45, 90, 135, 180, 225, 270, 315, 360, 120, 240, 60, 300, 150, 210, 30, 330};
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "S", "S", "T", "T", "V", "V", "U", "U"};
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "10", "11", "12", "13", "14", "15", "16", "17"};
    String[] strShansa = new String[]{"จรปี","จรเดือน","จรวัน"};
    int sortAB = 0, pType = 4, sdx = 0, idx = 1;
    /**
     * Indexed by house (1..12), chain step (1..7) and mode (0..2), each entry holds the 0-based
     * house in which a chain sign falls; the sizes 14x8x3 leave room for those indexes.
     */
    int[][][] thaiHouseNum = new int[14][8][3], thaiHouseJorn = new int[14][8][3], thaiHouseTanu = new int[14][8][3], thaiHouseTanuJ = new int[14][8][3];
    String[] strThaiHouse = new String[]{"", "ตนุ", "กดุมภะ", "สหัชชะ", "พันธุ", "ปุตตะ", "อริ", "ปัตนิ", "มรณะ", "ศุภะ", "กัมมะ", "ลาภะ", "วินาสน์"};
    /**
     * Indexed by sign 0..11 and gives the ruling star number; a star number p has its position at
     * sumpusStar[p + 1].
     */
    int[] kaset = new int[]{3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 8, 5};    // เกษตร
    int[] praKaset = new int[]{6, 3, 5, 7, 8, 5, 3, 6, 4, 2, 1, 4}; // ประ
    /**
     * A 0 here means no star takes this label in that sign; checkStandard only tests star numbers
     * 1..8, so a 0 never matches.
     */
    int[] uch = new int[]{1, 2, 0, 5, 0, 4, 7, 8, 0, 3, 0, 6};       // อุจฉ์
    int[] nij = new int[]{7, 8, 0, 3, 0, 6, 1, 2, 0, 5, 0, 4};       // นิจ
    int[] mahajak = new int[]{2, 7, 0, 1, 4, 3, 0, 5, 6, 8, 0, 0};   // มหาจักร
    int[] rajachok = new int[]{5, 3, 1, 6, 4, 2, 8, 7, 0, 0, 0, 0};  // ราชาโชค
    String[] starStandard = new String[]{"เกษตร", "ประ", "อุจจ์", "นิจ", "มหาจักร", "ราชาโชค"};
    Typeface[] fonts = new Typeface[3];
    TextView[] tvSort = new TextView[4];
    String[][] StarFont = new String[25][4], ZodiacFont = new String[12][3], StarFontThai = new String[Global.allStar][6];
    String[] starTypeFont = new String[]{"x", "y", String.valueOf(Character.toChars(0x00D3)), String.valueOf(Character.toChars(0x00D4))};
    TextView tv, tvType;
    private ArrayAdapter<String> idAdapter;

    /**
     * setVariableChart fills the font tables first. The cast assumes the host is an
     * AnalysisActivity. All TextViews must be found before bindButtonClick and getHouseDetail(0)
     * use them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_analysis3, container, false);
        setVariableChart();
        AnalysisActivity activity = (AnalysisActivity) getActivity();
        sumpusStar = activity.arrSumpusStar();
        txtData = activity.arrTxtData();
        activeStar = activity.sendActiveStar();
        chkMidpoint = activity.sendChkMidpoint();
        shansa = activity.arrShansa();
        fonts = activity.getTypeface();
        tvSort[0] = (TextView) v.findViewById(R.id.tv360);
        tvSort[1] = (TextView) v.findViewById(R.id.tv225);
        tvSort[2] = (TextView) v.findViewById(R.id.tvUnsort);
        tvSort[3] = (TextView) v.findViewById(R.id.tvJornDay);
        tvType = (TextView) v.findViewById(R.id.tvType);
        tv = (TextView) v.findViewById(R.id.tvOutput);
        bindButtonClick();
        tvType.setText("เรือนชะตาสัมพันธ์(กำเนิด) อ่านจากลัคนา/ตนุลัคน์");
        getHouseDetail(0);
        return v;
    }

    /**
     * Each listener captures its own copy j of the loop index, so a tab always calls its own
     * builder: 0 the natal view, 1..3 getHouseJorn with mode 0..2.
     */
    public void bindButtonClick() {
        for (int i = 0; i < tvSort.length; i++) {
            final int j = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (j) {
                        case 0:
                            tvType.setText("เรือนชะตาสัมพันธ์(กำเนิด) อ่านจากลัคนา/ตนุลัคน์");
                            getHouseDetail(0);
                            break;
                        case 1:
                            tvType.setText("เรือนชะตาสัมพันธ์(จรปี) อ่านจากลัคนา/ตนุลัคน์");
                            getHouseJorn(0);
                            break;
                        case 2:
                            tvType.setText("เรือนชะตาสัมพันธ์(จรเดือน) อ่านจากลัคนา/ตนุลัคน์");
                            getHouseJorn(1);
                            break;
                        case 3:
                            tvType.setText("เรือนชะตาสัมพันธ์(จรวัน) อ่านจากลัคนา/ตนุลัคน์");
                            getHouseJorn(2);
                            break;
                    }
                    // All four tabs go back to grey before the clicked one is painted blue, so
                    // only one tab is highlighted after each click.
                    for (int i = 0; i < 4; i++)  tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                    tvSort[j].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }

    /**
     * Each orb is converted from degrees to arcseconds so it matches the units of sumpusStar, for
     * example 8.0 becomes 28800 and 1.5 becomes 5400.
     */
    public void setVariableChart() {
        StarFont = Global.arrStarFont();
        ZodiacFont = Global.arrZodiacFont();
        StarFontThai = Global.arrStarFontThai();
        for (int i = 0; i <= 16; i++)
            orbAspect[i] = (int) (orbAspectOngsa[i] * 3600d);
    }
    /**
     * Formats an arcsecond position. mode 0..3 and 8 split it into a sign with degrees inside the
     * sign; mode 4..7 print the total degrees. An unknown mode returns "".
     */
    private String sp2Zodiac(int md, int mode) {
        int intDegr, intSign, intDD, intMS, ansA[], ansB[];
        String strSign = "";
        // Only one full circle (1296000 arcseconds = 360°) is removed, so an input at or above
        // 720° still produces a sign index of 12 or more before the check below.
        if( md >= 1296000)   md -= 1296000;
        // Example: md = 400000 gives ansA = {111, 6, 40}, which is 111°06'40". Then ansB = {3, 21,
        // 6, 40}: sign index 3, 21° into that sign.
        ansA = new int []{ md / 3600, Math.abs(md % 3600 / 60), Math.abs(md % 60) };
        ansB = new int []{ ansA[0] / 30, ansA[0] % 30, ansA[1], ansA[2] };
        if( ansB[0] >= 12 )    ansB[0] -= 12;
        switch (mode) {
            case 0:
                strSign = String.format("%02d%s%02d", ansB[1], ZodiacFont[ ansB[0] ][0], ansB[2] );
                break;
            case 1:
                strSign = String.format("%s%02d:%02d:%02d", ZodiacFont[ ansB[0] ][0],  ansB[1], ansB[2], ansB[3] );
                break;
            case 2:
                strSign = String.format("%2d:%3s %02d:%02d", ansB[0], ZodiacFont[ ansB[0] ][1],  ansB[1], ansB[2] );
                break;
            case 3:
                strSign = String.format("%2d:%2s %02d:%02d:%02d", ansB[0], ZodiacFont[ ansB[0] ][2],  ansB[1], ansB[2], ansB[3] );
                break;
            case 4:
                strSign = String.format("%d:%02d:%02d", ansA[0], ansA[1], ansA[2] );
                break;
            case 5:
                strSign = String.format("%3d:%02d", ansA[0], ansA[1] );
                break;
            case 6:
                // For a negative md, ansA[0] is already negative, so the minus sign is written by
                // hand and the absolute value is printed. Values between -3599 and -1 arcseconds
                // have ansA[0] = 0 and still get the minus.
                if( md < 0 )
                    strSign = String.format("-%d:%02d", Math.abs(ansA[0]), ansA[1] );
                else
                    strSign = String.format(" %d:%02d", ansA[0], ansA[1] );
                break;
            case 7:
                strSign = String.format("%d:%02d", ansA[0], ansA[1] );
                break;
            case 8:
                strSign = String.format("%02d°%s%02d\'", ansB[1], ZodiacFont[ ansB[0] ][0],  ansB[2] );
                break;
        }
        return strSign;
    }
    /**
     * Builds the natal reading for column md of sumpusStar. For each house, it follows the chain
     * "sign → its ruler → the sign that ruler occupies", up to seven steps. The chain is read once
     * from the ascendant sign and once from the sign holding the ascendant's ruler (horScpt).
     */
    private void getHouseDetail(int md) {
        String outPut = "", outLine;
        int houseNum = 13, starNum = 7;
        int[][] houseStar = new int[houseNum][starNum + 1], houseTanu = new int[houseNum][starNum + 1];
        // horScp is the ascendant's sign (star slot 1). gidScp is the star that rules that sign,
        // and horScpt is the sign that ruler occupies.
        int horScp = sp2Rasee(sumpusStar[1][md]), gidScp = kaset[horScp];
        int horScpt = sp2Rasee(sumpusStar[gidScp + 1][md]);
        houseStar[1][0] = horScp;
        // Houses 2..12 follow in zodiac order and wrap at 12. Example: horScp = 10 makes house 4
        // fall in sign (10 + 3) % 12 = 1.
        for(int i = 2; i <= 12; i++)  houseStar[i][0] = (houseStar[1][0] + i - 1) % 12;
        houseTanu[1][0] = horScpt;
        for(int i = 2; i <= 12; i++)  houseTanu[i][0] = (houseTanu[1][0] + i - 1) % 12;

        for(int i = 1; i <= 12; i++){
            for(int j = 1; j <= starNum; j++)   {
                // Step j is the sign where the ruler of step j-1's sign sits, which gives a chain
                // of up to seven signs for house i.
                houseStar[i][j] = sp2Rasee( sumpusStar[ kaset[ houseStar[i][j - 1] ] + 1][md]);
                // Converts a sign into a 0-based house counted from the ascendant. Example: horScp
                // = 3 and sign 1 give (1 + 9) % 12 = 10, which is printed as strThaiHouse[11].
                thaiHouseNum[i][j][md] = (houseStar[i][j] + (12 - horScp)) % 12;
            }
            outLine = strThaiHouse[i] + ":" + StarFontThai[kaset[ houseStar[i][0] ] + 1][5] + checkStandard(kaset[ houseStar[i][0] ], sumpusStar[ kaset[ houseStar[i][0] ] + 1][md], 0 );
            // When the ruler stays in the house's own sign for two steps, the chain does not move,
            // and only the first house is printed.
            if( (houseStar[i][0] == houseStar[i][1]) && (houseStar[i][0] == houseStar[i][2]) )
                outLine += "(เกษตร-ขัดมุมดาว)";
            else {
                outLine += "-" + strThaiHouse[thaiHouseNum[i][1][md] + 1] + ":" + StarFontThai[kaset[ houseStar[i][1] ] + 1][5] + checkStandard(kaset[ houseStar[i][1] ], sumpusStar[ kaset[ houseStar[i][1] ] + 1][md], 0 );
                if( houseStar[i][1] ==  houseStar[i][2] )
                    outLine += "(เกษตร)";
                else {
                    outLine += "-" + strThaiHouse[thaiHouseNum[i][2][md] + 1] + ":" + StarFontThai[kaset[ houseStar[i][2] ] + 1][5] + checkStandard(kaset[ houseStar[i][2] ], sumpusStar[ kaset[ houseStar[i][2] ] + 1][md], 0 );
                    // After listing three steps, the code looks for the first step (2, 3, 4 or 5)
                    // at which the chain returns to the starting sign. The label it adds depends
                    // on how many steps that took.
                    if(  houseStar[i][0] ==  houseStar[i][2] )
                        outLine += "(อนุ)";
                    else if(  houseStar[i][0] == houseStar[i][3] )
                        outLine += "(ปริวรรต)";
                    else if(  houseStar[i][0] == houseStar[i][4] )
                        outLine += "(ปริฯ4)";
                    else if(  houseStar[i][0] == houseStar[i][5] )
                        outLine += "(ปริฯ5)";
                }
            }
            outLine += "\n";
            for(int j = 1; j <= starNum; j++)   {
                houseTanu[i][j] = sp2Rasee( sumpusStar[ kaset[ houseTanu[i][j - 1] ] + 1][md]);
                // The second reading offsets the same houseStar chain signs from horScpt instead
                // of horScp.
                thaiHouseTanu[i][j][md] = (houseStar[i][j] + (12 - horScpt)) % 12;
            }
            checkStandard(kaset[ houseTanu[i][0] ], sumpusStar[ kaset[ houseTanu[i][0] ]  + 1][md], 0 );
            outLine += "อ่านจากตนุลัคน์ > " + strThaiHouse[ i ];
            if( (houseStar[i][0] == houseStar[i][1]) && (houseStar[i][0] == houseStar[i][2]) ) { // เท่ากันทั้ง3
                checkStandard(kaset[ houseTanu[i][1] ], sumpusStar[ kaset[ houseTanu[i][1] ] + 1][md], 0 );
                outLine += "-" + strThaiHouse[ thaiHouseTanu[i][1][md] + 1 ];
            }
            else {
                checkStandard(kaset[ houseTanu[i][1] ], sumpusStar[ kaset[ houseTanu[i][1] ] + 1][md], 0 );
                outLine += "-" + strThaiHouse[ thaiHouseTanu[i][1][md] + 1 ];
                if( houseStar[i][1] !=  houseStar[i][2] ) { // หากไม่เท่ากัน
                    checkStandard(kaset[ houseTanu[i][2] ], sumpusStar[ kaset[ houseTanu[i][2] ] + 1][md], 0 );
                    outLine += "-" + strThaiHouse[ thaiHouseTanu[i][2][md] + 1 ];
                }
            }
            // Each house gives two text lines, followed by a blank line.
            outPut += outLine + "\n\n";
        }
        tv.setTypeface(fonts[1]);
        tv.setText(outPut);
    }
    /**
     * Builds the transit reading for mode md (0 year, 1 month, 2 day). The natal chains from
     * column 0 are relabelled with transit houses shifted by shansa[md]. Each house's ruler is
     * also read at column 1 to form a short transit chain.
     */
    private void getHouseJorn(int md) {
        int houseNum = 13,   starNum = 7,    hShansa = shansa[md];
        int horScp = sp2Rasee(sumpusStar[1][0]), gidScp = kaset[horScp], horScpt = sp2Rasee(sumpusStar[gidScp + 1][0]);
        // The transit house given to natal house 1, wrapped into 1..12. Example: horScp = 2 and
        // hShansa = 5 give -2, which becomes 10.
        int horScJorn = horScp - hShansa + 1;   if( horScJorn <= 0 )   horScJorn += 12;
        String[] txtJorn = new String[houseNum];
        int[][] houseStar = new int[houseNum][starNum + 1], houseTanu = new int[houseNum][starNum + 1], houseJorn = new int[houseNum][starNum + 1], houseTanuJ = new int[houseNum][starNum + 1];
        String outPut = "", outLine;

        houseStar[1][0] = horScp;
        for(int i = 2; i <= 12; i++)  houseStar[i][0] = (houseStar[1][0] + i - 1) % 12;
        houseTanu[1][0] = horScpt;
        for(int i = 2; i <= 12; i++)  houseTanu[i][0] = (houseTanu[1][0] + i - 1) % 12;

        // houseNumJorn starts one below horScJorn because it is incremented before first use. Twelve
        // consecutive steps wrapped at 12 hit each of 1..12 exactly once, so every txtJorn slot
        // from 1 to 12 gets filled.
        for(int i = 1, houseNumJorn = horScJorn - 1; i <= 12; i++){
            for(int j = 1; j <= starNum; j++)   {
                // Always reads column 0, the natal positions, whatever the mode; md only selects
                // the slot in the shared arrays and the transit name.
                houseStar[i][j] = sp2Rasee( sumpusStar[ kaset[ houseStar[i][j - 1] ] + 1][0]);
                thaiHouseNum[i][j][md] = (houseStar[i][j] + (12 - horScp)) % 12;
            }
            houseNumJorn++;   if( houseNumJorn > 12 )    houseNumJorn -= 12;
            checkStandard(kaset[ houseStar[i][0] ], sumpusStar[ kaset[ houseStar[i][0] ] + 1][0], 0 );
            // The line starts with the shifted transit house and mode name, then the house's ruler
            // in brackets, then the natal house it came from.
            outLine = strThaiHouse[houseNumJorn] + strShansa[md] + "[" + StarFontThai[kaset[ houseStar[i][0] ] + 1][5] + "]" + "(" + strThaiHouse[i] + "เดิม)";
            if( (houseStar[i][0] == houseStar[i][1]) && (houseStar[i][0] == houseStar[i][2]) )
                outLine += "-" + strThaiHouse[i];
            else {
                checkStandard(kaset[ houseStar[i][1] ], sumpusStar[ kaset[ houseStar[i][1] ] + 1][0], 0 );
                outLine += "-" + strThaiHouse[thaiHouseNum[i][1][md] + 1] + ":" + StarFontThai[kaset[ houseStar[i][1] ] + 1][5];
                if( houseStar[i][1] ==  houseStar[i][2] )
                    outLine += "(เกษตร)";
                else {
                    checkStandard(kaset[ houseStar[i][2] ], sumpusStar[ kaset[ houseStar[i][2] ] + 1][0], 0 );
                    outLine += "-" + strThaiHouse[thaiHouseNum[i][2][md] + 1] + ":" + StarFontThai[kaset[ houseStar[i][2] ] + 1][5];
                    if(  houseStar[i][0] ==  houseStar[i][2] )
                        outLine += "(อนุ)";
                    else if(  houseStar[i][0] == houseStar[i][3] )
                        outLine += "(ปริวรรต)";
                    else if(  houseStar[i][0] == houseStar[i][4] )
                        outLine += "(ปริฯ4)";
                    else if(  houseStar[i][0] == houseStar[i][5] )
                        outLine += "(ปริฯ5)";
                }
            }
            outLine += "\n";
            for(int j = 1; j <= starNum; j++)   {
                houseTanu[i][j] = sp2Rasee( sumpusStar[ kaset[ houseTanu[i][j - 1] ] + 1][0]);
                thaiHouseTanu[i][j][md] = (houseStar[i][j] + (12 - horScpt)) % 12;
            }
            outLine += "จากตนุลัคน์ > " + strThaiHouse[ houseNumJorn ] + strShansa[md];
            if( (houseStar[i][0] == houseStar[i][1]) && (houseStar[i][0] == houseStar[i][2]) ) // เท่ากันทั้ง3
                outLine += "-" + strThaiHouse[i] + "-" + strThaiHouse[ thaiHouseTanu[i][1][md] + 1 ];
            else {
                outLine += "-" + strThaiHouse[ thaiHouseTanu[i][1][md] + 1 ];
                if( houseStar[i][1] !=  houseStar[i][2] ) // หากไม่เท่ากัน
                    outLine += "-" + strThaiHouse[ thaiHouseTanu[i][2][md] + 1 ];
            }
            outLine += "\n";

            // The house ruler's sign is taken from column 1 for every mode. That sign's ruler is
            // then located in natal column 0, which gives two chain steps.
            houseJorn[i][1] = sp2Rasee( sumpusStar[ kaset[ houseStar[i][0] ] + 1][1]); // ลัคนาจร
            thaiHouseJorn[i][1][md] = (houseJorn[i][1] + (12 - horScp)) % 12;  // บ้านของลัคนาจรเดิม
            houseJorn[i][2] = sp2Rasee( sumpusStar[ kaset[ houseJorn[i][1] ] + 1][0]); // เจ้าชะตาจร
            thaiHouseJorn[i][2][md] = (houseJorn[i][2] + (12 - horScp)) % 12;  // บ้านของเจ้าชะตาจร

            outLine += strThaiHouse[houseNumJorn] + strShansa[md] + "[" + StarFontThai[kaset[ houseStar[i][0] ] + 1][5] + "]";
            outLine += "-" + strThaiHouse[ thaiHouseJorn[i][1][md] + 1  ] + ":" + StarFontThai[kaset[ houseJorn[i][1] ] + 1][5];
            outLine += "-" + strThaiHouse[ thaiHouseJorn[i][2][md] + 1  ] + ":" + StarFontThai[kaset[ houseJorn[i][2] ] + 1][5];
            outLine += "\n";

            // Same two transit signs, now counted as houses from horScpt.
            thaiHouseTanuJ[i][1][md] = (houseJorn[i][1] + 12 - horScpt) % 12;    // บ้านของลัคนาจรอ่านจากตนุลัคน์
            thaiHouseTanuJ[i][2][md] = (houseJorn[i][2] + 12 - horScpt) % 12;    // บ้านของเจ้าชะตาจรอ่านจากตนุลัคน์
            outLine += "จากตนุลัคน์ > " + strThaiHouse[houseNumJorn] + strShansa[md];
            outLine += "-" + strThaiHouse[thaiHouseTanuJ[i][1][md] + 1] + "-" + strThaiHouse[thaiHouseTanuJ[i][2][md] + 1];
            // Lines are stored by transit house number rather than natal house, so the loop below
            // prints them in transit order 1..12.
            txtJorn[houseNumJorn] = outLine;
        }
        for(int i = 1; i <= 12; i++){
            outPut += txtJorn[i] + "\n\n";
        }
        tv.setTypeface(fonts[1]);
        tv.setText(outPut);
    }

    /**
     * One sign spans 108000 arcseconds (30° × 3600). Example: 400000 / 108000 = 3. Positions below
     * 360° give 0..11, which the kaset-style tables need as an index.
     */
    private int sp2Rasee(int md) {
        return md / 108000;
    }
    /**
     * Returns the dignity labels of star pNo in the sign holding position md, wrapped in
     * parentheses, or "" when none match or pNo is outside 1..8. The เกษตร label only appears when
     * mType is 1; every call in this class passes 0.
     */
    private String checkStandard(int pNo, int md, int mType){
        String sm = "";     int rasee = sp2Rasee(md);
        if(  (pNo >= 1) && (pNo < 9) ) {
            if( (mType == 1) && (pNo == kaset[rasee]) )    sm = "เกษตร";
            if( pNo == praKaset[rasee] )        sm += "ประ";
            // Each label already added is longer than two characters, so length() > 2 means a
            // label is present and a dash is needed before the next one.
            if( pNo == uch[rasee] )        { if( sm.length() > 2 )  sm += "-อุจจ์";  else sm += "อุจจ์";     }
            if( pNo == nij[rasee] )         { if( sm.length() > 2 )  sm += "-นิจ";  else sm += "นิจ";     }
            if( pNo == mahajak[rasee] )     { if( sm.length() > 2 )  sm += "-มหาจักร";  else sm += "มหาจักร";     }
            if( pNo == rajachok[rasee] )    { if( sm.length() > 2 )  sm += "-ราชาโชค";  else sm += "ราชาโชค";     }
            // Example: pNo = 1 in sign 0 matches only uch[0] = 1, so the result is "(อุจจ์)".
            if( sm.length() > 2)    sm = "(" + sm + ")";
        }
        return sm;
    }
}
