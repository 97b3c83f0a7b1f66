package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stands in for Play Billing's ProxyBillingActivity, started with the store's BUY_INTENT. Here
 * the store's purchase screen is the test: it completes the purchase on its StoreService.
 */
public class ProxyBillingActivity extends Activity {
}
