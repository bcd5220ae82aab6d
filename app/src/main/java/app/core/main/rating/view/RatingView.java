/*
 * Empty view type for the rating screen; declares no methods.
 */
package app.core.main.rating.view;

public interface RatingView {

}
