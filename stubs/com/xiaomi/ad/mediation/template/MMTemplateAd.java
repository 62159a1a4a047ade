// Stand-in for Xiaomi's ad mediation SDK (an ad service, not rebuilt): a template ad.
package com.xiaomi.ad.mediation.template;

public class MMTemplateAd {
    public void destroy() {
    }
}
