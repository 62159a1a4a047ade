/*
 * Loads the settings asset into Configure before asking the shared banner loader to fill a new
 * FrameLayout, so the banner's lookup sees the configured IDs.
 */
package com.jd.game.xcds.mi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.callevex.manager.xiaomi.BannerTemplateLoader;
import com.callevex.sdk.Configure;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The start: loads the ad IDs from assets/config.json and shows the banner.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getAssets().open("config.json")) {
            // The \\A delimiter matches only at the input's start, so next() returns the whole
            // file as one token.
            Configure.init(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("MainActivity", "config.json", e);
        }
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        BannerTemplateLoader.getInstance(this).load(frameLayout);
    }
}
