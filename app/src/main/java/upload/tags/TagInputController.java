/*
 * Keeps the entered tags as chip views inside container, placing each one before the container's
 * last child and listing it in tags with its text. totalLength sums all tag texts against a
 * 150-character budget. After every add or remove, updateLengthFilter caps the input field to what
 * is left. TagTouchListener removes chips by index. Both container and input must be set before
 * any tag is added.
 */
package upload.tags;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.memedroid.uploads.tags.TagInputTextView;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class TagInputController {
	public ViewGroup container;
	public TagInputTextView input;
	public int paddingStart;

	public final TagSuggestionsAdapter suggestionsAdapter;
	public final List<TagChip> tags = new ArrayList<>();
	public int totalLength = 0;

	/**
	 * Gives the input view a route back to this controller.
	 */
	public TagInputTextView.TagSelectionListener inputListener = new TagInputTextView.TagSelectionListener() {
		@Override
		public TagInputController getController() {
			return TagInputController.this;
		}
	};

	public TagInputController(TagSuggestionsAdapter suggestionsAdapter) {
		this.suggestionsAdapter = suggestionsAdapter;
	}

	public void addTags(List<String> tags) {
		for (String tag : tags) {
			addTag(tag);
		}
	}

	public final void deselectAll() {
		for (TagChip chip : tags) {
			chip.view.setSelected(false);
		}
	}

	public final Context getContext() {
		return container.getContext();
	}

	/**
	 * Trims the text first, then silently drops it if it is empty or would push the total past
	 * 150; for example, with 140 used, 10 characters fit but 11 do not. An exact, case-sensitive
	 * duplicate shows an error on input instead.
	 */
	public final void addTag(String text) {
		text = text.trim();
		if (text.isEmpty()) {
			return;
		}

		if (totalLength + text.length() > 150) {
			return;
		}

		for (TagChip chip : tags) {
			if (chip.text.equals(text)) {
				input.setError(getContext().getString(R.string.upload_tags_already_exists));
				return;
			}
		}

		@SuppressWarnings("ConstantConditions")
		final View tagView = LayoutInflater.from(getContext())
			.inflate(R.layout.tag_upload, container, false);

		final TextView textView = tagView.findViewById(android.R.id.text1);
		tagView.setOnTouchListener(new TagTouchListener(this, text));
		textView.setText(text);
		// The last child of the container is kept at the end
		container.addView(tagView, container.getChildCount() - 1);
		tags.add(new TagChip(tagView, text));
		totalLength += text.length();
		updateLengthFilter();
	}

	/**
	 * which is an index into tags; an out-of-range value throws from List.remove before any view
	 * changes.
	 */
	public final void removeTag(int which) {
		final TagChip chip = tags.remove(which);
		container.removeView(chip.view);
		totalLength -= chip.text.length();
		updateLengthFilter();
	}

	public final void updateLengthFilter() {
		// At most 50 characters per tag, bounded by the 150 characters left for all tags
		final int lengthThreshold = Math.min(Math.max(150 - totalLength, 0), 50);
		input.lengthThreshold = lengthThreshold;
		//noinspection ConstantConditions
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthThreshold)});
		if (input.getError() != null) {
			input.setError(null);
		}
	}

	/**
	 * Chips are equal only by view, so two chips with the same text but different views are
	 * different.
	 */
	public final class TagChip {
		public final View view;
		public final String text;

		public TagChip(View view, String text) {
			this.view = view;
			this.text = text;
		}

		@Override
		public boolean equals(Object o) {
			return this == o || !(o == null || getClass() != o.getClass()) && view.equals(((TagChip) o).view);
		}

		@Override
		public int hashCode() {
			return view.hashCode();
		}
	}
}
