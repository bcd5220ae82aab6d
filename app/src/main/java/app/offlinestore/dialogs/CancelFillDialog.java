/*
 * Confirmation dialog that, on a yes tap, runs a SyncStopper over the shared store and then
 * closes; a no tap only closes. onCreate builds the activity component and creates the stopper, so
 * it has to run before onCreateView wires the buttons that use it.
 */
package app.offlinestore.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import app.di.component.DaggerActivityComponent;
import app.offlinestore.sync.SharedStore;
import b.f.m.b0.sync.SyncStopper;
import app.base.BaseDialogFragment;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class CancelFillDialog extends BaseDialogFragment {

	/**
	 * Created in onCreate and invoked only from the positive button; it is null until onCreate has
	 * run.
	 */
	public SyncStopper clearAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
		ActivityModule activityModule = getNavigator();
		Objects.requireNonNull(activityModule);
		builder.activityModule = activityModule;
		AppComponent appComponent = getComponent();
		Objects.requireNonNull(appComponent);
		builder.appComponent = appComponent;
		// The store comes from the app component reached through the freshly built activity
		// component, and the null check stops the stopper from being built around a null store.
		SharedStore store = ((DaggerActivityComponent) builder.build()).appComponent.sharedStore();
		Objects.requireNonNull(store, "Cannot return null from a non-@Nullable component method");
		clearAction = new SyncStopper(store);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_base_layout, container, false);
		((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.offline_store);
		((TextView) layout.findViewById(R.id.dialog_message)).setText(R.string.offline_store_cancel_downloads_confirmation);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
		TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
		okButton.setText(R.string.yes);
		cancelButton.setText(R.string.no);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stop runs before dismissing, so it still happens if dismiss throws.
				clearAction.run();
				try {
					// A failure while closing is only printed, so it is not propagated out of the
					// click handler.
					dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return layout;
	}
}
