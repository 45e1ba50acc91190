/*
 * Numeric codes shared across the live module, grouped into nested classes. LiveState holds the
 * values getLiveState returns, and LiveApiManager compares against none, play_succ and
 * publish_succ.
 */
package com.fennolor.util.live;

public class LiveConstant {
    public static class Common
    {
        /**
         * LiveInterface sends these as decimal strings, so play_succ reaches native code as "5"
         * and none as "0".
         */
        public static class LiveState
        {
            public static final int none = 0;
            public static final int started_playing = 1;
            public static final int started_publishing = 2;
            public static final int play_failed = 3;
            public static final int publish_failed = 4;
            public static final int play_succ = 5;
            public static final int publish_succ = 6;
        }

        public static class ViewType
        {
            public static final int local = 1;
            public static final int remote = 2;
        }
    }

    public static class ZegoConstant
    {
        public static class BussinessType
        {
            public static final int mix_publish = 0;
            public static final int single_publish = 1;
        }

        /**
         * Numbered 1 to 13 in the alphabetical order of the names; 0 is not used.
         */
        public static class CallbackType {
            public static final int onAuxCallback = 1;
            public static final int onCaptureVideoSize = 2;
            public static final int onLoginChannel = 3;
            public static final int onMixStreamConfigUpdate = 4;
            public static final int onPlayQualityUpdate = 5;
            public static final int onPlayStop = 6;
            public static final int onPlaySucc = 7;
            public static final int onPublishQulityUpdate = 8;
            public static final int onPublishStop = 9;
            public static final int onPublishSucc = 10;
            public static final int onTakeLocalViewSnapshot = 11;
            public static final int onTakeRemoteViewSnapshot = 12;
            public static final int onVideoSizeChanged = 13;
        }

    }
}
