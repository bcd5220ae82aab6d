/*
 * Opens the registration activity from the login screen, using the tapped view's context and
 * starting it through the owning LoginFragment.
 */
package app.account.auth;

import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.RegisterActivity;

public class RegisterClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public RegisterClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), RegisterActivity.class);
        owner.startActivity(intent);
    }
}
