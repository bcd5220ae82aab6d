/*
 * Holds what a rating presenter works with: the policy deciding when to suggest rating, the
 * actions it fires, and the current view.
 */
package app.core.main.rating.presenter;

import app.core.main.rating.domain.RateAppActions;
import app.core.main.rating.domain.RatingPolicy;
import app.core.main.rating.view.RatingView;

public class RatingPresenterState {

	public final RatingPolicy policy;
	public final RateAppActions actions;

	/**
	 * Mutable and unset by the constructor, so it stays null until a view is attached.
	 */
	public RatingView view;

	public RatingPresenterState(RatingPolicy policy, RateAppActions actions) {
		this.policy = policy;
		this.actions = actions;
	}

}
