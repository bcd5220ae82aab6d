/*
 * Builds a dialog view from a layout. Title and message come from arguments, where a resource id
 * wins over a string and a missing value hides its view. An extra layout can be inflated into a
 * container. Subclasses hook in through getLayoutResId, setupViewContainer and the two button
 * setup methods. The button methods run once the view exists and again when setLoading(false)
 * restores the buttons. views is held only between onCreateView and onDestroyView.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

@Deprecated
public class BaseMessageDialogFragment extends app.base.BaseDialogFragment {

    public BaseMessageDialogFragment.DialogViews views;

    public BaseMessageDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments() must not be null. Absent int keys read as 0, which is treated as no
        // resource.
        int titleId = args.getInt("title");
        int messageId = args.getInt("message");
        String titleStr = args.getString("titleString");
        String messageStr = args.getString("messageString");
        int viewId = args.getInt("view");

        View v = i.inflate(getLayoutResId(), container, false);
        views = new DialogViews(v);

        // For example, titleId 0 with titleStr "Hi" shows "Hi", and with neither set the title is
        // hidden.
        if (titleId != 0) {
            views.titleView.setText(titleId);
        } else if (titleStr != null) {
            views.titleView.setText(titleStr);
        } else {
            views.titleView.setVisibility(View.GONE);
        }

        // The container is made visible only when a layout id is given, but setupViewContainer is
        // called either way.
        if (viewId != 0) {
            views.viewContainer.setVisibility(View.VISIBLE);
            i.inflate(viewId, views.viewContainer, true);
        }
        setupViewContainer(views.viewContainer, savedInstanceState);

        if (messageId != 0) {
            views.messageView.setText(messageId);
        } else if (messageStr != null) {
            views.messageView.setText(messageStr);
        } else {
            views.messageView.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setLoading call returns early instead of touching detached
        // views.
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so views is already populated.
        setupPositiveButton(this.views.positiveButton);
        setupNegativeButton(this.views.negativeButton);
    }

    public void setLoading(boolean loading) {
        if (views == null) {
            return;
        }

        if (loading) {
            views.positiveButton.setVisibility(View.GONE);
            views.negativeButton.setVisibility(View.GONE);
            views.progressView.setVisibility(View.VISIBLE);
        } else {
            // Instead of just showing the buttons again, the subclass setup methods are re-run, so
            // they decide how the buttons look after loading.
            setupPositiveButton(views.positiveButton);
            setupNegativeButton(views.negativeButton);
            views.progressView.setVisibility(View.GONE);
        }
    }

    public int getLayoutResId() {
        return R.layout.dialog_base_layout;
    }

    public void setupViewContainer(ViewGroup viewContainer, Bundle savedInstanceState) {
        /* no-op */
    }

    /**
     * The base versions throw, and onViewCreated calls both, so a subclass that overrides neither
     * fails as soon as its view is created.
     */
    public void setupPositiveButton(TextView button) {
        throw new NullPointerException();
    }

    public void setupNegativeButton(TextView button) {
        throw new NullPointerException();
    }

    public static final class DialogViews extends ViewInitializer {

        public TextView titleView;
        public TextView messageView;
        public TextView positiveButton;
        public TextView negativeButton;
        public ViewGroup viewContainer;
        public View progressView;

        public DialogViews(View currentView) {
            super(currentView);
        }

        /**
         * A layout returned by getLayoutResId must contain these ids with matching view types,
         * otherwise the casts or later uses fail.
         */
        @Override
        public void initView(View currentView) {
            titleView = (TextView) currentView.findViewById(R.id.dialog_title);
            messageView = (TextView) currentView.findViewById(R.id.dialog_message);
            positiveButton = (TextView) currentView.findViewById(R.id.dialog_positive_button);
            negativeButton = (TextView) currentView.findViewById(R.id.dialog_negative_button);
            progressView = currentView.findViewById(R.id.dialog_progress_wait);
            viewContainer = (ViewGroup) currentView.findViewById(R.id.dialog_view_container);
        }
    }
}
