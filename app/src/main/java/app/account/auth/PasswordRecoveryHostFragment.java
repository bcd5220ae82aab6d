/*
 * Reads a key from its arguments once and, for each view it builds, creates a new LoaderPresenter
 * and returns that presenter's view. The key is what DispatchRunnable receives as its e-mail
 * argument. onDestroyView detaches the presenter's session callback and view holder, so runnables
 * that DispatchRunnable posts later find no view and return.
 */
package app.account.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dialog2.TermsDialog;

/**
 * Hosts a LoaderPresenter in mode 2, which DispatchRunnable turns into connectGoogle, and serves
 * as its LoginCallback.
 */
public class PasswordRecoveryHostFragment extends Fragment implements OAuthLoginRegisterFragment.LoginCallback {

    public static final int initialMode = 0;

    public String key;

    public OAuthLoginRegisterFragment presenter;

    @Override
    public void showTermsDialog() {
        if (getFragmentManager().findFragmentByTag("rf_Hk9k8J78J/fLspAds") == null) {
            TermsDialog.newInstance().show(getFragmentManager(), "rf_Hk9k8J78J/fLspAds");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment is not created again on a configuration change, so key keeps the
        // value read once in onCreate.
        setRetainInstance(true);

        key = getArguments().getString("KoDfk1fDgHxAd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new LoaderPresenter(this, getActivity(), 2, this);
        return presenter.createView(getActivity(), inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        OAuthLoginRegisterFragment presenter = this.presenter;
        presenter.accountSession.setCallback(null);
        presenter.viewHolder = null;
        this.presenter = null;
    }
}
