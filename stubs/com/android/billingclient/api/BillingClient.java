package com.android.billingclient.api;

/** Stands in for Play Billing's abstract client (BillingClient); b_2 is the only client. */
public abstract class BillingClient {
    /** Response codes; the app only compares with OK. */
    public interface BillingResponseCode {
        /**
         * Only OK is defined here, while Play Billing's interface lists every response code.
         */
        int OK = 0;
    }
}
