package b.a.a.a;

import com.android.billingclient.api.BillingResult;

/** Stands in for Play Billing's predefined results; only i (OK) is 0. */
public final class p {
    private p() {
    }

    /** OK. */
    public static final BillingResult i = new BillingResult(0);
    /** Service disconnected. */
    public static final BillingResult j = new BillingResult(-1);
    /** Feature not supported: subscriptions (l), subscription update (m), multi-item (n), extra buy params (f), offer id tokens (g). */
    public static final BillingResult l = new BillingResult(-2), m = new BillingResult(-2), n = new BillingResult(-2), f = new BillingResult(-2), g = new BillingResult(-2);
    /** Service timeout. */
    public static final BillingResult k = new BillingResult(-3);
    /** Billing unavailable. */
    public static final BillingResult b = new BillingResult(3);
    /** Developer errors: setup asked for while already connecting (c), empty SKU type (e). */
    public static final BillingResult c = new BillingResult(5), e = new BillingResult(5);
    /** Internal error. */
    public static final BillingResult h = new BillingResult(6);
}
