package com.android.billingclient.api;

/** Stands in for Play Billing's BillingResult: a response code, 0 meaning OK. */
public class BillingResult {
    /**
     * This holds only the code, while Play Billing's result also carries a debug message.
     */
    public int a;

    public BillingResult() {
    }

    public BillingResult(int responseCode) {
        a = responseCode;
    }

    public int getResponseCode() {
        return a;
    }
}
