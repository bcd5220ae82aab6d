/*
 * Handles a tap on a comment row by opening the comment screen of that comment's item, passing
 * both the item id and the comment id to ActivityNavigator.openComments. Nothing happens when the
 * adapter has no click listener set.
 */
package app.comments.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.comments.model.Comment;
import app.comments.presenter.CommentsPresenter;
import app.comments.presenter.CommentsView;
import app.dialog.EmptyMarker;
import app.navigation.ActivityNavigator;

import b.b.a.m.k.d.r;

public class CommentItemClickListener implements View.OnClickListener
{
    public final CommentsAdapter adapter;
    public final Comment comment;

    public CommentItemClickListener(CommentsAdapter adapter, Comment comment)
    {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v)
    {
        CommentsAdapter.CommentClickListener listener = this.adapter.listener;
        if (listener != null)
        {
            Comment comment = this.comment;

            // The presenter is reached through the fragment behind the FragmentClickHandler, and
            // its view is cast back to CommentsFragment to get the host activity.
            CommentsPresenter presenter = ((CommentsFragment.FragmentClickHandler)listener).fragment.presenter;
            CommentsView view = presenter.view;
            long itemId = comment.itemId;
            long commentId = comment.id;
            Fragment fragment = (CommentsFragment) view;
            EmptyMarker navigator = r.b_4;
            FragmentActivity activity = fragment.getActivity();
            ((ActivityNavigator) navigator).openComments(activity, itemId, commentId);
        }
    }
}
