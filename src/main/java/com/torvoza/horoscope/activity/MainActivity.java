/*
 * Runs the main horoscope screen: it loads the user's chosen sign from HoroscopeRepository and
 * shows its title, dates, icon and three rows of luck stars. It also hosts a five-page ViewPager
 * of HoroscopeFragment pages for today, tomorrow, this week, this month and this year. onCreate
 * wires everything in a fixed order, and onResume then downloads fresh text for the sign and shows
 * or hides the banner for premium users. The sign picker returns through onActivityResult, and the
 * interface spinner switches viewState. refreshAllText pushes either change into every created
 * page through the shared pages array. Side features cover notification permission, reminder and
 * rating prompts, sharing, subscriptions and sign-in from the drawer.
 */
package com.torvoza.horoscope.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import app.horoscope.ArrayIds;
import app.horoscope.ColorIds;
import app.horoscope.DateNames;
import app.horoscope.DrawableIds;
import app.horoscope.HoroscopeEndpoints;
import app.horoscope.PageKeys;
import app.horoscope.Refreshable;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;

import app.horoscope.adapters.MenuSpinnerAdapter;
import app.horoscope.billing.BillingManager;
import app.horoscope.billing.Subscriptions;
import app.horoscope.fragments.HoroscopeFragment;

import app.horoscope2.VoteActivity;

import app.horoscope3.AppPrefs;
import app.horoscope3.HoroscopeDownloadTask;
import app.horoscope3.HoroscopeRepository;
import app.horoscope3.NotificationHelper;
import app.horoscope3.SharedPrefsHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * Fields such as zodiacSign, viewState, userId, database, navigationView and drawerLayout come
 * from VoteActivity; this class reads and writes them directly, so their state is shared with that
 * base class.
 */
public class MainActivity extends VoteActivity implements Refreshable,
        NavigationView.OnNavigationItemSelectedListener {

    private final String logTag = "MainActivity";
    private HoroscopeRepository signData;
    private SharedPrefsHelper preferences;
    private LinearLayout loveStars;
    private LinearLayout financeStars;
    private LinearLayout careerStars;
    /**
     * signDates and signIcon are filled by refreshSign from the repository bundle; dayOfMonth is
     * today's day of the month, which selects the luck ratings.
     */
    private String signDates;
    private int signIcon;
    private int dayOfMonth;
    /**
     * Tab titles, one per pager page; its length of 5 is what getCount returns, so it must stay
     * the same size as pages.
     */
    private final String[] dateLabels = new String[5];
    /**
     * Filled by the adapter as fragments are created or restored; a slot stays null until then,
     * and refreshAllText skips null slots.
     */
    private HoroscopeFragment[] pages = new HoroscopeFragment[5];
    private ProgressBar progressBar;
    private final String mAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Index of the visible pager page. share pairs it with viewState to choose the share key.
     */
    private int currentPage = 0;

    // viewpager
    private ViewPager pager;
    private PagerTabStrip pagerStrip;
    private ScreenSlidePagerAdapter pagerAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // 4484 is the request code the sign button uses. RESULT_OK only arrives after
        // ShowSignsListActivity has saved a new sign, so the sign is reloaded, retitled, pushed
        // into the pages and stored remotely. A back press returns without RESULT_OK and changes
        // nothing.
        if (requestCode == 4484 && resultCode == RESULT_OK) {
            refreshSign();
            refreshSignTitle();
            refreshAllText();
            saveSelectedSign();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");

        super.onCreate(savedInstanceState);

        // Initialised before loadBannerAd requests the banner.
        MobileAds.initialize(this);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        recordLastLogin();

        new BillingManager(MainActivity.this, null);

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }

        signData = new HoroscopeRepository(this);

        // Must exist before updateAlarmCounter below, which reads and writes its counter through
        // it.
        preferences = new SharedPrefsHelper(this);

        // refreshSign fills these three rows, so they are looked up before it runs.
        loveStars = findViewById(ViewIds.main_love_stars);
        financeStars = findViewById(ViewIds.main_finance_stars);
        careerStars = findViewById(ViewIds.main_career_stars);

        requestNotificationPermission();

        // The token is fetched only to be logged; a failed fetch logs a warning and otherwise
        // changes nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                   Log.w(logTag, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                   Log.d(logTag, "FCM Token " + token);
                    }
                });

        updateAlarmCounter();

        // Counts this start and may open the rate dialog; see showRateDialog for how the count is
        // reset.
        showAfterNthStart();

        loadBannerAd();

    //----------------------------------------------------------------------------------------------

        pager = findViewById(ViewIds.main_pager);
        pagerStrip = pager.findViewById(ViewIds.main_strip);
        pagerStrip.setDrawFullUnderline(true);
        pagerStrip.setTabIndicatorColor(getResources().getColor(ColorIds.mainmid));
        pagerStrip.setBackgroundColor(getResources().getColor(ColorIds.mainlight));
        pagerStrip.setNonPrimaryAlpha(0.5f);
        pagerStrip.setTextColor(getResources().getColor(ColorIds.maindark));
        pagerStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) pagerStrip.getLayoutParams();
        // Marking the strip as decor makes the ViewPager lay it out as a header instead of
        // treating it as one of its pages.
        params.isDecor = true;

        GregorianCalendar calendar = new GregorianCalendar();
        dayOfMonth = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        int month = calendar.get(GregorianCalendar.MONTH);
        DateNames dateNames = new DateNames();
        String monthStr = dateNames.getMonthName(month);
        String dayOfWeekStr = dateNames.getWeekdayName(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        // Today's label is day number, month name and weekday, for example 5 followed by the month
        // and weekday names from DateNames.
        dateLabels[0] = dayOfMonth + " " + monthStr + ", " + dayOfWeekStr;

        // add rolls over month and year boundaries, so on the last day of a month tomorrow's label
        // shows day 1 of the next month.
        calendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
        int nextDayOfMonth = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        month = calendar.get(GregorianCalendar.MONTH);
        monthStr = dateNames.getMonthName(month);
        dayOfWeekStr = dateNames.getWeekdayName(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        dateLabels[1] = nextDayOfMonth + " " + monthStr + ", " + dayOfWeekStr;

        dateLabels[2] = "This week";
        dateLabels[3] = "This month";
        dateLabels[4] = "This year";

        // Needs dayOfMonth and the star rows set above. It must also run before refreshSignTitle,
        // saveSelectedSign and onResume's fetchHoroscope, which all read the zodiacSign it loads.
        refreshSign();

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
        Log.d(logTag, "Pager position: " + position);
                // share reads currentPage to pick the key for the visible page.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String[] mainInterfaceMenu = getResources().getStringArray(ArrayIds.mainmenu);
        Spinner spinner = findViewById(ViewIds.changeinterface);
        spinner.setAdapter(new MenuSpinnerAdapter(this,
                android.R.layout.simple_spinner_item,
                mainInterfaceMenu));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {

                // Position 0 is the free layout. Any other position needs the subscription, so a
                // non-premium user is sent to SubscribeActivity with the requested position and
                // viewState stays unchanged.
                if (position != 0 && !isPremium()) {
                    Intent i = new Intent(MainActivity.this, SubscribeActivity.class);
                    i.putExtra("spinner_position", position);
                    startActivity(i);
                } else {
                    // viewState decides what the pages show once refreshAllText has run.
                    viewState = position;
                    refreshAllText();
                }
            }
            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        refreshSignTitle();

        saveSelectedSign();

        findViewById(ViewIds.main_select_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imagesIntent = new Intent(MainActivity.this, ShowSignsListActivity.class);
                // The 4484 request code ties this launch to the check in onActivityResult.
                startActivityForResult(imagesIntent, 4484);
            }
        });

        progressBar = findViewById(ViewIds.main_progressBar);
        ImageView bnLeft = findViewById(ViewIds.leftsmallbutton);
        bnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads the horoscope for the current sign again on demand, as onResume does.
                fetchHoroscope();
            }
        });
        bnLeft = findViewById(ViewIds.rightsmallbutton);
        bnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the dialog by hand also resets the start count, just as the automatic
                // prompt does.
                showRateDialog();
            }
        });
    }

    // Notification permission

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    MainActivity::onPermissionResult
            );

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip the
     * request entirely. When the system asks for a rationale, only the dialog's OK button launches
     * the request; declining just closes the dialog.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the POST_NOTIFICATIONS permission is already granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
        Log.d("Permission", "PERMISSION_GRANTED");
                // Permission is already granted
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
        Log.d("Permission", "Dialog");
                // Show an educational UI to the user and then request the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(StringIds.ask_notification_permission));
                builder.setPositiveButton(getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                });
                builder.setNegativeButton(getString(StringIds.no_thanks), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
        Log.d("Permission", "Directly");
                // Directly request for required permissions
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private static void onPermissionResult(Boolean isGranted) {
        // The result is not used
        isGranted.booleanValue();
    }

    // Navigation menu (Reminders and manage subscription)

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
  Log.d(logTag, "id = " + id);
        Intent intent;
        // Sign-in needs a connection; when one is present, this activity finishes after handing
        // over to the auth screen.
        if (id == ViewIds.nav_sign_in) {
            if (isNetworkAvailable()) {
                navigateToAuth();
                finish();
            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
            }
        }  else if (id == ViewIds.nav_sign_out) {
            Toast.makeText(this, "Sign out", Toast.LENGTH_SHORT).show();
            signOut();
            // userId is cleared here so the header and the userId checks in recordLastLogin and
            // saveSelectedSign treat the user as signed out.
            userId = "";
            updateNavigationHeader();
        } else if (id == ViewIds.nav_reminders) {
            intent = new Intent(this, AlarmSettingActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.nav_manage_subscribes) {
            openSubscriptionsPage(Subscriptions.getSubscriptionId());
        } else if (id == ViewIds.nav_manage_pro) {
            intent = new Intent(this, SubscribeActivity.class);
            startActivity(intent);
        }

        // Every branch, including ids that match none, closes the drawer and reports the item as
        // handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called from onResume, so a subscription bought in SubscribeActivity hides the banner on
     * return; a non-premium user gets the view shown.
     */
    private void updateAdVisibility() {
        if (isPremium()) {
            findViewById(ViewIds.adView).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.adView).setVisibility(View.VISIBLE);
        }
    }

    // Reminder alert
    private void updateAlarmCounter() {
        // When the stored count is 1, the reminder dialog is posted and the count restarts at 100,
        // so 99 is stored; otherwise the count only drops by one. From 99 the dialog returns on
        // the 99th later start, the one that reads 1.
        int alarmCounter = preferences.getInt("alarm_counter");
        if (alarmCounter == 1) {
            // The no-argument Handler uses the calling thread's looper, here the main thread, so
            // the dialog appears one second later on the UI thread.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run () {
                    showReminderDialog();
                }
            }, 1000);
            alarmCounter = 100;
        }
        preferences.putInt("alarm_counter", alarmCounter - 1);
    }
    private boolean isPremium() {
        // Premium is a stored flag keyed by the subscription id; every premium check in this class
        // goes through this method.
        return AppPrefs.isFlagSet(Subscriptions.getSubscriptionId());
    }

    // Banner
    private void loadBannerAd() {
        // Premium users never get an ad request; updateAdVisibility hides the view itself.
        if (isPremium()) {
            return;
        }

        AdView mAdView = findViewById(ViewIds.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void share() {
        // share button clicked
        String pageKey = PageKeys.getKey(viewState, currentPage);
        // Each failure ends in the same error toast. That covers no key for this layout and page,
        // no stored data, and a JSON error such as a missing key, which getString reports by
        // throwing.
        if (pageKey != null) {
            String dataStr = AppPrefs.getDataJson();
            if (!dataStr.isEmpty()) {
                try {
                    JSONObject dataJson = new JSONObject(dataStr);
                    String url = "https://horoscope.example/?p=";
                    url += dataJson.getString(pageKey);

                    new ShareCompat.IntentBuilder(this)
                            .setType("text/plain")
                            .setChooserTitle("Free Daily Horoscopes")
                            .setText(url)
                            .startChooser();
                    // Returning here skips the fallback toast below.
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Share error", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        Toast.makeText(this, "Share error", Toast.LENGTH_LONG).show();
    }

    private void openSubscriptionsPage(String purchasedSubscriptionId)  {
        Log.i(logTag, "Viewing subscriptions on the Google Play Store");

        String url;
        if (purchasedSubscriptionId == null) {
            // If subscriptionId is null, just send the generic link to subscriptions
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            // Otherwise, send the link to *this* specific subscription
            url = String.format(
                    "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                    purchasedSubscriptionId,
                    getApplicationContext().getPackageName());
        }

        // The link is opened with ACTION_VIEW, so whichever installed app handles the URL shows
        // the subscriptions page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void refreshAllText() {
        Log.d(logTag, "refreshAllText");
        // Runs after a sign or layout change. A null slot is a page the adapter has not created
        // yet, and is skipped.
        for (HoroscopeFragment page : pages) {
            if (page != null) {
                page.updateText();
                page.updateViews();
            }
        }
    }

    private void refreshSignTitle() {
        Log.d(logTag, "refreshSignTitle");
        // set title
        TextView tv = findViewById(ViewIds.main_sign_title);
        // Only the first letter is capitalised, so "aries" becomes "Aries"; an empty id stays
        // empty instead of failing in substring.
        String signTitle = zodiacSign.equals("") ? "" : zodiacSign.substring(0, 1).toUpperCase() + zodiacSign.substring(1);
        tv.setText(signTitle);

        // set sign dates
        tv = findViewById(ViewIds.main_sign_dates );
        tv.setText(signDates);

        // set icon
        ImageView iv = findViewById(ViewIds.main_sign_image );
        // signIcon is the drawable id loaded by refreshSign, so this method must run after it.
        iv.setImageDrawable(getResources().getDrawable(signIcon));
    }

    private void refreshSign() {
        Log.d(logTag, "refreshSign");

        // Reads the sign most recently saved through the repository, for example by
        // ShowSignsListActivity, using the keys signid, fullsignid and sign_icon.
        Bundle signBundle = signData.getSignBundle();
        zodiacSign = signBundle.getString("signid");
        signDates = signBundle.getString("fullsignid");
        signIcon = signBundle.getInt("sign_icon");

        // Each rating becomes that many star images: a love rating of 3 for today adds three
        // stars. Category 0 is love, 1 finance and 2 career. Clearing the row first keeps repeated
        // calls from stacking stars.
        int liked = signData.getLuckRating(dayOfMonth, signData.userSignId, 0); // 0 - love
        loveStars.removeAllViewsInLayout();
        while (liked!=0) {
            liked--;
            ImageView styledView = new ImageView(this);
            styledView.setImageDrawable(getResources().getDrawable(DrawableIds.ic_star));
            loveStars.addView(styledView);
        }

        liked = signData.getLuckRating(dayOfMonth, signData.userSignId, 1);
        financeStars.removeAllViewsInLayout();
        while (liked!=0) {
            liked--;
            ImageView styledView = new ImageView(this);
            styledView.setImageDrawable(getResources().getDrawable(DrawableIds.ic_star));
            financeStars.addView(styledView);
        }

        liked = signData.getLuckRating(dayOfMonth, signData.userSignId, 2);
        careerStars.removeAllViewsInLayout();
        while (liked!=0) {
            liked--;
            ImageView styledView = new ImageView(this);
            styledView.setImageDrawable(getResources().getDrawable(DrawableIds.ic_star));
            careerStars.addView(styledView);
        }
    }

    @Override
    public String[] getItems() {
        // Returns the horoscope texts the repository loads.
        return signData.loadHoroscopes();
    }

    @Override
    public int getViewState() {
        return viewState;
    }

    private void recordLastLogin() {
        if (!userId.isEmpty()) {
            // Stored in whole seconds: for example, 5,250 ms becomes 5 through integer division.
            long milliseconds = Calendar.getInstance().getTimeInMillis();
            database.child("users").child(userId).child("lastLogin").setValue(milliseconds / 1000);
        }
    }

    /**
     * Creates one HoroscopeFragment per date label, passes its index as item_position, and records
     * each one in pages so that refreshAllText can reach it.
     */
    public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            Log.d(logTag, "ScreenSlidePagerAdapter Constructor");
        }

        @Override
        public Fragment getItem(int position) {
            HoroscopeFragment item = new HoroscopeFragment();
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
            // position. Fragments restored after the activity is recreated bypass it, which is why
            // instantiateItem also records them.
            pages[position] = item;

            Bundle bundle = new Bundle();
            bundle.putInt("item_position", position);
            item.setArguments(bundle);
            return item;
        }

        @Override
        public int getCount() {
            // One page per label: today, tomorrow, week, month and year.
            return dateLabels.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns either the reused fragment or the one just made by
            // getItem, so pages always holds the live instance.
            HoroscopeFragment createdFragment =
                    (HoroscopeFragment) super.instantiateItem(container, position);
            // save the appropriate reference depending on position
            pages[position] = createdFragment;
            return createdFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dateLabels[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen, so the text for the current sign
        // is downloaded again each time.
        fetchHoroscope();
        updateAdVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Reminder alert
    private void showReminderDialog() {
        // A default alarm is switched on before the dialog appears, so it stays set even if the
        // user cancels; OK only opens the settings.
        NotificationHelper alarm = new NotificationHelper(preferences);
        if (!alarm.isAlarmSet()) {
            alarm.enableDefaultAlarm();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.reminders_alert));
        builder.setPositiveButton(getString(StringIds.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(MainActivity.this, AlarmSettingActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Rate us
    private void showRateDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(StringIds.dialogtitle);
        builder1.setMessage(StringIds.do_you_like_the_app);
        builder1.setIcon(android.R.drawable.ic_dialog_info);
        builder1.setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes also starts the in-app review; both answers push the start count down to
                // -1000.
                AppPrefs.setStartCount(-1000);
                requestReview();
            }
        });
        builder1.setNeutralButton(StringIds.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPrefs.setStartCount(-1000);
            }
        });
        AlertDialog dialog = builder1.create();
        dialog.show();

        // This runs right after show, before any button is pressed. A dismissed dialog therefore
        // leaves -12, and showAfterNthStart needs 19 more starts (-11 up to 7) before it prompts
        // again. A later Yes or No overwrites this with -1000, which needs 1007 starts.
        int startCount = 12;
        AppPrefs.setStartCount(-startCount);
    }

    /**
     * The review flow takes two asynchronous steps: requestReviewFlow fetches a ReviewInfo, and
     * onReviewComplete launches the flow only if that step succeeded. A failure ends silently.
     */
    private void requestReview() {
        // Create an instance of ReviewManager
        ReviewManager reviewManager =
                ReviewManagerFactory.create(this);

        // Request a ReviewInfo object
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewComplete(reviewManager, task));
    }

    private void onReviewComplete(ReviewManager reviewManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(this, reviewInfo);
        }
    }

    private void showAfterNthStart() {
        // Each creation of this activity counts one start; once the count passes 6 (the 7th start
        // counting from 0), the rate dialog appears and resets the count itself.
        int startCount = AppPrefs.getStartCount();
        startCount++;
        AppPrefs.setStartCount(startCount);
        if (startCount > 6) {
            showRateDialog();
        }
    }

    // Log in, out
    private void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private void fetchHoroscope() {
        // The task receives the progress bar to show while it loads. zodiacSign must already be
        // set, which refreshSign in onCreate ensures before onResume runs.
        HoroscopeDownloadTask task = new HoroscopeDownloadTask(this, progressBar);
        String url = HoroscopeEndpoints.buildHoroscopeUrl(zodiacSign);
        task.execute(url);
    }

    private void saveSelectedSign() {
        // save signid
        if (!userId.isEmpty() && !zodiacSign.isEmpty()) {
            // Written only when a user is signed in and a sign is known.
            database.child("users").child(userId).child("sign").setValue(zodiacSign);
        }
    }
}
