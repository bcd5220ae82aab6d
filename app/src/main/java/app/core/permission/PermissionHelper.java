/*
 * Routes runtime permission results to a gallery fragment through a stored callback, keeping only
 * the application context.
 */
package app.core.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.gallery.pages.BaseGalleryFragment;
import app.gallery.pages.BaseGalleryFragment.FragmentPermissionCallback;
import app.gallery.pages.RefreshRunnable;

public class PermissionHelper {
    public final Context context;
    public FragmentHolder fragmentHolder;
    public PermissionCallback permissionCallback;

    public final class FragmentHolder {
        public final Fragment fragment;

        public FragmentHolder(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public interface PermissionCallback {
    }

    public PermissionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Does nothing until permissionCallback is set; the outcome depends only on requestCode and
     * the fragment's resumed state, not on the permission or grant arrays.
     */
    public final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.permissionCallback != null) {
            PermissionCallback permissionCallback = this.permissionCallback;
            // The callback must be a FragmentPermissionCallback; any other PermissionCallback
            // implementation fails here with ClassCastException.
            FragmentPermissionCallback fragmentPermissionCallback = (FragmentPermissionCallback) permissionCallback;
            // Only request code 1 is handled; a resumed fragment shows the item info dialog at
            // once.
            if (requestCode == 1) {
                BaseGalleryFragment baseGalleryFragment = fragmentPermissionCallback.gallery;
                if (baseGalleryFragment.isResumed()) {
                    baseGalleryFragment.showItemInfoDialog();
                } else {
                    // Deferred until the fragment is resumed again.
                    baseGalleryFragment.pendingActions.add(new RefreshRunnable(baseGalleryFragment));
                }
            }
        }
    }
}
