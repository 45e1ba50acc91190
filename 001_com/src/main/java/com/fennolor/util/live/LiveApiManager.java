/*
 * Single entry point that drives a ZegoLiveEngine and a FlowViewController to play or publish a
 * live stream. init must run first: it creates the engine, stores the activity, passes on the
 * LiveCallback and registers lifecycle callbacks. Until then, and again after finish, engine calls
 * only log and return. The position-based startPlay and startPublish show the overlay on the UI
 * thread, wire its close button to the matching stop method and hand its texture view to the
 * engine. Stopping tells the engine first and then hides the overlay on the UI thread, and the
 * lifecycle hook stops an active stream when the init activity stops.
 */
package com.fennolor.util.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fennolor.util.live.zego.ZegoLiveEngine;

public class LiveApiManager {

    private static LiveApiManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock keeps two
     * threads that both saw null from each creating one.
     */
    public static LiveApiManager getInstance() {
        if (instance == null) {
            synchronized (LiveApiManager.class)
            {
                if (instance == null) {
                    instance = new LiveApiManager();
                }
            }
        }

        return instance;
    }

    private LiveEngineInterface mLiveEngine;
    private Activity mActivity;
    private FlowViewController mFlowViewController;
    private Application.ActivityLifecycleCallbacks mLifeCircleCallbacks;

    /**
     * Resource names looked up at runtime through ResourceUtil, so the host app must ship a layout
     * and views with exactly these names.
     */
    private final String FLOW_VIEW_LAYOUT = "fennolor_live_flow_view_layout";
    private final String FLOW_VIEW_TEXTURE_VIEW = "fennolor_live_flow_texture_view";
    private final String FLOW_VIEW_CLOSE_BTN = "fennolor_live_floaw_close_btn";

    public LiveApiManager() {

    }

    /**
     * Each call builds a fresh engine and overlay controller; registerActivityLifeCircle swaps out
     * any earlier lifecycle hook so only one stays registered.
     */
    public void init(Activity act, String appID, String signKey, LiveCallback callback) {

        mLiveEngine = new ZegoLiveEngine();

        mActivity = act;

        mLiveEngine.init(act, appID, signKey);
        mLiveEngine.setLiveCallback(callback);
        mFlowViewController = new FlowViewController();

        // 注册activity生命周期回调
        registerActivityLifeCircle(act);
    }

    public void setUserInfo(String userName, String userId, String publishChannel, String publishTitle, String publishStreamId) {
        UserInfoManager.getIntance().RegisterUserInfo(userName, userId, publishChannel, publishTitle, publishStreamId);
    }

    /**
     * 游戏拉流
     * @param view 互动直播所用的TextureView
     */
    public void startPlay(String channel, String streamID, View view) {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        mLiveEngine.startPlay(channel, streamID, view);
    }

    /**
     * 游戏拉流
     * @param topLeft_x 游戏内容内，看视频的TextureView左上角的x坐标
     * @param topLeft_y 游戏内容内，看视频的TextureView左上角的y坐标
     * @param width 游戏内容内，看视频的TextureView的宽
     * @param height 游戏内容内，看视频的TextureView的大小
     */
    public void startPlay(String channel, String streamID, int topLeft_x, int topLeft_y, int width, int height) {
        // Refuses while an overlay is already showing, since the controller holds only one; the
        // logged state is LiveState.none when there is no engine.
        if (mFlowViewController == null || mLiveEngine == null || !mFlowViewController.canShow()) {
            LiveLogUtil.LogE("startPublish state error:" + (mLiveEngine == null ? LiveConstant.Common.LiveState.none : mLiveEngine.getLiveState()));
            return;
        }

        // Window and view work must run on the UI thread, so the rest is posted there and this
        // method returns before the overlay exists.
        mActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {

                 try {
                     // true selects the activity's window manager in FlowViewController.
                     mFlowViewController.showFlowView(mActivity, true,
                             FLOW_VIEW_LAYOUT, topLeft_x, topLeft_y, width, height);

                     Button btn_close = (Button)mFlowViewController.getView(FLOW_VIEW_CLOSE_BTN);
                     btn_close.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             stopPlay();
                         }
                     });

                     // Resolves to the View overload of this class, which checks the engine and
                     // starts playback into the overlay's texture view.
                     startPlay(channel, streamID, mFlowViewController.getView(FLOW_VIEW_TEXTURE_VIEW));
                 } catch (Exception e) {
                     showToast("请确认应用所需要的权限已授予，否则相关功能将无法正常使用");
                     e.printStackTrace();
                 }

             }
         });
    }

    public void stopPlay() {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        // The engine stops before the overlay is removed. Hiding is posted to the UI thread, so
        // this can be called from any thread, including the close button and the lifecycle hook.
        mLiveEngine.stopPlay();

        if (mFlowViewController != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFlowViewController.hideFlowView();
                }
            });
        }
    }

    /**
     * 游戏发直播
     * @param view 互动直播所用的TextureView
     */
    public void startPublish(View view) {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        mLiveEngine.startPublish(view);
    }

    /**
     * 游戏发直播
     * @param topLeft_x 游戏内容内，看视频的TextureView左上角的x坐标
     * @param topLeft_y 游戏内容内，看视频的TextureView左上角的y坐标
     * @param width 游戏内容内，看视频的TextureView的宽
     * @param height 游戏内容内，看视频的TextureView的大小
     */
    public void startPublish(int topLeft_x, int topLeft_y, int width, int height) {
        // Same one-overlay rule and logging as the position-based startPlay.
        if (mFlowViewController == null || mLiveEngine == null || !mFlowViewController.canShow()) {
            LiveLogUtil.LogE("startPublish state error:" + (mLiveEngine == null ? LiveConstant.Common.LiveState.none : mLiveEngine.getLiveState()));
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    mFlowViewController.showFlowView(mActivity, true,
                            FLOW_VIEW_LAYOUT, topLeft_x, topLeft_y, width, height);

                    // Built as in startPlay, but the close button stops publishing and the texture
                    // view feeds startPublish.
                    Button btn_close = (Button)mFlowViewController.getView(FLOW_VIEW_CLOSE_BTN);
                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopPublish();
                        }
                    });

                    startPublish(mFlowViewController.getView(FLOW_VIEW_TEXTURE_VIEW));
                } catch (Exception e) {
                    showToast("请确认应用所需要的权限已授予，否则相关功能将无法正常使用");
                    e.printStackTrace();
                }

            }
        });
    }

    public void stopPublish() {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        mLiveEngine.stopPublish();

        if (mFlowViewController != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFlowViewController.hideFlowView();
                }
            });
        }
    }

    /**
     * 取消注册，清空引用
     */
    public void finish() {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        // The engine is destroyed and cleared, so every later engine call logs and returns until
        // init runs again. The activity and controller references are kept and are used to hide
        // the overlay.
        mLiveEngine.destroy();
        mLiveEngine = null;
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifeCircleCallbacks);

        if (mFlowViewController != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFlowViewController.hideFlowView();
                }
            });
        }
    }

    /**
     * 设置是否打开debug，用于对接的时候的调试
     * @param bDebug debug开关
     */
    public void setDebug(boolean bDebug) {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        mLiveEngine.setDebugMode(bDebug);
    }

    /**
     * 设置是否打开live模块的log，用于调试直播模块本身
     * @param bLog log开关
     */
    public void setPrintLog(boolean bLog) {

        // Works even before init, since it only sets the static flag in LiveLogUtil.
        LiveLogUtil.setDebug(bLog);
    }

    /**
     * 拿到当前直播状态，比如拉流还是开播
     * @return LiveConstant.LiveState的协议中的一个值
     */
    public int getLiveState() {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            // Without an engine the state reads as none (0).
            return LiveConstant.Common.LiveState.none;
        }

        return mLiveEngine.getLiveState();
    }

    /**
     * 其他接口
     * @param key 接口对应的key
     * @param value 接口对应的value
     */
    public void setProperty(String key, String value) {
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return;
        }

        mLiveEngine.setProperty(key, value);
    }

    /**
     * 其他接口
     * @param key 接口对应的key
     */
    public String getProperty(String key) {
        // Returns null without an engine; LiveInterface turns that into an empty string.
        if (mLiveEngine == null) {
            LiveLogUtil.LogE("live engin has not initted");
            return null;
        }

        return mLiveEngine.getProperty(key);
    }

    private void showToast(final String msg) {
        // Does nothing when init has not stored an activity.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void registerActivityLifeCircle(Activity activity) {
        if (activity != null) {
            // Matched by class name, so any instance of the same activity class that stops
            // triggers the check.
            final String activityName = activity.getClass().getName();
            // Removes the hook from an earlier init, if any, before registering the new one.
            activity.getApplication().unregisterActivityLifecycleCallbacks(mLifeCircleCallbacks);
            mLifeCircleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only a stream that is fully playing or publishing is stopped; states such as
                    // started_playing or the failed ones are left alone.
                    if (activityName.equals(activity.getClass().getName())) {
                        if (getLiveState() == LiveConstant.Common.LiveState.play_succ) {
                            stopPlay();
                        } else if (getLiveState() == LiveConstant.Common.LiveState.publish_succ) {
                            stopPublish();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(mLifeCircleCallbacks);
        }
    }

}
