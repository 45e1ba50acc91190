package com.fennolor.util.live;

import android.content.Context;

public class DisplayUtil {

    // dp转px
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
