package app.send.ui;

import android.view.View;

/**
 * Opens the image picker when the preview is tapped.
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
