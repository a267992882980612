// Stand-in for Firebase Auth's FirebaseUser (not served here): a user signed in with Google,
// which is also its own (single) Google provider entry.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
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

    public String getUid() { return uid; }
    public String getDisplayName() { return name; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photo; }
    public String getProviderId() { return "google.com"; }

    /** The provider entries: the Google account this user signed in with. */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }
}
