package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stands in for Play Billing's owned-purchases query: asks the bound store. */
public final class PurchasesQueryTask implements Callable<Purchase.PurchasesResult> {
    private final b.a.a.a.b_2 client;

    public PurchasesQueryTask(b.a.a.a.b_2 client, String skuType) {
        this.client = client;
    }

    @Override
    public Purchase.PurchasesResult call() throws Exception {
        List<Purchase> owned = new ArrayList<>();
        for (String json : client.service.getPurchases()) {
            owned.add(new Purchase(json));
        }
        // This is always OK and ignores the SKU type, while Play Billing checks the store's
        // response code.
        return new Purchase.PurchasesResult(b.a.a.a.p.i, owned);
    }
}
