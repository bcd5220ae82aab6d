/*
 * Hosts the comments screen for one item. It reads an item id and a parent id from its arguments
 * and inflates a layout with an input container and a content container. On first creation it
 * fills the input container with a CommentComposerFragment and the content container with a
 * CommentFragment. While the fragment is started, the activity window uses soft input mode 16, and
 * onStop restores the earlier mode through the ActivityHolder made in onAttach, so onAttach must
 * run before onStart.
 */
package app.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.activity.ActivityHolder;
import app.base.BaseFragment;
import app.comments.ui.CommentComposerFragment;
import app.comments.ui.CommentFragment;

import com.zalvarex.memedroidpro.R;

public class CommentsFragment
        extends BaseFragment {
    /**
     * Created in onAttach; onStart stores the window's earlier soft input mode in it, and onStop
     * reads that mode back.
     */
    public ActivityHolder softInputController;
    public long itemId;
    /**
     * Stays 0 unless onCreate reads a value; a missing argument key also yields 0, because
     * Bundle.getLong defaults to 0.
     */
    public long parentId = 0L;

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }


    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.softInputController = new ActivityHolder(paramActivity, 16);
    }


    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // getArguments() must be non-null here or this throws a NullPointerException; a missing
        // key gives 0.
        this.itemId = getArguments().getLong("cBWOwuBaXJy4tIJHSVew");
        this.parentId = getArguments().getLong("4oFpp13ZtJucRCBj6tQW");
    }


    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_comments, paramViewGroup, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.comments);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Remember the current soft input mode, then switch to adjustResize (16)
        ActivityHolder localActivityHolder = this.softInputController;
        localActivityHolder.previousSoftInputMode = localActivityHolder.activity.getWindow().getAttributes().softInputMode;
        localActivityHolder.activity.getWindow().setSoftInputMode(16);
    }


    @Override
    public void onStop() {
        // Restores the mode saved in onStart, so each start/stop pair leaves the window as it was
        // before.
        super.onStop();
        ActivityHolder localActivityHolder = this.softInputController;
        localActivityHolder.activity.getWindow().setSoftInputMode(localActivityHolder.previousSoftInputMode);
    }


    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        ViewGroup localViewGroup = (ViewGroup) paramView.findViewById(R.id.fragment_comments_container_input);
        // Runs only on first creation; after a recreation the child fragment manager restores both
        // children itself, and adding them again would stack duplicates.
        if (paramBundle == null) {
            long l1 = this.itemId;
            Fragment localComposerFragment = new CommentComposerFragment();
            Bundle localComposerBundle = new Bundle();
            localComposerBundle.putLong("hcAppNcGr3UmdMniYUlI", l1);
            localComposerFragment.setArguments(localComposerBundle);
            // The composer receives only the item id, under its own argument key.
            getChildFragmentManager().beginTransaction().replace(localViewGroup.getId(), localComposerFragment, "LREH7Hn7jh-.JngAsvsTloh").commit();
            long l2 = this.itemId;
            long l3 = this.parentId;
            Fragment localCommentFragment = new CommentFragment();
            Bundle localCommentBundle = new Bundle();
            localCommentBundle.putLong("OkIKgXBDghHrKktXd", l2);
            localCommentBundle.putLong("OkIk6H_jGvTRgvygfA2Xd", l3);
            localCommentFragment.setArguments(localCommentBundle);
            // CommentFragment receives both the item id and the parent id, so a non-zero parent id
            // can scope it below one comment.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_comments_container_content, localCommentFragment, "OkikUjyNy2Fs_g235s").commit();
        }
    }
}
