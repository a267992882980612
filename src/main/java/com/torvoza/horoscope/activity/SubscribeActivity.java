/*
 * Shows the premium subscription screen: a buy button labelled with the stored price, a close
 * button and a link to manage subscriptions in the Play Store. Purchases go through
 * BillingManager, which reports back through the BillingListener methods. When a subscription
 * becomes active, or the user is already premium, a non-cancelable dialog confirms it and closes
 * the screen.
 */
package com.torvoza.horoscope.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.LayoutIds;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;

import app.horoscope.billing.BillingManager;
import app.horoscope.billing.Subscriptions;

import app.horoscope3.AppPrefs;

public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.BillingListener {
    private final String logTag = "SubscribeActivity";
    private BillingManager billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.subscribe);

        findViewById(ViewIds.subscribe_buy_button).setOnClickListener(this);
        findViewById(ViewIds.subscribe_close).setOnClickListener(this);
        findViewById(ViewIds.subscribe_manage).setOnClickListener(this);

        // Create and initialize BillingManager
        billing = new BillingManager(this, this);

        // The price is whatever AppPrefs currently holds, inserted into the subscribe string's
        // format argument.
        updateBuyButtonText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // BillingManager.BillingListener
    @Override
    public void onSubscriptionActive() {
        showPremiumDialog();
    }

    /**
     * Billing being unavailable is ignored; the screen stays as it is.
     */
    @Override
    public void onBillingUnavailable() {
    }

    private void updateBuyButtonText() {
        String priceText = AppPrefs.getProPrice();
        Button buyButton = findViewById(ViewIds.subscribe_buy_button);
        String buyText = getString(StringIds.subscribe, priceText);
        buyButton.setText(buyText);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate, but a view has only one id, so at most one action runs per
        // click.
        int id = view.getId();
        if (id == ViewIds.subscribe_buy_button) {
            purchase();
        }
        if (id == ViewIds.subscribe_close) {
            finish();
        }
        if (id == ViewIds.subscribe_manage) {
            openManageSubscriptions(Subscriptions.getSubscriptionId());
        }
    }

    private void openManageSubscriptions(String purchasedSubscriptionId)  {
        Log.i(logTag, "Viewing subscriptions on the Google Play Store");

        String url;
        // The same link rules as the drawer item in MainActivity: a null id opens the general
        // list, otherwise the page for this subscription and package.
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

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void purchase() {
        // The stored premium flag is checked first, so an existing subscriber gets the
        // confirmation instead of a second purchase flow.
        boolean premium = AppPrefs.isFlagSet(Subscriptions.getSubscriptionId());
        if (premium) {
            showPremiumDialog();
        } else {
            billing.startPurchase();
        }
    }

    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(StringIds.now_you_have_premium));
        // Not cancelable, so OK is the only way out, and it always closes this screen and returns
        // to the one that opened it.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
