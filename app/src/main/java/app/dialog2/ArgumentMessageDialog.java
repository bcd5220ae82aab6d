package app.dialog2;

import android.os.Bundle;
import android.view.View;

/**
 * All texts live in the arguments bundle, so they survive fragment recreation. A missing key
 * yields null, which hides that part.
 */
public class ArgumentMessageDialog extends MessageDialog {

    @Override
    public String getPositiveText() {
        return getStringArgument("8Cj1Vs7LEz");
    }

    @Override
    public String getNegativeText() {
        return getStringArgument("nBxqUVsk5n");
    }

    @Override
    public CharSequence getTitle() {
        return getTitleArgument();
    }

    @Override
    public CharSequence getMessage() {
        return getStringArgument("0dKNZWp8cb");
    }

    /**
     * Sets the positive button text. If the positive text is NULL, the button will not be rendered.
     */
    public void setPositiveText(String text) {
        getOrCreateArguments().putString("8Cj1Vs7LEz", text);
    }

    /**
     * Read back through getTitleArgument, which subclasses may override.
     */
    public void setTitle(String title) {
        getOrCreateArguments().putString("OTjf1a6nsr", title);
    }

    public void setMessage(String message) {
        getOrCreateArguments().putString("0dKNZWp8cb", message);
    }

    /**
     * Creates and attaches a bundle on first use, so the setters work on a new instance.
     */
    public Bundle getOrCreateArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        return bundle;
    }

    public final String getStringArgument(String key) {
        Bundle bundle = getArguments();
        // Returns null when there is no bundle or no key.
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : null;
    }
    /**
     * Override to customize getTitle() logic.
     */
    public String getTitleArgument() {
        return getStringArgument("OTjf1a6nsr");
    }

    /**
     * Override to handle positive button clicks. Default implementation returns false.
     * @inheritDoc
     */
    public boolean onPositiveClick(View v) {
        // Returning false means the dialog dismisses after the click.
        return false;
    }

    /**
     * Override to handle negative button clicks. Default implementation returns false.
     * @inheritDoc
     */
    @Override
    public boolean onNegativeClick(View v) {
        return false;
    }
}
