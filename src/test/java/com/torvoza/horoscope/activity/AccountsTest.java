/*
 * Exercises account handling across the main screen and the sign-in screen: the drawer header and
 * its sign-in and sign-out items, the sign-in screen's success and failure paths, the user record
 * kept in the realtime database, and thumb votes on horoscope pages. Each test either signs a user
 * in directly through FirebaseAuth with a credential built from a sign-in result Intent, or drives
 * AuthActivity by answering the sign-in request it starts. It then launches MainActivity and
 * inspects views, toasts and database paths. Database values are read back through a single-value
 * listener followed by idle(), so a read returns only what was delivered before idle() finished.
 */
package com.torvoza.horoscope.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.horoscope.HoroscopeTestBase;
import app.horoscope.ViewIds;
import app.horoscope3.HoroscopeRepository;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.torvoza.horoscope.objects.Thumb;
import com.torvoza.horoscope.objects.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AccountsTest extends HoroscopeTestBase {
    @Test
    public void drawerHeaderFollowsTheUser() throws Exception {
        // Signed out, the header is hidden and the menu offers sign-in but not sign-out.
        MainActivity main = launch();
        Menu menu = main.navigationView.getMenu();
        assertEquals(View.GONE, main.navigationView.getHeaderView(0).getVisibility());
        assertTrue(menu.findItem(ViewIds.nav_sign_in).isVisible());
        assertFalse(menu.findItem(ViewIds.nav_sign_out).isVisible());

        // The account photo is a 30x20 PNG written to a temp file and passed to signIn as a file
        // URI.
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signIn("u3", Uri.fromFile(png).toString());
        main = launch();
        View header = main.navigationView.getHeaderView(0);
        menu = main.navigationView.getMenu();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertFalse(menu.findItem(ViewIds.nav_sign_in).isVisible());
        assertTrue(menu.findItem(ViewIds.nav_sign_out).isVisible());
        assertEquals("Name u3", text(header, ViewIds.nav_view_header_name));
        assertEquals("u3@mail.example", text(header, ViewIds.nav_view_header_email));
        ImageView photo = header.findViewById(ViewIds.nav_view_header_iv);
        // The photo shows up later than the launch, so the loop polls up to 20 times and stops as
        // soon as a drawable is set. Each pass sleeps 50 ms of real time and advances the main
        // looper by 500 ms, so the worst case is about 1 s real and 10 s looper time.
        for (int i = 0; i < 20 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(20, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void drawerItemsSignInAndOut() throws Exception {
        // A null photo is allowed; this test never looks at the header image.
        signIn("u4", null);
        MainActivity main = launch();
        // Calling onNavigationItemSelected directly picks the item without opening the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.nav_sign_out));
        assertEquals("Sign out", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After sign-out, userId is the empty string, not null.
        assertEquals("", main.userId);
        assertEquals(View.GONE, main.navigationView.getHeaderView(0).getVisibility());
        assertTrue(main.navigationView.getMenu().findItem(ViewIds.nav_sign_in).isVisible());

        // Passing null removes the active network; the previous info is returned so the same
        // network can be put back before the second tap.
        NetworkInfo network = setNetwork(main, null);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.nav_sign_in));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the tap only toasts and the screen stays open, unlike the online tap, which
        // assertStarted shows finishing the screen.
        assertFalse(main.isFinishing());
        setNetwork(main, network);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.nav_sign_in));
        assertStarted(main, AuthActivity.class);
    }

    @Test
    public void authActivitySignsInOnceAndKeepsTheRecord() throws Exception {
        // A cancelled result with no data makes AuthActivity toast an error and leave nobody
        // signed in, yet its close button still returns to MainActivity.
        AuthActivity failed = signInThroughAuth(RESULT_CANCELED, null);
        assertEquals("Log in error", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        failed.findViewById(ViewIds.auth_close).performClick();
        assertStarted(failed, MainActivity.class);

        // Time is taken in seconds, the unit of regDate and lastLogin; the 5 s tolerance covers
        // the time the sign-in flow takes.
        long now = System.currentTimeMillis() / 1000;
        assertStarted(signInThroughAuth(RESULT_OK, account("u5")), MainActivity.class);
        User user = read("users/u5").getValue(User.class);
        assertEquals(Locale.getDefault().getLanguage(), user.getLang());
        assertEquals("u5@mail.example", user.getEmail());
        assertEquals("Name u5", user.getName());
        assertTrue(Math.abs(user.getRegDate() - now) < 5);
        // On the first sign-in, lastLogin equals regDate.
        assertEquals(user.getRegDate(), user.getLastLogin());

        // Setting regDate to 1 and signing in again shows that a repeat sign-in keeps the stored
        // regDate; the database hands whole numbers back as Long, hence 1L.
        ref("users/u5/regDate").setValue(1);
        assertStarted(signInThroughAuth(RESULT_OK, account("u5")), MainActivity.class);
        assertEquals(1L, read("users/u5/regDate").getValue());
    }

    @Test
    public void mainScreenRecordsTheSignedInUsersLoginAndSign() throws Exception {
        launch();
        // A signed-out launch writes nothing under users.
        assertNull(read("users").getValue());

        signIn("u6", null);
        MainActivity main = launch();
        long lastLogin = (Long) read("users/u6/lastLogin").getValue();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - lastLogin) < 5);
        // With no sign chosen, the record holds aries; choosing index 1 changes it to taurus, so
        // index 0 is aries and index 1 is taurus.
        assertEquals("aries", read("users/u6/sign").getValue());
        chooseSign(main, 1);
        assertEquals("taurus", read("users/u6/sign").getValue());
    }

    @Test
    public void pagesShowVoteCountsAndAskForNetworkAndAccount() throws Exception {
        Thumb thumb = new Thumb();
        thumb.setThumbUp(7);
        thumb.setThumbDown(3);
        Calendar now = Calendar.getInstance();
        // Daily counts are keyed by year*1000 + day of year, so day 45 of a year gives that year
        // times 1000 plus 45.
        ref("thumb_day/aries/" + (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR))).setValue(thumb);
        MainActivity main = launch();
        awaitDownload(main);
        // Page 0 (today) shows the stored 7 up and 3 down; page 1 has no entry and shows zeros.
        assertEquals("7 3", counts(page(main, 0)));
        assertEquals("0 0", counts(page(main, 1)));

        NetworkInfo network = setNetwork(main, null);
        // Offline, a vote tap only toasts; online but signed out, it opens AuthActivity.
        page(main, 0).findViewById(ViewIds.thumb_up_btn).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        setNetwork(main, network);
        page(main, 0).findViewById(ViewIds.thumb_up_btn).performClick();
        assertStarted(main, AuthActivity.class);
    }

    @Test
    public void aUserVotesOncePerPeriodAndSign() throws Exception {
        signIn("u7", null);
        MainActivity main = launch();
        awaitDownload(main);
        View today = page(main, 0);
        vote(today, true);
        String[] up = counts(today).split(" ");
        // One up vote must leave the shown up count between 11 and 80 with no down votes; the test
        // checks only that range, not an exact number.
        assertTrue(up[0], Integer.parseInt(up[0]) >= 11 && Integer.parseInt(up[0]) <= 80);
        assertEquals("0", up[1]);
        // A second vote by the same user on the same page is refused with a toast and leaves both
        // counts unchanged.
        vote(today, true);
        assertEquals("You already voted", ShadowToast.getTextOfLatestToast());
        assertEquals(up[0] + " 0", counts(today));

        // A vote on page 1 is counted apart from page 0, and after switching to taurus page 0
        // takes a vote again, so the once-only rule is per period and per sign.
        vote(page(main, 1), false);
        assertEquals("0 1", counts(page(main, 1)));
        chooseSign(main, 1);
        vote(page(main, 0), false);
        assertEquals("0 1", counts(page(main, 0)));
        ((ViewPager) main.findViewById(ViewIds.main_pager)).setCurrentItem(2, false);
        // Page 2 is made current and the looper idled before page() looks it up by its tag.
        idle();
        vote(page(main, 2), false);
        assertEquals("0 1", counts(page(main, 2)));
        Calendar now = Calendar.getInstance();
        // getWeekYear is paired with WEEK_OF_YEAR so that a week running across New Year gets the
        // same year the week number belongs to.
        int week = now.getWeekYear() * 1000 + now.get(Calendar.WEEK_OF_YEAR);
        assertEquals(1, read("thumb_week/taurus/" + week).getValue(Thumb.class).getThumbDown());
    }

    /**
     * The id token of the account parsed from the result Intent is turned into a Google credential
     * and signed in with FirebaseAuth, without any screen involved.
     */
    private static void signIn(String id, String photo) {
        Intent data = account(id).putExtra(GoogleSignInApi.EXTRA_PHOTO, photo);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                Auth.GoogleSignInApi.getSignInResultFromIntent(data).getSignInAccount().getIdToken(), null));
    }

    private static Intent account(String id) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id)
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, id + "@mail.example").putExtra(GoogleSignInApi.EXTRA_NAME, "Name " + id);
    }

    /**
     * The sign-in button is a ViewGroup whose first child takes the click. The started request
     * must carry the sign-in action before the given result code and data are delivered to it.
     */
    private static AuthActivity signInThroughAuth(int result, Intent data) {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((ViewGroup) auth.findViewById(ViewIds.sign_in_button)).getChildAt(0).performClick();
        Intent request = shadowOf(auth).getNextStartedActivity();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.getAction());
        shadowOf(auth).receiveResult(request, result, data);
        idle();
        return auth;
    }

    /**
     * The click must come first so that there is a started request to answer. Instead of running
     * the sign list, the sign is saved through HoroscopeRepository and an OK result is delivered,
     * so MainActivity reacts as if the user had picked it.
     */
    private static void chooseSign(MainActivity main, int sign) {
        main.findViewById(ViewIds.main_select_sign).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        new HoroscopeRepository(main).saveUserSign(sign);
        shadowOf(main).receiveResult(request, RESULT_OK, null);
        idle();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call checks a new start; the
     * source screen must also be finishing.
     */
    private static void assertStarted(android.app.Activity from, Class<?> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * Returns the network that was active before the change, which may itself be null.
     */
    private static NetworkInfo setNetwork(MainActivity main, NetworkInfo info) {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    /**
     * Pages are found by the tag FragmentPagerAdapter gives them, android:switcher:<pager
     * id>:<position>, so only pages the pager has already created are found.
     */
    private static View page(MainActivity main, int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.main_pager + ":" + position).getView();
    }

    private static void vote(View page, boolean up) {
        page.findViewById(up ? ViewIds.thumb_up_btn : ViewIds.thumb_down_btn).performClick();
        idle();
    }

    private static String counts(View page) {
        return text(page, ViewIds.thumb_up_tv) + " " + text(page, ViewIds.thumb_down_tv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /**
     * The one-element array lets the anonymous listener hand back the snapshot. The result is null
     * if onCancelled fires or if idle() did not deliver the callback.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] value = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot; }
            public void onCancelled(DatabaseError error) {}
        });
        idle();
        return value[0];
    }
}
