/*
 * Adds a rotated text label at a latitude/longitude through LBSEngineAPIManager. All eight keys
 * are required, and an empty one only logs the problem. A parse failure is printed and adds
 * nothing, and the action always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAddMapText implements LBSActionImplInterface {
    public String action(Activity activity, Map<String, String> params) {
	  	  String strLat = params.get("positionLat");
	  	  String strLng = params.get("positionLng");
	  	  String strRotate = params.get("rotate");
	  	  String text = params.get("text");
	  	  String strBackColor = params.get("backColor");
	  	  String strFontColor = params.get("fontColor");
	  	  String strFontSize = params.get("fontSize");
	  	  String fontName = params.get("fontName");
	  	  
	  	  if(LuaUIUtil.isStringEmpty(strLat)
	  		||LuaUIUtil.isStringEmpty(strLng)
	  		||LuaUIUtil.isStringEmpty(strRotate)
	  		||LuaUIUtil.isStringEmpty(text)
	  		||LuaUIUtil.isStringEmpty(strBackColor)
	  		||LuaUIUtil.isStringEmpty(strFontColor)
	  		||LuaUIUtil.isStringEmpty(strFontSize)
	  		||LuaUIUtil.isStringEmpty(fontName)){
	  		LBSLogUtil.LogI("action addMapText params error");
	  		return "";
	  	  }
	  	  
	  	  try{
		  	  double lat = Double.parseDouble(strLat);
		      double lng = Double.parseDouble(strLng);
		      float rotate = Float.parseFloat(strRotate);
		      // Colours go through double and then long before int, so values above int range wrap
		      // to their 32-bit pattern. For example, "4294901760" becomes long 4294901760, which
		      // becomes int -65536 (0xFFFF0000), and decimals such as "255.0" are also accepted.
		      int backColor = (int)(long)Double.parseDouble(strBackColor);
		      int fontColor = (int)(long)Double.parseDouble(strFontColor);
		      // A fractional font size is truncated toward zero, so "14.7" becomes 14.
		      int fontSize = (int)Float.parseFloat(strFontSize);
		
		      LBSEngineAPIManager.getInstance().addMapText(new LBSLatLng(lat,lng), rotate, text, backColor, fontColor, fontSize, fontName);
	  	  }catch (Exception e) {
	          e.printStackTrace();
	      }

	     	return "";	      
    }
}
