package app.tags.suggestions;

import android.os.Handler;
import android.os.Looper;

import app.core.error.ApiException;
import app.core.main.search.data.TagRepository;
import app.core.main.search.model.Tag;
import app.tags.model.TagSuggestion;
import app.util.callback.Callback2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Looks up the tags matching query on executor and hands them to callback on the main thread.
 * One instance serves one request.
 */
public class TagSuggestionsInteractor implements Runnable {
	public final TagRepository repository;
	public final Executor executor;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public String query;
	public Callback2<List<TagSuggestion>, ApiException> callback;

	public TagSuggestionsInteractor(TagRepository repository, Executor executor) {
		this.repository = repository;
		this.executor = executor;
	}

	@Override
	public void run() {
		final Callback2<List<TagSuggestion>, ApiException> target = callback;
		try {
			final List<Tag> tags = repository.searchTags(query);
			final List<TagSuggestion> suggestions = new ArrayList<>();
			if (tags != null) {
				for (Tag tag : tags) {
					suggestions.add(new TagSuggestion(tag.name));
				}
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (target != null) target.onSuccess(suggestions);
				}
			});
		} catch (final ApiException e) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (target != null) target.onError(e);
				}
			});
		}
	}
}
