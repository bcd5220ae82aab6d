/*
 * Spinner adapter for LanguageOption items. Both the closed view and the dropdown rows come from
 * createRowView, which reuses rows through a ViewHolder tag, sets a localized language name with
 * its first letter uppercased, and adds a flag icon on the left. Flags are powers of two from 1 to
 * 256.
 */
package app.send.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.locale.LanguageOption;

import com.zalvarex.memedroidpro.R;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<LanguageOption> {

	public LanguageAdapter(Context context, List<LanguageOption> objects) {
		super(context, R.layout.row_spinner_language, objects);
	}

	public class ViewHolder {
		public TextView label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createRowView(position, convertView, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createRowView(position, convertView, false);
	}

	/**
	 * fromDropDown false means the closed spinner view, which gets zero margins and 14sp text;
	 * dropdown rows keep the layout's own margins and text size.
	 */
	public View createRowView(int position, View convertView, boolean fromDropDown) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_spinner_language, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.spiner_row_label);
			// The holder is stored as the tag so a recycled convertView skips findViewById.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final LanguageOption opt = getItem(position);

		String langStr;
		switch (opt.flag) {
		// Any flag not listed, including 1, falls back to English; for example flag 8 gives
		// Italian and flag 3 gives English.
		default:
			langStr = getContext().getString(R.string.languages_english);
			break;
		case 2:
			langStr = getContext().getString(R.string.languages_spanish);
			break;
		case 4:
			langStr = getContext().getString(R.string.languages_portuguese);
			break;
		case 8:
			langStr = getContext().getString(R.string.languages_italian);
			break;
		case 16:
			langStr = getContext().getString(R.string.languages_french);
			break;
		case 32:
			langStr = getContext().getString(R.string.languages_polish);
			break;
		case 64:
			langStr = getContext().getString(R.string.languages_russian);
			break;
		case 128:
			langStr = getContext().getString(R.string.languages_dutch);
			break;
		case 256:
			langStr = getContext().getString(R.string.languages_german);
			break;
		}

		if (langStr != null) {

			// capitalize the first letter
			final char[] options = langStr.toCharArray();
			// Only the first letter is uppercased and leading non-letters are skipped, so "
			// english" becomes " English".
			for (int i = 0; i < options.length; ++i) {
				if (Character.isLetter(options[i])) {
					options[i] = Character.toUpperCase(options[i]);
					break;
				}
			}

			langStr = String.valueOf(options);
		}

		holder.label.setText(langStr);

		final int flagId = getFlagResId(opt);
		// Zero is returned for unknown flags, and in that case the label's drawables are not
		// changed.
		if (flagId != 0)
			holder.label.setCompoundDrawablesWithIntrinsicBounds(flagId, 0, 0, 0);

		if (!fromDropDown) {
			final MarginLayoutParams lp = (MarginLayoutParams) holder.label.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		return convertView;
	}

	/**
	 * Maps each power-of-two flag to its icon; unlike the name lookup, an unknown flag yields 0
	 * rather than the English entry.
	 */
	public final int getFlagResId(LanguageOption opt) {
		switch (opt.flag) {
		case 1:
			return R.drawable.icon_language_en;
		case 2:
			return R.drawable.icon_language_es;
		case 4:
			return R.drawable.icon_language_pt;
		case 8:
			return R.drawable.icon_language_it;
		case 16:
			return R.drawable.icon_language_fr;
		case 32:
			return R.drawable.icon_language_pl;
		case 64:
			return R.drawable.icon_language_ru;
		case 128:
			return R.drawable.icon_language_nl;
		case 256:
			return R.drawable.icon_language_de;
		default:
			return 0;
		}
	}
}
