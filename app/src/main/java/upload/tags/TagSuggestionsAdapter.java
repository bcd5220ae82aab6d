/*
 * Holds tag suggestions for the dropdown. The main-thread handler acts only on a message whose
 * arg1 equals pendingRequest, and takes the message's obj as the query. requestSuggestions then
 * runs a fresh interactor on its executor with a SuggestionsCallback carrying the new
 * requestCounter value. Each row shows a suggestion with a leading "#"; for example, funny becomes
 * #funny.
 */
package upload.tags;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import javax.inject.Provider;
import app.tags.suggestions.TagSuggestionsInteractor;
import app.util.ListUtils;
import com.zalvarex.memedroidpro.R;

public class TagSuggestionsAdapter extends ArrayAdapter<String> {
	public String query;
	public Runnable onChanged;
	public int requestCounter;
	public final Provider<TagSuggestionsInteractor> suggestionProvider;

	public TagSuggestionsAdapter(@NonNull Context context, Provider<TagSuggestionsInteractor> suggestionProvider) {
		super(context, R.layout.upload_tag_suggestions_dropdown);
		this.suggestionProvider = suggestionProvider;
	}

	public int pendingRequest;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != pendingRequest) {
				return;
			}

			query = (String) msg.obj;

			requestSuggestions();
		}
	};

	private void requestSuggestions() {
		final TagSuggestionsInteractor suggestionsController = suggestionProvider.get();

		suggestionsController.query = query;
		// This is a pre-increment: with requestCounter at 3 the callback holds 4, and its results
		// apply only while the counter is still 4.
		suggestionsController.callback = new SuggestionsCallback(this, ++requestCounter);

		suggestionsController.executor.execute(suggestionsController);
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ListUtils.inflate(parent, R.layout.upload_tag_suggestions_dropdown, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(ListUtils.newBuilder("#").append(getItem(position)).toString());
		return view;
	}
}
