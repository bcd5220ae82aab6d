package app.platform.activities.pager;

import app.base.ThemedActivity;

/**
 * Base of the followers/following pager screen: a themed activity whose title follows the page
 * shown.
 */
public abstract class SubscriptionsActivity extends ThemedActivity {

    public void setTitle(String title) {
        super.setTitle(title);
    }
}
