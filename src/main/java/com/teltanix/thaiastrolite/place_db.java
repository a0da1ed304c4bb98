/*
 * Lets the user pick a birthplace and hands it back to the calling activity as a result. The place
 * comes either from the local SQLite table atlas or from the Android Geocoder. Atlas rows are
 * listed by country spinner, state spinner or a city-name search, and tapping one returns that
 * row's stored coordinates, timezone and id at once. The Geocoder path works in steps: geoSearh
 * fills the per-hit arrays and lvGeo, a tap sets gdx and the preview text, and btOK then packs the
 * chosen hit. A second Geocoder path goes through lvTimezone and geoSuperSearh. The shared arrData
 * field must be filled by the query that built whichever list is tapped, because list positions
 * are read back through it.
 */
package com.teltanix.thaiastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class place_db extends AppCompatActivity {


    /**
     * Parallel to the rows of the list last filled: atlas _id strings after queryData, or timezone
     * minutes after queryTimezone. The click handlers index it by list position.
     */
    String[] arrData;
    /**
     * Builder for arrData, cleared before each fill so that results never accumulate across
     * queries.
     */
    ArrayList<String> arrMP = new ArrayList<String>();

    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    Cursor mCursor;



    EditText editTextSearch;
    ListView lvPlaceData,lvTimezone,lvGeo;
    ImageButton ibtSearch;
    Button btOK,btClose,btSearch;
    Spinner mSpinner,sSpinner;
    private ArrayAdapter<String> idAdapter;

    /**
     * Set in onCreate from the package name and read only by deleteDb.
     */
    private static String DB_PATH ;

    /**
     * Timezone in minutes for the geoSuperSearh path. 9 means no data and 99 means several
     * candidates; btOK maps both to 999 in the returned array and to a blank tz string.
     */
    int tmpTZ=9;
    String strTZ=" ";
    /**
     * Atlas _id of the tapped row, concatenated straight into the lookup query.
     */
    String lid="";
    /**
     * Names from the single geoSuperSearh hit: slot 0 is the feature name, slot 1 the country name
     * and slot 2 the country code. The last two slots are never written here.
     */
    String[] addr = {"","","","",""};
    /**
     * Indexed [field][hit] for up to 8 Geocoder hits: row 0 is the feature name, row 1 the country
     * name and row 2 the country code.
     */
    String[][] geoAddr=new String[3][8];
    String[] geoString=new String[8];
    String[] geoName=new String[8];

    /**
     * gdx is the selected Geocoder hit; countgdx is how many hits the last geoSearh stored.
     */
    int gdx=0;
    int countgdx=0;
    /**
     * Indexed [component][hit]. Rows 0–5 follow the getArrLocation layout and row 6 holds the
     * timezone marker, which geoSearh always sets to 99.
     */
    int[][] geoLocation=new int[7][8];

    String tmpGeoSearch="";
    /**
     * 0 makes btOK use the tapped geoSearh hit; 1 makes it use the geoSuperSearh result in
     * tmpLocation, tmpTZ and addr.
     */
    int geoType=0;
    LinearLayout lvLocation ;
    TextView tvLocation,tvCity;
    Double xlatitude=0.0,xlongitude=0.0;
    /**
     * Layout: longitude degrees, longitude minutes, E/W flag, latitude degrees, latitude minutes,
     * N/S flag.
     */
    int[] tmpLocation=new int[6];
    /**
     * Indexed by the 0/1 hemisphere flags in tmpLocation slots 2 and 5.
     */
    String[]  EW={"E","W"};
    String[]  NS={"N","S"};

    /**
     * Slot 0 is the latitude text and slot 1 the longitude text, both from getTextLocation.
     */
    String[] txtLatLong =new String[2];
    String defaultContry="ไทย";




    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);





        // Permitting everything lets the database reads and Geocoder lookups below run directly on
        // the main thread without StrictMode flagging them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.place_db);

        setOrientation();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
//-------- Database
        DB_PATH = "data/data/" + getApplicationContext().getPackageName() + "/databases";


//--------- Java code to Activity
        Intent intent = getIntent();
        intent.getExtras();
        // The caller's previous search text, shown again in the search box and returned in every
        // result.
        tmpGeoSearch = intent.getStringExtra("tmpGeoSearch");
        if (intent.getStringExtra("defaultContry") != null) defaultContry = intent.getStringExtra("defaultContry");

        //---- sleep mode
        int chkSleepMode=intent.getIntExtra("chkSleepMode",0);
        // An extra of 1 keeps the screen on while this picker is open; any other value, or a
        // missing extra, leaves the default.
        if (chkSleepMode==1)  {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



//---------- การ set   widget

        lvLocation =  (LinearLayout) findViewById(R.id.lvLocation);
        tvLocation=(TextView)findViewById(R.id.tvLocation);

        btOK=(Button)findViewById(R.id.btOK);
        btClose=(Button)findViewById(R.id.btClose);

        btSearch=(Button)findViewById(R.id.btSearch);
        lvTimezone=(ListView)findViewById(R.id.lvTimezone);
        lvPlaceData=(ListView)findViewById(R.id.lvPlaceData);
        lvGeo=(ListView)findViewById(R.id.lvGeo);

        mSpinner=(Spinner)findViewById(R.id.mSpinner);
        sSpinner=(Spinner)findViewById(R.id.sSpinner);

        ibtSearch =(ImageButton) findViewById(R.id.ibtSearch);
        editTextSearch =(EditText) findViewById(R.id.editTextSearch);
        tvCity =(TextView) findViewById(R.id.tvCity);

        // The database is opened before the spinners are filled, because both spinner methods
        // query it.
        mHelper = new MyDbHelper(this);
        mDb = mHelper.getWritableDatabase();

        if (tmpGeoSearch!=null && !tmpGeoSearch.equals("")){
            editTextSearch.setText(tmpGeoSearch);
        }


        // Setting these adapters makes each spinner report its initial selection to the listeners
        // that bindWidget attaches next, which then runs queryData with the placeholder text.
        spinnerCountry();
        spinnerState();

        bindWidget();
        hideMyKeyboard();
    }//onCreat

//----------------- BLIN WITGET

    private void bindWidget() {


        // Tapping the city label only clears the search box.
        tvCity.setOnClickListener(new AdapterView.OnClickListener() {

            @Override
            public void onClick(View view) {
                editTextSearch.setText("");
            }

        });


        // Geocoder search: fills lvGeo with up to 8 hits, and nothing is chosen until a hit is
        // tapped or only one came back.
        btSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                geoSearh();
                hideMyKeyboard();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Accepted when a preview text exists (set by an lvGeo tap or by geoSuperSearh) or
                // when geoSearh found exactly one hit; in that case gdx is still 0, so that hit is
                // used.
                if (!tvLocation.getText().toString().equals("") || countgdx==1) {

                    String nm="";
                    int[] tmpLocation1=new int[8];
                    // Slot 6 gets 999 whenever the timezone is a marker, and slot 7, which holds
                    // an atlas _id on the atlas path, is 0 because Geocoder places have no row.
                    if (geoType==0) {
                        tmpLocation1[0] = geoLocation[0][gdx];
                        tmpLocation1[1] = geoLocation[1][gdx];
                        tmpLocation1[2] = geoLocation[2][gdx];
                        tmpLocation1[3] = geoLocation[3][gdx];
                        tmpLocation1[4] = geoLocation[4][gdx];
                        tmpLocation1[5] = geoLocation[5][gdx];
                        // Hits from geoSearh always carry 99 here, so this branch normally yields
                        // 999.
                        if (geoLocation[6][gdx] == 99 || geoLocation[6][gdx] == 9) {
                            tmpLocation1[6] = 999;
                        }else{
                            tmpLocation1[6] = geoLocation[6][gdx];
                        }
                        tmpLocation1[7] = 0;
                        // The location text is the tapped hit's, as are its numbers above.
                        txtLatLong = getTextLocation((geoLocation[0][gdx] + geoLocation[1][gdx] / 60.0) * (geoLocation[2][gdx] == 1 ? -1 : 1),
                                (geoLocation[3][gdx] + geoLocation[4][gdx] / 60.0) * (geoLocation[5][gdx] == 1 ? -1 : 1));
                        nm=geoAddr[0][gdx];
                        // The name is the feature name, then the country name if it is non-empty
                        // and different; otherwise the country code. For example, feature "Chiang
                        // Mai" with country "Thailand" gives "Chiang Mai-Thailand".
                        if (geoAddr[1][gdx]!=null && !geoAddr[1][gdx].equals("") && !geoAddr[1][gdx].equals(geoAddr[0][gdx])){
                            nm+="-"+geoAddr[1][gdx];
                        }else if (geoAddr[2][gdx]!=null && !geoAddr[2][gdx].equals("") ){
                            nm+="-"+geoAddr[2][gdx];
                        }
                        } else {

                        // geoType 1: the location comes from the last geoSuperSearh call, and the
                        // txtLatLong it produced is reused as is.
                        tmpLocation1[0] = tmpLocation[0];
                        tmpLocation1[1] = tmpLocation[1];
                        tmpLocation1[2] = tmpLocation[2];
                        tmpLocation1[3] = tmpLocation[3];
                        tmpLocation1[4] = tmpLocation[4];
                        tmpLocation1[5] = tmpLocation[5];
                        if (tmpTZ == 99 || tmpTZ==9) {
                            tmpLocation1[6] = 999;
                        }else{
                            tmpLocation1[6] = tmpTZ;
                        }
                        tmpLocation1[7] = 0;
                        nm=addr[0];
                        if (addr[1]!=null && !addr[1].equals("")  && !addr[1].equals(addr[0])){
                            nm+="-"+addr[1];
                        }else if (addr[2]!=null && !addr[2].equals("") ){
                            nm+="-"+addr[2];
                        }
                    }

                    // Same extras as the atlas path, except that rid is the string "0" here while
                    // the atlas path puts an int.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("tmpGeoSearch", tmpGeoSearch);
                    intent.putExtra("rid", "0");
                    intent.putExtra("nm", nm);
                    intent.putExtra("longlat", txtLatLong[1]+" "+txtLatLong[0]);
                    // This tests the field tmpTZ, so after geoSearh (which sets it to 99) the tz
                    // extra is a single space.
                    if (tmpTZ == 99 || tmpTZ==9) {
                        intent.putExtra("tz", " ");
                    }else{
                        intent.putExtra("tz", strTZ);
                    }

                    // An empty country is returned because a Geocoder place does not pick an atlas
                    // country.
                    intent.putExtra("defaultContry", "");
                    bundle.putIntArray("tmpLocation", tmpLocation1);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();     // จบการกำราทำงาน

                }
            }
        });


        btClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the preview panel without clearing the selection state held in gdx,
                // geoType or the arrays.
                lvLocation.setVisibility(View.INVISIBLE);
            }
        });



        ibtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideMyKeyboard();
                String tmpKw=editTextSearch.getText().toString();
                int mStep=1;
                // Single-character searches are ignored; the keyword is remembered only once it is
                // actually queried.
                if (tmpKw.length() >= 2) {
                    tmpGeoSearch=tmpKw;
                    queryData(5,mStep,tmpKw);
                }
                lvLocation.setVisibility(View.INVISIBLE);
            }
        });


        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {

                String filterTxt = (String) parent.getItemAtPosition(position);
                // Only names longer than two characters replace the remembered default country.
                if (filterTxt.length() > 2) {
                    defaultContry = filterTxt;
                }

                int mStep = 1;
                // Lists the atlas rows of the chosen country, sorted by city.
                queryData(3, mStep, filterTxt);
                hideMyKeyboard();
                lvLocation.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        sSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {

                String filterTxt = (String) parent.getItemAtPosition(position);
                int mStep=1;
                // Lists the atlas rows of the chosen state, sorted by city.
                queryData(4,mStep,filterTxt);
                hideMyKeyboard();
                lvLocation.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        lvPlaceData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                // Maps the list position to the atlas _id through the parallel array built by
                // queryData.
                lid = arrData[position];

                // The database may have been closed by onPause, so it is reopened before querying.
                if(!mDb.isOpen()){
                    mDb = mHelper.getReadableDatabase();
                }
                mCursor = mDb.rawQuery("SELECT * FROM atlas WHERE _id="+lid,null);
                mCursor.moveToFirst();

                String state=mCursor.getString(mCursor.getColumnIndex("state"));
                defaultContry=mCursor.getString(mCursor.getColumnIndex("country"));

                // Builds "city-state:country", or "city-country" when state is null. The country
                // read here also replaces defaultContry, which is returned.
                String sState="";
                if (state==null) {
                    sState+="-"+defaultContry;
                }else{
                    sState+="-"+state+":" +defaultContry;
                }
                String city=mCursor.getString(mCursor.getColumnIndex("city"));
                city+=sState;
                int                 _id=mCursor.getInt(mCursor.getColumnIndex("_id"));
                String      longlat=mCursor.getString(mCursor.getColumnIndex("longlat"));
                int                 tz=mCursor.getInt(mCursor.getColumnIndex("tz"));
                // tz is in minutes. 420 gives "GMT 7:00"; -210 gives hr -3 and mn -30, shown as
                // "GMT -3:30". This strTZ is a local variable that shadows the field.
                int hr=tz/60;
                int mn=tz%60;
                mn=Math.abs(mn);
                String strTZ= String.format("GMT %d:%02d", hr,mn ) ;
                // Eight ints: the six getArrLocation slots, then tz minutes and the row _id. This
                // local array shadows the tmpLocation field.
                int[] tmpLocation = {mCursor.getInt(mCursor.getColumnIndex("longi")),
                        mCursor.getInt(mCursor.getColumnIndex("longmin")),
                        mCursor.getInt(mCursor.getColumnIndex("ew")),
                        mCursor.getInt(mCursor.getColumnIndex("lati")),
                        mCursor.getInt(mCursor.getColumnIndex("latmin")),
                        mCursor.getInt(mCursor.getColumnIndex("ns")),
                        tz,
                        _id};

                mCursor.close();


                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("tmpGeoSearch", tmpGeoSearch);
                intent.putExtra("rid", _id);
                intent.putExtra("nm", city);
                intent.putExtra("longlat", longlat);
                intent.putExtra("tz", strTZ);
                intent.putExtra("defaultContry", defaultContry);
                bundle.putIntArray("tmpLocation", tmpLocation);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();     // จบการกำราทำงาน

            }

        });

        lvTimezone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                // Marks the result as coming from geoSuperSearh, so btOK reads tmpLocation and
                // tmpTZ.
                geoType=1;

                String  tmpDataTZ = arrData[position];
                // arrData holds tz minute strings at this point only if queryTimezone filled it
                // when it showed this list.
                int tmpDataTZi=Integer.parseInt(tmpDataTZ);
                geoSuperSearh(tmpDataTZi);

            }
        });

        lvGeo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                // Selecting a hit only records its index and shows its text; returning happens on
                // btOK.
                geoType=0;

                gdx= position;
                tvLocation.setText(geoString[gdx]);

            }
        });


    }


//--------------End Button Click

//-------    Query data


    private void queryData(int mStage,int jcolor,String tmpKw) {

        // Apostrophes are stripped because the keyword is concatenated inside single-quoted SQL
        // literals. mStage picks the query and jcolor indexes the text colour table; stages 3, 4
        // and 5 are the ones used by the listeners.
        tmpKw=tmpKw.replace("'","");

        // onPause closes the database, so each query method reopens it first.
        if(!mDb.isOpen()){
            mDb = mHelper.getReadableDatabase();
        }
        switch (mStage) {
            case 0:
                mCursor = mDb.rawQuery("SELECT * FROM atlas" ,null);
                break;
            case 1: //all
                mCursor = mDb.rawQuery("SELECT * FROM atlas ORDER BY city" ,null);
                break;
            case 2: //country
                mCursor = mDb.rawQuery("SELECT * FROM atlas ORDER BY country" ,null);
                break;
            case 3:
                mCursor = mDb.rawQuery("SELECT * FROM atlas WHERE country ='" +tmpKw+"'  ORDER BY city" ,null);
                break;
            case 4:
                    mCursor = mDb.rawQuery("SELECT * FROM atlas WHERE state ='" + tmpKw + "'  ORDER BY city", null);
                break;

            case 5:
                mCursor = mDb.rawQuery("SELECT * FROM atlas WHERE city LIKE '%"+tmpKw+"%'  ORDER BY city" ,null);

                break;

        }
        // Two lists are built in step: arrData holds the display lines and arrMP the matching _id
        // values.
        arrMP.clear(); //เคลียร์ข้อมูลทั้งหมก่อน เพื่อป้องก้น การ query ซ้ำ
        ArrayList<String> arrData = new ArrayList<String>();

         // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
         // and the list is emptied.
         mCursor.moveToFirst();

        while (!mCursor.isAfterLast()) {
            String state=mCursor.getString(mCursor.getColumnIndex("state"));
            String sState="";
            if (state==null) {
                sState+= ", "+mCursor.getString(mCursor.getColumnIndex("country"));
            }else{
                sState+= ", "+state+"-" +mCursor.getString(mCursor.getColumnIndex("country"));
            }
            // Line format "City , State-Country" or "City , Country", then longlat and the tz in
            // hours. For example, 420 minutes shows "GMT 7.0".
            String  ORxlongit=mCursor.getString(mCursor.getColumnIndex("city"))+" "+sState+"\n"+mCursor.getString(mCursor.getColumnIndex("longlat"))+"   GMT " +String.valueOf( mCursor.getInt(mCursor.getColumnIndex("tz"))/60.0);
            arrData.add(ORxlongit);
            arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            mCursor.moveToNext();
        }

        mCursor.close();

        // The local arrData of display lines shadows this field, so the field gets the _id list
        // through this.
        this.arrData = arrMP.toArray(new String[arrMP.size()]);


        // Every caller passes jcolor 1, which selects DKGRAY; index 2 is green and index 3 is red.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.mytextview, arrData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.text1);

                //-- ไว้ใส่คำสั่ง สลับสี
                int[] mColor = new int[]{
                        Color.DKGRAY,
                        Color.DKGRAY,
                        Color.rgb(23,131,37),
                        Color.rgb(213,81,83)
                };
                tv.setTextColor(mColor[jcolor]);
                return view;

            }
        };
        lvPlaceData.setAdapter(adp);

    }




    //    -------    spinner


    private void spinnerCountry(){


        if(!mDb.isOpen()){
            mDb = mHelper.getReadableDatabase();
        }
        // The spinner list is the placeholder, then the default country, then every distinct
        // country. The default can therefore appear twice.
        mCursor = mDb.rawQuery("SELECT DISTINCT (country) FROM atlas ORDER BY country"  ,null);
        ArrayList<String> listSpinnerData = new ArrayList<String>();
        String filterTxt = "";

        mCursor.moveToFirst();

        // Position 0 is this placeholder, so the initial selection event queries a country name
        // that matches no row.
        filterTxt = "------------------------";
        listSpinnerData.add(filterTxt);

        filterTxt = defaultContry;
        listSpinnerData.add(filterTxt);

        while (!mCursor.isAfterLast()) {
            filterTxt=mCursor.getString(mCursor.getColumnIndex("country"));
            listSpinnerData.add(filterTxt);
            mCursor.moveToNext();
        }
        mCursor.close();

        idAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, listSpinnerData);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        mSpinner.setAdapter(idAdapter);
    }


    private void spinnerState(){


        if(!mDb.isOpen()){
            mDb = mHelper.getReadableDatabase();
        }
        // Null states are excluded, so the list has the "----" placeholder followed by the named
        // states only.
        mCursor = mDb.rawQuery("SELECT DISTINCT (state) FROM atlas WHERE state IS NOT NULL ORDER BY state"  ,null);
        ArrayList<String> listSpinnerData = new ArrayList<String>();
        String filterTxt = "";

        mCursor.moveToFirst();

        filterTxt = "----";
        listSpinnerData.add(filterTxt);

        while (!mCursor.isAfterLast()) {
            filterTxt=mCursor.getString(mCursor.getColumnIndex("state"));
            listSpinnerData.add(filterTxt);
            mCursor.moveToNext();
        }
        mCursor.close();

        idAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, listSpinnerData);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
        sSpinner.setAdapter(idAdapter);

    }


    @Override
    public void onPause() {
        super.onPause();


        // The database is closed and the activity finished whenever it leaves the foreground.
        // Leaving without a pick gives the caller no RESULT_OK.
        mHelper.close();
        mDb.close();
        finish();
    }
    
    
    public void deleteDb() {

        // Deletes the file UranianData in the app's databases folder if it exists.
        final String path = DB_PATH + "/" + "UranianData";
        File file = new File(path);
        if (file.exists())
            file.delete();

    }




//---ปิดหน้าจอ Landscape

    protected void setOrientation() {
        // Forces portrait only when another orientation is requested, which avoids a needless
        // orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * Hide Screen Keyboard
	 */
    private void hideMyKeyboard() {
        // When nothing has focus there is no window token to hide against, so nothing is done.
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(
                    INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

//----ใส่ Action Bar ------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideMyKeyboard();
        int id = item.getItemId();
        // The back action finishes without setting a result.
        if (id == R.id.action_back) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


//--------  Search Geo------

    private int[] getArrLocation(double longit, double lati) {

        //    longit -180 to 180 , lati -90 to 90
        int[] tmpLocation = {0, 0, 0, 0, 0, 0};
        // Splits decimal degrees into degrees, whole minutes and a hemisphere flag. The fraction
        // times 60 is truncated, not rounded. For example, 100.5 gives 100, 30, flag 0, and
        // -33.8688 gives flag 1, then 33 and 52 after abs.
        tmpLocation[2] = (longit >= 0.00) ? 0 : 1; //EW
        // A tiny positive offset is added before truncating; it does not change the hemisphere
        // flag, which is taken first.
        longit = longit + 1.3888888888888889e-08;
        tmpLocation[0] = (int) longit;
        tmpLocation[0] = Math.abs(tmpLocation[0]);
        tmpLocation[1] = (int) ((longit - (int) longit) * 60);
        tmpLocation[1] = Math.abs(tmpLocation[1]);

        tmpLocation[5] = (lati >= 0.00) ? 0 : 1;  //NS
        lati = lati + 1.3888888888888889e-08;
        tmpLocation[3] = (int) lati;
        tmpLocation[3] = Math.abs(tmpLocation[3]);
        tmpLocation[4] = (int) ((lati - (int) lati) * 60);
        tmpLocation[4] = Math.abs(tmpLocation[4]);

        return tmpLocation;

    }

    /**
     * Same split as getArrLocation, formatted as degrees, hemisphere letter and two-digit minutes.
     * For example, longitude 100.5 and latitude 13.75 give "100E30" and "13N45".
     */
    private String[] getTextLocation(double longit, double lati) {

        //    longit -180 to 180 , lati -90 to 90
        int[] tmpLocation = {0, 0, 0, 0, 0, 0};
        String[] txtLatLong=new String[2];

        tmpLocation[2] = (longit >= 0.00) ? 0 : 1; //EW
        longit = longit + 1.3888888888888889e-08;
        tmpLocation[0] = (int) longit;
        tmpLocation[0] = Math.abs(tmpLocation[0]);
        tmpLocation[1] = (int) ((longit - (int) longit) * 60);
        tmpLocation[1] = Math.abs(tmpLocation[1]);

        tmpLocation[5] = (lati >= 0.00) ? 0 : 1;  //NS
        lati = lati + 1.3888888888888889e-08;
        tmpLocation[3] = (int) lati;
        tmpLocation[3] = Math.abs(tmpLocation[3]);
        tmpLocation[4] = (int) ((lati - (int) lati) * 60);
        tmpLocation[4] = Math.abs(tmpLocation[4]);

        txtLatLong[0]= String.format("%d%s%02d",tmpLocation[3],NS[tmpLocation[5]],tmpLocation[4]);
        txtLatLong[1]= String.format("%d%s%02d",tmpLocation[0],EW[tmpLocation[2]],tmpLocation[1]);


        return txtLatLong;

    }

    /**
     * Widens the search until some atlas row shares the hemispheres: exact degrees gives 0, then
     * ±2° longitude with ±2° latitude gives 1, then ±3° latitude gives 2. Otherwise it returns 3
     * without checking. For example, for 100E, 13N the boxes are longi 98–102 with lati 11–15,
     * then 10–16, then 8–18.
     */
    private int queryTimezoneCount(int tmpLocation[]) {
        int q = 0;


        if(!mDb.isOpen()){
            mDb = mHelper.getReadableDatabase();
        }

        // Only whole degrees and hemisphere flags are compared; minutes are ignored.
        mCursor =mDb.rawQuery(
                "SELECT DISTINCT(tz) FROM atlas WHERE longi=" + tmpLocation[0] + " AND ew=" + tmpLocation[2] + " AND lati=" + tmpLocation[3] + " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                null);

        mCursor.moveToFirst();

        // Rows are counted by stepping the cursor. t is not reset between tiers, which is harmless
        // because it is still 0 when a wider tier runs.
        int t = 0;
        while (!mCursor.isAfterLast()) {
            mCursor.moveToNext();
            t++;
        }

        if (t > 0) {
            q = 0;
        } else {
            mCursor = mDb.rawQuery(
                    "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-2)+" and "+String.valueOf(tmpLocation[3]+2)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                    null);

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mCursor.moveToNext();
                t++;
            }
            if (t > 0) {
                q = 1;
            } else {
                mCursor = mDb.rawQuery(
                        "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-3)+" and "+String.valueOf(tmpLocation[3]+3)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                        null);

                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    mCursor.moveToNext();
                    t++;
                }
                if (t > 0) {
                    q = 2;
                } else {
                    mCursor = mDb.rawQuery(
                            "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-5)+" and "+String.valueOf(tmpLocation[3]+5)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                            null);

                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        mCursor.moveToNext();
                    }
                    // The widest tier is chosen without counting, so queryTimezone may still find
                    // no rows there.
                    q = 3;
                }
            }
        }
        return q;
    }


    private int queryTimezone(int tmpLocation[]) {

        // queryTimezone re-runs the same tier query that queryTimezoneCount chose, this time to
        // read the tz values.
        int q=queryTimezoneCount(  tmpLocation);


        if(!mDb.isOpen()){
            mDb = mHelper.getReadableDatabase();
        }

        // Return value: 9 if no timezone was found, the tz in minutes if exactly one was found, or
        // 99 if several are shown in lvTimezone for the user to pick.
        if (q==0){
            mCursor =mDb.rawQuery(
                    "SELECT DISTINCT(tz) FROM atlas WHERE longi=" + tmpLocation[0] + " AND ew=" + tmpLocation[2] + " AND lati=" + tmpLocation[3] + " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                    null);
        } else if (q==1){
            mCursor = mDb.rawQuery(
                    "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-2)+" and "+String.valueOf(tmpLocation[3]+2)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                    null);
        } else if (q==2){
            mCursor = mDb.rawQuery(
                    "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-3)+" and "+String.valueOf(tmpLocation[3]+3)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                    null);
        } else {
            mCursor = mDb.rawQuery(
                    "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  " +String.valueOf(tmpLocation[0]-2)+" and "+String.valueOf(tmpLocation[0]+2)+" AND ew=" + tmpLocation[2] + " AND lati BETWEEN  " +String.valueOf(tmpLocation[3]-5)+" and "+String.valueOf(tmpLocation[3]+5)+ " AND ns=" + tmpLocation[5] + " ORDER BY tz",
                    null);
        }



        // arrMP collects the tz minute strings that lvTimezone's click handler later parses by
        // position.
        arrMP.clear(); //เคลียร์ข้อมูลทั้งหมก่อน เพื่อป้องก้น การ query ซ้ำ
        ArrayList<String> arrData = new ArrayList<String>();

        mCursor.moveToFirst();

        String m;
        int t = 0;
        while (!mCursor.isAfterLast()) {

            // Display line "TZ = hours = minutes Min.". For example, 420 gives "TZ = 7.0 = 420
            // Min.".
            m = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz")) / 60.0);
            m += " = " + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz")));
            arrData.add("TZ = " + m + " Min.");
            arrMP.add(String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))));

            mCursor.moveToNext();
            t++;
        }

        mCursor.close();
        // With no rows the list stays hidden and the 9 "no data" marker is returned.
        if (t == 0) {
            lvTimezone.setVisibility(View.INVISIBLE);
            q= 9;
        }else if(t == 1) {
            // With exactly one tz no choice is needed, so its minutes are returned directly and
            // the list stays hidden.
            lvTimezone.setVisibility(View.INVISIBLE);
//              เนื่องจาก ถ้ามีข้อมูลเดียว จะไม่คื  ArrayAdapter
            this.arrData = arrMP.toArray(new String[arrMP.size()]);
            q = Integer.parseInt(this.arrData[0]);
        } else {
            // With several tz values the list is shown and 99 tells the caller to wait for a tap,
            // which goes through geoSuperSearh.
            lvTimezone.setVisibility(View.VISIBLE);
            this.arrData = arrMP.toArray(new String[arrMP.size()]);

          ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.mytextview, arrData) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(R.id.text1);
                    tv.setTextColor(Color.DKGRAY);
                    return view;
                }
            };
            lvTimezone.setAdapter(adp);

            q=99;

        }
        return q;
    }




    private void geoSearh() {

        // Local display list; geoString keeps the same lines so that an lvGeo tap can show them in
        // tvLocation.
        ArrayList<String> arrData = new ArrayList<String>();
        tvLocation.setText("");
        tmpGeoSearch="";

        EditText et = (EditText) findViewById(R.id.editTextSearch);
        if ( et.getText().length() == 0 ) {
            Toast.makeText(this, "Please enter Location Name", Toast.LENGTH_SHORT ).show();
        }else {
            String locationString = et.getText().toString();
            if (locationString != null || !locationString.equals("")) {

                tmpGeoSearch= locationString;
                String outputStr = "";
                // The English locale makes the feature and country names come back in English.
                Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
                List<Address> listAddresses = null;
                try {
                    // At most 8 results are requested, matching the 8 columns of geoAddr,
                    // geoLocation and geoString. On IOException the list stays null and the "No
                    // Data" toast is shown.
                    listAddresses = geocoder.getFromLocationName(locationString, 8);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Hits from a previous search are not cleared; only the first listAddresses.size()
                // columns are overwritten, and countgdx tells how many are current.
                if (listAddresses != null && listAddresses.size() != 0) {

                    // Resetting gdx makes an unconfirmed single hit the one btOK uses.
                    countgdx=0;
                    gdx=0;
                    int i=0;
                    while (i < listAddresses.size()) {

                        Address addr = listAddresses.get(i);
                        xlatitude = addr.getLatitude();
                        xlongitude = addr.getLongitude();
                        // The Address getters may return null; later checks skip null or empty
                        // country names and codes.
                        geoAddr[0][i] = addr.getFeatureName();
                        geoAddr[1][i] = addr.getCountryName();
                        geoAddr[2][i] = addr.getCountryCode();

                        tmpLocation = getArrLocation(xlongitude, xlatitude);
                        txtLatLong = getTextLocation(xlongitude, xlatitude);

                        lvLocation.setVisibility(View.VISIBLE);

                        // Each hit is stored with timezone marker 99 because no timezone lookup is
                        // done here. The field tmpTZ also becomes 99, which blanks the tz extra in
                        // btOK.
                        tmpTZ = 99;
                        geoLocation[6][i] = tmpTZ;
                        // Copies the six location components of this hit into column i.
                        for (int c = 0; c <= 5; c++) {
                            geoLocation[c][i] = tmpLocation[c];
                        }

                        // Text is "Feature, Country, CC", then a newline and "100E30  13N45" style
                        // coordinates. Null or empty country parts are left out.
                        outputStr = geoAddr[0][i];
                        if (geoAddr[1][i]!=null && !geoAddr[1][i].equals(""))  outputStr+=", "+geoAddr[1][i];
                        if (geoAddr[2][i]!=null && !geoAddr[2][i].equals(""))  outputStr+=", "+geoAddr[2][i];
                        outputStr+="\n";
                        outputStr+=txtLatLong[1]+"  "+txtLatLong[0];


                        arrData.add(outputStr);
                        geoString[i]=outputStr;
                        countgdx++;

                        i++;
                    }
                    ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.mytextview, arrData) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView tv = (TextView) view.findViewById(R.id.text1);
                            tv.setTextColor(Color.DKGRAY);
                            return view;
                        }
                    };
                    // Replaces the lvGeo list with the new hits; the preview text was cleared at
                    // the start.
                    lvGeo.setAdapter(adp);


                } else {
                    Toast.makeText(this, "No Data or no Geosearh on this Device", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Resolves the search text to one Geocoder hit and stores it as the geoType 1 selection
     * together with the given timezone in minutes. The preview text it builds makes btOK accept
     * the pick.
     */
    private void geoSuperSearh( int tmpTZ) {




        EditText et = (EditText) findViewById(R.id.editTextSearch);
        if ( et.getText().length() == 0 ) {
            Toast.makeText(this, "Please enter Location Name", Toast.LENGTH_SHORT ).show();
        }else {
            String locationString = et.getText().toString();
            if (locationString != null || !locationString.equals("")) {



                String outputStr = "";
                Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
                List<Address> listAddresses = null;
                try {
                    // Only the first hit is requested, so this path ignores any choice made in
                    // lvGeo.
                    listAddresses = geocoder.getFromLocationName(locationString, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (listAddresses != null && listAddresses.size() != 0) {

                    // gdx is reset to 0 here, so it also points at the first lvGeo hit afterwards.
                    gdx=0;

                        Address addr = listAddresses.get(gdx);
                        xlatitude = addr.getLatitude();
                        xlongitude = addr.getLongitude();
                        this.addr[0] = addr.getFeatureName();
                        this.addr[1] = addr.getCountryName();
                        this.addr[2] = addr.getCountryCode();


                        tmpLocation = getArrLocation(xlongitude, xlatitude);
                        txtLatLong = getTextLocation(xlongitude, xlatitude);
                    lvLocation.setVisibility(View.VISIBLE);

                    // Assigning the field lets btOK read the tz passed in; the parameter shadows
                    // it until this line.
                    this.tmpTZ = tmpTZ;

                        //--- Display Location result
                        outputStr ="Long : "+txtLatLong[1]+"    ";
                        outputStr+="Lat : "+txtLatLong[0];
                        outputStr+="\n";
                        outputStr+="Address : "+this.addr[0];
                        outputStr+="\n";
                        outputStr+="Country : "+this.addr[1];
                        outputStr+="\n";
                        outputStr+="Country Code : "+this.addr[2];
                        outputStr+="\n";

                    // Marker 9 shows "No Data" and marker 99 leaves the timezone blank. In both
                    // cases strTZ keeps its earlier value, which btOK then ignores.
                    if (this.tmpTZ == 99 || this.tmpTZ==9) {
                        if (this.tmpTZ == 9)outputStr+="Timezone : No Data" ;
                        else
                        outputStr+="Timezone : " ;
                    }else{
                        // Same minute-to-text rule as the atlas path; for example, 420 gives "GMT
                        // 7:00", stored in strTZ for btOK.
                        int hr=this.tmpTZ/60;
                        int mn=this.tmpTZ%60;
                        mn=Math.abs(mn);
                        strTZ= String.format("GMT %d:%02d", hr,mn ) ;

                        outputStr+="Timezone : " +strTZ;

                    }

                    tvLocation.setText(outputStr);

                } else {
                    Toast.makeText(this, "No Data or no Geosearh on this Device", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


//---------------  End  Search Geo------

}
