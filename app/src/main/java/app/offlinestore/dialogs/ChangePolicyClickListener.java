/*
 * Click listener that forwards any tap to the fragment's presenter by calling showWarningDialog,
 * whatever view was tapped.
 */
package app.offlinestore.dialogs;

import android.view.View;

public class ChangePolicyClickListener implements View.OnClickListener {

	public final OfflineStoreFragment fragment;

	public ChangePolicyClickListener(OfflineStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.presenter.showWarningDialog();
	}
}
