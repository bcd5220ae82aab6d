/*
 * Runnable that shows a long, top-aligned custom toast for a newly earned award. It inflates the
 * award layout with the tracker's context and fills in the badge, icon, text and points line from
 * the award.
 */
package app.stats2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.memedroidpro.R;

import java.util.Locale;


public class AwardToast implements Runnable {

    public final UsageTracker service;
    public final app.stats.model.Achievement award;

    public AwardToast(final UsageTracker service, final app.stats.model.Achievement award) {
        this.service = service;
        this.award = award;
    }

    @Override
    public void run() {

        View layout = LayoutInflater.from(service.context).inflate(R.layout.toast_award_layout, null);

        TextView text = layout.findViewById(R.id.text);

        // The badge and icon are set only when priority is nonzero, and priority itself is used as
        // the icon's drawable resource id; otherwise the layout's own images stay.
        if (award.priority != 0) {
            ((ImageView) layout.findViewById(R.id.awards_toast_image_achievement_background)).setImageDrawable(Achievement.getBadgeDrawable(service.context.getResources(), award));
            ((ImageView) layout.findViewById(R.id.awards_toast_image_achievement_icon)).setImageResource(award.priority);
        }

        text.setText(award.unlockOrder);
        ((TextView) layout.findViewById(R.id.award_toast_points)).setText(new StringBuilder(" (+").append(award.repeatCount).append(" ").append(service.context.getString(R.string.points).toLowerCase(Locale.US)).append(")").toString());
        final Toast toast = new Toast(service.context);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
