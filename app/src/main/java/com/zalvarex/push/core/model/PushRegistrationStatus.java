/*
 * Immutable value holding a push registration's endpoint, its channel and whether it is
 * registered. It is Parcelable so it can be passed in Intents and Bundles. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order: endpoint, channel, then the
 * flag.
 */
package com.zalvarex.push.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushRegistrationStatus implements Parcelable {

    public static final Parcelable.Creator<PushRegistrationStatus> CREATOR = new Parcelable.Creator<PushRegistrationStatus>() {
        @Override
        public PushRegistrationStatus createFromParcel(Parcel source) {
            return new PushRegistrationStatus(source);
        }

        @Override
        public PushRegistrationStatus[] newArray(int size) {
            return new PushRegistrationStatus[size];
        }
    };
    public final String endpoint;
    public final String channel;
    public final boolean registered;

    public PushRegistrationStatus(String endpoint, String channel, boolean registered) {
        this.endpoint = endpoint;
        this.channel = channel;
        this.registered = registered;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endpoint);
        dest.writeString(this.channel);
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.registered ? (byte) 1 : (byte) 0);
    }

    public PushRegistrationStatus(Parcel in) {
        this.endpoint = in.readString();
        this.channel = in.readString();
        this.registered = in.readByte() != 0;
    }
}
