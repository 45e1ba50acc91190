/*
 * Stand-in for Tencent's LiteAV SDK (the rest of its play recorder, not in this tree): the recorder
 * of a played stream; holds its audio and video captures. Nothing in the program constructs it.
 */
package com.tencent.rtmp.ugc.recorder;

import android.content.Context;

public class PlayRecorder extends BaseRecorder {
    PlayAudioRecorder audioCapture;
    StreamRecorder videoCapture;

    public PlayRecorder(Context context, String streamId, int width, int height) {
        super(context);
        this.audioCapture = new PlayAudioRecorder(context, this);
        this.videoCapture = new StreamRecorder(context, this, streamId, width, height);
    }

    static void access$3000(PlayRecorder playRecorder) {
    }

    static void access$3100(PlayRecorder playRecorder) {
    }

    static void access$3200(PlayRecorder playRecorder) {
    }

    static void access$3300(PlayRecorder playRecorder) {
    }
}
