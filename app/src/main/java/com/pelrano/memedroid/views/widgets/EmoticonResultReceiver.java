/*
 * Passes a ResultReceiver callback to an EmoticonPopup. For result codes 0 and 1 it clears the
 * popup's pendingShow flag and posts a PopupShowRunnable on the popup's edit text after showDelay.
 */
package com.pelrano.memedroid.views.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import app.emoticon.listeners.EmoticonPopup;
import app.emoticon.listeners.PopupShowRunnable;

public final class EmoticonResultReceiver extends ResultReceiver {

    /**
     * When set, this must be an EmoticonPopup, since onReceiveResult casts it; while it is null,
     * results are ignored.
     */
    @Nullable public ResultListener listener;

    public EmoticonResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        ResultListener listener = this.listener;
        if (listener != null) {
            EmoticonPopup r = ((EmoticonPopup) listener);
            // Result codes 0 and 1 schedule a delayed refresh of the renderer
            if (resultCode == 0 || resultCode == 1) {
                r.pendingShow = false;
                r.editText.postDelayed(new PopupShowRunnable(r), r.showDelay);
            }
        }
    }

    public interface ResultListener {
    }
}
