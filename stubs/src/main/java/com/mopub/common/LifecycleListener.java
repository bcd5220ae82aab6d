// Stand-in for the MoPub SDK activity lifecycle hook type (the SDK can't be had here). Adapters
// only return null for it.
package com.mopub.common;

public interface LifecycleListener {
}
