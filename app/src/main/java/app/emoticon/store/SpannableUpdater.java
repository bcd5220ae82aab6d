/*
 * Callback run after background span loading that re-sets the spannable on its TextView; a
 * collected view or changed text makes it do nothing.
 */
package app.emoticon.store;

import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class SpannableUpdater implements Runnable {
    public final WeakReference viewRef;
    public final Spannable text;
    public final TextView view;

    @Override
    public final void run() {
        final WeakReference ref = viewRef;
        final Spannable spannable = text;
        final TextView textView = view;
        final TextView current = (TextView) ref.get();
        // only apply if the view still shows the same text
        if(current == null || !current.getText().toString().equals(spannable.toString())) {
            return;
        }
        // Re-setting makes the view show the spans LoadSpansTask swapped in after the first
        // setText.
        textView.setText(spannable);
    }

    public SpannableUpdater(WeakReference weakreference, Spannable spannable, TextView textview) {
        viewRef = weakreference;
        text = spannable;
        view = textview;
    }
}
