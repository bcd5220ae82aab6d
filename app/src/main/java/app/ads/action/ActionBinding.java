/*
 * Pairs an Action with an AdConfigManager in two final fields that only the constructor sets.
 */
package app.ads.action;

import app.ads2.AdConfigManager;

public class ActionBinding {

  public final Action action;
  public final AdConfigManager controller;

  public ActionBinding(Action action, AdConfigManager controller) {
    this.action = action;
    this.controller = controller;
  }
}
