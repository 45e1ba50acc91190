package com.fennolor.util.live;

import android.app.Activity;
import android.view.View;

/**
 * LiveApiManager calls init and then setLiveCallback right after constructing an implementation.
 * It calls nothing else before those two and nothing after destroy, because it drops the engine
 * reference.
 */
public interface LiveEngineInterface {

    /**
     * 初始化
     * @param act activity，对摄像头的使用需要
     * @param appID 在zego拿到的appID
     * @param signKey 在zego拿到的signKey
     */
    void init(Activity act, String appID, String signKey);

    /**
     * 设置直播中的一些回调，包括拉流/发直播/码率等回调
     * @param callback 直播中的回调，接口见LiveCallback类的说明
     */
    void setLiveCallback(LiveCallback callback);

    /**
     * 游戏拉流
     * @param  channel 直播频道
     * @param  streamID 拉流id
     * @param view 互动直播所用的TextureView
     */
    void startPlay(String channel, String streamID, View view);

    /**
     * 停止游戏拉流
     */
    void stopPlay();

    /**
     * 游戏发直播
     * @param view 互动直播所用的TextureView
     */
    void startPublish(View view);

    /**
     * 停止游戏发直播
     */
    void stopPublish();

    /**
     * 取消注册，清空引用
     */
    void destroy();

    /**
     * 设置是否打开debug，用于对接的时候的调试
     * @param bDebug debug开关
     */
    void setDebugMode(boolean bDebug);

    /**
     * 拿到当前直播状态，比如拉流还是开播
     * @return LiveConstant.LiveState的协议中的一个值
     */
    int getLiveState();

    /**
     * 其他接口
     * @param key 接口对应的key
     * @param value 接口对应的value
     */
    void setProperty(String key, String value);

    /**
     * 其他接口
     * @param key 接口对应的key
     */
    String getProperty(String key);

}
