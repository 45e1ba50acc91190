/*
 * Drives a live session through the Zego AVKit SDK: init builds the kit and routes every SDK event
 * to one ZegoLiveEventManager, and startPlay and startPublish log into a channel and register an
 * anonymous ZegoCallbackBase whose login handler then starts the stream. User name and id, and for
 * publishing also channel, title and stream id, are read from the UserInfoManager singleton, so
 * RegisterUserInfo must run before either start call. Outcomes are forwarded to the optional
 * LiveCallback and recorded in mLiveState for getLiveState. setProperty turns string key/value
 * pairs into SDK settings and remembers the accepted pairs for getProperty.
 */
package com.fennolor.util.live.zego;

import android.app.Activity;
import android.view.Surface;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.fennolor.util.live.LiveCallback;
import com.fennolor.util.live.LiveConstant;
import com.fennolor.util.live.LiveDigitUtil;
import com.fennolor.util.live.LiveEngineInterface;
import com.fennolor.util.live.LiveLogUtil;
import com.fennolor.util.live.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveEngine implements LiveEngineInterface {

    /**
     * Set by init and cleared by destroy; startPlay and startPublish treat null as "not
     * initialized", and the display rotation is read through it.
     */
    private Activity mActivity;

    /**
     * Created in init and released in destroy; many calls below use it without a null check, so
     * init must have succeeded before them.
     */
    private ZegoAVKit mZegoAVKit;
    /**
     * Optional listener set through setLiveCallback; every forward checks it for null first.
     */
    private LiveCallback mLiveCallback;
    private ZegoAvConfig mZegoAvConfig;
    /**
     * Set together with mCurrentPlayStreamId after a successful play login and cleared together in
     * stopPlay, whose teardown runs only when both are non-null.
     */
    private ZegoAVKitCommon.ZegoRemoteViewIndex mCurrentPlayRemoteIndex;

    private String mCurrentPlayStreamId;
    /**
     * Installed as the SDK's only callback in init; start methods register their per-event
     * handlers here by callback type.
     */
    private ZegoLiveEventManager mZegoLiveEventManager;
    // 0 idle, 1 starting play, 2 starting publish, 3 play stopped, 4 publish stopped, 5 playing, 6 publishing
    private int mLiveState = LiveConstant.Common.LiveState.none;
    /**
     * Holds each key/value pair setProperty accepted; recreated by init, so earlier properties are
     * dropped on re-init.
     */
    private Map<String, String> mZegoInfo;



    /**
     * Validates the stored user, applies the screen rotation, logs into the given channel and
     * defers the actual play until the login handler reports success; unlike startPublish, the
     * channel comes from the argument, not from UserInfoManager.
     */
    @Override
    public void startPlay(final String channelId,final String streamId, View textureView) {
        // get userName
        final String userName =  UserInfoManager.getIntance().getUserName();
        // get userId
        final String userId = UserInfoManager.getIntance().getUserId();
        // check userName
        if (!checkUserNameValid(userName)) {
            // Invalid means null, empty or longer than 255 characters; the call returns without
            // changing state or logging in.
            LiveLogUtil.LogE("startPlay error:userName <" + userName + "> is invalid");
            return;
        }
        // check userId
        if (!checkUserIdValid(userId)) {
            LiveLogUtil.LogE("startPlay error:userId <" + userId + "> is invalid");
            return;
        }
        // check init
        if (mActivity == null) {
            // Checked after the user fields, so a missing init is only reported once name and id
            // are valid.
            LiveLogUtil.LogE("startPlay error:init failed");
            return;
        }
        // set orientation
        setTextureViewOrientation(mActivity.getWindowManager().getDefaultDisplay().getRotation());
        // Marks the attempt before login; the handler below later moves it to play_succ or
        // play_failed.
        mLiveState = LiveConstant.Common.LiveState.started_playing;
        ZegoUser zegoUser = new ZegoUser(userId, userName);
        mZegoAVKit.loginChannel(zegoUser, channelId);
        // Anonymous handler overriding only login, video size, play stop and play success; all
        // other events fall through to the empty base methods.
        ZegoCallbackBase callback = new ZegoCallbackBase() {
            @Override
            public void onLoginChannel(String channelId, int errorCode) {
                // Only a zero code starts playback; any other login code is dropped without
                // notifying mLiveCallback or changing mLiveState.
                if (errorCode == 0) {
                    if(mZegoAVKit != null){
                        // getFreeRemoteViewIndex always returns 0, which getZegoRemoteViewIndex
                        // maps to First, so playback always uses the first remote view.
                        int freeIndex = getFreeRemoteViewIndex();
                        ZegoAVKitCommon.ZegoRemoteViewIndex index = getZegoRemoteViewIndex(freeIndex);
                        if (index != null) {
                            mZegoAVKit.setRemoteViewMode(index, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
                            mZegoAVKit.setRemoteView(index, textureView);
                            mZegoAVKit.startPlayStream(streamId, index);
                            // Remembered so stopPlay can stop this stream and detach this view
                            // later.
                            mCurrentPlayRemoteIndex = index;
                            mCurrentPlayStreamId = streamId;
                        }
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(String streamId, int width, int height) {
                super.onVideoSizeChanged(streamId, width, height);
                if(mLiveCallback != null){
                    mLiveCallback.onVideoSizeChanged(streamId,width,height);
                }
            }
            @Override
            public void onPlayStop(int errorCode, String streamId, String channelId) {
                super.onPlayStop(errorCode, streamId, channelId);
                if(mLiveCallback != null){
                    mLiveCallback.onPlayStop(errorCode,streamId,channelId);
                }
                // Every play stop, whatever its code, leaves the state at play_failed after the
                // listener is told.
                mLiveState = LiveConstant.Common.LiveState.play_failed;
            }

            @Override
            public void onPlaySucc(String streanId, String channelId) {
                super.onPlaySucc(streanId, channelId);
                if(mLiveCallback != null){
                    // Forwards the streamId captured from startPlay rather than the SDK's
                    // argument.
                    mLiveCallback.onPlaySucc(streamId,channelId);
                }
                mLiveState = LiveConstant.Common.LiveState.play_succ;
            }
        };

        // register for login, play stop, play success and video size events
        mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onLoginChannel, callback);
        mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onPlayStop, callback);
        mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onPlaySucc, callback);
        mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onVideoSizeChanged, callback);

    }





    @Override
    public void stopPlay() {
        // Reset even when nothing is playing; stream stop, view detach and logout happen only if a
        // play was actually set up.
        mLiveState = LiveConstant.Common.LiveState.none;
        if (mCurrentPlayRemoteIndex != null && mCurrentPlayStreamId != null) {
            mZegoAVKit.stopPlayStream(mCurrentPlayStreamId);
            // Detaching the view with null frees the remote view index for the next startPlay.
            mZegoAVKit.setRemoteView(mCurrentPlayRemoteIndex, null);
            mCurrentPlayStreamId = null;
            mCurrentPlayRemoteIndex = null;
            // Logout comes last, after the stream is stopped and the view detached.
            mZegoAVKit.logoutChannel();
        }
    }

    /**
     * Does nothing at all when the kit is not created or no view is given; otherwise starts the
     * local preview, validates the stored user and channel, and logs in so the handler can start
     * publishing.
     */
    @Override
    public void startPublish(View CameraTextureView) {



        if (mZegoAVKit != null && CameraTextureView != null){
            // set orientation
            setTextureViewOrientation(mActivity.getWindowManager().getDefaultDisplay().getRotation());
            // set textureView
            mZegoAVKit.setLocalView(CameraTextureView);
            // set preview mode
            mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
            // start preview
            mZegoAVKit.startPreview();

            // get userName
            final String userName =  UserInfoManager.getIntance().getUserName();
            // get userId
            final String userId = UserInfoManager.getIntance().getUserId();
            // get channelId
            final String channelId = UserInfoManager.getIntance().getPublicChannel();
            // check userName
            if (!checkUserNameValid(userName)) {
                LiveLogUtil.LogE("startPublish error:userName <" + userName + "> is invalid");
                return;
            }
            // check userId
            if (!checkUserIdValid(userId)) {
                LiveLogUtil.LogE("startPublish error:userId <" + userId + "> is invalid");
                return;
            }
            // check channelId
            if (!checkChannelIdValid(channelId)) {
                // Channel ids are limited to 64 characters, shorter than the 255 allowed for user
                // name and id.
                LiveLogUtil.LogE("startPublish error:channel <" + channelId + "> is invalid");
                return;
            }
            // check init
            if (mActivity == null) {
                LiveLogUtil.LogE("startPublish error:init failed");
                return;
            }
            // Marks the attempt before login; the handler later moves it to publish_succ or
            // publish_failed.
            mLiveState = LiveConstant.Common.LiveState.started_publishing;
            ZegoUser zegoUser = new ZegoUser(userId, userName);
            mZegoAVKit.loginChannel(zegoUser, channelId);
            ZegoCallbackBase callback = new ZegoCallbackBase() {
                @Override
                public void onLoginChannel(String channelId, int errorCode) {
                    // Title and stream id are read only now, so values registered after
                    // startPublish but before login succeeds are the ones used.
                    if (errorCode == 0) {
                        // get publishTitle
                        String publishTitle = UserInfoManager.getIntance().getPublisgTitle();
                        // get publishStream
                        String stream = UserInfoManager.getIntance().getPublishStreanId();

                        // Stream ids must be non-empty and at most 128 characters; on failure
                        // nothing is published and no state change or callback follows.
                        if (!checkStreamIdValid(stream)) {
                            LiveLogUtil.LogE("channel <" + stream + "> is invalid");
                            return;
                        }
                        mZegoAVKit.startPublish(publishTitle, stream);
                    }
                }

                @Override
                public void onPublishStop(int stateCode, String streamId, String channelId) {
                    super.onPublishStop(stateCode, streamId, channelId);
                    if(mLiveCallback != null){
                        mLiveCallback.onPublishStop(stateCode,streamId,channelId);
                    }
                    // Every publish stop, whatever its code, ends in publish_failed after the
                    // listener is told.
                    mLiveState = LiveConstant.Common.LiveState.publish_failed;
                }

                @Override
                public void onPublishSucc(String streamId, String channelId, HashMap<String, Object> hashMap) {
                    super.onPublishSucc(streamId, channelId, hashMap);
                    if(mLiveCallback != null){
                        // Expects the SDK's map to hold a non-empty String[] under "rtmpList";
                        // only its first entry is passed on as the third argument.
                        mLiveCallback.onPublishSucc(streamId,channelId,((String[])hashMap.get("rtmpList"))[0]);
                    }
                    mLiveState = LiveConstant.Common.LiveState.publish_succ;
                }
            };
            // register for login, publish success and publish stop events
            mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onLoginChannel, callback);
            mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onPublishSucc, callback);
            mZegoLiveEventManager.registerCallback(LiveConstant.ZegoConstant.CallbackType.onPublishStop,callback);
        }
    }
    @Override
    public void stopPublish() {
        // Reset even if the kit is null; the SDK teardown runs only when it exists.
        mLiveState = LiveConstant.Common.LiveState.none;
        if (mZegoAVKit != null) {
            // Preview and publish are stopped before the local view is detached and the channel
            // left.
            mZegoAVKit.stopPreview();
            mZegoAVKit.stopPublish();
            mZegoAVKit.setLocalView(null);
            mZegoAVKit.logoutChannel();
        }
    }

    /**
     * Parses the app id and decodes the hex sign key, then creates and configures the kit with
     * single_publish business type and the High AV config and routes its events to a new event
     * manager.
     */
    @Override
    public void init(Activity activity, String appid, String signKeyHex) {

        // Parsed outside the try, so a non-numeric appid throws out of init instead of being
        // caught.
        long appId = Long.parseLong(appid);
        byte[] signKey = null;
        try {
            signKey = LiveDigitUtil.hexStringToBytes(signKeyHex);
        } catch (Exception e) {
            e.printStackTrace();
            // A bad key returns before mActivity and the kit are set, leaving the engine
            // uninitialized so start calls stop at their init checks.
            return;
        }
        mActivity = activity;
        mZegoAVKit = new ZegoAVKit();
        // Business type is set before init, and the AV config right after it.
        mZegoAVKit.setBusinessType(LiveConstant.ZegoConstant.BussinessType.single_publish);
        mZegoAVKit.init(appId, signKey, activity);
        mZegoAvConfig = new ZegoAvConfig(ZegoAvConfig.Level.High);
        mZegoAVKit.setAVConfig(mZegoAvConfig);
        mZegoInfo = new HashMap<String, String>();

        // A fresh manager replaces any earlier one, so handlers registered before a re-init no
        // longer receive events.
        mZegoLiveEventManager = new ZegoLiveEventManager();
        mZegoAVKit.setZegoLiveCallback(mZegoLiveEventManager);
    }

    @Override
    public void destroy() {
        // Only the kit and activity are cleared; mLiveState, stored properties and the event
        // manager keep their values.
        if (mZegoAVKit != null) {
            mZegoAVKit.unInit();
            mZegoAVKit = null;
        }
        mActivity = null;
    }

    @Override
    public void setDebugMode(boolean isDebug){
        LiveLogUtil.LogI("setDebugMode:"+isDebug);
        if(isDebug) {
            if(mZegoAVKit != null && mActivity != null) {
                LiveLogUtil.LogI("------------------TestEnv--------------");
                mZegoAVKit.setTestEnv(true);
                mZegoAVKit.setLogLevel(mActivity, 4, null);
            }
        } else{
            if(mZegoAVKit != null && mActivity != null) {
                LiveLogUtil.LogI("------------------ReleaseEnv------------");
                mZegoAVKit.setTestEnv(false);
                mZegoAVKit.setLogLevel(mActivity,1, null);
            }
        }
    }

    /**
     * Silently ignores null or empty keys and values; recognized keys are applied and then stored
     * with their raw value, unknown keys are only printed.
     */
    @Override
    public void setProperty(String key, String value) {
        if(mZegoInfo == null){
            // Created lazily so setProperty works even before init; most branches below still need
            // the kit from init.
            mZegoInfo = new HashMap<>();
            }
        if(key == null || value == null || key.equals("")||value.equals("")){
            return;
        }

        // Stays true for every recognized key even when the value matches no option or fails to
        // parse, so such values are still stored; e.g. ("setTextureViewOrientation",
        // "rotation_45") changes nothing but getProperty later returns "rotation_45".
        boolean  canset = true;
        // Lets the caller override the rotation that start calls read from the display; this
        // branch calls the kit, so init must come first.
        if(key.equals("setTextureViewOrientation")){
            if(value.equals("rotation_0")){
                setTextureViewOrientation(Surface.ROTATION_0);
            }else if(value.equals("rotation_90")){
                setTextureViewOrientation(Surface.ROTATION_90);
            }else if(value.equals("rotation_180")){
                setTextureViewOrientation(Surface.ROTATION_180);
            }else if(value.equals("rotation_270")){
                setTextureViewOrientation(Surface.ROTATION_270);
            }

        }else if(key.equals("setFilter")){
            if(mZegoAVKit != null) {
                // Only this branch and enableBeautifying check the kit for null; the remaining
                // branches assume init has run.
                mZegoAVKit.setFilter(getZegoFilter(value));
            }

        }else if(key.equals("enableBeautifying")){
            if(mZegoAVKit != null){
                mZegoAVKit.enableBeautifying(getZegoBeauty(value));
            }


        }else if(key.equals("setPolishFactor")){
            // A value that is not a float is printed and skipped, but the pair is still stored.
            try{

                mZegoAVKit.setPolishFactor(Float.parseFloat(value));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(key.equals("setPolishStep")){
                try{
                    mZegoAVKit.setPolishStep(Float.parseFloat(value));
                }catch (Exception e){
                e.printStackTrace();
                }

        }else if(key.equals("setWhitenFactor")){
            try{
                mZegoAVKit.setWhitenFactor(Float.parseFloat(value));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(key.equals("enableNoiseSuppress")){
            // Boolean keys accept only the exact strings "true" and "false"; anything else changes
            // nothing but is still stored.
            if(value.equals("true")){
                mZegoAVKit.enableNoiseSuppress(true);

            }else if(value.equals("false")){
                mZegoAVKit.enableNoiseSuppress(false);
            }

        }else if(key.equals("enableAudioRecord")){
            if(value.equals("true")){
                mZegoAVKit.enableAudioRecord(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableAudioRecord(false);
            }

        }else if(key.equals("enableAux")){
            if(value.equals("true")){
                mZegoAVKit.enableAux(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableAux(false);
            }

        }else if(key.equals("enableCamera")){
            if(value.equals("true")){
                mZegoAVKit.enableCamera(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableCamera(false);
            }
        }else if(key.equals("enableSpeaker") ){
            if(value.equals("true")){
                mZegoAVKit.enableSpeaker(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableSpeaker(false);
            }

        }else if(key.equals("enableTorch")){
            if(value.equals("true")){
                mZegoAVKit.enableTorch(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableTorch(false);
            }

        }else if(key.equals("setFrontCam")){
            if(value.equals("true")){
                mZegoAVKit.setFrontCam(true);
            }else if(value.equals("false")){
                mZegoAVKit.setFrontCam(false);
            }

        }else if(key.equals("enableMic")){
            // enableMic switches audio recording as well as the microphone, both to the same
            // value.
            if(value.equals("true")){
                mZegoAVKit.enableAudioRecord(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableAudioRecord(false);
            }
            if(value.equals("true")){
                mZegoAVKit.enableMic(true);
            }else if(value.equals("false")){
                mZegoAVKit.enableMic(false);
            }
        }else{
            canset = false;
        }

        if(canset){
            mZegoInfo.put(key,value);
        }else{
            // Unknown keys go to standard output, not LiveLogUtil, and are not stored.
            System.out.println("set Property Error:"+key+" not be accepted");
        }
    }

    /**
     * Returns the last value accepted for the key, or null if it was never set or no map exists
     * yet.
     */
    @Override
    public String getProperty(String key) {
        String value = mZegoInfo != null?
                mZegoInfo.get(key) :
                null;
        return value;
    }

    @Override
    public void setLiveCallback(LiveCallback liveCallback) {
        mLiveCallback = liveCallback;
    }

    @Override
    public int getLiveState() {
        return mLiveState;
    }

    /**
     * Rejects null, empty and over-255-character ids; e.g. a 256-character id fails, a
     * 255-character one passes.
     */
    private  boolean checkUserIdValid(String userId){
        if(userId == null || userId.equals("")|| userId.length()> 255){
            return  false;
        }
        return  true;
    }

    private  boolean checkUserNameValid(String userName){
        if(userName == null || userName.equals("") || userName.length()> 255){
            return  false;
        }
        return  true;
    }

    /**
     * Same rule as the user checks but with a 64-character limit.
     */
    private boolean checkChannelIdValid(String channelId){
        if(channelId == null || channelId.equals("") || channelId.length()> 64){
            return  false;
        }
        return  true;
    }

    /**
     * Same rule with a 128-character limit; used only inside the publish login handler.
     */
    private boolean checkStreamIdValid(String streamId){
        if(streamId == null || streamId.equals("") || streamId.length()> 128){
            return  false;
        }
        return true;
    }

    /**
     * Maps 0, 1 and 2 to First, Second and Third; any other number gives null, which startPlay
     * treats as "no view" and skips playing.
     */
    private ZegoAVKitCommon.ZegoRemoteViewIndex getZegoRemoteViewIndex(int index) {
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex = null;
        switch (index) {
            case 0:
                viewIndex = ZegoAVKitCommon.ZegoRemoteViewIndex.First;
                break;
            case 1:
                viewIndex = ZegoAVKitCommon.ZegoRemoteViewIndex.Second;
                break;
            case 2:
                viewIndex = ZegoAVKitCommon.ZegoRemoteViewIndex.Third;
                break;
            default:
                break;
        }
        return viewIndex;
    }

    /**
     * Always 0, so every play uses the first remote view.
     */
    private int getFreeRemoteViewIndex(){
        return 0;
    }

    /**
     * Maps a Surface rotation constant onto the SDK's display rotation; an unknown value leaves
     * the display rotation unchanged but is still passed as the app orientation.
     */
    private void setTextureViewOrientation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                mZegoAVKit.setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_0);
                break;
            case Surface.ROTATION_90:
                mZegoAVKit.setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_90);
                break;
            case Surface.ROTATION_180:
                mZegoAVKit.setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_180);
                break;
            case Surface.ROTATION_270:
                mZegoAVKit.setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_270);
                break;
            default:
                break;
        }
        // Receives the raw Surface constant, not the mapped enum.
        mZegoAVKit.setAppOrientation(rotation);
    }

    /**
     * filterType must be non-null; setProperty, its only caller, has already rejected null and
     * empty values.
     */
    private ZegoAVKitCommon.ZegoFilter getZegoFilter(String filterType){
        return filterType.equals("none")?
                ZegoAVKitCommon.ZegoFilter.None :
                filterType.equals("")?
                        ZegoAVKitCommon.ZegoFilter.Lomo :
                        filterType.equals("")?
                                ZegoAVKitCommon.ZegoFilter.BlackWhite :
                                filterType.equals("")?
                                        ZegoAVKitCommon.ZegoFilter.OldStyle :
                                        filterType.equals("")?
                                                ZegoAVKitCommon.ZegoFilter.Gothic :
                                                filterType.equals("")?
                                                        ZegoAVKitCommon.ZegoFilter.SharpColor :
                                                        filterType.equals("")?
                                                                ZegoAVKitCommon.ZegoFilter.Fade :
                                                                filterType.equals("")?
                                                                        ZegoAVKitCommon.ZegoFilter.Wine :
                                                                        filterType.equals("")?
                                                                                ZegoAVKitCommon.ZegoFilter.Lime :
                                                                                filterType.equals("")?
                                                                                        ZegoAVKitCommon.ZegoFilter.Romantic :
                                                                                        filterType.equals("")?
                                                                                                ZegoAVKitCommon.ZegoFilter.Halo :
                                                                                                filterType.equals("")?
                                                                                                        ZegoAVKitCommon.ZegoFilter.Blue :
                                                                                                        filterType.equals("")?
                                                                                                                ZegoAVKitCommon.ZegoFilter.Illusion :
                                                                                                                filterType.equals("")?
                                                                                                                        ZegoAVKitCommon.ZegoFilter.Dark :
                                                                                                                        ZegoAVKitCommon.ZegoFilter.None;
    }

    /**
     * Maps beauty names to the SDK's int flags; e.g. "whiten" gives 2 and "polishAndSkinWhiten"
     * gives 5.
     */
    private int getZegoBeauty(String beautyType){
        int ibeautyType = 0;
       if(beautyType.equals("none")){
           ibeautyType = 0;
       }else if(beautyType.equals("polish")){
           ibeautyType = 1;
       }else if(beautyType.equals("whiten")){
           ibeautyType = 2;
       }else if(beautyType.equals("polishAndWithen")){
           ibeautyType = 3;
       }else if(beautyType.equals("polishAndSkinWhiten")){
           ibeautyType = 5;
       }
        // Any name not listed keeps the starting 0, the same result as "none".
        return ibeautyType;
    }

}
