/*
 * Lets the user pick an offline store download policy from a list. The chosen SyncMode is written
 * to the settings and announced through the offline events, and then the dialog closes. onCreate
 * builds the settings and events pair and loads the labels, and onCreateView inflates the layout
 * into a view holder. onViewCreated then fills the list and wires the row taps, so the holder has
 * to exist before it runs.
 */
package app.offlinestore.dialogs;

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
import b.f.m.b0.sync.ReportBundle;
import b.f.m.b0.sync.SyncMode;
import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreSettings;
import app.base.BaseDialogFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class OptionsDialog extends BaseDialogFragment {

	public StorePolicyViewHolder policyHolder;
	/**
	 * Labels from the offline_store_policies array resource. Row N of the list maps to
	 * policies[N], so the resource has to list its labels in the same order as policies, with at
	 * most three entries.
	 */
	public String[] policyOptions;
	public SyncMode[] policies;
	public ReportBundle controller;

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
		OfflineStoreSettings settings = component.appComponent.offlineStoreSettings();
		Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
		OfflineEvents events = component.appComponent.offlineEvents();
		Objects.requireNonNull(events, "Cannot return null from a non-@Nullable component method");
		controller = new ReportBundle(
				settings,
				events
		);
		policyOptions = getResources().getStringArray(R.array.offline_store_policies);
		// Order matters: a tap on row 1, for example, selects AUTO_OVER_WIFI.
		policies = new SyncMode[] { SyncMode.MANUAL, SyncMode.AUTO_OVER_WIFI, SyncMode.AUTO };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogLayout = inflater.inflate(R.layout.dialog_context, container, false);
		policyHolder = new StorePolicyViewHolder(dialogLayout);
		return dialogLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the holder after the view is destroyed stops the fragment from holding on to
		// the old view hierarchy; onCreateView makes a new holder.
		policyHolder = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		policyHolder.titleLabel.setText(R.string.download_policy);
		ListAdapter listAdapter = new ArrayAdapter<>(policyHolder.context, R.layout.row_dialog_context, policyOptions);
		policyHolder.policyList.setAdapter(listAdapter);
		policyHolder.policyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportBundle bundle = controller;
				SyncMode policy = policies[position];
				// The setting is saved before listeners are notified, so anything that reacts to
				// the event and reads the settings sees the new policy.
				bundle.settings.setPolicy(policy);
				bundle.events.notifyPolicyChanged(policy);
				// This allows dismissal even after the fragment state has been saved, where a
				// plain dismiss would throw.
				dismissAllowingStateLoss();
			}
		});
	}

	public static final class StorePolicyViewHolder extends ViewInitializer {

		public TextView titleLabel;
		public ListView policyList;

		public StorePolicyViewHolder(View root) {
			super(root);
		}

		@Override
		public void initView(View view) {
			titleLabel = (TextView) view.findViewById(R.id.dialog_context_label_title);
			policyList = (ListView) view.findViewById(R.id.dialog_context_list);
		}
	}
}
