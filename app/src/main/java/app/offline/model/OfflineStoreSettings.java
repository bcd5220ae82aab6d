/*
 * Getter and setter pairs for the store's item limit and sync policy.
 */
package app.offline.model;

import b.f.m.b0.sync.SyncMode;

public interface OfflineStoreSettings {

    int getLimit();

    SyncMode getPolicy();

    void setLimit(int newLimit);

    void setPolicy(SyncMode newPolicy);

}
