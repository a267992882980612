// Stand-in for play-services-auth's Auth (not served here): GOOGLE_SIGN_IN_API, an Api the real
// GoogleApiClient connects at once, and GoogleSignInApi.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Client, GoogleSignInOptions>() {
                @Override
                public Client buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, ConnectionCallbacks callbacks,
                        OnConnectionFailedListener failed) {
                    // The settings, options and failure listener are ignored; the real builder
                    // makes its sign-in client from them.
                    return new Client(looper, callbacks);
                }
            }, new Api.ClientKey<Client>());

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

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
            // Here isConnected is true at once, and isConnecting is never true. A real client
            // reports that it is connecting until the service binds.
            connected = true;
            handler.post(() -> {
                report.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                // No connection hint is passed; onConnected gets null.
                callbacks.onConnected(null);
            });
        }

        public void disconnect() { connected = false; }
        public void disconnect(String reason) { connected = false; }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        public int getMinApkVersion() { return 0; }
        public Intent getSignInIntent() { return GoogleSignInApi.getSignInIntent(null); }
        /**
         * No service is bound, so there is no binder, unlike a real client.
         */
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
