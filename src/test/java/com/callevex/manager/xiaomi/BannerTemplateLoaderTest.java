/*
 * Checks the banner path end to end: the loader reads the template ID, asks the stubbed feed for
 * an ad, fills the custom layout and records req, ready, show, close and click counts. Ads are
 * queued in the stub under an ID before each load, since the stub answers a load at once from that
 * queue.
 */
package com.callevex.manager.xiaomi;

import static com.callevex.manager.RecordAd.Action.*;
import static com.callevex.manager.RecordAd.Type.BannerNat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.sdk.Configure;
import com.jd.game.xcds.mi.R;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Scanner;

/**
 * xhdpi gives density 2, so the 160 px height asserted below is 80 dp.
 */
@Config(qualifiers = "xhdpi")
public class BannerTemplateLoaderTest extends AdTestBase {

    @Test
    public void startShowsBannerOfTheConfiguredTemplate() throws Exception {
        Configure.init(new Scanner(RuntimeEnvironment.getApplication().getAssets().open("config.json")).useDelimiter("\\A").next());
        File image = File.createTempFile("banner", ".png");
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Queued before launch because onCreate loads the banner straight away.
        MMAdFeed.queue(Configure.getIdModel("xiaomi").getTemplateid(), new MMFeedAd("Title", "Desc", "Play", logo,
                Collections.singletonList(new MMAdImage(image.getPath()))));
        launch();

        ViewGroup container = (ViewGroup) content().getChildAt(0);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertEquals("Title", title(banner));
        assertEquals("Desc", ((TextView) banner.findViewById(R.id.native_custom_details)).getText().toString());
        assertEquals("Play", ((TextView) banner.findViewById(R.id.native_custom_comeon)).getText().toString());
        assertSame(logo, ((BitmapDrawable) ((ImageView) banner.findViewById(R.id.native_custom_logo)).getDrawable()).getBitmap());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertEquals(160, banner.getLayoutParams().height);
        assertEquals(1, count(BannerNat, req));
        assertEquals(1, count(BannerNat, ready));
        assertEquals(1, count(BannerNat, show));
        ImageView img = banner.findViewById(R.id.native_custom_img);
        // The main image arrives asynchronously, so the test idles the main looper every 20 ms for
        // up to 5 s until a drawable appears.
        for (int i = 0; i < 250 && img.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(img.getDrawable());
    }

    @Test
    public void noAdOrNoTemplateIdShowsNothing() throws Exception {
        // Nothing is queued, so the stub reports no fill: one request is recorded and no ready.
        launch();
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        assertEquals(0, container.getChildCount());
        assertEquals(1, count(BannerNat, req));
        assertEquals(0, count(BannerNat, ready));

        // Empty settings give an empty template ID; even with an ad queued under that ID no view
        // appears and no further request is counted.
        Configure.init("{}");
        MMAdFeed.queue("", ad("A"));
        BannerTemplateLoader.getInstance(activity).load(container);
        assertEquals(0, container.getChildCount());
        assertEquals(1, count(BannerNat, req));
    }

    @Test
    public void closeClickAndDestroyEmptyTheContainerAndARefreshDestroysTheOldAd() {
        launch();
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        BannerTemplateLoader loader = BannerTemplateLoader.getInstance(activity);
        String id = Configure.getIdModel("xiaomi").getTemplateid();

        MMAdFeed.queue(id, ad(null));
        loader.load(container);
        // A null title is shown as a single space.
        assertEquals(" ", title(container.getChildAt(0)));
        // Close removes the banner from the container and counts one close.
        container.getChildAt(0).findViewById(R.id.native_custom_close).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(1, count(BannerNat, close));

        MMAdFeed.queue(id, ad("A"));
        loader.load(container);
        // A click on the banner itself also empties the container.
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(1, count(BannerNat, click));

        // A one-element array lets the anonymous subclass record the call.
        boolean[] destroyed = {false};
        MMAdFeed.queue(id, new MMFeedAd("A", "Desc", "Play", null, null) {
            @Override
            public void destroy() {
                destroyed[0] = true;
            }
        });
        loader.load(container);
        MMAdFeed.queue(id, ad("B"));
        // Loading again over a showing banner destroys the old ad and leaves only the new view.
        loader.load(container);
        assertTrue(destroyed[0]);
        assertEquals(1, container.getChildCount());
        // destroy empties the container too.
        loader.destroy(container);
        assertEquals(0, container.getChildCount());
    }
}
