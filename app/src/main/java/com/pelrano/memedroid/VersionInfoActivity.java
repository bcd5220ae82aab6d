/*
 * Shows an OutOfDateFragment with the action bar's up arrow hidden, and makes leaving by back a
 * two-press action. The first press only shows a toast. A second press within 2000 ms of the
 * previous one closes the screen.
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.ui.fragments.OutOfDateFragment;
import app.base.ContentActivity;

import com.zalvarex.memedroidpro.R;

public class VersionInfoActivity extends ContentActivity {

    public static final int DEFAULT_PAGE = 0;

    public int initialPage;
    /**
     * Elapsed-realtime milliseconds of the previous back press. It starts at 0, so a first press
     * is refused unless the device booted less than two seconds ago.
     */
    public long lastBackPressTime;

    @Override
    public Fragment createInitialFragment() {
        // Falls back to DEFAULT_PAGE (0) when the extra is absent.
        initialPage = this.getIntent().getIntExtra("drgBvD_IgJf92_KK", DEFAULT_PAGE);
        Fragment outOfDateFragment = new OutOfDateFragment();
        return outOfDateFragment;
    }

    @Override
    public void onBackPressed() {
        // Leaves only on a second back press within two seconds of the previous one.
        boolean allowBack = false;
        try {
            // Example: previous press at 10,000 ms, this one at 11,500 ms, so 11,500 <= 12,000 and
            // the press is allowed. At 12,500 ms it is refused.
            allowBack = SystemClock.elapsedRealtime() <= (lastBackPressTime + 2000);

            if (!allowBack) {
                Toast.makeText(this, R.string.back_for_exit, Toast.LENGTH_SHORT).show();
            }
        } finally {
            // In finally so every press updates the timestamp, including a refused one, which
            // opens a new two-second window.
            lastBackPressTime = SystemClock.elapsedRealtime();
        }
        if (allowBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }
}
