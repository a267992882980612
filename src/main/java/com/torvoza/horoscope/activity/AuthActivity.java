/*
 * Sign-in screen that logs the user in with a Google account and then into Firebase
 * Authentication. The sign-in button opens the Google account picker, and onActivityResult turns a
 * successful result into a Firebase credential. Once Firebase accepts it, checkAndCreateUser reads
 * users/<uid> once, writes a new User record if none exists, opens MainActivity and closes this
 * screen. The close button opens MainActivity without signing in. An auth-state listener, attached
 * only between onStart and onStop, logs sign-in changes.
 */
package com.torvoza.horoscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.torvoza.horoscope.objects.User;

import app.horoscope.LayoutIds;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Locale;

public class AuthActivity extends AppCompatActivity implements
    GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Auto-managed by this activity, so it connects and disconnects with the activity and reports
     * failures to onConnectionFailed.
     */
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Root database reference; user records live under users/<uid>.
     */
    private DatabaseReference database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("AuthActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.auth);

        database = FirebaseDatabase.getInstance().getReference();

        // The ID token request is needed because firebaseAuthWithGoogle builds its credential from
        // acct.getIdToken().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(StringIds.default_web_client_id))
            .requestEmail()
            .build();

        googleApiClient = new GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build();

        firebaseAuth = FirebaseAuth.getInstance();

        // Only logs; navigation after sign-in is driven by checkAndCreateUser, not by this
        // listener.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();

                if (user != null) {
                    Log.d("AuthActivity", "onAuthStateChanged:signed_in:");
                } else {
                    Log.d("AuthActivity", "onAuthStateChanged:signed_out");
                }
            }
        };

        SignInButton signInButton = findViewById(ViewIds.sign_in_button);

        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        signInButton.setOnClickListener(this);

        Button authClose = findViewById(ViewIds.auth_close);
        authClose.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so state changes are observed only while the screen
        // is visible.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The Google provider credential is built from the ID token alone; the access token
        // argument is left null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener(this, new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    Log.d("AuthActivity", "signInWithCredential:onComplete:" + task.isSuccessful());

                    if (!task.isSuccessful()) {
                        Log.w("AuthActivity", "signInWithCredential", task.getException());
                        Toast.makeText(AuthActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        checkAndCreateUser();
                    }
                }
            });
    }

    private void writeUser(User user, String userId) {
        // setValue replaces whatever is stored at users/<userId>; it is called only when that node
        // was empty, and its completion is not awaited.
        database.child("users").child(userId).setValue(user);
    }

    private void checkAndCreateUser() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        final FirebaseUser firebaseUser = mAuth.getCurrentUser();

        // Without a signed-in user nothing is read or written and the screen stays open.
        if (firebaseUser == null) {
            return;
        }

        final String uid = firebaseUser.getUid();

        Calendar currentCalendar = Calendar.getInstance();
        // Stored in whole seconds, truncating: 5,250 ms becomes 5.
        final long now = currentCalendar.getTimeInMillis() / 1000;
        // Language code of the device locale, such as "en", stored on the new User record.
        final String language = Locale.getDefault().getLanguage();

        DatabaseReference ref = database.child("users").child(uid);

        // Single-value read: the listener fires once with the current data and is then removed.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Object o = dataSnapshot.getValue();

                // First sign-in: no record stored yet for this user
                if (o == null) {
                    String email = firebaseUser.getEmail();
                    String name = firebaseUser.getDisplayName();
                    // The same now value fills both timestamp arguments of a first-time record.
                    User user = new User(language, email, name, now, now);
                    writeUser(user, uid);
                }

                // Runs for new and returning users alike; the write above is not awaited before
                // leaving this screen.
                openMainActivity();
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only logs; the user stays on this screen without being forwarded.
                Log.d("Database", "Database error = " + databaseError.getMessage());
            }
        });
    }

    private void startGoogleSignIn() {
        // Must match the request code checked in onActivityResult, or the result is ignored.
        int RC_SIGN_IN = 9001;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int RC_SIGN_IN = 9001;

        // Results for other request codes fall through untouched.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // result is null when the returned intent cannot be read as a sign-in result, for
            // example when no data came back.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();

                if (acct != null) {
                    firebaseAuthWithGoogle(acct);
                } else {
                    Toast.makeText(this, "Log in error", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Log in error", Toast.LENGTH_LONG).show();
                if (result != null) {
                    Log.d("AuthActivity", "Sing in error:" + result.getStatus());
                }
            }
        }
    }

    public void onClick(View v) {
        int i = v.getId();
        // Each view has one id, so at most one of these branches runs per click.
        if (i == ViewIds.sign_in_button) {
            startGoogleSignIn();
        }
        if (i == ViewIds.auth_close) {
            // Leaves without signing in; MainActivity opens whether or not a user is signed in.
            openMainActivity();
            finish();
        }
    }

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
}
