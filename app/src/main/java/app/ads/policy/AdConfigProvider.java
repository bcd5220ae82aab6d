package app.ads.policy;

import app.ads2.AdConfigManager;

/**
 * Hands out the app's ad configuration.
 */
public class AdConfigProvider {

    public final AdConfigManager configManager;

    public AdConfigProvider(AdConfigManager configManager) {
        this.configManager = configManager;
    }
}
