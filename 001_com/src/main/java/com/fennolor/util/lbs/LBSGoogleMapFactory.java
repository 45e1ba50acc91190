/*
 * Factory that builds a Google-backed LBSMapView for a context.
 */
package com.fennolor.util.lbs;

import android.content.Context;

public class LBSGoogleMapFactory {
	public static LBSMapView create(Context context){
		return new LBSGoogleMapView(context);
	}
}
