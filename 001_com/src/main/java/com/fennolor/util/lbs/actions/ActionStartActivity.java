/*
 * Starts an Android activity on behalf of the Lua layer. The four reserved keys intent,
 * packageName, className and uri are read out, every other parameter is copied into a separate
 * map, and all of it goes to LBSHelperUtil.startActivity. Returns the string "true" or "false"
 * rather than an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSHelperUtil;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionStartActivity implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        // Without an activity nothing can be started, so this returns "false" before reading any
        // parameter.
        if(activity == null)
        {
            return "false";
        }

        String paramIntent = actionParams.get("intent");
        String paramPackageName = actionParams.get("packageName");
        String paramClassName = actionParams.get("className");
        String paramUri = actionParams.get("uri");

        if(LuaUIUtil.isStringEmpty(paramIntent))
        {
            LBSLogUtil.LogE("startActivity param error");
            return "false";
        }else {

            //处理其他参数
            HashMap<String,String> mapParams = new HashMap<String, String>();
            // Copies every entry except the four reserved keys. For example, {intent=A, uri=B,
            // id=7} leaves only {id=7} in mapParams.
            for(Map.Entry<String,String> entry:actionParams.entrySet())
            {
                if(entry.getKey().equals("intent"))
                    continue;

                if(entry.getKey().equals("packageName"))
                    continue;

                if(entry.getKey().equals("className"))
                    continue;

                if(entry.getKey().equals("uri"))
                    continue;

                mapParams.put(entry.getKey(), entry.getValue());
            }

            //启动Activity
            LBSHelperUtil.startActivity(activity,paramIntent,paramPackageName,paramClassName,paramUri,mapParams);
        }

        // Returns "true" whenever intent was non-empty and the helper call came back without
        // throwing.
        return "true";
    }
}
