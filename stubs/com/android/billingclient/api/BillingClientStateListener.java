package com.android.billingclient.api;


/** Stands in for Play Billing's setup-finished listener. */
public interface BillingClientStateListener {
    /**
     * Play Billing's listener also has onBillingServiceDisconnected, which this one lacks.
     */
    void onBillingSetupFinished(BillingResult result);
}
