/*
 * Dialog button listener: any button, whatever its which value, calls
 * requestStoragePermission(false) on the stored fragment.
 */
package app.gallery.pages;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final BaseGalleryFragment fragment;

    public DismissDialogListener(BaseGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestStoragePermission(false);
    }
}
