package com.fennolor.sharesdk;

import android.content.Context;

public class ZLResourceUtil {

	//按名字取字符串资源, 找不到时返回名字本身
	public static String getResString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (id == 0) {
			return name;
		}
		return context.getString(id);
	}
}
