/*
 * Gathers device and app facts for log uploads: an MD5 helper, the foreground check, screen size
 * and resolution, model and OS strings, network class, app version, and the labels of non-system
 * installed apps. All helpers are static and no instance state is kept. Each public helper that
 * takes a Context returns 0, false, an empty string or an empty list when that Context is null.
 * The device id path starts at getDeviceId, which reads a one-line id file from up to three hidden
 * directories. When none of them holds a value, it builds a new id with getDeviceIdSB from the
 * Android ID, IMEI and MAC, then writes it back to each location whose path is known.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SystemUtil {

    public static final String TAG = SystemUtil.class.getSimpleName();

    /**
     * Separator between the Android ID, IMEI and MAC parts of a composed device id.
     */
    private static final char SEP = '?';
    /**
     * File name appended to each id directory, so a full path looks like '/sdcard/.fennolor/'
     * followed by this name.
     */
    private static final String KEY = ".zldeviceid_20170824";
    /**
     * Base for the second id location, used as a literal path whether or not external storage is
     * mounted.
     */
    @SuppressLint("SdCardPath")
    private static final String SDCARD_PATH = "/sdcard";

    /**
     * Hashes the UTF-8 bytes and hex-encodes the digest through Hex.encodeHex. Null or empty
     * input, and any failure, both give an empty string, so a caller cannot tell a failed hash
     * from empty input.
     */
    public static String md5( String s )
    {
        String result = "";
        if ( TextUtils.isEmpty( s ))
            return result;
        try
        {
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            md.update(s.getBytes("UTF-8"));
            result = new String( Hex.encodeHex( md.digest() ) );
        }
        catch( Exception e )
        {
            Log.e( TAG, "SystemUtil md5 Exception:" + e.getMessage() );
        }
        return result;
    }

    /**
     * Returns true only when a running process whose name equals this package name reports
     * IMPORTANCE_FOREGROUND. A process named differently, such as one with a ':suffix', is not
     * matched, and a null process list leaves the result false.
     */
    public static boolean isAppOnForeground( Context context )
    {
        boolean isOnForeground = false;
        if( context == null )
        {
            Log.e( TAG, "SystemUtil isAppOnForeground context is null" );
            return isOnForeground;
        }

        ActivityManager activityManager =
                (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if( appProcesses == null )
        {
            return isOnForeground;
        }
        for( RunningAppProcessInfo appProcess : appProcesses )
        {
            if( appProcess.processName.equals( context.getPackageName() )
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
            {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    /**
     * Prefers Display.getWidth and consults DisplayMetrics only when that reports 0. The value
     * follows the current orientation.
     */
    public static int getScreenWidthSize( Context context )
    {
        if( context == null )
        {
            Log.e(TAG, "SystemUtil getScreenWidthSize context is null" );
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if ( screenWidth == 0 )
        {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics( dm );
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }
    /**
     * Mirrors the width lookup: Display.getHeight first, with DisplayMetrics.heightPixels used
     * only when it reports 0.
     */
    public static int getScreenHeightSize( Context context )
    {
        if( context == null )
        {
            Log.e(TAG, "SystemUtil getScreenHeightSize context is null" );
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if ( screenHeight == 0 )
        {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics( dm );
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Joins model, product and brand with underscores, so model X, product Y and brand Z give
     * 'X_Y_Z'.
     */
    public static String getDeviceModel()
    {
        return Build.MODEL + "_" + Build.PRODUCT + "_" + Build.BRAND;
    }

    /**
     * Joins the release string and the legacy SDK string, so release 9 on SDK 28 gives '9_28'.
     */
    public static String getDeviceSystem()
    {
        return Build.VERSION.RELEASE + "_" + Build.VERSION.SDK;
    }

    /**
     * Joins width and height with '*', e.g. '1080*1920'. Either side can be 0 when the display
     * reports nothing.
     */
    public static String getResolution( Context context )
    {
        if( context == null )
        {
            Log.e( TAG, "SystemUtil getResolution context is null" );
            return "";
        }
        return String.valueOf( getScreenWidthSize( context ) ) + "*" + String.valueOf( getScreenHeightSize( context ) );
    }

    /**
     * Maps the active network to 'wifi', '2g', '3g' or '4g'. No active network, any other
     * transport, an unlisted mobile subtype (for example HSPA or HSUPA) and any exception all give
     * an empty string.
     */
    public static String getNetWorkType( Context context )
    {
        if( context == null )
        {
            Log.e( TAG, "SystemUtil getNetWorkType context is null" );
            return "";
        }
        String netType = "";
        if ( null != context )
        {
            try
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if ( null == info )
                    return netType;
                if ( info.getType() == ConnectivityManager.TYPE_WIFI )
                {//wifi
                    netType = "wifi";
                }
                else if ( info.getType() == ConnectivityManager.TYPE_MOBILE )
                {
                    // The subtype matters only for mobile connections. CDMA, GPRS and EDGE count
                    // as 2g, the UMTS, HSDPA and EVDO variants as 3g, and LTE as 4g.
                    int subType = info.getSubtype();
                    if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                            || subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || subType == TelephonyManager.NETWORK_TYPE_EDGE)
                    {  //2g
                        netType = "2g";
                    }
                    else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                            || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    { //3g
                        netType = "3g";
                    }
                    else if (subType == TelephonyManager.NETWORK_TYPE_LTE)
                    {
                        netType = "4g";
                    }
                }
                else
                {
                    netType = "";
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                Log.e( TAG, "isNetworkAvailable Exception ", e );
            }
        }
        return netType;
    }

    /**
     * Lowercases TelephonyManager.getDeviceId. An empty string results when the manager is
     * missing, when the call throws (for example without the phone-state permission), or when the
     * value is null, empty, fifteen zeros or "0".
     */
    @SuppressLint("MissingPermission")
    private static String getIMEI( Context context )
    {
        String imei = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            String dev = "";
            if ( tm != null )
            {
                dev = tm.getDeviceId();
            }
            imei = (dev != null && !"".equals( dev )
                    && !"000000000000000".equals( dev ) && !"0".equals( dev ))
                    ? dev.toLowerCase( Locale.CHINA ) : "";
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            Log.e( TAG, "SystemUtil getIMEI Exception ", e );
        }
        return imei;
    }

    /**
     * When getMacSB finds nothing, 'g' plus 11 random characters is returned instead, so in that
     * case each call yields a different 12-character value.
     */
    private static String getMac( Context context )
    {
        String mac = getMacSB(context);
        if(TextUtils.isEmpty(mac))
        {
            mac = "g" + getRandom16Str( 11 );
        }
        return mac;
    }

    // The id is kept in up to three locations; the first one found is copied to the others.
    public static synchronized String getDeviceId( Context context )
    {
        // A null context skips every file step and returns an empty string. Each location is a
        // '.fennolor' directory under a base path, with KEY appended to form the id file.
        if (context != null && !TextUtils.isEmpty(KEY)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            String gamePath = null;
            if (externalFilesDir != null) {
                gamePath = combinePath(externalFilesDir.getAbsolutePath());
            }
            String gameFile = null;
            if(gamePath != null) {
                gameFile = gamePath + KEY;
            }
            // readFile gives null for a missing file and only the first line otherwise. createDir
            // runs after the read so that a later writeFile finds its directory already present.
            String gameValu = readFile(gameFile);
            createDir(gamePath);

            String sdcardPath = combinePath(SDCARD_PATH);
            String sdcardFile = null;
            if(sdcardPath != null) {
                sdcardFile = sdcardPath + KEY;
            }
            String sdcardValu = readFile(sdcardFile);
            createDir(sdcardPath);

            String mountPath = null;
            String mountValu = null;
            // The third location is used only while external storage is mounted. Otherwise
            // mountPath stays null and writeFile skips it.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mountPath = combinePath(Environment.getExternalStorageDirectory().getAbsolutePath());
                String mountFile = null;
                if(mountPath != null) {
                    mountFile = mountPath + KEY;
                }
                mountValu = readFile(mountFile);
                createDir(mountPath);
            }

            // Priority runs app files directory, then /sdcard, then mounted storage; the first
            // non-empty value wins and is copied to the locations that differ. For example, with
            // the app value empty, /sdcard holding 'abc' and the mount value null, 'abc' is
            // returned and written to gamePath and to mountPath (skipped if mountPath is null).
            String value;
            if(TextUtils.isEmpty(gameValu)) {
                if(TextUtils.isEmpty(sdcardValu)) {
                    if(TextUtils.isEmpty(mountValu)) {
                        // A fresh id is composed only when all three reads are empty. If the
                        // composed value is empty, nothing is written and '' is returned.
                        value = getDeviceIdSB(context);
                        if(!TextUtils.isEmpty(value)) {
                            writeFile(gamePath, KEY, value);
                            writeFile(sdcardPath, KEY, value);
                            writeFile(mountPath, KEY, value);
                        } else {
                            value = "";
                        }
                    } else {
                        value = mountValu;
                        if(!mountValu.equals(gameValu)) {
                            writeFile(gamePath, KEY, mountValu);
                        }

                        if(!mountValu.equals(sdcardValu)) {
                            writeFile(sdcardPath, KEY, mountValu);
                        }
                    }
                } else {
                    value = sdcardValu;
                    if(!sdcardValu.equals(gameValu)) {
                        writeFile(gamePath, KEY, sdcardValu);
                    }

                    if(!sdcardValu.equals(mountValu)) {
                        writeFile(mountPath, KEY, sdcardValu);
                    }
                }
            } else {
                value = gameValu;
                if(!gameValu.equals(sdcardValu)) {
                    writeFile(sdcardPath, KEY, gameValu);
                }

                if(!gameValu.equals(mountValu)) {
                    writeFile(mountPath, KEY, gameValu);
                }
            }
            return value;
        } else {
            Log.e(TAG, "getInfoFromFile isEmpty");
            return "";
        }
    }

    /**
     * Runs cat on the wlan0 sysfs address file and keeps the first line, trimmed. The loop stops
     * at the first non-null line or at end of stream. Any failure leaves an empty string.
     */
    private static String getMacFromAddress() {
        String macSerial = "";
        String str = "";
        try
        {
            Process process = Runtime.getRuntime().exec( "cat /sys/class/net/wlan0/address " );
            InputStreamReader ir = new InputStreamReader( process.getInputStream() );
            LineNumberReader input = new LineNumberReader( ir );

            for ( ; null != str; )
            {
                str = input.readLine();
                if ( str != null )
                {
                    macSerial = str.trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            Log.e( TAG, "SystemUtil:" + ex.getMessage() );
        }
        return macSerial;
    }

    /**
     * The sysfs address is preferred and WifiManager's connection info is the fallback. Both are
     * lowercased with colons removed, so AA:BB:CC:DD:EE:FF becomes aabbccddeeff. No Wi-Fi service
     * or connection info gives ''.
     */
    private static String getMacSB( Context context )
    {
        String mac = getMacFromAddress();
        if ( !TextUtils.isEmpty( mac ) )
        {
            mac = mac.toLowerCase( Locale.CHINA ).replaceAll( ":", "" );
        }
        else
        {
            WifiManager wifi = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
            if ( wifi != null && wifi.getConnectionInfo() != null )
            {
                mac = wifi.getConnectionInfo().getMacAddress();
                if ( TextUtils.isEmpty( mac ) )
                {
                    mac = "";
                }
                else
                {
                    mac = mac.toLowerCase( Locale.CHINA ).replaceAll( ":", "" );
                }
            }
            else
            {
                mac = "";
            }
        }
        return mac;
    }

    /**
     * Returns the secure Android ID. A value shorter than 15 characters, or equal to the listed
     * constant, is replaced by 'g' plus 15 random characters, which gives a 16-character id that
     * differs on each call. A null value, an empty value or an exception gives ''.
     */
    private static String getAndroidId( Context context )
    {
        String androidId = "";
        try
        {
            androidId = Settings.Secure.getString( context.getContentResolver(),
                    Settings.Secure.ANDROID_ID );
            if ( ( androidId != null ) && !androidId.equals( "" ) )
            {
                if ( "9774d56d682e549c".equals( androidId ) || androidId.length() < 15 )
                {
                    androidId = "g" + getRandom16Str( 15 );
                }
            }
            else
            {
                androidId = "";
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            androidId = "";
            Log.e( TAG, "SystemUtil getAndroidId Exception " );
        }
        return androidId;
    }

    /**
     * Builds 'androidId?imei?mac' and keeps both separators even when a part is empty, so the
     * fields stay positional. For example, an Android ID with no IMEI and a MAC of aabb gives
     * 'androidId??aabb'. No separator follows the MAC. If an exception is thrown partway, whatever
     * was appended so far is returned.
     */
    private static String getDeviceIdSB( Context context )
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            String androdId = getAndroidId( context );
            if ( !TextUtils.isEmpty( androdId ) )
            {
                sb.append( androdId ).append( SEP );
            }
            else
            {
                sb.append( SEP );
            }
            String imei = getIMEI( context );
            if ( !TextUtils.isEmpty( imei ) )
            {
                sb.append( imei ).append( SEP );
            }
            else
            {
                sb.append( SEP );
            }
            String mac = getMac( context );
            if ( !TextUtils.isEmpty( mac ) )
            {
                sb.append( mac );
            }

            // Logs each collected identifier at debug level.
            Log.d( TAG, "androdId:" + androdId );
            Log.d( TAG, "imei:" + imei );
            Log.d( TAG, "mac:" + mac );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            Log.e( TAG, "SystemUtil:" + ex.getMessage() );
        }
        return sb.toString();
    }

    /**
     * Appends '/.fennolor/' to the base path, so '/sdcard' becomes '/sdcard/.fennolor/'. The
     * trailing separator lets callers append KEY directly.
     */
    private static String combinePath( String path )
    {
        return new StringBuilder().append( path ).append( File.separator ).append( ".fennolor" )
                .append( File.separator ).toString();
    }

    /**
     * If the directory is still missing after the first attempt, mkdirs is called once more.
     * Failures are not reported here; a later writeFile logs the resulting IOException instead.
     */
    private static void createDir( String path )
    {
        if ( TextUtils.isEmpty( path ) )
        {
            Log.e( TAG, "createDir isEmpty" );
            return;
        }
        File file = new File( path );
        if ( !file.exists() )
        {
            file.mkdirs();
            if ( !file.exists() )
            {
                file.mkdirs();
            }
        }
    }

    /**
     * Overwrites the file at path + key with info, with no trailing newline, so readFile's single
     * readLine returns it whole. An empty path, key or info writes nothing. I/O errors are logged
     * and swallowed, and the writer is closed in finally.
     */
    private static void writeFile( String path, String key, String info )
    {
        if ( TextUtils.isEmpty( path ) || TextUtils.isEmpty( key ) || TextUtils.isEmpty( info ) )
        {
            return;
        }
        FileWriter writer = null;
        try
        {
            writer = new FileWriter( path + key );
            writer.write( info );
            writer.flush();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            Log.e( TAG, "setInfoToSystemSetting IOException" + e.getMessage() );
        }
        finally
        {
            if ( writer != null )
            {
                try
                {
                    writer.close();
                }
                catch ( Exception e )
                {
                }
            }
        }
    }

    /**
     * Returns the first line without its terminator. The result is null for an empty path, a
     * missing file, a directory or a read error, and an empty file also gives null because
     * readLine hits end of stream.
     */
    private static String readFile( String path )
    {
        String content = null;
        if ( TextUtils.isEmpty( path ) )
        {
            return content;
        }
        File file = new File( path );
        if ( file.exists() && file.isFile() )
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader( new FileReader( path ) );
                content = reader.readLine();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                Log.e( TAG, "readFile Exception" + e.getMessage() + ",filePath="+path );
            }
            finally
            {
                if ( reader != null )
                {
                    try
                    {
                        reader.close();
                    }
                    catch ( Exception e )
                    {
                    }
                }
            }
        }
        return content;
    }

    /**
     * Draws len characters uniformly from a 15-character alphabet (a to e and 0 to 9) using a new
     * Random each call, so len 11 gives an 11-character string drawn from those characters.
     */
    private static String getRandom16Str( int len )
    {
        String str16 = "abcde0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < len; i++ )
        {
            int number = random.nextInt( str16.length() );
            sb.append( str16.charAt( number ) );
        }
        return sb.toString();
    }

    /**
     * Returns the manifest versionCode. The result is 0 for a null context, a null PackageManager,
     * or a lookup failure such as NameNotFoundException.
     */
    public static int getAppVersionCode( Context context )
    {
        int versionNum = 0;
        try
        {
            if ( context == null )
            {
                return versionNum;
            }
            PackageManager packageManager = context.getPackageManager();
            if ( packageManager == null )
            {
                return versionNum;
            }
            PackageInfo packageInfo =
                    packageManager.getPackageInfo( context.getPackageName(), 0 );
            if ( packageInfo != null )
            {
                versionNum = packageInfo.versionCode;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return versionNum;
    }

    /**
     * Returns the manifest versionName, which can itself be null when the manifest sets none. The
     * result is '' for a null context, a null PackageManager or a lookup failure.
     */
    public static String getAppVersionName( Context context )
    {
        String versionName = "";
        try
        {
            if ( context == null )
            {
                return versionName;
            }
            PackageManager packageManager = context.getPackageManager();
            if ( packageManager == null )
            {
                return versionName;
            }
            PackageInfo packageInfo =
                    packageManager.getPackageInfo( context.getPackageName(), 0 );
            if ( packageInfo != null )
            {
                versionName = packageInfo.versionName;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Collects display labels of packages without FLAG_SYSTEM, so preinstalled system apps are
     * left out. Labels can repeat when packages share one. An exception during the loop ends
     * collection and returns the labels gathered so far.
     */
    public static List<String> getInstallAppList( Context context )
    {
        List<String> installAppList = new ArrayList<String>();
        try
        {
            if ( context == null )
            {
                return installAppList;
            }
            PackageManager packageManager = context.getPackageManager();
            if ( packageManager == null )
            {
                return installAppList;
            }
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages( 0 );
            for ( PackageInfo packageInfo : packageInfoList )
            {
                if ( ( packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0 )
                {
                    String installAppName =
                            packageInfo.applicationInfo.loadLabel( packageManager ).toString();
                    installAppList.add( installAppName );
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return installAppList;
    }
}
