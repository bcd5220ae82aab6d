/*
 * Click listener that, on any tap, calls refreshView on the presenter of the fragment it was
 * created with.
 */
package app.offlinestore.dialogs;

import android.view.View;

public class ChangeStoreSizeClickListener implements View.OnClickListener {

	public final OfflineStoreFragment fragment;

	public ChangeStoreSizeClickListener(OfflineStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.presenter.refreshView();
	}
}
