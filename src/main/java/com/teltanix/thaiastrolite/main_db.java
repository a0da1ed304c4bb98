/*
 * Lets the user browse, search, rename, delete and mark as favourite the radix charts and their
 * transit charts stored in a local SQLite database. It then hands the chosen chart, an optional
 * second chart and an updated recent-use list back to the launching screen as an activity result.
 * onCreate reads the recent-use ids and options from the launching intent, opens the database and
 * fills the main list, and bindWidget wires the lists and buttons. Selection state lives in shared
 * fields: lid is the chosen radix id, tid the second chart id, and arrFav the ten recent-use
 * slots. The menu also writes comma-separated backup text files through MediaStore or the external
 * storage root.
 */
package com.teltanix.thaiastrolite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state lives in instance fields that the listeners share. The backup queries and onPause
 * close the database handle mDb, so methods that read it first reopen it from mHelper when isOpen
 * reports false.
 */
public class main_db extends AppCompatActivity {

    MyDbHelper mHelper;
    SQLiteDatabase mDb;
    /**
     * Holds the latest query result. The query methods replace it, so a listener must finish
     * reading its row before calling anything that runs another query.
     */
    Cursor mCursor;
    /**
     * strD is date text from the launching intent, placed in the search box when date search is
     * picked. txtDateSort is the datesort value of the chosen radix with any ":F" favourite marker
     * removed, and it is the base that btnFavorite writes back.
     */
    String strD,txtDateSort;
    /**
     * maxyear comes from the intent. When it equals 2510, the backup, restore, document and
     * outside menu items show only the alert dialog. sortname and sortdate alternate between 0 and
     * 1 so that repeated searches flip between ascending and descending order.
     */
    int maxyear, sortname =0, sortdate=0;
    /**
     * A scratch list of row ids reused by queryData, queryDataFav and queryDataSyn, each of which
     * clears it before filling it.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    /**
     * arrData holds the radix ids in row order of whichever list was filled last, the main list
     * (queryData) or the recent list (queryDataFav). arrDataTR holds the ids of the second-chart
     * list: transit ids from queryTransitData, or radix ids from queryDataSyn.
     */
    String[] arrData,arrDataTR;
    ArrayList<String> arrTR = new ArrayList<>();
    /**
     * Set in onCreate from the package name and used only by deleteDb to locate the database file.
     */
    private static String DB_PATH;
    private static String TAG = "PermissionHora";
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_WRITE_STORAGE=112;

    /**
     * The ten recent-use ids as a comma-separated string, sent back to the caller in the result
     * intent under "favData".
     */
    String favData ="1,0,0,0,0,0,0,0,0,0";
    /**
     * Ten recent-use radix ids, most recent first, where 0 marks an empty slot. onCreate
     * overwrites these defaults with the values passed in the intent.
     */
    int[] arrFav ={2,1,0,0,0,0,0,0,0,0};
    /**
     * chkCloseList is 0 when the chart panel was opened from the main list and 1 when it was
     * opened from the recent list; it decides which list Close shows again and how favData is
     * rebuilt. chkLongList and chkLongListData flag a long press so the click that follows is
     * handled differently. chkCase is 0 for name search and 1 for date search.
     */
    int chkImportFile,chkCloseList=0,chkLongList=0, chkLongListData=0,chkCase=0;
    /**
     * lid is the id of the chosen radix as text, and tid the id of the chosen second chart. An
     * empty string means nothing is chosen.
     */
    String txtFavorite=":U", lid = "", tid = "";
    /**
     * Direction letters indexed by the stored ew and ns columns, which therefore must hold 0 or 1.
     */
    String[] ew = {"E", "W"}, ns = {"N", "S"};
    EditText editTextSearch, editRadix, editTransit, editSynastry;
    ImageButton ibtSearchName, ibtFav;
    /**
     * selecttype is set by the menu: 1 opens a chart, 2 renames, 3 deletes. chkUpdateRadix and
     * chkDeleteRadix are 0 when the action came from the chart panel; otherwise they hold 2 or 3,
     * which is passed to queryData as the list colour afterwards. chkSynastry is 1 while the
     * second-chart list holds radix charts instead of transits.
     */
    int selecttype=1, chkUpdateRadix, chkDeleteRadix,chkSynastry=0, chkFavorite=0,chkLongClick=0, chkLongTouch=0;
    TextView tvCount, tvTransitList,tvRadixUpdate, tvRadixDelete, tvTransitUpdate, tvTransitDelete, tvRadixUse,tvTransitUse,
            tvRadixName, tvTransitName, tvSynastry;
    LinearLayout lyTransit,lyUpdate,lyDeleteRadix, lyFaverite,lyTransitUpdate;
    ListView lvTransitData, lvFaverite,lvUranianData;
    Button btnUpdateTR, btnUpdateTrCancle, btnSelectTransit, btnUpdate, btnUpdateCancle, btnCloseTransit,btnFavorite;
    LinearLayout lyMainData;
    RadioButton[] radioCase = new RadioButton[2];

    public static final int COLOR_DKBLUE = Color.rgb(26, 0, 190);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_db);
        setOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Built from the package name, then used by deleteDb to find the database file.
        DB_PATH = "data/data/" + getApplicationContext().getPackageName() + "/databases";
        Intent intent = getIntent();
        String tmpfav = intent.getStringExtra("favData");
        // chkFav equal to 1 opens the recent-use list at start instead of leaving the main list in
        // view.
        int chkfav = intent.getIntExtra("chkFav", 0);
          chkImportFile = intent.getIntExtra("chkImportFile", 0);
        strD = intent.getStringExtra("strD");
        maxyear = intent.getIntExtra("maxyear", 0);

        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        // Keeps the display awake for as long as this screen is shown.
        if (chkSleepMode == 1 )  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each comma-separated entry fills the next slot of arrFav in order, and slots past the
        // last entry keep their defaults. For example, "5,3" gives {5,3,0,0,0,0,0,0,0,0}.
        String[] arrFavTmp = tmpfav.split(",");
        for ( int x=0; x < arrFavTmp.length; x++ ) arrFav[x] = Integer.parseInt(arrFavTmp[x]);

        /**************************************************
         * Assign Designs
         **************************************************/
        tvTransitList = (TextView) findViewById(R.id.tvTransitList);
        tvSynastry = (TextView) findViewById(R.id.tvSynastry);
        editSynastry = (EditText) findViewById(R.id.editSynastry);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        ibtSearchName = (ImageButton) findViewById(R.id.ibtSearchName);
        ibtFav = (ImageButton) findViewById(R.id.ibtFav);
        tvCount = (TextView) findViewById(R.id.tvCount);
        lvUranianData = (ListView)findViewById(R.id.lvUranianData);
        lyUpdate = (LinearLayout) findViewById(R.id.lyUpdate);
        tvRadixName = (TextView)findViewById(R.id.tvRadixName);
        editRadix = (EditText) findViewById(R.id.editRadix);
        btnUpdateCancle = (Button) findViewById(R.id.btnUpdateCancle);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        lyTransit = (LinearLayout) findViewById(R.id.lyTransit);
        lyFaverite =(LinearLayout) findViewById(R.id.lyFaverite) ;
        lyMainData =(LinearLayout) findViewById(R.id.lyMainData) ;
        lyDeleteRadix = (LinearLayout) findViewById(R.id.lyDeleteRadix);
        lvFaverite = (ListView) findViewById(R.id.lvFaverite);
        tvRadixUse = (TextView)findViewById(R.id.tvRadixUse);
        btnCloseTransit = (Button) findViewById(R.id.btnCloseTransit);
        lvTransitData = (ListView) findViewById(R.id.lvTransitData);
        tvTransitUse = (TextView)findViewById(R.id.tvTransitUse);
        btnSelectTransit = (Button) findViewById(R.id.btnSelectTransit);
        btnFavorite = (Button) findViewById(R.id.btnFavorite);
        lyTransitUpdate = (LinearLayout)findViewById(R.id.lyTransitUpdate);
        tvTransitName = (TextView) findViewById(R.id.tvTransitName);
        editTransit = (EditText)findViewById(R.id.editTransit);
        btnUpdateTrCancle = (Button) findViewById(R.id.btnUpdateTrCancle);
        btnUpdateTR = (Button) findViewById(R.id.btnUpdateTR);
        tvRadixUpdate = (TextView) findViewById(R.id.tvRadixUpdate);
        tvRadixDelete = (TextView) findViewById(R.id.tvRadixDelete);
        tvTransitUpdate = (TextView)findViewById(R.id.tvTransitUpdate);
        tvTransitDelete = (TextView) findViewById(R.id.tvTransitDelete);
        radioCase[0] = findViewById(R.id.radioCase_0);
        radioCase[1] = findViewById(R.id.radioCase_1);

        /*******************************************************************
         * Open database
         *******************************************************************/
        mHelper = new MyDbHelper(this);
        // The database must be open before queryData fills the main list just below.
        mDb = mHelper.getWritableDatabase();

        // Fills the main list newest first in the blue layout. getFavorite runs afterwards, so it
        // can hide this list when the recent list is requested.
        queryData(0, 1,"");

        bindWidget();

        if( chkfav == 1 ) getFavorite();

        if ( chkImportFile == 1 ) {
            // On SDK 30 and below, the file chooser opens only once the storage permission is
            // held; otherwise setPermission asks for it and the import waits for another attempt.
            // On newer versions the chooser opens at once.
            if ( Build.VERSION.SDK_INT  <= 30 ) {
                if ( !checkPermission()) {
                    setPermission();
                } else {
                    Toast.makeText(main_db.this,"Import Data",Toast.LENGTH_SHORT).show();
                    Intent importIntent = new Intent(main_db.this, FileChooser.class);
                    startActivity(importIntent);
                }
            } else {
                Toast.makeText(main_db.this,"Import Data",Toast.LENGTH_SHORT).show();
                Intent importIntent = new Intent(main_db.this, FileChooser.class);
                startActivity(importIntent);
            }
        }
    }

    /**
     * Attaches the listeners. They share state only through the fields above, so the order of taps
     * decides which ids lid and tid hold when a result is built.
     */
    private void bindWidget() {
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row count only empties the search box; the list keeps its rows until
                // the next search.
                editTextSearch.setText("");
            }
        });
        for ( int x= 0 ; x < radioCase.length; x++) {
            // Copies the loop index into j, which the listener then captures to record which radio
            // button was pressed.
            int j = x;
            radioCase[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chkCase = j;
                    // Date mode puts strD in the search box with all of it selected, so typing
                    // replaces it. Name mode empties the box.
                    if   ( chkCase == 1 ) {
                        editTextSearch.setText(strD);
                        editTextSearch.setSelection(0,strD.length());
                    }
                    else editTextSearch.setText("");
                }
            });
        }
        tvTransitList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving synastry mode makes tid refer to the transit table again when a row of
                // the second list is chosen.
                chkSynastry =0;
                tvTransitUse.setText("");
                // A second chart is picked anew from this list.
                tid = "";
                queryTransitData(lid);
            }
        });
        tvSynastry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                // Marks the second list as holding radix charts, so btnSelectTransit reads tid
                // from the radix table. queryDataSyn also clears tid.
                chkSynastry=1;
                String txt = editSynastry.getText().toString();
                queryDataSyn(0,1,txt);
            }
        });
        ibtFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                // Toggles the favourites filter. queryData itself resets chkFavorite and the grey
                // background for any mode other than 4, so other queries switch the filter off.
                if ( chkFavorite == 0 ) {
                    chkFavorite = 1;
                    queryData(4,1,":F");
                    ibtFav.setBackgroundColor(Color.rgb(149, 222, 255));
                } else {
                    chkFavorite = 0;
                    queryData(0,1,"");
                    ibtFav.setBackgroundColor(Color.rgb(229, 229, 229));
                }

            }
        });

        ibtSearchName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                hideMyKeyboard();
                // The long press returns false, so a click follows it. chkLongTouch lets that
                // click pass without running a search. chkLongClick alternates between 0 and 1 and
                // serves as the mode: the first long press gives mode 1 (oldest first), the next
                // gives mode 0 (newest first).
                chkLongTouch=1;
                chkLongClick = (chkLongClick+1) % 2;
                queryData(chkLongClick, 1,"");
                return false;
            }
        });
        ibtSearchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( chkLongTouch ==1 ) chkLongTouch = 0;
                else {
                    hideMyKeyboard();
                    String strg = editTextSearch.getText().toString();
                    // Mode 3 searches by name or date, according to chkCase. Because queryData
                    // flips the sort flag on each search, pressing twice with the same text gives
                    // ascending then descending order.
                    queryData(3, 1, strg);
                }
            }
        });
        tvRadixDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 tells deleteRadixData that the delete came from the chart panel, so
                // it hides that panel and redraws the list in the default blue layout.
                chkDeleteRadix = 0;
                onShowDeleteDialog(lid);
            }
        });
        tvRadixUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
                // A value of 0 makes updateRadixData refresh the chart summary in tvRadixUse after
                // renaming.
                chkUpdateRadix = 0;
                lyUpdate.setVisibility(View.VISIBLE);
                // lid was set when the panel opened, so this reads the radix shown in the panel to
                // pre-fill the rename box.
                mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                mCursor.moveToFirst();
                int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String tmpName = mCursor.getString(mCursor.getColumnIndex("name"));
                tvRadixName.setText(tmpName);
                editRadix.setText(tmpName);
            }
        });
        tvTransitDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is offered only when a second chart is shown, the list holds transits
                // (not synastry radix charts) and tid is set, so only a transit row can be removed
                // here.
                if (tvTransitUse.getText().toString().length() > 0) {
                        if (chkSynastry == 0) {
                            if (tid != "") {
                                if (tid.length() > 0) onShowDeleteTransitDialog(tid);
                            }
                        }
                }
            }
        });
        btnSelectTransit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result for the chosen radix and, when tid is set, for the second
                // chart, then updates the recent list and closes the screen.
                if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
                mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                mCursor.moveToFirst();
                int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String tmpName = mCursor.getString(mCursor.getColumnIndex("name"));
                String tmpDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
                String tmpPlace = mCursor.getString(mCursor.getColumnIndex("place"));
                String tmpLonglat = mCursor.getString(mCursor.getColumnIndex("longlat"));
                String tmpDateSort = mCursor.getString(mCursor.getColumnIndex("datesort"));
                int tmpTimezone = mCursor.getInt(mCursor.getColumnIndex("tz"));
                String tz = Global.getTextTimezone(tmpTimezone);
                // Slots 0 to 5 hold longitude degrees, minutes and E/W index and latitude degrees,
                // minutes and N/S index. Slot 6 is the timezone, 7 the row id, 8 a second-chart
                // flag, and 9 to 12 are derived from datesort below.
                int[] tmpLocation = new int[13];
                tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                tmpLocation[6] = tmpTimezone;
                tmpLocation[7] = _id;
                tmpLocation[8] = 0;
                int[] tmpDateTime = Global.getValDateTime(tmpDate);
                // A datesort longer than 16 characters is split on ':' and parts 1 to 3 go into
                // slots 10 to 12, with slot 9 set to 1. Otherwise slot 9 depends on the year from
                // Global.getValDateTime: a year above 2125, for example 2200, gives 0; any other
                // year gives 1. Slots 10 to 12 are then 0.
                if (tmpDateSort.length() > 16) {
                    tmpLocation[9] = 1;
                    String[] arrSDT = tmpDateSort.split(":");
                    tmpLocation[10] = Integer.parseInt(arrSDT[1]);
                    tmpLocation[11] = Integer.parseInt(arrSDT[2]);
                    tmpLocation[12] = Integer.parseInt(arrSDT[3]);
                } else {

                    if (tmpDateTime[2] > 2125) {
                        tmpLocation[9] = 0;
                        tmpLocation[10] = 0;
                        tmpLocation[11] = 0;
                        tmpLocation[12] = 0;
                    } else {
                        tmpLocation[9] = 1;
                        tmpLocation[10] = 0;
                        tmpLocation[11] = 0;
                        tmpLocation[12] = 0;

                    }
                }
                Intent newintent = new Intent();
                Bundle b = new Bundle();
                Bundle b2 = new Bundle();
                newintent.putExtra("rid", _id);
                newintent.putExtra("nm", tmpName);
                newintent.putExtra("dt", tmpDate);
                newintent.putExtra("pl", tmpPlace);
                newintent.putExtra("longlat", tmpLonglat);
                newintent.putExtra("tz", tz);
                b.putIntArray("tmpLocation", tmpLocation);
                newintent.putExtras(b);
                //---------------- Add Transit to data interface---------------------
                if (tid != "") {
                    // Flags in the radix array that the result also carries a second chart under
                    // the "1"-suffixed keys.
                    tmpLocation[8] = 1;

                         // In synastry mode tid is a radix id, taken from the radix list filled by
                         // queryDataSyn; otherwise it is a transit id.
                         if ( chkSynastry==0) mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
                         else mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + tid, null);

                    mCursor.moveToFirst();
                    int rid1 = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    String tmpName1 = mCursor.getString(mCursor.getColumnIndex("name"));
                    String tmpDate1 = mCursor.getString(mCursor.getColumnIndex("datetime"));
                    String tmpPlace1 = mCursor.getString(mCursor.getColumnIndex("place"));
                    String tmpLonglat1 = mCursor.getString(mCursor.getColumnIndex("longlat"));
                    int tmpTimezone1 = mCursor.getInt(mCursor.getColumnIndex("tz"));
                    String tz1 = Global.getTextTimezone(tmpTimezone1);
                    // The second chart carries only the coordinates, timezone and id, with no
                    // datesort-derived slots.
                    int[] tmpLocation1 = new int[8];
                    tmpLocation1[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                    tmpLocation1[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                    tmpLocation1[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                    tmpLocation1[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                    tmpLocation1[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                    tmpLocation1[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                    tmpLocation1[6] = tmpTimezone1;
                    tmpLocation1[7] = rid1;

                    newintent.putExtra("rid1", rid1);
                    newintent.putExtra("nm1", tmpName1);
                    newintent.putExtra("dt1", tmpDate1);
                    newintent.putExtra("pl1", tmpPlace1);
                    newintent.putExtra("longlat1", tmpLonglat1);
                    newintent.putExtra("tz1", tz1);
                    b2.putIntArray("tmpLocation1", tmpLocation1);

                    newintent.putExtras(b2);
                }

                // From the main list, a new id goes in front and the last slot drops out. For
                // example, arrFav {5,3,8,0,...} with lid 7 gives "7,5,3,8,0,0,0,0,0,0". An id
                // already present leaves the order unchanged.
                if ( chkCloseList == 0 ) {
                    int chkM=0;
                    for ( int u = 0;  u < arrFav.length; u++ ) {
                            if ( Integer.parseInt(lid) == arrFav[u] ) {
                                chkM=1;
                                break;
                            }
                    }

                    if ( chkM == 0 ) {
                        favData =lid;
                        for (int x = 0; x < arrFav.length-1; x++) favData += ","+arrFav[x];
                    } else {
                        favData= String.valueOf(arrFav[0]);
                        for ( int p=1; p < arrFav.length; p++) favData += ","+arrFav[p];
                    }

                } else {
                    // From the recent list, the chosen id moves to the front and its old slot is
                    // skipped. For example, {5,3,8,0,...} with lid 8 gives "8,5,3,0,0,0,0,0,0,0",
                    // still ten entries.
                    favData =lid;
                    for ( int m=0; m < arrFav.length; m++) {
                        if (Integer.parseInt(lid) != arrFav[m]) favData += "," + arrFav[m];
                    }
                }

                newintent.putExtra("favData",favData);
                //------------------------ Close activity ----------------------------------------
                setResult(RESULT_OK, newintent);
                finish();
            }
        });
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label records whether the radix is currently marked. Each press
                // writes the opposite state and swaps the label.
                if ( btnFavorite.getText().toString().equals("ใช้บ่อย") ) {
                    // txtDateSort never contains ":F", so marking writes it with one ":F" appended
                    // and unmarking writes it back bare. Repeated presses never stack the marker.
                    updateRadixFav(mHelper.getWritableDatabase(), lid, txtDateSort, 0);
                    btnFavorite.setText("เลิกใช้บ่อย");
                } else {
                    updateRadixFav(mHelper.getWritableDatabase(), lid, txtDateSort, 1);
                    btnFavorite.setText("ใช้บ่อย");
                }
            }
        });
        btnCloseTransit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyTransit.setVisibility(View.INVISIBLE);
                // Returns to the list that opened the panel, following chkCloseList.
                if ( chkCloseList == 0 ) lvUranianData.setVisibility(View.VISIBLE);
                else  lyFaverite.setVisibility(View.VISIBLE);
            }
        });
        btnUpdateCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyUpdate.setVisibility(View.INVISIBLE);
            }
        });
        btnUpdateTrCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyTransitUpdate.setVisibility(View.INVISIBLE);
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                String strN = editRadix.getText().toString().trim();
                // An empty name closes the editor without writing anything.
                if (strN.equals("") || strN == null) {
                    lyUpdate.setVisibility(View.INVISIBLE);
                } else {
                    strN = cleanDataDB(strN);
                    // A cleaned name equal to the current one closes the editor without a database
                    // write. updateRadixData rejects a name already used by another radix.
                    if (strN.equals(tvRadixName.getText().toString())) lyUpdate.setVisibility(View.INVISIBLE);
                    else {
                        updateRadixData(mHelper.getWritableDatabase(), lid, strN);
                        lyUpdate.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
        tvTransitUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTransitUse.getText().toString().length() > 0) {
                        if (chkSynastry == 0) {
                            if (tid != "") {
                                if (tid.length() > 0) {
                                    // Uses the same guard as the transit delete, then pre-fills
                                    // the editor with the transit's stored name.
                                    lyTransitUpdate.setVisibility(View.VISIBLE);
                                    if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
                                    mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
                                    mCursor.moveToFirst();
                                    String tmpName = mCursor.getString(mCursor.getColumnIndex("name"));
                                    tvTransitName.setText(tmpName);
                                    editTransit.setText(tmpName);
                                }
                            }
                    }
                }
            }
        });
        btnUpdateTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                String strN = editTransit.getText().toString().trim();
                if (strN.equals("") || strN == null) {
                    lyTransitUpdate.setVisibility(View.INVISIBLE);
                } else {
                    strN = cleanDataDB(strN);
                    // Like the radix rename, an unchanged cleaned name closes the editor without a
                    // write.
                    if (strN.equals(tvTransitName.getText().toString()) ) lyTransitUpdate.setVisibility(View.INVISIBLE);
                    else {
                        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
                        // updateTransitData redraws the transit list, which empties tvTransitUse
                        // and shows the editor. The lines below re-read the row, rebuild the
                        // three-line summary and hide the editor last, so the renamed chart stays
                        // selected under its new name.
                        updateTransitData(mHelper.getWritableDatabase(), tid, strN);
                        mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
                        mCursor.moveToFirst();
                        int[] tmpLocation = new int[6];
                        tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                        tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                        tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                        tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                        tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                        tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                        String tmpLoc = getTextLocat(tmpLocation);
                        String txtTmp = mCursor.getString(mCursor.getColumnIndex("name"));
                        String txtTmp2 = mCursor.getString(mCursor.getColumnIndex("datetime"));
                        String txtTmp3 = mCursor.getString(mCursor.getColumnIndex("place"));
                        String strTz = Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
                        strTz = txtTmp + "\n" + txtTmp2 + "\n" + txtTmp3 + "  " + tmpLoc + " " + strTz;
                        tvTransitUse.setText(strTz);
                        lyTransitUpdate.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        lvTransitData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMyKeyboard();
                // arrDataTR is filled in the same row order as the adapter, so the position
                // selects the id: a transit id normally, a radix id in synastry mode.
                tid = arrDataTR[position];
                TextView textView = (TextView) view.findViewById(R.id.line_a);
                String txt = textView.getText() + "\n";
                TextView textView2 = (TextView) view.findViewById(R.id.line_b);
                txt += textView2.getText() + "\n";
                TextView textView3 = (TextView) view.findViewById(R.id.line_c);
                txt += textView3.getText();
                // Copies the three text lines of the tapped row into the second-chart summary.
                tvTransitUse.setText(txt);
            }
        });
        lvFaverite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press returns false, so the item click fires right after it.
                // chkLongList makes that click remove the entry instead of opening it. With a
                // SimpleAdapter the id equals the list position, which favSlot maps to its arrFav
                // slot. The list never holds more than the ten slots.
                if ( id < 10 ) chkLongList  = 1;
                return false;
            }
        });
        lvFaverite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A plain tap opens the chart panel for this recent entry. chkCloseList 1 makes
                // Close return to the recent list and makes btnSelectTransit move the id to the
                // front of favData.
                if (chkLongList == 0 ) {
                    chkCloseList = 1;
                    lyTransit.setVisibility(View.VISIBLE);
                    lyFaverite.setVisibility(View.INVISIBLE);
                    lid = arrData[position];
                    mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                    mCursor.moveToFirst();
                    // A ":F" anywhere in datesort marks a favourite. The button label and
                    // txtDateSort are set from it, and the marker is removed from txtDateSort.
                    String tmpdatesort = mCursor.getString(mCursor.getColumnIndex("datesort"));
                    int f = tmpdatesort.indexOf(":F");
                    if (f < 0) {
                        btnFavorite.setText("ใช้บ่อย");
                        txtDateSort = tmpdatesort;
                    } else {
                        btnFavorite.setText("เลิกใช้บ่อย");
                        txtDateSort = tmpdatesort.replace(":F", "");
                    }
                    String txt = "";
                    TextView textView = (TextView) view.findViewById(R.id.line_a);
                    txt += textView.getText().toString() + "\n";
                    TextView textView2 = (TextView) view.findViewById(R.id.line_b);
                    txt += textView2.getText().toString() + "\n";
                    TextView textView3 = (TextView) view.findViewById(R.id.line_c);
                    txt += textView3.getText().toString();
                    tvRadixUse.setText(txt);
                    tvTransitUse.setText("");
                    // A second chart is picked anew from this list.
                    tid = "";

                    queryTransitData(lid);
                } else {
                    // After a long press the tap removes the entry instead. favSlot turns the row
                    // into its arrFav slot, the slot is set to 0 and the list is redrawn without
                    // that row.
                    chkLongList = 0;
                    int posx = favSlot((int)id);
                    int oldV =arrFav[posx];
                    arrFav[posx] = 0;
                    queryDataFav(arrFav);
                    // The Undo action puts the saved id back into the same slot and redraws. posx
                    // and oldV are effectively final locals, so the action still sees them after
                    // this handler returns.
                    Snackbar.make(lyFaverite, "ลบ 1 รายการ", Snackbar.LENGTH_LONG)
                            .setAction("Undo", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    arrFav[posx] = oldV;
                                    queryDataFav(arrFav);
                                }
                            })
                            .show();
                }
            }
        });

        lvUranianData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags the long press so the item click that follows it does nothing. The long
                // press returns the radix at once, without a second chart.
                chkLongListData  =1;
                // A long press is always in the main list, whichever list last opened the panel.
                chkCloseList = 0;
                lid = arrData[position];
                if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
                mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                mCursor.moveToFirst();
                int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String tmpName = mCursor.getString(mCursor.getColumnIndex("name"));
                String tmpDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
                String tmpPlace = mCursor.getString(mCursor.getColumnIndex("place"));
                String tmpLonglat = mCursor.getString(mCursor.getColumnIndex("longlat"));
                String tmpDateSort = mCursor.getString(mCursor.getColumnIndex("datesort"));
                int tmpTimezone = mCursor.getInt(mCursor.getColumnIndex("tz"));

                String timezn = Global.getTextTimezone(tmpTimezone);
                int[] tmpLocation = new int[13];
                tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                tmpLocation[6] = tmpTimezone;
                tmpLocation[7] = _id;
                // A long press never sends a second chart, so slot 8 stays 0. Here a short
                // datesort always gives 0 in slots 9 to 12, with no year check.
                tmpLocation[8]=0;
                if (tmpDateSort.length() > 16) {
                    tmpLocation[9] = 1;
                    String[] arrSDT = tmpDateSort.split(":");
                    tmpLocation[10] = Integer.parseInt(arrSDT[1]);
                    tmpLocation[11] = Integer.parseInt(arrSDT[2]);
                    tmpLocation[12] = Integer.parseInt(arrSDT[3]);
                } else {
                    tmpLocation[9]=0; tmpLocation[10]=0; tmpLocation[11]=0; tmpLocation[12]=0;
                }
            Intent newintent = new Intent();
            Bundle b = new Bundle();
            Bundle b2 = new Bundle();
            newintent.putExtra("rid", _id);
            newintent.putExtra("nm", tmpName);
            newintent.putExtra("dt", tmpDate);
            newintent.putExtra("pl", tmpPlace);
            newintent.putExtra("longlat", tmpLonglat);
            newintent.putExtra("tz", timezn);
            b.putIntArray("tmpLocation", tmpLocation);
            newintent.putExtras(b);
                // chkCloseList was set to 0 just above, so this branch always runs here and a new
                // id goes to the front of favData.
                if ( chkCloseList == 0 ) {
                    int chkM=0;
                    for ( int u = 0;  u < arrFav.length; u++ ) {
                        if ( Integer.parseInt(lid) == arrFav[u] ) {
                            chkM=1;
                            break;
                        }
                    }

                    if ( chkM == 0 ) {
                        favData =lid;
                        for (int x = 0; x < arrFav.length-1; x++) favData += ","+arrFav[x];
                    } else {
                        favData= String.valueOf(arrFav[0]);
                        for ( int p=1; p < arrFav.length; p++) favData += ","+arrFav[p];
                    }

                } else {
                    favData =lid;
                    for ( int m=0; m < arrFav.length; m++) {
                        if (Integer.parseInt(lid) != arrFav[m]) favData += "," + arrFav[m];
                    }
                }

                newintent.putExtra("favData",favData);
                //------------------------ Close activity ----------------------------------------
                setResult(RESULT_OK, newintent);
                finish();


                // Returning false lets the normal click run as well, but chkLongListData makes it
                // skip its work. queryData resets that flag.
                return false;
            }
        });
        lvUranianData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is ignored right after a long press. Otherwise it leaves synastry mode
                // and acts according to the menu choice held in selecttype.
                if ( chkLongListData  == 0 ) {
                    hideMyKeyboard();
                    chkCloseList = 0;
                    chkSynastry = 0;
                    editSynastry.setText("");
                    lyDeleteRadix.setVisibility(View.VISIBLE);

                    if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();

                    // Case 1 opens the chart panel, case 2 the rename editor and case 3 the delete
                    // dialog. Case 0 returns the radix at once.
                    switch (selecttype) {
                        case 1:

                            lyTransit.setVisibility(View.VISIBLE);
                            lvUranianData.setVisibility(View.INVISIBLE); //List Layout

                            lid = arrData[position];
                            mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                            mCursor.moveToFirst();
                            String tmpdatesort = mCursor.getString(mCursor.getColumnIndex("datesort"));
                            int f = tmpdatesort.indexOf(":F");
                            if (f < 0) {
                                btnFavorite.setText("ใช้บ่อย");
                                txtDateSort = tmpdatesort;
                            } else {
                                btnFavorite.setText("เลิกใช้บ่อย");
                                txtDateSort = tmpdatesort.replace(":F", "");
                            }

                            String txt = "";
                            TextView textView = (TextView) view.findViewById(R.id.line_a);
                            txt += textView.getText().toString() + "\n";
                            TextView textView2 = (TextView) view.findViewById(R.id.line_b);
                            txt += textView2.getText().toString() + "\n";
                            TextView textView3 = (TextView) view.findViewById(R.id.line_c);
                            txt += textView3.getText().toString();
                            tvRadixUse.setText(txt);
                            tvTransitUse.setText("");
                            // A second chart is picked anew from this list.
                            tid = "";
                            queryTransitData(lid);

                            break;
                        case 2:
                            // A value of 2 makes updateRadixData redraw the list in the green
                            // layout and leave tvRadixUse alone.
                            chkUpdateRadix = 2;
                            lyUpdate.setVisibility(View.VISIBLE);
                            lid = arrData[position];
                            mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                            mCursor.moveToFirst();
                            int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                            String tmpName = mCursor.getString(mCursor.getColumnIndex("name"));

                            tvRadixName.setText(tmpName);
                            editRadix.setText(tmpName);

                            break;

                        case 3:

                            // A value of 3 makes deleteRadixData redraw the list in the red layout
                            // and keep the chart panel as it is.
                            chkDeleteRadix = 3;

                            lid = arrData[position];
                            onShowDeleteDialog(lid);

                            break;

                        case 0:
                            // Returns the radix directly, in the same layout as the long press but
                            // without putting favData into the result.
                            lid = arrData[position];
                            mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
                            mCursor.moveToFirst();
                            int _id_t = mCursor.getInt(mCursor.getColumnIndex("_id"));
                            String tmpName_t = mCursor.getString(mCursor.getColumnIndex("name"));
                            String tmpDate_t = mCursor.getString(mCursor.getColumnIndex("datetime"));
                            String tmpPlace_t = mCursor.getString(mCursor.getColumnIndex("place"));
                            String tmpLonglat_t = mCursor.getString(mCursor.getColumnIndex("longlat"));
                            String tmpDateSort_t = mCursor.getString(mCursor.getColumnIndex("datesort"));
                            int f_t = tmpDateSort_t.indexOf(":F");
                            if (f_t < 0) {
                                txtFavorite =":U";
                            } else {
                                txtFavorite =":F";
                            }
                            int tmpTimezone_t = mCursor.getInt(mCursor.getColumnIndex("tz"));
                            String timezn_t = Global.getTextTimezone(tmpTimezone_t);
                            int[] tmpLocation_t = new int[13];
                            tmpLocation_t[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                            tmpLocation_t[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                            tmpLocation_t[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                            tmpLocation_t[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                            tmpLocation_t[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                            tmpLocation_t[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                            tmpLocation_t[6] = tmpTimezone_t;
                            tmpLocation_t[7] = _id_t;
                            tmpLocation_t[8]=0;
                            if (tmpDateSort_t.length() > 16) {
                                tmpLocation_t[9] = 1;
                                String[] arrSDT = tmpDateSort_t.split(":");
                                tmpLocation_t[10] = Integer.parseInt(arrSDT[1]);
                                tmpLocation_t[11] = Integer.parseInt(arrSDT[2]);
                                tmpLocation_t[12] = Integer.parseInt(arrSDT[3]);
                            } else {
                                tmpLocation_t[9]=0; tmpLocation_t[10]=0; tmpLocation_t[11]=0; tmpLocation_t[12]=0;
                            }
                            Intent newintent1 = new Intent();
                            Bundle b1 = new Bundle();
                            Bundle b2_1 = new Bundle();
                            newintent1.putExtra("rid", _id_t);
                            newintent1.putExtra("nm", tmpName_t);
                            newintent1.putExtra("dt", tmpDate_t);
                            newintent1.putExtra("pl", tmpPlace_t);
                            newintent1.putExtra("longlat", tmpLonglat_t);
                            newintent1.putExtra("tz", timezn_t);
                            b1.putIntArray("tmpLocation", tmpLocation_t);
                            newintent1.putExtras(b1);
                            //------------------------ Close activity ----------------------------------------
                            setResult(RESULT_OK, newintent1);
                            finish();

                    }
                }
            }
        });
    }

    /**************************************************************************************
     * Builds the radix backup text, one comma-separated record per line
     **************************************************************************************/
    public String queryDataFile() {
        // Produces one line per radix with twelve fields: name, datetime, place, six coordinate
        // numbers, timezone, longlat and datesort. Commas and apostrophes in the name become
        // spaces, and in the place ", " and "," become "-"; for example, "A, B" becomes "A-B".
        // This keeps the field count fixed.
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        String query = "SELECT * FROM radix";
        mCursor = mDb.rawQuery(query,null);
        mCursor.moveToFirst();

        String rdata="", tmp1, tmp2;
        while (!mCursor.isAfterLast()) {
            tmp1 = mCursor.getString(mCursor.getColumnIndex("name")).replace(",", " ").replace("'"," ");
            tmp2 = mCursor.getString(mCursor.getColumnIndex("place")).replace(", ", "-").replace(",", "-").replace("'"," ");
            rdata = rdata + tmp1.trim() + "," + mCursor.getString(mCursor.getColumnIndex("datetime")) + ","+
                    tmp2.trim() + "," + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longi"))) + ","
                    + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longmin"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ew"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("lati"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("latmin"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ns"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))) + ","+
                    mCursor.getString(mCursor.getColumnIndex("longlat")) + ","+
                    (mCursor.getString(mCursor.getColumnIndex("datesort"))) + "\n";
            mCursor.moveToNext();
        }
        mCursor.close();

        // The database is closed after the read, so the next method that uses mDb reopens it
        // through its isOpen check.
        mDb.close();
        return rdata;


    }



    public String queryTransitFile() {
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        // The inner join keeps only transits whose rid matches a radix. Each line names its radix
        // by name and datetime instead of id, followed by the transit's twelve fields, giving
        // fourteen in all, ordered by radix id and then transit id.
        String query = "select r.name rname,r.datetime rdate,t.name tname,t.datetime tdate,t.place,t.longi,t.longmin,t.ew,t.lati,t.latmin,t.ns,t.tz,t.longlat,t.datesort from radix r,transit t " +
                " where r._id=t.rid order by r._id,t._id";
        mCursor = mDb.rawQuery(query,null);
        mCursor.moveToFirst();

        String rdata="", tmp1, tmp2, tmp3;
        while (!mCursor.isAfterLast()) {
            tmp1 = mCursor.getString(mCursor.getColumnIndex("rname")).replace(",", " ").replace("'"," ");
            tmp2 = mCursor.getString(mCursor.getColumnIndex("tname")).replace(",", " ").replace("'"," ");
            tmp3 = mCursor.getString(mCursor.getColumnIndex("place")).replace(", ", "-").replace(",", "-").replace("'"," ");
            rdata = rdata + tmp1.trim() + "," + mCursor.getString(mCursor.getColumnIndex("rdate")) + "," +
                    tmp2.trim() + ","+ mCursor.getString(mCursor.getColumnIndex("tdate")) + ","+
                    tmp3.trim() + "," + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longi"))) + ","
                    + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longmin"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ew"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("lati"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("latmin"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ns"))) + "," +
                    String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))) + ","+
                    mCursor.getString(mCursor.getColumnIndex("longlat")) + ","+
                    (mCursor.getString(mCursor.getColumnIndex("datesort"))) + "\n";
            mCursor.moveToNext();
        }
        mCursor.close();

        mDb.close();
        return rdata;


    }

    /**************************************************************************************
     * Lists the favourite radix ids; ids no longer in the database are set to 0
     **************************************************************************************/
    public void queryDataFav(int[] tmpLong) {
        // Runs one query per slot in order, so the rows keep the slot order with the empty slots
        // skipped. This is the mapping that favSlot relies on.
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        arrMP.clear();
        List<HashMap<String, String>> aList = new ArrayList<>();

        for (int x = 0; x < tmpLong.length; x++ ) {
            String query = "SELECT * FROM radix Where _id=" + tmpLong[x];
            mCursor = mDb.rawQuery(query, null);


            int[] tmpLocation = new int[6];
            boolean chk = false;
            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                chk = true;
                tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                String tmpLoc = getTextLocat(tmpLocation);
                HashMap<String, String> hm = new HashMap<>();
                hm.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
                hm.put("line2", getOldDateThai(mCursor.getString(mCursor.getColumnIndex("datetime"))));
                String txt = mCursor.getString(mCursor.getColumnIndex("place"));
                String xtz = Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
                txt = txt + "  " + tmpLoc + " " + xtz;
                hm.put("line3", txt);
                aList.add(hm);
                arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            }
            // A slot whose id finds no row adds no list row and is set to 0 in the array passed
            // in, so arrFav itself is pruned when it is the argument.
            if (!chk) tmpLong[x] = 0;
        }
        // Overwrites arrData, so taps in the recent list resolve positions against these ids until
        // the main list is filled again.
        arrData = arrMP.toArray(new String[arrMP.size()]);
        String[] from = { "line1","line2", "line3"};
        int[] to = { R.id.line_a, R.id.line_b, R.id.line_c};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_fav, from, to);
        lvFaverite.setAdapter(simpleAdapter);

        hideMyKeyboard();
    }

    /**
     * Fills the second-chart list with radix charts for synastry. Modes 0 and 3 run the same name
     * search, and mode 1 lists all rows by id. Apostrophes are stripped from the search text, and
     * an empty text matches every name.
     */
    public void queryDataSyn(int mode, int fmt, String txt) {
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        String txt2 ="";
        switch (mode) {
            case 0:
                 txt2 = txt.replace("'","");
                mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + txt2 + "%"});
                break;
            case 1:
                mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id", null);
                break;
            case 3:
                txt2 = txt.replace("'","");
                mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + txt2 + "%"});
        }

        arrMP.clear();

        int count=0;
        List<HashMap<String, String>> aList = new ArrayList<>();
        mCursor.moveToFirst();
        int[] tmpLocation = new int[6];
        String tmpLoc;
        while (!mCursor.isAfterLast()) {
            tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
            tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
            tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
            tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
            tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
            tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
            tmpLoc = getTextLocat(tmpLocation);
            count++;
            HashMap<String, String> hm = new HashMap<>();
            hm.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
            hm.put("line2", mCursor.getString(mCursor.getColumnIndex("datetime")));
            String txt3 = mCursor.getString(mCursor.getColumnIndex("place"));
            String xtz = Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
            txt3 = txt3 + "  " + tmpLoc + " " + xtz;
            hm.put("line3", txt3);
            aList.add(hm);
            arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            mCursor.moveToNext();
        }

        // Puts the number of matching charts in the count label shared with the main list.
        tvCount.setText(String.valueOf(count));
        arrDataTR = arrMP.toArray(new String[arrMP.size()]);

        String[] from = { "line1","line2", "line3"};

        int[] to = { R.id.line_a, R.id.line_b, R.id.line_c};
        SimpleAdapter simpleAdapter;
        simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_blue, from, to);

        lvTransitData.setAdapter(simpleAdapter);
        tvTransitUse.setText("");
        // The second chart is picked anew from the list just filled.
        tid = "";
        hideMyKeyboard();

    }

    /**************************************************************************************
     *
     * @param mode query kind: 0 newest first, 1 oldest first, 4 favourites, other values search
     * @param fmt list colour: 1 blue, 2 green, 3 red
     *
     **************************************************************************************/
    public void queryData(int mode, int fmt, String txt) {
        // Clears the long-press flag, so the next tap on the main list is handled normally again.
        chkLongListData = 0;
        String txt2= txt.replace("'","");
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();

        if (mode == 0) {
            mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id DESC", null);
        } else if (mode == 1) {

            mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id", null);

        }else if ( mode == 4 ) {
            // Mode 4 lists the rows whose datesort contains the search text; ibtFav passes ":F",
            // the favourite marker written by updateRadixFav.
            mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datesort LIKE ?  ORDER BY name", new String[]{"%" + txt2 + "%"});

        }else {

            // Any mode other than 0, 1 and 4 searches by name or by date according to chkCase,
            // with the pattern wrapped in % so a match anywhere in the text counts.
            if (chkCase == 0 ) { //..ต้องการค้นหาชื่อ
                switch (sortname) {
                    case 0:
                        mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + txt2 + "%"});
                        break;
                    case 1:
                        mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name DESC", new String[]{"%" + txt2 + "%"});
                        break;
                }
                // The flag flips after each search. The first name search sorts A to Z, the next Z
                // to A, and so on. sortdate toggles separately for date searches.
                sortname = ((sortname + 1) % 2);
            } else {    // ..ต้องการค้นหาวันเกิด
                switch (sortdate ) {
                    case 0:
                        mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datetime LIKE ?  ORDER BY datesort", new String[]{"%" + txt2 + "%"});
                        break;
                    case 1:
                        mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datetime LIKE ?  ORDER BY datesort DESC", new String[]{"%" + txt2 + "%"});
                        break;
                }
                sortdate = ((sortdate + 1) % 2);
            }
        }


        arrMP.clear();
        int count=0;
        List<HashMap<String, String>> aList = new ArrayList<>();
        mCursor.moveToFirst();
        int[] tmpLocation = new int[6];
        String tmpLoc;

        while (!mCursor.isAfterLast()) {
            tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
            tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
            tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
            tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
            tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
            tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
            tmpLoc = getTextLocat(tmpLocation);
            count++;
            HashMap<String, String> hm = new HashMap<>();
            hm.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
            hm.put("line2", getOldDateThai(mCursor.getString(mCursor.getColumnIndex("datetime"))));
            String txt3 = mCursor.getString(mCursor.getColumnIndex("place"));
            String xtz = Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
            txt3 = txt3 + "  " + tmpLoc + " " + xtz;
            hm.put("line3", txt3);
            aList.add(hm);
            arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            mCursor.moveToNext();
        }

        tvCount.setText(String.valueOf(count));
        // arrData is filled in row order so a list position maps straight to a radix id.
        arrData = arrMP.toArray(new String[arrMP.size()]);

        String[] from = { "line1","line2", "line3"};

        int[] to = { R.id.line_a, R.id.line_b, R.id.line_c};
        SimpleAdapter simpleAdapter;
        // The layout shows the current menu mode: 1 or any unknown value gives blue, 2 (rename)
        // green and 3 (delete) red.
        switch (fmt) {
            case 1:
                simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_blue, from, to);
                break;
            case 2:
                simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_green, from, to);
                break;
            case 3:
                simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_red, from, to);
                break;
            default:
                simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_blue, from, to);
                break;
        }

        lvUranianData.setAdapter(simpleAdapter);
        // Any query other than the favourites filter turns the filter button off again.
        if ( mode !=4 ) {
            chkFavorite = 0;
            ibtFav.setBackgroundColor(Color.rgb(229, 229, 229));
        }
        hideMyKeyboard();

    }

    /**************************************************************************************
     * Lists the transit charts of one radix
     **************************************************************************************/
    public void queryTransitData(String tmpLong) {

        // Lists the transits whose rid equals the given radix id, ordered by datesort. arrDataTR
        // is filled in the same order as the rows.
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        mCursor = mDb.rawQuery("SELECT * FROM transit WHERE rid=" + tmpLong + " ORDER BY datesort", null);
        arrTR.clear();
        List<HashMap<String, String>> aList = new ArrayList<>();
        mCursor.moveToFirst();

        int[] tmpLocation = new int[6];
        String tmpLoc = "";
        while (!mCursor.isAfterLast()) {
            tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
            tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
            tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
            tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
            tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
            tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
            tmpLoc = getTextLocat(tmpLocation);
            HashMap<String, String> hm = new HashMap<>();
            hm.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
            hm.put("line2", getOldDateThai(mCursor.getString(mCursor.getColumnIndex("datetime"))));
            String txt = mCursor.getString(mCursor.getColumnIndex("place"));
            String xtz= Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
            txt = txt + "  " + tmpLoc + " " + xtz;
            hm.put("line3", txt);
            aList.add(hm);
            arrTR.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            mCursor.moveToNext();
        }

        arrDataTR = arrTR.toArray(new String[arrTR.size()]);

        String[] from = { "line1","line2", "line3"};
        int[] to = { R.id.line_a, R.id.line_b, R.id.line_c};
        SimpleAdapter simpleAdapter;
        simpleAdapter = new SimpleAdapter(this, aList, R.layout.multi_lines_blue, from, to);

        lvTransitData.setAdapter(simpleAdapter);
        // Empties the second-chart summary but leaves tid alone, so callers clear tid themselves
        // when the choice must be dropped.
        tvTransitUse.setText("");
    }

    /****************************************************************************
     *              getTextLocat
     * Input: longitude/latitude degrees, minutes and direction (6 items)
     * output longitude and latitude as degrees, direction and minutes
     ****************************************************************************/
    private String getTextLocat(int[] tmpLocation) {
        // The direction values index ew and ns, so they must be 0 or 1. For example,
        // {100,5,0,13,45,0} gives "100E05 13N45", with minutes padded to two digits.
        return String.format("%d%s%02d %d%s%02d", tmpLocation[0], ew[tmpLocation[2]], tmpLocation[1], tmpLocation[3], ns[tmpLocation[5]], tmpLocation[4]);
    }

    /**************************************************************************************
     * DeleteRadixData
     *
     * @param id
     **************************************************************************************/
    public void onShowDeleteDialog(final String id) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by Back or an outside tap; only Yes deletes.
        builder1.setCancelable(false);
        builder1.setMessage("ต้องการลบข้อมูลดวงกำเนิดนี้?");
        builder1.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRadixData(mHelper.getWritableDatabase(), id);
                    }
                });
        builder1.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
    }

    /**************************************************************************************
     * DeleteTransitData
     *
     * @param id
     **************************************************************************************/
    public void onShowDeleteTransitDialog(final String id) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage("ลบข้อมูลดวงจรนี้?");
        builder1.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTransitData(mHelper.getWritableDatabase(), id);
                    }
                });
        builder1.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
    }

    /**************************************************************************************
     * Delete a radix with its transits
     **************************************************************************************/
    public void deleteRadixData(SQLiteDatabase db, String id) {
        // Transits are removed before their radix, so none are left pointing at a missing rid.
        final String sql = "DELETE FROM transit WHERE rid=" + id;
        db.execSQL(sql);
        final String sql2 = "DELETE FROM radix WHERE _id=" + id;
        db.execSQL(sql2);
        lid ="";
        // The list is redrawn newest first, with chkDeleteRadix as its colour: 0 falls to the
        // default blue and 3 gives red.
        queryData(0, chkDeleteRadix, "");
        lvUranianData.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Deleted Radix Data ", Toast.LENGTH_SHORT).show();
        if ( chkDeleteRadix == 0 ) lyTransit.setVisibility(View.INVISIBLE);
    }

    /**************************************************************************************
     * Delete a transit
     **************************************************************************************/
    public void deleteTransitData(SQLiteDatabase db, String id) {
        final String sql = "DELETE FROM transit WHERE _id=" + id;
        db.execSQL(sql);
        // Clears the selection so update, delete and select no longer refer to the removed row.
        tid = "";
        queryTransitData(lid);
        Toast.makeText(this, "Deleted Transit Data ", Toast.LENGTH_SHORT).show();
    }

    /**************************************************************************************
     * Mark (m == 0) or unmark a radix as favourite
     **************************************************************************************/
    public void updateRadixFav(SQLiteDatabase db, String id, String upds, int m) {
        String newS = upds;
        // m == 0 appends the marker. For example, a datesort "x" is stored as "x:F"; any other m
        // stores upds unchanged, which removes the marker since callers pass the bare txtDateSort.
        if ( m == 0  ) newS += ":F"; else newS = upds;
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        final String sqlu = "UPDATE radix SET datesort = ? WHERE _id=" + id;
        db.execSQL(sqlu, new Object[]{newS});
        if ( m == 1 )
        Toast.makeText(this, "เลิกใช้บ่อยข้อมูลนี้", Toast.LENGTH_SHORT).show();
        else   Toast.makeText(this, "ใช้บ่อยข้อมูลนี้", Toast.LENGTH_SHORT).show();
    }

    /**************************************************************************************
     * Returns the id of the radix with this name, or 0
     **************************************************************************************/

    private int getSearchRadixID_Name(String textName) {
        // Replaces mHelper and mDb with a new helper and its readable database, and later calls
        // use these.
        mDb = (mHelper = new MyDbHelper(this)).getReadableDatabase();
        String strData="0";
        strData = cleanDataDB(textName);
        mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name = ? ", new String[]{strData});
        mCursor.moveToFirst();
        int _id=0;
        // Compares names exactly after cleaning. With several matches the last row's id wins, and
        // with none the result stays 0.
        while (!mCursor.isAfterLast()) {
            _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
            mCursor.moveToNext();
        }
        return _id;
    }


    public void updateRadixData(SQLiteDatabase db, String id, String txt) {
        if (!mDb.isOpen()) mDb = mHelper.getWritableDatabase();
        txt = cleanDataDB(txt);

        // A name already held by any radix is refused with a message and nothing is written.
        if ( getSearchRadixID_Name(txt) > 0  ) {
            Toast.makeText(this, "ชื่อนี้มีแล้ว ใช้ซ้ำไม่ได้", Toast.LENGTH_SHORT).show();
        } else {
            final String sql = "UPDATE radix SET name = ? WHERE _id=" + id;
            db.execSQL(sql, new Object[]{txt});

            editRadix.setText("");
            // Redraws the main list newest first, using chkUpdateRadix as the colour: 0 gives the
            // default blue and 2 gives green.
            queryData(0, chkUpdateRadix,"");
            Toast.makeText(this, "แก้ไขชื่อดวงเรียบร้อย", Toast.LENGTH_SHORT).show();

            // Only a rename from the chart panel refreshes its summary, with the datetime shown as
            // stored.
            if (chkUpdateRadix == 0) {
                String ssql = "SELECT * FROM radix WHERE _id=" + id;
                mCursor = mDb.rawQuery(ssql, null);
                mCursor.moveToFirst();
                int[] tmpLocation = new int[6];
                tmpLocation[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
                tmpLocation[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
                tmpLocation[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
                tmpLocation[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
                tmpLocation[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
                tmpLocation[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
                String tmpLoc = getTextLocat(tmpLocation);

                String txtTmp = mCursor.getString(mCursor.getColumnIndex("name"));
                String txtTmp2 = mCursor.getString(mCursor.getColumnIndex("datetime"));
                String txtTmp3 = mCursor.getString(mCursor.getColumnIndex("place"));
                String strTz = Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
                strTz = txtTmp + "\n" + txtTmp2 + "\n" + txtTmp3 + "  " + tmpLoc + " " + strTz;
                tvRadixUse.setText(strTz);
            }
        }
    }

    public void updateTransitData(SQLiteDatabase db, String id, String txt) {
        // Transit names have no uniqueness check. The list is redrawn and the editor is made
        // visible, which the calling button then hides.
        txt = cleanDataDB(txt);
        final String sqlu = "UPDATE transit SET name = ? WHERE _id=" + id;
        db.execSQL(sqlu, new Object[]{txt});
        queryTransitData(lid);
        editTransit.setText("");
        lyTransitUpdate.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Transit Name Updated", Toast.LENGTH_SHORT).show();
    }

    /**************************************************************************************
     * Show the list of recently used radix charts
     **************************************************************************************/

    private void getFavorite() {

        // The recent list only opens charts, so selecttype returns to 1 and the main list is
        // hidden behind it.
        selecttype = 1;
        lyMainData.setVisibility(View.INVISIBLE);
        Toast.makeText(this, "เลือกรายการที่ใช้ล่าสุด", Toast.LENGTH_SHORT).show();
       // queryDataFav first zeroes the ids that no longer exist, then cleanFovorite compacts the
       // rest to the front, keeping their order. Because favSlot maps rows by counting non-zero
       // slots, the rows shown still match the compacted array.
       queryDataFav(arrFav);
       arrFav = cleanFovorite();
        lyFaverite.setVisibility(View.VISIBLE);
    }

    /** The arrFav slot of a recent-list row: the row-th non-zero slot, as queryDataFav lists them. */
    private int favSlot(int row) {
        // Counts down the row only on non-zero slots, since the && skips row-- on zeros. For
        // {5,0,8,3,...}, row 1 returns slot 2 (id 8). A row past the last non-zero slot returns 0.
        for (int t = 0; t < arrFav.length; t++) if (arrFav[t] != 0 && row-- == 0) return t;
        return 0;
    }

    private int[] cleanFovorite() {
        // Copies the non-zero ids forward in order into ten fresh slots, which assumes arrFav has
        // at most ten entries.
        int[] newFav = {0,0,0,0,0,0,0,0,0,0};
        int p = 0;
        for (int t = 0; t < arrFav.length; t++) {
            if (arrFav[t] != 0) {
                newFav[p] = arrFav[t];
                p = p + 1;
            }
        }
        // For example, {5,0,8,0,3,0,0,0,0,0} compacts to {5,8,3,0,...}, and favData becomes
        // "5,8,3,0,0,0,0,0,0,0".
        favData = String.valueOf(newFav[0]);
        // favData is rebuilt from all ten slots of the compacted array.
        for (int r=1; r < newFav.length; r++) favData += "," + newFav[r];
        return newFav;
    }

    /*******************************
     * For years 2126 to 2483 in months 1 to 3,
     * appends the previous year's last two digits in brackets
     * ****************************/
    private String getOldDateThai(String txtDT) {
        String[] arrFull, arrFD;
        // Expects "day/month/year time" with a space before the time. For example, "15/2/2200
        // 10:30" has year 2200 and month 2, so it becomes "15/2/2200[99] 10:30", since (2200-1) %
        // 100 is 99. Dates outside that range come back unchanged.
        arrFull = txtDT.split(" ");
        arrFD = arrFull[0].split("/");
        int[] intFD = new int[6];
        intFD[2] = Integer.parseInt(arrFD[2]);
        intFD[1] = Integer.parseInt(arrFD[1]);
        intFD[0] = Integer.parseInt(arrFD[0]);
        if (intFD[2] >= 2126 && intFD[2] <= 2483 && intFD[1] <=3) {
            int newY = ((intFD[2] -1) % 100);
            txtDT = String.format("%s[%02d] %s", arrFull[0], newY, arrFull[1]);
        }
        return txtDT;
    }

    private String cleanDataDB ( String txt ) {
        // Commas and double quotes become spaces and the ends are trimmed, so a stored name adds
        // no fields to the comma-separated backup lines.
        txt = txt.replace(",", " ");
        txt = txt.replace("\"", " ");
        txt = txt.trim();
        return txt;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as opening the file chooser or the settings screen, closes the database
        // and ends this activity.
        mHelper.close();
        mDb.close();
        finish();
    }

    public void deleteDb() {
        //database path
        final String fileName = DB_PATH + "/" + "UranianData";

        // Removes the database file named "UranianData" under DB_PATH if it exists.
        File f = new File(fileName);
        if (f.exists()) f.delete();
    }

    /**************************************************************************************
     * AlertDialog: backup is not available in the Lite version
     **************************************************************************************/
    public void onShowAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("แอปโหราพยากรณ์ในรุ่น Lite\nไม่สามารถใช้ระบบสำรองข้อมูล");
        builder1.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();

    }

    /***************************************************************************************
     * onShowBackupDialog
     ***************************************************************************************/
    public void onShowBackupDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage("ต้องการสำรองฐานข้อมูล?\nกดปุ่ม OK แล้วรอจนเสร็จสิ้น");
        builder1.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SDK 30 and newer write through MediaStore, overwriting earlier backups;
                        // SDK 29 and older both write files at the external storage root.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) WriteTextFile30W(); //  30
                        else if ( Build.VERSION.SDK_INT == 29 ) WriteTextFile();
                        else WriteTextFile();
                    }
                });
        builder1.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();

    }

    // fno: 0 radix file, 1 transit file, 2 both
    public void WriteTextFile30(int fno) {

        try {
            ContentValues values = new ContentValues();

            // fno 0 or 2 writes the radix file. Each call inserts a new MediaStore entry under
            // Global.BACKUP_PATH.
            if ( fno == 0 || fno == 2 ) {
                String BufferData = queryDataFile();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_RADIX);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Global.BACKUP_PATH);
                Uri extrenalUri = MediaStore.Files.getContentUri("external");
                Uri uri = getContentResolver().insert(extrenalUri, values);


                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                outputStream.write(BufferData.getBytes());
                outputStream.close();
            }

            if ( fno == 1 || fno == 2 ) {
                String BufferData2 = queryTransitFile();
                // The same ContentValues is reused, and put replaces the display name, so the
                // second insert carries the transit file's name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_TRANSIT);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Global.BACKUP_PATH);
                Uri extrenalUri2 = MediaStore.Files.getContentUri("external");
                Uri uri2 = getContentResolver().insert(extrenalUri2, values);
                OutputStream outputStream2 = getContentResolver().openOutputStream(uri2);
                outputStream2.write(BufferData2.getBytes());
                outputStream2.close();
            }

            Toast.makeText(getBaseContext(), "File created successfully", Toast.LENGTH_SHORT).show();

        } catch (IOException exception) {

            Toast.makeText(getBaseContext(), "Fail to create file", Toast.LENGTH_SHORT).show();

        }

    }

    // Overwrites existing backup files in the backup folder, creating those not found
    public void WriteTextFile30W() {

            Uri mVideoUri = MediaStore.Files.getContentUri("external");
            // Looks up the entries in the backup folder. The relative path is matched with a
            // trailing "/" added.
            String mSelectionClause = MediaStore.MediaColumns.RELATIVE_PATH + "=?";
            String[] mSelectionArgs = {Global.BACKUP_PATH + "/"};
            Cursor cursor = getContentResolver().query
                    (mVideoUri, null, mSelectionClause, mSelectionArgs, null);
            // An empty folder gets both files created fresh through WriteTextFile30(2).
            if (cursor.getCount() == 0) {
                WriteTextFile30(2);
            } else {
                Uri targetUri = null;
                // Display names are compared on their first nine characters only, so a copy whose
                // name has a suffix after those still matches; a shorter name matches none.
                String fname = Global.BACKUP_RADIX.substring(0,9);
                while (cursor.moveToNext()) {
                    String tmpstr= cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    if ( tmpstr.startsWith(fname) ) {
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri toBeDeletedUri = ContentUris.withAppendedId(mVideoUri, id);
                        targetUri = toBeDeletedUri;
                        break;
                    }
                }

                // With no radix match, a new radix file is created. Otherwise the matched entry is
                // rewritten.
                if ( targetUri==null ) WriteTextFile30(0);
                else {
                    try {
                        String BufferData = queryDataFile();
                        // Mode "rwt" truncates the existing content before writing, so a shorter
                        // backup leaves no old lines behind.
                        OutputStream outputStream = getContentResolver().openOutputStream(targetUri, "rwt");
                        outputStream.write(BufferData.getBytes());
                        outputStream.close();

                    } catch (IOException exception) {
                        Toast.makeText(getBaseContext(), "Fail to write file", Toast.LENGTH_SHORT).show();
                        cursor.close();
                        // A failure on the radix file stops here, and the transit file is not
                        // written.
                        return;
                    }

                }

                Uri targetUri2 = null;
                fname = Global.BACKUP_TRANSIT.substring(0,9);
                // The cursor is rewound, so this scan looks through the whole folder again.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String tmpstr2= cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    if ( tmpstr2.startsWith(fname) ) {

                        long id2 = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri toBeDeletedUri2 = ContentUris.withAppendedId(mVideoUri, id2);
                        targetUri2 = toBeDeletedUri2;
                        break;
                    }
                }
                // No matching name creates a new transit file.
                if ( targetUri2==null )  WriteTextFile30(1);
                else {
                    try {
                        String BufferData2 = queryTransitFile();
                        OutputStream outputStream2 = getContentResolver().openOutputStream(targetUri2, "rwt");
                        outputStream2.write(BufferData2.getBytes());
                        outputStream2.close();
                        Toast.makeText(getBaseContext(), "File written successfully", Toast.LENGTH_SHORT).show();

                    } catch (IOException exception) {

                        Toast.makeText(getBaseContext(), "Fail to write file", Toast.LENGTH_SHORT).show();

                    }
                }

            }
            cursor.close();

    }

    public void WriteTextFile() {

        // Writes both backups at the external storage root. A failure on the radix file returns
        // before the transit file is attempted.
        String BufferData = queryDataFile();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path, Global.BACKUP_RADIX);
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(BufferData);
            writer.flush();
            writer.close();
        } catch(IOException e){
            Toast.makeText(this,"ไม่สามารถสำรองฐานข้อมูลได้",Toast.LENGTH_SHORT).show();
            return;
        }

        // Announces the new file so it becomes visible to other apps browsing storage.
        fileScanner(file);

        String BufferData2 = queryTransitFile();
        File file2 = new File(path, Global.BACKUP_TRANSIT);
        try {
            FileWriter writer2 = new FileWriter(file2);
            writer2.write(BufferData2);
            writer2.close();
            String msg = "สำรองฐานข้อมูลเสร็จสิ้น\n" + Global.BACKUP_RADIX + "\n" + Global.BACKUP_TRANSIT;
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();

        } catch(IOException e){
            Toast.makeText(this,"ไม่สามารถสำรองฐานข้อมูลได้",Toast.LENGTH_SHORT).show();
        }

        fileScanner(file2);

    }

    /* Checks the state of external storage */
    private static boolean isExternalStorageReadOnly() {
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            return true;
        }
        else return false;
    }

    private static boolean isExternalStorageAvailable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else return false;
    }

    protected void setOrientation() {
        // Locks the screen in portrait and requests it only when it is not already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void hideMyKeyboard() {
        // Hides the soft keyboard from the view that has focus. With no focused view there is
        // nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onBackPressed() {

        // Compacts the recent list first, so the caller receives favData with the empty slots
        // moved to the end, under result code 1234.
        arrFav = cleanFovorite();
        Intent i = new Intent();
        i.putExtra("favData",favData);
        setResult(1234,i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_db, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        menu.findItem(R.id.action_document).setVisible(false);

        // Above SDK 30 only the outside item shows; on 29 and 30 both show; below 29 only restore
        // shows. The document item is always hidden.
        if (android.os.Build.VERSION.SDK_INT  > 30) {
            menu.findItem(R.id.action_outside).setVisible(true);
            menu.findItem(R.id.action_restore).setVisible(false);
        } else if (android.os.Build.VERSION.SDK_INT  == 30) {
            menu.findItem(R.id.action_outside).setVisible(true);
            menu.findItem(R.id.action_restore).setVisible(true);
        } else if (android.os.Build.VERSION.SDK_INT == 29 ) {
            menu.findItem(R.id.action_outside).setVisible(true);
            menu.findItem(R.id.action_restore).setVisible(true);
        } else {
            menu.findItem(R.id.action_outside).setVisible(false);
            menu.findItem(R.id.action_restore).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Closes the chart panel and both rename editors before any menu action, so no stale panel
        // covers the list that is about to show.
        lyUpdate.setVisibility(View.INVISIBLE);
        lyTransit.setVisibility(View.INVISIBLE);
        lyTransitUpdate.setVisibility(View.INVISIBLE);
        hideMyKeyboard();

        Intent i;

        switch (item.getItemId()) {

            case R.id.action_document:
                // With maxyear 2510 these storage actions only show the alert dialog and return.
                if (maxyear == 2510) {
                    onShowAlertDialog();
                    return true;
                }

                i = new Intent();
                i.putExtra("documents","document");
                // Ends the screen with this result code and a "documents" extra, and the caller
                // decides what follows.
                setResult(0xF11E,i);
                finish();

                return true;

            case R.id.action_outside:

                if (maxyear == 2510) {
                    onShowAlertDialog();
                    return true;
                }

                i = new Intent();
                i.putExtra("documents","document");
                setResult(0x3640E,i);
                finish();

                return true;

            case R.id.action_back:
                // As hardware Back: the recent list is compacted into favData first.
                arrFav = cleanFovorite();
                i = new Intent();
                i.putExtra("favData",favData);
                setResult(1234,i);
                finish();
                return true;

            case R.id.action_backup:

                if (maxyear == 2510) {
                    onShowAlertDialog();
                    return true;
                }

                // Without the storage permission the first press only asks for it, and the backup
                // dialog needs another press.
                if ( !checkPermission() ) setPermission();
                else onShowBackupDialog();
                return true;

            case R.id.action_transitdata:
                selecttype = 1;
                lyMainData.setVisibility(View.VISIBLE);
                lyFaverite.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "เลือกรายการดวงกำเนิด และดวงจร", Toast.LENGTH_SHORT).show();
                queryData(0, 1,"");
                return true;
            case R.id.action_faverite:
                getFavorite();
                return true;
            case R.id.action_update:
                selecttype = 2;
                lyMainData.setVisibility(View.VISIBLE);
                lyFaverite.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "เลือกรายการเพื่อทำการแก้ไขข้อมูล", Toast.LENGTH_SHORT).show();
                // Rename mode redraws the list in green, newest first, so tapping a row opens the
                // rename editor.
                queryData(0, 2,"");
                return true;
            case R.id.action_restore:
                if (maxyear == 2510) {
                    onShowAlertDialog();
                    return true;
                }
                if ( !checkPermission() ) setPermission();
                else {
                    Toast.makeText(this, "นำเข้าฐานข้อมูล", Toast.LENGTH_SHORT).show();
                    i = new Intent(this, FileChooser.class);
                    startActivity(i);
                }

                return true;
            case R.id.action_delete:
                selecttype = 3;
                lyMainData.setVisibility(View.VISIBLE);
                lyFaverite.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "เลือกรายการเพื่อลบข้อมูลดวงชะตา", Toast.LENGTH_SHORT).show();
                queryData(0, 3,"");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**************************************************************************************
     * permission
     **************************************************************************************/
    private void setPermission() {
        // From SDK 30 on, this opens the system screen for all-files access for this package; if
        // that screen cannot be started, it falls back to the general all-files access settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            // Below SDK 30 it requests write access at runtime. When the system advises a
            // rationale, a dialog explains the request first and OK sends it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("แอปต้องการสิทธิ์ในการบันทึกข้อมูล\nลงในพื้นที่เก็บข้อมูล").setTitle("Permission required");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            makeRequest();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    makeRequest();
                }
            } else if (checkPermission()) {
                Toast.makeText(this, "เปิดสิทธิ์ของแอปให้ใช้พื้นที่เก็บข้อมูลแล้ว", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length !=0 ) {
                    int permstate  = grantResults[0];
                }
                break;
            }
        }
    }

    private boolean checkPermission() {
        // From SDK 30 on, this reports the permission as held, so those paths go straight to the
        // storage action.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) return true;
        else {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) return true;
            else return false;
        }
    }

    private void fileScanner(File FilePath) {
        // Broadcasts a media scan of the written file so it appears in the device's file index.
        Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri Uri_File = Uri.fromFile(FilePath);
        intentScan.setData(Uri_File);
        this.sendBroadcast(intentScan);
    }

}
