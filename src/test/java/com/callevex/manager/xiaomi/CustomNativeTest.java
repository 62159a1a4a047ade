/*
 * Exercises CustomNative.setInterstShow with placement JSON built by place, reading back the view
 * it adds next to the banner container. Every test starts from a fresh launch, settings holding
 * the single native ID n1, and isshowspot cleared; each test then queues stub ads under chosen IDs
 * to decide which loads succeed or fail.
 */
package com.callevex.manager.xiaomi;

import static com.callevex.manager.RecordAd.Action.*;
import static com.callevex.manager.RecordAd.Type.Nat;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.jd.game.xcds.mi.R;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;

import org.junit.Before;
import org.junit.Test;

/** The decor view is 320 x 470 px; a winSize of 640 x 940 scales game coordinates by half. */
public class CustomNativeTest extends AdTestBase {
    /**
     * A 200 x 100 size at this position is expected to become left 10, top 20 and 100 x 50 px, the
     * size halved by the scale.
     */
    private static final String PLACE = place(200, 100, -300, 430, 0);

    private static String place(int width, int height, int x, int y, int adtype) {
        return String.format("{\"winSize\":{\"width\":640,\"height\":940},\"nowSize\":{\"width\":%d,\"height\":%d},"
                + "\"nowPos\":{\"x\":%d,\"y\":%d},\"adtype\":%d}", width, height, x, y, adtype);
    }

    @Before
    public void start() throws Exception {
        launch();
        Configure.init("{\"xiaomi\":{\"nativeidList\":[\"n1\"]}}");
        SdkManager.isshowspot = false;
    }

    /** Shows the ad that the game asks for; gives the view it added, or null. */
    private View show(String json) {
        CustomNative.getInstance().setInterstShow(activity, json);
        // Child 0 is the banner's container, so only a second child can be the native ad.
        return content().getChildCount() > 1 ? content().getChildAt(1) : null;
    }

    @Test
    public void placesTheAdWhereTheGameSays() {
        MMAdFeed.queue("n1", ad("A"));
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) show(PLACE).getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 100, 50}, new int[]{p.leftMargin, p.topMargin, p.width, p.height});
        assertEquals(1, count(Nat, req));
        assertEquals(1, count(Nat, ready));
        assertEquals(1, count(Nat, show));

        // Too large and off the top-left corner: capped to the decor and moved to its edges.
        MMAdFeed.queue("n1", ad("A"));
        p = (FrameLayout.LayoutParams) show(place(2000, 2000, -1000, 1000, 0)).getLayoutParams();
        // 2000 x 2000 halves to 1000 x 1000, then the width is capped at the decor's 320 px and
        // the height at 235 px, half its 470.
        assertArrayEquals(new int[]{0, 0, 320, 235}, new int[]{p.leftMargin, p.topMargin, p.width, p.height});
    }

    @Test
    public void adtypeOtherThanZeroIsHiddenWhileShowspotIsSet() {
        SdkManager.isshowspot = true;
        MMAdFeed.queue("n1", ad("A"));
        // Hidden once while the flag is set, which also clears it, so the next adtype 1 ad shows.
        assertEquals(View.GONE, show(place(200, 100, 0, 0, 1)).getVisibility());
        assertFalse(SdkManager.isshowspot);
        MMAdFeed.queue("n1", ad("A"));
        assertEquals(View.VISIBLE, show(place(200, 100, 0, 0, 1)).getVisibility());

        SdkManager.isshowspot = true;
        MMAdFeed.queue("n1", ad("A"));
        // adtype 0 stays visible even with the flag set.
        assertEquals(View.VISIBLE, show(PLACE).getVisibility());
    }

    @Test
    public void failedLoadsTryEachIdOnce() throws Exception {
        Configure.init("{\"xiaomi\":{\"nativeidList\":[\"a\",\"b\",\"c\"]}}");
        // All three IDs fail, so no view is added: one request and one failure per ID.
        assertNull(show(PLACE));
        assertEquals(3, count(Nat, req));
        assertEquals(3, count(Nat, fail));
    }

    @Test
    public void failedLoadTriesTheNextId() throws Exception {
        Configure.init("{\"xiaomi\":{\"nativeidList\":[\"a\",\"b\",\"c\"]}}");
        MMAdFeed.queue("c", ad("C"));
        assertEquals("C", title(show(PLACE)));
        // Each failed ID before c adds one request and one failure, and c adds the one successful
        // request.
        assertEquals(count(Nat, fail) + 1, count(Nat, req));
    }

    @Test
    public void failedLoadShowsTheLoadedAdAgain() {
        MMAdFeed.queue("n1", ad("A"));
        show(PLACE);
        // The second call finds nothing queued for n1, yet shows A again with no failure counted
        // and a second show.
        assertEquals("A", title(show(PLACE)));
        assertEquals(0, count(Nat, fail));
        assertEquals(2, count(Nat, show));
    }

    @Test
    public void emptyListUsesNativeidAndJsonLackingAKeyAddsNoView() throws Exception {
        Configure.init("{\"xiaomi\":{\"nativeid\":\"n0\"}}");
        MMAdFeed.queue("n0", ad("Z"));
        // With no nativeidList, the single nativeid n0 is requested.
        assertEquals("Z", title(show(PLACE)));
        MMAdFeed.queue("n0", ad("Z"));
        // Placement JSON without nowSize and nowPos adds no view.
        assertNull(show("{\"winSize\":{\"width\":640,\"height\":940},\"adtype\":0}"));
    }

    @Test
    public void closeClickHideShowAndDestroy() {
        CustomNative customNative = CustomNative.getInstance();
        MMAdFeed.queue("n1", ad("A"));
        View view = show(PLACE);
        customNative.setGONE();
        assertEquals(View.GONE, view.getVisibility());
        customNative.setVISIBLE();
        assertEquals(View.VISIBLE, view.getVisibility());
        customNative.destroy();
        // destroy detaches the ad view from its parent.
        assertNull(view.getParent());

        MMAdFeed.queue("n1", ad("A"));
        show(PLACE).findViewById(R.id.native_custom_close).performClick();
        // A close click removes the ad, leaving only the banner container, and counts one close.
        assertEquals(1, content().getChildCount());
        assertEquals(1, count(Nat, close));

        MMAdFeed.queue("n1", ad("A"));
        show(PLACE).performClick();
        assertEquals(1, content().getChildCount());
        assertEquals(1, count(Nat, click));
    }
}
