package com.teltanix.thaiastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.thaiastrolite.adapters.MyFragmentPagerAdapter;
import com.teltanix.thaiastrolite.fragments.TabAnalysis1;
import com.teltanix.thaiastrolite.fragments.TabAnalysis2;
import com.teltanix.thaiastrolite.fragments.TabAnalysis3;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_1;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_2;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_3;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_4;

import java.util.Arrays;

/**
 * The analysis screen: the aspect grid, the midpoint list and the house chains of the two charts,
 * and the four Thai planet tables, one tab and page each, shown as TasaActivity shows its pages.
 */
public class AnalysisActivity extends AppCompatActivity implements FormulaListing, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    int[][] sumpusStar = new int[Global.allStar][6];
    String[] txtData;
    int[] orbAspect, korSor, jorSor, shansa = new int[3];
    Double[] julianday;
    int imgWidth, activeStar, chkNodeKaset, chkMidpoint = 1;
    Typeface[] fonts;
    TabHost tabHost;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_viewpager_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        String[] columns = {"spRadix", "spTransit", "spSolarArc", "spSolarArc2", "tmpRetroR", "tmpRetroT"};
        for (int c = 0; c < columns.length; c++) {
            int[] column = b.getIntArray(columns[c]);
            for (int r = 0; r < Global.allStar; r++) sumpusStar[r][c] = column[r];
        }
        txtData = b.getStringArray("txtData");
        julianday = Arrays.stream(b.getDoubleArray("julianday")).boxed().toArray(Double[]::new);
        activeStar = intent.getIntExtra("activeStar", 14);
        imgWidth = intent.getIntExtra("imgWidth", 1440);
        orbAspect = b.getIntArray("orbAspect");
        orbAspect[17] = intent.getIntExtra("chkMidOrb", 1);
        chkNodeKaset = intent.getIntExtra("chkKaneRahu", 0);
        korSor = b.getIntArray("korSor");
        jorSor = b.getIntArray("jorSor");
        int[] age = b.getIntArray("arrAge");
        for (int k = 0; k < 3; k++) shansa[k] = (sumpusStar[1][0] / 108000 + age[k]) % 12;
        if (intent.getIntExtra("chkSleepMode", 0) == 1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fonts = new Typeface[]{ResourcesCompat.getFont(this, R.font.astromonospace), ResourcesCompat.getFont(this, R.font.sriracha)};

        String[] tabNames = {"ดาวสัมพันธ์", "จุดสัมพันธ์", "เรือนชะตา", "กำเนิด", "จร", "กำเนิด 2", "จร 2"};
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        for (String name : tabNames)
            tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(tag -> new View(this)));
        tabHost.setOnTabChangedListener(this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(new TabAnalysis1(),
                new TabAnalysis2(), new TabAnalysis3(), new TabThaiAnalysis_1(), new TabThaiAnalysis_2(), new TabThaiAnalysis_3(), new TabThaiAnalysis_4())));
        viewPager.setOffscreenPageLimit(6); // all seven pages kept, each as the user left it
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onTabChanged(String tag) {
        viewPager.setCurrentItem(tabHost.getCurrentTab());
        View tab = tabHost.getCurrentTabView();
        findViewById(R.id.hScrollView).scrollTo(tab.getLeft() - (findViewById(R.id.hScrollView).getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageSelected(int position) {
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_back) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public int[][] arrSumpusStar() { return sumpusStar; }
    public String[] arrTxtData() { return txtData; }
    public int sendImgWidth() { return imgWidth; }
    public int sendActiveStar() { return activeStar; }
    public int[] arrOrbAspect() { return orbAspect; }
    public Typeface[] getTypeface() { return fonts; }
    public int sendChkMidpoint() { return chkMidpoint; }
    /** Year, month and day signs of the age ascendant: the natal ascendant's sign plus the age in years, months, days. */
    public int[] arrShansa() { return shansa; }
    public int sendChkNodeKaset() { return chkNodeKaset; }
    public int[] arrKorSor() { return korSor; }
    public int[] arrJorSor() { return jorSor; }
    public Double[] arrJulianday() { return julianday; }
}
