/*
 * Checks the rate-app prompt's two paths on UITestActivity: enjoying then rate opens the store and
 * marks the rating done, while don't-ask-again marks it skipped and starts nothing. The store is
 * reached through a second, separate prompt view, and the assertions rely on that view reading the
 * same stored flags.
 */
package com.zalvarex.memedroid.rateapp.view;

import android.widget.ViewAnimator;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.UITestActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.main.rating.data.SharedPrefsRatingStore;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate-app prompt as UITestActivity shows it: enjoying? then rate in the store, or don't ask again. */
@RunWith(RobolectricTestRunner.class)
public class RateAppPromptTest {

    @Test
    public void enjoyingLeadsToTheStoreAndMarksRated() throws Exception {
        Host.start();
        UITestActivity screen = Robolectric.buildActivity(UITestActivity.class).setup().get();
        ViewAnimator steps = screen.findViewById(R.id.rateapp_container_subviews);
        // Child 1 of the ViewAnimator is the enjoying question shown first; pressing enjoying
        // moves it to child 2, which holds the rate button.
        assertEquals(1, steps.getDisplayedChild());

        Settle.press(screen.findViewById(R.id.rateapp_button_enjoying));
        assertEquals(2, steps.getDisplayedChild());
        Settle.press(screen.findViewById(R.id.rateapp_button_rate));
        // getNextStartedActivity removes the intent it returns, so the null check after the second
        // tap sees only what that tap started.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("id=" + screen.getPackageName()));
        assertTrue(store().isRatingDone());

        // Dismissed: a further tap does nothing.
        Settle.press(screen.findViewById(R.id.rateapp_button_rate));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dontAskAgainIsRemembered() throws Exception {
        Host.start();
        UITestActivity screen = Robolectric.buildActivity(UITestActivity.class).setup().get();
        Settle.press(screen.findViewById(R.id.rateapp_button_enjoying_dont_ask_again));
        assertTrue(store().isRatingSkipped());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The cast holds only while the policy's store is the SharedPrefs implementation.
     */
    private static SharedPrefsRatingStore store() {
        return (SharedPrefsRatingStore) rateAppState().policy.store;
    }

    /**
     * Builds a throwaway SuggestRateAppViewImpl on a new activity just to reach its controller;
     * its null second argument is passed unchanged.
     */
    private static app.core.main.rating.presenter.RatingPresenterState rateAppState() {
        SuggestRateAppViewImpl probe = new SuggestRateAppViewImpl(
                new SuggestRateAppViewImpl.SuggestRateAppViewHolder(Robolectric.buildActivity(UITestActivity.class).setup().get()), null);
        return probe.rateAppController;
    }
}
