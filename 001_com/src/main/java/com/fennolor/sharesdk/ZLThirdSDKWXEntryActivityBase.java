/*
 * Activity that receives the intents WeChat sends back. onCreate and onNewIntent pass each intent
 * to the registered WeChat platform's IWXAPI, which calls onReq or onResp on this activity. onResp
 * sends auth replies to ZLThirdSDKWeChat.onResp and share replies to onShareResp, then closes the
 * activity. A static field points to the live instance while it exists.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class ZLThirdSDKWXEntryActivityBase extends Activity implements IWXAPIEventHandler 
{
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points here, so an older
	 * instance being destroyed does not wipe a newer one.
	 */
	public static ZLThirdSDKWXEntryActivityBase instance = null;
	private final static String TAG_HEAD = "ZLThirdSDKWXEntryActivityBase ";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI wxapi = getIwxApi();
		if( wxapi != null )
		{
			ZLThirdLogUtil.logI(TAG_HEAD + "onCreate");
			wxapi.handleIntent(getIntent(), this);
		}
		instance = this;
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
	    // Requests coming from WeChat are not handled; the activity just closes.
	    finish();
	}
	@Override
	public void onResp(BaseResp baseResp) 
	{
		ZLThirdLogUtil.logI(TAG_HEAD + "onResp");
		
		// Auth replies whose transaction is "msdkwebpage" are not forwarded.
		if((baseResp instanceof SendAuth.Resp) && !"msdkwebpage".equals(baseResp.transaction))
		{
			final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			
			ZLThirdSDKBase base = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WX);
			if( base != null )
			{
				ZLThirdSDKWeChat wechat = (ZLThirdSDKWeChat)base;
				if( wechat != null )
				{
			        // resp.code is the authorization code, and the transaction lets
			        // ZLThirdSDKWeChat match the reply to its pending login.
			        wechat.onResp(baseResp.errCode,resp.code, baseResp.transaction, baseResp.errStr);
				}
			}
		}
		else if (baseResp instanceof SendMessageToWX.Resp)
		{
			ZLThirdSDKBase base = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WX);
			if( base != null )
				((ZLThirdSDKWeChat)base).onShareResp(baseResp.errCode, baseResp.errStr);
		}
		
		// Runs for every reply type, whether or not it was forwarded.
		finish();
	   
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( instance == this )
			instance = null;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent first, so getIntent below returns the new intent instead of the one that
		// started the activity.
		setIntent(intent);
		
		IWXAPI wxapi = getIwxApi();
		if( wxapi != null )
		{
			ZLThirdLogUtil.logI(TAG_HEAD + "onNewIntent");
			wxapi.handleIntent(getIntent(), this);
		}
	}
	
	/**
	 * Returns null when WeChat is not registered or its init failed, and the intents are then
	 * ignored.
	 */
	private IWXAPI getIwxApi() 
	{
		IWXAPI wxapi = null;
		ZLThirdSDKBase base = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WX);
		if( base == null )
			return wxapi;
		
		ZLThirdSDKWeChat wechat = (ZLThirdSDKWeChat)base;
		if( wechat != null )
			wxapi = wechat.getWXSDKAPI();
		
		return wxapi;
	}
	
	private String getWechatOpActivity()
	{
		String opActivity = null;
		ZLThirdSDKBase base = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WX);
		if( base == null )
			return opActivity;
		else
		{	
			ZLThirdSDKWeChat wechat = (ZLThirdSDKWeChat)base;
			if( wechat != null )
				opActivity = wechat.getOperateActivityName();
		}
		
		return opActivity;
	}
}
