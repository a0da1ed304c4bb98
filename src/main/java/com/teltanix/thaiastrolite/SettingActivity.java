/*
 * Settings screen that receives chart options from the launching screen as intent extras and shows
 * them as check boxes, radio buttons, a text field and eight number pickers. It returns the edited
 * values with RESULT_OK when the OK button is pressed. onCreate copies the extras into fields,
 * sets each widget from those fields, then calls setNumPicker and bindButtonClick. After that,
 * click and value listeners keep the fields up to date. The OK handler calls saveShowStar to
 * rebuild the two visibility strings and the text from the widgets before the fields are packed
 * into the result intent.
 */
package com.teltanix.thaiastrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import static java.lang.Math.abs;

public class SettingActivity extends AppCompatActivity{
	
	/**
	 * Eight orb values, each shown by the picker and label at the same index in numOrbs and
	 * tvOrbs. A value of 3600 is displayed as "1:00" (see the times table in setNumPicker).
	 */
	int[] orbs = new int[8];
	int chkMidOrb = 1;
	int chkTrueNode = 0;
	int chkSunCenterType = 1;
	int chkChangeDay = 0;
	int chkLukKane = 0;
	int chkKaneRahu = 0;
	int chkTriyang = 0;
	int ayanamtype = 0;
	int chkShaker = 1;
	int chkSleepMode = 0;
	int cutLocalTime = 0;
	/**
	 * Visibility flags indexed [entry][column]: column 0 is filled from showStarRadix and column 1
	 * from showStarTr. The 16 rows match the 16 comma-separated entries of those strings.
	 */
	int[][] showStar = new int[16][2];
	/**
	 * The default has 16 entries; entries 1 and 14 are 0 and all the others are 1.
	 */
	String showStarRadix = "1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1";
	String showStarTr = "1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1";
	String txtWaterProof;
	
	
	TextView textWater, tvOrbs[] = new TextView [8];
	EditText editWaterProof;
	NumberPicker numOrbs[] = new NumberPicker[8];
	/**
	 * In checkRadix and checkTransit, index 0 is a select-all box and is not tied to showStar.
	 * Boxes 1 to 14 map to showStar rows 1 to 14.
	 */
	CheckBox checkMidOrb, checkChangeDay,checkSunCenterType,checkTruenode
		,checkRadix[] = new CheckBox[15],checkTransit[] = new CheckBox[15]
		,checkLukKane,checkKaneRahu,checkTriyang
		,checkShaker,checkSleep,checkLocalTime;
	Button btnOK, btnReset;
	RadioButton checkAyanamType[] = new RadioButton[4];

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Set the orientation
		setOrientation();	
		
		Intent myIntent = getIntent();
		Bundle bundle;
		bundle = myIntent.getExtras();
		// The incoming array must hold at least 16 entries, because index 15 is read below.
		int[] orbAspect = bundle.getIntArray("orbAspect");
		
		chkMidOrb = myIntent.getIntExtra("chkMidOrb",1);
		chkTrueNode = myIntent.getIntExtra("chkTrueNode",0);
		chkSunCenterType = myIntent.getIntExtra("chkSunCenterType",1);
		chkChangeDay = myIntent.getIntExtra("chkChangeDay",0);
		chkLukKane = myIntent.getIntExtra("chkLukKane",0);
		chkKaneRahu = myIntent.getIntExtra("chkKaneRahu",0);
		ayanamtype = myIntent.getIntExtra("ayanamtype",0);
		chkTriyang = myIntent.getIntExtra("chkTriyang",0);
		chkShaker = myIntent.getIntExtra("chkShaker",1);
		chkSleepMode = myIntent.getIntExtra("chkSleepMode",0);
		cutLocalTime = myIntent.getIntExtra("cutLocalTime",0);
		// The flag is applied only once, from the value passed in. Toggling checkSleep later
		// changes only the value that is returned.
		if (chkSleepMode==1) this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		showStarRadix = bundle.getString("showStarRadix","1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1");
		showStarTr = bundle.getString("showStarTr","1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1");
		txtWaterProof = bundle.getString("txtWaterProof","โหรา พยากรณ์");	
		
		// Both columns must be parsed here, before the check-box loop further down reads showStar.
		setShowStar(0, showStarRadix);
		setShowStar(1, showStarTr);
		
		// Only eight scattered entries (0, 4, 2, 1, 9, 11, 13, 15) of the incoming array are kept,
		// in the picker order used by numOrbs.
		orbs[0] = orbAspect[0];
		orbs[1] = orbAspect[4];
		orbs[2] = orbAspect[2];
		orbs[3] = orbAspect[1];
		orbs[4] = orbAspect[9];
		orbs[5] = orbAspect[11];
		orbs[6] = orbAspect[13];
		orbs[7] = orbAspect[15];
		
		

		tvOrbs[0] = findViewById(R.id.textOrb_0);
		tvOrbs[1] = findViewById(R.id.textOrb_180);
		tvOrbs[2] = findViewById(R.id.textOrb_90);
		tvOrbs[3] = findViewById(R.id.textOrb_45);
		tvOrbs[4] = findViewById(R.id.textOrb_120);
		tvOrbs[5] = findViewById(R.id.textOrb_60);
		tvOrbs[6] = findViewById(R.id.textOrb_150);
		tvOrbs[7] = findViewById(R.id.textOrb_30);
		
		
		numOrbs[0] = findViewById(R.id.numberPicker_0);
		numOrbs[1] = findViewById(R.id.numberPicker_180);
		numOrbs[2] = findViewById(R.id.numberPicker_90);
		numOrbs[3] = findViewById(R.id.numberPicker_45);
		numOrbs[4] = findViewById(R.id.numberPicker_120);
		numOrbs[5] = findViewById(R.id.numberPicker_60);
		numOrbs[6] = findViewById(R.id.numberPicker_150);
		numOrbs[7] = findViewById(R.id.numberPicker_30);
		

		
		checkRadix[0] = findViewById(R.id.checkRadix_0);
		checkRadix[1] = findViewById(R.id.checkRadix_1);
		checkRadix[2] = findViewById(R.id.checkRadix_2);
		checkRadix[3] = findViewById(R.id.checkRadix_3);
		checkRadix[4] = findViewById(R.id.checkRadix_4);
		checkRadix[5] = findViewById(R.id.checkRadix_5);
		checkRadix[6] = findViewById(R.id.checkRadix_6);
		checkRadix[7] = findViewById(R.id.checkRadix_7);
		checkRadix[8] = findViewById(R.id.checkRadix_8);
		checkRadix[9] = findViewById(R.id.checkRadix_9);
		checkRadix[10] = findViewById(R.id.checkRadix_10);
		checkRadix[11] = findViewById(R.id.checkRadix_11);
		checkRadix[12] = findViewById(R.id.checkRadix_12);
		checkRadix[13] = findViewById(R.id.checkRadix_13);
		checkRadix[14] = findViewById(R.id.checkRadix_14);
		
		
		checkTransit[0] = findViewById(R.id.checkTr_0);
		checkTransit[1] = findViewById(R.id.checkTr_1);
		checkTransit[2] = findViewById(R.id.checkTr_2);
		checkTransit[3] = findViewById(R.id.checkTr_3);
		checkTransit[4] = findViewById(R.id.checkTr_4);
		checkTransit[5] = findViewById(R.id.checkTr_5);
		checkTransit[6] = findViewById(R.id.checkTr_6);
		checkTransit[7] = findViewById(R.id.checkTr_7);
		checkTransit[8] = findViewById(R.id.checkTr_8);
		checkTransit[9] = findViewById(R.id.checkTr_9);
		checkTransit[10] = findViewById(R.id.checkTr_10);
		checkTransit[11] = findViewById(R.id.checkTr_11);
		checkTransit[12] = findViewById(R.id.checkTr_12);
		checkTransit[13] = findViewById(R.id.checkTr_13);
		checkTransit[14] = findViewById(R.id.checkTr_14);
		
		
		
		btnOK = findViewById(R.id.btnOK);
		btnReset = findViewById(R.id.btnReset);
		
		checkMidOrb = findViewById(R.id.checkMidOrb);
		checkTruenode = findViewById(R.id.checkTruenode);
		checkSunCenterType = findViewById(R.id.checkSunCenterType);
		checkChangeDay = findViewById(R.id.checkChangeDay);
		checkLukKane = findViewById(R.id.checkLukKane);
		checkKaneRahu  = findViewById(R.id.checkKaneRahu);
		checkTriyang  = findViewById(R.id.checkTriyang);
		checkShaker = findViewById(R.id.checkShaker);
		checkSleep = findViewById(R.id.checkSleep);
		checkLocalTime = findViewById(R.id.checkLocalTime);
		
		checkAyanamType[0] = findViewById(R.id.radioAya_0);
		checkAyanamType[1] = findViewById(R.id.radioAya_1);
		checkAyanamType[2] = findViewById(R.id.radioAya_2);
		checkAyanamType[3] = findViewById(R.id.radioAya_3);
		// ayanamtype indexes the four radio buttons directly, so a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		checkAyanamType[ayanamtype].setChecked(true);
		

		editWaterProof = findViewById(R.id.editWaterProof);	
		textWater = findViewById(R.id.textWater);	
		

		// setChecked does not fire the OnClickListeners set in bindButtonClick. So the fields and
		// the boxes are kept in step by hand, here and in the reset handler.
		if (cutLocalTime==0) 
			checkLocalTime.setChecked(false);
		else 
			checkLocalTime.setChecked(true);

		if (chkSleepMode==0)
			checkSleep.setChecked(false);
		else
			checkSleep.setChecked(true);

		if (chkShaker==0) 
			checkShaker.setChecked(false);
		else 
			checkShaker.setChecked(true);
		
		if (chkTriyang==0) 
			checkTriyang.setChecked(false);
		else 
			checkTriyang.setChecked(true);
		
		if (chkKaneRahu==0) 
			checkKaneRahu.setChecked(false);
		else 
			checkKaneRahu.setChecked(true);
		
		if (chkLukKane==1) 
			checkLukKane.setChecked(true);
		else 
			checkLukKane.setChecked(false);
	

		if (chkMidOrb==1)
			checkMidOrb.setChecked(true);
		else
			checkMidOrb.setChecked(false);
		
		// This flag is inverted: the box is checked when chkTrueNode is 0.
		if (chkTrueNode==0)
			checkTruenode.setChecked(true);
		else
			checkTruenode.setChecked(false);

		if (chkSunCenterType==1)
			checkSunCenterType.setChecked(true);
		else
			checkSunCenterType.setChecked(false);
		
		if (chkChangeDay==1)
			checkChangeDay.setChecked(true);
		else
			checkChangeDay.setChecked(false);
		
		
		// Row 0 is skipped because box 0 is the select-all box. saveShowStar copies showStar[0]
		// through unchanged.
		for (int i=1;i<15;i++) {
			if (showStar[i][0]==1) checkRadix[i].setChecked(true);
			else checkRadix[i].setChecked(false);
			if (showStar[i][1]==1) checkTransit[i].setChecked(true);
			else checkTransit[i].setChecked(false);
		}
		
		//Uncheck the select-all boxes
		checkRadix[0].setChecked(false);
		checkTransit[0].setChecked(false);

		editWaterProof.setText(txtWaterProof);
		
		setNumPicker();
		bindButtonClick();
		
		// Hides any soft keyboard that came up for the text field when the screen opened.
		hideMyKeyboard();
		
	}
	
	/**
	 * Wires every widget listener. Each check-box listener copies the box state into its int field
	 * as 1 or 0, so the fields stay current without a pass that reads every widget on OK.
	 */
	private void bindButtonClick(){
		
		textWater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideMyKeyboard();
			}
		});
		
		//Set button click for ayanamtype
		for(int i=0;i<=3;i++){
			final int index = i;
			// Each radio click stores its own index in ayanamtype. The index is captured in the
			// final local because the loop variable changes.
			checkAyanamType[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ayanamtype = index;
				}
			});
		}

		//Set button click for checkRadix
		for(int i=0;i<=14;i++){
			final int index = i;
			// Only box 0 acts: it sets boxes 1 to 14 to its own state. Clicks on boxes 1 to 14 do
			// nothing here, and box 0 is not updated to match them. Their states are read later by
			// saveShowStar.
			checkRadix[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(index==0){
						if(checkRadix[index].isChecked()){
							for(int j=1;j<=14;j++){
								checkRadix[j].setChecked(true);
							}
						}else{
							for(int j=1;j<=14;j++){
								checkRadix[j].setChecked(false);
							}
						}
					}
				}
			});
		}
		
		//Set button click for checkTransit
		for(int i=0;i<=14;i++){
			final int index = i;
			checkTransit[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(index==0){
						if(checkTransit[index].isChecked()){
							for(int j=1;j<=14;j++){
								checkTransit[j].setChecked(true);
							}
						}else{
							for(int j=1;j<=14;j++){
								checkTransit[j].setChecked(false);
							}
						}
					}
				}
			});
		}
		
		
		//Set check listener for sleep
		checkSleep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkSleep.isChecked()){
					chkSleepMode = 1;
				}else{
					chkSleepMode = 0;
				}
			}
		});
		
		//Set check listener for local time
		checkLocalTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkLocalTime.isChecked()){
					cutLocalTime = 1;
				}else{
					cutLocalTime = 0;
				}
			}
		});
		
		//Set check listener for shaker
		checkShaker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkShaker.isChecked()){
					chkShaker = 1;
				}else{
					chkShaker = 0;
				}
			}
		});
		
		//Set check listener for triyang
		checkTriyang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkTriyang.isChecked()){
					chkTriyang = 1;
				}else{
					chkTriyang = 0;
				}
			}
		});
		
		//Set check listener for kane rahu
		checkKaneRahu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkKaneRahu.isChecked()){
					chkKaneRahu = 1;
				}else{
					chkKaneRahu = 0;
				}
			}
		});
		
		//Set check listener for luk kane
		checkLukKane.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkLukKane.isChecked()){
					chkLukKane = 1;
				}else{
					chkLukKane = 0;
				}
			}
		});

		//Set check listener for true node (checked means 0)
		checkTruenode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkTruenode.isChecked()){
					chkTrueNode = 0;
				}else{
					chkTrueNode = 1;
				}
			}
		});
		
		//Set check listener for suncenter type
		checkSunCenterType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkSunCenterType.isChecked()){
					chkSunCenterType = 1;
				}else{
					chkSunCenterType = 0;
				}
			}
		});
		
		//Set check listener for change day
		checkChangeDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkChangeDay.isChecked()){
					chkChangeDay = 1;
				}else{
					chkChangeDay = 0;
				}
			}
		});
		
		//Set check listener for midorb
		checkMidOrb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkMidOrb.isChecked()){
					chkMidOrb = 1;
				}else{
					chkMidOrb = 0;
				}
			}
		});
		
		//Set button click for OK
		btnOK.setOnClickListener(new View.OnClickListener() {
			// saveShowStar must run first so that showStarRadix, showStarTr and txtWaterProof
			// reflect the widgets before they are packed into the intent.
			public void onClick(View v) {
				hideMyKeyboard();
				saveShowStar();
				Intent returnIntent = new Intent();
				Bundle bundle = new Bundle();
				// The returned orbAspect has the eight entries of orbs in picker order, not the
				// 16-entry layout read in onCreate.
				bundle.putIntArray("orbAspect", orbs);
				
				returnIntent.putExtra("chkMidOrb", chkMidOrb);
				returnIntent.putExtra("chkTrueNode", chkTrueNode);
				returnIntent.putExtra("chkSunCenterType", chkSunCenterType);
				returnIntent.putExtra("chkChangeDay", chkChangeDay);
				returnIntent.putExtra("showStarRadix", showStarRadix);
				returnIntent.putExtra("showStarTr", showStarTr);
				returnIntent.putExtra("chkLukKane",chkLukKane);
				returnIntent.putExtra("chkKaneRahu",chkKaneRahu);
				returnIntent.putExtra("chkTriyang",chkTriyang);
				returnIntent.putExtra("chkShaker",chkShaker);
				returnIntent.putExtra("chkSleepMode",chkSleepMode);
				returnIntent.putExtra("cutLocalTime",cutLocalTime);
				returnIntent.putExtra("txtWaterProof",txtWaterProof);
				returnIntent.putExtra("ayanamtype",ayanamtype);
				
				returnIntent.putExtras(bundle);
				// The caller receives these extras in its result callback. Leaving through the
				// back menu item skips this call.
				setResult(Activity.RESULT_OK,returnIntent);

				
				finish();
			}
		});
		
		
		//Set button click reset
		btnReset.setOnClickListener(new View.OnClickListener() {
			// Restores defaults into both the fields and the widgets but does not finish the
			// screen. Nothing is returned until OK is pressed.
			public void onClick(View v) {
				hideMyKeyboard();

				// Each default matches an entry of the times table in setNumPicker: 28800 is index
				// 14, 21600 is 12, 14400 is 9, 10800 is 7, 7200 is 5 and 5400 is 4.
				orbs[0] = 28800;
				orbs[1] = 21600;
				orbs[2] = 14400;
				orbs[3] = 7200;
				orbs[4] = 14400;
				orbs[5] = 10800;
				orbs[6] = 7200;
				orbs[7] = 5400;
				
				chkMidOrb = 1;
				checkMidOrb.setChecked(true);
				
				chkTrueNode = 0;
				checkTruenode.setChecked(true);

				chkSunCenterType = 1;
				checkSunCenterType.setChecked(true);

				chkChangeDay = 0;
				checkChangeDay.setChecked(false);
				
				ayanamtype = 0;
				checkAyanamType[ayanamtype].setChecked(true);

				chkKaneRahu = 0;
				checkKaneRahu.setChecked(false);
				
				chkTriyang = 0;
				checkTriyang.setChecked(false);
				
				// The reset default here is 1, while a missing chkLukKane extra in onCreate gives
				// 0.
				chkLukKane = 1;
				checkLukKane.setChecked(true);
				
				chkShaker = 1;
				checkShaker.setChecked(true);
				
				chkSleepMode = 0;
				checkSleep.setChecked(false);
				
				cutLocalTime= 0;
				checkLocalTime.setChecked(false);
				
				showStarRadix = "1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1";
				showStarTr = "1,0,1,1,1,1,1,1,1,1,1,1,1,1,0,1";
				
				setShowStar(0, showStarRadix);
				setShowStar(1, showStarTr);
				
				// showStar was just re-parsed from the default strings, so the boxes show those
				// defaults.
				for (int i=1;i<15;i++) {
					if (showStar[i][0]==1) checkRadix[i].setChecked(true);
					else checkRadix[i].setChecked(false);
					if (showStar[i][1]==1) checkTransit[i].setChecked(true);
					else checkTransit[i].setChecked(false);
				}
				
				//Uncheck the select-all boxes
				checkRadix[0].setChecked(false);
				checkTransit[0].setChecked(false);
				
			    // Re-running setNumPicker moves each picker to the position that matches the reset
			    // orbs values and installs fresh listeners.
			    setNumPicker();
			}
		});
	}
	
	 /**
	  * Sets up each picker as a 17-step list of text labels and selects the step whose time equals
	  * the current orb. Each picker's listener writes the chosen time back into orbs.
	  */
	 private void setNumPicker(){
		 
		String[] nums = { "0:00", "0:30", "0:45", "1:00", "1:30",
				"2:00", "2:30", "3:00", "3:30", "4:00", "4:30", "5:00", "6:00",
				"7:00", "8:00", "9:00", "10:00" };
	
		// Times paired by index with the labels in nums; for example, index 5 is "2:00" and 7200.
		// Choosing the first step stores 2, not 0.
		int[] times = { 2, 1800, 2700, 3600, 5400, 7200, 9000, 10800, 12600,
				14400, 16200, 18000, 21600, 25200, 28800, 32400, 36000 };
		
		// Fallback positions, used only when an orb value is not found in times. For example,
		// orbs[0] would fall back to index 14, which is 28800.
		int  pos[] = { 14, 12, 9, 5, 9, 5, 4, 4 };
		
        for (int i=0;i<8;i++) {
        	for (int j=0;j<17;j++) {       		
        		// The match must be exact; a value between two entries keeps its fallback
        		// position.
        		if (orbs[i]==times[j]){
        			pos[i]=j;
        			break;
        		}
        	}
        	numOrbs[i].setMaxValue(times.length - 1);
    		numOrbs[i].setMinValue(0);
    		numOrbs[i].setValue(pos[i]);
    		// The picker shows the nums labels in place of the 0 to 16 index values.
    		numOrbs[i].setDisplayedValues(nums);
    		numOrbs[i].setWrapSelectorWheel(false);
    		numOrbs[i].setOnLongPressUpdateInterval(100);
    		
    		final int index = i;
    		numOrbs[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				  @Override
				  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						 // Stores the time for the chosen step, not the step index. For example,
						 // moving to step 12 stores 21600.
						 orbs[index] = times[newVal];				 
				  }
    	    });
        }
	 }
	 
	 /**
	  * Rebuilds both strings in the same 16-entry format that setShowStar parses. Entry 0 comes
	  * from showStar, entries 1 to 14 come from the boxes, and entry 15 is fixed. The showStar
	  * array itself is not updated.
	  */
	 private void saveShowStar(){
		 	showStarRadix = String.valueOf(showStar[0][0]);
			showStarTr = String.valueOf(showStar[0][1]);
			
			for (int i=1;i<15;i++) {
				if (checkRadix[i].isChecked()) showStarRadix += ",1";
				else showStarRadix += ",0";
				if (checkTransit[i].isChecked()) showStarTr += ",1";
				else showStarTr += ",0";
			}
			//Always add 1 for the last entry
			showStarRadix += ",1";
			// As a result, entry 15 is returned as 1 even if the incoming string had 0 there.
			showStarTr += ",1";
			
			String txtProof = editWaterProof.getText().toString().trim();
			// The text is trimmed and then cut to its first 15 chars. For example, a 20-char entry
			// keeps chars 0 to 14.
			if (txtProof.length()>15)
				txtWaterProof = txtProof.substring(0, 15);
			else
				txtWaterProof = txtProof;
	}
	
	/**
	 * Parses a comma list into column x of showStar. A non-integer entry throws
	 * NumberFormatException, and more than 16 entries would overrun the 16 rows.
	 */
	private void setShowStar(int x, String listShow){
		String[] str = listShow.split(",");
		for (int i=0;i<str.length;i++) {
			showStar[i][x] = Integer.parseInt(str[i]);
		}
	}
	
	/**
	 * Formats an arc-second value (3600 per degree) as degrees and minutes, plus seconds for type
	 * 4. Types other than 4, 5, 6, 7 and 9 give an empty string.
	 */
	private String sp2Zodiac(int a, int zodiacType) {
        
        int sign,degrees,minutes,seconds,arc;
        
        arc = a;
        // Only one full turn of 1296000 is subtracted, so input below two turns ends up under 360
        // degrees.
        if (a >= (3600*360)) arc = a - (3600*360);
        sign = arc /(3600*30);
        degrees = arc / 3600;
        // For negative input Java's remainder is negative, so abs keeps minutes and seconds
        // positive. For example, -5400 gives degrees -1 and minutes 30.
        minutes = abs((arc % 3600)/60);
        seconds = abs((arc % 3600) % 60);
        String txt = "";
        
        switch(zodiacType){
        case 4:
        	txt = String.format("%d:%02d:%02d", degrees,minutes,seconds);
        	break;
        case 5:                                // for display in long/lat
        	// Degrees are padded to width 3 so that the columns line up.
        	txt = String.format("%3d:%02d", degrees,minutes);
            break;
        case 6:   
            // The sign is tested on a, not on degrees, so -1800 shows as "-0:30" even though
            // degrees is 0. Positive values get a leading space to match the width.
            if (a < 0) txt = String.format("-%d:%02d", abs(degrees),minutes);
            else txt = String.format(" %d:%02d",degrees,minutes);
            break;
        case 7:
        	txt = String.format("%d:%02d",degrees,minutes);
            break;
        case 9:     // for display Dasa
        	// The sign is dropped: -5400 shows as "1:30".
        	txt = String.format("%d:%02d",abs(degrees),minutes);
            break;
        default:
        	txt =  "";
        }  
        
        return txt; 
    }
	 
	 
	/**
	 * Does nothing when no view has focus, because the window token is taken from the focused
	 * view.
	 */
	private void hideMyKeyboard(){
        View view = getCurrentFocus();
        if(view != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

	/**
	 * Forces portrait only when another orientation is requested, so the request is not repeated
	 * when portrait is already set.
	 */
	protected void setOrientation() {

		if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ana, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Any item other than action_back is passed to the default handling. action_back finishes
		// without calling setResult, so the edits are not returned.
		if (id != R.id.action_back) {
			return super.onOptionsItemSelected(item);
		}
		hideMyKeyboard();
		finish();
		return true;
	}
}
