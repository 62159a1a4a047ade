package com.callevex.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a running count of each ad event, per type and action, in the app's SharedPreferences.
 */
public class RecordAd {
    public enum Type {BannerNat, Nat}

    public enum Action {req, ready, show, click, close, fail}

    public static void record(Context context, Type type, Action action) {
        SharedPreferences sp = context.getSharedPreferences("RecordAd", Context.MODE_PRIVATE);
        String key = type + "_" + action;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
