/*
 * Runs a Google Play purchase, then has the game server verify each purchase before the billing
 * library is told the result. pay first checks Play services with checkGooglePayEnv, then starts
 * GoogleBillingV3Pay; on success it posts one /api/check_google_receipt_with_openid request per
 * purchase. setUpOrderCheck and onOrderCheckEnd share a remaining-count and a failure flag on the
 * single instance. The stored ServerValidateCallback gets onComplete only when every check passed,
 * and onError otherwise. checkGooglePayErrorCode and getErrorHelpTips are standalone helpers that
 * log server codes and map billing codes to text.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fennolor.googlebillingv3.GoogleBillingV3Pay;
import com.fennolor.googlebillingv3.GoogleBillingV3PayCallback;
import com.fennolor.googlebillingv3.ServerValidateCallback;
import com.fennolor.googlebillingv3.util.Purchase;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCompleteCallback;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.List;

/**
 * 谷歌支付模块（GooglePay   谷歌支付流程模块）
 * GooglePlay支付成功后，thrid库回调这里，需要在这里后续支付请求检查等。
 * 此类主要实现 验单流程等。
 *
 */
public class ZLGooglePay {
    /**
     * Set to the number of purchases before any request is sent and lowered once per finished
     * check; the result is reported when it reaches zero.
     */
    private int mRestCheckCount = 0;//剩余验单次数
    /**
     * Stays set for the whole batch: one failed check makes the whole batch report onError.
     */
    private boolean mbCheckErrorHapped = false;//是否验单失败
    /**
     * Billing-library callback for the current batch; each successful payment replaces it.
     */
    private ServerValidateCallback mBillingPayCallback;//若支付成功回调

    private static final String TAG_HEAD="ZLGooglePay ";

    //支付实例
    private static ZLGooglePay mInstance=null;
    /**
     * Creates the single instance on the first call; every purchase shares its counter, flag and
     * callback.
     */
    public static ZLGooglePay getInstance(){
        if(mInstance==null){
            synchronized (ZLGooglePay.class){ //线程安全   否则并发调用多次进行创建
                if(mInstance==null){
                    mInstance=new ZLGooglePay();
                }
            }
        }

        return mInstance;
    }

    //调用入口：productid 为商品id，extraInfo 为透传给支付库的扩展信息
    public void pay(final Activity activity, String productid, String publickey, String extraInfo){
        //先检查谷歌服务环境
        boolean bChack = checkGooglePayEnv(activity);
        // When Play services are unavailable, checkGooglePayEnv has already tried to show the
        // error dialog, and no purchase starts.
        if (bChack == false){
            return;
        }
        Log.e(TAG_HEAD,"！");
        GoogleBillingV3Pay.getInstance().pay(activity, productid, publickey, extraInfo, new GoogleBillingV3PayCallback() {
            public void onPaySuccess(List<Purchase> purchaseList, final ServerValidateCallback callback) {
                Log.e(TAG_HEAD,"谷歌支付成功！ 收到onPaySuccess 回調！");
                try{
                    FennoLorSDK.showDailogLoading(activity, FennoLorSDK.getResourceMsg("info_get_pay_orderinfo"));
                    mBillingPayCallback = callback;
                    // The counter is set before the loop sends anything, so an early reply cannot
                    // bring it to zero too soon. Example: two purchases give a count of 2, and
                    // only the second onOrderCheckEnd reports. An empty list sets zero and sends
                    // nothing, so the callback is never called.
                    setUpOrderCheck(purchaseList.size());
                    Log.e(TAG_HEAD,"谷歌支付成功！ purchaseList長度"+purchaseList.size());
                    for (Purchase purchase : purchaseList) {
                        // Each purchase sends its developer payload as bill_id, plus its original
                        // JSON and signature as signed_data and signature; the user id, token and
                        // local signature are read from FennoLorSDK for every request.
                        Hashtable<String, String> paramTable = StringUtil.ofTable("appid",HttpConstant.getZlAppId(), "openid",
                                FennoLorSDK.getUserId(), "sig", FennoLorSDK.getLocalSignature(), "token", FennoLorSDK.getAccessToken(),
                                "bill_id", purchase.getDeveloperPayload(), "device_uuid", FennoLorSDK.getDeviceId(),
                                "signed_data", purchase.getOriginalJson(), "signature", purchase.getSignature());
                        Log.e(TAG_HEAD,"谷歌支付成功！ paramTable內容："+paramTable.toString());
                        // Each server reply ends in onOrderCheckEnd, with bFinish as that
                        // purchase's pass or fail result.
                        final   CheckGoogleReceiptResponse response = new CheckGoogleReceiptResponse(activity, new ZLCompleteCallback() {
                            public void onComplete(boolean bFinish) {
                                onOrderCheckEnd(bFinish);
                            }
                        });

                        // The request is posted from the activity's UI thread, whatever thread the
                        // billing callback ran on.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/check_google_receipt_with_openid", paramTable, response);
                                Log.e(TAG_HEAD,"發起驗單流程！");
                            }
                        });

                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG_HEAD,"谷歌支付回調信息解析錯誤！");
                }
            }
        });

    }

    /**
     * 检查谷歌服务是否可用
     */
    public boolean checkGooglePayEnv(Activity activity){
        try {
            // Only ConnectionResult.SUCCESS returns true; every other code, and any exception,
            // ends at return false.
            int errorcode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (errorcode == ConnectionResult.SUCCESS) {
                return true;
            }

            // Request code 1001 is used for both the error dialog and the resolution intent; when
            // getErrorDialog returns null, nothing is shown.
            final Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorcode, 1001);
            if (dialog != null) {
                //设置空的关闭监听后显示错误提示框
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.show();

                PendingIntent pendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(activity, errorcode, 1001);

                // Without a resolution intent, the positive button is changed to only dismiss the
                // dialog; the cast expects an AlertDialog, and any other type throws into the
                // catch below.
                if (pendingIntent == null) {
                    Button yesBtn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    if (yesBtn != null) {
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_HEAD,"checkGooglePayEnv error!");
        }
        return false;
    }



    //验单结束回调
    public void onOrderCheckEnd(boolean isOK) {
        Log.e(TAG_HEAD,"GooglePay onOrderCheckEnd:"+isOK);
        // Example: three checks reporting true, false, true move the count 3, 2, 1, 0. The false
        // sets the flag, so at zero onError is called. closeDailog is called here only on this
        // error path.
        if (!isOK) {
            mbCheckErrorHapped = true;
        }

        mRestCheckCount--;
        if (mRestCheckCount == 0) {
            if (mBillingPayCallback != null) {
                if (!mbCheckErrorHapped) {
                    mBillingPayCallback.onComplete();
                } else {
                    mBillingPayCallback.onError();
                    FennoLorSDK.closeDailog();
                }
            }
        }
    }

    //进入验单流程，设置验单计数  checknum
    public void setUpOrderCheck(int checknum) {
        // Resets both the count and the flag, so it must run before the first check of a batch;
        // calling it during a batch drops earlier failures.
        mRestCheckCount = checknum;
        mbCheckErrorHapped = false;
    }

    public boolean checkGooglePayErrorCode(String errorcode) {
        // Only "10123" returns false; "0" and every other code, listed or not, return true, the
        // listed ones after a log line. A null code throws NullPointerException.
        if (errorcode.equals("0")) {//支付成功
            return true;
        } else if (errorcode.equals("10122")) {    //签名校验错误
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay signature error");
        } else if (errorcode.equals("10123")) {    //平台服务器无回应
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay server no reply error");
            return false;

        } else if (errorcode.equals("10124")) {    //第三方订单信息缺失
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay payload invalid error");
        } else if (errorcode.equals("10125")) {    //流程错误
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay procedure error");
        } else if (errorcode.equals("10126")) {    //第三方订单信息已存在
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay failed already exist error");
        } else if (errorcode.equals("10139")) {    //包名不匹配
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay packageName error");
        } else if (errorcode.equals("10140")) {    //上行信息解析错误
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay parse data error");
        } else if (errorcode.equals("10141")) {    //同个订单号商品已消耗
            Log.e(TAG_HEAD,"checkGooglePayErrorCode error:googlePlay product already consume error");
        }

        return true;
    }

    public String getErrorHelpTips(int responseCode){
        Log.e(TAG_HEAD,"getErrorHelpTips error:"+responseCode);
        String helpTips = null;
        // Codes other than 2, 3, 4, 5, 7 and 8 leave helpTips null, so callers get null for them.
        switch(responseCode)
        {
            case 2:
                helpTips = FennoLorSDK.getResourceString("googlepay_service_unavailable");
                break;
            case 3:
                helpTips = FennoLorSDK.getResourceString("googlepay_billing_unavailable");
                break;
            case 4:
                helpTips = FennoLorSDK.getResourceString("googlepay_item_unavailable");
                break;
            case 5:
                helpTips = FennoLorSDK.getResourceString("googlepay_developer_error");
                break;
            case 7:
                helpTips = FennoLorSDK.getResourceString("googlepay_already_owned");
                break;
            case 8:
                helpTips = FennoLorSDK.getResourceString("googlepay_not_owned");
                break;
        }
        return helpTips;
    }

}
