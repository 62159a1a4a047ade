/*
 * Shows a native feed ad as an overlay on the Activity content, sized and placed from a JSON
 * description in game coordinates. setInterstShow stores the Activity and JSON and reshuffles the
 * configured native ids. setInterstNatives then picks the next id in rotation, loads one ad and
 * passes it to setIntertView, which builds and registers the view; addview converts the
 * coordinates and attaches it. When a load fails, the last ad that loaded successfully is shown
 * again; if there is none, the next id is tried until the failures reach the list size. destroy,
 * setGONE and setVISIBLE act only on the overlay currently attached.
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

import com.bumptech.glide.Glide;
import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 小米 原生自渲染广告
 */
public class CustomNative {
    private static CustomNative customNative;
    private Activity activity;
    private String nativeid;
    private LinearLayout layout;
    /**
     * The last ad that loaded successfully, kept as a fallback when a later load fails; it is
     * destroyed only when a newer ad replaces it.
     */
    private MMFeedAd oldmmFeedAd;
    private String jsonstr;
    private List<String> mlist = new ArrayList<>();
    /**
     * Counts failures since the last success; it is reset only in onFeedAdLoaded, so it carries
     * over between setInterstShow calls.
     */
    private int errornum;
    /**
     * Rotation counter that is never reset, so each call continues where the previous one stopped.
     */
    private int num;

    /**
     * Unlike the banner loader, this keeps no Activity; setInterstShow must run before any ad can
     * load or show.
     */
    public static CustomNative getInstance() {
        if (customNative == null)
            customNative = new CustomNative();
        return customNative;
    }

    public void setInterstShow(Activity activity, String jsonstr) {
        this.activity = activity;
        this.jsonstr = jsonstr;
        // The list is rebuilt and reshuffled on every call, while num keeps counting, so the index
        // lands in the new order.
        mlist.clear();
        mlist.addAll(Configure.getIdModel("xiaomi").getNativeidList());
        Collections.shuffle(mlist);//打乱原生广告ID顺序
        setInterstNatives();

    }

    private void setInterstNatives() {
        // Any previous overlay is removed before a new request starts.
        destroy();
        if (mlist.size() > 0) {
            // Example: with 3 ids and num equal to 4, index 1 is used and num becomes 5.
            nativeid = mlist.get(num % mlist.size());
            num++;
        } else {
            // With no id list, the single configured native id is used instead.
            nativeid = Configure.getIdModel("xiaomi").getNativeid();
        }
        if (TextUtils.isEmpty(nativeid))
            return;
        MMAdFeed adFeed = new MMAdFeed(activity, nativeid);
        adFeed.onCreate();
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 360;
        adConfig.imageHeight = 360;
        adConfig.adCount = 1;
        RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativecustom, AdType.request, AdType.unknown, null, nativeid);
        adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> feedAdList) {
                RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.ready);
                errornum = 0;
                if (feedAdList != null && feedAdList.size() > 0) {
                    MMFeedAd mmFeedAd = feedAdList.get(0);
                    // The earlier ad is destroyed before its reference is replaced.
                    if (oldmmFeedAd != null) {
                        oldmmFeedAd.destroy();
                    }
                    oldmmFeedAd = mmFeedAd;
                    setIntertView(mmFeedAd);
                }

            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.e("=====原生自定义错误", "onAdFailed" + error.toString());
                // The old ad is shown again; this path records no failure and does not count
                // toward errornum.
                if (oldmmFeedAd != null) {
                    setIntertView(oldmmFeedAd);
                } else {
                    RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.fail);
                    errornum++;
                    // With 3 ids and no fallback ad, errornum goes to 1 and then 2 with a retry
                    // each time, and stops at 3, so one call makes at most 3 requests. With an
                    // empty list there is never a retry.
                    if (errornum < mlist.size())
                        setInterstNatives();
                }
            }
        });
    }

    private View intertview = null;

    private void setIntertView(MMFeedAd mmFeedAd) {
        if (mmFeedAd == null) return;
        // Uses the "native_custom" layout, with the same view names as the banner template.
        intertview = LayoutInflater.from(activity).inflate(Utils.getLayoutId(activity, "native_custom"), null);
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
            if (com.xy.utils.Utils.isContext(activity)) {
                Glide.with(activity).load(image.getUrl()).into(img);
            }
        }
        if (mmFeedAd.getAdLogo() != null) {
            imgad.setImageBitmap(mmFeedAd.getAdLogo());
        }
//      标题 有些标题是null
        String ts = mmFeedAd.getTitle();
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
                RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.close);
                // Closing detaches the overlay, but the ad object stays in oldmmFeedAd.
                destroy();
            }
        });
        List<View> viewList = new ArrayList<>();
        viewList.add(intertview);
        List<View> closeViews = new ArrayList<>();
        closeViews.add(intertview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mmFeedAd.registerView(activity, (ViewGroup) intertview, intertview, viewList, closeViews, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.nativecustom, AdType.onclick, AdType.unknown, null, nativeid);
                destroy();
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {

            }
        }, null);
        // If the view could not be placed, no show is recorded.
        if (!addview(intertview)) return;
        RecordAd.record(activity, RecordAd.Type.Nat, RecordAd.Action.show);
        AdReqUtils.getInstance().setRecord(AdType.nativecustom, AdType.show, AdType.unknown, null, nativeid);
    }
    private boolean addview(View view) {
        // 获取DecorView的宽高
        int tempwidth = activity.getWindow().getDecorView().getWidth();
        int tempheight = activity.getWindow().getDecorView().getHeight();

        try {

            // Any missing key or invalid JSON lands in the catch. The view is then never added,
            // and the caller records no show.
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject winobj = jsonObject.getJSONObject("winSize");
            int w = winobj.getInt("width");
            int h = winobj.getInt("height");
            JSONObject size = jsonObject.getJSONObject("nowSize");
            int cw = size.getInt("width");
            int ch = size.getInt("height");
            JSONObject pos1 = jsonObject.getJSONObject("nowPos");
            int x1 = pos1.getInt("x");
            // Game positions are relative to the center with y pointing up; these two lines move
            // them to a top-left origin with y pointing down. Example: w=720, h=1280, x=-100,
            // y=200 gives x1=260, y1=440.
            x1 = x1 + w / 2;
            int y1 = pos1.getInt("y");
            y1 = h / 2 - y1;

            // 按高度比例把游戏坐标换算到屏幕坐标
            float wc = (float) tempheight / h;
            cw = (int) (wc * cw);
            x1 = (int) (x1 * wc);
            ch = (int) (ch * wc);
            y1 = (int) (wc * y1);
            // Height is capped at half the screen height and width at the full screen width, and
            // negative margins are clamped to 0.
            ch = ch > tempheight / 2 ? tempheight / 2 : ch;
            y1 = y1 < 0 ? 0 : y1;
            cw = cw > tempwidth ? tempwidth : cw;
            x1 = x1 < 0 ? 0 : x1;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cw, ch);
            params.leftMargin = x1;
            params.topMargin = y1;
            int adtype = jsonObject.getInt("adtype");
            // adtype 0 is always visible; any other type is hidden while SdkManager.isshowspot is
            // set, and that flag is cleared once the view is added.
            view.setVisibility(adtype == 0 ? View.VISIBLE : SdkManager.isshowspot ? View.GONE : View.VISIBLE);
            // The view is added to the window's content frame, so the FrameLayout margins position
            // it.
            activity.addContentView(view, params);
            SdkManager.isshowspot = false;
        } catch (Exception e) {
            Log.e("=====原生自定义错误", "addview" + e.toString());
            // Returning false stops the caller from recording a show.
            return false;
        }
        return true;

    }

    /**
     * Only detaches the view; the ad object is not destroyed here.
     */
    public void destroy() {
        if (intertview != null) {
            ViewGroup parentViewGroup = (ViewGroup) intertview.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(intertview);
            }

        }
        intertview = null;
    }

    /**
     * Does nothing once destroy has cleared intertview; the same holds for setVISIBLE.
     */
    public void setGONE() {
        if (intertview != null)
            intertview.setVisibility(View.GONE);
    }

    public void setVISIBLE() {
        if (intertview != null)
            intertview.setVisibility(View.VISIBLE);
    }
}
