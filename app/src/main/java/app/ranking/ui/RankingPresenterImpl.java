/*
 * Drives one ranking list. loadRankings shows the loading state, sets entriesCallback on the
 * loader and runs it on the background executor. The callback, run on the callback executor, fills
 * the adapter or shows an error or empty message. The view and loader are stored as interfaces but
 * cast to BaseRankingFragment and RankingLoader, so only those types work. Every path checks the
 * fragment's view holder, which is null once the view is destroyed.
 */
package app.ranking.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.ranking.load.RankingLoadable;
import app.ranking.load.RankingLoader;
import app.ranking.load.model.RankingEntry;
import app.ranking.load.model.RankingList;
import app.navigation.ActivityNavigator;
import app.util.callback.Callback2;

import app.util.IntentRouter;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

public class RankingPresenterImpl implements RankingPresenter {

    public final RankingLoadable loader;
    public final ErrorMessageProvider profileLauncher;
    public RankingView view;

    /**
     * One callback object serves every load, retries included.
     */
    public Callback2<RankingList, ApiException> entriesCallback = new Callback2<RankingList, ApiException>() {
        @Override
        public void onError(ApiException exception) {
            // profileLauncher turns the exception into the text shown on the background view.
            String messageText = RankingPresenterImpl.this.profileLauncher.describeError(exception);
            BaseRankingFragment.RankingListViews viewHolder =
                    ((BaseRankingFragment) RankingPresenterImpl.this.view).viewHolder;
            if (viewHolder != null) {
                BackgroundFeedbackView backgroundView = viewHolder.backgroundView;
                backgroundView.setMessage(messageText);
                backgroundView.setAsShowMessage(true);
            }
        }

        @Override
        public void onSuccess(RankingList ranking) {
            // The first entry flagged currentUser sets selectedPosition; for example, flags at
            // indexes 3 and 7 give 3. With no flag it stays -1 and no row is pinned.
            if (!ranking.isEmpty()) {
                BaseRankingFragment fragment = (BaseRankingFragment) RankingPresenterImpl.this.view;
                RankingAdapter adapter = fragment.adapter;
                adapter.items.clear();
                adapter.items.addAll(ranking);
                adapter.selectedPosition = -1;
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).currentUser) {
                        adapter.selectedPosition = i;
                        break;
                    }
                }
                // The adapter is updated even with no view, so a later view shows these entries;
                // the background and pinned rows need the view and are skipped.
                adapter.notifyDataSetChanged();
                BaseRankingFragment.RankingListViews viewHolder = fragment.viewHolder;
                if (viewHolder == null) {
                    return;
                }
                viewHolder.backgroundView.hideContent();
                fragment.refreshHeaderFooter();
            } else {
                BaseRankingFragment.RankingListViews viewHolder =
                        ((BaseRankingFragment) RankingPresenterImpl.this.view).viewHolder;
                if (viewHolder != null) {
                    // An empty list shows the this_list_is_empty message and leaves the adapter's
                    // items as they were.
                    viewHolder.backgroundView.showErrorCode(R.string.this_list_is_empty, false);
                }
            }
        }
    };

    public RankingPresenterImpl(RankingLoadable loader, ErrorMessageProvider profileLauncher) {
        this.loader = loader;
        this.profileLauncher = profileLauncher;
    }

    @Override
    public void attachView(RankingView view) {
        this.view = view;
    }

    @Override
    public void initialize() {
        loadRankings();
    }

    @Override
    public void retry() {
        loadRankings();
    }

    public final void loadRankings() {
        BaseRankingFragment.RankingListViews viewHolder = ((BaseRankingFragment) this.view).viewHolder;
        if (viewHolder != null) {
            viewHolder.backgroundView.showLoading();
        }
        // The loader runs itself on its background executor and reports back through entriesCallback.
        RankingLoader rankingLoader = (RankingLoader) this.loader;
        // Assigned on every load because the loader's result runnables read the callback only when
        // they run.
        rankingLoader.callback = this.entriesCallback;
        rankingLoader.backgroundExecutor.execute(rankingLoader);
    }

    @Override
    public void openProfile(RankingEntry entry) {
        // Opens the profile by username through the shared navigator, using the fragment's
        // activity.
        String username = entry.username;
        Fragment fragment = (BaseRankingFragment) this.view;
        ActivityNavigator navigator = IntentRouter.navigator;
        FragmentActivity activity = fragment.getActivity();
        ((ActivityNavigator) navigator).openUserProfile(activity, username, null);
    }

}
