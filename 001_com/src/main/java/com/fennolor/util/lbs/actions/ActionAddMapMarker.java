/*
 * Builds an LBSMapMarker from string parameters and passes it to LBSEngineAPIManager under the
 * given viewName. Position and viewName are required. Every other field is optional and sits in
 * its own try block, so a bad value drops only that field. Markers that ended up with bitmap icons
 * go to addMapMarker; all others go to addAdvanceMapMarker. The action always returns an empty
 * string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;
import com.fennolor.util.lbs.LBSLogUtil;
import com.fennolor.util.lbs.LBSMapMarker;

import java.util.ArrayList;
import java.util.Map;

public class ActionAddMapMarker implements LBSActionImplInterface {
    public String action(Activity activity, Map<String, String> params) {
	  	String strLat = params.get("positionLat");
	  	String strLng = params.get("positionLng");
	  	String viewName = params.get("viewName");
	  	if(LuaUIUtil.isStringEmpty(strLat)
			||LuaUIUtil.isStringEmpty(strLng)
			||LuaUIUtil.isStringEmpty(viewName)){
			LBSLogUtil.LogI("action addMapMarker params error");
			return "";
		}
	  	
	  	LBSMapMarker mapMarker = new LBSMapMarker();
	  	// The position is the only parse failure that stops the action, so a bad lat or lng adds
	  	// no marker.
	  	try{
	  		double lat = Double.parseDouble(strLat);
	      	double lng = Double.parseDouble(strLng);
	      	mapMarker.setPosition(new LBSLatLng(lat,lng));
	  	}catch(Exception e){
	  		e.printStackTrace();
	  		return "";
	  	}

      	// This flag stays false when iconNum is missing, fails to parse or yields no bitmaps, and
      	// it picks the engine call at the end.
      	boolean hasSetIcon = false;
      	try{
    		String strIconNum = params.get("iconNum");
	  		if(!LuaUIUtil.isStringEmpty(strIconNum)){
	  			int iconNum = Integer.parseInt(strIconNum);
	  			
		  		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		  		// Reads imgStr1 through imgStrN and stops at the first empty name. Images that
		  		// load as null are skipped without stopping the loop. For example, iconNum=3 with
		  		// imgStr2 missing uses only imgStr1's bitmap.
		  		for(int i = 1;i < iconNum + 1;i++){
		  			String imgStr = "imgStr" + i;
		  			String imgName = params.get(imgStr);
	  	    		if(LuaUIUtil.isStringEmpty(imgName)){
	  	    			break;
	  	    		}
		  			
		  			Bitmap imgbmp = LuaUIUtil.loadBitmap(activity, imgName);
	  				if(imgbmp != null){
	  					bitmaps.add(imgbmp);
	  				}
		  		}
		  		
		  		if(bitmaps.size() > 0){
		  			mapMarker.setIcons(bitmaps);
		  			hasSetIcon = true;
		  		}
	  		}
	  	}catch(Exception e){
	  		e.printStackTrace();
	  	}
      	
      	try {
	  		String strPeriod = params.get("period");
	  		if(!LuaUIUtil.isStringEmpty(strPeriod)){
	  			mapMarker.setPeriod(Integer.parseInt(strPeriod));
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strRotate = params.get("rotate");
	  		if(!LuaUIUtil.isStringEmpty(strRotate)){
	  			mapMarker.setRotate(Float.parseFloat(strRotate));
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		// The boolean flags react only to the exact strings "true" or "false". Any other
	  		// value, such as "TRUE" or "1", leaves the marker's default unchanged.
	  		String strBoolean = params.get("bFlat");
	  		if(!LuaUIUtil.isStringEmpty(strBoolean)){
	  			if(strBoolean.equals("true")){
	  				mapMarker.setFlat(true);
	  			}else if(strBoolean.equals("false")){
	  				mapMarker.setFlat(false);
	  			}
	  			
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strBoolean = params.get("bGps");
	  		if(!LuaUIUtil.isStringEmpty(strBoolean)){
	  			if(strBoolean.equals("true")){
	  				mapMarker.setGps(true);
	  			}else if(strBoolean.equals("false")){
	  				mapMarker.setGps(false);
	  			}
	  			
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strBoolean = params.get("bDragable");
	  		if(!LuaUIUtil.isStringEmpty(strBoolean)){
	  			if(strBoolean.equals("true")){
	  				mapMarker.setDragable(true);
	  			}else if(strBoolean.equals("false")){
	  				mapMarker.setDragable(false);
	  			}
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strBoolean = params.get("bMyLocation");
	  		if(!LuaUIUtil.isStringEmpty(strBoolean)){
	  			if(strBoolean.equals("true")){
	  				mapMarker.setIsMyLocation(true);
	  			}else if(strBoolean.equals("false")){
	  				mapMarker.setIsMyLocation(false);
	  			}
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strBoolean = params.get("bEnableInfoWindow");
	  		if(!LuaUIUtil.isStringEmpty(strBoolean)){
	  			if(strBoolean.equals("true")){
	  				mapMarker.setEnableInfoWindow(true);
	  			}else if(strBoolean.equals("false")){
	  				mapMarker.setEnableInfoWindow(false);
	  			}
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String snippet = params.get("snippet");
	  		if(!LuaUIUtil.isStringEmpty(snippet)){
	  			mapMarker.setSnippet(snippet);
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String title = params.get("title");
	  		if(!LuaUIUtil.isStringEmpty(title)){
	  			mapMarker.setTitle(title);
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strAlpha = params.get("alpha");
	  		if(!LuaUIUtil.isStringEmpty(strAlpha)){
	  			float alpha = Float.parseFloat(strAlpha);
	  			mapMarker.setAlpha(alpha);
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	try {
	  		String strzIndex = params.get("zIndex");
	  		if(!LuaUIUtil.isStringEmpty(strzIndex)){
	  			float zIndex = Float.parseFloat(strzIndex);
	  			mapMarker.setzIndex(zIndex);
	  		}
	  	}catch(Exception e){
      		e.printStackTrace();
	  	}
      	
      	// The icon state decides which engine call is made: a marker with loaded bitmaps goes to
      	// addMapMarker, and a marker without them goes to addAdvanceMapMarker.
      	if(hasSetIcon){
      		LBSEngineAPIManager.getInstance().addMapMarker(viewName, mapMarker);
      	}else{
      		LBSEngineAPIManager.getInstance().addAdvanceMapMarker(viewName, mapMarker);
      	}

      	return "";
    }
}
