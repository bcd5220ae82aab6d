/*
 * Click listener that opens the status response's serverUrl through an ACTION_VIEW intent, started
 * from the drawer view's context.
 */
package lib.app.main.views.widgets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.main.AppStatusResponse;

import com.pelrano.memedroid.views.widgets.AppDrawerView;

/**
 * Opens the server message's link (serverUrl) when the drawer's message label is tapped.
 */
public final class ServerMessageClickListener implements View.OnClickListener {
    public final AppDrawerView view;
    public final AppStatusResponse response;

    public ServerMessageClickListener(AppDrawerView view, AppStatusResponse response) {
        this.view = view;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time from the response given at construction, and Android picks
        // the activity that handles the intent when startActivity runs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.serverUrl));
        view.getContext().startActivity(intent);
    }
}
