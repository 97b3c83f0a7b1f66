package com.android.billingclient.api;

import java.util.ArrayList;

/** Stands in for Play Billing's billing-flow params. */
public final class BillingFlowParams {
    /** A SKU package name is set. */
    public boolean a;
    /** Account id. */
    public String b;
    /** SKU being replaced. */
    public String c;
    /** Old SKU's purchase token. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode. */
    public int f;
    /** The SKUs to buy. */
    public ArrayList<SkuDetails> g;
    /** VR purchase. */
    public boolean h;
}
