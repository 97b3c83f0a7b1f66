package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stands in for Play Billing's PurchasesUpdatedListener. */
public interface g {
    void l0(e billingResult, List<Purchase> purchases);
}
