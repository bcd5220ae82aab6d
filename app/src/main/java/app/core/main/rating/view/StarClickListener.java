/*
 * Click handler for a single star in the rate-app view; it is created with the star count that
 * star stands for. A click records that count as the view's selected rating and redraws every star
 * so the first N appear full. A click that repeats the current selection does nothing.
 */
package app.core.main.rating.view;

import android.view.View;
import android.widget.ImageView;

import com.zalvarex.memedroid.rateapp.view.SuggestRateAppViewImpl;
import com.zalvarex.memedroidpro.R;

public class StarClickListener implements View.OnClickListener {

    public final SuggestRateAppViewImpl view;
    public final int rating;

    public StarClickListener(SuggestRateAppViewImpl view, int rating) {
        this.view = view;
        this.rating = rating;
    }

    @Override
    public void onClick(View v) {
        // For the fourth star, rating is 4, so indices 0 through 3 become full and any later stars
        // become empty.
        int start = this.rating;

        // Skipping an unchanged rating avoids resetting every star's image again.
        if (start != view.selectedRating) {
            view.selectedRating = start;

            for (int i = 0; i < view.holder.ratingStars.length; i++) {
                // The index is zero-based while the rating starts at one, hence the strict
                // less-than comparison.
                boolean selected = i < start;

                int icon = selected ? R.drawable.rate_app_start_full : R.drawable.rate_app_start_empty;
                ImageView star = view.holder.ratingStars[i];
                star.setImageResource(icon);
            }
        }
    }
}
