package app.ads.policy;

/**
 * Ad rules of a gallery screen: the ad configuration and the user's ad status it is decided from.
 */
public class AdPolicy {

    public final AdConfigProvider configProvider;
    public final AdUserStatus userStatus;

    public AdPolicy(AdConfigProvider configProvider, AdUserStatus userStatus) {
        this.configProvider = configProvider;
        this.userStatus = userStatus;
    }
}
