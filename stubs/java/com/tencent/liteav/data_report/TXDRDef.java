/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the usage
 * report's event and SDK ids.
 */
package com.tencent.liteav.data_report;

public class TXDRDef {
    public static final int DR_DAU_EVENT_ID_UGC_PLAY_RECORD = 1;
    public static final int DR_SDK_ID_RTMPSDK = 1;
}
