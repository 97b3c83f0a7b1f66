package com.android.billingclient.api;

/** Stands in for Play Billing's consume params. */
public final class ConsumeParams {
    /** Purchase token. */
    public String a;
}
