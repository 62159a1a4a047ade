// Stand-in for the xy helper library: the two helpers the loaders call.
package com.xy.utils;

import android.app.Activity;
import android.content.Context;

public class Utils {
    public static boolean isContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
