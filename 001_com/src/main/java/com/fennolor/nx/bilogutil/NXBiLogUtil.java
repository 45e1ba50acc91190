/*
 * Java side of a native BI logging library: the native methods pass identifiers and log records
 * into native code, and the static helpers wrap them. bilogInit starts both the native logger and
 * the UploadLog instance with the same address and game ID, then reports host, module and version
 * details. logByCode and logByCodeWithDeviceactive send a log code with two extra fields and
 * replace null fields with empty strings first.
 */
package com.fennolor.nx.bilogutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennolor.sdk.bilog.UploadLogLib.SystemUtil;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;

public class NXBiLogUtil {

	public static native void NotifyPlatTypeAndChannel(int platType,
			int channel);

	public static native void NotifyUserId(String userID);

	public static native void NotifyServerId(String serverID);

	public static native void NotifyRoleId(String roleID);
	
	public static native void NotifyRoleLevel(int nRoleLevel);

	public static native void NotifyModuleName(String szModuleName);

    public static native void NotifySubChannelID(int nSubChannelId);

    public static native void NotifyHostName(String szHostName);  //设置主机名

	public static native void NotifyBiVersion(String szBiVersion);

	public static native void NotifyAppVersionCode(String szAppVersionCode);

    public static native void NotifyClearCache();

	public static native boolean Init(String szUrlAddress,
			String szFixedIpAddress, String szGameID);

    public static native void UnInit();   //释放资源

	public static native void UploadLogByLogCode(String szLogCode);

	public static native void UploadLogByLogCodeAndExtMsg(String szLogCode,
			String szExt1, String szExt2);

	public static native void UploadLogByLogCodeAndExtInfoWithDeviceactive(
			String szLogCode, String szExt1, String szExt2);

	public static native void UploadLogByLogCodeWithDeviceactive(
			String szLogCode);

	public static native void UploadLogUpdateInfo(String szLogCode,
			String szExt1, String szExt2, String szExt3, String szExt4,
			String szExt5);

    public static void bilogInit(Context context, String strUrlAddress,
            String strFixedIpAddress, String strGameId) {
        // Both the native logger and UploadLog are started outside the try block, so an exception
        // from either reaches the caller and the notifications below are never sent.
        Init(strUrlAddress, strFixedIpAddress, strGameId);
        UploadLog.getInstance().init(context, strGameId, strUrlAddress,
                strFixedIpAddress);
        try {
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = context
                    .getApplicationInfo();
            // The label is cast to String; if that cast or any later step throws, the exception is
            // printed and the remaining notifications are skipped.
            String strApplicationLabel = (String) pm.getApplicationLabel(applicationInfo);
            NotifyHostName("007");
            NotifyModuleName(strApplicationLabel);
            NotifyBiVersion(UploadLog.getBiVersion());
            // The integer version code is sent as its decimal string.
            NotifyAppVersionCode(Integer.toString(SystemUtil.getAppVersionCode(context)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logByCode(String strLogCode, String strExt1, String strExt2) {
        // Null extension fields become empty strings, so the native call never receives null; the
        // log code itself is passed on without a check.
        if (strExt1 == null) {
            strExt1 = "";
        }
        if (strExt2 == null) {
            strExt2 = "";
        }
        UploadLogByLogCodeAndExtMsg(strLogCode, strExt1, strExt2);
    }

    public static void logByCodeWithDeviceactive(String strLogCode, String strExt1, String strExt2) {
        if (strExt1 == null) {
            strExt1 = "";
        }
        if (strExt2 == null) {
            strExt2 = "";
        }
        UploadLogByLogCodeAndExtInfoWithDeviceactive(strLogCode, strExt1,
                strExt2);
    }

}
