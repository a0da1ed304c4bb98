/*
 * Lets the user browse external storage and import the app's comma-separated backup files into its
 * SQLite tables radix and transit. fill builds the list for one directory, showing only certain
 * folders and backup-named files. A click on a folder or parent entry calls fill again, and a
 * click on a file goes to ReadBtnSD. ReadBtnSD picks an import branch by exact file name, checks
 * each line for duplicates with getSearchNameDb or getSearchTransitDb, and inserts new rows with
 * saveRadixData or saveTransitData. Transit lines are kept only when their radix row already
 * exists, so radix files must be imported first.
 */
package com.teltanix.thaiastrolite;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity {
	/**
	 * Directory being shown, shared by fill, onListItemClick and onKeyDown; each caller updates it
	 * before calling fill.
	 */
	private File currentDir;
	private FileArrayAdapter adapter;
	private ArrayList<String> extensions;
	/**
	 * Stays null unless the launching intent carries "filterFileExtension"; fill then lists every
	 * entry of the directory.
	 */
	private FileFilter fileFilter;
	
	private File fileSelected;
	/**
	 * Absolute storage root set once in onCreate; comparing currentPath with it decides when
	 * leaving a folder should finish the activity.
	 */
	String rootPath = "";
	String currentPath = "";//ตัวกลาง ของ path ที่เรียกใช้

	/**
	 * mHelper/mDb serve inserts and tHelper/tDb serve lookups; each method opens its database and
	 * closes it before returning, and mCursor is reused by both lookup methods.
	 */
	SQLiteDatabase mDb;
	MyDbHelper mHelper;
	Cursor mCursor;
	SQLiteDatabase tDb;
	MyDbHelper tHelper;
	
	/**
	 * Forces portrait, builds the optional extension filter, picks the start folder and lists it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setOrientation();//set portrait
	    
	    mHelper = new MyDbHelper(this);
	    tHelper = new MyDbHelper(this);
	                
	    Bundle extras = getIntent().getExtras();
	    if(extras != null){
	        if(extras.getStringArrayList("filterFileExtension") != null){
	            // Get the file extension filter, if it exists.
	            extensions = extras.getStringArrayList( "filterFileExtension" );
	            // Using the FileFilter inner class with the file extension filter
	            fileFilter = new FileFilter() {
	                @Override
	                public boolean accept(File file) {
	                    // A name with no dot passes, which keeps folders listable; otherwise the
	                    // text from the last dot, dot included, must be in the list, so "a.b.csv"
	                    // is checked as ".csv".
	                    if(!file.getName().contains("."))
	                        // Accept if we don't have a file extension for this file.
	                        return true;
	                    else {
	                        // Return true if the file has one of the extensions we're
	                        // looking for.
	                        return extensions.contains(
	                            file.getName().substring(
	                                file.getName().lastIndexOf("."))
	                        );
	                    }
	                }
	            };
	        }
	    }
	    
	    //ใน android 11 ขึ้นไป ให้เริ่มที่ path สำรองข้อมูล
	    File f = Environment.getExternalStorageDirectory();
	    
	    // From API 30 the list starts in the Global.BACKUP_PATH subfolder of storage; earlier
	    // versions start at the root, and rootPath is the root in both cases.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	        currentDir = new File(f.getAbsolutePath() + "/" + Global.BACKUP_PATH);
	    } else {
	        currentDir = new File(f.getAbsolutePath());//มือถือเดิม
	    }
	    
	    rootPath = f.getAbsolutePath();
	    
	    fill(currentDir);//แสดง node ของ path นั้น ๆ
	}

	private void fill(File f) {
	    DecimalFormat df = new DecimalFormat("#,###,###");
	    
	    File[] dirs;
	    // If listFiles returns null, the loop below throws, the catch swallows it, and only the
	    // parent entry, if any, is shown.
	    if(this.fileFilter != null)
	    	dirs = f.listFiles(this.fileFilter);
	    else 
	    	dirs = f.listFiles();
	            
    	this.setTitle(getString(R.string.currentDir)+": " + f.getName());

    	List<Option> dir = new ArrayList<Option>();
        List<Option> fls = new ArrayList<Option>();
        try {
        	for (File ff : dirs) {
        		if (ff.isDirectory() && !ff.isHidden()) {
                    String nn = ff.getName();
                    // Only non-hidden folders starting with Docu, docu, Down, down, back or Back
                    // are shown; for example "Download" passes but "DOWNLOAD" does not.
                    if(nn.startsWith("Docu") || nn.startsWith("docu") || nn.startsWith("Down") || nn.startsWith("down") || nn.startsWith("back") || nn.startsWith("Back") )
                        dir.add(new Option(ff.getName(),getString(R.string.folder),ff.getAbsolutePath(), true, false));
                } else {
                    // show only backup files of this app, matched by their name prefix
                    String fileName = ff.getName();
                    // The length check keeps substring from throwing on short names; a file passes
                    // when its first nine characters equal the first nine of any of the four
                    // backup names.
                    if(fileName.length() >= 9 && (fileName.substring(0, 9).equals(Global.BACKUP_RADIX.substring(0, 9))
                    			|| fileName.substring(0, 9).equals(Global.BACKUP_TRANSIT.substring(0, 9))
                    			|| fileName.substring(0, 9).equals(Global.URANIAN_RADIX.substring(0, 9))
                    			|| fileName.substring(0, 9).equals(Global.URANIAN_TRANSIT.substring(0, 9))) )
                    	fls.add(new Option(ff.getName(), getString(R.string.fileSize)+" : " + df.format(ff.length()) +"      Date : "+ DateFormat.format("dd/MM/yyyy HH:mm",  ff.lastModified()),ff.getAbsolutePath(),false,false));
                }
            }
        } catch (Exception ignored) {}

		// Folders and files are sorted separately by Option's ordering, then files are appended so
		// folders come first.
		Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);
    
		// The parent entry goes at index 0 unless the folder is named sdcard or has no parent;
		// from API 30 its form depends on currentDir's name.
		if(!f.getName().equalsIgnoreCase("sdcard"))
	        if(f.getParentFile() != null) 
	        	
	            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
	    			// A folder named "0" gets the ".." entry but also finishes the activity, so
	    			// browsing up from the storage root closes the chooser.
	    			if(currentDir.getName().equals("0")){//จะมีได้ครั้งเดียวคือตอนเปรียบเทียบครั้งแรก
	    				String as = getString(R.string.parentDirectory);//ภาษาไทย สำหรับหน้าสำรองข้อมูล 
	    				dir.add(0, new Option("..", as, f.getParent(), false, true));
	    				finish();//ไม่ให้กดไปมาหน้านี้ได้อีก
	    			}
	    			else if(currentDir.getName().equals("emulated")){
	    				String as = "";
	    				// Under "emulated" the parent entry has an empty name and label but still
	    				// points at the parent path.
	    				dir.add(0, new Option("", as, f.getParent(), false, true));
	    			}
	    			else{
	    				String as1 = currentDir.getName();
	    				String as2 = currentDir.getPath();
	    				// Any other folder shows its full path as the name and its own name as the
	    				// label.
	    				dir.add(0, new Option(as2,as1,f.getParent(), false, true));
	    			}
	            }else{
        	String as2 = getString(R.string.parentDirectory);//ภาษาไทย สำหรับหน้าสำรองข้อมูล
        	dir.add(0, new Option("..", as2, f.getParent(), false, true));
            }
	        	

        // The adapter is rebuilt on every fill, so click positions always index the latest list.
        adapter = new FileArrayAdapter(FileChooser.this, R.layout.file_view, dir);
        this.setListAdapter(adapter);
	}
	
	/**
	 * After navigating, a path shorter than rootPath means the user went above storage; for
	 * example rootPath "/storage/emulated/0" (19 chars) and parent "/storage/emulated" (17)
	 * finishes.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    Option o = adapter.getItem(position);
	    if(o.isFolder()  || o.isParent()) {
	    	currentDir = new File(o.getPath());
	    	fill(currentDir);
	    	currentPath = o.getPath();
	    	
	    	if(rootPath.length() > currentPath.length()){//ค่าเดิมมากกว่าปัจจุบัน หมายถึงเขาเลือก ..
	    		finish();
	    	}
	    } else onFileClick(o);
	}

	//קליק על קובץ
	private void onFileClick(Option o) {
	    // The full path and bare name are passed so ReadBtnSD can split off the folder and pick a
	    // branch by name.
	    ReadBtnSD(o.getPath(), o.getName());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    

	    // Back at rootPath finishes; otherwise it steps to the parent and refills, or finishes at
	    // sdcard or a folder with no parent. The super method is not called for this key.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        currentPath = currentDir.getPath();

	        if(rootPath.equals(currentPath)){//ค่าเดิม กับ ปัจจุบันเท่ากัน หมายถึงกดกลับหน้า default ก็ออก
	        	finish();
	        }

	        if(!currentDir.getName().equals("sdcard") && currentDir.getParentFile() != null){
	            currentDir = currentDir.getParentFile();
	            fill(currentDir);
	        }else{
	        	finish();
	        }
	        
	        return false;
	     }
	     return super.onKeyDown(keyCode, event); 
	}

	////////////////////////////////////////////////////////////////
	
	public void ReadBtnSD(String path, String fileName) {
		
		// Removes "/" plus the name to get the folder, e.g. "/a/b/N" with name "N" gives "/a/b".
		String subPath = path.replace("/"+fileName, "");//subPath คือ path ที่ตัด / ของ fileName ออกไปแล้ว
		
		// Branches use exact name equality, while the list matches only nine characters, so other
		// listed names fall to the final error toast.
		if(fileName.equals(Global.BACKUP_RADIX)){
			
			// SQL counts inserted lines and SDCard counts skipped ones, both shown in the summary
			// toast.
			int SDCard = 0, SQL = 0;
			if (isExternalStorageAvailable()) {
				File FileReader = new File(subPath, fileName);
				try {
					FileReader freader = new FileReader(FileReader);
					BufferedReader breader = new BufferedReader(freader);
					String Line;
					while ((Line = breader.readLine()) != null) {
						String[] Split = Line.split(",");
						// A radix line needs exactly 12 fields; since split drops trailing empty
						// strings, a line ending in empty fields is counted as skipped.
						if(Split.length == 12){
							if(getSearchNameDb(Split[0], Split[1]) <= 0){
								SQL++;
								saveRadixData(Split);
							}else
								SDCard++;
						}else
							SDCard++;
					}
					breader.close();
					Toast.makeText(getBaseContext(), "ไฟล์ "+Global.BACKUP_RADIX+"\nนำเข้าข้อมูล "+SQL+" รายการ\nข้อมูลซ้ำ ไม่นำเข้า "+SDCard+" รายการ",
							Toast.LENGTH_SHORT).show();
					
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "ไม่สามารถนำเข้าไฟล์ "+fileName, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(fileName.equals(Global.URANIAN_RADIX)){
			
			int SDCard = 0, SQL = 0;
			if (isExternalStorageAvailable()) {
				File FileReader = new File(subPath, fileName);
				try {
					FileReader freader = new FileReader(FileReader);
					BufferedReader breader = new BufferedReader(freader);
					String Line;
					while ((Line = breader.readLine()) != null) {
						String[] Split = Line.split(",");
						if(Split.length == 12){
							// Adds 543 to the year element of the parsed field 1 and reformats it,
							// so the duplicate check runs on the same form this branch stores.
							int[] datetime = Global.getValDateTime(Split[1]);datetime[2]=datetime[2]+543; Split[1] = getStringDateTime(datetime);//--------------------ยูเรเนียน
							// Field 11 becomes a year-month-day-hour-minute-second sort key from
							// the adjusted values, e.g. 7/3/2500 14:05:09 gives "25000307140509".
							Split[11] = String.format("%04d%02d%02d%02d%02d%02d", datetime[2], datetime[1], datetime[0], datetime[3], datetime[4], datetime[5]);//--------------------ยูเรเนียน for datasort
							if(getSearchNameDb(Split[0], Split[1]) <= 0){
								SQL++;
								saveRadixData(Split);
							}else
								SDCard++;
						}else
							SDCard++;
					}
					breader.close();
					Toast.makeText(getBaseContext(), "ไฟล์ "+Global.URANIAN_RADIX+"\nนำเข้าข้อมูล "+SQL+" รายการ\nข้อมูลซ้ำ ไม่นำเข้า "+SDCard+" รายการ",
							Toast.LENGTH_SHORT).show();
					
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "ไม่สามารถนำเข้าไฟล์ "+fileName, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(fileName.equals(Global.BACKUP_TRANSIT)){
			
			int SDCard = 0, SQL = 0;
			if (isExternalStorageAvailable()) {
				File FileReader = new File(subPath, fileName);
				try {
					FileReader freader = new FileReader(FileReader);
					BufferedReader breader = new BufferedReader(freader);
					String Line;
					while ((Line = breader.readLine()) != null) {
						String[] Split = Line.split(",");
						// A transit line needs 14 fields; fields 0 and 1 find the owning radix
						// _id, and fields 2 and 3 with that id test for an existing transit.
						if(Split.length == 14){//ต้องหาไอดี แบบเท่านั้น แบบเดิมใน list ก็ให้มันซ้ำไปเป็นข้อมูลชุดใหม่
							int id = getSearchNameDb(Split[0], Split[1]);//หา SQL id
							if(id > 0){//ถ้ามี id ก่อน
								if(getSearchTransitDb(Split[2], Split[3], id) <= 0){
									SQL++;
									saveTransitData(Split, id);
								}else
									SDCard++;
							}else
								SDCard++;
						}else
							SDCard++;
					}
					breader.close();
					Toast.makeText(getBaseContext(), "ไฟล์ "+Global.BACKUP_TRANSIT+"\nนำเข้าดวงจร "+SQL+" รายการ\nไม่นำเข้า "+SDCard+" รายการ",
							Toast.LENGTH_SHORT).show();
					
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getBaseContext(), "ไม่สามารถนำเข้าไฟล์ "+fileName, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(fileName.equals(Global.URANIAN_TRANSIT)){
			
			int SDCard = 0, SQL = 0;
			if (isExternalStorageAvailable()) {
				File FileReader = new File(subPath, fileName);
				try {
					FileReader freader = new FileReader(FileReader);
					BufferedReader breader = new BufferedReader(freader);
					String Line;
					while ((Line = breader.readLine()) != null) {
						String[] Split = Line.split(",");
						if(Split.length == 14){//ต้องหาไอดี แบบเท่านั้น แบบเดิมใน list ก็ให้มันซ้ำไปเป็นข้อมูลชุดใหม่
						
							// Field 1 is converted before the radix lookup so it matches datetimes
							// stored by the URANIAN_RADIX branch; field 3 and sort key 13 are
							// converted only once the owner is found.
							int[] datetime1 = Global.getValDateTime(Split[1]);datetime1[2]=datetime1[2]+543; Split[1] = getStringDateTime(datetime1);//--------------------ยูเรเนียน
							
							int id = getSearchNameDb(Split[0], Split[1]);//datetime ต้องเปลี่ยนเป็นยูเรเนียนก่อน
							if(id > 0){//ถ้ามี id ก่อน
								int[] datetime = Global.getValDateTime(Split[3]);datetime[2]=datetime[2]+543; Split[3] = getStringDateTime(datetime);//--------------------ยูเรเนียน
								Split[13] = String.format("%04d%02d%02d%02d%02d%02d", datetime[2], datetime[1], datetime[0], datetime[3], datetime[4], datetime[5]);//--------------------ยูเรเนียน for datasort	
								if(getSearchTransitDb(Split[2], Split[3], id) <= 0){//datetime ต้องเปลี่ยนเป็นยูเรเนียนก่อน
									SQL++;
									saveTransitData(Split, id);
								}else
									SDCard++;
							}else
								SDCard++;
						}else
							SDCard++;
					}
					breader.close();
					Toast.makeText(getBaseContext(), "ไฟล์ "+Global.URANIAN_TRANSIT+"\nนำเข้าดวงจร "+SQL+" รายการ\nไม่นำเข้า "+SDCard+" รายการ",
							Toast.LENGTH_SHORT).show();
					
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getBaseContext(), "ไม่สามารถนำเข้าไฟล์ "+fileName, Toast.LENGTH_SHORT).show();
				}
			}
		}else
			Toast.makeText(getBaseContext(), "ผิดพลาด!\nไม่ใช่ไฟล์ข้อมูลของแอปนี้",
		            Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * The name is cleaned the same way saveRadixData stores it and the datetime is trimmed; it
	 * returns the _id of the last matching row, or 0 when none match.
	 */
	public int getSearchNameDb(String name, String dateime) {
		name = cleanDataDB(name);

		int id = 0;
		tDb = tHelper.getReadableDatabase();
		mCursor = tDb.rawQuery("SELECT * FROM radix WHERE name = ?  AND datetime = ? ", new String[]{name, dateime.trim()});
		
		mCursor.moveToFirst();
		while( !mCursor.isAfterLast() ){
			id = mCursor.getInt( mCursor.getColumnIndex("_id"));
			mCursor.moveToNext();
		}
	 	
		mCursor.close();
		tDb.close();
		
		return id;

    }
	
	/**
	 * Same lookup on transit, limited to rows whose rid is the owning radix _id.
	 */
	public int getSearchTransitDb(String name, String dateime, int rid) {
		name = cleanDataDB(name);

		int id = 0;
		tDb = tHelper.getReadableDatabase();
		mCursor = tDb.rawQuery("SELECT * FROM transit WHERE name = ?  AND datetime = ?  AND rid = "+rid, new String[]{name, dateime.trim()});
		
		mCursor.moveToFirst();
		while( !mCursor.isAfterLast() ){
			id = mCursor.getInt( mCursor.getColumnIndex("_id"));
			mCursor.moveToNext();
		}
	 	
		mCursor.close();
		tDb.close();
		
		return id;
    }
	
	/**
	 * Cleans name (field 0) and place (field 2), then binds all twelve fields in the column order
	 * listed below.
	 */
	public void saveRadixData(String[] row){
		mDb = mHelper.getWritableDatabase();
		
		row[0] = cleanDataDB(row[0]);
		row[2] = cleanDataDB(row[2]);
		
		//name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort
		String insertData = "INSERT INTO radix (name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) "
				+"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		mDb.execSQL(insertData, new Object[]{row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11]});
		
		mDb.close();
	}
	
	/**
	 * rid comes from the radix lookup; fields 2 to 13 fill the twelve columns, and fields 0 and 1
	 * serve only to find the owner.
	 */
	public void saveTransitData(String[] row, int id){
		mDb = mHelper.getWritableDatabase();
		
		row[2] = cleanDataDB(row[2]);
		row[4] = cleanDataDB(row[4]);
		
		String insertData = "INSERT INTO transit (rid, name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) "
				+"VALUES ("+id+", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		mDb.execSQL(insertData, new Object[]{row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[13]});
		
		mDb.close();
	}
	
	/**
	 * Turns commas and both quote kinds into spaces and trims, e.g. "O'Neil, A" becomes "O Neil
	 * A".
	 */
	static String cleanDataDB(String st){
		return st.replace(",", " ").replace("\"", " ").replace("'", " ").trim();
	}
	
/**
 * The year is not zero-padded, e.g. [7,3,2500,14,5,9] gives "07/03/2500 14:05:09".
 */
private String getStringDateTime(int[] data){   		// [day, month, year, hour, minute, second]
		return String.format("%02d/%02d/%d %02d:%02d:%02d", data[0], data[1], data[2], data[3], data[4], data[5]);
	}	
	
	/**
	 * True only for the MEDIA_MOUNTED_READ_ONLY state.
	 */
	private static boolean isExternalStorageReadOnly() {
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Imports run only when the state is MEDIA_MOUNTED; otherwise a branch does nothing and shows
	 * no toast.
	 */
	private static boolean isExternalStorageAvailable() {
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
	        return true;
	    }
	    return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
    protected void setOrientation() {
        // Called from onCreate before the list is built; the request is skipped when portrait is
        // already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
	/**
	 * Inflates menu_ana, whose action_back item is handled below.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // Closes the chooser from any folder, unlike the back key, which steps up a level.
        case R.id.action_back:
           finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
