/*
 * Drives an in-list prompt that asks whether the user enjoys the app, then offers either a store
 * rating or a 1 to 5 star rating with an optional comment. The nested holder binds the prompt's
 * views. The outer class wires every button and star to itself and routes clicks through the
 * injected RatingPresenterState. That state's view field points back at this instance, and its
 * policy store records the prompt time and the rating done and skipped flags. Screens are
 * ViewAnimator children by index: 1 first, 0 after "not enjoying", 2 after "enjoying". dismiss
 * marks the prompt closed and removes it from the hosting gallery list.
 */
package com.zalvarex.memedroid.rateapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import app.ads.controller.listener.AdListController;
import app.ads.controller.listener.ControllerListener;
import app.gallery.pages.BaseGalleryFragment;
import app.gallery.pages.GalleryPagerAdapter;
import app.feed.vote.FeedPresenterImpl;
import app.core.main.rating.presenter.RatingPresenterState;
import app.core.main.rating.domain.RatingResult;
import app.core.main.rating.view.StarClickListener;
import app.core.main.rating.view.RatingListener;
import app.core.main.rating.view.RatingView;
import app.util.IntentRouter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

public class SuggestRateAppViewImpl implements View.OnClickListener, RatingView {

/**
 * Both constructors bind first and then build ratingStars, so the array holds bound views rather
 * than nulls. The Activity form binds against the window's decor view.
 */
public static final class SuggestRateAppViewHolder {


    @BindView(R.id.rateapp_container_subviews)
    public ViewAnimator viewAnimator;
    @BindView(R.id.rateapp_button_not_enjoying)
    public View buttonNotEnjoying;
    @BindView(R.id.rateapp_button_enjoying)
    public View buttonEnjoying;
    @BindView(R.id.rateapp_button_enjoying_dont_ask_again)
    public View buttonEnjoyingSkip;
    @BindView(R.id.rateapp_button_rate_dont_ask_again)
    public View buttonRateSkip;
    @BindView(R.id.rateapp_button_feedback_skip)
    public View buttonFeedbackSkip;
    @BindView(R.id.rateapp_button_dont_rate)
    public View buttonDontRate;
    @BindView(R.id.rateapp_button_rate)
    public View buttonRate;
    @BindView(R.id.rateapp_button_feedback_submit)
    public View buttonSubmitFeedback;

    @BindView(R.id.rateapp_container_feedback_star1)
    public ImageView buttonStart1;
    @BindView(R.id.rateapp_container_feedback_star2)
    public ImageView buttonStart2;
    @BindView(R.id.rateapp_container_feedback_star3)
    public ImageView buttonStart3;
    @BindView(R.id.rateapp_container_feedback_star4)
    public ImageView buttonStart4;
    @BindView(R.id.rateapp_container_feedback_star5)
    public ImageView buttonStart5;

    @BindView(R.id.rateapp_container_container_stars)
    public View containerStars;

    @BindView(R.id.rateapp_container_feedback_edittext_comments)
    public EditText editTextFeedbackComments;

    /**
     * Star views in order star1 to star5; index i stands for rating i + 1.
     */
    public ImageView[] ratingStars;

    public SuggestRateAppViewHolder(Activity activity) {
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        initRatingStars();
    }

    public final void initRatingStars() {
        ratingStars = new ImageView[] {buttonStart1, buttonStart2, buttonStart3, buttonStart4, buttonStart5};
    }

    public SuggestRateAppViewHolder(View view) {
        ButterKnife.bind(this, view);
        initRatingStars();
    }
}

    public final RatingListener parent;
    public final SuggestRateAppViewHolder holder;

    /**
     * onClick treats 0 or less as "no star chosen" and then refuses to submit.
     */
    public int selectedRating = 0;
    /**
     * Set by dismiss and never reset. Once it is true, onClick ignores every click.
     */
    public boolean closed;

    /**
     * Filled by the injection call in the constructor and null before it.
     */
    public RatingPresenterState rateAppController;

    public SuggestRateAppViewImpl(SuggestRateAppViewHolder holder, RatingListener parent) {
        this.holder = holder;
        this.parent = parent;
        // Injection must come before the next line, which dereferences rateAppController. Its view
        // is pointed here because onClick reaches the holder and dismiss through
        // rateAppController.view.
        App.instance.appComponent.injectedToSuggestRateAppView(this);
        rateAppController.view = this;

        holder.viewAnimator.setDisplayedChild(1);
        holder.buttonNotEnjoying.setOnClickListener(this);
        holder.buttonEnjoying.setOnClickListener(this);
        holder.buttonRate.setOnClickListener(this);
        holder.buttonDontRate.setOnClickListener(this);
        holder.buttonEnjoyingSkip.setOnClickListener(this);
        holder.buttonRateSkip.setOnClickListener(this);
        holder.buttonFeedbackSkip.setOnClickListener(this);
        holder.buttonSubmitFeedback.setOnClickListener(this);

        // Building the view counts as showing the prompt, so the last prompt time is stamped with
        // the current wall-clock milliseconds.
        rateAppController.policy.store.setLastPromptTime(System.currentTimeMillis());

        for (int i = 0; i < holder.ratingStars.length; i++) {
            // Positions are 1-based: ratingStars[0] gets 1 and ratingStars[4] gets 5.
            final int pos = i + 1;
            holder.ratingStars[i].setOnClickListener(new StarClickListener(this, pos));
        }
    }

    /**
     * Walks the host chain through casts. parent must be a ControllerListener, the model's
     * listener a GalleryPagerAdapter, and its page listener a BaseGalleryFragment.AdapterCallback,
     * or a ClassCastException follows. With a null parent the method only sets closed.
     */
    public void dismiss() {
        closed = true;
        if (parent != null) {
            // Hides the suggestion item in the hosting list and refreshes it
            AdListController model = ((ControllerListener) parent).controller;
            model.rateAppEnabled = false;
            AdListController.Listener changeListener = model.listener;
            if (changeListener != null) {
                GalleryPagerAdapter adapter = (GalleryPagerAdapter) changeListener;
                adapter.notifyDataSetChanged();
                GalleryPagerAdapter.PageListener callback = adapter.pageListener;
                if (callback != null) {
                    BaseGalleryFragment fragment = ((BaseGalleryFragment.AdapterCallback) callback).fragment;
                    // onContentChanged runs only once the fragment has an items list, and the
                    // fragment's presenter must be a FeedPresenterImpl.
                    if (fragment.items != null) {
                        ((FeedPresenterImpl) fragment.presenter).onContentChanged();
                    }
                }
            }
        }
    }

    public void showThanksMessage() {
        Toast.makeText(holder.buttonSubmitFeedback.getContext(), R.string.rateapp_thanks_for_feedback_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (closed) return;

        switch (v.getId()) {
            case R.id.rateapp_button_not_enjoying:
                // "Not enjoying" turns rating off and shows child 0. "Enjoying" turns it on and
                // shows child 2.
                rateAppController.actions.setRatingEnabled(false);
                ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(0);
                break;
            case R.id.rateapp_button_enjoying:
                rateAppController.actions.setRatingEnabled(true);
                ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(2);
                break;
            case R.id.rateapp_button_rate:
                rateAppController.actions.requestRateDialog();
                // Rating done is recorded before the store page opens and the prompt is dismissed.
                rateAppController.policy.store.setRatingDone(true);
                IntentRouter.openRateApp(((SuggestRateAppViewImpl) rateAppController.view).holder.buttonRate.getContext());
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_dont_rate:
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            // Both "don't ask again" buttons set the skipped flag. In contrast, dont_rate and
            // feedback_skip only thank the user and dismiss, without writing to the store.
            case R.id.rateapp_button_enjoying_dont_ask_again:
            case R.id.rateapp_button_rate_dont_ask_again:
                rateAppController.policy.store.setRatingSkipped(true);
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_feedback_skip:
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_feedback_submit:
                Context context = holder.buttonSubmitFeedback.getContext();
                // With no star chosen, the stars shake and an error toast appears. The prompt
                // stays open and nothing is sent.
                if (selectedRating <= 0) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    holder.containerStars.startAnimation(animation);
                    Toast.makeText(context, R.string.rateapp_error_missins_rating, Toast.LENGTH_SHORT).show();
                    return;
                }

                String comment = holder.editTextFeedbackComments.getText().toString();
                // A blank or whitespace-only comment becomes null; for example, "   " yields
                // RatingResult(selectedRating, null).
                if (comment.trim().length() == 0) comment = null;
                RatingResult feedback = new RatingResult(selectedRating, comment);
                rateAppController.actions.showRatingResult(feedback);
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();

                // A result code of 5 keeps the prompt open on child 2, the screen shown after
                // "enjoying". Any other code dismisses it.
                if (feedback.code == 5) {
                    ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(2);
                } else {
                    ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                }
                break;
        }
    }
}
