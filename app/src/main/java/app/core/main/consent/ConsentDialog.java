package app.core.main.consent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

/**
 * Full consent screen (PrivacyConsentActivity): accept or decline, then the consent tool is asked
 * again and the screen closes.
 */
public class ConsentDialog extends Fragment {

    public ConsentComponents components;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) requireContext().getApplicationContext()).appComponent.injectConsentDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_privacy_consent, container, false);
        root.findViewById(R.id.privacy_consent_accept).setOnClickListener(new AcceptClickListener(this));
        root.findViewById(R.id.privacy_consent_dismiss).setOnClickListener(new DismissClickListener(this));
        return root;
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }
}
