/*
 * Screen for managing the offline store. onCreate builds a presenter from a Dagger activity
 * component and attaches this fragment as its view. The policy, store-size and action buttons go
 * to click listeners, and the empty-store menu item goes to the presenter. The fragment is
 * retained across configuration changes, so one presenter outlives several view trees. The holder
 * is rebuilt in each onCreateView and dropped in onDestroyView. emptyEnabled decides whether the
 * empty-store item is shown, and refreshButtons rebuilds the menu to apply a change.
 */
package app.offlinestore.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.f.m.factories.ActivityModule;
import app.di.component.DaggerActivityComponent;
import app.di.module.ContextModule;
import app.offline.ui.OfflineStorePresenter;
import app.offline.ui.OfflineStoreView;
import app.base.BaseFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AnimatingProgressBar;

import java.util.Objects;

public class OfflineStoreFragment extends BaseFragment implements OfflineStoreView {

	/**
	 * Tag under which the store-size dialog is added; showStoreSizeDialog looks it up so only one
	 * copy is shown.
	 */
	private static final String STORE_DIALOG_TAG = "QWwfTYjhmnIVMgkmbnF";

	public OfflineStorePresenter presenter;
	public ManageOfflineViewHolder holder;
	/**
	 * Read only in onPrepareOptionsMenu, so a new value shows once refreshButtons invalidates the
	 * menu.
	 */
	public boolean emptyEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// A retained instance is not recreated on rotation, so this wiring and the presenter are
		// built once per fragment rather than once per configuration.
		setRetainInstance(true);
		DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
		builder.appComponent = getComponent();
		ActivityModule activityModule = getNavigator();
		// The activity module comes from getNavigator(); requireNonNull fails here rather than
		// later inside the component.
		Objects.requireNonNull(activityModule);
		builder.activityModule = activityModule;
		builder.contextModule = new ContextModule();
		DaggerActivityComponent component = (DaggerActivityComponent) builder.build();
		Objects.requireNonNull(component.appComponent.provideUploadTracker(), "Cannot return null from a non-@Nullable component method");
		presenter = component.offlineStorePresenterProvider.get();
		// The view is attached before onCreateView has built holder, so holder is still null at
		// this point.
		presenter.attachView(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.offline_store_manage, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_offline_store_manage, container, false);
		// holder is rebuilt for every new layout; its widgets are found by id in initView.
		holder = new ManageOfflineViewHolder(layout);
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is told after the framework has torn down the views. Clearing holder keeps
		// the retained fragment from holding the old view tree.
		presenter.onDestroyView();
		holder = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The empty-store item asks the presenter for its info dialog instead of emptying the
		// store directly; other items go to the default handling.
		if (item.getItemId() == R.id.menu_manage_offline_store_empty) {
			presenter.showInfoDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem emptyItem = menu.findItem(R.id.menu_manage_offline_store_empty);
		// findItem relies on offline_store_manage having been inflated in onCreateOptionsMenu.
		emptyItem.setVisible(emptyEnabled);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both explanation labels take their wildcard format strings with an empty argument.
		holder.notSeenExplainLabel.setText(getString(R.string.not_seen_wildcard, ""));
		holder.seenExplainLabel.setText(getString(R.string.seen_wildcard, ""));
		holder.changePolicyButton.setOnClickListener(new ChangePolicyClickListener(this));
		holder.storeSizeButton.setOnClickListener(new ChangeStoreSizeClickListener(this));
		holder.actionButton.setOnClickListener(new StoreActionClickListener(this));
		// initialize runs last, once holder and all three click listeners are in place.
		presenter.initialize();
	}

	/** Rebuilds the options menu so it picks up the current emptyEnabled. */
	public void refreshButtons() {
		// getActivity() is null while the fragment is detached; the menu is then left as it is.
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	public void showStoreSizeDialog() {
		// If a dialog with this tag is already in the fragment manager, as after a double tap, no
		// second one is shown.
		if (getFragmentManager().findFragmentByTag(STORE_DIALOG_TAG) != null) {
			return;
		}
		StoreSizeDialog dialog = new StoreSizeDialog();
		dialog.show(getFragmentManager(), STORE_DIALOG_TAG);
	}

	public static final class ManageOfflineViewHolder extends ViewInitializer {

		public View actionButton;
		public TextView actionLabel;
		public View changePolicyButton;
		public View storeSizeButton;
		public TextView storeSizeLabel;
		public TextView policyLabel;
		public TextView newItemsLabel;
		public TextView seenItemsLabel;
		public View progressContainer;
		public TextView notSeenStatusLabel;
		public TextView totalStatusLabel;
		public AnimatingProgressBar progressBar;
		public TextView seenExplainLabel;
		public TextView notSeenExplainLabel;

		public ManageOfflineViewHolder(View root) {
			super(root);
		}

		@Override
		public void initView(View view) {
			// Looks up each widget of the layout by id; a cast fails if an id names a view of
			// another type.
			changePolicyButton = view.findViewById(R.id.manage_offline_button_change_download_policy);
			actionButton = view.findViewById(R.id.manage_offline_button_action);
			actionLabel = (TextView) view.findViewById(R.id.manage_offline_label_button_action);
			policyLabel = (TextView) view.findViewById(R.id.manage_offline_label_download_policy);
			storeSizeButton = view.findViewById(R.id.manage_offline_button_store_size);
			storeSizeLabel = (TextView) view.findViewById(R.id.manage_offline_label_store_size);
			newItemsLabel = (TextView) view.findViewById(R.id.manage_offline_label_new_items);
			seenItemsLabel = (TextView) view.findViewById(R.id.manage_offline_label_seen_items);
			progressContainer = view.findViewById(R.id.manage_offline_container_label_progress);
			notSeenStatusLabel = (TextView) view.findViewById(R.id.manage_offline_label_progress_store_status_not_seen);
			totalStatusLabel = (TextView) view.findViewById(R.id.manage_offline_label_progress_store_status_total);
			progressBar = (AnimatingProgressBar) view.findViewById(R.id.manage_offline_progress_store_status);
			seenExplainLabel = (TextView) view.findViewById(R.id.manage_offline_label_seen_explain);
			notSeenExplainLabel = (TextView) view.findViewById(R.id.manage_offline_label_not_seen_explain);
		}
	}
}
