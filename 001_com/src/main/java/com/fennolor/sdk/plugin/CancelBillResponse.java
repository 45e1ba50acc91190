package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

//取消订单的回应，不显示界面
public class CancelBillResponse implements HttpResponseListener {
    protected Activity mContext;

    public CancelBillResponse(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(String result) {
        LogUtil.LogD("CancelBillResponse=" + result);
        Map<String, String> retMap = JSONUtil.getStringMap(result);
        String retcode = retMap.get("retcode");
        if (retcode != null && !"0".equals(retcode)) {
            FennoLorSDK.checkErrorType(retcode);
            LogUtil.LogE("CancelBillResponse error: " + retcode);
        }
    }

    @Override
    public void onError(String errorCode) {
        LogUtil.LogE("CancelBillResponse onError: " + errorCode);
    }
}
