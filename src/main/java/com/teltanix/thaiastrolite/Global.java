/*
 * Provides shared static state, lookup tables and helpers for a circular chart drawn on a square
 * canvas, plus image-saving, HTTP and text-formatting utilities. Angular positions move through
 * the class as integer arc seconds, where 1296000 is one full turn. sp2OngsaRasee, sp2Ongsa and
 * sp2Zodiac split such a value into sign, degree, minute and second, and getDetailStar turns it
 * into indexes into the 36-, 27-, 9- and 108-entry name tables. getX, getY and the Canvas_Draw_
 * helpers map a degree and radius to pixels around the centre radx, rady, and setStarPosition
 * spreads crowded positions before drawing. Most fields are public, non-final and set once when
 * the class loads, so a change made by one caller is seen by the others.
 */
package com.teltanix.thaiastrolite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

public class Global {
    public static String API_KEY = "YOUR_API_KEY";
    public static String API_KEY_TIMEZONE = "YOUR_TIMEZONE_API_KEY";
    public static final int SDK_INT = 30;

    public static final int OPEN_DOCUMENT_REQUEST = 222222;
    public static final int RQS_OPEN_DOCUMENT_TREE = 61726;

    /**
     * Holds the platform's standard directory name for documents, not an absolute path.
     */
    public static String BACKUP_PATH = Environment.DIRECTORY_DOCUMENTS;
    public static String BACKUP_RADIX = "hora_radix.txt";
    public static String BACKUP_TRANSIT = "hora_transit.txt";
    public static String URANIAN_RADIX = "uranian_radix.txt";
    public static String URANIAN_TRANSIT = "uranian_transit.txt";

    public static int COLOR_DKBLUE = Color.rgb(0, 0, 200);
    public static int COLOR_DKRED = Color.rgb(240, 0, 0);
    public static int COLOR_FONTDATA = Color.argb(255, 75, 75, 75);

    /**
     * arKaneKarlDay multiplies whole-year counts by this value, while arrKaneKarlDay uses its own
     * hard-coded day figures instead.
     */
    public static double DofY = 365.242199074;
    public static double adjSec = 1.157408e-05;
    public static double sideralDay = 0.99726958;
    public static double adjsideraltime = 0.9973;

    /**
     * header is added to imgw to give the canvas height. imgh, radi, radx and rady are computed by
     * static initialisers, so assigning header or imgw later resizes and recentres nothing.
     */
    public static int header = 0;
    /**
     * With header at 0 the canvas is 1440 by 1440 pixels.
     */
    public static int imgw = 1440,imgh = imgw + header;
    /**
     * imgw / 2 is integer division done before the float conversion, so an odd width would lose
     * the half pixel; with 1440 the value is 720.
     */
    public  static float radi = imgw / 2;
    public  static float radx = imgw / 2;
    /**
     * rady comes from imgh, so a non-zero header moves the centre down by half the header while
     * radx stays put.
     */
    public  static float rady = imgh / 2;

    /**
     * Built once at class load from arrNavang; getDetailStar indexes its 108 entries with the
     * arc-minute value divided by 200.
     */
    public static String[] navangarr = arrNavang();
    public static String[] navangarr2 = arrNavang2();
    public static int allStar = 17;
    /**
     * getTextTimezone checks the absolute offset in minutes against this list: 420 or -330 match
     * and are labelled GMT, while 425 does not and is labelled LMT.
     */
    private static int[] itzTest = { 0,60,120,180,210,240,270 ,300,330,345,360,390,420,480,510,525,540,570,600,630 ,660 ,690, 720, 765, 780} ;
    /**
     * The 36 values follow (4 * (k % 3) + k / 3) % 12 for index k, so each block of three steps by
     * 4 and each later block starts one higher; for example k = 14 gives (8 + 4) % 12 = 0.
     */
    public static int[] sp2triyang = {0, 4, 8, 1, 5, 9, 2, 6, 10, 3, 7, 11, 4, 8, 0, 5, 9, 1, 6, 10, 2, 7, 11, 3, 8, 0, 4, 9, 1, 5, 10, 2, 6, 11, 3, 7};
    /**
     * One entry per 600 arc minutes (10 degrees), chosen by getDetailStar; triyangarr2 holds the
     * compact form of each entry in the same order, so the two must keep equal length and order.
     */
    public static String[] triyangarr = {"1 : 3 นาค","2 : 1","3 : 5","1 : 6","2 : 4 ครุฑ","3 : 7","1 : 4","2 : 6","3 : 7 สุนัข","1 : 2","2 : 3","3 : 5 สุนัข","1 : 1","2 : 5 ครุฑ","3 : 3","1 : 4 นาค","2 : 7","3 : 6","1 : 6","2 : 7 ครุฑ","3 : 4","1 : 3","2 : 5","3 : 2 สุนัข","1 : 5 นาค","2 : 3","3 : 1","1 : 7","2 : 6","3 : 4 สุนัข","1 : 7","2 : 4 ครุฑ","3 : 6","1 : 5 นาค","2 : 2","3 : 3"};
    public static String[] triyangarr2 = {"1:3น","2:1","3:5","1:6","2:4ค","3:7","1:4","2:6","3:7ส","1:2","2:3","3:5ส","1:1","2:5ค","3:3","1:4น","2:7","3:6","1:6","2:7ค","3:4","1:3","2:5","3:2ส","1:5น","2:3","3:1","1:7","2:6","3:4ส","1:7","2:4ค","3:6","1:5น","2:2","3:3"};
    /**
     * 27 names, each covering 800 arc minutes (13 degrees 20 minutes); rurkShort and rurkarr1 are
     * parallel, getDetailStar2 reads the short one and getDetailStar the long one.
     */
    public static String[] rurkShort = {"อัศวินี","ภรณี","กฤติกา","โรหิณี","มฤคศิร","อาทรา","ปุนรวสุ","ปุษยะ","อาษเลษ","มาฆะ","บูรพผล","อุตรผล","หัสตะ","จิตรา","สวาติ","วิสาขะ","อนุราธะ","เชษฐะ","มูละ","บูรพษฒ","อุตรษฒ","ศรวณะ","ธนิษฐะ","ศตภิษัช","บูรพภัท","อุตรภัท","เรวดี"};
    public static String[] rurkarr1 = {"อัศวินี","ภรณี","กฤติกา","โรหิณี","มฤคศิระ","อาทรา","ปุนรวสุ","ปุษยะ","อาษเลษา","มาฆะ","บูรพผลคุณี","อุตรผลคุณี","หัสตะ","จิตรา","สวาติ","วิสาขะ","อนุราธะ","เชษฐะ","มูละ","บูรพาษาฒ","อุตราษาฒ","ศรวณะ","ธนิษฐะ","ศตภิษัช","บูรพภัทรบท","อุตรภัทรบท","เรวดี"};
    /**
     * Indexed by the rurk index modulo 9, so rurk entries 0, 9 and 18 share the first entry here.
     */
    public static String[] rurkarr2 = {"ทลิทโท","มหัทโน","โจโร","ภูมิปาโล","เทศาตรี","เทวี","เพชฌฆาต","ราชา","สมโณ"};
    /**
     * Entry 0 is empty so the twelve houses can be looked up directly by numbers 1 to 12.
     */
    public static String[] strThaiHouse = {"","ตนุ","กดุมภะ","สหัชชะ","พันธุ","ปุตตะ","อริ","ปัตนิ","มรณะ","ศุภะ","กัมมะ","ลาภะ","วินาสน์"};
    public static String[] longday = {"อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัสบดี","ศุกร์","เสาร์"};
    /**
     * Both arrays hold the same eight numbers in a different order, and each sums to 108.
     */
    public static int[] taksastaryear = {6,15,8,17,19,21,10,12};
    public static int[] taksayear = {6,15,8,17,10,19,12,21};
    /**
     * These six tables are indexed by sign 0 to 11 and hold star numbers, with 0 where a sign has
     * none. praKaset is kaset turned by six signs (praKaset[i] equals kaset[(i + 6) % 12]), and
     * nij is uch turned the same way. getStandardText and getStandardInt read all six with the
     * same sign index, so their lengths must stay at twelve.
     */
    public static int[] kaset={3,6,4,2,1,4,6,3,5,7,8,5};
    public static int[] praKaset={6,3,5,7,8,5,3,6,4,2,1,4};
    public static int[] uch={1,2,0,5,0,4,7,8,0,3,0,6};
    public static int[] nij={7,8,0,3,0,6,1,2,0,5,0,4};
    public static int[] mahajak={2,7,0,1,4,3,0,5,6,8,0,0};
    public static int[] rajachok={5,3,1,6,4,2,8,7,0,0,0,0};

    /**
     * Each table pairs the numbers 1 to 8 with each other: for any index i of 2 or more holding v,
     * entry v + 1 holds i - 1. For example duoFriend[2] is 5 and duoFriend[6] is 1, so a swap made
     * in one place needs its mirror too.
     */
    public static int[] duoFriend ={0,0,5,4,6,2,1,3,8,7};
    public static int[] duoElement={0,0,7,5,8,6,2,4,1,3};
    public static int[] duoPower  ={0,0,6,8,5,7,3,1,4,2};
    public static int[] duoEnemy  ={0,0,3,5,1,8,2,7,6,4};

    /**
     * Sixteen entries cycling through four colours at alpha 140 of 255, so entry i equals entry i
     * % 4.
     */
    public static int[] zodiacColor ={ Color.argb(140, 255, 203, 192), Color.argb(140, 202, 211, 255), Color.argb(140, 255, 255, 185), Color.argb(140, 201, 255, 196), Color.argb(140, 255, 203, 192), Color.argb(140, 202, 211, 255), Color.argb(140, 255, 255, 185), Color.argb(140, 201, 255, 196), Color.argb(140, 255, 203, 192), Color.argb(140, 202, 211, 255), Color.argb(140, 255, 255, 185), Color.argb(140, 201, 255, 196), Color.argb(140, 255, 203, 192), Color.argb(140, 202, 211, 255), Color.argb(140, 255, 255, 185), Color.argb(140, 201, 255, 196)};

    /**
     * Reads the clock in UTC, not device local time, and zero-pads every field into 14 digits
     * (year, month, day, hour, minute, second), so names built from it sort in time order;
     * Calendar.MONTH counts from 0, hence the + 1.
     */
    public static String getDateTime4file()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String datetime = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
        return datetime;
    }

    /**
     * Saves the bitmap under a UTC-time-stamped name, shows a toast, and broadcasts a media scan
     * so the image appears to other apps.
     */
    public static void saveBitmapFile(Context ctx,Bitmap bitmap){
        String filename = "Hora_" + getDateTime4file()+".jpg";
        // From Android Q on, the image is inserted through MediaStore and only the path that comes
        // back is scanned. The toast here is shown without checking that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String pathFileTemp = saveBitmap2Album(ctx, bitmap, filename);
            File file = new File(new File(pathFileTemp).getAbsolutePath());
            Toast.makeText(ctx, "saved image\n" + filename, Toast.LENGTH_SHORT).show();
            fileScanner(file,ctx);
        }
        else {
            // Below Q the JPEG is written at quality 100 into DCIM/Camera under the external
            // storage root. mkdirs creates the folder when it is missing and otherwise leaves it
            // alone.
            String extr = Environment.getExternalStorageDirectory().toString();
            File myPath = new File(extr + "/DCIM/Camera/", filename);
            File mediaStorage = new File(extr+"/DCIM/Camera/");
            mediaStorage.mkdirs();
            try
            {
                FileOutputStream fos = new FileOutputStream(myPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Toast.makeText(ctx, "saved image : " + filename,Toast.LENGTH_SHORT).show();
            }
            catch (Exception e){ Toast.makeText(ctx, "save failed : " + filename,Toast.LENGTH_SHORT).show(); }
            // The scan request is sent whether or not the write succeeded.
            fileScanner(myPath, ctx);
        }
    }

    /**
     * Follows the same steps as saveBitmapFile without any toast, and returns only the generated
     * file name, not a path, whether or not the save worked.
     */
    public static String saveBitmapFileName(Context ctx,Bitmap bitmap){
        String filename = "Hora_" + getDateTime4file()+".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String pathFileTemp = saveBitmap2Album(ctx, bitmap, filename);
            File file = new File(new File(pathFileTemp).getAbsolutePath());
            fileScanner(file,ctx);
        }
        else {
            String extr = Environment.getExternalStorageDirectory().toString();
            File myPath = new File(extr + "/DCIM/Camera/", filename);
            File mediaStorage = new File(extr+"/DCIM/Camera/");
            mediaStorage.mkdirs();
            try
            {
                FileOutputStream fos = new FileOutputStream(myPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
            catch (Exception e){}
            fileScanner(myPath, ctx);
        }
        return filename;
    }

    /**
     * Adding 180 puts degree 0 straight above the centre. With x from sin and y from cos and
     * canvas y growing downward, angles turn counterclockwise: deg 0, rad 100 gives (720, 620),
     * and deg 90 gives (620, 720).
     */
    public static float getX(double deg,double rad) {
        deg = deg + 180;
        // The single wrap only matters for display of deg; sin and cos are periodic, so any input
        // angle gives the same point.
        if (deg >= 360.0d) deg -= 360.0d;
        return (float)(radx + rad * Math.sin(Math.toRadians(deg)));
    }

    /**
     * Must keep the same 180 offset and sin/cos pairing as getX, or the x and y of one position
     * would come from different angles.
     */
    public static float getY(double deg,double rad){
        deg = deg + 180;
        if (deg >= 360.0d) deg -= 360.0d;
        return (float)(rady + rad * Math.cos(Math.toRadians(deg)));
    }

    /**
     * The polar position is converted first and dx, dy are then added in pixels, so the nudge does
     * not depend on the angle; where the text sits relative to that point depends on the paint's
     * alignment.
     */
    public static void Canvas_Draw_Text(Canvas canvas, Paint paint, String value, double deg, float rad, float dx, float dy) {
        canvas.drawText(value, getX(deg, rad) + dx, getY(deg, rad) + dy, paint);
    }

    /**
     * rad places the centre on the chart circle and rad2 is the drawn circle's own radius in
     * pixels.
     */
    public static void Canvas_Draw_Circle(Canvas canvas, Paint paint, double deg, float rad, float rad2) {
        canvas.drawCircle(getX(deg, rad), getY(deg, rad), rad2, paint);
    }

    /**
     * Each end is converted separately, so the line can join points on different rings and angles.
     */
    public static void Canvas_Draw_Line(Canvas canvas, Paint paint, double deg1, float rad1, double deg2, float rad2) {
        canvas.drawLine(getX(deg1, rad1), getY(deg1, rad1), getX(deg2, rad2), getY(deg2, rad2), paint);
    }

    /**
     * Sets the text size on the caller's paint, and that setting stays after the method returns.
     */
    public static void PlotRotationFont(Canvas canvas,Paint paint,int fontSize,float shiftDeg,float startDeg,float r,String xText){
        paint.setTextSize(fontSize);
        canvas.save();
        // PointOnCircle uses plain cos and sin, so 270 minus the two angles puts 0 at the top and
        // turns counterclockwise, matching getX and getY; with both angles 0 the point is (radx,
        // rady - r).
        PointF pointValue = PointOnCircle(r, 270f-shiftDeg-startDeg, new PointF(radx, rady));
        // Rotating by -shiftDeg around the anchor tilts the text to follow the circle; save and
        // restore keep the rotation from affecting later drawing on the canvas.
        canvas.rotate(-shiftDeg, pointValue.x, pointValue.y);
        canvas.drawText(xText, pointValue.x, pointValue.y, paint);
        canvas.restore();
    }

    // spreads star positions that lie closer than dis_width apart (positions in arc seconds)
    public static int[][] setStarPosition(int[][] allstarPosition,int numStar,int allstar, int dis_width,int centerAsc,int big)
    {
        // Each row holds the adjusted position and the star's original index. The rows are
        // returned in position order, not star order, so callers map back through column 1.
        // allstarPosition needs rows 0 to allstar, all with column numStar.
        int[][] starPos = new int[allstar+1][2];
        int start = 0;
        int lat=0;

        // This writes 0 into the caller's own array for stars 1 and 2, so they sort to the front
        // and the caller sees the change; the passes below then begin at row 3.
        if (big == 1) {
            allstarPosition[1][numStar] = 0;
            allstarPosition[2][numStar] = 0;
            start = 2;
        }

        for (int i = 0; i <= allstar; i++) {
            starPos[i][0] = allstarPosition[i][numStar];
            starPos[i][1] = i;
        }

        // Integer.compare avoids the overflow a subtraction could give. Arrays.sort on objects is
        // stable, so equal positions keep star-index order.
        Arrays.sort(starPos, new Comparator<int[]>() {    // sort by position
            @Override
            public int compare(final int[] o1, final int[] o2) {
                return Integer.compare(o1[0],o2[0]);
            }
        });

        // start becomes the first row compared with a predecessor: 1 normally, 3 when big is 1.
        // Row start - 1 is never moved and serves as the anchor for the passes.
        start = start + 1;
        // First pass. Its branches read rows i2 + 1, i2 + 2 and i2 - 2, so allstar must be at
        // least start + 2 for the reads to stay inside starPos.
        for (int i2=start ;i2 <=allstar; i2++) {
            lat = starPos[i2][0];

            if (!(lat == 1 && i2 <= 2 && big == 1)) {
                // With dis_width 3600, a first star at 1000 moves to 3600, and a next star at 5000
                // moves to 7200.
                if (i2 == start && lat < dis_width) { // first star too close to 0: push it and the next star up
                    starPos[i2][0] = dis_width;
                    if (starPos[i2+1][0] < dis_width*2 ) starPos[i2+1][0] = dis_width*2;
                }
                else {
                    // One and a half gaps, truncated by the int cast: 5400 when dis_width is 3600.
                    int lat1 = (int)(dis_width*1.5);
                    if ((i2 == start) && (lat >= lat1)) {
                        // If the first two stars crowd each other but the third is well clear, the
                        // pair is centred on the midpoint of their original positions. These come
                        // from allstarPosition through column 1, so earlier shifts are ignored.
                        // For 10000 and 11000 with gap 3600, the midpoint is 10500, giving 8700
                        // and 12300.
                        if (((starPos[i2 + 1][0] - lat) <= dis_width) && ((starPos[i2 + 2][0] - starPos[i2 + 1][0]) > lat1))  {
                            int value = allstarPosition[starPos[i2][1]][numStar] + (allstarPosition[starPos[i2 + 1][1]][numStar] - allstarPosition[starPos[i2][1]][numStar]) / 2 - (dis_width / 2);
                            starPos[i2][0] = value;
                            starPos[i2+1][0] = value + dis_width;
                        }
                    }
                    else if ((i2>= (start+1)) && (i2 < allstar )) {
                        if ((lat - starPos[i2 - 1][0]) <= dis_width) {
                            // If the previous star is clear of the one before it and the next star
                            // also crowds this one, the crowded pair is centred around its
                            // original midpoint. The previous star moves down half a gap and this
                            // one up half a gap, so the next star keeps room.
                            if ( ((starPos[i2 - 1][0]-starPos[i2-2][0]) >= dis_width) && ((starPos[i2 + 1][0]-lat) <= dis_width) ) {
                                int value  = allstarPosition[starPos[i2 - 1][1]][numStar] + (allstarPosition[starPos[i2][1]][numStar] - allstarPosition[starPos[i2 - 1][1]][numStar]) / 2 + (dis_width / 2);
                                starPos[i2 - 1][0] = value - dis_width;
                                starPos[i2][0] = value;
                            }
                            else {
                                // Otherwise this star is pushed exactly one gap past the previous
                                // one, which may crowd the next star in turn; the next iteration
                                // handles that.
                                starPos[i2][0] = starPos[i2 - 1][0] + dis_width;
                            }
                        }
                    }
                    else {
                        // Reached for the last row, and also for the first row when its position
                        // lies between dis_width and 1.5 times dis_width; there it is compared
                        // with the anchor row start - 1.
                        if ((lat-starPos[i2 - 1][0]) <= dis_width) {
                            // 1294200 is 1296000 minus 1800, half a degree short of a full turn.
                            // Only below that limit, less half a gap, is the crowded final pair
                            // centred; higher stars are left for the clamp at the end.
                            if (lat < (1294200-dis_width/2)) {
                                int value = allstarPosition[starPos[i2 - 1][1]][numStar] + (allstarPosition[starPos[i2][1]][numStar] - allstarPosition[starPos[i2 - 1][1]][numStar]) / 2 + dis_width / 2;
                                starPos[i2][0] = value;
                                starPos[i2-1][0] = value - dis_width;
                            }
                        }
                    }
                }
            }
        }

        // Second pass. It looks for a crowded pair with more than one and a half gaps on both
        // outer sides and centres it on its original midpoint.
        for (int i2=start+1;i2 <=allstar-2; i2++) {
            lat = starPos[i2][0];
            if (!(lat == 1 && i2 <= 2 && big == 1)) {
                if((starPos[i2+1][0]-lat) <= dis_width) {  // next star closer than dis_width
                    if ((starPos[i2 + 2][0]-starPos[i2+1][0]) > (dis_width + dis_width/2)) {
                        if ( (lat - starPos[i2 - 1][0]) > (dis_width + dis_width/2)) {
                            int value = allstarPosition[starPos[i2][1]][numStar] + (allstarPosition[starPos[i2+1][1]][numStar] - allstarPosition[starPos[i2][1]][numStar]) / 2 - dis_width/2;
                            starPos[i2][0] = value;
                            starPos[i2+1][0] = value + dis_width;
                            // The partner row was just placed, so the loop skips it rather than
                            // testing it against the pair it belongs to.
                            i2 = i2 + 1; // next star already placed
                        }
                    }
                }
            }
        }

        // Third pass. Walking forward and pushing any star closer than dis_width, it leaves each
        // row from start on at least one gap past the row before it.
        for (int i2=start;i2 <=allstar; i2++) {
            lat = starPos[i2][0];
            if (!(lat == 1 && i2 <= 2 && big == 1)) {
                if ((lat-starPos[i2 - 1][0]) < dis_width) {
                    starPos[i2][0] = starPos[i2-1][0] + dis_width;
                }
            }
        }

        // keep the last stars below 360 degrees, pushing earlier ones back
        lat = starPos[allstar][0];
        // For dis_width 3600, a last star at 1295000 is clamped to 1292400. The star before it
        // must then be at most 1288800, and so on; the walk stops at the first star already low
        // enough, or after eight stars.
        if (lat >= (1296000-dis_width)) {
            starPos[allstar][0] = 1296000-dis_width;
            for (int i = 1; i <= 8; i++) {
                if (starPos[allstar - i][0] <= (1296000 - dis_width*(i+1))) break;
                starPos[allstar - i][0] = 1296000 - dis_width*(i+1);
            }
        }
        return starPos;
    }

    /**
     * Uses plain math angles: 0 points right of the origin, and since canvas y grows downward, 90
     * points below it. Radius 100 at angle 90 gives (origin.x, origin.y + 100).
     */
    protected static final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;
        return new PointF(x, y);
    }

    /**
     * Sends the platform's media-scan broadcast with a file URI so the media store indexes the
     * file; it does not wait for the scan.
     */
    public  static void fileScanner (File file, Context ctx) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(file));
        ctx.sendBroadcast(scanFileIntent);
    }

    /**
     * Performs a GET and returns the whole body as text, or null after a caught exception.
     */
    public static String getJSON(String uri) {
        HttpsURLConnection httpsURLConnection= null;
        try {
            // The cast needs an https URL. An http URL gives a plain HttpURLConnection, and the
            // resulting ClassCastException is not among the exceptions caught below.
            httpsURLConnection= (HttpsURLConnection) ((new URL(uri).openConnection()));
            httpsURLConnection.setRequestMethod("GET");
            // Times are in milliseconds: up to 15 seconds to connect, and up to 10 seconds waiting
            // for data on each read.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(15000);
            httpsURLConnection.setDoOutput(false);
            httpsURLConnection.connect();

            // For a status of 400 or above, getInputStream throws IOException, so an error body is
            // never returned and the caller gets null. The reader uses the platform default
            // charset.
            BufferedReader br=new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops the line terminators, and each line is given a "\n", including
                // the last, so CRLF bodies come back with LF endings and a trailing newline.
                sb.append(line+"\n");
            }
            br.close();
            return sb.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on success and on failure, after the body has already been read into
            // sb.
            if (httpsURLConnection!= null) {
                try {
                    httpsURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * Does the same as getJSON but casts to HttpURLConnection, which HttpsURLConnection extends,
     * so both http and https URLs are accepted.
     */
    public static String getJSONhttp(String uri) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) ((new URL(uri).openConnection()));
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.connect();

            BufferedReader br=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line+"\n");
            }
            br.close();
            return sb.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * insertImage returns the new item's content URI as a string, or null on failure;
     * TextUtils.isEmpty treats null and "" alike, so failure gives "". Otherwise the URI is turned
     * into a file path.
     */
    public static String saveBitmap2Album(Context context,Bitmap bitmap, String picName) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, picName, null);
        bitmap.isRecycled();
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return getRealPathFromURI(context, Uri.parse(url));
    }

    /**
     * Reads the DATA column of the first row returned for the URI. It gives "" when the query
     * returns no cursor, and the finally block closes any cursor it opened.
     */
    public static String getRealPathFromURI(Context context,Uri uri) {
        String path = "";
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (null == cursor) {
                return "";
            }

            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Mirrors z (360 - z), brings it once into the 0 to 360 range, divides by tri, and converts to
     * arc seconds. z = 90 with tri 1 gives 270 degrees, i.e. 972000 arc seconds, and case 0 then
     * prints "270:00"; the same z with tri 3 gives "90:00".
     */
    public static String changeAngle(double z, int in4type, int tri) {
        double z2 = 360.0d - z;
        if (z2  >= 360.0d) z2 = z2 - 360.0d;
        if (z2 < 0.0d) z2 = z2 + 360.0d;

        // The int cast truncates toward zero, so fractions of an arc second are dropped rather
        // than rounded.
        int[] val = sp2OngsaRasee((int) (z2/tri*3600.0));
        // rs, rCo, rL, rA, lona;

        String value ="";
        switch (in4type) {
            case 0: value = String.format("%d:%02d", val[4], val[2]); break;
            case 3: value = String.format("%3d:%02d:%02d", val[4], val[2], val[3]); break;
            // Minutes are shown as hundredths of a degree: z = 359.5 with tri 1 gives 0.5 degrees,
            // so 30 minutes and "0.50". Any in4type other than 0, 3 or 4 returns "".
            case 4: value = String.format("%d.%02d", val[4], (int) ((val[2]/60.0) * 100.0)); break;
        }
        return value;
    }

    /**
     * Returns sign, degree within sign, minute, second and whole degrees. 45296 gives {0, 12, 34,
     * 56, 12}, i.e. 12 degrees 34 minutes 56 seconds in sign 0. Only one full turn is removed, so
     * sp should be below 2592000. A negative sp gives negative sign, degree and whole-degree
     * values, but minutes and seconds are made positive.
     */
    public static int[] sp2OngsaRasee(int sp) {
        if (sp >= 1296000) sp = sp - 1296000;

       int  lona = sp / 3600; // whole degrees
        int rs = lona / 30; int rCo = lona % 30;
        int rL = (sp % 3600) / 60;rL = Math.abs(rL);
        int rA = sp % 60; rA = Math.abs(rA);
        if (rs >= 12) rs = rs - 12;

        return new int[]{rs, rCo, rL, rA, lona};
    }

    /**
     * Uses the same arithmetic as sp2OngsaRasee but leaves out the whole-degree total; 1300000
     * wraps to 4000 and gives {0, 1, 6, 40}.
     */
    public static int[] sp2Ongsa(int sp) {
        if (sp >= 1296000) sp = sp - 1296000;

        int  lona = sp / 3600; // whole degrees
        int rs = lona / 30; int rCo = lona % 30;
        int rL = (sp % 3600) / 60;rL = Math.abs(rL);
        int rA = sp % 60; rA = Math.abs(rA);
        if (rs >= 12) rs = rs - 12;

        return new int[]{rs, rCo, rL, rA};
    }


    /**
     * These take a boxed Double, so a plain double argument is autoboxed and a null one throws
     * NullPointerException. round casts a long to int, which wraps outside the int range, while
     * floor and ceil cast a double, which clamps at the int limits.
     */
    public static int round(Double dv) {
        return (int) Math.round( dv );
    }
    public static int floor(Double dv) {
        return (int) Math.floor( dv );
    }
    public static int ceil(Double dv) {
        return (int) Math.ceil( dv );
    }

    /**
     * Type 0 gives a single space, 1 to 3 give one letter each, and any other value gives "".
     */
    public static String getRetroT(int itype)
    {
        String strT = "";
        switch (itype) {
            case 0: strT=" " ; break;
            case 1: strT="พ"; break;
            case 2: strT="ม"; break;
            case 3: strT="ส"; break;
        }
        return strT;
    }

    /**
     * zEcliptic is in arc seconds and i is whole arc minutes. Take 45296: i is 754, k is 754 / 600
     * = 1, j is 754 / 800 = 0, y is floor(754 / 13.33) = 56, and navang is 754 / 200 = 3. That
     * yields {triyangarr[1], navangarr[3], rurkarr1[0], rurkarr2[0], "  1", "56"}.
     */
    public static String[] getDetailStar(int zEcliptic) {
        int i = floor(zEcliptic / 60.0);
        int k = floor(i / 600.0); //trYang
        int j = floor(i / 800.0); //rurk
        // Scales the 0 to 799 arc minutes inside the current rurk to a 0 to 59 count.
        int y = floor((i % 800) / (800.0 / 60.0) );
        if (y >= 60) {
            y = y - 60;
            j = j + 1;
        }
        int x = j % 27;
        int z = x % 9;
        // Steps of 200 arc minutes give indexes 0 to 107, matching the 108 entries of navangarr.
        int navang = floor(i / (600.0 / 3.0));

        // zEcliptic must lie in 0 to 1295999. 1296000 makes k 36, one past the end of triyangarr,
        // and a negative value gives negative indexes.
        String[] detStar = { triyangarr[k],navangarr[navang],rurkarr1[x],rurkarr2[z],"","" };
        //    triyang, navang, rurk, rurk group, rurk number, minutes
        if (x + 1 < 10) {
            // The number is padded with two literal spaces instead of a width format, so 1 to 9
            // read "  1" to "  9" and 10 to 27 have no padding.
            detStar[4] = "  " + String.valueOf(x+1);
        }
        else {
            detStar[4] = String.valueOf(x+1);
        }
        detStar[5] = String.format("%02d",y);

        return detStar;
    }

    /**
     * Uses the same arithmetic as getDetailStar with the compact tables triyangarr2, navangarr2
     * and rurkShort, so a change to the index arithmetic must be made in both methods.
     */
    public static String[] getDetailStar2(int zEcliptic) {
        int i = floor(zEcliptic / 60.0);
        int k = floor(i / 600.0); //trYang
        int j = floor(i / 800.0); //rurk
        int y = floor((i % 800) / (800.0 / 60.0) );
        if (y >= 60) {
            y = y - 60;
            j = j + 1;
        }
        int x = j % 27;
        int z = x % 9;
        int navang = floor(i / (600.0 / 3.0));

        String[] detStar = { triyangarr2[k],navangarr2[navang],rurkShort[x],rurkarr2[z],"","" };
        //    triyang, navang, rurk, rurk group, rurk number, minutes
        if (x + 1 < 10) {
            detStar[4] = "  " + String.valueOf(x+1);
        }
        else {
            detStar[4] = String.valueOf(x+1);
        }
        detStar[5] = String.format("%02d",y);

        return detStar;
    }


    /**
     * Returns a new 108-entry array on each call: 12 rows of nine, in the same order as arrNavang
     * and arrNavang2.
     */
    public static String[] arrNavangDetail() {
        String[] ret   = {
                "ปฐมนวางค์ : ๓ โคตมนวางค์", "ทุติยนวางค์ : ๖", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๒ ปุโท", "ปัญจมนวางค์ : ๑", "ฉัฏฐมนวางค์ : ๔ ปุโท", "สัตตมนวางค์ : ๖", "อัฏฐมนวางค์ : ๓ ปุโท", "นวมนวางค์ : ๕",
                "ปฐมนวางค์ : ๗", "ทุติยนวางค์ : ๗", "ตติยนวางค์ : ๕ ปุเอก", "จัตตุถนวางค์ : ๓", "ปัญจมนวางค์ : ๖ โคตมนวางค์", "ฉัฏฐมนวางค์ : ๔ ปุโท", "สัตตมนวางค์ : ๒ ปุโท", "อัฏฐมนวางค์ : ๑", "นวมนวางค์ : ๔",
                "ปฐมนวางค์ : ๖", "ทุติยนวางค์ : ๓ ปุเอก", "ตติยนวางค์ : ๕ ปุเอก", "จัตตุถนวางค์ : ๗ ปุเอก", "ปัญจมนวางค์ : ๗", "ฉัฏฐมนวางค์ : ๕ ปุโท", "สัตตมนวางค์ : ๓", "อัฏฐมนวางค์ : ๖", "นวมนวางค์ : ๔ โคตมนวางค์",
                "ปฐมนวางค์ : ๒ โคตมนวางค์", "ทุติยนวางค์ : ๑", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๖", "ปัญจมนวางค์ : ๓ ปุโท", "ฉัฏฐมนวางค์ : ๕", "สัตตมนวางค์ : ๗", "อัฏฐมนวางค์ : ๗", "นวมนวางค์ : ๕ นวางค์ขาด",
                "ปฐมนวางค์ : ๓", "ทุติยนวางค์ : ๖", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๒ ปุเอก", "ปัญจมนวางค์ : ๑ โคตมนวางค์", "ฉัฏฐมนวางค์ : ๔", "สัตตมนวางค์ : ๖", "อัฏฐมนวางค์ : ๓ ปุโท", "นวมนวางค์ : ๕",
                "ปฐมนวางค์ : ๗", "ทุติยนวางค์ : ๗", "ตติยนวางค์ : ๕", "จัตตุถนวางค์ : ๓", "ปัญจมนวางค์ : ๖", "ฉัฏฐมนวางค์ : ๔ ปุโท", "สัตตมนวางค์ : ๒ ปุโท", "อัฏฐมนวางค์ : ๑", "นวมนวางค์ : ๔ โคตมนวางค์",
                "ปฐมนวางค์ : ๖ โคตมนวางค์", "ทุติยนวางค์ : ๓", "ตติยนวางค์ : ๕", "จัตตุถนวางค์ : ๗", "ปัญจมนวางค์ : ๗", "ฉัฏฐมนวางค์ : ๕ ปุโท", "สัตตมนวางค์ : ๓", "อัฏฐมนวางค์ : ๖", "นวมนวางค์ : ๔",
                "ปฐมนวางค์ : ๒", "ทุติยนวางค์ : ๑", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๖", "ปัญจมนวางค์ : ๓ ปุโท โคตมนวางค์", "ฉัฏฐมนวางค์ : ๕", "สัตตมนวางค์ : ๗", "อัฏฐมนวางค์ : ๗", "นวมนวางค์ : ๕ นวางค์ขาด",
                "ปฐมนวางค์ : ๓", "ทุติยนวางค์ : ๖", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๒ ปุโท", "ปัญจมนวางค์ : ๑", "ฉัฏฐมนวางค์ : ๔", "สัตตมนวางค์ : ๖", "อัฏฐมนวางค์ : ๓ ปุโท", "นวมนวางค์ : ๕ ปุเอก โคตมนวางค์",
                "ปฐมนวางค์ : ๗ โคตมนวางค์", "ทุติยนวางค์ : ๗", "ตติยนวางค์ : ๕", "จัตตุถนวางค์ : ๓", "ปัญจมนวางค์ : ๖", "ฉัฏฐมนวางค์ : ๔", "สัตตมนวางค์ : ๒ ปุโท", "อัฏฐมนวางค์ : ๑", "นวมนวางค์ : ๔",
                "ปฐมนวางค์ : ๖", "ทุติยนวางค์ : ๓", "ตติยนวางค์ : ๕", "จัตตุถนวางค์ : ๗", "ปัญจมนวางค์ : ๗ โคตมนวางค์", "ฉัฏฐมนวางค์ : ๕ ปุโท", "สัตตมนวางค์ : ๓", "อัฏฐมนวางค์ : ๖ ปุเอก", "นวมนวางค์ : ๔",
                "ปฐมนวางค์ : ๒", "ทุติยนวางค์ : ๑", "ตติยนวางค์ : ๔", "จัตตุถนวางค์ : ๖ ปุโท", "ปัญจมนวางค์ : ๓ ปุโท", "ฉัฏฐมนวางค์ : ๕ ปุเอก", "สัตตมนวางค์ : ๗ ปุเอก", "อัฏฐมนวางค์ : ๗ ปุเอก", "นวมนวางค์ : ๕ วรโคตมนวางค์"
        };
        return ret;
    }

    /**
     * Each row of nine covers 1800 arc minutes, since getDetailStar uses 200-minute steps, so row
     * r belongs to sign r. Entry order must stay aligned with arrNavang2 and arrNavangDetail.
     */
    public static String[] arrNavang() {
        String[] ret   = {
                "1 : 3 โคตม","2 : 6","3 : 4","4 : 2","5 : 1","6 : 4-","7 : 6","8 : 3-","9 : 5",
                "1 : 7","2 : 7","3 : 5+","4 : 3","5 : 6 โคตม","6 : 4-","7 : 2-","8 : 1","9 : 4",
                "1 : 6","2 : 3+","3 : 5+","4 : 7+","5 : 7","6 : 5-","7 : 3","8 : 6","9 : 4 โคตม",
                "1 : 2 โคตม","2 : 1","3 : 4","4 : 6","5 : 3-","6 : 5","7 : 7","8 : 7","9 : 5 ขาด",
                "1 : 3","2 : 6","3 : 4","4 : 2+","5 : 1 โคตม","6 : 4","7 : 6","8 : 3-","9 : 5",
                "1 : 7","2 : 7","3 : 5","4 : 3","5 : 6","6 : 4-","7 : 2-","8 : 1","9 : 4 โคตม",
                "1 : 6 โคตม","2 : 3","3 : 5","4 : 7","5 : 7","6 : 5-","7 : 3","8 : 6","9 : 4",
                "1 : 2","2 : 1","3 : 4","4 : 6","5 : 3-โคตม","6 : 5","7 : 7","8 : 7","9 : 5 ขาด",
                "1 : 3","2 : 6","3 : 4","4 : 2-","5 : 1","6 : 4","7 : 6","8 : 3-","9 : 5+โคตม",
                "1 : 7 โคตม","2 : 7","3 : 5","4 : 3","5 : 6","6 : 4","7 : 2-","8 : 1","9 : 4",
                "1 : 6","2 : 3","3 : 5","4 : 7","5 : 7 โคตม","6 : 5-","7 : 3","8 : 6+","9 : 4",
                "1 : 2","2 : 1","3 : 4","4 : 6-","5 : 3-","6 : 5+","7 : 7+","8 : 7+","9 : 5-วร"
        };
        return ret;

    }

    /**
     * Compact counterpart of arrNavang. navangarr2 is built from it once at class load, and
     * getDetailStar2 reads it by the same index.
     */
    public static String[] arrNavang2() {
        String[] ret   = {
                "1:3ค","2:6","3:4","4:2","5:1","6:4-","7:6","8:3-","9:5",
                "1:7","2:7","3:5+","4:3","5:6ค","6:4-","7:2-","8:1","9:4",
                "1:6","2:3+","3:5+","4:7+","5:7","6:5-","7:3","8:6","9:4ค",
                "1:2ค","2:1","3:4","4:6","5:3-","6:5","7:7","8:7","9:5ข",
                "1:3","2:6","3:4","4:2+","5:1ค","6:4","7:6","8:3-","9:5",
                "1:7","2:7","3:5","4:3","5:6","6:4-","7:2-","8:1","9:4ค",
                "1:6ค","2:3","3:5","4:7","5:7","6:5-","7:3","8:6","9:4",
                "1:2","2:1","3:4","4:6","5:3-ค","6:5","7:7","8:7","9:5ข",
                "1:3","2:6","3:4","4:2-","5:1","6:4","7:6","8:3-","9:5+ค",
                "1:7ค","2:7","3:5","4:3","5:6","6:4","7:2-","8:1","9:4",
                "1:6","2:3","3:5","4:7","5:7ค","6:5-","7:3","8:6+","9:4",
                "1:2","2:1","3:4","4:6-","5:3-","6:5+","7:7+","8:7+","9:5-ว"
        };
        return ret;

    }

    /**
     * Returns [layer][sign][star count][star index][degree, radius] for counts 1 to 6, with
     * entries 1 to count filled. Index 0 of the count and star dimensions stays 0.0, and a sign
     * holding more than six stars would fall outside the arrays.
     */
    public static double[][][][][] arrRsPosition() {
        // [layer][sign][star count][star index][deg, radius]
        double[][][][][] ret = new double[2][12][7][7][2];

        // layer 0
        ret[0][0][1][1][0] = 0.0;ret[0][0][1][1][1] = 205.0;
        // In layer 0, signs 0, 3, 6 and 9 stack up to four stars on the sign's centre line at
        // growing radii. Here two stars in sign 0 sit at radii 170 and 260.
        ret[0][0][2][1][0] = 0.0;ret[0][0][2][1][1] = 170.0;
        ret[0][0][2][2][0] = 0.0;ret[0][0][2][2][1] = 260.0;
        ret[0][0][3][1][0] = 0.0;ret[0][0][3][1][1] = 150.0;
        ret[0][0][3][2][0] = 0.0;ret[0][0][3][2][1] = 220.0;
        ret[0][0][3][3][0] = 0.0;ret[0][0][3][3][1] = 295.0;
        ret[0][0][4][1][0] = 0.0;ret[0][0][4][1][1] = 115.0;
        ret[0][0][4][2][0] = 0.0;ret[0][0][4][2][1] = 180.0;
        ret[0][0][4][3][0] = 0.0;ret[0][0][4][3][1] = 245.0;
        ret[0][0][4][4][0] = 0.0;ret[0][0][4][4][1] = 310.0;
        // From five stars on, stars pair off on either side of the centre line. Angles just before
        // 0 are written as 348 or 352 rather than negatives; getX and getY treat the two forms
        // alike.
        ret[0][0][5][1][0] = 348.0;ret[0][0][5][1][1] = 150.0;
        ret[0][0][5][2][0] = 14.0;ret[0][0][5][2][1] = 150.0;
        ret[0][0][5][3][0] = 352.0;ret[0][0][5][3][1] = 220.0;
        ret[0][0][5][4][0] = 9.0;ret[0][0][5][4][1] = 220.0;
        ret[0][0][5][5][0] = 0.0;ret[0][0][5][5][1] = 295.0;
        ret[0][0][6][1][0] = 348.0;ret[0][0][6][1][1] = 150.0;
        ret[0][0][6][2][0] = 14.0;ret[0][0][6][2][1] = 150.0;
        ret[0][0][6][3][0] = 352.0;ret[0][0][6][3][1] = 221.0;
        ret[0][0][6][4][0] = 9.0;ret[0][0][6][4][1] = 221.0;
        ret[0][0][6][5][0] = 354.0;ret[0][0][6][5][1] = 295.0;
        ret[0][0][6][6][0] = 7.0;ret[0][0][6][6][1] = 295.0;

        // The other layer-0 signs start near the sign's centre angle (30 here) and fan out by a
        // few degrees as the count grows; radii stay between 185 and 330.
        ret[0][1][1][1][0] = 30.0;ret[0][1][1][1][1] = 255.0;
        ret[0][1][2][1][0] = 30.0;ret[0][1][2][1][1] = 225.0;
        ret[0][1][2][2][0] = 30.0;ret[0][1][2][2][1] = 295.0;
        ret[0][1][3][1][0] = 30.0;ret[0][1][3][1][1] = 225.0;
        ret[0][1][3][2][0] = 23.0;ret[0][1][3][2][1] = 295.0;
        ret[0][1][3][3][0] = 35.0;ret[0][1][3][3][1] = 295.0;
        ret[0][1][4][1][0] = 33.0;ret[0][1][4][1][1] = 185.0;
        ret[0][1][4][2][0] = 23.0;ret[0][1][4][2][1] = 255.0;
        ret[0][1][4][3][0] = 36.0;ret[0][1][4][3][1] = 260.0;
        ret[0][1][4][4][0] = 30.0;ret[0][1][4][4][1] = 320.0;
        ret[0][1][5][1][0] = 33.0;ret[0][1][5][1][1] = 185.0;
        ret[0][1][5][2][0] = 23.0;ret[0][1][5][2][1] = 255.0;
        ret[0][1][5][3][0] = 36.0;ret[0][1][5][3][1] = 260.0;
        ret[0][1][5][4][0] = 22.0;ret[0][1][5][4][1] = 320.0;
        ret[0][1][5][5][0] = 34.0;ret[0][1][5][5][1] = 320.0;
        ret[0][1][6][1][0] = 33.0;ret[0][1][6][1][1] = 185.0;
        ret[0][1][6][2][0] = 22.0;ret[0][1][6][2][1] = 255.0;
        ret[0][1][6][3][0] = 38.0;ret[0][1][6][3][1] = 250.0;
        ret[0][1][6][4][0] = 17.0;ret[0][1][6][4][1] = 320.0;
        ret[0][1][6][5][0] = 28.0;ret[0][1][6][5][1] = 330.0;
        ret[0][1][6][6][0] = 40.0;ret[0][1][6][6][1] = 320.0;

        ret[0][2][1][1][0] = 60.0;ret[0][2][1][1][1] = 255.0;
        ret[0][2][2][1][0] = 60.0;ret[0][2][2][1][1] = 225.0;
        ret[0][2][2][2][0] = 60.0;ret[0][2][2][2][1] = 295.0;
        ret[0][2][3][1][0] = 58.0;ret[0][2][3][1][1] = 225.0;
        ret[0][2][3][2][0] = 53.0;ret[0][2][3][2][1] = 295.0;
        ret[0][2][3][3][0] = 67.0;ret[0][2][3][3][1] = 295.0;
        ret[0][2][4][1][0] = 58.0;ret[0][2][4][1][1] = 200.0;
        ret[0][2][4][2][0] = 53.0;ret[0][2][4][2][1] = 255.0;
        ret[0][2][4][3][0] = 67.0;ret[0][2][4][3][1] = 255.0;
        ret[0][2][4][4][0] = 60.0;ret[0][2][4][4][1] = 310.0;
        ret[0][2][5][1][0] = 56.0;ret[0][2][5][1][1] = 190.0;
        ret[0][2][5][2][0] = 53.0;ret[0][2][5][2][1] = 255.0;
        ret[0][2][5][3][0] = 66.0;ret[0][2][5][3][1] = 255.0;
        ret[0][2][5][4][0] = 53.0;ret[0][2][5][4][1] = 320.0;
        ret[0][2][5][5][0] = 69.0;ret[0][2][5][5][1] = 320.0;
        ret[0][2][6][1][0] = 56.0;ret[0][2][6][1][1] = 190.0;
        ret[0][2][6][2][0] = 53.0;ret[0][2][6][2][1] = 255.0;
        ret[0][2][6][3][0] = 66.0;ret[0][2][6][3][1] = 255.0;
        ret[0][2][6][4][0] = 50.0;ret[0][2][6][4][1] = 320.0;
        ret[0][2][6][5][0] = 61.0;ret[0][2][6][5][1] = 330.0;
        ret[0][2][6][6][0] = 72.0;ret[0][2][6][6][1] = 320.0;

        ret[0][3][1][1][0] = 90.0;ret[0][3][1][1][1] = 215.0;
        ret[0][3][2][1][0] = 90.0;ret[0][3][2][1][1] = 165.0;
        ret[0][3][2][2][0] = 90.0;ret[0][3][2][2][1] = 245.0;
        ret[0][3][3][1][0] = 90.0;ret[0][3][3][1][1] = 140.0;
        ret[0][3][3][2][0] = 90.0;ret[0][3][3][2][1] = 205.0;
        ret[0][3][3][3][0] = 90.0;ret[0][3][3][3][1] = 270.0;
        ret[0][3][4][1][0] = 90.0;ret[0][3][4][1][1] = 120.0;
        ret[0][3][4][2][0] = 90.0;ret[0][3][4][2][1] = 180.0;
        ret[0][3][4][3][0] = 90.0;ret[0][3][4][3][1] = 240.0;
        ret[0][3][4][4][0] = 90.0;ret[0][3][4][4][1] = 300.0;
        ret[0][3][5][1][0] = 74.0;ret[0][3][5][1][1] = 140.0;
        ret[0][3][5][2][0] = 103.0;ret[0][3][5][2][1] = 140.0;
        ret[0][3][5][3][0] = 80.0;ret[0][3][5][3][1] = 210.0;
        ret[0][3][5][4][0] = 100.0;ret[0][3][5][4][1] = 210.0;
        ret[0][3][5][5][0] = 90.0;ret[0][3][5][5][1] = 280.0;
        ret[0][3][6][1][0] = 74.0;ret[0][3][6][1][1] = 140.0;
        ret[0][3][6][2][0] = 103.0;ret[0][3][6][2][1] = 140.0;
        ret[0][3][6][3][0] = 80.0;ret[0][3][6][3][1] = 210.0;
        ret[0][3][6][4][0] = 100.0;ret[0][3][6][4][1] = 210.0;
        ret[0][3][6][5][0] = 82.0;ret[0][3][6][5][1] = 280.0;
        ret[0][3][6][6][0] = 97.0;ret[0][3][6][6][1] = 280.0;

        ret[0][4][1][1][0] = 120.0;ret[0][4][1][1][1] = 250.0;
        ret[0][4][2][1][0] = 120.0;ret[0][4][2][1][1] = 220.0;
        ret[0][4][2][2][0] = 119.0;ret[0][4][2][2][1] = 290.0;
        ret[0][4][3][1][0] = 120.0;ret[0][4][3][1][1] = 220.0;
        ret[0][4][3][2][0] = 112.0;ret[0][4][3][2][1] = 290.0;
        ret[0][4][3][3][0] = 126.0;ret[0][4][3][3][1] = 290.0;
        ret[0][4][4][1][0] = 122.0;ret[0][4][4][1][1] = 185.0;
        ret[0][4][4][2][0] = 112.0;ret[0][4][4][2][1] = 250.0;
        ret[0][4][4][3][0] = 127.0;ret[0][4][4][3][1] = 260.0;
        ret[0][4][4][4][0] = 120.0;ret[0][4][4][4][1] = 315.0;
        ret[0][4][5][1][0] = 122.0;ret[0][4][5][1][1] = 185.0;
        ret[0][4][5][2][0] = 112.0;ret[0][4][5][2][1] = 250.0;
        ret[0][4][5][3][0] = 127.0;ret[0][4][5][3][1] = 260.0;
        ret[0][4][5][4][0] = 112.0;ret[0][4][5][4][1] = 315.0;
        ret[0][4][5][5][0] = 126.0;ret[0][4][5][5][1] = 315.0;
        ret[0][4][6][1][0] = 122.0;ret[0][4][6][1][1] = 185.0;
        ret[0][4][6][2][0] = 112.0;ret[0][4][6][2][1] = 250.0;
        ret[0][4][6][3][0] = 127.0;ret[0][4][6][3][1] = 260.0;
        ret[0][4][6][4][0] = 107.0;ret[0][4][6][4][1] = 315.0;
        ret[0][4][6][5][0] = 118.0;ret[0][4][6][5][1] = 320.0;
        ret[0][4][6][6][0] = 129.0;ret[0][4][6][6][1] = 315.0;

        ret[0][5][1][1][0] = 148.0;ret[0][5][1][1][1] = 250.0;
        ret[0][5][2][1][0] = 147.0;ret[0][5][2][1][1] = 215.0;
        ret[0][5][2][2][0] = 150.0;ret[0][5][2][2][1] = 290.0;
        ret[0][5][3][1][0] = 147.0;ret[0][5][3][1][1] = 215.0;
        ret[0][5][3][2][0] = 142.0;ret[0][5][3][2][1] = 290.0;
        ret[0][5][3][3][0] = 157.0;ret[0][5][3][3][1] = 290.0;
        ret[0][5][4][1][0] = 146.0;ret[0][5][4][1][1] = 185.0;
        ret[0][5][4][2][0] = 141.0;ret[0][5][4][2][1] = 250.0;
        ret[0][5][4][3][0] = 156.0;ret[0][5][4][3][1] = 250.0;
        ret[0][5][4][4][0] = 148.0;ret[0][5][4][4][1] = 310.0;
        ret[0][5][5][1][0] = 146.0;ret[0][5][5][1][1] = 185.0;
        ret[0][5][5][2][0] = 141.0;ret[0][5][5][2][1] = 250.0;
        ret[0][5][5][3][0] = 156.0;ret[0][5][5][3][1] = 250.0;
        ret[0][5][5][4][0] = 142.0;ret[0][5][5][4][1] = 305.0;
        ret[0][5][5][5][0] = 158.0;ret[0][5][5][5][1] = 305.0;
        ret[0][5][6][1][0] = 146.0;ret[0][5][6][1][1] = 185.0;
        ret[0][5][6][2][0] = 141.0;ret[0][5][6][2][1] = 250.0;
        ret[0][5][6][3][0] = 156.0;ret[0][5][6][3][1] = 250.0;
        ret[0][5][6][4][0] = 140.0;ret[0][5][6][4][1] = 305.0;
        ret[0][5][6][5][0] = 150.0;ret[0][5][6][5][1] = 315.0;
        ret[0][5][6][6][0] = 160.0;ret[0][5][6][6][1] = 305.0;

        ret[0][6][1][1][0] = 180.0;ret[0][6][1][1][1] = 205.0;
        ret[0][6][2][1][0] = 180.0;ret[0][6][2][1][1] = 170.0;
        ret[0][6][2][2][0] = 180.0;ret[0][6][2][2][1] = 255.0;
        ret[0][6][3][1][0] = 180.0;ret[0][6][3][1][1] = 150.0;
        ret[0][6][3][2][0] = 180.0;ret[0][6][3][2][1] = 220.0;
        ret[0][6][3][3][0] = 180.0;ret[0][6][3][3][1] = 290.0;
        ret[0][6][4][1][0] = 180.0;ret[0][6][4][1][1] = 110.0;
        ret[0][6][4][2][0] = 180.0;ret[0][6][4][2][1] = 175.0;
        ret[0][6][4][3][0] = 180.0;ret[0][6][4][3][1] = 240.0;
        ret[0][6][4][4][0] = 180.0;ret[0][6][4][4][1] = 305.0;
        ret[0][6][5][1][0] = 165.0;ret[0][6][5][1][1] = 150.0;
        ret[0][6][5][2][0] = 195.0;ret[0][6][5][2][1] = 150.0;
        ret[0][6][5][3][0] = 172.0;ret[0][6][5][3][1] = 220.0;
        ret[0][6][5][4][0] = 188.0;ret[0][6][5][4][1] = 220.0;
        ret[0][6][5][5][0] = 180.0;ret[0][6][5][5][1] = 290.0;
        ret[0][6][6][1][0] = 165.0;ret[0][6][6][1][1] = 150.0;
        ret[0][6][6][2][0] = 195.0;ret[0][6][6][2][1] = 150.0;
        ret[0][6][6][3][0] = 170.0;ret[0][6][6][3][1] = 220.0;
        ret[0][6][6][4][0] = 190.0;ret[0][6][6][4][1] = 220.0;
        ret[0][6][6][5][0] = 172.0;ret[0][6][6][5][1] = 290.0;
        ret[0][6][6][6][0] = 187.0;ret[0][6][6][6][1] = 290.0;

        ret[0][7][1][1][0] = 210.0;ret[0][7][1][1][1] = 255.0;
        ret[0][7][2][1][0] = 210.0;ret[0][7][2][1][1] = 215.0;
        ret[0][7][2][2][0] = 210.0;ret[0][7][2][2][1] = 285.0;
        ret[0][7][3][1][0] = 210.0;ret[0][7][3][1][1] = 215.0;
        ret[0][7][3][2][0] = 203.0;ret[0][7][3][2][1] = 285.0;
        ret[0][7][3][3][0] = 215.0;ret[0][7][3][3][1] = 285.0;
        ret[0][7][4][1][0] = 212.0;ret[0][7][4][1][1] = 185.0;
        ret[0][7][4][2][0] = 203.0;ret[0][7][4][2][1] = 250.0;
        ret[0][7][4][3][0] = 218.0;ret[0][7][4][3][1] = 250.0;
        ret[0][7][4][4][0] = 210.0;ret[0][7][4][4][1] = 310.0;
        ret[0][7][5][1][0] = 212.0;ret[0][7][5][1][1] = 185.0;
        ret[0][7][5][2][0] = 203.0;ret[0][7][5][2][1] = 250.0;
        ret[0][7][5][3][0] = 218.0;ret[0][7][5][3][1] = 250.0;
        ret[0][7][5][4][0] = 200.0;ret[0][7][5][4][1] = 310.0;
        ret[0][7][5][5][0] = 218.0;ret[0][7][5][5][1] = 310.0;
        ret[0][7][6][1][0] = 212.0;ret[0][7][6][1][1] = 185.0;
        ret[0][7][6][2][0] = 203.0;ret[0][7][6][2][1] = 250.0;
        ret[0][7][6][3][0] = 218.0;ret[0][7][6][3][1] = 250.0;
        ret[0][7][6][4][0] = 198.0;ret[0][7][6][4][1] = 310.0;
        ret[0][7][6][5][0] = 210.0;ret[0][7][6][5][1] = 320.0;
        ret[0][7][6][6][0] = 220.0;ret[0][7][6][6][1] = 310.0;

        ret[0][8][1][1][0] = 240.0;ret[0][8][1][1][1] = 250.0;
        ret[0][8][2][1][0] = 240.0;ret[0][8][2][1][1] = 220.0;
        ret[0][8][2][2][0] = 240.0;ret[0][8][2][2][1] = 290.0;
        ret[0][8][3][1][0] = 240.0;ret[0][8][3][1][1] = 220.0;
        ret[0][8][3][2][0] = 234.0;ret[0][8][3][2][1] = 290.0;
        ret[0][8][3][3][0] = 248.0;ret[0][8][3][3][1] = 290.0;
        ret[0][8][4][1][0] = 238.0;ret[0][8][4][1][1] = 185.0;
        ret[0][8][4][2][0] = 233.0;ret[0][8][4][2][1] = 250.0;
        ret[0][8][4][3][0] = 247.0;ret[0][8][4][3][1] = 250.0;
        ret[0][8][4][4][0] = 240.0;ret[0][8][4][4][1] = 310.0;
        ret[0][8][5][1][0] = 238.0;ret[0][8][5][1][1] = 185.0;
        ret[0][8][5][2][0] = 233.0;ret[0][8][5][2][1] = 250.0;
        ret[0][8][5][3][0] = 247.0;ret[0][8][5][3][1] = 250.0;
        ret[0][8][5][4][0] = 233.0;ret[0][8][5][4][1] = 310.0;
        ret[0][8][5][5][0] = 250.0;ret[0][8][5][5][1] = 310.0;
        ret[0][8][6][1][0] = 238.0;ret[0][8][6][1][1] = 185.0;
        ret[0][8][6][2][0] = 233.0;ret[0][8][6][2][1] = 250.0;
        ret[0][8][6][3][0] = 247.0;ret[0][8][6][3][1] = 250.0;
        ret[0][8][6][4][0] = 230.0;ret[0][8][6][4][1] = 310.0;
        ret[0][8][6][5][0] = 240.0;ret[0][8][6][5][1] = 320.0;
        ret[0][8][6][6][0] = 252.0;ret[0][8][6][6][1] = 310.0;

        ret[0][9][1][1][0] = 270.0;ret[0][9][1][1][1] = 215.0;
        ret[0][9][2][1][0] = 270.0;ret[0][9][2][1][1] = 165.0;
        ret[0][9][2][2][0] = 270.0;ret[0][9][2][2][1] = 245.0;
        ret[0][9][3][1][0] = 270.0;ret[0][9][3][1][1] = 140.0;
        ret[0][9][3][2][0] = 270.0;ret[0][9][3][2][1] = 205.0;
        ret[0][9][3][3][0] = 270.0;ret[0][9][3][3][1] = 270.0;
        ret[0][9][4][1][0] = 270.0;ret[0][9][4][1][1] = 120.0;
        ret[0][9][4][2][0] = 270.0;ret[0][9][4][2][1] = 180.0;
        ret[0][9][4][3][0] = 270.0;ret[0][9][4][3][1] = 240.0;
        ret[0][9][4][4][0] = 270.0;ret[0][9][4][4][1] = 300.0;
        ret[0][9][5][1][0] = 258.0;ret[0][9][5][1][1] = 140.0;
        ret[0][9][5][2][0] = 284.0;ret[0][9][5][2][1] = 140.0;
        ret[0][9][5][3][0] = 262.0;ret[0][9][5][3][1] = 210.0;
        ret[0][9][5][4][0] = 280.0;ret[0][9][5][4][1] = 210.0;
        ret[0][9][5][5][0] = 270.0;ret[0][9][5][5][1] = 280.0;
        ret[0][9][6][1][0] = 258.0;ret[0][9][6][1][1] = 140.0;
        ret[0][9][6][2][0] = 284.0;ret[0][9][6][2][1] = 140.0;
        ret[0][9][6][3][0] = 262.0;ret[0][9][6][3][1] = 210.0;
        ret[0][9][6][4][0] = 280.0;ret[0][9][6][4][1] = 210.0;
        ret[0][9][6][5][0] = 264.0;ret[0][9][6][5][1] = 280.0;
        ret[0][9][6][6][0] = 278.0;ret[0][9][6][6][1] = 280.0;

        ret[0][10][1][1][0] = 300.0;ret[0][10][1][1][1] = 255.0;
        ret[0][10][2][1][0] = 300.0;ret[0][10][2][1][1] = 225.0;
        ret[0][10][2][2][0] = 300.0;ret[0][10][2][2][1] = 295.0;
        ret[0][10][3][1][0] = 300.0;ret[0][10][3][1][1] = 225.0;
        ret[0][10][3][2][0] = 293.0;ret[0][10][3][2][1] = 295.0;
        ret[0][10][3][3][0] = 306.0;ret[0][10][3][3][1] = 295.0;
        ret[0][10][4][1][0] = 302.0;ret[0][10][4][1][1] = 195.0;
        ret[0][10][4][2][0] = 294.0;ret[0][10][4][2][1] = 255.0;
        ret[0][10][4][3][0] = 307.0;ret[0][10][4][3][1] = 255.0;
        ret[0][10][4][4][0] = 300.0;ret[0][10][4][4][1] = 310.0;
        ret[0][10][5][1][0] = 302.0;ret[0][10][5][1][1] = 195.0;
        ret[0][10][5][2][0] = 294.0;ret[0][10][5][2][1] = 255.0;
        ret[0][10][5][3][0] = 307.0;ret[0][10][5][3][1] = 255.0;
        ret[0][10][5][4][0] = 306.0;ret[0][10][5][4][1] = 310.0;
        ret[0][10][5][5][0] = 292.0;ret[0][10][5][5][1] = 310.0;
        ret[0][10][6][1][0] = 302.0;ret[0][10][6][1][1] = 195.0;
        ret[0][10][6][2][0] = 294.0;ret[0][10][6][2][1] = 255.0;
        ret[0][10][6][3][0] = 308.0;ret[0][10][6][3][1] = 255.0;
        ret[0][10][6][4][0] = 290.0;ret[0][10][6][4][1] = 310.0;
        ret[0][10][6][5][0] = 300.0;ret[0][10][6][5][1] = 320.0;
        ret[0][10][6][6][0] = 310.0;ret[0][10][6][6][1] = 310.0;

        ret[0][11][1][1][0] = 330.0;ret[0][11][1][1][1] = 255.0;
        ret[0][11][2][1][0] = 330.0;ret[0][11][2][1][1] = 225.0;
        ret[0][11][2][2][0] = 330.0;ret[0][11][2][2][1] = 295.0;
        ret[0][11][3][1][0] = 330.0;ret[0][11][3][1][1] = 225.0;
        ret[0][11][3][2][0] = 325.0;ret[0][11][3][2][1] = 295.0;
        ret[0][11][3][3][0] = 338.0;ret[0][11][3][3][1] = 295.0;
        ret[0][11][4][1][0] = 328.0;ret[0][11][4][1][1] = 190.0;
        ret[0][11][4][2][0] = 324.0;ret[0][11][4][2][1] = 260.0;
        ret[0][11][4][3][0] = 337.0;ret[0][11][4][3][1] = 255.0;
        ret[0][11][4][4][0] = 330.0;ret[0][11][4][4][1] = 320.0;
        ret[0][11][5][1][0] = 328.0;ret[0][11][5][1][1] = 190.0;
        ret[0][11][5][2][0] = 324.0;ret[0][11][5][2][1] = 260.0;
        ret[0][11][5][3][0] = 337.0;ret[0][11][5][3][1] = 255.0;
        ret[0][11][5][4][0] = 326.0;ret[0][11][5][4][1] = 310.0;
        ret[0][11][5][5][0] = 338.0;ret[0][11][5][5][1] = 310.0;
        ret[0][11][6][1][0] = 328.0;ret[0][11][6][1][1] = 190.0;
        ret[0][11][6][2][0] = 324.0;ret[0][11][6][2][1] = 260.0;
        ret[0][11][6][3][0] = 337.0;ret[0][11][6][3][1] = 250.0;
        ret[0][11][6][4][0] = 322.0;ret[0][11][6][4][1] = 310.0;
        ret[0][11][6][5][0] = 332.0;ret[0][11][6][5][1] = 320.0;
        ret[0][11][6][6][0] = 342.0;ret[0][11][6][6][1] = 310.0;

        // layer 1
        ret[1][0][1][1][0] = 0.0;ret[1][0][1][1][1] = 395.0;
        // In layer 1, up to three stars sit side by side on radius 395. Four to six stars split
        // between radii 380 and 430, so two stars in sign 0 sit at 356 and 4 degrees.
        ret[1][0][2][1][0] = 356.0;ret[1][0][2][1][1] = 395.0;
        ret[1][0][2][2][0] = 4.0;ret[1][0][2][2][1] = 395.0;
        ret[1][0][3][1][0] = 353.0;ret[1][0][3][1][1] = 395.0;
        ret[1][0][3][2][0] = 0.0;ret[1][0][3][2][1] = 395.0;
        ret[1][0][3][3][0] = 7.0;ret[1][0][3][3][1] = 395.0;
        ret[1][0][4][1][0] = 356.0;ret[1][0][4][1][1] = 380.0;
        ret[1][0][4][2][0] = 4.0;ret[1][0][4][2][1] = 380.0;
        ret[1][0][4][3][0] = 356.0;ret[1][0][4][3][1] = 430.0;
        ret[1][0][4][4][0] = 4.0;ret[1][0][4][4][1] = 430.0;
        ret[1][0][5][1][0] = 353.0;ret[1][0][5][1][1] = 380.0;
        ret[1][0][5][2][0] = 0.0;ret[1][0][5][2][1] = 380.0;
        ret[1][0][5][3][0] = 7.0;ret[1][0][5][3][1] = 380.0;
        ret[1][0][5][4][0] = 356.0;ret[1][0][5][4][1] = 430.0;
        ret[1][0][5][5][0] = 4.0;ret[1][0][5][5][1] = 430.0;
        ret[1][0][6][1][0] = 353.0;ret[1][0][6][1][1] = 380.0;
        ret[1][0][6][2][0] = 0.0;ret[1][0][6][2][1] = 380.0;
        ret[1][0][6][3][0] = 7.0;ret[1][0][6][3][1] = 380.0;
        ret[1][0][6][4][0] = 353.0;ret[1][0][6][4][1] = 430.0;
        ret[1][0][6][5][0] = 0.0;ret[1][0][6][5][1] = 430.0;
        ret[1][0][6][6][0] = 7.0;ret[1][0][6][6][1] = 430.0;

        ret[1][1][1][1][0] = 30.0;ret[1][1][1][1][1] = 395.0;
        ret[1][1][2][1][0] = 25.0;ret[1][1][2][1][1] = 395.0;
        ret[1][1][2][2][0] = 35.0;ret[1][1][2][2][1] = 395.0;
        ret[1][1][3][1][0] = 22.0;ret[1][1][3][1][1] = 395.0;
        ret[1][1][3][2][0] = 30.0;ret[1][1][3][2][1] = 395.0;
        ret[1][1][3][3][0] = 38.0;ret[1][1][3][3][1] = 395.0;
        ret[1][1][4][1][0] = 25.0;ret[1][1][4][1][1] = 380.0;
        ret[1][1][4][2][0] = 35.0;ret[1][1][4][2][1] = 380.0;
        ret[1][1][4][3][0] = 25.0;ret[1][1][4][3][1] = 430.0;
        ret[1][1][4][4][0] = 35.0;ret[1][1][4][4][1] = 430.0;
        ret[1][1][5][1][0] = 20.0;ret[1][1][5][1][1] = 380.0;
        ret[1][1][5][2][0] = 28.0;ret[1][1][5][2][1] = 380.0;
        ret[1][1][5][3][0] = 38.0;ret[1][1][5][3][1] = 380.0;
        ret[1][1][5][4][0] = 25.0;ret[1][1][5][4][1] = 430.0;
        ret[1][1][5][5][0] = 35.0;ret[1][1][5][5][1] = 430.0;
        ret[1][1][6][1][0] = 20.0;ret[1][1][6][1][1] = 380.0;
        ret[1][1][6][2][0] = 28.0;ret[1][1][6][2][1] = 380.0;
        ret[1][1][6][3][0] = 38.0;ret[1][1][6][3][1] = 380.0;
        ret[1][1][6][4][0] = 20.0;ret[1][1][6][4][1] = 430.0;
        ret[1][1][6][5][0] = 29.0;ret[1][1][6][5][1] = 430.0;
        ret[1][1][6][6][0] = 38.0;ret[1][1][6][6][1] = 430.0;

        ret[1][2][1][1][0] = 60.0;ret[1][2][1][1][1] = 395.0;
        ret[1][2][2][1][0] = 55.0;ret[1][2][2][1][1] = 395.0;
        ret[1][2][2][2][0] = 66.0;ret[1][2][2][2][1] = 395.0;
        ret[1][2][3][1][0] = 51.0;ret[1][2][3][1][1] = 395.0;
        ret[1][2][3][2][0] = 61.0;ret[1][2][3][2][1] = 395.0;
        ret[1][2][3][3][0] = 70.0;ret[1][2][3][3][1] = 395.0;
        ret[1][2][4][1][0] = 55.0;ret[1][2][4][1][1] = 380.0;
        ret[1][2][4][2][0] = 66.0;ret[1][2][4][2][1] = 380.0;
        ret[1][2][4][3][0] = 55.0;ret[1][2][4][3][1] = 430.0;
        ret[1][2][4][4][0] = 66.0;ret[1][2][4][4][1] = 430.0;
        ret[1][2][5][1][0] = 51.0;ret[1][2][5][1][1] = 380.0;
        ret[1][2][5][2][0] = 61.0;ret[1][2][5][2][1] = 380.0;
        ret[1][2][5][3][0] = 70.0;ret[1][2][5][3][1] = 380.0;
        ret[1][2][5][4][0] = 55.0;ret[1][2][5][4][1] = 430.0;
        ret[1][2][5][5][0] = 64.0;ret[1][2][5][5][1] = 430.0;
        ret[1][2][6][1][0] = 53.0;ret[1][2][6][1][1] = 380.0;
        ret[1][2][6][2][0] = 63.0;ret[1][2][6][2][1] = 380.0;
        ret[1][2][6][3][0] = 73.0;ret[1][2][6][3][1] = 380.0;
        ret[1][2][6][4][0] = 53.0;ret[1][2][6][4][1] = 430.0;
        ret[1][2][6][5][0] = 63.0;ret[1][2][6][5][1] = 430.0;
        ret[1][2][6][6][0] = 73.0;ret[1][2][6][6][1] = 430.0;

        ret[1][3][1][1][0] = 90.0;ret[1][3][1][1][1] = 395.0;
        ret[1][3][2][1][0] = 86.0;ret[1][3][2][1][1] = 395.0;
        ret[1][3][2][2][0] = 94.0;ret[1][3][2][2][1] = 395.0;
        ret[1][3][3][1][0] = 83.0;ret[1][3][3][1][1] = 395.0;
        ret[1][3][3][2][0] = 90.0;ret[1][3][3][2][1] = 395.0;
        ret[1][3][3][3][0] = 97.0;ret[1][3][3][3][1] = 395.0;
        ret[1][3][4][1][0] = 86.0;ret[1][3][4][1][1] = 380.0;
        ret[1][3][4][2][0] = 94.0;ret[1][3][4][2][1] = 380.0;
        ret[1][3][4][3][0] = 86.0;ret[1][3][4][3][1] = 430.0;
        ret[1][3][4][4][0] = 94.0;ret[1][3][4][4][1] = 430.0;
        ret[1][3][5][1][0] = 82.0;ret[1][3][5][1][1] = 380.0;
        ret[1][3][5][2][0] = 90.0;ret[1][3][5][2][1] = 380.0;
        ret[1][3][5][3][0] = 98.0;ret[1][3][5][3][1] = 380.0;
        ret[1][3][5][4][0] = 86.0;ret[1][3][5][4][1] = 430.0;
        ret[1][3][5][5][0] = 94.0;ret[1][3][5][5][1] = 430.0;
        ret[1][3][6][1][0] = 82.0;ret[1][3][6][1][1] = 380.0;
        ret[1][3][6][2][0] = 90.0;ret[1][3][6][2][1] = 380.0;
        ret[1][3][6][3][0] = 98.0;ret[1][3][6][3][1] = 380.0;
        ret[1][3][6][4][0] = 83.0;ret[1][3][6][4][1] = 430.0;
        ret[1][3][6][5][0] = 90.0;ret[1][3][6][5][1] = 430.0;
        ret[1][3][6][6][0] = 97.0;ret[1][3][6][6][1] = 430.0;

        ret[1][4][1][1][0] = 118.0;ret[1][4][1][1][1] = 395.0;
        ret[1][4][2][1][0] = 113.0;ret[1][4][2][1][1] = 395.0;
        ret[1][4][2][2][0] = 124.0;ret[1][4][2][2][1] = 395.0;
        ret[1][4][3][1][0] = 110.0;ret[1][4][3][1][1] = 395.0;
        ret[1][4][3][2][0] = 118.0;ret[1][4][3][2][1] = 395.0;
        ret[1][4][3][3][0] = 126.0;ret[1][4][3][3][1] = 395.0;
        ret[1][4][4][1][0] = 113.0;ret[1][4][4][1][1] = 380.0;
        ret[1][4][4][2][0] = 124.0;ret[1][4][4][2][1] = 380.0;
        ret[1][4][4][3][0] = 113.0;ret[1][4][4][3][1] = 430.0;
        ret[1][4][4][4][0] = 124.0;ret[1][4][4][4][1] = 430.0;
        ret[1][4][5][1][0] = 110.0;ret[1][4][5][1][1] = 380.0;
        ret[1][4][5][2][0] = 118.0;ret[1][4][5][2][1] = 380.0;
        ret[1][4][5][3][0] = 126.0;ret[1][4][5][3][1] = 380.0;
        ret[1][4][5][4][0] = 113.0;ret[1][4][5][4][1] = 430.0;
        ret[1][4][5][5][0] = 122.0;ret[1][4][5][5][1] = 430.0;
        ret[1][4][6][1][0] = 110.0;ret[1][4][6][1][1] = 380.0;
        ret[1][4][6][2][0] = 118.0;ret[1][4][6][2][1] = 380.0;
        ret[1][4][6][3][0] = 126.0;ret[1][4][6][3][1] = 380.0;
        ret[1][4][6][4][0] = 110.0;ret[1][4][6][4][1] = 430.0;
        ret[1][4][6][5][0] = 118.0;ret[1][4][6][5][1] = 430.0;
        ret[1][4][6][6][0] = 126.0;ret[1][4][6][6][1] = 430.0;

        ret[1][5][1][1][0] = 151.0;ret[1][5][1][1][1] = 395.0;
        ret[1][5][2][1][0] = 145.0;ret[1][5][2][1][1] = 395.0;
        ret[1][5][2][2][0] = 155.0;ret[1][5][2][2][1] = 395.0;
        ret[1][5][3][1][0] = 143.0;ret[1][5][3][1][1] = 395.0;
        ret[1][5][3][2][0] = 151.0;ret[1][5][3][2][1] = 395.0;
        ret[1][5][3][3][0] = 159.0;ret[1][5][3][3][1] = 395.0;
        ret[1][5][4][1][0] = 145.0;ret[1][5][4][1][1] = 380.0;
        ret[1][5][4][2][0] = 155.0;ret[1][5][4][2][1] = 380.0;
        ret[1][5][4][3][0] = 144.0;ret[1][5][4][3][1] = 430.0;
        ret[1][5][4][4][0] = 153.0;ret[1][5][4][4][1] = 430.0;
        ret[1][5][5][1][0] = 143.0;ret[1][5][5][1][1] = 380.0;
        ret[1][5][5][2][0] = 151.0;ret[1][5][5][2][1] = 380.0;
        ret[1][5][5][3][0] = 159.0;ret[1][5][5][3][1] = 380.0;
        ret[1][5][5][4][0] = 147.0;ret[1][5][5][4][1] = 430.0;
        ret[1][5][5][5][0] = 155.0;ret[1][5][5][5][1] = 430.0;
        ret[1][5][6][1][0] = 143.0;ret[1][5][6][1][1] = 380.0;
        ret[1][5][6][2][0] = 151.0;ret[1][5][6][2][1] = 380.0;
        ret[1][5][6][3][0] = 159.0;ret[1][5][6][3][1] = 380.0;
        ret[1][5][6][4][0] = 143.0;ret[1][5][6][4][1] = 430.0;
        ret[1][5][6][5][0] = 151.0;ret[1][5][6][5][1] = 430.0;
        ret[1][5][6][6][0] = 159.0;ret[1][5][6][6][1] = 430.0;

        ret[1][6][1][1][0] = 180.0;ret[1][6][1][1][1] = 395.0;
        ret[1][6][2][1][0] = 176.0;ret[1][6][2][1][1] = 395.0;
        ret[1][6][2][2][0] = 184.0;ret[1][6][2][2][1] = 395.0;
        ret[1][6][3][1][0] = 174.0;ret[1][6][3][1][1] = 395.0;
        ret[1][6][3][2][0] = 180.0;ret[1][6][3][2][1] = 395.0;
        ret[1][6][3][3][0] = 186.0;ret[1][6][3][3][1] = 395.0;
        ret[1][6][4][1][0] = 176.0;ret[1][6][4][1][1] = 380.0;
        ret[1][6][4][2][0] = 184.0;ret[1][6][4][2][1] = 380.0;
        ret[1][6][4][3][0] = 176.0;ret[1][6][4][3][1] = 430.0;
        ret[1][6][4][4][0] = 184.0;ret[1][6][4][4][1] = 430.0;
        ret[1][6][5][1][0] = 174.0;ret[1][6][5][1][1] = 380.0;
        ret[1][6][5][2][0] = 180.0;ret[1][6][5][2][1] = 380.0;
        ret[1][6][5][3][0] = 186.0;ret[1][6][5][3][1] = 380.0;
        ret[1][6][5][4][0] = 176.0;ret[1][6][5][4][1] = 430.0;
        ret[1][6][5][5][0] = 182.0;ret[1][6][5][5][1] = 430.0;
        ret[1][6][6][1][0] = 174.0;ret[1][6][6][1][1] = 380.0;
        ret[1][6][6][2][0] = 180.0;ret[1][6][6][2][1] = 380.0;
        ret[1][6][6][3][0] = 186.0;ret[1][6][6][3][1] = 380.0;
        ret[1][6][6][4][0] = 174.0;ret[1][6][6][4][1] = 430.0;
        ret[1][6][6][5][0] = 180.0;ret[1][6][6][5][1] = 430.0;
        ret[1][6][6][6][0] = 186.0;ret[1][6][6][6][1] = 430.0;

        ret[1][7][1][1][0] = 208.0;ret[1][7][1][1][1] = 395.0;
        ret[1][7][2][1][0] = 204.0;ret[1][7][2][1][1] = 395.0;
        ret[1][7][2][2][0] = 213.0;ret[1][7][2][2][1] = 395.0;
        ret[1][7][3][1][0] = 200.0;ret[1][7][3][1][1] = 395.0;
        ret[1][7][3][2][0] = 208.0;ret[1][7][3][2][1] = 395.0;
        ret[1][7][3][3][0] = 216.0;ret[1][7][3][3][1] = 395.0;
        ret[1][7][4][1][0] = 204.0;ret[1][7][4][1][1] = 380.0;
        ret[1][7][4][2][0] = 214.0;ret[1][7][4][2][1] = 380.0;
        ret[1][7][4][3][0] = 204.0;ret[1][7][4][3][1] = 430.0;
        ret[1][7][4][4][0] = 214.0;ret[1][7][4][4][1] = 430.0;
        ret[1][7][5][1][0] = 200.0;ret[1][7][5][1][1] = 380.0;
        ret[1][7][5][2][0] = 208.0;ret[1][7][5][2][1] = 380.0;
        ret[1][7][5][3][0] = 216.0;ret[1][7][5][3][1] = 380.0;
        ret[1][7][5][4][0] = 204.0;ret[1][7][5][4][1] = 430.0;
        ret[1][7][5][5][0] = 212.0;ret[1][7][5][5][1] = 430.0;
        ret[1][7][6][1][0] = 200.0;ret[1][7][6][1][1] = 380.0;
        ret[1][7][6][2][0] = 208.0;ret[1][7][6][2][1] = 380.0;
        ret[1][7][6][3][0] = 216.0;ret[1][7][6][3][1] = 380.0;
        ret[1][7][6][4][0] = 200.0;ret[1][7][6][4][1] = 430.0;
        ret[1][7][6][5][0] = 208.0;ret[1][7][6][5][1] = 430.0;
        ret[1][7][6][6][0] = 216.0;ret[1][7][6][6][1] = 430.0;

        ret[1][8][1][1][0] = 242.0;ret[1][8][1][1][1] = 395.0;
        ret[1][8][2][1][0] = 237.0;ret[1][8][2][1][1] = 395.0;
        ret[1][8][2][2][0] = 246.0;ret[1][8][2][2][1] = 395.0;
        ret[1][8][3][1][0] = 233.0;ret[1][8][3][1][1] = 395.0;
        ret[1][8][3][2][0] = 242.0;ret[1][8][3][2][1] = 395.0;
        ret[1][8][3][3][0] = 251.0;ret[1][8][3][3][1] = 395.0;
        ret[1][8][4][1][0] = 237.0;ret[1][8][4][1][1] = 380.0;
        ret[1][8][4][2][0] = 246.0;ret[1][8][4][2][1] = 380.0;
        ret[1][8][4][3][0] = 237.0;ret[1][8][4][3][1] = 430.0;
        ret[1][8][4][4][0] = 246.0;ret[1][8][4][4][1] = 430.0;
        ret[1][8][5][1][0] = 233.0;ret[1][8][5][1][1] = 380.0;
        ret[1][8][5][2][0] = 242.0;ret[1][8][5][2][1] = 380.0;
        ret[1][8][5][3][0] = 251.0;ret[1][8][5][3][1] = 380.0;
        ret[1][8][5][4][0] = 237.0;ret[1][8][5][4][1] = 430.0;
        ret[1][8][5][5][0] = 246.0;ret[1][8][5][5][1] = 430.0;
        ret[1][8][6][1][0] = 233.0;ret[1][8][6][1][1] = 380.0;
        ret[1][8][6][2][0] = 242.0;ret[1][8][6][2][1] = 380.0;
        ret[1][8][6][3][0] = 251.0;ret[1][8][6][3][1] = 380.0;
        ret[1][8][6][4][0] = 233.0;ret[1][8][6][4][1] = 430.0;
        ret[1][8][6][5][0] = 242.0;ret[1][8][6][5][1] = 430.0;
        ret[1][8][6][6][0] = 251.0;ret[1][8][6][6][1] = 430.0;

        ret[1][9][1][1][0] = 270.0;ret[1][9][1][1][1] = 395.0;
        ret[1][9][2][1][0] = 265.0;ret[1][9][2][1][1] = 395.0;
        ret[1][9][2][2][0] = 275.0;ret[1][9][2][2][1] = 395.0;
        ret[1][9][3][1][0] = 262.0;ret[1][9][3][1][1] = 395.0;
        ret[1][9][3][2][0] = 270.0;ret[1][9][3][2][1] = 395.0;
        ret[1][9][3][3][0] = 278.0;ret[1][9][3][3][1] = 395.0;
        ret[1][9][4][1][0] = 265.0;ret[1][9][4][1][1] = 380.0;
        ret[1][9][4][2][0] = 275.0;ret[1][9][4][2][1] = 380.0;
        ret[1][9][4][3][0] = 265.0;ret[1][9][4][3][1] = 430.0;
        ret[1][9][4][4][0] = 275.0;ret[1][9][4][4][1] = 430.0;
        ret[1][9][5][1][0] = 262.0;ret[1][9][5][1][1] = 380.0;
        ret[1][9][5][2][0] = 270.0;ret[1][9][5][2][1] = 380.0;
        ret[1][9][5][3][0] = 278.0;ret[1][9][5][3][1] = 380.0;
        ret[1][9][5][4][0] = 265.0;ret[1][9][5][4][1] = 430.0;
        ret[1][9][5][5][0] = 275.0;ret[1][9][5][5][1] = 430.0;
        ret[1][9][6][1][0] = 262.0;ret[1][9][6][1][1] = 380.0;
        ret[1][9][6][2][0] = 270.0;ret[1][9][6][2][1] = 380.0;
        ret[1][9][6][3][0] = 278.0;ret[1][9][6][3][1] = 380.0;
        ret[1][9][6][4][0] = 262.0;ret[1][9][6][4][1] = 430.0;
        ret[1][9][6][5][0] = 270.0;ret[1][9][6][5][1] = 430.0;
        ret[1][9][6][6][0] = 278.0;ret[1][9][6][6][1] = 430.0;

        ret[1][10][1][1][0] = 298.0;ret[1][10][1][1][1] = 395.0;
        ret[1][10][2][1][0] = 294.0;ret[1][10][2][1][1] = 395.0;
        ret[1][10][2][2][0] = 304.0;ret[1][10][2][2][1] = 395.0;
        ret[1][10][3][1][0] = 290.0;ret[1][10][3][1][1] = 395.0;
        ret[1][10][3][2][0] = 298.0;ret[1][10][3][2][1] = 395.0;
        ret[1][10][3][3][0] = 306.0;ret[1][10][3][3][1] = 395.0;
        ret[1][10][4][1][0] = 294.0;ret[1][10][4][1][1] = 380.0;
        ret[1][10][4][2][0] = 304.0;ret[1][10][4][2][1] = 380.0;
        ret[1][10][4][3][0] = 294.0;ret[1][10][4][3][1] = 430.0;
        ret[1][10][4][4][0] = 304.0;ret[1][10][4][4][1] = 430.0;
        ret[1][10][5][1][0] = 290.0;ret[1][10][5][1][1] = 380.0;
        ret[1][10][5][2][0] = 298.0;ret[1][10][5][2][1] = 380.0;
        ret[1][10][5][3][0] = 306.0;ret[1][10][5][3][1] = 380.0;
        ret[1][10][5][4][0] = 294.0;ret[1][10][5][4][1] = 430.0;
        ret[1][10][5][5][0] = 304.0;ret[1][10][5][5][1] = 430.0;
        ret[1][10][6][1][0] = 290.0;ret[1][10][6][1][1] = 380.0;
        ret[1][10][6][2][0] = 298.0;ret[1][10][6][2][1] = 380.0;
        ret[1][10][6][3][0] = 306.0;ret[1][10][6][3][1] = 380.0;
        ret[1][10][6][4][0] = 290.0;ret[1][10][6][4][1] = 430.0;
        ret[1][10][6][5][0] = 298.0;ret[1][10][6][5][1] = 430.0;
        ret[1][10][6][6][0] = 306.0;ret[1][10][6][6][1] = 430.0;

        ret[1][11][1][1][0] = 332.0;ret[1][11][1][1][1] = 395.0;
        ret[1][11][2][1][0] = 326.0;ret[1][11][2][1][1] = 395.0;
        ret[1][11][2][2][0] = 336.0;ret[1][11][2][2][1] = 395.0;
        ret[1][11][3][1][0] = 324.0;ret[1][11][3][1][1] = 395.0;
        ret[1][11][3][2][0] = 332.0;ret[1][11][3][2][1] = 395.0;
        ret[1][11][3][3][0] = 340.0;ret[1][11][3][3][1] = 395.0;
        ret[1][11][4][1][0] = 326.0;ret[1][11][4][1][1] = 380.0;
        ret[1][11][4][2][0] = 336.0;ret[1][11][4][2][1] = 380.0;
        ret[1][11][4][3][0] = 326.0;ret[1][11][4][3][1] = 430.0;
        ret[1][11][4][4][0] = 336.0;ret[1][11][4][4][1] = 430.0;
        ret[1][11][5][1][0] = 324.0;ret[1][11][5][1][1] = 380.0;
        ret[1][11][5][2][0] = 332.0;ret[1][11][5][2][1] = 380.0;
        ret[1][11][5][3][0] = 340.0;ret[1][11][5][3][1] = 380.0;
        ret[1][11][5][4][0] = 326.0;ret[1][11][5][4][1] = 430.0;
        ret[1][11][5][5][0] = 336.0;ret[1][11][5][5][1] = 430.0;
        ret[1][11][6][1][0] = 324.0;ret[1][11][6][1][1] = 380.0;
        ret[1][11][6][2][0] = 332.0;ret[1][11][6][2][1] = 380.0;
        ret[1][11][6][3][0] = 340.0;ret[1][11][6][3][1] = 380.0;
        ret[1][11][6][4][0] = 324.0;ret[1][11][6][4][1] = 430.0;
        ret[1][11][6][5][0] = 332.0;ret[1][11][6][5][1] = 430.0;
        ret[1][11][6][6][0] = 340.0;ret[1][11][6][6][1] = 430.0;

        return ret;
    }

  /**
   * Builds 27 rows of [input character, output code]. The last four rows map a character built
   * with Character.toChars to itself.
   */
  public static String[][] arrStarFont() {
      String[][]retStar = new String[27][2];
      String[] wordIn = {"a","c","d","e","i","g","j","h","k","f",String.valueOf(Character.toChars(92)),"l","m","n","b","o","p","q","r",  "s","t","u","v",  String.valueOf(Character.toChars(123)),   String.valueOf(Character.toChars(125)),  String.valueOf(Character.toChars(93)),  String.valueOf(Character.toChars(91))} ;
      String[] wordOut = {"AR","AS","SU","MO","MA","ME","JU","VE",  "SA","NO","KE","UR","NE","PL","MC","CU",  "HA","ZE","KR","AP","AD",  "VU","PO", String.valueOf(Character.toChars(123)),   String.valueOf(Character.toChars(125)),  String.valueOf(Character.toChars(93)),  String.valueOf(Character.toChars(91))} ;

        // The bound 26 matches the 27-entry arrays; the arrays and this bound must change
        // together.
        for (int i = 0; i <= 26; i++) {
            retStar[i][0] = wordIn[i];
            retStar[i][1] = wordOut[i];
        }
        return retStar;
    }

    /**
     * Builds 17 rows of seven columns. Row 15 repeats row 0 in every column. Column 3 differs from
     * column 2 only in row 10, and column 6 equals column 5 except that the Thai digits in rows 2
     * to 11 are ASCII digits.
     */
    public static String[][] arrStarFontThai() {
        String[][]retStar = new String[17][7];
        String[] wordIn = {"a","ข","ฃ","ค","ฅ","ฆ","ง","จ","ฉ","ช","ซ","ฌ","ญ","ฎ","ฏ","a","ฐ"} ;
        String[] wordIn2 = {"a","c","d","e","i","g","j","h","k","f","ซ","l","m","n","b","a","["} ;
        String[] wordIn4 = {"a","c","d","e","i","g","j","h","k","f",String.valueOf(Character.toChars(92)),"l","m","n","b","a","["} ;

        String[] wordOut = {"a","ฒ","ณ","ด","ต","ถ","ท","ธ","น","บ","ป","ผ","ฝ","พ","ฟ","a","["} ;
        String[] wordThai = {"เมษ","ลัคนา","อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัส","ศุกร์","เสาร์","ราหู","เกตุ","มฤตยู","เนปจูน","พลูโต","ทศมลัคน์","เมษ","องคลาภ"} ;
        String[] wordThaiAlone = {"ม","ล","๑","๒","๓","๔","๕","๖","๗","๘","๙","๐","น","พ","ท","ม","อ"} ;
        String[] wordThaiShort = {"ม","ล","1","2","3","4","5","6","7","8","9","0","น","พ","ท","ม","อ"} ;


        for (int i = 0; i < 17; i++) {
            retStar[i][0] = wordIn[i];
            retStar[i][1] = wordOut[i];
            retStar[i][2] = wordIn2[i];
            retStar[i][3] = wordIn4[i];
            retStar[i][4] = wordThai[i];
            retStar[i][5] = wordThaiAlone[i];
            retStar[i][6] = wordThaiShort[i];
        }
        return retStar;
    }

    /**
     * Builds 12 signs by five columns, and columns 0 to 2 hold the same values as arrZodiacFont2,
     * so sp2Zodiac, which reads the smaller table, sees the same text.
     */
    public static String[][] arrZodiacFont() {
        String[] zodIn = {"A","B","C","D","E","F","G","H","I","J","K","L"};
        String[] zodF = {"ร","ฤ","ล","ฦ","ว","ศ","ษ","ส","ห","ฬ","อ","ฮ"};
        String[] zod2 = {"AR","TA","GE","CN","LE","VI","LI","SC","SG","CP","AQ","PI"};
        String[] zodThai = {"เมษ", "พฤษภ", "มิถุน", "กรกฎ", "สิงห์", "กันย์", "ตุล", "พิจิก", "ธนู", "มกร", "กุมภ์", "มีน"};
        String[] zodThai4 = {"มษ", "พภ", "มถ", "กฎ", "สห", "กย", "ตล", "พจ", "ธน", "มก", "กภ", "มน"};
        String[][] retZod = new String[12][5];
        for (int i = 0; i <= 11; i++) {
            retZod[i][0] = zodIn[i];
            retZod[i][1] = zodF[i];
            retZod[i][2] = zod2[i];
            retZod[i][3] = zodThai[i];
            retZod[i][4] = zodThai4[i];
        }
        return retZod;
    }

    /**
     * Returns {day, month, year, hour, minute, second}; the fields are filled out of order so the
     * date parts keep that layout. The year is taken as written, so a two-digit year stays two
     * digits. Missing seconds become 0, a missing time part throws ArrayIndexOutOfBoundsException,
     * and non-numeric fields throw NumberFormatException.
     */
    public static int[] getValDateTime(String dateTimeStr)
    {  //"06/08/56 12:30:22"

        int[] valName = new int[6];

        String[] arrDateTime = dateTimeStr.split(" ");
        String arrDate = arrDateTime[0];
        String[] arrDate2 = arrDate.split("/");
        valName[2] = Integer.parseInt(arrDate2[2]); //year
        valName[1] = Integer.parseInt(arrDate2[1]); //month
        valName[0] = Integer.parseInt(arrDate2[0]); //day

        String arrTime = arrDateTime[1];
        String[] arrTime2 = arrTime.split(":");
        valName[3] = Integer.parseInt(arrTime2[0]); //hr
        valName[4] = Integer.parseInt(arrTime2[1]); //min
        valName[5] = arrTime2.length == 3 ? Integer.parseInt(arrTime2[2]) : 0; // sec if have

        return valName;
    }

    /**
     * Each row is the row above plus one in every column, and column 7 is the largest in each row:
     * 8, 9, 10 and 11.
     */
    public static int[][] arrKaneKarlJak() {
        int[][] retKKJ = new int[4][12];
        retKKJ[0][0] = 2;retKKJ[0][1] = 2;retKKJ[0][2] = 3;retKKJ[0][3] = 5;    retKKJ[0][4] = 2;retKKJ[0][5] = 3;retKKJ[0][6] = 3;retKKJ[0][7] = 8;    retKKJ[0][8] = 3;retKKJ[0][9] = 5;retKKJ[0][10] = 3;retKKJ[0][11] = 5;
        retKKJ[1][0] = 3;retKKJ[1][1] = 3;retKKJ[1][2] = 4;retKKJ[1][3] = 6;    retKKJ[1][4] = 3;retKKJ[1][5] = 4;retKKJ[1][6] = 4;retKKJ[1][7] = 9;    retKKJ[1][8] = 4;retKKJ[1][9] = 6;retKKJ[1][10] = 4;retKKJ[1][11] = 6;
        retKKJ[2][0] = 4;retKKJ[2][1] = 4;retKKJ[2][2] = 5;retKKJ[2][3] = 7;    retKKJ[2][4] = 4;retKKJ[2][5] = 5;retKKJ[2][6] = 5;retKKJ[2][7] = 10;    retKKJ[2][8] = 5;retKKJ[2][9] = 7;retKKJ[2][10] = 5;retKKJ[2][11] = 7;
        retKKJ[3][0] = 5;retKKJ[3][1] = 5;retKKJ[3][2] = 6;retKKJ[3][3] = 8;    retKKJ[3][4] = 5;retKKJ[3][5] = 6;retKKJ[3][6] = 6;retKKJ[3][7] = 11;    retKKJ[3][8] = 6;retKKJ[3][9] = 8;retKKJ[3][10] = 6;retKKJ[3][11] = 8;
        return retKKJ;
    }

    /**
     * Uses the same year counts as arrKaneKarlJak times DofY, recomputed on each call; entry
     * [0][0] is 2 * 365.242199074 = 730.484398148.
     */
    public static double[][] arKaneKarlDay() {
        double[][] retKKJD = new double[4][12];
        retKKJD[0][0] = DofY*2;retKKJD[0][1] = DofY*2;retKKJD[0][2] = DofY*3;retKKJD[0][3] = DofY*5;    retKKJD[0][4] = DofY*2;retKKJD[0][5] = DofY*3;retKKJD[0][6] = DofY*3;retKKJD[0][7] = DofY*8;    retKKJD[0][8] = DofY*3;retKKJD[0][9] = DofY*5;retKKJD[0][10] = DofY*3;retKKJD[0][11] = DofY*5;
        retKKJD[1][0] = DofY*3;retKKJD[1][1] = DofY*3;retKKJD[1][2] = DofY*4;retKKJD[1][3] = DofY*6;    retKKJD[1][4] = DofY*3;retKKJD[1][5] = DofY*4;retKKJD[1][6] = DofY*4;retKKJD[1][7] = DofY*9;    retKKJD[1][8] = DofY*4;retKKJD[1][9] = DofY*6;retKKJD[1][10] = DofY*4;retKKJD[1][11] = DofY*6;
        retKKJD[2][0] = DofY*4;retKKJD[2][1] = DofY*4;retKKJD[2][2] = DofY*5;retKKJD[2][3] = DofY*7;    retKKJD[2][4] = DofY*4;retKKJD[2][5] = DofY*5;retKKJD[2][6] = DofY*5;retKKJD[2][7] = DofY*10;    retKKJD[2][8] = DofY*5;retKKJD[2][9] = DofY*7;retKKJD[2][10] = DofY*5;retKKJD[2][11] = DofY*7;
        retKKJD[3][0] = DofY*5;retKKJD[3][1] = DofY*5;retKKJD[3][2] = DofY*6;retKKJD[3][3] = DofY*8;    retKKJD[3][4] = DofY*5;retKKJD[3][5] = DofY*6;retKKJD[3][6] = DofY*6;retKKJD[3][7] = DofY*11;    retKKJD[3][8] = DofY*6;retKKJD[3][9] = DofY*8;retKKJD[3][10] = DofY*6;retKKJD[3][11] = DofY*8;
        return retKKJD;
    }

    /**
     * Uses the same year counts times 365.25875, for example 2 gives 730.5175 and 8 gives 2922.07.
     * Each year here is 0.016550926 days longer than in arKaneKarlDay, so the two tables do not
     * match.
     */
    public static double[][] arrKaneKarlDay() {
        double[][] retKKJD = new double[4][12];
        retKKJD[0][0] = 730.5175;retKKJD[0][1] = 730.5175;retKKJD[0][2] = 1095.77625;retKKJD[0][3] = 1826.29375;    retKKJD[0][4] = 730.5175;retKKJD[0][5] = 1095.77625;retKKJD[0][6] = 1095.77625;retKKJD[0][7] = 2922.07;    retKKJD[0][8] = 1095.77625;retKKJD[0][9] = 1826.29375;retKKJD[0][10] = 1095.77625;retKKJD[0][11] = 1826.29375;
        retKKJD[1][0] = 1095.77625;retKKJD[1][1] = 1095.77625;retKKJD[1][2] = 1461.035;retKKJD[1][3] = 2191.5525;    retKKJD[1][4] = 1095.77625;retKKJD[1][5] = 1461.035;retKKJD[1][6] = 1461.035;retKKJD[1][7] = 3287.32875;    retKKJD[1][8] = 1461.035;retKKJD[1][9] = 2191.5525;retKKJD[1][10] = 1461.035;retKKJD[1][11] = 2191.5525;
        retKKJD[2][0] = 1461.035;retKKJD[2][1] = 1461.035;retKKJD[2][2] = 1826.29375;retKKJD[2][3] = 2556.81125;    retKKJD[2][4] = 1461.035;retKKJD[2][5] = 1826.29375;retKKJD[2][6] = 1826.29375;retKKJD[2][7] = 3652.5875;    retKKJD[2][8] = 1826.29375;retKKJD[2][9] = 2556.81125;retKKJD[2][10] = 1826.29375;retKKJD[2][11] = 2556.81125;
        retKKJD[3][0] = 1826.29375;retKKJD[3][1] = 1826.29375;retKKJD[3][2] = 2191.5525;retKKJD[3][3] = 2922.07;    retKKJD[3][4] = 1826.29375;retKKJD[3][5] = 2191.5525;retKKJD[3][6] = 2191.5525;retKKJD[3][7] = 4017.84625;    retKKJD[3][8] = 2191.5525;retKKJD[3][9] = 2922.07;retKKJD[3][10] = 2191.5525;retKKJD[3][11] = 2922.07;
        return retKKJD;
    }

    public static String sp2Zodiac(int sp, int inType)
    {
        // inType selects the output format; sp is in arc seconds

        String[][] zodFont2 = arrZodiacFont2();

        // Only one full turn is removed. For negative input, lona and rco go negative and integer
        // division truncates toward zero, so -3600 gives lona -1 and rs 0. rs only drops below 0
        // from -108000 (minus 30 degrees) down, and is then moved to 11.
        if (sp >= 1296000) sp = sp - 1296000;
        int lona = sp / 3600;
        int rs = lona / 30;
        int rco = lona % 30;
        // rL keeps the sign of sp, and rL2 is its absolute value, used for display.
        int rL = (sp % 3600) / 60;
        int rL2 = Math.abs(rL);
        int rA = sp % 60;
        rA = Math.abs(rA);
        if (rs >= 12) {
            rs = rs - 12;
        }
        else if (rs < 0){
            rs = rs + 12;
        }
        String ret = "";
        switch(inType) {
            case 0:
                // 45296 is sign 0, 12 degrees, 34 minutes, so case 0 gives "12A34".
                ret = String.format("%02d%s%02d",rco,zodFont2[rs][0],rL2); break;
            case 1:
                ret = String.format("%s%02d:%02d:%02d",zodFont2[rs][0],rco,Math.abs((sp%3600)/60),Math.abs(sp%60)); break;
            case 2:
                // The sign number is padded to two places and the glyph to three, so 45296 gives "
                // 0:  ร 12:34".
                ret = String.format("%2d:%3s %02d:%02d", rs,zodFont2[rs][1],rco,rL2); break;
            case 3:
                ret = String.format("%2d:%2s %02d:%02d:%02d", rs,zodFont2[rs][2], rco,Math.abs((sp%3600)/60),Math.abs(sp%60)); break;
            case 4:
                // The minus sign is chosen from sp, not lona, so -1800 prints "-0:30:00" even
                // though lona is 0.
                ret = sp < 0 ? String.format("-%d:%02d:%02d", Math.abs(lona),rL2,rA) : String.format("%d:%02d:%02d",lona, Math.abs((sp%3600)/60),rA); break;
            case 5:
                ret = String.format("%3d:%02d", lona,rL2); break;
            case 14:
                // Non-negative values get a leading '#', and negative ones get '-' before the
                // absolute degrees.
                ret = sp<0 ? String.format("-%d:%02d",Math.abs(lona),rL2) : String.format("#%d:%02d",lona,rL2); break;
            case 19:
                ret = sp<0 ? String.format("-%d:%02d",Math.abs(lona),rL2) : String.format("%d:%02d",lona,rL2); break;
            case 15:
                ret = String.format("%2d°",lona); break;
            case 16:
                ret = String.format("%02d%s%02d",rco,zodFont2[rs][1],rL2); break;
            case 17:
                ret = String.format("%02d%s%02d",rco,zodFont2[rs][4],rL2); break;
            case 18:
                ret = String.format("%02d:%02d %s",rco,rL2,zodFont2[rs][4]); break;

            case 6:
                // A non-negative value gets a leading space, so plus and minus values of the same
                // size have equal length.
                ret = sp < 0 ? String.format("-%d:%02d",Math.abs(lona),rL2) : String.format(" %d:%02d",lona,rL2); break;
            case 8:
                ret = String.format("%02d°%s%02d'",rco,zodFont2[rs][0],rL2); break;
            case 9:
                ret = String.format("%d:%02d",Math.abs(lona),rL2); break;
            case 10:
                ret = String.format("%02d:%02d:%02d", lona, Math.abs((sp%3600)/60), Math.abs(sp%60)); break;
            // Exactly 0 gives "   -", four characters; any other value gives degrees padded to
            // three places and two-digit minutes.
            case 11: ret = sp==0 ? "   -" : String.format("%3d:%02d",lona,rL2); break;
            case 12:
                ret = String.format("%2d:%02d", lona, rL2); break;
            case 7:
                ret = String.format("%d:%02d",lona, rL2); break;
            case 13:
                // The table glyph comes first, then degree and minute within the sign. Any inType
                // not listed in this switch returns "".
                ret = String.format("%s %02d°%02d'",zodFont2[rs][1],rco,rL2); break;
        }
        // Every case reads the table built above, and the result is a new string each call.
        return ret;
    }

    /**
     * Minute * 60 reads as arc seconds, so case 19 prints hours and minutes. 420 becomes 25200,
     * giving "7:00" and "GMT 7:00". -330 becomes "GMT -5:30", and 425, which is not in itzTest,
     * becomes "LMT 7:05".
     */
    public static String getTextTimezone(int Minute)
    {
        String T="LMT ";
        for (int i=0 ;i <= itzTest.length-1; i++) {
            if (Math.abs(Minute) == itzTest[i]) {T="GMT ";break;}
        }
        return T + sp2Zodiac(Minute*60, 19);
    }

    /**
     * A year from 2125 to 2943 is returned as given. Any other value is ignored, and the current
     * year from the device's default time zone is used, plus 543.
     */
    public static String getTextThisYear(int year)
    {
        int yearGregorian = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

        String yearStr = "";
        if (year >= 2125 && year <= 2943)  //thai year
            yearStr = String.valueOf(year);
        else
            yearStr = String.valueOf(yearGregorian +543);	//thai year
        return yearStr;
    }

    /**
     * Builds the three-column sign table that sp2Zodiac reads; it is rebuilt on every sp2Zodiac
     * call.
     */
    public static String[][] arrZodiacFont2() {
        String[] zodIn = {"A","B","C","D","E","F","G","H","I","J","K","L"};
        String[] zodF = {"ร","ฤ","ล","ฦ","ว","ศ","ษ","ส","ห","ฬ","อ","ฮ"};
        String[] zod2 = {"AR","TA","GE","CN","LE","VI","LI","SC","SG","CP","AQ","PI"};
        String[][] retZod = new String[12][3];
        for (int i = 0; i <= 11; i++) {
            retZod[i][0] = zodIn[i];
            retZod[i][1] = zodF[i];
            retZod[i][2] = zod2[i];
        }
        return retZod;
    }

    /**
     * Appends one space-prefixed label for each table whose entry for sign rs equals hr, so
     * several can match. hr 4 in sign 5 matches kaset and uch and gets both labels; no match
     * returns "". rs must be 0 to 11.
     */
    public static String getStandardText(int hr, int rs)
    {
        String rsName="";
        if (hr == kaset[rs]) rsName = rsName + " เกษตร";
        if (hr == praKaset[rs]) rsName = rsName + " ประ";
        if (hr == uch[rs]) rsName = rsName + " อุจจ์";
        if (hr == nij[rs]) rsName = rsName + " นิจ";
        if (hr == mahajak[rs]) rsName = rsName + " มหาจักร";
        if (hr == rajachok[rs]) rsName = rsName +" ราชาโชค";
        return rsName;
    }

    /**
     * Compares hr - 1, so it looks at the same entries as getStandardText(hr - 1, rs). Only the
     * first match counts, in the order kaset, praKaset, uch, nij, mahajak, rajachok. hr 5 in sign
     * 5 returns 1, even though uch[5] also matches, and no match returns 0.
     */
    public static int getStandardInt(int hr, int rs)
    {
        if ((hr-1) == kaset[rs]) return 1;
        else if ((hr-1) == praKaset[rs]) return 2;
        else if ((hr-1) == uch[rs]) return 3;
        else if ((hr-1) == nij[rs]) return 4;
        else if ((hr-1) == mahajak[rs]) return 5;
        else if ((hr-1) == rajachok[rs]) return 6;
        else return 0;
    }


}
