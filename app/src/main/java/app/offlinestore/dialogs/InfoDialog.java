/*
 * Warning dialog that, on a yes tap, submits a ResetTask to its background executor and closes; a
 * no tap only closes. onCreate assembles the task from the executors, the offline store
 * repository, the offline events, an items listener and the offline video store, all taken from a
 * freshly built activity component. The task is built once per fragment instance, and every yes
 * tap on that instance submits the same object.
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
import b.f.m.b0.sync.ResetTask;
import app.offline.events.OfflineEvents;
import app.offline.model.ItemsListener;
import app.offline.model.OfflineStoreRepository;
import app.base.BaseDialogFragment;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class InfoDialog extends BaseDialogFragment {

	/**
	 * Set in onCreate and null before that, so the yes handler relies on onCreate having run.
	 */
	public ResetTask emptyController;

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
		DaggerActivityComponent component = (DaggerActivityComponent) builder.build();
		BackgroundExecutor backgroundExecutor = component.appComponent.backgroundExecutor();
		Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
		CallbackExecutor callbackExecutor = component.appComponent.callbackExecutor();
		Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
		OfflineStoreRepository repository = component.appComponent.localStoreRepository();
		Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable component method");
		OfflineEvents events = component.appComponent.offlineEvents();
		Objects.requireNonNull(events, "Cannot return null from a non-@Nullable component method");
		// Unlike the app-level dependencies, the items listener comes from a provider held by the
		// activity component itself, so it is obtained through get() rather than an app component
		// method.
		ItemsListener itemsListener = component.itemsListenerProvider.get();
		emptyController = new ResetTask(
				backgroundExecutor,
				callbackExecutor,
				repository,
				events,
				itemsListener,
				component.appComponent.offlineVideoStore()
		);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_base_layout, container, false);
		((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.offline_empty_warning_title);
		((TextView) layout.findViewById(R.id.dialog_message)).setText(R.string.offline_empty_warning_msg);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
		TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
		okButton.setText(R.string.yes);
		cancelButton.setText(R.string.no);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task goes to the executor it holds, so that executor, not the click handler,
				// decides where the reset runs; the dialog is dismissed right after the task is
				// submitted.
				ExecutorRunnable task = emptyController;
				task.backgroundExecutor.execute(task);
				try {
					// A failure during dismiss is only printed, so it cannot block or undo the
					// task that was already submitted.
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
