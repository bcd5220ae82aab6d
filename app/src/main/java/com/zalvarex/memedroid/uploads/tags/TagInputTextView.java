/*
 * Text field for entering tags with autocomplete. Typed text becomes a tag through a
 * TagInputController obtained from the listener on Enter, on the Next action, on a comma, on
 * losing focus or when a suggestion is picked. Typing also schedules suggestion lookups on the
 * adapter's handler, 400 ms after the last change. Pressing Delete on an empty field first selects
 * the last tag and then removes it. Both constructors install the same listeners. listener and
 * lengthThreshold are public fields that the caller sets, and no tag is stored while listener is
 * null.
 */
package com.zalvarex.memedroid.uploads.tags;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.zalvarex.memedroidpro.R;

import upload.tags.TagInputController;
import upload.tags.TagSuggestionsAdapter;
import app.util.ListUtils;

public class TagInputTextView extends AppCompatAutoCompleteTextView {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Source of the TagInputController. Without it, addTag still clears the text, but no tag is
     * stored and no lookup is scheduled.
     */
    public TagSelectionListener listener;
    /**
     * Set by setAdapter only when the adapter is a TagSuggestionsAdapter. Otherwise it stays null
     * and beforeTextChanged does nothing.
     */
    public TagSuggestionsAdapter suggestionAdapter;

    /**
     * Text of this length or longer skips comma splitting and suggestion lookups, and a length
     * error is shown when the threshold is below 50.
     */
    public int lengthThreshold;

    public TagInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListeners();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Commits the whole current text, untrimmed, as one tag. addTag enforces the minimum length.
     */
    public static void commitText(TagInputTextView view) {
        view.addTag(view.getText().toString());
    }

    public final void initListeners() {
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    commitText(TagInputTextView.this);
                    return true;
                }
                return false;
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events act, so each press handles Enter or Delete once rather than
                // again on key-up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        commitText(TagInputTextView.this);
                        return true;

                    case KeyEvent.KEYCODE_DEL:
                        // Delete on a non-empty field, or when there is no listener, is left to
                        // normal text editing.
                        if (TextUtils.isEmpty(getText().toString()) && listener != null) {
                            TagInputController controller =
                                    ((TagInputTextView.TagSelectionListener) listener).getController();
                            if (!controller.tags.isEmpty()) {
                                // First delete on an empty input selects the last tag, the second one removes it
                                View lastTagView = ((TagInputController.TagChip)
                                        ListUtils.getFromEnd(controller.tags, 1)).view;
                                if (lastTagView.isSelected()) {
                                    controller.removeTag(controller.tags.size() - 1);
                                } else {
                                    controller.deselectAll();
                                    lastTagView.setSelected(true);
                                }
                            }
                            // The key is consumed even when there are no tags, so Delete on an
                            // empty field is never passed on.
                            return true;
                        }
                        return false;

                    default:
                        return false;
                }
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // This runs with the text as it was before the change. The adapter is cleared, its
                // remembered query is reset and its filter runs again on that text.
                if (suggestionAdapter != null && suggestionAdapter.getCount() > DEFAULT_VALUE) {
                    suggestionAdapter.query = null;
                    suggestionAdapter.clear();
                    obtainFilter(TagInputTextView.this).filter(s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(textLengthReachedThreshold(s)) {
                    return;
                }
                String text = s.toString();
                if (text.contains(",")) {
                    String sanitizedText = TagInputTextView.this.getText().toString().trim();
                    if (!sanitizedText.isEmpty()) {
                        // Example: "cats, dogs" splits into "cats" and " dogs", and both are added
                        // because the pieces are not trimmed. A piece shorter than three
                        // characters, such as "ab", is skipped by addTag.
                        String[] splits = sanitizedText.split(",");
                        for (String string : splits) {
                            addTag(string);
                        }
                    }
                } else if (listener != null) {
                    TagInputController controller =
                            ((TagInputTextView.TagSelectionListener) listener).getController();
                    // Typing without a comma clears any chip selection made by an earlier Delete
                    // press.
                    controller.deselectAll();
                    TagSuggestionsAdapter adapter = controller.suggestionsAdapter;
                    String query = text.trim();
                    // A lookup needs at least two characters and is skipped when the query equals
                    // the adapter's current query, ignoring case. Example: typing "Ca" while the
                    // query is "ca" schedules nothing.
                    if (query.length() >= 2 && !query.equalsIgnoreCase(adapter.query)) {
                        // Schedule a delayed suggestion lookup, replacing any pending one
                        adapter.pendingRequest++;
                        adapter.handler.removeMessages(1);
                        Message message = new Message();
                        message.obj = query;
                        message.what = 1;
                        // Example: typing "ca" and then "cat" within 400 ms leaves only the "cat"
                        // message, and that message carries the incremented counter in arg1.
                        message.arg1 = adapter.pendingRequest;
                        adapter.handler.sendMessageDelayed(message, 400L);
                    }
                }
            }

            // Returns true once the text is at least lengthThreshold long, which stops all further
            // handling in afterTextChanged. The error is set only when the input has none yet, so
            // repeated edits don't reset it, and only for thresholds under 50.
            private boolean textLengthReachedThreshold(Editable s) {
                int length = s.length();
                int threshold = lengthThreshold;
                if (length >= threshold) {
                    if (listener != null) {
                        TagInputController controller =
                                ((TagInputTextView.TagSelectionListener) listener).getController();
                        if (threshold < 50) {
                            if (controller.input.getError() == null) {
                                controller.input.setError(controller.getContext()
                                        .getString(R.string.upload_tags_length_limit_reached));
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions are plain strings, and a picked one goes through addTag, so the same
                // length rule applies.
                String tag = (String) parent.getItemAtPosition(position);
                addTag(tag);
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field commits non-blank text as a tag. The error on this view is
                // cleared whether focus is gained or lost.
                if(!hasFocus) {
                    if(!getText().toString().trim().isEmpty()) {
                        commitText(TagInputTextView.this);
                    }
                }
                TagInputTextView.this.setError(null);
            }
        });
    }

    public final void addTag(String tag) {
        // Tags shorter than three characters are ignored, and the text is left in place.
        if (tag.length() < 3) {
            return;
        }
        if (listener != null) {
            ((TagInputTextView.TagSelectionListener) listener).getController().addTag(tag);
        }
        // Clearing the text runs the TextWatcher again with an empty string, which adds nothing
        // and schedules no lookup.
        setText("");
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (adapter instanceof TagSuggestionsAdapter) {
            suggestionAdapter = (TagSuggestionsAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    public static Filter obtainFilter(TagInputTextView view) {
        return view.getFilter();
    }

    public TagInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initListeners();
    }

    /**
     * Implemented by the host so that this view can reach its TagInputController.
     */
    public interface TagSelectionListener {
        TagInputController getController();
    }

}
