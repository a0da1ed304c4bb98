/*
 * Shows three swipeable pages under a row of three tabs, with the screen locked to portrait.
 * onCreate copies the caller's extras into fields, which public getters expose, then builds the
 * tabs before the pager. The tab and page listener callbacks each drive the other, so the tabs and
 * the visible page stay on the same index. Menu actions change tasaday, and leaving returns it to
 * the caller in a result intent.
 */
package com.teltanix.thaiastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.thaiastrolite.adapters.MyFragmentPagerAdapter;
import com.teltanix.thaiastrolite.fragments.TabTasa_1;
import com.teltanix.thaiastrolite.fragments.TabTasa_2;
import com.teltanix.thaiastrolite.fragments.TabTasa_3;

import java.util.List;
import java.util.Vector;

public class TasaActivity extends AppCompatActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {



	private MyFragmentPagerAdapter myViewPagerAdapter;
	private ViewPager viewPager;
	private TabHost tabHost;
	int[] taksaday = new int[2];
	String[] txtData = new String[8];
	double[] julianday = new double[2];
	double[] timezone = new double[2];
	int[] arrAge = new int[3];
	int spmoon = 0;
	int tasaday = 0;
	int astroType=0;
	int ayanamtype=0;

	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout);
		setOrientation();

		Intent myCallerIntent = getIntent();
		// Absent array keys yield null, which replaces the preallocated arrays. Absent int keys
		// yield 0, and spmoon keeps its current value of 0.
		Bundle txtDataBundle = myCallerIntent.getExtras();
		taksaday = txtDataBundle.getIntArray("taksaday");
		txtData = txtDataBundle.getStringArray("txtData");
		julianday = txtDataBundle.getDoubleArray("julianday");
		timezone = txtDataBundle.getDoubleArray("timezone");
		arrAge = txtDataBundle.getIntArray("arrAge");
		spmoon = txtDataBundle.getInt("spmoon", spmoon);
		tasaday = txtDataBundle.getInt("tasaday");
		astroType = txtDataBundle.getInt("astroType");
		ayanamtype = txtDataBundle.getInt("ayanamtype");
		// The keep-screen-on flag is set only when the caller passes exactly 1.
		int chkSleepMode = myCallerIntent.getIntExtra("chkSleepMode", 0);
		if(chkSleepMode==1){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		initializeTabHost(savedInstanceState);
		initializeViewPager();

	}

	public int[] getArrAge(){
		return this.arrAge;
	}

	public double[] arrtimezone(){
		return this.timezone;
	}

	public double[] arrjulianday(){
		return this.julianday;
	}

	public String[] arrTxtData(){
		return this.txtData;
	}

	public int[] arrTaksaday(){
		return this.taksaday;
	}

	public int getSpmoon(){
		return this.spmoon;
	}

	public int getTasaday(){
		return this.tasaday;
	}

	public int getAstroType(){
		return this.astroType;
	}

	public int getAyanamtype(){
		return this.ayanamtype;
	}


	private void initializeViewPager() {
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new TabTasa_1());
		fragments.add(new TabTasa_2());
		fragments.add(new TabTasa_3());

		// The list order fixes page indices 0 to 2, which match the tab indices used by
		// onTabChanged and onPageSelected.
		myViewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager)super.findViewById(R.id.viewPager);
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.addOnPageChangeListener(this);
		this.onRestart();
	}

	private void initializeTabHost(Bundle args) {
		String[] tabNames = new String[] {"วันเกิดเสวย", "ตนุลัคน์เสวย", "วิมโสตรีทศา" };
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup must run before addTab when the TabHost comes from a layout rather than from a
		// TabActivity.
		tabHost.setup();

		for(int i = 1; i <= 3; i++) {
			// Each tab uses the same name for its tag and its label. Its own content is an empty
			// view from FakeContent, since the pages are shown by the ViewPager.
			tabHost.addTab(tabHost.newTabSpec(tabNames[i-1]).setIndicator(tabNames[i-1]).setContent(new FakeContent(this)));
		}

		// The listener is registered after the tabs are added, so selecting the first tab during
		// addTab does not call onTabChanged while viewPager is still null.
		tabHost.setOnTabChangedListener(this);
	}



	@Override
	public void onTabChanged(String tag) {
		int pos = this.tabHost.getCurrentTab();
		this.viewPager.setCurrentItem(pos);
		HorizontalScrollView hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		View tabView = tabHost.getCurrentTabView();
		// Center the selected tab in the scroll view
		int scrollPos = tabView.getLeft() - (hScrollView.getWidth() - tabView.getWidth()) / 2;
		// For a tab at left 300 and width 100 in a 400-wide scroll view, scrollPos is 300 - (400 -
		// 100) / 2 = 150. The visible range 150..550 then has the tab at 300..400 in its middle.
		hScrollView.smoothScrollTo(scrollPos, 0);
	}

	/**
	 * Gives each tab an empty view with zero minimum size, so the tab host shows only its
	 * indicators.
	 */
	class FakeContent implements TabHost.TabContentFactory {

		private final Context mContext;

		public FakeContent(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumHeight(0);
			v.setMinimumWidth(0);
			return v;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to a page selects the matching tab, which in turn runs onTabChanged.
		this.tabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_tasa, menu);
		return true;
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent();
		intent.putExtra("tasaday", this.tasaday);
		// Returns the possibly changed tasaday to the caller, and action_back does the same.
		setResult(6666, intent);
		finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Each tasa action sets tasaday to a value from 0 to 3, then selects tabs 1, 0 and 2 in
		// turn, ending on the third tab. Each change runs onTabChanged, which moves the pager.
		if (id == R.id.action_tasa1) {
			tasaday = 0;
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(2);
			return true;
		}
		if (id == R.id.action_tasa2) {
			tasaday = 1;
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(2);
			return true;
		}
		if (id == R.id.action_tasa3) {
			tasaday = 2;
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(2);
			return true;
		}
		if (id == R.id.action_tasa4) {
			tasaday = 3;
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(2);
			return true;
		}
		if (id == R.id.action_back){
			Intent intent = new Intent();
			intent.putExtra("tasaday", this.tasaday);
			setResult(6666, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setOrientation(){
		// Portrait is requested only when some other orientation is currently requested.
		int orientation = this.getRequestedOrientation();
		if(orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


}
