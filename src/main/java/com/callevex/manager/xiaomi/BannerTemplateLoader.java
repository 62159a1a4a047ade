/*
 * Loads one native feed ad for the configured template id and shows it as an 80dp-high banner
 * inside a container the caller passes to load. load empties the container, releases the ad held
 * in mAd, reads the template id and requests a single ad. On success the ad is stored in mAd and
 * setNativeBanner builds its view, registers it for interaction tracking and appends it through
 * addview. The close button and the click callback both call destroy(viewGroup), so they act on
 * whatever container the latest load stored.
 */
package com.callevex.manager.xiaomi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.ArrayList;
import java.util.List;

public class BannerTemplateLoader {
    /**
     * Holds the latest loaded ad so destroy can release it; MutableLiveData.setValue must be
     * called on the main thread.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Created on first getInstance call and then reused for the rest of the process.
     */
    private static BannerTemplateLoader templateLoader;
    private Activity activity;
    private String nativeid;
    private LinearLayout layout;
    /**
     * Set by each load and reused later by addview and by the close and click handlers.
     */
    ViewGroup viewGroup;

    public BannerTemplateLoader(Activity act) {
        this.activity = act;
    }

    /**
     * The Activity is used only when the instance is first created; later calls return the same
     * object with its original Activity.
     */
    public static BannerTemplateLoader getInstance(Activity act) {
        if (templateLoader == null) {
            templateLoader = new BannerTemplateLoader(act);
        }
        return templateLoader;
    }

    /**
     * Removes every child of the container, not only the banner, then destroys the held ad if
     * there is one; a null container skips only the first step.
     */
    public void destroy(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
        MMFeedAd mmFeedAd = mAd.getValue();
        if (mmFeedAd != null) {
            mmFeedAd.destroy();
        }
    }

    public void load(ViewGroup container) {
        this.viewGroup = container;
        // Clearing happens before the id is read, so an empty id still removes the previous
        // banner.
        destroy(container);
        nativeid = Configure.getIdModel("xiaomi").getTemplateid();
        Log.e("BannerTemplateLoader", "BannerTemplateLoader===============" + nativeid);
        // With no template id nothing is requested and the container stays empty.
        if (TextUtils.isEmpty(nativeid)) {
            return;
        }
        MMAdFeed adFeed = new MMAdFeed(activity, nativeid);
        adFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests exactly one ad and asks for 360x360 images.
        adConfig.imageWidth = 360;
        adConfig.imageHeight = 360;
        adConfig.adCount = 1;
        // The request is recorded before loading, so failed attempts are counted too.
        RecordAd.record(activity, RecordAd.Type.BannerNat, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.request, AdType.unknown, null, nativeid);
        adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> feedAdList) {
                RecordAd.record(activity, RecordAd.Type.BannerNat, RecordAd.Action.ready);
                // Only the first ad is shown; an empty or null list leaves the container empty.
                if (feedAdList != null && feedAdList.size() > 0) {
                    MMFeedAd mmFeedAd = feedAdList.get(0);
                    mAd.setValue(mmFeedAd);
                    setNativeBanner(mmFeedAd);
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // A failure is only logged; there is no retry and no fallback ad.
                Log.e("=====原生自定义错误", "onAdFailed" + error.toString());
            }
        });
    }

    private View intertview = null;

    private void setNativeBanner(MMFeedAd mmFeedAd) {
        if (mmFeedAd == null) return;
        // The layout and view ids are looked up by name through Utils at run time, so renaming
        // those resources breaks this lookup.
        intertview = LayoutInflater.from(activity).inflate(Utils.getLayoutId(activity, "native_temp_banner"), null);
        layout = intertview.findViewById(Utils.getfindId(activity, "native_custom_lay"));
        ImageView img = intertview.findViewById(Utils.getfindId(activity, "native_custom_img"));
        ImageView close = intertview.findViewById(Utils.getfindId(activity, "native_custom_close"));

        TextView title = intertview.findViewById(Utils.getfindId(activity, "native_custom_title"));
        TextView details = intertview.findViewById(Utils.getfindId(activity, "native_custom_details"));
        ImageView ad = intertview.findViewById(Utils.getfindId(activity, "native_custom_ad"));
        TextView comeon = intertview.findViewById(Utils.getfindId(activity, "native_custom_comeon"));
        ImageView imgad = intertview.findViewById(Utils.getfindId(activity, "native_custom_logo"));

        List<MMAdImage> imageList = mmFeedAd.getImageList();
        if (imageList != null && imageList.size() > 0) {
            MMAdImage image = imageList.get(0);
            // The image is loaded with Glide only when isContext accepts the Activity; otherwise
            // the image view stays empty.
            if (com.xy.utils.Utils.isContext(activity)) {
                Glide.with(activity).load(image.getUrl()).into(img);
            }
        }
        if (mmFeedAd.getAdLogo() != null) {
            imgad.setImageBitmap(mmFeedAd.getAdLogo());
        }
        //      标题 有些标题是null
        String ts = mmFeedAd.getTitle();
        // A null or empty title is replaced with a single space.
        if (ts != null && !"".equals(ts)) {
            title.setText(ts);
        } else {
            title.setText(" ");
        }

//        广告描述
        details.setText(mmFeedAd.getDescription());
//        广而告之
        comeon.setText(mmFeedAd.getCTAText());
//        广告关闭按钮

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordAd.record(activity, RecordAd.Type.BannerNat, RecordAd.Action.close);
                // Closing records the close and empties the whole container.
                destroy(viewGroup);
            }
        });

        List<View> viewList = new ArrayList<>();
        viewList.add(intertview);
        List<View> closeViews = new ArrayList<>();
        closeViews.add(intertview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated root serves as both the ad container and the only clickable view, and the
        // same view is also passed in the close-view list.
        mmFeedAd.registerView(activity, (ViewGroup) intertview, intertview, viewList, closeViews, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                RecordAd.record(activity, RecordAd.Type.BannerNat, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.onclick, AdType.unknown, null, nativeid);
                // After a click the banner is removed at once.
                destroy(viewGroup);
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {
                Log.e("=====原生自定义错误1", "onAdFailed" + error.toString());
            }
        }, null);
        // The show is recorded right after the view is added, with no check that it was added.
        addview(intertview);
        RecordAd.record(activity, RecordAd.Type.BannerNat, RecordAd.Action.show);
        AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.show, AdType.unknown, null, nativeid);
    }

    private void addview(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is fixed at 80dp converted to pixels; width fills the container.
        params.height = com.xy.utils.Utils.dip2px(activity, 80.0F);
        viewGroup.addView(view, params);
    }

}
