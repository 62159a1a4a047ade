package com.callevex.manager;

public class SdkManager {
    /**
     * While set, CustomNative hides a native ad whose adtype is not 0.
     */
    public static boolean isshowspot;
}
