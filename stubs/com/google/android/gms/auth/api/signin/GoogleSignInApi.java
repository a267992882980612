// Stand-in for play-services-auth's GoogleSignInApi (not served here): the sign-in Intent and its
// result, and the Google side's record of the id tokens it issued.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleSignInApi {
    /** Action of the sign-in Intent; no activity handles it, its result comes to onActivityResult. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** Extras of a sign-in result: the account's id, email and name, and an optional photo URI. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";

    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    /** The account an id token was issued for, or null. */
    public static synchronized GoogleSignInAccount issuedAccount(String idToken) {
        return ISSUED.get(idToken);
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Success with the account the extras name; a missing Intent or extra is a cancelled sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID) || !data.hasExtra(EXTRA_EMAIL)
                || !data.hasExtra(EXTRA_NAME)) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        String id = data.getStringExtra(EXTRA_ID);
        String photo = data.getStringExtra(EXTRA_PHOTO);
        String idToken = UUID.randomUUID().toString();
        // The real account's own factory: id, id token, email, name, given and family name, photo,
        // expiry (seconds), obfuscated id, granted scopes.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, idToken,
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME), null, null,
                photo == null ? null : Uri.parse(photo), System.currentTimeMillis() / 1000 + 3600, id,
                Collections.<Scope>emptySet());
        synchronized (GoogleSignInApi.class) {
            ISSUED.put(idToken, account);
        }
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
