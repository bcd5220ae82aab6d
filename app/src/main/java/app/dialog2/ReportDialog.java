/*
 * Lets a user report an item by picking a reason from a spinner and typing comments, then sends
 * the report off the main thread. Subclasses supply the reason list resource, the title, the
 * network call and a custom error text, while reportId comes from the arguments. The send button
 * hands a ReportRequest to SendReportTask through ReportSendListener: onPreExecute locks the
 * dialog and shows progress, doInBackground calls sendReport, and onPostExecute restores the
 * controls, then either shows a toast and closes on success or shows the error through
 * ReportErrorHandler.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.common.task.BackgroundTask;
import app.base.BaseDialogFragment;
import net.rentarex.ApiError;
import net.rentarex.DefaultResponse;
import app.ui.ViewInitializer;
import app.ui.swipe.FragmentPresenter;

import com.zalvarex.memedroidpro.R;

@Deprecated
public abstract class ReportDialog extends BaseDialogFragment {

    public ReportViewHolder views;

    public long reportId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the dialog is created; if the key is absent getLong yields
        // 0.
        reportId = getArguments().getLong("IkYnhnIK9/3_:gs");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container when container is non-null and
        // then returns container rather than the layout root; the other dialogs here pass false
        // instead.
        View view = inflater.inflate(R.layout.dialog_report, container);
        views = new ReportViewHolder(view);
        // The error handler lives on the holder, so it is dropped together with views in
        // onDestroyView and rebuilt for each new view.
        views.reporter = new ReportErrorHandler(getActivity());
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
        views.sendButton.setOnClickListener(new ReportSendListener(this));

        // The reason list comes from the subclass's array resource; the selected entry's text
        // becomes the request's reason string.
        ArrayAdapter<CharSequence> reasonAdapter = ArrayAdapter.createFromResource(views.context,
                getReasonsResId(), R.layout.spinner_item_report);
        reasonAdapter.setDropDownViewResource(R.layout.spinner_item_report_dropdown);
        views.reasonSpinner.setAdapter(reasonAdapter);
    }

    /**
     * Called from SendReportTask.doInBackground, so it runs off the main thread and may block on
     * the network.
     */
    public abstract DefaultResponse sendReport(Context context, ReportRequest request);
    public abstract int getReasonsResId();
    public abstract String getTitle();
    public abstract String getCustomErrorMessage(Context context);

    public static final class ReportViewHolder extends ViewInitializer {

        public Spinner reasonSpinner;
        public EditText commentsInput;
        public TextView titleView;
        public View sendButton;
        public View sendLabel;
        public View sendingProgress;

        public FragmentPresenter reporter;

        public ReportViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View rootView) {
            titleView = rootView.findViewById(R.id.report_label_title);
            sendButton = rootView.findViewById(R.id.report_button_send);
            sendLabel = rootView.findViewById(R.id.report_button_label_send);
            sendingProgress = rootView.findViewById(R.id.report_progress_sending);
            commentsInput = rootView.findViewById(R.id.report__input_comments);
            reasonSpinner = rootView.findViewById(R.id.report_spinner);
        }
    }

    public final class ReportErrorHandler extends FragmentPresenter {

        public ReportErrorHandler(Activity activity) {
            super(activity);
        }

        @Override
        public String resolveMessage(Context context, ApiError error) {
            // Errors that require an app update show the subclass's custom text; every other error
            // goes to the inherited resolver.
            return error.isUpdateRequired() ? getCustomErrorMessage(context) : resolver.resolveErrorMessage(context, error);
        }
    }

    public class ReportRequest {
        public long targetId;
        public String reason;
        public String comments;

        public ReportRequest(long targetId, String reason, String comments) {
            this.targetId = targetId;
            this.reason = reason;
            this.comments = comments;
        }
    }

    /**
     * Declared as an inner class so it can reach the dialog's views and call sendReport on the
     * dialog.
     */
    public class SendReportTask extends BackgroundTask<ReportRequest, Void, DefaultResponse> {

        public final Context context;

        public SendReportTask(Context context) {
            this.context = context;
        }

        @Override
        public DefaultResponse doInBackground(ReportRequest[] params) {
            // Only the first request is used; ReportSendListener always passes exactly one.
            return sendReport(context, params[0]);
        }

        @Override
        public void onPostExecute(DefaultResponse response) {
            // Cancelability is restored before the views check, so it is reset even when the view
            // was destroyed during the send.
            ReportDialog.this.setCancelable(true);

            // views is null when the view was destroyed while sending; then there is no feedback
            // and no dismiss.
            if (views != null) {
                views.sendButton.setClickable(true);
                views.sendLabel.setVisibility(View.VISIBLE);
                views.sendingProgress.setVisibility(View.GONE);

                // On success a toast confirms and the dialog closes, swallowing a dismiss failure;
                // otherwise the dialog stays open with the controls re-enabled so the user can
                // resend.
                if (response.isOk()) {
                    Toast.makeText(views.context, getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
                    try {
                        ReportDialog.this.dismiss();
                    } catch (Exception ignored) {}
                } else {
                    views.reporter.showError(views.context, response);
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Blocking cancel and further clicks stops a second send or a back-press dismissal
            // while the request runs; this step assumes views is still set.
            ReportDialog.this.setCancelable(false);
            views.sendButton.setClickable(false);
            views.sendLabel.setVisibility(View.GONE);
            views.sendingProgress.setVisibility(View.VISIBLE);
        }
    }
}
