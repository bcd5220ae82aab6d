/*
 * Base for profile screens. A profile, of type Comment, travels in an Intent as Gson JSON under a
 * fixed extra key: profileToJson writes it and profileFromIntent reads it back. onCreate sets a
 * translucent black window background.
 */
package app.ui.handlers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.comment.model.Comment;
import app.base.ContentActivity;

import com.google.gson.Gson;

public abstract class ProfileActivityBase extends ContentActivity {

    public static Comment profileFromIntent(Intent intent) {
        if (intent.hasExtra("IOkiKUjUIKfiJgiuJgSdc")) {
            String utf8Profile = intent.getStringExtra("IOkiKUjUIKfiJgiuJgSdc");
            // Malformed JSON prints the stack trace and returns null, the same result as a missing
            // extra.
            try {
                return new Gson().fromJson(utf8Profile, Comment.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    public static String profileToJson(Comment profile) {
        return new Gson().toJson(profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Alpha 220 of 255 makes the black about 86% opaque.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(220, 0, 0, 0)));
    }
}
