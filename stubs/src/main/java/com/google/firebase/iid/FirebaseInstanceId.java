// Stand-in for Firebase instance ids (Firebase can't be had here): no push token is ever issued,
// so getToken() answers null as the SDK does before a token exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
