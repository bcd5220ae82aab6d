/*
 * Drives the offline-store screen. initialize registers an event observer and starts a state load,
 * and almost every event triggers another load. Each load takes a new RefreshTask from the
 * provider and runs it on that task's executor. The result arrives in stateCallback, which stores
 * it in state and redraws labels, progress bar and action button. A loading flag plus
 * reloadRequested merge overlapping load requests into at most one follow-up load. The view is
 * always cast to OfflineStoreFragment, so attachView must supply that fragment before any callback
 * or dialog method runs.
 */
package app.offline.ui;

import android.os.Bundle;
import android.view.View;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.offline.refill.RefillScheduler;
import b.f.m.b0.sync.RefreshTask;
import b.f.m.b0.sync.SyncMode;
import b.f.m.b0.sync.SyncResult;
import app.offline.events.OfflineEvents;
import app.offlinestore.dialogs.CancelFillDialog;
import app.offlinestore.dialogs.FillDialog;
import app.offlinestore.dialogs.InfoDialog;
import app.offlinestore.dialogs.OfflineStoreFragment;
import app.offlinestore.dialogs.OptionsDialog;
import app.util.callback.Consumer;

import com.google.android.material.snackbar.Snackbar;
import com.zalvarex.memedroidpro.R;

import javax.inject.Provider;

public class OfflineStorePresenterImpl implements OfflineStorePresenter {

    public final OfflineEvents events;
    public final Provider<RefreshTask> storeProvider;
    public final RefillScheduler refillScheduler;
    public final ErrorMessageProvider connectivity;
    /**
     * Set by attachView and read in every callback without a null check, so it must be attached
     * before initialize triggers the first load result.
     */
    public OfflineStoreView view;

    /**
     * True from the start of a load until stateCallback runs. Both flags are read and written
     * without locking, so loadState and the callback are meant to run on one thread.
     */
    public boolean loading = false;
    public boolean reloadRequested = false;
    /**
     * Null until the first load completes, and showFillDialog does nothing while it is null.
     */
    public SyncResult state;

    public OfflineStorePresenterImpl(OfflineEvents events, Provider<RefreshTask> provider, RefillScheduler refillScheduler,
                                     ErrorMessageProvider connectivity) {
        this.events = events;
        this.storeProvider = provider;
        this.refillScheduler = refillScheduler;
        this.connectivity = connectivity;
    }

    @Override
    public void initialize() {
        // Registers before loading, so events fired during the first load still cause a follow-up
        // load.
        events.addObserver(observer);
        loadState();
    }

    @Override
    public void attachView(OfflineStoreView view) {
        this.view = view;
    }

    @Override
    public void onDestroyView() {
        // The matching removal for initialize. Without it the events object keeps this presenter
        // and its view reachable.
        events.removeObserver(observer);
    }


    @Override
    public void refreshView() {
        OfflineStoreFragment fragment = (OfflineStoreFragment) view;
        fragment.showStoreSizeDialog();
    }

    @Override
    public void showInfoDialog() {
        OfflineStoreFragment fragment = (OfflineStoreFragment) view;
        // Info, cancel-fill and fill dialogs share one tag, so while any of them is showing, none
        // of the three opens again.
        if (fragment.getFragmentManager().findFragmentByTag("Ok(j/h_f24Lp(fXmVDkk") == null) {
            new InfoDialog().show(fragment.getFragmentManager(), "Ok(j/h_f24Lp(fXmVDkk");
        }
    }

    @Override
    public void showFillDialog() {
        SyncResult data = state;
        if (data == null) {
            return;
        }
        if (data.complete) {
            OfflineStoreFragment fragment = (OfflineStoreFragment) view;
            if (fragment.getFragmentManager().findFragmentByTag("Ok(j/h_f24Lp(fXmVDkk") == null) {
                new CancelFillDialog().show(fragment.getFragmentManager(), "Ok(j/h_f24Lp(fXmVDkk");
            }
        } else if (data.total <= 0) {
            OfflineStoreFragment fragment = (OfflineStoreFragment) view;
            fragment.showStoreSizeDialog();
        } else {
            // The result is clamped at zero because failed can exceed synced. With total 10,
            // synced 6 and failed 2, completed is 4 and the dialog is told to fetch 6 items.
            int completed = Math.max(data.synced - data.failed, 0);
            int amount = data.total - completed;
            OfflineStoreFragment fragment = (OfflineStoreFragment) view;
            if (fragment.getFragmentManager().findFragmentByTag("Ok(j/h_f24Lp(fXmVDkk") == null) {
                FillDialog dialog = new FillDialog();
                Bundle args = new Bundle();
                args.putInt("dbwmpf_F-hIw8Kc6CaJtC", amount);
                dialog.setArguments(args);
                dialog.show(fragment.getFragmentManager(), "Ok(j/h_f24Lp(fXmVDkk");
            }
        }
    }

    @Override
    public void showWarningDialog() {
        OfflineStoreFragment fragment = (OfflineStoreFragment) view;
        // Uses its own tag, so the options dialog can open even while one of the shared-tag
        // dialogs is showing.
        if (fragment.getFragmentManager().findFragmentByTag("QWwfTYjhmnIVMgkmbnF") == null) {
            new OptionsDialog().show(fragment.getFragmentManager(), "QWwfTYjhmnIVMgkmbnF");
        }
    }

    public final void loadState() {
        // Coalesces requests: three events during one load set the flag three times but cause only
        // one extra load, run from stateCallback.
        if (loading) {
            reloadRequested = true;
            return;
        }
        loading = true;

        RefreshTask loader = storeProvider.get();
        // The listener must be set before execute, or the result would have no receiver.
        loader.listener = stateCallback;
        loader.executor.execute(loader);
    }

    public Consumer<SyncResult> stateCallback = new Consumer<SyncResult>() {
        @Override
        public void accept(SyncResult data) {
            loading = false;
            // Captured and cleared before the UI work, so any request made from here on schedules
            // a fresh follow-up.
            boolean reloading = reloadRequested;
            reloadRequested = false;
            state = data;

            OfflineStoreFragment fragment = (OfflineStoreFragment) view;
            OfflineStoreFragment.ManageOfflineViewHolder views = fragment.holder;
            // The holder is null when the fragment has no views. The state is still stored and any
            // pending reload still runs.
            if (views != null) {
                int expected = data.total;
                int completed = data.synced - data.failed;
                if (expected <= 0) {
                    views.progressContainer.setVisibility(View.GONE);
                } else {
                    views.progressContainer.setVisibility(View.VISIBLE);
                    // With total 10, synced 6 and failed 2, completed is 4 and this label shows
                    // min(10, max(4, 6)) = 6.
                    views.notSeenStatusLabel.setText(String.valueOf(Math.min(expected, Math.max(completed, data.synced))));
                    views.totalStatusLabel.setText(String.valueOf(expected));
                }

                // Values are scaled by 100, so the same example gives progress 400, secondary 600
                // and max 1000.
                int progress = completed * 100;
                int secondaryProgress = data.synced * 100;
                int max = expected * 100;
                // When the scale changes, the bar is zeroed with animation off before the new
                // values are applied.
                if (max != views.progressBar.getMax()) {
                    views.progressBar.setAnimate(false);
                    views.progressBar.setMax(0);
                    views.progressBar.setSecondaryProgress(0);
                    views.progressBar.setProgress(0);
                    views.progressBar.setAnimate(true);
                }
                views.progressBar.setMax(max);
                views.progressBar.setProgress(progress);
                views.progressBar.setSecondaryProgress(secondaryProgress);

                // In the example this is 6 - 4 = 2, so the new and seen labels show 4 and 2.
                int unsynced = Math.max(data.synced - completed, 0);
                views.newItemsLabel.setText(String.valueOf(Math.max(completed, 0)));
                views.seenItemsLabel.setText(String.valueOf(Math.max(unsynced, 0)));

                fragment.refreshButtons();

                String policy = views.root.getResources()
                        .getStringArray(R.array.offline_store_policies)[data.mode.ordinal()];
                views.policyLabel.setText(policy);

                if (data.total <= 0) {
                    views.storeSizeLabel.setText(R.string.disabled);
                } else {
                    views.storeSizeLabel.setText(fragment.getString(R.string.preferences_offline_up_to, data.total));
                }

                boolean isFull = false;
                // The store counts as full only when pending and synced both reach total with no
                // failures. The action button then stops responding and its label is hidden.
                if (data.total > 0 && data.pending >= data.total && data.synced >= data.total && data.failed == 0) {
                    isFull = true;
                }
                views.actionButton.setClickable(!isFull);
                views.actionLabel.setVisibility(isFull ? View.GONE : View.VISIBLE);
                if (!isFull) {
                    if (data.complete) {
                        views.actionLabel.setText(R.string.cancel);
                    } else {
                        views.actionLabel.setText(R.string.fill);
                    }
                }

                boolean showActions = data.pending != 0 && !data.complete;
                // refreshButtons runs a second time only when the flag actually changes.
                if (showActions != fragment.emptyEnabled) {
                    fragment.emptyEnabled = showActions;
                    fragment.refreshButtons();
                }
            }
            // The follow-up load runs last, after this result has been drawn.
            if (reloading) {
                loadState();
            }
        }
    };

    public OfflineEvents.Observer observer = new OfflineEvents.Observer() {
        @Override
        public void onPolicyChanged(SyncMode newPolicy) {
            loadState();
        }

        @Override
        public void onStorageChanged() {
            loadState();
        }

        @Override
        public void onFinished() {
            loadState();
        }

        @Override
        public void onError(ApiException error) {
            OfflineStoreFragment fragment = (OfflineStoreFragment) view;
            String message = connectivity.describeError(error);
            OfflineStoreFragment.ManageOfflineViewHolder views = fragment.holder;
            // Without views the error is dropped and not shown later.
            if (views != null) {
                Snackbar.make(views.actionButton, message, Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCountChanged(int totalCount) {
            loadState();
        }

        @Override
        public void onRefreshed() {
            loadState();
        }
    };
}
