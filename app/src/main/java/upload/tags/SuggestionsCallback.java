/*
 * Applies one suggestions response to the adapter, but only while requestId still equals the
 * adapter's requestCounter. This stops a reply to an older request from overwriting newer
 * suggestions.
 */
package upload.tags;

import app.core.error.ApiException;
import app.tags.model.TagSuggestion;
import app.util.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsCallback implements Callback2<List<TagSuggestion>, ApiException> {
	public final TagSuggestionsAdapter adapter;
	public final int requestId;

	public SuggestionsCallback(TagSuggestionsAdapter adapter, int requestId) {
		this.adapter = adapter;
		this.requestId = requestId;
	}

	/**
	 * Errors are dropped, and the current suggestions stay shown.
	 */
	@Override
	public void onError(ApiException error) {

	}

	@Override
	public void onSuccess(List<TagSuggestion> result) {
		// Results of outdated requests are ignored
		if (requestId == adapter.requestCounter) {
			final List<String> tags = new ArrayList<>(result.size());

			for (TagSuggestion suggestion : result) {
				tags.add(suggestion.text);
			}

			// Clearing with notification off and then adding with it on refreshes the dropdown
			// once rather than twice.
			adapter.setNotifyOnChange(false);
			adapter.clear();
			adapter.setNotifyOnChange(true);
			adapter.addAll(tags);

			if (adapter.onChanged != null) {
				adapter.onChanged.run();
			}
		}

	}
}
