package app.ui.retry;

import android.view.View;

/**
 * View contract for hiding, or showing a retry action, a message or an error code, with optional
 * retry.
 */
public interface ErrorView {

    void hide();

    void showRetry();

    void showMessage(String message, boolean showRetry);

    void showErrorCode(int errorCode, boolean showRetry);

    void setOnRetryClickListener(final View.OnClickListener onRetryClickListener);

}
