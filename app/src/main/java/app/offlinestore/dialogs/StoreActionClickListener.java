/*
 * Click listener that asks the presenter of the fragment it holds to show the fill dialog.
 */
package app.offlinestore.dialogs;

import android.view.View;

public class StoreActionClickListener implements View.OnClickListener {

	public final OfflineStoreFragment fragment;

	public StoreActionClickListener(OfflineStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.presenter.showFillDialog();
	}
}
