/*
 * Mutable data holder describing an error to show: display type, mode, title, message and
 * positive-button text, built either from strings directly or from resource ids.
 */
package app.error;

import android.content.Context;

import androidx.annotation.Nullable;

public class ErrorDialogModel {

    /**
     * Defaults of type 1, mode 0 and dismissable apply when the no-argument constructor is used
     * and fields are filled in afterwards.
     */
    public int type = 1;
    public String title;
    public String message;
    public String positiveText;
    public boolean dismissable = true;
    public int mode = 0;

    public ErrorDialogModel() {
    }

    public ErrorDialogModel(Context context, int type, int mode,
                            int titleRes, int messageRes, int positiveRes) {
        this(type, mode,
                getStringOrNull(context, titleRes),
                getStringOrNull(context, messageRes),
                getStringOrNull(context, positiveRes));
    }

    public ErrorDialogModel(int type, int mode, String title, String message,
                            String positiveText) {
        this.type = type;
        this.mode = mode;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
    }

    /**
     * A resource id of 0 means no text, so the field stays null instead of a lookup being
     * attempted.
     */
    @Nullable
    public static String getStringOrNull(Context context, int res) {
        if (res == 0) {
            return null;
        }
        return context.getString(res);
    }

}
