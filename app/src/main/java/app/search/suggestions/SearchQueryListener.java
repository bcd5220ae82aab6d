/*
 * Debounces text from an androidx SearchView before reporting it to a QueryCallback. The
 * constructor registers this listener on the view. Typed text is trimmed and capped at 30
 * characters, and any change is written back into the view. Each accepted change bumps
 * queryVersion and queues a delayed message carrying that version. Submits and blank text dispatch
 * at once, and the enabled flag gates every dispatch.
 */
package app.search.suggestions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.widget.SearchView;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final SearchView searchView;
    public final QueryCallback callback;

    public boolean enabled = true;
    public String query = "";
    public int queryVersion = Integer.MIN_VALUE;

    public final Handler debounceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // A newer edit has bumped queryVersion since this message was queued, so its text is
            // outdated; for example, a message tagged 5 arriving after version 6 is dropped.
            if (msg.arg1 != queryVersion) {
                return;
            }

            dispatchQuery();
        }
    };

    public SearchQueryListener(SearchView searchView, QueryCallback callback) {
        this.callback = callback;

        this.searchView = searchView;
        // Seeding query from the view's current text means a first change event carrying that same
        // text is ignored.
        query = searchView.getQuery().toString();
        searchView.setOnQueryTextListener(this);
    }

    public void cancelPendingSearch() {
        debounceHandler.removeMessages(1);
    }

    public final void dispatchQuery() {
        if (!enabled) {
            return;
        }

        callback.onQueryChanged(query);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        cancelPendingSearch();

        final String trimmed = newText.trim();

        query = trimmed.length() > 30 ? trimmed.substring(0, 30) : trimmed;

        ++queryVersion;

        dispatchQuery();

        if (enabled) {
            callback.onQuerySubmitted(query);
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        String trimmed = newText.trim();
        final boolean newQuery = trimmed.length() > 30;
        if (newQuery) {
            trimmed = trimmed.substring(0, 30);
        }

        // Writing the cleaned text back makes the SearchView call onQueryTextChange again with it,
        // so this call stops and the nested call does the work.
        final boolean changedText = trimmed.length() != newText.length() || !newText.equals(trimmed);
        if (changedText) {
            searchView.setQuery(trimmed, false);
        }

        if (changedText) {
            return false;
        }

        // Edits that only change letter case, such as "cat" to "Cat", neither restart nor
        // re-dispatch the search.
        if (newText.equalsIgnoreCase(query)) {
            return false;
        }

        cancelPendingSearch();

        query = newText;
        queryVersion++;

        if (newText.trim().isEmpty()) {
            dispatchQuery();

        } else {
            final Message message = new Message();
            message.what = 1;
            message.arg1 = queryVersion;
            debounceHandler.sendMessageDelayed(message, 300);
        }

        return false;
    }

    public interface QueryCallback {

        void onQueryChanged(final String query);

        void onQuerySubmitted(final String query);
    }

}
