package com.fennolor.util.lbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class LBSHelperUtil {

    // 按action、包名、类名、uri和附加参数启动Activity
    public static boolean startActivity(Activity activity, String intentAction, String packageName, String className,
                                        String uri, Map<String, String> extras) {
        Intent intent = new Intent(intentAction);
        if (packageName != null && !packageName.equals("") && className != null && !className.equals("")) {
            intent.setClassName(packageName, className);
        } else if (packageName != null && !packageName.equals("")) {
            intent.setPackage(packageName);
        }
        if (uri != null && !uri.equals("")) {
            intent.setData(Uri.parse(uri));
        }
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LBSLogUtil.LogE("startActivity failed: " + e);
            return false;
        }
    }
}
