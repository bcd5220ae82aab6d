// Stand-in for the MoPub SDK privacy manager (the SDK can't be had here). Whether GDPR applies is
// unknown (null) unless the system property stub.mopub.gdprApplies is "true" or "false".
package com.mopub.common.privacy;

public class PersonalInfoManager {

    public Boolean gdprApplies() {
        String value = System.getProperty("stub.mopub.gdprApplies");
        return value == null ? null : Boolean.valueOf(value);
    }
}
