/*
 * Fills every view field of SuggestRateAppViewImpl.SuggestRateAppViewHolder from a root view by
 * resource id, in one constructor pass. Utils.findRequiredView throws IllegalStateException when
 * an id is absent from the root, and puts the quoted field description in the message.
 * Utils.findRequiredViewAsType also checks that the found view has the requested class. A layout
 * that does not match the holder therefore fails while binding, not at first use.
 */
package com.zalvarex.memedroid.rateapp.view;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

public final class SuggestRateAppViewImpl$SuggestRateAppViewHolder_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread with v as a root that contains every rateapp id. The holder's
     * fields are written directly, so they are set as soon as this constructor returns.
     */
    @UiThread
    public SuggestRateAppViewImpl$SuggestRateAppViewHolder_ViewBinding(final SuggestRateAppViewImpl.SuggestRateAppViewHolder holder, View v) {
        holder.viewAnimator = Utils.findRequiredViewAsType(v, R.id.rateapp_container_subviews, "field 'viewAnimator'", ViewAnimator.class);
    holder.buttonNotEnjoying = Utils.findRequiredView(v, R.id.rateapp_button_not_enjoying, "field 'buttonNotEnjoying'");
    holder.buttonEnjoying = Utils.findRequiredView(v, R.id.rateapp_button_enjoying, "field 'buttonEnjoying'");
    holder.buttonEnjoyingSkip = Utils.findRequiredView(v, R.id.rateapp_button_enjoying_dont_ask_again, "field 'buttonEnjoyingSkip'");
    holder.buttonRateSkip = Utils.findRequiredView(v, R.id.rateapp_button_rate_dont_ask_again, "field 'buttonRateSkip'");
    holder.buttonFeedbackSkip = Utils.findRequiredView(v, R.id.rateapp_button_feedback_skip, "field 'buttonFeedbackSkip'");
    holder.buttonDontRate = Utils.findRequiredView(v, R.id.rateapp_button_dont_rate, "field 'buttonDontRate'");
    holder.buttonRate = Utils.findRequiredView(v, R.id.rateapp_button_rate, "field 'buttonRate'");
    // The five star ids map in order to buttonStart1 through buttonStart5 and are typed as
    // ImageView. The holder's initRatingStars copies these fields into ratingStars, so it only
    // gets views if it runs after this binding.
    holder.buttonStart1 = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_star1, "field 'buttonStart1'", ImageView.class);
    holder.buttonStart2 = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_star2, "field 'buttonStart2'", ImageView.class);
    holder.buttonStart3 = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_star3, "field 'buttonStart3'", ImageView.class);
    holder.buttonStart4 = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_star4, "field 'buttonStart4'", ImageView.class);
    holder.buttonStart5 = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_star5, "field 'buttonStart5'", ImageView.class);
    // containerStars stays an untyped View because it is only used as the target of the shake
    // animation.
    holder.containerStars = Utils.findRequiredView(v, R.id.rateapp_container_container_stars, "field 'containerStars'");
    holder.buttonSubmitFeedback = Utils.findRequiredView(v, R.id.rateapp_button_feedback_submit, "field 'buttonSubmitFeedback'");
    holder.editTextFeedbackComments = Utils.findRequiredViewAsType(v, R.id.rateapp_container_feedback_edittext_comments, "field 'editTextFeedbackComments'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
