package com.pelrano.memedroid;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsLogoAndVersion() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.splash_label_version);
        assertEquals("v 5.0", version.getText().toString());
        ImageView logo = activity.findViewById(R.id.splash_image_logo);
        assertNotNull(logo.getDrawable());
    }
}
