/*
 * Turns a map of string parameters into a circle on the map. It checks that five keys are present,
 * parses them, fills in the optional stroke colour and z-index, and hands the result to the
 * LBSEngineAPIManager singleton. The action returns an empty string whether it succeeds, lacks
 * parameters or fails to parse.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAddMapCircle implements LBSActionImplInterface {
    public String action(Activity activity, Map<String, String> params) {
	      String strLat = params.get("centerLat");
	      String strLng = params.get("centerLng");
	      String strRadius = params.get("radius");
	      String strWidth = params.get("width");
	      String strFillColor = params.get("fillColor");
	      if(LuaUIUtil.isStringEmpty(strLat)
	    	||LuaUIUtil.isStringEmpty(strLng)
	    	||LuaUIUtil.isStringEmpty(strRadius)
	    	||LuaUIUtil.isStringEmpty(strWidth)
	    	||LuaUIUtil.isStringEmpty(strFillColor)){
	    	  LBSLogUtil.LogI("action addMapCircle params error");
	    	  return "";
	      }
	      
	      String strStrokeColor = params.get("strokeColor");
	      String strZIndex = params.get("zIndex");
	      
	      // One parse failure stops the whole call after the stack trace is printed, so an input
	      // such as radius "10m" adds no circle at all.
	      try{
		      double lat = Double.parseDouble(strLat);
		      double lng = Double.parseDouble(strLng);
		      float radius = Float.parseFloat(strRadius);
		      float width = Float.parseFloat(strWidth);
		      // Colours must be decimal ints within int range, because Integer.parseInt rejects
		      // "0xFF00FF00" and any value above 2147483647.
		      int fillColor = Integer.parseInt(strFillColor);
		      
		      // When the optional key is missing or empty, the stroke colour defaults to the fill
		      // colour and the z-index to 1.0.
		      int strokeColor = fillColor;
		      if(!LuaUIUtil.isStringEmpty(strStrokeColor)){
		    	  strokeColor = Integer.parseInt(strStrokeColor);
		      }
		      
		      float zIndex = 1.0f;
		      if(!LuaUIUtil.isStringEmpty(strZIndex)){
		    	  zIndex = Float.parseFloat(strZIndex);
		      }

		      LBSEngineAPIManager.getInstance().addMapCircle(new LBSLatLng(lat,lng), radius, width, fillColor, strokeColor, zIndex);
	      }catch(Exception e){
	    	  e.printStackTrace();
	      }

	      return "";
	  }
}
