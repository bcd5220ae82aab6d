package app.newsfeed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Implemented by the screen hosting the feed; renderers hand it to their row listeners.
 */
public interface ThumbnailClickListener2 {
    /** Called when the user clicks the given thumbnail. */
    void onThumbnailClick(long userContentId, View sharedElemView);

    /** Returns the activity hosting the feed, or {@code null} if there is none. */
    FragmentActivity getLifecycleActivity();
}
