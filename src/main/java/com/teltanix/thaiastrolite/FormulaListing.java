package com.teltanix.thaiastrolite;

import android.graphics.Typeface;

/** What the Thai planet table pages (TabThaiAnalysis_1..4) read from the screen that hosts them. */
public interface FormulaListing {
    /** Rows in Global.arrStarFontThai() order; columns radix, transit, chart type 2 radix and transit, radix and transit retro codes. */
    int[][] arrSumpusStar();
    String[] arrTxtData();
    int sendImgWidth();
    int sendActiveStar();
    int sendChkNodeKaset();
    int[] arrKorSor();
    int[] arrJorSor();
    Double[] arrJulianday();
    Typeface[] getTypeface();
}
