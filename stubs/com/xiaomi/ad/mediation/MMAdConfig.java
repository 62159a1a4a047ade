// Stand-in for Xiaomi's ad mediation SDK (an ad service, not rebuilt): the request settings.
package com.xiaomi.ad.mediation;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount;
}
