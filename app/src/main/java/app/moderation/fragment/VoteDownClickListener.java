/*
 * Turns each click into presenter.downvoteItem() on the held fragment. The presenter is read when
 * the click happens, and the clicked view is ignored.
 */
package app.moderation.fragment;

import android.view.View;

/**
 * @see ModerationFragment
 */
public final class VoteDownClickListener implements View.OnClickListener {
    public final ModerationFragment fragment;

    public VoteDownClickListener(ModerationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.presenter.downvoteItem();
    }
}
