package com.seldenia;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLChannelRelatedConfig {
    private JSONObject m_config = null;
    public static final String BuglyAppId = "BuglyAppId";
    public static final String GameId = "GameId";
    public static final String BiLogUrl = "BiLogUrl";
    public static final String BiLogUrlBak = "BiLogUrlBak";
    public static final String ConfigPath ="fennolor/bilog/channelconfig.txt";

    public void Init(Context context)
    {
        AssetManager assetmgr = context.getResources().getAssets();
        InputStream in = null;
        InputStreamReader isr = null;
        try
        {
            in = assetmgr.open(ConfigPath);

            isr = new InputStreamReader( in );

            char[] inputBuffer = new char[1024];

            StringBuilder sb = new StringBuilder();

            int charRead;
            while ( ( charRead = isr.read( inputBuffer ) ) != -1 )
            {
                sb.append(inputBuffer, 0, charRead);
            }
            String result = sb.toString();

            JSONObject jsonObject = new JSONObject(result);

            m_config = jsonObject;

        } catch ( IOException e ) {
            e.printStackTrace( );
        } catch (JSONException e) {
            e.printStackTrace( );
        }
        finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getValue(String key)
    {
        if(m_config == null)
            return "";
        String value = "";
        try {
            value = m_config.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
    public String getGameId()
    {
        return getValue(GameId);
    }
    public String getBuglyId()
    {
        return getValue(BuglyAppId);
    }
    public String getBiLogUrl()
    {
        return getValue(BiLogUrl);
    }
    public String getBiLogUrlBak()
    {
        return getValue(BiLogUrlBak);
    }
}
