// Stand-in for Firebase instance ids (Firebase can't be had here): the push token is the one named
// by the system property stub.push.token; without it getToken() answers null, as the SDK does
// before a token exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("stub.push.token");
    }
}
