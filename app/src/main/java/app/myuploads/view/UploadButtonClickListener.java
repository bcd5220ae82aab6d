/*
 * Starts the upload screen from the fragment's activity when the upload button is clicked, and
 * does nothing when the fragment is not attached to an activity.
 */
package app.myuploads.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrano.memedroid.UploadActivity;

public class UploadButtonClickListener implements View.OnClickListener {

    public final MyUploadsFragment fragment;

    public UploadButtonClickListener(MyUploadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = ((MyUploadsFragment) fragment.presenter.view).getLifecycleActivity();
        if (activity != null) {
            UploadActivity.launch(activity, null);
        }
    }

}
