/*
 * Click handler that opens the crop screen for the fragment's current image. It creates a fresh
 * temp JPEG in the cache directory as the crop output, records it on the fragment's CropHelper,
 * and starts CropImageActivity for result with request code 4. With no image selected the click
 * does nothing, and if the temp file can't be created a short error toast is shown.
 */
package app.send.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.uri.CacheDirs;
import b.b.a.m.k.d.r;

import com.pelrano.memedroid.views.crop.CropImageActivity;
import com.zalvarex.memedroidpro.R;

import java.io.File;
import java.io.IOException;

public final class CropStartListener implements View.OnClickListener {

	public final UploadFragment owner;

	public CropStartListener(UploadFragment uploadFragment) {
		this.owner = uploadFragment;
	}

	@Override
	public final void onClick(View view) {
		UploadFragment uploadFragment = owner;
		Uri uri = uploadFragment.uploadState.imageUri;
		if (uri != null) {
			CropHelper cropHelper = uploadFragment.imageProcessor;
			Context context = uploadFragment.appContext;
			try {
				// replace any previous crop output file
				File previous = cropHelper.tempFile;
				if (previous != null)
					previous.delete();
				// Cleared before creation, so a failed createTempFile leaves no reference to the
				// deleted file.
				cropHelper.tempFile = null;
				Uri output = Uri.fromFile(cropHelper.tempFile = File.createTempFile("crop_", ".jpg", CacheDirs.getCacheDir(cropHelper.context)));
				cropHelper.hasSource = r.g(context, uri);
				Intent intent = new Intent();
				intent.setData(uri);
				intent.putExtra("output", output);
				intent.setClass(context, CropImageActivity.class);
				uploadFragment.startActivityForResult(intent, 4);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.an_error_ocurred, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
