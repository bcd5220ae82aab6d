/*
 * Builds a one-button message dialog from fragment arguments: a title resource, an optional extra
 * layout, a message given as a resource or string, and a button label. Clicking the button
 * dismisses the dialog, and the negative button is always hidden. Unlike
 * BaseMessageDialogFragment, it has no subclass hooks and keeps no reference to its views.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

public class MessageDialogFragment extends app.base.BaseDialogFragment {

    public MessageDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Callers must store values under these exact key strings.
        int titleId = args.getInt("p0lYO7tCY92D5C1");
        int messageId = args.getInt("wCV0LeCnVrjHaL6");
        String messageStr = args.getString("FBKxMpUbyZeDiPI");
        int viewId = args.getInt("OeS2ovJRzQ9Nphq");
        // The title and button label go to setText(int) without the zero check the message gets,
        // so callers must supply valid string resource ids for both.
        final int buttonText = args.getInt("WX8wUP6msu5P5My");

        View v = i.inflate(R.layout.dialog_base_layout, container, false);
        ((TextView) v.findViewById(R.id.dialog_title)).setText(titleId);

        if (viewId != 0) {
            ViewGroup viewContainer = (ViewGroup) v.findViewById(R.id.dialog_view_container);
            viewContainer.setVisibility(View.VISIBLE);
            i.inflate(viewId, viewContainer, true);
        }

        TextView messageView = (TextView) v.findViewById(R.id.dialog_message);
        if (messageId != 0) {
            messageView.setText(messageId);
        } else if (messageStr != null) {
            messageView.setText(messageStr);
        } else {
            messageView.setVisibility(View.GONE);
        }

        TextView positiveButton = (TextView) v.findViewById(R.id.dialog_positive_button);
        positiveButton.setText(buttonText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() can throw, for example after the host's state has been saved. The
                // exception is only printed, so the click never crashes the app.
                try {
                    MessageDialogFragment.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        v.findViewById(R.id.dialog_negative_button).setVisibility(View.GONE);
        return v;
    }
}
