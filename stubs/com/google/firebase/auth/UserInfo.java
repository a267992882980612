// Stand-in for Firebase Auth's UserInfo (not served here): one sign-in provider's view of a user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    /** The user's id at this provider. */
    String getUid();

    String getDisplayName();

    String getEmail();

    /** Photo address, or null. */
    Uri getPhotoUrl();

    /** Provider id, such as "google.com". */
    String getProviderId();
}
