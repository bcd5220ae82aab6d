/*
 * Adds a trollface image into a layout as a catchable object, and records the catch-the-troll stat
 * with value 1 when the user catches it.
 */
package app.ui.trollgame;

import android.widget.RelativeLayout;

import app.stats2.StatType;
import app.stats2.StatsRepository;
import app.navigation.ActivityNavigator;
import app.image.load.RequestBuilder;
import app.gallery.pages.CatchableObjectController;
import app.util.IntentRouter;

import com.zalvarex.memedroidpro.R;

/**
 * Trollface image added into the given layout that the user can catch.
 */
public class TrollfaceCard extends CatchableObjectController {
    public TrollfaceCard(RelativeLayout layout, RequestBuilder preferences) {
        super(layout, preferences, R.drawable.trollface);
    }

    @Override
    public void onCaught() {
        // The stats repository is reached through the global navigator's context, which must be an
        // ActivityNavigator or this cast throws.
        StatsRepository.RepositoryHolder.getInstance(((ActivityNavigator) IntentRouter.navigator).context).setValue(StatType.CATCH_THE_TROLL, 1);
    }
}
