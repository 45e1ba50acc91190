/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2): its enums, the members the live module uses.
 */
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {

    public enum ZegoRemoteViewIndex { First, Second, Third }

    public enum ZegoVideoViewMode { ScaleAspectFill }

    public enum ZegoCameraCaptureRotation { Rotate_0, Rotate_90, Rotate_180, Rotate_270 }

    public enum ZegoFilter { None, Lomo, BlackWhite, OldStyle, Gothic, SharpColor, Fade, Wine, Lime, Romantic, Halo, Blue, Illusion, Dark }
}
