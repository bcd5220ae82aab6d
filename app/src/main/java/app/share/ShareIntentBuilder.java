package app.share;

import app.routing.ExternalAppLauncher;

/**
 * Builds the share intents of gallery items and hands them to the launcher.
 */
public class ShareIntentBuilder {

    public final ExternalAppLauncher launcher;

    public ShareIntentBuilder(ExternalAppLauncher launcher) {
        this.launcher = launcher;
    }
}
