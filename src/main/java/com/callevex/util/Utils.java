package com.callevex.util;

import android.content.Context;

/**
 * Resource numbers by name, in the app's own package.
 */
public class Utils {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getfindId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
