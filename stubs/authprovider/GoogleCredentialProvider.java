// Stand-in for Firebase Auth's GoogleAuthProvider (not served here): turns a Google id token into
// a credential.
package authprovider;

import com.google.firebase.auth.AuthCredential;

public class GoogleCredentialProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
