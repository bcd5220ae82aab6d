/*
 * Opens OAuthLoginRegisterActivity with mode 1, under the same extra key LoginFragment uses with
 * mode 2 for Google; 1 is the mode DispatchRunnable maps to connectFacebook.
 */
package app.account.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.OAuthLoginRegisterActivity;

public class OAuthLoginClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public OAuthLoginClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, OAuthLoginRegisterActivity.class);
        intent.putExtra("IOkiMgoklhmCkADgHaxKKt", 1);
        owner.startActivity(intent);
    }
}
