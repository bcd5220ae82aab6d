/*
 * Set on the background view's action button; a click makes the presenter reload, which shows the
 * loading state again.
 */
package app.ranking.ui;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final BaseRankingFragment fragment;

    public RetryClickListener(BaseRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.presenter.retry();
    }

}
