/*
 * Implements RatingListener and holds an AdListController set once in the constructor.
 */
package app.ads.controller.listener;

import app.core.main.rating.view.RatingListener;

public class ControllerListener implements RatingListener {

  public final AdListController controller;

  public ControllerListener(AdListController controller) {
    this.controller = controller;
  }
}
