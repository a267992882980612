// Stand-in for play-services-auth's Auth.GOOGLE_SIGN_IN_API and Auth.GoogleSignInApi (not served
// here): an Api the real GoogleApiClient connects at once, the sign-in Intent and its result, and
// the Google side's record of the id tokens it issued.
package authapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import authresult.SignInResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignInApis {
    /** Action of the sign-in Intent; no activity handles it, its result comes to onActivityResult. */
    public static final String ACTION_SIGN_IN = "authapi.SIGN_IN";
    /** Extras of a sign-in result: the account's id, email and name, and an optional photo URI. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";

    public static final Api<GoogleSignInOptions> SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Client, GoogleSignInOptions>() {
                @Override
                public Client buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, ConnectionCallbacks callbacks,
                        OnConnectionFailedListener failed) {
                    return new Client(looper, callbacks);
                }
            }, new Api.ClientKey<Client>());

    public static final SignInApis SIGN_IN = new SignInApis();

    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    /** The account an id token was issued for, or null. */
    public static synchronized GoogleSignInAccount issuedAccount(String idToken) {
        return ISSUED.get(idToken);
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Success with the account the extras name; a missing Intent or extra is a cancelled sign-in. */
    public SignInResult getSignInResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID) || !data.hasExtra(EXTRA_EMAIL)
                || !data.hasExtra(EXTRA_NAME)) {
            return new SignInResult(null, Status.RESULT_CANCELED);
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
        synchronized (SignInApis.class) {
            ISSUED.put(idToken, account);
        }
        return new SignInResult(account, Status.RESULT_SUCCESS);
    }

    /** A client with no service behind it: binding and connecting succeed on the client's looper. */
    static class Client implements Api.Client {
        private final Handler handler;
        private final ConnectionCallbacks callbacks;
        private volatile boolean connected;

        Client(Looper looper, ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks report) {
            connected = true;
            handler.post(() -> {
                report.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            });
        }

        public void disconnect() { connected = false; }
        public void disconnect(String reason) { connected = false; }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        public int getMinApkVersion() { return 0; }
        public Intent getSignInIntent() { return new Intent(ACTION_SIGN_IN); }
        public IBinder getServiceBrokerBinder() { return null; }
        public String getEndpointPackageName() { return "com.google.android.gms"; }
        public String getLastDisconnectMessage() { return null; }
        public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {}
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {}
        public boolean providesSignIn() { return false; }
        public boolean requiresAccount() { return false; }
        public boolean requiresGooglePlayServices() { return false; }
        public boolean requiresSignIn() { return false; }
        public Feature[] getAvailableFeatures() { return new Feature[0]; }
        public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
