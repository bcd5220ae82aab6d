/*
 * Shows the terms of service from a bundled HTML asset in a WebView, with one button that closes
 * the dialog. The Spanish page is chosen when the default locale's language is "es" and the
 * English page otherwise. All setup happens in onCreateView; onCreate and onResume only call
 * through to the superclass.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;

import com.zalvarex.memedroidpro.R;

import java.util.Locale;

public class TermsDialog extends BaseDialogFragment {

    /**
     * Sets an empty arguments bundle so getArguments() returns non-null for this fragment.
     */
    public static TermsDialog newInstance() {
        Bundle args = new Bundle();
        TermsDialog fragment = new TermsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_tos_layout, container, false);
        WebView wv = layout.findViewById(R.id.tosWebView);
        // Example: a default locale of Spanish (Mexico) has language "es" and loads tos_es.html,
        // while French (France) falls back to tos_en.html; the locale is read each time the view
        // is created.
        if ("es".equals(Locale.getDefault().getLanguage())) {
            wv.loadUrl("file:///android_asset/tos_es.html");
        } else {
            wv.loadUrl("file:///android_asset/tos_en.html");
        }
        TextView button = layout.findViewById(R.id.dialog_positive_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Unlike the other dialogs here, a failed dismiss prints its stack trace
                    // instead of being ignored silently.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return layout;
    }
}
