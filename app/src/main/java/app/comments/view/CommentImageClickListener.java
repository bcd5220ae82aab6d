/*
 * Handles a tap on a comment's thumbnail by opening a gallery of the items behind the listed
 * comments, starting at the tapped one. It gathers item ids in list order, centred on the tapped
 * position and without duplicates. It then passes the ids, the tapped item id and a title string
 * as intent extras. Nothing happens when the adapter has no click listener.
 */
package app.comments.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.comments.model.Comment;
import app.comments.presenter.CommentsPresenter;
import app.comments.presenter.CommentsView;
import app.dialog.EmptyMarker;
import app.navigation.ActivityNavigator;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.CustomItemsGalleryActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class CommentImageClickListener implements View.OnClickListener
{
    public final CommentsAdapter adapter;
    public final Comment comment;
    /**
     * Adapter position captured at bind time and used as the centre of the id walk.
     */
    public final int position;

    public CommentImageClickListener(CommentsAdapter adapter, Comment comment, int position)
    {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        CommentsAdapter adapter = this.adapter;
        CommentsAdapter.CommentClickListener listener = adapter.listener;
        if (listener != null)
        {
            Comment comment = this.comment;
            List<Comment> comments = adapter.comments;
            int position = this.position;

            // Assumes the adapter's listener is the fragment's FragmentClickHandler; the presenter
            // only serves to reach the fragment.
            CommentsPresenter presenter = ((CommentsFragment.FragmentClickHandler) listener).fragment.presenter;
            Objects.requireNonNull(presenter);
            long commentItemId = comment.itemId;
            HashSet<Long> alreadyAdded = new HashSet<Long>();
            ArrayList<Long> itemIds = new ArrayList<Long>();
            // A non-positive item id for the tapped comment is left out of the list, though it is
            // still passed below as the start id.
            if (commentItemId > 0)
            {
                alreadyAdded.add(commentItemId);
                itemIds.add(commentItemId);
            }
            // Walk outwards from the tapped row: earlier items go to the front, later ones to the back
            boolean allOutside = false;
            int distance = 1;
            while (!allOutside)
            {
                int lowerPosition = position - distance;
                int upperPosition = position + distance;
                // Example: with 4 comments and position 1, distance 1 adds index 0 at the front
                // and index 2 at the back. Distance 2 adds index 3 at the back. Distance 3 finds
                // both sides out of range and stops, giving the item ids of rows 0, 1, 2 and 3 in
                // order.
                boolean lowerPositionAvailable = lowerPosition >= 0 && lowerPosition < comments.size();
                boolean upperPositionAvailable = upperPosition > 0 && upperPosition < comments.size();
                if (lowerPositionAvailable)
                {
                    long itemId = comments.get(lowerPosition).itemId;
                    // Ids already seen are skipped, so several comments on one item give one
                    // gallery entry, placed where the comment nearest the tapped row put it.
                    if (!alreadyAdded.contains(itemId))
                    {
                        alreadyAdded.add(itemId);
                        itemIds.add(0, itemId);
                    }
                }
                if (upperPositionAvailable)
                {
                    long itemId = comments.get(upperPosition).itemId;
                    if (!alreadyAdded.contains(itemId))
                    {
                        alreadyAdded.add(itemId);
                        itemIds.add(itemId);
                    }
                }
                allOutside = !lowerPositionAvailable && !upperPositionAvailable;
                distance++;
            }
            // Copied into a primitive array because the extra is passed as long[].
            long[] itemIdsArray = new long[itemIds.size()];
            for (int c = 0; c < itemIds.size(); c++)
            {
                itemIdsArray[c] = itemIds.get(c);
            }
            long ids[] = itemIdsArray;

            CommentsView view = presenter.view;
            long id = comment.itemId;
            Activity activity = ((CommentsFragment) view).getActivity();
            EmptyMarker navigator = r.b_4;
            String title = activity.getString(R.string.latest_comments);
            Objects.requireNonNull((ActivityNavigator) navigator);
            // Value unused; the read initializes CustomItemsGalleryActivity
            int galleryState = CustomItemsGalleryActivity.DEFAULT_POSITION;
            Intent intent = new Intent(activity, CustomItemsGalleryActivity.class);
            intent.putExtra("ciga_9nQz2F1Zz2mNLJqjS2Uh", ids);
            intent.putExtra("ciga_TAnEvKClBufeKAVQbnzL", id);
            intent.putExtra("ciga_EYfAiDzsn3Yio88NFCEj", title);
            activity.startActivity(intent);
        }
    }
}
