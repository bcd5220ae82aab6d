/*
 * Dialog that lets the user edit one text value and passes the result back to the host activity.
 * newInstance packs a title, the starting text and an item index into the arguments. onCreate
 * reads back the index and text, onCreateView inflates and binds the widgets, and onViewCreated
 * sets the title, seeds the input and wires both buttons. The positive button hands the index and
 * the current input to the activity when it implements TextConfirmListener, then closes the
 * dialog. Clearing views in onDestroyView lets delayed work see that the view is gone.
 */
package app.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;

import app.base.BaseDialogFragment;
import app.ui.ViewInitializer;

public class EditTextDialog
    extends BaseDialogFragment {

    /**
     * The index is not used here; it goes back out through onTextConfirmed so the caller knows
     * which item the text belongs to.
     */
    public static EditTextDialog newInstance(String title, String text, int itemIndex) {
        Bundle arguments = new Bundle();
        arguments.putString("KSikmJmnImsjgMNADc", title);
        arguments.putString("Ku8j8gy%ggJAmgVAd_o", text);
        arguments.putInt("8z0vyOZADWZVCLAoPOls", itemIndex);
        EditTextDialog dialog = new EditTextDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public String text;

    public DialogViews views;

    /**
     * Stays -1 until onCreate copies the index argument.
     */
    public int position = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here because the dialog, and so its window, exists by this point. The mode asks for
        // the soft keyboard to be shown when the dialog opens.
        android.view.Window window = getDialog().getWindow();
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the strings written in newInstance exactly, or the defaults (0 and
        // null) are read.
        this.position = getArguments().getInt("8z0vyOZADWZVCLAoPOls");
        this.text = getArguments().getString("Ku8j8gy%ggJAmgVAd_o");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mememaker_edit_text, container, false);
        this.views = new DialogViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delayed focus runnable checks this field, so it does nothing once the view is
        // destroyed.
        this.views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Load args
        this.views.title.setText(getArguments().getString("KSikmJmnImsjgMNADc"));

        //Set Listeners
        this.views.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //will dismiss
                try {
                    // Any exception from dismiss is swallowed, so a late tap never crashes the
                    // host.
                    dismiss();
                } catch (Exception ignore) {
                }
            }
        });
        this.views.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //will dismiss
                FragmentActivity activity = getLifecycleActivity();
                // Only an activity implementing TextConfirmListener receives the text; otherwise
                // the dialog just closes.
                if (activity instanceof TextConfirmListener) {
                    EditText input = views.input;
                    if (input != null) {
                        ((TextConfirmListener) activity).onTextConfirmed(position, input.getText().toString());
                    }
                }
                try {
                    dismiss();
                } catch (Exception ignore) {
                }
            }
        });

        //Init custom stuff
        if (savedInstanceState == null && this.text != null) {
            // Seeded only on a fresh show; after recreation, the EditText keeps whatever the user
            // had typed.
            this.views.input.setText(this.text);
            EditText v = this.views.input;
            // Both ends of the selection are the text length, which puts the cursor after the last
            // character: a 5-character text gives selection (5, 5).
            v.setSelection(v.getText().length(), this.views.input.getText().length());
        }
        // Focus is requested one second later. If onDestroyView has run by then, views is null and
        // the request is skipped.
        this.views.input.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (views == null) {
                    return;
                }
                views.input.requestFocus();
            }
        }, 1000L);
    }

    /**
     * Holder whose initView looks up the input, title and both buttons in the inflated layout.
     */
    public static final class DialogViews
        extends ViewInitializer {

        public EditText input;

        public TextView title;

        public View positiveButton;

        public View negativeButton;

        public DialogViews(View baseView) {
            super(baseView);
        }

        @Override
        public void initView(View view) {
            this.input = view.findViewById(R.id.dialog_mememaker_edit_text_input);
            this.positiveButton = view.findViewById(R.id.dialog_mememaker_edit_text_button_positive);
            this.negativeButton = view.findViewById(R.id.dialog_mememaker_edit_text_button_negative);
            this.title = view.findViewById(R.id.dialog_mememaker_edit_text_label_title);
        }
    }

    /**
     * Implemented by the host activity to receive the confirmed text together with the item index
     * given to newInstance.
     */
    public interface TextConfirmListener {

        void onTextConfirmed(int index, String text);
    }
}
