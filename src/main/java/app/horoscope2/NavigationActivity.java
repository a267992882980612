/*
 * Base activity for the main screen, which has a toolbar, a navigation drawer and a header showing
 * the signed-in Firebase user. onCreate inflates the layout, finds the drawer, toolbar and
 * navigation views, and installs the toolbar as the action bar. It then runs the setup steps,
 * ending with updateNavigationHeader. onConfigurationChanged and onPostCreate both forward to the
 * drawer toggle, so they need the toggle that onCreate builds.
 */
package app.horoscope2;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.horoscope.DrawableIds;
import app.horoscope.LayoutIds;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;

import app.horoscope3.CircleTransformer;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import com.squareup.picasso.Picasso;

public abstract class NavigationActivity extends AppCompatActivity {
  public ActionBarDrawerToggle drawerToggle;

  public DrawerLayout drawerLayout;

  public NavigationView navigationView;

  public Toolbar toolbar;

  /**
   * Reads the current FirebaseAuth user each time it is called, so calling it again after sign-in
   * or sign-out refreshes both the menu items and the header.
   */
  public void updateNavigationHeader() {
    Uri photoUrl;
    TextView nameView;
    TextView emailView;
    ImageView imageView;
    String email;
    View view = this.navigationView.getHeaderView(0);
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    // When signed out, the header is hidden and only the sign-in item is visible.
    if (user == null) {
      view.setVisibility(View.GONE);
      this.navigationView.getMenu().findItem(ViewIds.nav_sign_in).setVisible(true);
      this.navigationView.getMenu().findItem(ViewIds.nav_sign_out).setVisible(false);
      return;
    }
    this.navigationView.getMenu().findItem(ViewIds.nav_sign_in).setVisible(false);
    this.navigationView.getMenu().findItem(ViewIds.nav_sign_out).setVisible(true);
    FrameLayout frameLayout = view.findViewById(ViewIds.nav_view_header_fl);
    // This is the same colour as the action bar background set in setupActionBar.
    frameLayout.setBackgroundColor(Color.parseColor("#7b4963"));
    imageView = view.findViewById(ViewIds.nav_view_header_iv);
    emailView = view.findViewById(ViewIds.nav_view_header_email);
    nameView = view.findViewById(ViewIds.nav_view_header_name);
    // Loops over each linked provider entry and writes into the same three views, so the last
    // entry that has a value decides what stays shown.
    for (UserInfo userInfo : user.getProviderData()) {
      String text = userInfo.getDisplayName();
      email = userInfo.getEmail();
      photoUrl = userInfo.getPhotoUrl();
      if (photoUrl != null)
        Picasso.with(this).load(photoUrl).transform(new CircleTransformer()).into(imageView); 
      // A null provider name leaves nameView as it was, and an empty one shows a placeholder.
      // Otherwise the user-level display name is shown, not the provider's own name.
      if (text != null) {
        if (TextUtils.isEmpty(text)) {
          text = "No display name";
        } else {
          text = user.getDisplayName();
        } 
        nameView.setText(text);
      } 
      // The same rule applies to email, with text reused to hold what is shown.
      if (email != null) {
        if (TextUtils.isEmpty(email)) {
          text = "No email";
        } else {
          text = user.getEmail();
        } 
        emailView.setText(text);
      } 
    } 
  }

  /**
   * Needs setSupportActionBar to have run first; without a support action bar it does nothing.
   */
  public final void setupActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7b4963")));
      actionBar.setTitle("Horoscopes");
      actionBar.setElevation(0.0F);
    } 
  }

  public final void setupNavigationIcon() {
    ActionBar actionBar = getSupportActionBar();
    // The icon is set only when the action bar also has a themed context.
    if (actionBar != null && actionBar.getThemedContext() != null) {
      actionBar.setHomeAsUpIndicator(DrawableIds.ic_menu_white_24dp);
    }
  }

  public final void setupDrawerToggle() {
    // Passing the toolbar ties the toggle's icon and clicks to it. The overrides keep the base
    // open and close handling and only add log lines.
    this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, StringIds.open, StringIds.close) {
        @Override
        public void onDrawerOpened(View drawerView) {
          super.onDrawerOpened(drawerView);
          Log.d("MainDesignActivity", "onDrawerOpened");
        }

        @Override
        public void onDrawerClosed(View drawerView) {
          super.onDrawerClosed(drawerView);
          Log.d("MainDesignActivity", "onDrawerClosed");
        }
      };
    this.drawerToggle.setDrawerIndicatorEnabled(true);
    // Registering the toggle as a listener makes its icon follow the drawer as it slides, and
    // syncState matches the icon to the drawer's current state.
    this.drawerLayout.addDrawerListener(this.drawerToggle);
    this.drawerToggle.syncState();
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // drawerToggle is only set in onCreate, so this relies on onCreate having run.
    this.drawerToggle.onConfigurationChanged(newConfig);
  }

  public void onCreate(Bundle savedInstanceState) {
    Log.d("MainDesignActivity", "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.main);
    this.drawerLayout = findViewById(ViewIds.drawer_layout);
    this.toolbar = findViewById(ViewIds.main_toolbar);
    this.navigationView = findViewById(ViewIds.nav_view);
    // setupActionBar and setupNavigationIcon read getSupportActionBar(), and both run after
    // setSupportActionBar(toolbar).
    setSupportActionBar(this.toolbar);
    setupNavigationIcon();
    setupDrawerToggle();
    setupActionBar();
    updateNavigationHeader();
  }

  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Synced again once the activity has restored its state, so the icon matches a drawer that was
    // left open.
    this.drawerToggle.syncState();
  }
}
