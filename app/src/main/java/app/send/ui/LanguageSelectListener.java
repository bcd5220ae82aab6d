/*
 * Links an adapter view's selection to UploadFragment: the reported position is looked up in the
 * fragment's languageAdapter, and the result replaces uploadState.selectedLanguage.
 */
package app.send.ui;

import android.view.View;
import android.widget.AdapterView;

import app.locale.LanguageOption;

/**
 * Records the chosen language in the fragment's upload state.
 */
public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

	public final UploadFragment owner;

	public LanguageSelectListener(UploadFragment uploadFragment) {
		this.owner = uploadFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
		final UploadFragment uploadFragment = owner;
		LanguageAdapter adapter2 = uploadFragment.languageAdapter;
		// The lookup uses the fragment's languageAdapter, not the adapter argument, so both must
		// list the same options in the same order.
		LanguageOption langOpt = adapter2.getItem(position);
		uploadFragment.uploadState.selectedLanguage = langOpt;
	}

	/**
	 * Leaves the previously stored language unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
