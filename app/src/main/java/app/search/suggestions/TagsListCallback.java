/*
 * Delivers the result of one tag-list request to the search-items screen. Each instance carries
 * the request id the presenter issued, and replies for any id other than the presenter's latest
 * are dropped. A success hides the loading feedback, replaces the adapter's tags and shows a
 * no-results message when the list is empty. It then refreshes the list header. An error hides
 * loading and shows the mapped error text instead.
 */
package app.search.suggestions;

import androidx.annotation.NonNull;

import com.zalvarex.memedroid.search.presentation.SearchItemsFragment;
import com.zalvarex.memedroid.search.presentation.TagsRecyclerAdapter;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import app.core.error.ApiException;
import app.search.results.TagItem;
import app.util.callback.Callback2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TagsListCallback implements Callback2<List<TagItem>, ApiException> {

    public final TagsSearchPresenter presenter;
    /**
     * Value of presenter.requestCounter when this request began; for example, id 3 after a newer
     * search raised the counter to 4 means this reply is ignored.
     */
    public final int requestId;

    public TagsListCallback(final TagsSearchPresenter presenter, final int requestId) {
        this.presenter = presenter;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(@NonNull final List<TagItem> result) {
        // Responses of outdated requests are ignored
        if (requestId != presenter.requestCounter) {
            return;
        }

        ((SearchItemsFragment) presenter.view).showBackgroundFeedback(false);

        final TagsRecyclerAdapter adapter = ((SearchItemsFragment) presenter.view).tagsAdapter;
        Objects.requireNonNull(adapter);
        // Copying into a new ArrayList keeps later changes to the caller's list out of the
        // adapter.
        adapter.keywords = new ArrayList<>(result);
        adapter.notifyDataSetChanged();

        if (result.isEmpty()) {
            final String message = presenter.context.getString(R.string.search_tags_no_results_message);
            final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) presenter.view).viewHolder;
            // Feedback text is set only while the fragment has a bound viewHolder; the adapter
            // update above happens regardless.
            if (viewHolder != null) {
                final BackgroundFeedbackView feedbackView = viewHolder.backgroundFeedbackView;
                feedbackView.setMessage(message);
                feedbackView.setAsShowMessage(false);
            }
        }

        // Runs after the list swap so the label follows the searchMode chosen when this request
        // started.
        presenter.updateListHeader();
    }


    @Override
    public void onError(@NonNull final ApiException error) {
        // Same stale-id check as onSuccess, so an old failure cannot overwrite a newer list or
        // message.
        if (requestId != presenter.requestCounter) {
            return;
        }

        ((SearchItemsFragment) presenter.view).showBackgroundFeedback(false);

        final String message = presenter.errorMapper.describeError(error);
        final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) presenter.view).viewHolder;
        if (viewHolder != null) {
            final BackgroundFeedbackView feedbackView = viewHolder.backgroundFeedbackView;
            feedbackView.setMessage(message);
            feedbackView.setAsShowMessage(false);
        }
    }

}
