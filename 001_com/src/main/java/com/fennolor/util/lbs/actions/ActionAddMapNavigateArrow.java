/*
 * Builds a navigation arrow from a numbered list of points plus a colour and width, and hands it
 * to LBSEngineAPIManager. Any missing key or parse failure is caught and printed, and no arrow is
 * drawn. The action always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.ArrayList;
import java.util.Map;

public class ActionAddMapNavigateArrow implements LBSActionImplInterface{
   public String action(Activity activity, Map<String, String> params) {
  	  String strPointsNum = params.get("pointNum");
  	  String strColor = params.get("color");
  	  String strWidth = params.get("width");
  	  if(LuaUIUtil.isStringEmpty(strPointsNum)
  		|| LuaUIUtil.isStringEmpty(strColor)
  		|| LuaUIUtil.isStringEmpty(strWidth)){
  		  LBSLogUtil.LogI("action addMapNavigateArrow params error");
  		  return "";
  	  }
  	  
  	  try {

          int pointNum = Integer.parseInt(strPointsNum);
          int color = Integer.parseInt(strColor);
          float width = Float.parseFloat(strWidth);
          
          ArrayList<LBSLatLng> points = new ArrayList<LBSLatLng>();
		  // Reads pointx1/pointy1 through pointxN/pointyN. Each pointx value goes in the first
		  // LBSLatLng argument, the slot the other actions fill with latitude. A missing key makes
		  // parseDouble throw, and the catch below then skips the arrow.
		  for(int i=1; i<pointNum + 1; i++){
			  String px = "pointx" + i;
			  String py = "pointy" + i;
			  
			  double x = Double.parseDouble(params.get(px));
			  double y = Double.parseDouble(params.get(py));
			  
			  LBSLatLng latlng = new LBSLatLng(x,y);
			  points.add(latlng);
		  }
		  
		  String strZIndex = params.get("zIndex");
	      
	      float zIndex = 1.0f;
	      if(!LuaUIUtil.isStringEmpty(strZIndex)){
	    	  zIndex = Float.parseFloat(strZIndex);
	      }
          // A pointNum of 0, 1 or a negative number leaves fewer than two points, so the action
          // logs the problem and draws nothing.
          if(points.size() < 2){
        	  LBSLogUtil.LogI("action addMapNavigateArrow points must more then 2");
        	  return "";
          }
          
          LBSEngineAPIManager.getInstance().addMapNavigateArrow(points, color, width, zIndex);
  	  } catch (Exception e) {
          e.printStackTrace();
      }
  		
      return "";
    }
}
