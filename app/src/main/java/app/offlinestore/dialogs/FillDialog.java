/*
 * Confirmation dialog that shows how many items a refill will add and, on OK, asks the
 * RefillScheduler to enqueue a refill before closing; Cancel only closes. The count arrives in the
 * fragment arguments and the scheduler comes from the dependency component, and onCreate sets up
 * both before onCreateView reads them.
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
import app.offline.refill.RefillScheduler;
import app.base.BaseDialogFragment;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class FillDialog extends BaseDialogFragment {

	public RefillScheduler refiller;
	/**
	 * Number shown in the message; it is read once in onCreate and not changed afterwards.
	 */
	public int refillCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments has to return a bundle here, since getInt is called on it directly; a
		// missing key makes Bundle.getInt return 0.
		refillCount = args.getInt("dbwmpf_F-hIw8Kc6CaJtC");
		DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
		ActivityModule activityModule = getNavigator();
		Objects.requireNonNull(activityModule);
		builder.activityModule = activityModule;
		AppComponent appComponent = getComponent();
		Objects.requireNonNull(appComponent);
		builder.appComponent = appComponent;
		RefillScheduler scheduler = ((DaggerActivityComponent) builder.build()).appComponent.refillScheduler();
		Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable component method");
		refiller = scheduler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_base_layout, container, false);
		((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.refill_the_store);
		TextView messageLabel = (TextView) layout.findViewById(R.id.dialog_message);
		// The count is turned into text and put into the format string, so a refillCount of 25
		// places 25 in the message.
		String message = layout.getContext().getString(R.string.offline_refill_confirmation_message, String.valueOf(refillCount));
		messageLabel.setText(message);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
		TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
		okButton.setText(R.string.ok);
		cancelButton.setText(R.string.cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refiller.enqueueRefill();
				try {
					// A failure while closing is printed rather than thrown out of the click
					// handler, and by then the refill has already been enqueued.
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
