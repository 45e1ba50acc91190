/*
 * Wraps the ZLThirdParty singleton for login, logout and sharing through external platforms. The
 * public entry points map a platform name to a ZLThirdSDKConstant type; logout instead takes a
 * numeric type. When the platform is not yet initialised, each entry point calls init first and
 * continues from its success callback, so the do*Impl methods run only after a successful init. A
 * successful login passes the returned credentials to FennoLorSDK.checkSignature through
 * ThirdSDKGetSignCallbackListener. Sharing is routed only to Facebook or VK; other platforms are
 * logged and dropped.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sharesdk.ZLThirdParty;
import com.fennolor.sharesdk.ZLThirdSDKConstant;
import com.fennolor.sharesdk.ZLThirdSDKFacebookShareInfo;
import com.fennolor.sharesdk.ZLThirdSDKInitCallBack;
import com.fennolor.sharesdk.ZLThirdSDKLoginCallback;
import com.fennolor.sharesdk.ZLThirdSDKLogoutCallback;
import com.fennolor.sharesdk.ZLThirdSDKShareCallback;
import com.fennolor.sharesdk.ZLThirdSDKVKShareInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ThirdSDKUtils {
    /**
     * Prefix added to this class's log messages.
     */
    private static String TAG_HEAD = "ThirdSDKUtils ";

    public static String BUNDLE_APPID = "bundle_appid";
    public static String BUNDLE_APPKEY = "bundle_appkey";

    /**
     * Only these exact, case-sensitive names are recognised by getPlatformType; any other string
     * maps to 0.
     */
    public static String PLATFORM_QQ = "qq";
    public static String PLATFORM_WX = "wechat";
    public static String PLATFORM_WB = "weibo";
    public static String PLATFORM_VK = "vk";
    public static String PLATFORM_FB = "facebook";
    public static String PLATFORM_GP = "googleplay";



    /**
     * Resolves the name, makes sure the platform is initialised and then runs doLoginImpl; WeChat
     * logins are flagged to send a code instead of a user id and token pair.
     */
    public static void thirdLogin(final Activity activity, final String platformname) {
        LogUtil.LogE("third Login " + platformname);
        final int platformtype =  getPlatformType(platformname);
        LogUtil.LogE("third Login " + platformname + ", platform id:" + platformtype);
        // 0 is the value getPlatformType returns for an unrecognised name.
        if(platformtype == 0){
            LogUtil.LogE("type name error");
            return;
        }
        final boolean isUseCode = isLoginWithCode(platformname);
        if(ZLThirdParty.getInstance().isInitted(platformtype)) {
            LogUtil.LogE(platformname + " has initted");
            doLoginImpl(activity, platformtype, platformname, isUseCode);
        }else{
            // If init fails, onFailed only logs, so the login stops with no dialog shown to the
            // user.
            ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.LogI(TAG_HEAD + s);
                    doLoginImpl(activity, platformtype, platformname, isUseCode);
                }

                @Override
                public void onFailed(String s) {
                    LogUtil.LogI(TAG_HEAD + s);
                }
            });
        }
    }


    /**
     * Takes the numeric platform type directly, for example from getPlatformTypeWithUserType, so
     * no name lookup happens here.
     */
    public static void thirdLogOut(final Activity activity, final int platformtype) {
        Log.e(TAG_HEAD, "third LogOut platform id:" + platformtype);
        if(platformtype == 0){
            LogUtil.LogE("type name error");
            return;
        }
        if(ZLThirdParty.getInstance().isInitted(platformtype)) {
            Log.e(TAG_HEAD, platformtype + " has initted");
            doLogOutImpl(activity, platformtype);
        }else {
            ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG_HEAD, "init success " + s);
                    doLogOutImpl(activity, platformtype);
                }

                @Override
                public void onFailed(String s) {
                    Log.e(TAG_HEAD, "init fail " + s);
                    LogUtil.LogI(TAG_HEAD + s);
                }
            });
        }
    }


    /**
     * shareType is passed through unchanged to the share builders; shareParams must carry
     * imageUrl, title, description and targetUrl, or the share is skipped later.
     */
    public static void shareGameWithType(final Activity activity, final Map<String, String> shareParams, String platformName, final int shareType) {
        final int platformtype=getPlatformType(platformName);
        if(platformtype == 0){
            LogUtil.LogE("type name error");
            return;
        }
        if(ZLThirdParty.getInstance().isInitted(platformtype)) {
            doShareWithType(activity, shareParams, platformtype, shareType);
        }else{
            ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.LogI(TAG_HEAD + s);
                    doShareWithType(activity, shareParams, platformtype, shareType);
                }

                @Override
                public void onFailed(String s) {
                    LogUtil.LogI(TAG_HEAD + s);
                }
            });

        }

    }






    private static void doLogOutImpl(final Activity activity, final int platformtype) {
        ZLThirdParty.getInstance().logout(activity, platformtype, new ZLThirdSDKLogoutCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG_HEAD, "logout onSuccess platformtype:" + platformtype + " msg:" + s );
            }

            @Override
            public void onFailed(String s) {
                Log.e(TAG_HEAD, "logout failed platformtype:" + platformtype);
            }
        });
    }



    /**
     * Shows the loading dialog except for VK and Facebook, starts the platform login, and on
     * success hands the credentials to the signature check; failure and cancel close the dialog
     * and show an error.
     */
    private static void doLoginImpl(final Activity activity, final int platformtype, final String platfrom_name, final boolean usecode) {
        if (!isNotShowLoading(platfrom_name)){
            FennoLorSDK.showDailogLoading(activity, FennoLorSDK.getResourceMsg("info_msg_loading"));
        }
        ZLThirdParty.getInstance().login(activity, platformtype, new ZLThirdSDKLoginCallback() {
            @Override
            public void onSuccess(final String userid, final String token, String extra, String msg) {
                LogUtil.LogE("third login success");
                // The signature check is deferred by 100 ms through a Handler bound to the Looper
                // of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With the code flow, the token goes in the user id slot with an empty
                        // second value; e.g. userid "u1" and token "t1" give (t1, "") for wechat,
                        // but (u1, t1) for qq.
                        if (usecode) {
                            FennoLorSDK.checkSignature(new ThirdSDKGetSignCallbackListener(activity, token, "", platfrom_name));
                        } else {FennoLorSDK.checkSignature(new ThirdSDKGetSignCallbackListener(activity, userid, token, platfrom_name));}
                    }
                }, 100);

            }
            @Override
            public void onFailed(String s) {
                // The failure and cancel paths both close the loading dialog before showing their
                // error, so the two dialogs do not overlap.
                FennoLorSDK.closeDailog();
                FennoLorSDK.showDailogError(activity, FennoLorSDK.getResourceString("error_msg_login_error"), null);
                LogUtil.LogI(TAG_HEAD + s);
            }

            @Override
            public void onCancel() {
                FennoLorSDK.closeDailog();
                FennoLorSDK.showDailogError(activity, FennoLorSDK.getResourceString("error_msg_login_cancel"), null);
                LogUtil.LogI(TAG_HEAD + "user cancel");
            }
        });
    }



    /**
     * Dispatches on the numeric type; only Facebook and VK have share implementations.
     */
    private static void doShareWithType(Activity activity, Map<String, String> shareParams, int platformtype, int shareType) {
        if(platformtype == ZLThirdSDKConstant.PLATFORM_TYPE_FB) {
            doShareAppToFacebook(activity, shareParams, shareType);
        }else if(platformtype == ZLThirdSDKConstant.PLATFORM_TYPE_VK){
            doShareAppToVK(activity, shareParams, shareType);
        }else{
            LogUtil.LogE("platform error!");
        }
    }



    /**
     * All four parameters are required; if any is missing, the method returns without sharing or
     * logging.
     */
    private static void doShareAppToFacebook(Activity activity, Map<String, String> shareParams, int shareType) {
        final String imageUrl = shareParams.get("imageUrl");
        final String title = shareParams.get("title");
        final String description = shareParams.get("description");
        final String targetUrl = shareParams.get("targetUrl");
        if (imageUrl == null || title == null || description == null || targetUrl == null) {
            return;
        }
        ZLThirdSDKFacebookShareInfo.Builder builder = new ZLThirdSDKFacebookShareInfo.Builder();
        ZLThirdSDKFacebookShareInfo shareInfo = builder.setActivityContent(activity)
                .setTitle(title)
                .setContentType(shareType)
                .setDescription(description)
                .setImageuri(imageUrl)
                .setTargeturl(targetUrl)
                .create();
        ZLThirdParty.getInstance().share(activity, shareInfo, new ZLThirdSDKShareCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.LogI("fb share img success:" + s);
            }

            @Override
            public void onFailed(String s) {
                LogUtil.LogE("fb share img failed:" + s);
            }

            @Override
            public void onCancel() {
                LogUtil.LogI("fb share img canceled");
            }
        });
    }



    /**
     * The default content type downloads the image and shares a Bitmap, the image type shares only
     * the URL as the image path, and any other type is logged as an error.
     */
    private static void doShareAppToVK(final Activity activity, Map<String, String> shareParams, int shareType) {
        final String imageUrl = shareParams.get("imageUrl");
        final String title = shareParams.get("title");
        final String description = shareParams.get("description");
        final String targetUrl = shareParams.get("targetUrl");

        if (imageUrl == null || title == null || description == null || targetUrl == null) {
            return;
        }
        // The download runs on a new thread because Android forbids network access on the main
        // thread; the loading dialog covers the wait.
        if (shareType == ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT) {
                FennoLorSDK.showDailogLoading(activity, FennoLorSDK.getResourceMsg("info_msg_loading"));
                new Thread() {
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            URL url = new URL(imageUrl);
                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            // 10-second connect timeout.
                            conn.setConnectTimeout(10000);
                            conn.setRequestMethod("GET");
                            // A non-200 response leaves bitmap null, which ends in the error log
                            // below with no share attempt.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream inputStream = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                            }
                            conn.disconnect();
                            if (bitmap != null) {
                                ZLThirdSDKVKShareInfo.Builder builder = new ZLThirdSDKVKShareInfo.Builder();
                                ZLThirdSDKVKShareInfo shareInfo = builder.setTitle(title)
                                        .setActivityContent(activity)
                                        .setDecription(description)
                                        .setImagepath(imageUrl)
                                        .setUrl(targetUrl)
                                        .setBitmap(bitmap)
                                        .create();
                                ZLThirdParty.getInstance().share(activity, shareInfo, new ZLThirdSDKShareCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtil.LogI("vk share img success:" + s);
                                    }

                                    @Override
                                    public void onFailed(String s) {
                                        LogUtil.LogE("vk share img failed:" + s);
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtil.LogI("vk share img canceled");
                                    }
                                });
                            } else {
                                LogUtil.LogE("vk share type error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the loading dialog on every outcome,
                            // including exceptions from the URL or the decode.
                            FennoLorSDK.closeDailog();
                        }
                    }
                }.start();
            } else if (shareType == ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE) {
                // This branch does no download, so it runs directly on the calling thread.
                ZLThirdSDKVKShareInfo.Builder builder = new ZLThirdSDKVKShareInfo.Builder();
                ZLThirdSDKVKShareInfo shareInfo = builder.setTitle(title)
                        .setActivityContent(activity)
                        .setDecription(description)
                        .setImagepath(imageUrl)
                        .setUrl(targetUrl)
                        .create();
                ZLThirdParty.getInstance().share(activity, shareInfo, new ZLThirdSDKShareCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.LogI("vk share img success:" + s);
                    }

                    @Override
                    public void onFailed(String s) {
                        LogUtil.LogE("vk share img failed:" + s);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.LogI("vk share img canceled");
                    }
                });
            } else {
                LogUtil.LogE("vk share type error");
            }
    }


    /**
     * VK and Facebook logins run without the SDK loading dialog.
     */
    private static boolean isNotShowLoading(String platformname) {
        if(PLATFORM_VK.equals(platformname) || PLATFORM_FB.equals(platformname))
            return true;
        return false;
    }


    /**
     * Only WeChat uses the code-based login flow.
     */
    private static boolean isLoginWithCode(String platformname) {
        if (PLATFORM_WX.equals(platformname))
            return  true;
        return false;
    }

    /**
     * Example: "wechat" gives PLATFORM_TYPE_WX, but "WeChat" gives 0 because equals is
     * case-sensitive.
     */
    private static int getPlatformType(String platformname) {
        return  PLATFORM_QQ.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_QQ :
                PLATFORM_WB.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_WB :
                PLATFORM_WX.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_WX :
                PLATFORM_FB.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_FB :
                PLATFORM_GP.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_GP :
                PLATFORM_VK.equals(platformname) ? ZLThirdSDKConstant.PLATFORM_TYPE_VK :
                0;//0表示错误平台
    }

    /**
     * Maps account user types 6, 7 and 8 to Facebook, Google Play and VK; any other value gives 0,
     * which thirdLogOut rejects.
     */
    public static int getPlatformTypeWithUserType(int userType) {
        return 6 == userType ? ZLThirdSDKConstant.PLATFORM_TYPE_FB :
                7 == userType ? ZLThirdSDKConstant.PLATFORM_TYPE_GP :
                        8 == userType ? ZLThirdSDKConstant.PLATFORM_TYPE_VK :
                                0;//0表示错误平台
    }

    /**
     * Unlike the other entry points, this one does no zero check, so an unknown name still reaches
     * init with type 0.
     */
    public static  void initThirdSDK(final Activity activity, final String platformname) {
        int platformtype =  getPlatformType(platformname);

        ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {
            @Override
            public void onSuccess(String s) {
                LogUtil.LogI(TAG_HEAD + s);
            }

            @Override
            public void onFailed(String s) {
                LogUtil.LogI(TAG_HEAD + s);
            }
        });
    }
}
