/*
 * Test screen that inflates the rate-app page layout and wires a rate-app view to it through that
 * view's holder, so the layout can be seen on its own.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import app.base.ThemedActivity;

import com.zalvarex.memedroid.rateapp.view.SuggestRateAppViewImpl;
import com.zalvarex.memedroidpro.R;

public class UITestActivity extends ThemedActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Test");

        setContentView(R.layout.page_rateapp);

        SuggestRateAppViewImpl.SuggestRateAppViewHolder holder = new SuggestRateAppViewImpl.SuggestRateAppViewHolder(this);
        // The instance is not kept, and null is passed as its second argument.
        new SuggestRateAppViewImpl(holder, null);

    }
}
