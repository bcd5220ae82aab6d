/*
 * Non-cancelable dialog shown after an upload, with "send another" and "back" buttons. Each button
 * notifies the hosting activity if it implements UploadSuccessListener, then dismisses; with any
 * other host the dialog simply closes.
 */
package app.send.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;

import app.dialog.BaseMessageDialogFragment;

public class UploadSuccessDialog extends BaseMessageDialogFragment {

	public static final int DEFAULT_VALUE = 0;

	public interface UploadSuccessListener {
		void onBack();

		void onSendAnother();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.dialog_upload_success;
	}

	@Override
	public void setupNegativeButton(TextView negativeButton) {
		negativeButton.setText(R.string.send_another);

		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is looked up at click time, so a dialog detached from its activity gets
				// null and skips the callback.
				final FragmentActivity act = getLifecycleActivity();
				if (act instanceof UploadSuccessListener)
					((UploadSuccessListener) act).onSendAnother();

				dismiss();
			}
		});
	}

	@Override
	public void setupPositiveButton(TextView positiveButton) {
		positiveButton.setText(R.string.back);

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final FragmentActivity act = getLifecycleActivity();
				if (act instanceof UploadSuccessListener)
					((UploadSuccessListener) act).onBack();

				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches can't close it, so one of the two buttons must be used.
		setCancelable(false);
	}
}
