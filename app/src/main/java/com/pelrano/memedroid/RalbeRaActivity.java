/*
 * Hosts a RalbeRaFragment in a screen that slides up on launch and back down on finish. launch can
 * carry an optional transition key, which is copied into the fragment's arguments only when
 * present.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ralbera.RalbeRaFragment;
import app.base.ContentActivity;

import com.zalvarex.memedroidpro.R;

public class RalbeRaActivity extends ContentActivity {

    public static void launch(Activity activity, String transitionKey) {
        Intent intent = new Intent(activity, RalbeRaActivity.class);
        // A null key adds no extra at all, so hasExtra below is false and the fragment gets an
        // empty argument bundle.
        if (transitionKey != null) {
            intent.putExtra("slzX4zo8kePqLHb20d3u", transitionKey);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
    }

    @Override
    public Fragment createInitialFragment() {
        String transitionKey = (getIntent().hasExtra("slzX4zo8kePqLHb20d3u")
                ? getIntent().getStringExtra("slzX4zo8kePqLHb20d3u")
                : null);
        Fragment f = new RalbeRaFragment();
        Bundle bundle = new Bundle();
        if (transitionKey != null) {
            bundle.putString("dcmz114RgvvfNu70KRlY", transitionKey);
        }
        // Arguments are set even when the bundle is empty, so the fragment always receives a
        // non-null bundle.
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ignored_users);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }
}
