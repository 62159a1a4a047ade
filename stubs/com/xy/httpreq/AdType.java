// Stand-in for the ad-statistics library: the values an event is recorded with.
package com.xy.httpreq;

public enum AdType {
    nativebanner, nativecustom, request, show, onclick, unknown
}
