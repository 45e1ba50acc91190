/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the SDK's usage
 * report to Tencent; a plain stand-in that reports nothing.
 */
package com.tencent.liteav.data_report;

import android.content.Context;

public class TXDRApi {

    public static void txReportDAU(Context context, int eventId, int errCode, String errInfo, int sdkId, String version) {
    }
}
