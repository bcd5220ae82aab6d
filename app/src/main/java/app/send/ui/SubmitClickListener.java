package app.send.ui;

import android.view.View;

/**
 * Forwards the click straight to the binding's submit view.
 */
public final class SubmitClickListener implements View.OnClickListener {

	public final UploadFragment owner;

	public SubmitClickListener(UploadFragment uploadActivity) {
		this.owner = uploadActivity;
	}

	@Override
	public final void onClick(View view) {
		owner.binding.imagePicker.launch();
	}
}
