// Stand-in for Firebase Auth's FirebaseUser (not served here): a user signed in with Google,
// which is also its own (single) Google provider entry.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import s6.w_2;

public class FirebaseUser implements w_2 {
    private final String uid;
    private final String name;
    private final String email;
    private final Uri photo;

    FirebaseUser(String uid, String name, String email, Uri photo) {
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.photo = photo;
    }

    public String z() { return uid; }
    public String e0() { return name; }
    public String P0() { return email; }
    public Uri i() { return photo; }
    public String j0() { return "google.com"; }

    /** The provider entries: the Google account this user signed in with. */
    public List<w_2> q1() {
        return Collections.<w_2>singletonList(this);
    }
}
