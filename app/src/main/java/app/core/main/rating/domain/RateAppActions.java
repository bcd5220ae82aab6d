/*
 * Actions the rating flow triggers: dialog request, result, enabled flag.
 */
package app.core.main.rating.domain;

public interface RateAppActions {

    void requestRateDialog();

    void showRatingResult(RatingResult ratingResult);

    void setRatingEnabled(boolean enabled);

}
