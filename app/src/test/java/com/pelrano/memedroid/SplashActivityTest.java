/*
 * Builds the splash screen, checks its version label, then polls for up to a second until the logo
 * image has a drawable.
 */
package com.pelrano.memedroid;

import android.os.Looper;

import java.time.Duration;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsLogoAndVersion() throws Exception {
        Host.start();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.splash_label_version);
        assertEquals("v 5.0", version.getText().toString());
        ImageView logo = activity.findViewById(R.id.splash_image_logo);
        // Picasso decodes the logo on its own threads and hands it over in batches 200 ms apart.
        for (int i = 0; i < 50 && logo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(logo.getDrawable());
    }
}
