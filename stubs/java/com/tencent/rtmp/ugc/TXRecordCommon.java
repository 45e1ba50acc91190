/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the recorder's
 * common types; only the background music notify, which is passed through.
 */
package com.tencent.rtmp.ugc;

public class TXRecordCommon {

    public interface ITXBGMNotify {
    }
}
