/*
 * Emoticon keyboard for a comment field. Picking an entry inserts ":key:" at the selection, and a
 * text watcher removes a whole trailing tag when the user deletes its last character or a space
 * after it. Setup inflates a two-page popup and shows page 1 while EmoticonLoadTask builds two
 * lists in the background. Page 1 gets the non-deprecated entries in priority order; page 0 gets
 * the entries that have a usage record, in usage order. The task then fills the adapter. Keys
 * inserted while the view is attached are collected in recentlyUsed and passed to the renderer's
 * recordUsage on a background executor when the view is detached.
 */
package com.pelrano.memedroid.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.common.task.BackgroundTask;
import app.comments.ui.CommentListAdapter;
import app.emoticon.listeners.AllTabClickListener;
import app.emoticon.listeners.EmoticonSelectedListener;
import app.emoticon.listeners.DeleteClickListener;
import app.emoticon.listeners.EmoticonPageChangeListener;
import app.emoticon.listeners.RecentTabClickListener;
import app.emoticon.store.EmoticonEntry;
import app.emoticon.store.KeyComparator;
import app.emoticon.store.MemeticonRenderer;
import app.emoticon.store.PriorityComparator;
import app.emoticon.store.UsageComparator;
import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EmoticonKeyboard extends AbstractEmoticonKeyboard implements CommentListAdapter.OnCommentSelectedListener {

    /**
     * Used both as the page index of the usage-ordered list and as the index of the fallback entry
     * taken from the full list.
     */
    public static final int DEFAULT_VALUE = 0;

    @Inject public MemeticonRenderer emoticonStore;
    /**
     * Keys inserted since the last detach. As a set, it records a key picked several times only
     * once per flush.
     */
    public Collection<String> recentlyUsed = new HashSet<>();

    @SuppressWarnings("unused")
    public EmoticonKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setUpViews();
    }

    @SuppressWarnings("unused")
    public EmoticonKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setUpViews();
    }

    @Override public int getShowEmoticonKeyboardIconResource() {
        return R.drawable.icon_memeticons_green;
    }

    @Override public int getShowSystemKeyboardIconResource() {
        return R.drawable.icon_keyboard_green;
    }

    @SuppressLint("InflateParams")
    private void setUpViews() {
        ((App) this.getContext().getApplicationContext()).appComponent.injectEmoticonKeyboard(this);
        this.getEditText().addTextChangedListener(new TextWatcher() {
            // Per-edit state carried from beforeTextChanged to afterTextChanged: the single
            // deleted character (0 means ignore) and the start of a tag to remove (-1 means none).
            // previousLength holds the ImageSpan count seen after the previous edit.
            public char lastChar;
            public int pendingSpanStart;
            public int previousLength;
            // Guards against re-entry. The replace calls below fire this watcher again, and the
            // flag makes that nested afterTextChanged return at once without resetting state.
            public boolean replacingText;

            {
                lastChar = 0;
                pendingSpanStart = -1;
            }

            // Returns the first ImageSpan, in getSpans order, whose end equals the text length, or
            // null if there is none.
            public final ImageSpan findTrailingImageSpan(Spannable editable) {
                for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
                    if (editable.getSpanEnd(span) == editable.length()) {
                        return span;
                    }
                }
                return null;
            }

            @Override public void afterTextChanged(Editable editable) {
                if (this.replacingText) {
                    return;
                }
                int spanCount = editable.getSpans(0, editable.length(), ImageSpan.class).length;
                // Example: "hi :lol: " has an ImageSpan over positions 3 to 8. Deleting the final
                // space leaves that span ending at the text end, so everything from position 3 is
                // removed, leaving "hi ".
                if (this.lastChar == ' ') {
                    ImageSpan span = this.findTrailingImageSpan(editable);
                    if (span != null) {
                        this.pendingSpanStart = editable.getSpanStart(span);
                    }
                }
                if (this.pendingSpanStart >= 0) {
                    this.replacingText = true;
                    editable.replace(this.pendingSpanStart, editable.length(), "");
                    this.replacingText = false;
                } else if (this.lastChar == ':' && spanCount == this.previousLength - 1) {
                    int pos = editable.toString().lastIndexOf(':');
                    if (pos >= 0) {
                        this.replacingText = true;
                        editable.replace(pos, editable.length(), "");
                        this.replacingText = false;
                    }
                }
                // These resets run after every non-nested edit, so state from one deletion never
                // carries into the next. The edited text is then passed to the renderer's
                // applySpans.
                this.previousLength = spanCount;
                this.pendingSpanStart = -1;
                this.lastChar = 0;
                EmoticonKeyboard.this.emoticonStore.applySpans(editable, null);
            }

            @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Tracks only a single-character deletion (one removed, none added); typing,
                // pasting and multi-character deletes leave lastChar at 0.
                if (count == 1 && after == 0) {
                    this.lastChar = sequence.charAt(start);
                    // A space only counts when it is the last character, right after a trailing tag.
                    if (this.lastChar == ' ' && start != sequence.length() - 1) {
                        this.lastChar = 0;
                    }
                    if (this.lastChar == ':' && sequence instanceof Spannable) {
                        ImageSpan span = this.findTrailingImageSpan((Spannable) sequence);
                        // The deleted colon must lie inside the range of the span that ends the
                        // text. Only then is the whole tag, from the span start, scheduled for
                        // removal; any other colon deletion is ignored.
                        if (span != null && start >= ((Spannable) sequence).getSpanStart(span)) {
                            this.pendingSpanStart = ((Spannable) sequence).getSpanStart(span);
                        } else {
                            this.lastChar = 0;
                        }
                    }
                }
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                EmoticonKeyboard.this.updateSubmitEnabled();
            }
        });
        // Inflated with a null parent because setPopupContentView makes this view the popup's
        // content rather than a child of this layout.
        View popupView = LayoutInflater.from(this.getContext()).inflate(R.layout.keyboard_emoticons_popup, null);
        EmoticonViewHolder views = new EmoticonViewHolder(popupView);
        views.deleteButton.setOnClickListener(new DeleteClickListener(this));
        views.pager.setOnPageChangeListener(new EmoticonPageChangeListener(this, views));
        views.pagerAdapter = new EmoticonPagerAdapter(this);
        views.pager.setAdapter(views.pagerAdapter);
        // Until EmoticonLoadTask finishes, the tabs stay hidden and page 1 shows an empty grid,
        // because the adapter's lists are still null.
        views.tabsContainer.setVisibility(View.GONE);
        views.pager.setCurrentItem(1, false);
        views.recentButton.setOnClickListener(new RecentTabClickListener(views));
        views.allEmoticonsButton.setOnClickListener(new AllTabClickListener(views));
        TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
        // The task holds the view holder only weakly, so a closed popup is not kept alive by the
        // load.
        new EmoticonLoadTask(this.getContext(), this.emoticonStore, views).executeOnExecutor(((ExecutorProvider) taskExecutor).primaryExecutor, new Void[0]);
        this.setPopupContentView(popupView);
    }

    /**
     * Puts :key: in place of the selection unless the text already holds 10 tags. In
     * that case a toast is shown and nothing is recorded.
     */
    @Override public void onCommentSelected(EmoticonEntry entry) {
        String key = entry.key;
        EditText editText = this.getEditText();
        MemeticonRenderer store = this.emoticonStore;
        String text = editText.getText().toString();
        boolean inserted = false;
        boolean canAdd;
        int index = 0;
        int tagCount = 0;
        // Counts the emoticon tags already in the text; more than 10 blocks adding another one
        scan:
        while (true) {
            if (index >= text.length()) {
                canAdd = true;
                break;
            }
            // At each colon, the entries are tried in KeyComparator order, and the first key
            // followed by a closing colon counts as one tag. Example: in ":lol:x" with key "lol",
            // index goes from 0 to 4 and then 5 after the increment, so the closing colon is not
            // read as a new opener.
            if (text.charAt(index) == ':') {
                store.loadEntries();
                store.loadEntries();
                List<EmoticonEntry> entries = new ArrayList<>(store.entries);
                Collections.sort(entries, KeyComparator.INSTANCE);
                for (EmoticonEntry candidate : entries) {
                    String candidateKey = candidate.key;
                    int length = candidateKey.length();
                    // Skips keys that cannot fit with both colons in the rest of the text, which
                    // also keeps subSequence and charAt in bounds.
                    if (index + length + 2 > text.length()) {
                        continue;
                    }
                    int start = index + 1;
                    if (text.subSequence(start, start + length).toString().equals(candidateKey) && text.charAt(start + length) == ':') {
                        index += length + 1;
                        // With 10 tags present no more can be added: at most 10 per text.
                        if (++tagCount >= 10) {
                            canAdd = false;
                            break scan;
                        }
                        break;
                    }
                }
            }
            index++;
        }
        if (canAdd) {
            // Deletes the selection first and then inserts at the selection end, which after the
            // delete is the collapsed cursor. Example: "abc" with "b" selected and key "lol" gives
            // "a:lol:c".
            editText.getEditableText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "").insert(editText.getSelectionEnd(), ":" + key + ":");
            inserted = true;
        } else {
            Toast.makeText(this.getContext(), R.string.comment_memeticons_cant_add_more, Toast.LENGTH_SHORT).show();
        }
        if (inserted) {
            this.recentlyUsed.add(key);
        }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.recentlyUsed.isEmpty()) {
            // The set is copied and cleared before the background runnable gets the copy. Later
            // picks then go into the emptied set, and the runnable reads a set that no longer
            // changes.
            final Collection<String> usedKeys = new HashSet<>(this.recentlyUsed);
            this.recentlyUsed.clear();
            TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
            ((ExecutorProvider) taskExecutor).primaryExecutor.execute(new Runnable() {
                                                          @Override public void run() {
                                                              MemeticonRenderer store = emoticonStore;
                                                              getContext().getApplicationContext();
                                                              store.recordUsage(usedKeys);
                                                          }
                                                      }
            );
        }
    }

    public static final class EmoticonLoadTask extends BackgroundTask<Void, Void, Pair<List<EmoticonEntry>, List<EmoticonEntry>>> {

        public final MemeticonRenderer emoticonStore;
        public final WeakReference<EmoticonViewHolder> holderRef;

        public EmoticonLoadTask(Context context, MemeticonRenderer emoticonStore, EmoticonViewHolder holder) {
            this.emoticonStore = emoticonStore;
            this.holderRef = new WeakReference<>(holder);
        }

        @Override public void onCancelled() {
        }

        /**
         * Runs off the view. The first list keeps every non-deprecated entry sorted by
         * PriorityComparator, and the second is built separately from the renderer's entries and
         * its stored usage map.
         */
        @Override public Pair<List<EmoticonEntry>, List<EmoticonEntry>> doInBackground(Void... params) {
            MemeticonRenderer store = this.emoticonStore;
            store.loadEntries();
            store.loadEntries();
            List<EmoticonEntry> entries = new ArrayList<>(store.entries);
            Collections.sort(entries, PriorityComparator.INSTANCE);
            for (Iterator<EmoticonEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
                EmoticonEntry entry = iterator.next();
                if (entry.deprecated) {
                    iterator.remove();
                }
            }
            List<EmoticonEntry> recentEntries = entries;
            MemeticonRenderer usageStore = this.emoticonStore;
            usageStore.loadEntries();
            usageStore.loadEntries();
            List<EmoticonEntry> results = new ArrayList<>(usageStore.entries);
            Map<String, Integer> recentMap = usageStore.usageStore.loadUsage();
            for (Iterator<EmoticonEntry> iterator = results.iterator(); iterator.hasNext(); ) {
                String entryKey = iterator.next().key;
                // Drops entries whose key has no usage record. Example: usage {lol=3, wow=1} keeps
                // just those two entries, ordered by UsageComparator over those counts.
                if (!recentMap.containsKey(entryKey)) {
                    iterator.remove();
                }
            }
            Collections.sort(results, new UsageComparator(recentMap));
            Pair<List<EmoticonEntry>, List<EmoticonEntry>> partition = new Pair<>(recentEntries, results);
            // With no usage recorded, the first priority-ordered entry is put in the usage list so
            // page 0 is not empty. This needs at least one non-deprecated entry for get(0) to
            // succeed.
            if (partition.second.isEmpty()) {
                partition.second.add(partition.first.get(DEFAULT_VALUE));
            }
            return partition;
        }

        @Override public void onPostExecute(Pair<List<EmoticonEntry>, List<EmoticonEntry>> pagerLists) {
            EmoticonViewHolder views = this.holderRef.get();
            if (views != null) {
                // Switches to page 0 only when it holds more than one entry, so a lone fallback or
                // a single used entry leaves the view on the full list.
                boolean hasMultipleLists = pagerLists.second.size() > 1;
                if (hasMultipleLists) {
                    views.pager.setCurrentItem(0, false);
                }
                views.tabsContainer.setVisibility(View.VISIBLE);
                EmoticonPagerAdapter adapter = views.pagerAdapter;
                // The usage list goes to page 0 and the full list to page 1. notifyDataSetChanged
                // rebuilds both pages because getItemPosition returns POSITION_NONE.
                adapter.recentItems = pagerLists.second;
                adapter.allItems = pagerLists.first;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static final class EmoticonViewHolder extends ViewInitializer {

        public View deleteButton;
        public View recentButton;
        public View allEmoticonsButton;
        public ViewPager pager;
        public View tabsContainer;
        public EmoticonPagerAdapter pagerAdapter;

        public EmoticonViewHolder(View itemView) {
            super(itemView);
        }

        @Override public void initView(View container) {
            this.deleteButton = container.findViewById(R.id.keyboard_emoticon_button_delete);
            this.recentButton = container.findViewById(R.id.keyboard_emoticon_button_recent);
            this.allEmoticonsButton = container.findViewById(R.id.keyboard_emoticon_button_all_emoticons);
            this.pager = (ViewPager) container.findViewById(R.id.keyboard_emoticon_pager);
            this.tabsContainer = container.findViewById(R.id.keyboard_emoticon_container_tabs);
        }
    }

    /**
     * Fixed two-page adapter. Each page's grid is created fresh from recentItems or allItems
     * whenever the pager instantiates it, and a null list shows the grid's empty view.
     */
    public final class EmoticonPagerAdapter extends PagerAdapter {

        public final CommentListAdapter.OnCommentSelectedListener listener;
        public List<EmoticonEntry> recentItems;
        public List<EmoticonEntry> allItems;
        public CommentListAdapter currentAdapter;

        public EmoticonPagerAdapter(CommentListAdapter.OnCommentSelectedListener listener) {
            this.listener = listener;
        }

        @Override public int getCount() {
            return 2;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = app.util.ListUtils.inflate(container, R.layout.page_keyboard_emoticon, container, false);
            GridView grid = (GridView) view.findViewById(R.id.keyboard_emoticon_grid_memeticons);
            grid.setEmptyView(view.findViewById(android.R.id.empty));
            List<EmoticonEntry> adapterItems = position == DEFAULT_VALUE ? this.recentItems : this.allItems;
            if (adapterItems == null) {
                adapterItems = Collections.emptyList();
            }
            CommentListAdapter adapter = new CommentListAdapter(adapterItems, EmoticonKeyboard.this.emoticonStore, new EmoticonSelectedListener(this));
            grid.setAdapter(adapter);
            // currentAdapter tracks only page 0's grid adapter and is cleared in destroyItem when
            // that page goes away.
            if (position == DEFAULT_VALUE) {
                currentAdapter = adapter;
            }
            container.addView(view, 0);
            return view;
        }

        public boolean isViewFromObject(View view, Object out) {
            return view == out;
        }

        /**
         * Returning null keeps no pager state across recreation.
         */
        public Parcelable saveState() {
            return null;
        }

        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
            if (position == DEFAULT_VALUE) {
                currentAdapter = null;
            }
        }

        /**
         * POSITION_NONE makes the pager destroy and re-instantiate every page on
         * notifyDataSetChanged, so newly loaded lists replace the old grids.
         */
        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
