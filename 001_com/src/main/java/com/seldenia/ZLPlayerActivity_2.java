package com.seldenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;
import com.fennolor.ZLUtility.ZLUtility;
import com.fennolor.gamesdk.ZlGameSdk;
import com.fennolor.nx.bilogutil.NXBiLogUtil;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.util.lbs.actions.LBSLuaInterface;
import com.fennolor.util.live.LiveInterface;
import com.fennolor.utils.ImmersiveModeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 自定义的Activity类
 * 这个类派生自UnityPlayerActivity类
 */
public class ZLPlayerActivity_2 extends UnityPlayerActivity {

	/**
	 * TAG常量,用于调试
	 */
	private static final String TAG = "ZLPlayerActivity";

	protected boolean bEnableInput = false;

	protected boolean bUseUnisdk = false;
	
	protected boolean bUseImmersiveMode = true;

	protected CInterface uniInterface = null;

	/**
	 * 加载libAzureMobile.so动态链接库 用于后续的调用
	 */
	static {
		System.loadLibrary("AzureMobile");
	}

	/**
	 * read content from input stream
	 */
	private static String readContent(InputStream in)
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (true) {
				int length = in.read(buf);
				if (length <= 0)
					break;
				out.write(buf, 0, length);
			}
			in.close();
			System.out.println("config:"+out.toString());
			return out.toString();
		} catch (IOException e) {
			System.out.println("failed to read config file");
			return null;
		} catch (Exception e) {
			System.out.println("failed to read config file");
			return null;
		}
	}

	/**
	 * Read asset config file with specify name
	 * @return The content of config file
	 */
	public static String readFile(Context context, String configFileName)
	{
		String configContent = null;
		try {
			InputStream in = context.getAssets().open(configFileName);
			configContent = readContent(in);
		}
		catch (IOException e)
		{
			System.out.println("failed to read config file");
		}
		return configContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		bEnableInput = false;

		super.onCreate(savedInstanceState);

		ZLChannelRelatedConfig zlconfig = new ZLChannelRelatedConfig();
		zlconfig.Init(this);
		initDataDirectory();

		NXBiLogUtil.bilogInit(this, zlconfig.getBiLogUrl(), zlconfig.getBiLogUrlBak(), zlconfig.getGameId());
        NXBiLogUtil.NotifyModuleName("merak_bilog");

		// only load unisdk if a unisdk config file exists
		if(isAssetsFileExist("UniSDK.config"))
			bUseUnisdk = true;

		// 创建自己的CInterface
		if(bUseUnisdk) {
            uniInterface = new CInterface(this);

            //初始化unisdk
            // Set debug state 是否为调试模式，影响LOG信息是否打印
            CInterface.SetDebug(false);

            // 此方法必须在 CInterface 对象调用方法之前进行调用
            CInterface.init(0, "");

            // SDK的生命周期
            CInterface.onCreate(savedInstanceState);

            try {
                String strChannel = CInterface.currentCInterface.action("getChannelId", new HashMap<String, String>());
                int channel =  Integer.parseInt(strChannel);
                NXBiLogUtil.NotifyPlatTypeAndChannel(channel % 10, channel / 10);
                String strSubChannel =CInterface.currentCInterface.action("getSubChannelID", new HashMap<String, String>());
                 NXBiLogUtil.NotifySubChannelID(Integer.parseInt(strSubChannel));
            }catch (Exception e) {

                e.printStackTrace();
            }
        }
		String bugly_id = zlconfig.getBuglyId();
		CrashReport.initCrashReport(this, bugly_id, false);

		if (bUseImmersiveMode) {
			ImmersiveModeUtil.start(this);
		}
		CrashReport.putUserData(this,"Mac", UploadLog.getInstance().getMacAddress());
		Context context = this.getApplicationContext();
		ZlGameSdk.setContext(context);
		LBSLuaInterface.init(this);
		LBSLuaInterface.onCreate(savedInstanceState);
		LiveInterface.init(this);
	}

	private void record() {
        Log.i("efun","录音中");
    }

    /**
	 * UniSDK SDK的生命周期
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(bUseUnisdk)
			CInterface.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(bUseUnisdk)
			CInterface.onStart();
		LBSLuaInterface.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(bUseUnisdk)
			CInterface.onResume();
		LBSLuaInterface.onResume();
		if (bUseImmersiveMode) {
			ImmersiveModeUtil.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(bUseUnisdk)
			CInterface.onPause();
		LBSLuaInterface.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(bUseUnisdk)
			CInterface.onStop();
		LBSLuaInterface.onStop();
	}

	@Override
	protected void onDestroy() {
		CrashExceptionHandler.getInstance().init(getApplicationContext());
		LBSLuaInterface.onDestroy();
		super.onDestroy();
		if(bUseUnisdk)
			CInterface.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(bUseUnisdk){
            CInterface.onActivityResult(requestCode, resultCode, data);
            ZLUtility.onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LBSLuaInterface.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LBSLuaInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(bUseUnisdk)
			CInterface.onNewIntent(intent);
	}

	public void InitFinish() {
		// 初始化完成后允许输入
		bEnableInput = true;
	}

	public boolean isAssetsFileExist(String filename)
	{
		try
		{
			InputStream in;
			in = this.getApplicationContext().getAssets().open(filename);
			if (in != null)
			{
				in.close();
				return true;
			}
		} catch (IOException e) {

		}
		return false;
	}

	public boolean DirectoryAccessable(String strDirectoryPath)
	{
		try
		{
			File file = new File(strDirectoryPath);
	    	StatFs stats = new StatFs(strDirectoryPath);
	    	if (stats != null)
	    	{
	    		System.out.println("StatFs Is Ok");
	    	}

	    	if (file.exists())
	    	{
	    		if (file.isDirectory())
	    		{
	    			return true;
	    		}
	    	}
		}
		catch (Exception e)
		{

		}
		return false;

	}

	public void ShowAndroidAlertDialog(final String title,final String txt)
	{
		ZLPlayerActivity_2.this.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ZLPlayerActivity_2.this)
				.setTitle(title)// 设置对话框标题
				.setMessage(txt);

				AlertDialog dialog = builder.create();
			    dialog.show();
			}
		});
	}

	public class UncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler
    {
        private Context con_;

        public UncaughtExceptionHandler(Context con)
        {
            con_ = con;
        }

        public void uncaughtException(Thread thread, Throwable ex)
        {

        	System.out.println("Exception caught by ZLPlayerActivity");

        	System.out.println("ZLPlayerActivity:" + ex.toString());
        }
    }

	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!bEnableInput)
			return true;

		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!bEnableInput)
			return true;

		return super.onKeyUp(keyCode, event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!bEnableInput)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;

		return super.onTouchEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;

		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!bEnableInput)
			return true;

		return super.dispatchTouchEvent(ev);
	}
	
	private void initDataDirectory() {
		try {
			File dir = getExternalFilesDir(null);
			if(null != dir){
				Log.d("JoyStick", "external path:" + dir.getAbsolutePath());
			}else{
				Log.d("JoyStick", "external path init failed: get directory is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JoyStick", "external path init failed: get directory exception");
		}
	}

	public String getPersistentDataPath(){
		String path = null;
		
		//use getExternalFilesDir().getAbsolutePath() if possible
		try {
			File dir = getExternalFilesDir(null);
			if(null != dir){
				path = dir.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JoyStick", "use getExternalFilesDir().getAbsolutePath() raise exception");
		}
		if(null != path){
			Log.d("JoyStick", "use getExternalFilesDir().getAbsolutePath() succeed");
			Log.d("JoyStick", path);
		}else{ //fall back to a path built from the external storage directory
			path = "";
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				File sdcard = Environment.getExternalStorageDirectory();
				if(null != sdcard){
					path = sdcard.getAbsolutePath() + File.separator + "Android" + File.separator + "data"
						+ File.separator + getPackageName() + File.separator + "files";
				}
			}
			if(null == path || path.length() <= 0){
				path = "/sdcard/Android/data/" + getPackageName() + "/files";
			}
		}
		
		return path;
	}

}
