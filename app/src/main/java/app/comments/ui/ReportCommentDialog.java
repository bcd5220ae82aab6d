/*
 * Dialog for reporting a comment: the user picks a reason from a spinner filled from a string
 * array and may add a description. ReportSubmitClickListener sends both through the
 * RepliesPresenter built in onCreate around a ReportComment action. The presenter answers through
 * the RepliesView callbacks: a toast and dismissal on success, or a message through AuthHolder
 * under one fixed tag on an error or a repeated report. views is set in onCreateView and cleared
 * in onDestroyView, and each callback that touches it returns early when it is null.
 */
package app.comments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

import app.base.BaseDialogFragment;
import app.comments.action.ReportComment;
import app.comment.presenter.RepliesPresenter;
import app.comment.presenter.RepliesView;
import app.di.NetworkClientFactory;
import app.paging.util.AuthHolder;
import app.ui.ViewInitializer;

public class ReportCommentDialog extends BaseDialogFragment implements RepliesView {
    public ReportViewHolder views;
    public RepliesPresenter presenter;

    @Override
    public void onVoted() {
        if (views == null) return;

        Toast.makeText(views.context, getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
        // Any exception from dismiss is ignored, so the success toast still stands.
        try {
            dismiss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public  void showAlreadyVoted() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the dialog is detached, and then no message is shown.
        if (activity == null) return;

        AuthHolder.showMessage(activity, activity.getString(
                R.string.comment_report_error_already_reported),
                "IJiuKJIUk_FADS");
    }

    @Override
    public void showError(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        AuthHolder.showMessage(activity, message, "IJiuKJIUk_FADS");
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (views == null) return;

        // With true, the button stops taking clicks and the progress view replaces the send label;
        // false restores both.
        views.sendButton.setClickable(!enabled);

        views.sendLabel.setVisibility(enabled ? View.GONE : View.VISIBLE);
        views.progressView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean disable) {
        if (views == null) return;

        // Sets clickability straight from the flag; ReportSubmitClickListener passes false here
        // before calling setEnabled(true).
        views.sendButton.setClickable(disable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommentsComponent component = CommentsComponent.getInstance(getActivity());
        // Bundle.getLong returns 0 when this argument is missing.
        long commentId  = getArguments().getLong("IkYnhnIK9/3_:gs");
        Objects.requireNonNull(component);
        presenter = new RepliesPresenter(this, commentId,
                new ReportComment(NetworkClientFactory.cookieStore, NetworkClientFactory.codec,
                        component.createRequest()),
                component.createRequestFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to container when container is not null.
        View view = inflater.inflate(R.layout.dialog_report, container);
        views = new ReportViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing views turns later presenter callbacks into no-ops instead of letting them touch
        // a view that is gone.
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views.titleView.setText(getString(R.string.comment_report_reason_title));
        views.sendButton.setOnClickListener(new ReportSubmitClickListener(this));

        // Reasons come from the report_comment_reasons array, with separate layouts for the closed
        // spinner and its dropdown.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(views.context,
                R.array.report_comment_reasons, R.layout.spinner_item_report);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_report_dropdown);
        views.reasonSpinner.setAdapter(arrayAdapter);
    }

    public static final class ReportViewHolder extends ViewInitializer {
        public View sendButton;
        public TextView titleView;
        public View sendLabel;
        public View progressView;

        public EditText inputField;
        public Spinner reasonSpinner;

        public ReportViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View rootView) {
            titleView = rootView.findViewById(R.id.report_label_title);

            sendButton = rootView.findViewById(R.id.report_button_send);
            sendLabel = rootView.findViewById(R.id.report_button_label_send);
            progressView = rootView.findViewById(R.id.report_progress_sending);

            inputField = rootView.findViewById(R.id.report__input_comments);
            reasonSpinner = rootView.findViewById(R.id.report_spinner);
        }
    }
}
