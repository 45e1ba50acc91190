package com.fennolor.gamesdk;

import android.content.Context;

public class ZlGameSdk {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}
}
