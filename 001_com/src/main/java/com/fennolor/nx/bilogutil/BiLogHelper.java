/*
 * Reports SDK step codes to the BI log and formats error details for it, all through the static
 * NXBiLogUtil bridge. The constructor sends the platform and channel identifiers, LogStepCode
 * sends codes such as those in STEP_CODE, and formatErrorInfo returns URL-encoded text of at most
 * 256 characters.
 */
package com.fennolor.nx.bilogutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BiLogHelper {

	static public class STEP_CODE {
		public static final int INIT_START = 20110;
		public static final int INIT_END = 20120;
		public static final int INIT_SUCCESS = 20130;
		public static final int INIT_FALIED = 20140;
		public static final int LOGIN_CALL_START = 20150;
		public static final int LOGIN_CALL_END = 20160;
		public static final int LOGIN_CALLBACK_SUCCESS = 20170;
		public static final int LOGIN_CALLBACK_REMOVE = 20171;
		public static final int LOGIN_CALLBACK_FAILED = 20180;
		public static final int LOGIN_CALLBACK_CANCEL = 20190;
	}

	public BiLogHelper(int platformType, int channelID) {
		// Splits the combined value at its last decimal digit: 23 gives platform type 3 and
		// channel 2.
		NXBiLogUtil.NotifyPlatTypeAndChannel(platformType%10,
				platformType/10);
		NXBiLogUtil.NotifySubChannelID(channelID);

	}

	public void LogStepCode(int stepCode) {
		try {
			// Exceptions are printed, not thrown, so a logging failure never interrupts the
			// caller.
			NXBiLogUtil.logByCode(String.valueOf(stepCode), "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatErrorInfo(String errorDesc, int errorCode) {
		String errorInfo = "resultCode=" + errorCode + ",resultDesc" + errorDesc;
		String encodedInfo;
		try {
			// With code 5 and description bad, resultCode=5,resultDescbad encodes to
			// resultCode%3D5%2CresultDescbad.
			encodedInfo = URLEncoder.encode(errorInfo, "UTF-8");
			if (encodedInfo == null || encodedInfo.equals("")) {
				encodedInfo = "login-failed-and-errorInfo-is-empty";
			} else {
				if (encodedInfo.length() > 256) {
					encodedInfo = encodedInfo.substring(0,
							Math.min(encodedInfo.length(), 256));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedInfo = "login-failed-and-errorInfo-Encodeing-UnsupportedEncodingException";
		} catch (Exception ex) {
			ex.printStackTrace();
			encodedInfo = "catch error info failed";
		}
		return encodedInfo;
	}
}
