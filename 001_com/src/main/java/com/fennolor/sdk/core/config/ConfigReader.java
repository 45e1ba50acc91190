package com.fennolor.sdk.core.config;

import android.content.Context;

import com.fennolor.sdk.core.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets/UniSDK.config：渠道类名sdkClass、子渠道subChannelId，
 * init、login、pay三段交给渠道的read方法
 */
public abstract class ConfigReader {

	public static final String CONFIG_FILE = "UniSDK.config";

	protected Context mContext;
	private Map<String, Param> initParams;
	private Map<String, Param> loginParams;
	private Map<String, Param> payParams;
	private int subChannelId;

	public ConfigReader(Context context) {
		mContext = context;
	}

	public static JSONObject readConfig(Context context) throws IOException, JSONException {
		InputStream in = context.getAssets().open(CONFIG_FILE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int length;
		while ((length = in.read(buf)) > 0) {
			out.write(buf, 0, length);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}

	public void read(JSONObject config) throws JSONException {
		initParams = readChannelInitParams(section(config, "init"));
		loginParams = readChannelLoginParams(section(config, "login"));
		payParams = readChannelPayParams(section(config, "pay"));
		subChannelId = config.optInt("subChannelId");
	}

	private static JSONObject section(JSONObject config, String name) {
		JSONObject o = config.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}

	protected abstract Map<String, Param> readChannelInitParams(JSONObject paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelLoginParams(JSONObject paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelPayParams(JSONObject paramInfo) throws JSONException;

	public Map<String, Param> getInitParams() {
		return initParams;
	}

	public Map<String, Param> getLoginParams() {
		return loginParams;
	}

	public Map<String, Param> getPayParams() {
		return payParams;
	}

	public int getSubChannelId() {
		return subChannelId;
	}
}
