// Stand-in for the ad-statistics service: writes each event to the log instead of sending it.
package com.xy.httpreq;

import android.util.Log;

public class AdReqUtils {
    private static final AdReqUtils instance = new AdReqUtils();

    public static AdReqUtils getInstance() {
        return instance;
    }

    public void setRecord(AdType adType, AdType event, AdType source, String extra, String adId) {
        Log.i("AdReqUtils", adType + " " + event + " " + source + " " + extra + " " + adId);
    }
}
