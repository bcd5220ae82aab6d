// Stand-in for Google Play services' API result type (Play services can't be had here).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
