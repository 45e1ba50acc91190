/*
 * Parses the channel section of the config JSON into Param maps. Init parsing requires eight fixed
 * keys and stores each one under its own name, while login and pay parsing copy every key present
 * as a string.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FennolorConfigReader extends ConfigReader {
	public static int CHANNEL_APPID;
	/**
	 * Set as a side effect each time init params are read, so it is null before that and
	 * afterwards holds the last appKey parsed.
	 */
	public static String CHANNEL_APPKEY;
	public FennolorConfigReader(Context context)
	{
		super(context);
		
	}
	
	@Override
	protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException
	{
		Map<String, Param> params = new HashMap<String, Param>();
		
		// getString throws JSONException for a missing key, so a config lacking any of the eight
		// keys fails the whole read instead of giving a partial map.
		String strAppid = _paramInfo.getString("appId");
		// The map key is appId but the Param name is channel_appId, and the same split applies to
		// appKey; FennolorAboardSDK looks entries up by the map key.
		params.put("appId", new Param("channel_appId",strAppid,true));	
		
		CHANNEL_APPKEY = _paramInfo.getString("appKey"); 
		params.put("appKey", new Param("channel_appKey",CHANNEL_APPKEY,true));	
		
		String strOauthUrl = _paramInfo.getString("server_oauth_url");
		params.put("server_oauth_url", new Param("server_oauth_url", strOauthUrl, true));
		
		String strBackUrl = _paramInfo.getString("server_back_url");
		params.put("server_back_url", new Param("server_back_url", strBackUrl, true));
		
		String strHostUrl = _paramInfo.getString("server_host_url");
		params.put("server_host_url", new Param("server_host_url", strHostUrl, true));
		
		String strHostBackUrl = _paramInfo.getString("server_host_back_url");
		params.put("server_host_back_url", new Param("server_host_back_url", strHostBackUrl, true));
		
		String strKochavaId = _paramInfo.getString("kochavaId");
		params.put("kochavaId", new Param("kochavaId", strKochavaId, true));
		String strAgreementUrl = _paramInfo.getString("agreementurl");
		params.put("agreementurl", new Param("agreementurl", strAgreementUrl, true));
		return params;
	}
	
	@Override
	protected Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException {

		HashMap<String, Param> params = new HashMap<String, Param>();
		// Copies every key with no filtering, so the map mirrors the JSON object one to one, and
		// an empty object gives an empty map.
		Iterator<String> param_iter = _paramInfo.keys();
		while (param_iter.hasNext()) {
			String param = param_iter.next();
			params.put(param, new Param(param, _paramInfo.getString(param), true));
		}
		return params;

	}
	
	@Override
	protected Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException {

		// Uses the same copy-every-key logic as readChannelLoginParams, applied to the pay
		// section.
		HashMap<String, Param> params = new HashMap<String, Param>();
		Iterator<String> param_iter = _paramInfo.keys();
		while (param_iter.hasNext()) {
			String param = param_iter.next();
			params.put(param, new Param(param, _paramInfo.getString(param), true));
		}
		return params;
	}
}
