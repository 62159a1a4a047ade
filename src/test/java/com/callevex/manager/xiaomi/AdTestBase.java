/*
 * Before each test, reflection nulls the static singleton fields of both loaders so getInstance
 * builds fresh ones; launch then runs MainActivity through create, start and resume under
 * Robolectric, which loads the banner. The helpers read the counts RecordAd stored and build or
 * inspect plain test ads.
 */
package com.callevex.manager.xiaomi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.manager.RecordAd;
import com.jd.game.xcds.mi.MainActivity;
import com.jd.game.xcds.mi.R;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Starts the app as Android does, with the loaders' shared instances cleared between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected MainActivity activity;

    @Before
    public void clearSharedInstances() throws Exception {
        // These names must match the private static fields; a rename makes getDeclaredField throw
        // and fails every test.
        for (Field f : new Field[]{BannerTemplateLoader.class.getDeclaredField("templateLoader"),
                CustomNative.class.getDeclaredField("customNative")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    protected void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity's content: the banner's container first, then any native ad. */
    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    protected int count(RecordAd.Type type, RecordAd.Action action) {
        // Same preferences file and key format as RecordAd.record; mode 0 is MODE_PRIVATE, and an
        // event never recorded reads as 0.
        return activity.getSharedPreferences("RecordAd", 0).getInt(type + "_" + action, 0);
    }

    protected static MMFeedAd ad(String title) {
        return new MMFeedAd(title, "Desc", "Play", null, null);
    }

    protected static String title(View ad) {
        return ((TextView) ad.findViewById(R.id.native_custom_title)).getText().toString();
    }
}
