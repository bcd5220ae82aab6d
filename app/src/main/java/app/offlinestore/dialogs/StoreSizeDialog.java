/*
 * Lets the user choose an offline store size from a list, then runs a PruneTask with that size as
 * its count, stopping a running task first. onCreate gathers the executors, settings, events,
 * shared store, repository and video store from a freshly built activity component. It uses them
 * to build the task together with a SyncStopper. onCreateView creates the view holder, and
 * onViewCreated fills the list and handles the row tap. Every selection made in one dialog
 * instance reuses the same task object.
 */
package app.offlinestore.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import app.di.component.DaggerActivityComponent;
import app.di.module.ContextModule;
import b.f.m.b0.sync.PruneTask;
import app.offlinestore.sync.SharedStore;
import b.f.m.b0.sync.SyncStopper;
import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.base.BaseDialogFragment;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class StoreSizeDialog extends BaseDialogFragment {

	public StoreSizeViewHolder sizeHolder;
	/**
	 * Labels from the offline_store_sizes array resource. Each label is also parsed as the prune
	 * count, so a label that is not a plain integer gives a count of 0.
	 */
	public String[] storeSizeOptions;
	public PruneTask controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dimBackground = true;
		DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
		ActivityModule activityModule = getNavigator();
		Objects.requireNonNull(activityModule);
		builder.activityModule = activityModule;
		AppComponent appComponent = getComponent();
		Objects.requireNonNull(appComponent);
		builder.appComponent = appComponent;
		builder.contextModule = new ContextModule();
		DaggerActivityComponent component = (DaggerActivityComponent) builder.build();
		BackgroundExecutor backgroundExecutor = component.appComponent.backgroundExecutor();
		Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
		CallbackExecutor callbackExecutor = component.appComponent.callbackExecutor();
		Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
		OfflineStoreSettings settings = component.appComponent.offlineStoreSettings();
		Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
		OfflineEvents events = component.appComponent.offlineEvents();
		Objects.requireNonNull(events, "Cannot return null from a non-@Nullable component method");
		// sharedStore() is called twice: once for the store the stopper wraps and once for the
		// store handed to the task directly.
		SharedStore stopperStore = component.appComponent.sharedStore();
		Objects.requireNonNull(stopperStore, "Cannot return null from a non-@Nullable component method");
		SyncStopper stopper = new SyncStopper(stopperStore);
		SharedStore store = component.appComponent.sharedStore();
		Objects.requireNonNull(store, "Cannot return null from a non-@Nullable component method");
		OfflineStoreRepository repository = component.appComponent.localStoreRepository();
		Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable component method");
		controller = new PruneTask(
				backgroundExecutor,
				callbackExecutor,
				settings,
				events,
				stopper,
				store,
				repository,
				component.appComponent.offlineVideoStore()
		);
		Resources resources = getResources();
		storeSizeOptions = resources.getStringArray(R.array.offline_store_sizes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogLayout = inflater.inflate(R.layout.dialog_context, container, false);
		sizeHolder = new StoreSizeViewHolder(dialogLayout);
		return dialogLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Released so the destroyed view hierarchy is not kept alive; onCreateView creates a new
		// holder.
		sizeHolder = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sizeHolder.titleLabel.setText(R.string.change_store_size);
		ListAdapter listAdapter = new ArrayAdapter<>(sizeHolder.context, R.layout.row_dialog_context, storeSizeOptions);
		sizeHolder.sizeList.setAdapter(listAdapter);
		sizeHolder.sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Starts at 0, so a failed lookup or parse leaves a count of 0. A label of "200"
				// gives 200, while a label such as "200 items" makes parseInt throw and the count
				// stays 0.
				int count = 0;
				try {
					String countString = storeSizeOptions[position];
					count = Integer.parseInt(countString);
				} catch (Exception ignore) {}
				controller.pruneCount = count;
				// When the task's state reports a run in progress, the stopper runs first, and
				// only then does the same task go back to its executor with the new count.
				if (controller.state.running) {
					controller.stopper.run();
				}
				controller.backgroundExecutor.execute(controller);
				// This allows closing even when the fragment state has already been saved.
				dismissAllowingStateLoss();
			}
		});
	}

	public static final class StoreSizeViewHolder extends ViewInitializer {

		public TextView titleLabel;
		public ListView sizeList;

		public StoreSizeViewHolder(View root) {
			super(root);
		}

		@Override
		public void initView(View view) {
			titleLabel = (TextView) view.findViewById(R.id.dialog_context_label_title);
			sizeList = (ListView) view.findViewById(R.id.dialog_context_list);
		}
	}
}
