/*
 * Template for simple dialogs built on one shared layout: subclasses supply title, message and
 * button texts through the abstract getters and decide what a button click does. onCreateView
 * inflates the base layout and binds MessageViewHolder; onViewCreated then reads each getter,
 * hiding the message or a button when its getter returns null. A click handler that returns false
 * lets the dialog close; returning true keeps it open. views is non-null only between onCreateView
 * and onDestroyView.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

/**
 * Base class for generic purpose message dialogs.
 */
public abstract class MessageDialog extends BaseDialogFragment {

    /**
     * Subclasses such as CustomContentDialog reach into this holder after calling
     * super.onCreateView.
     */
    public MessageViewHolder views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_base_layout, container, false);
        views = new MessageViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views.titleView.setText(getTitle());
        // getMessage is called twice here and getPositiveText and getNegativeText likewise, so the
        // getters should return the same value on each call.
        if (getMessage() == null) {
            views.messageView.setVisibility(View.GONE);
        } else {
            views.messageView.setText(getMessage());
            views.messageView.setVisibility(View.VISIBLE);
        }

        // A null positive text hides the button and attaches no listener, so it can never trigger
        // onPositiveClick.
        if (getPositiveText() != null) {
            views.positiveButton.setText(getPositiveText());
            views.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example onPositiveClick returning false dismisses the dialog, while
                    // returning true leaves it showing and the subclass must close it itself; a
                    // dismiss failure such as after state saving is swallowed.
                    if (!onPositiveClick(v)) {
                        try { dismiss(); } catch (Exception ignored) {}
                    }
                }
            });
        } else {
            // The null check lets a layout without this button pass through this branch without
            // error.
            if (views.positiveButton != null) {
                views.positiveButton.setVisibility(View.GONE);
            }
        }

        if (getNegativeText() != null) {
            views.negativeButton.setText(getNegativeText());
            views.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onNegativeClick(v)) {
                        try { dismiss(); } catch (Exception ignored) {}
                    }
                }
            });
        } else {
            if (views.negativeButton != null) {
                views.negativeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each getter may return null, which hides the matching part of the layout in onViewCreated.
     */
    @Nullable
    public abstract String getPositiveText();

    @Nullable
    public abstract String getNegativeText();

    @Nullable
    public abstract CharSequence getTitle();

    @Nullable
    public abstract CharSequence getMessage();

    /**
     * Called when positive button has been clicked
     * @param v the positive view clicked
     * @return TRUE if the dialog should remain opened.
     */
    public abstract boolean onPositiveClick(View v);

    /**
     * Called when negative button has been clicked
     * @param v the negative view clicked
     * @return TRUE if the dialog should remain opened.
     */
    public abstract boolean onNegativeClick(View v);

    /**
     * Binds the base layout's views once in initView; container is revealed and filled by
     * CustomContentDialog, and progressView is bound but not touched in this class.
     */
    public static final class MessageViewHolder extends ViewInitializer {

        public View progressView;
        public ViewGroup container;
        public TextView titleView;
        public TextView messageView;
        public TextView positiveButton;
        public TextView negativeButton;

        public MessageViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View rootView) {
            positiveButton = rootView.findViewById(R.id.dialog_positive_button);
            negativeButton = rootView.findViewById(R.id.dialog_negative_button);
            titleView = rootView.findViewById(R.id.dialog_title);
            messageView = rootView.findViewById(R.id.dialog_message);
            progressView = rootView.findViewById(R.id.dialog_progress_wait);
            container = rootView.findViewById(R.id.dialog_view_container);
        }
    }
}
