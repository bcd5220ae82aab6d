/*
 * Shows the foreveralone drawable as a catchable object in the given container, using the base
 * controller with that drawable. When the object is caught, it sets the CATCH_THE_FOREVERALONE
 * stat to 1 in the stats repository.
 */
package app.offlinestore.ui;

import android.widget.RelativeLayout;

import app.gallery.pages.CatchableObjectController;
import app.image.load.AppImageLoader;
import app.navigation.ActivityNavigator;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

public class ForeverAloneController extends CatchableObjectController {
    public ForeverAloneController(RelativeLayout contentContainer,
                                  AppImageLoader imageLoader) {
        super(contentContainer, imageLoader, R.drawable.foreveralone);
    }

    @Override
    public void onCaught() {
        // The repository is looked up with the context of the navigator held in r.b_4. The value
        // passed is the fixed 1, not a running count.
        StatsRepository.RepositoryHolder.getInstance(((ActivityNavigator) r.b_4).context).setValue(StatType.CATCH_THE_FOREVERALONE, 1);
    }
}
