/*
 * Contract for one ad step: run it with execute and read its AdConfig.
 */
package app.ads.action;

import app.ads.config.AdConfig;

public interface Action {

  void execute();

  AdConfig getConfig();
}
