/*
 * Screen that lists the user's latest comments. onCreate injects dependencies and registers the
 * fragment as the presenter's view, and onCreateView builds the view holder. onViewCreated wires
 * the list, adapter, empty view and retry button, and onStart loads the comments each time the
 * fragment starts. The holder is null until onCreateView, so setLoading and the presenter
 * callbacks check it before touching views.
 */
package app.comments.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.comments.presenter.CommentsPresenter;
import app.comments.presenter.CommentsView;
import app.ui.ViewInitializer;
import app.ui.fragments.DividerDecoration;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.Objects;

public class CommentsFragment extends BaseFragment implements CommentsView
{
    public CommentsPresenter presenter;
    public CommentsAdapter adapter;
    public CommentsAdapter.CommentClickListener clickListener = new FragmentClickHandler(this);
    public FragmentViews holder;

    /**
     * Does nothing while there is no holder; true shows the loading indicator and false hides the
     * feedback content.
     */
    public void setLoading(boolean loading)
    {
        FragmentViews views;
        views = this.holder;
        if (views == null)
        {
            return;
        }
        if (loading)
        {
            views.feedbackView.showLoading();
            return;
        }
        views.feedbackView.hideContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getComponent().injectCommentsFragment(this);
        // Must follow injection, since presenter is null before it; the presenter casts this view
        // back to CommentsFragment in its callbacks.
        presenter.view = (CommentsView)this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_basiclist_recycler, container, false);
        this.holder = new FragmentViews(root);
        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the list.
        presenter.loadComments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        holder.layoutManager = new LinearLayoutManager(view.getContext());
        FragmentViews views = this.holder;
        views.listView.setLayoutManager(views.layoutManager);
        this.holder.listView.setAdapter(adapter);
        this.holder.listView.addItemDecoration(new DividerDecoration(getResources()));
        // The feedback view's action button retries the load.
        this.holder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommentsFragment.this.presenter.loadComments();
            }
        });

        FragmentViews views1 = this.holder;
        views1.listView.setEmptyView(views1.feedbackView);
        CommentsAdapter commentsAdapter = this.adapter;
        // Setting the listener turns on both row click handlers in the adapter, which do nothing
        // while it is null.
        commentsAdapter.listener = this.clickListener;
        Objects.requireNonNull(presenter);
    }

    public static final class FragmentViews extends ViewInitializer
    {
        public EmptyRecyclerView listView;
        public BackgroundFeedbackView feedbackView;
        public RecyclerView.LayoutManager layoutManager;

        public FragmentViews(View rootView)
        {
            super(rootView);
        }

        @Override
        public void initView(View rootView)
        {
            // These ids must exist in fragment_basiclist_recycler, or findViewById leaves these
            // fields null.
            this.listView = rootView.findViewById(android.R.id.list);
            this.feedbackView = rootView.findViewById(R.id.basic_list_background_feedback);
        }
    }

    /**
     * Holds only a fragment reference; the adapter's click listeners cast to this type to reach
     * the presenter and the host activity.
     */
    class FragmentClickHandler implements CommentsAdapter.CommentClickListener
    {
        final CommentsFragment fragment;

        FragmentClickHandler(CommentsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

}
