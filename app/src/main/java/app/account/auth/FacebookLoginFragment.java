/*
 * Hosts a login and register screen driven by a Facebook login handler. onCreate retains the
 * fragment and builds the handler, with this fragment as both host and callback. onCreateView
 * builds a FacebookLoginHelper that supplies the view and later starts the login. Activity results
 * are forwarded to the handler's CallbackManager, which the helper creates when loading starts.
 */
package app.account.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.login.facebook.FacebookLoginHandler;
import app.login.facebook.LoginHost;
import app.login.facebook.LoginTarget;
import app.dialog2.TermsDialog;

import com.facebook.CallbackManager;

/**
 * Companion Fragment for the {@link FacebookLoginHelper}
 */
public class FacebookLoginFragment extends BaseFragment implements LoginHost, OAuthLoginRegisterFragment.LoginCallback {
    /**
     * Declared as LoginTarget, but the helper and onActivityResult cast it to
     * FacebookLoginHandler, so it must always hold one.
     */
    public LoginTarget facebookSession;
    public OAuthLoginRegisterFragment loginHelper;

    @Override
    public void showTermsDialog() {
        final String dialogTag = "rf_Hk9k8J78J/fLspAds";

        // Looking up the tag first stops repeated calls from stacking duplicate terms dialogs.
        if (getFragmentManager().findFragmentByTag(dialogTag) == null) {
            TermsDialog.newInstance().show(getFragmentManager(), dialogTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CallbackManager callbackManager = ((FacebookLoginHandler) this.facebookSession).callbackManager;
        // The callback manager stays null until the helper starts a login, and results arriving
        // before then are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance across recreation keeps the same handler and callback manager, so a
        // login result delivered after a configuration change still reaches them.
        setRetainInstance(true);

        this.facebookSession = new FacebookLoginHandler(
                getLifecycleActivity(),
                this,
                this
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();
        // A new helper is made for each view creation, with 1 passed as the title id and this
        // fragment as owner and callback.
        this.loginHelper = new FacebookLoginHelper(
                this,
                context,
                1,
                this
        );

        return this.loginHelper.createView(
                getLifecycleActivity(),
                inflater,
                container
        );
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
