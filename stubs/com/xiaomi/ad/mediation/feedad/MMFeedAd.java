// Stand-in for Xiaomi's ad mediation SDK (an ad service, not rebuilt): one feed ad with the content
// its creator gives; a click on a registered clickable view reaches the listener's onAdClicked.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.List;

/**
 * Holds the content given to its constructor; registerView wires only the clickable views to
 * onAdClicked and ignores its other arguments, and destroy does nothing.
 */
public class MMFeedAd {
    private final String title;
    private final String description;
    private final String ctaText;
    private final Bitmap adLogo;
    private final List<MMAdImage> imageList;

    public MMFeedAd(String title, String description, String ctaText, Bitmap adLogo, List<MMAdImage> imageList) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.adLogo = adLogo;
        this.imageList = imageList;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCTAText() {
        return ctaText;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> closeViews, FrameLayout.LayoutParams params,
                             FeedAdInteractionListener listener, Object unused) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }

    public void destroy() {
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd mmFeedAd);

        void onAdClicked(MMFeedAd mmFeedAd);

        void onAdError(MMFeedAd mmFeedAd, MMAdError error);
    }
}
