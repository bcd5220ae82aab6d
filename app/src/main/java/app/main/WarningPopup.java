/*
 * Plain holder for a server warning popup's text, button labels and button URLs, filled by
 * AppStatusResponse.
 */
package app.main;

public class WarningPopup {
    public String title;
    public String message;
    public String positiveButton;
    public String negativeButton;
    public String positiveButtonUrl;
    public String negativeButtonUrl;
}
