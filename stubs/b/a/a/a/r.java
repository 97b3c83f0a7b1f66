package b.a.a.a;

/** Stands in for Play Billing's one-SKU entry of a details query. */
public final class r {
    /** The SKU id. */
    public final String a;

    public r(String sku) {
        a = sku;
    }
}
