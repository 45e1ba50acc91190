/*
 * Turns a string parameter map into a text label request: it reads eleven named values and
 * requires ten of them to be non-empty. It parses the numeric ones and passes everything to the
 * shared LBSEngineAPIManager's addUILabel. A missing value is logged and a parse failure is
 * printed, and in both cases no label is added. The result is an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAddUILabel implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String parentName = params.get("parentName");
        String uiType = params.get("uiType");
        String strPosX = params.get("posx");
        String strPoxY = params.get("posy");
        String text = params.get("text");
        String font = params.get("font");
        String strSize = params.get("size");
        String strColorARGB = params.get("colorARGB");
        String strStrokeWidth = params.get("strokeWidth");
        String strStrokeARGB = params.get("strokeARGB");
        // uiType is read but is not among the required values, so it can reach addUILabel as null
        // or empty.
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(parentName)
                || LuaUIUtil.isStringEmpty(text)
                || LuaUIUtil.isStringEmpty(strPosX)
                || LuaUIUtil.isStringEmpty(strPoxY)
                || LuaUIUtil.isStringEmpty(font)
                || LuaUIUtil.isStringEmpty(strSize)
                || LuaUIUtil.isStringEmpty(strColorARGB)
                || LuaUIUtil.isStringEmpty(strStrokeWidth)
                || LuaUIUtil.isStringEmpty(strStrokeARGB)
                ) {
            LBSLogUtil.LogI("action addUILabel params error");
        } else {
            try {
                float posx = Float.parseFloat(strPosX);
                float posy = Float.parseFloat(strPoxY);
                float size = Float.parseFloat(strSize);
                // Colors go through long before int so that unsigned ARGB values above the int
                // range keep their low 32 bits: "4294901760" becomes -65536 and "4294967295"
                // becomes -1, where a direct cast from double would clamp at 2147483647.
                int colorARGB = (int)(long)Double.parseDouble(strColorARGB);
                float strokeWidth = Float.parseFloat(strStrokeWidth);
                int strokeARGB = (int)(long)Double.parseDouble(strStrokeARGB);
                LBSEngineAPIManager.getInstance().addUILabel(viewName, parentName, uiType, posx, posy, text, font, size, colorARGB, strokeWidth, strokeARGB);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }
}
