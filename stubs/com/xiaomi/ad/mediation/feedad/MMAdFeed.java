// Stand-in for Xiaomi's ad mediation SDK (an ad service, not rebuilt): serves no ads of its own,
// only those that a caller queued for the ad ID with queue(); with none, a no-fill error.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MMAdFeed {
    private static final Map<String, ArrayDeque<MMFeedAd>> queued = new HashMap<>();
    private final String adId;

    public MMAdFeed(Context context, String adId) {
        this.adId = adId;
    }

    public static void queue(String adId, MMFeedAd ad) {
        queued.computeIfAbsent(adId, k -> new ArrayDeque<>()).add(ad);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        ArrayDeque<MMFeedAd> ads = queued.getOrDefault(adId, new ArrayDeque<>());
        List<MMFeedAd> loaded = new ArrayList<>();
        while (!ads.isEmpty() && loaded.size() < config.adCount) {
            loaded.add(ads.poll());
        }
        if (loaded.isEmpty()) {
            listener.onFeedAdLoadError(new MMAdError(-100, "no fill for " + adId));
        } else {
            listener.onFeedAdLoaded(loaded);
        }
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> feedAdList);

        void onFeedAdLoadError(MMAdError error);
    }
}
