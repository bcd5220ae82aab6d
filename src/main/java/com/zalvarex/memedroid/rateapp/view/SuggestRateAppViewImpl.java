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

import lib.app.features.content.items.adapter.ItemListModel;
import lib.app.features.content.items.adapter.RateAppItemCallback;
import app.gallery.pages.BaseGalleryFragment;
import lib.app.features.gallery.ui.list.GalleryAdapter;
import lib.app.features.gallery.ui.presenter.GalleryPresenter;
import lib.app.features.rateapp.controller.RateAppController;
import lib.app.features.rateapp.model.Feedback;
import app.core.main.rating.view.StarClickListener;
import lib.app.features.rateapp.view.SuggestRateAppListener;
import lib.app.features.rateapp.view.SuggestRateAppView;
import lib.common.util.android.intents.store.StoreLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

/**
 * Rate-app suggestion shown inside a list. Child 1 is the start screen, "not enjoying" goes to
 * child 0 and "enjoying" to child 2. Once dismiss() sets closed, every click is ignored.
 */
public class SuggestRateAppViewImpl implements View.OnClickListener, SuggestRateAppView {

public static final class SuggestRateAppViewHolder {


    @BindView
    public ViewAnimator viewAnimator;
    @BindView
    public View buttonNotEnjoying;
    @BindView
    public View buttonEnjoying;
    @BindView
    public View buttonEnjoyingSkip;
    @BindView
    public View buttonRateSkip;
    @BindView
    public View buttonFeedbackSkip;
    @BindView
    public View buttonDontRate;
    @BindView
    public View buttonRate;
    @BindView
    public View buttonSubmitFeedback;

    @BindView
    public ImageView buttonStart1;
    @BindView
    public ImageView buttonStart2;
    @BindView
    public ImageView buttonStart3;
    @BindView
    public ImageView buttonStart4;
    @BindView
    public ImageView buttonStart5;

    @BindView
    public View containerStars;

    @BindView
    public EditText editTextFeedbackComments;

    public ImageView[] ratingStars;

    /**
     * Binding must finish before initRatingStars, because the array copies whatever the star
     * fields hold at that moment.
     */
    public SuggestRateAppViewHolder(Activity activity) {
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        initRatingStars();
    }

    public final void initRatingStars() {
        // Array order defines the rating: index i stands for i + 1 stars.
        ratingStars = new ImageView[] {buttonStart1, buttonStart2, buttonStart3, buttonStart4, buttonStart5};
    }

    public SuggestRateAppViewHolder(View view) {
        ButterKnife.bind(this, view);
        initRatingStars();
    }
}

    public final SuggestRateAppListener parent;
    public final SuggestRateAppViewHolder holder;

    /**
     * 0 means no star picked yet. Submitting is refused while this is 0 or less.
     */
    public int selectedRating = 0;
    public boolean closed;

    public RateAppController rateAppController;

    public SuggestRateAppViewImpl(SuggestRateAppViewHolder holder, SuggestRateAppListener parent) {
        this.holder = holder;
        this.parent = parent;
        App.instance.component.injectSuggestRateAppView(this);
        // onClick casts rateAppController.view back to this class, so it must point here before
        // any click arrives.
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

        // The shown time is recorded when the suggestion is built, not when the user answers.
        rateAppController.policy.preferences.setLastShownTime(System.currentTimeMillis());

        for (int i = 0; i < holder.ratingStars.length; i++) {
            // Ratings are 1-based: the first star passes 1 and the fifth passes 5.
            final int pos = i + 1;
            holder.ratingStars[i].setOnClickListener(new StarClickListener(this, pos));
        }
    }

    public void dismiss() {
        // Set before the list is touched, so any later click on this view is dropped in onClick.
        closed = true;
        // With no parent, only the closed flag changes.
        if (parent != null) {
            // Hides the suggestion item in the hosting list and refreshes it
            ItemListModel model = ((RateAppItemCallback) parent).model;
            model.showRateAppSuggestion = false;
            ItemListModel.ChangeListener changeListener = model.changeListener;
            if (changeListener != null) {
                GalleryAdapter adapter = (GalleryAdapter) changeListener;
                adapter.notifyDataSetChanged();
                GalleryAdapter.Callback callback = adapter.callback;
                if (callback != null) {
                    BaseGalleryFragment fragment = ((BaseGalleryFragment.AdapterCallback) callback).this$0;
                    // The presenter hears of the change only when the fragment already holds
                    // items.
                    if (fragment.items != null) {
                        ((GalleryPresenter) fragment.presenter).onContentChanged();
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
        // After dismiss(), a second tap cannot repeat a preference write or a store launch.
        if (closed) return;

        switch (v.getId()) {
            case R.id.rateapp_button_not_enjoying:
                rateAppController.actions.onEnjoying(false);
                ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(0);
                break;
            case R.id.rateapp_button_enjoying:
                rateAppController.actions.onEnjoying(true);
                ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(2);
                break;
            case R.id.rateapp_button_rate:
                rateAppController.actions.onRate();
                // Marked rated as soon as the store is opened. Whether the user actually rates is
                // never known here.
                rateAppController.policy.preferences.setRated(true);
                StoreLauncher.openPlayStore(((SuggestRateAppViewImpl) rateAppController.view).holder.buttonRate.getContext());
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_dont_rate:
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            // Both "don't ask again" buttons share one outcome.
            case R.id.rateapp_button_enjoying_dont_ask_again:
            case R.id.rateapp_button_rate_dont_ask_again:
                rateAppController.policy.preferences.setDontAskAgain(true);
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_feedback_skip:
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();
                ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                break;
            case R.id.rateapp_button_feedback_submit:
                Context context = holder.buttonSubmitFeedback.getContext();
                // Without a star, the form stays open, the stars shake and a toast asks for a
                // rating.
                if (selectedRating <= 0) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    holder.containerStars.startAnimation(animation);
                    Toast.makeText(context, R.string.rateapp_error_missins_rating, Toast.LENGTH_SHORT).show();
                    return;
                }

                String comment = holder.editTextFeedbackComments.getText().toString();
                // Whitespace-only text is treated as no comment and becomes null.
                if (comment.trim().length() == 0) comment = null;
                Feedback feedback = new Feedback(selectedRating, comment);
                rateAppController.actions.submitFeedback(feedback);
                ((SuggestRateAppViewImpl) rateAppController.view).showThanksMessage();

                // Five stars leads on to the screen that "enjoying" opens instead of closing.
                // Lower ratings dismiss.
                if (feedback.rating == 5) {
                    ((SuggestRateAppViewImpl) rateAppController.view).holder.viewAnimator.setDisplayedChild(2);
                } else {
                    ((SuggestRateAppViewImpl) rateAppController.view).dismiss();
                }
                break;
        }
    }
}
