package b.a.a.a;

/** Stands in for Play Billing's predefined results; only i (OK) is 0. */
public final class p {
    private p() {
    }

    /** OK. */
    public static final e i = new e(0);
    /** Service disconnected. */
    public static final e j = new e(-1);
    /** Feature not supported: subscriptions (l), subscription update (m), multi-item (n), extra buy params (f), offer id tokens (g). */
    public static final e l = new e(-2), m = new e(-2), n = new e(-2), f = new e(-2), g = new e(-2);
    /** Service timeout. */
    public static final e k = new e(-3);
    /** Billing unavailable. */
    public static final e b = new e(3);
    /** Developer errors: setup asked for while already connecting (c), empty SKU type (e). */
    public static final e c = new e(5), e = new e(5);
    /** Internal error. */
    public static final e h = new e(6);
}
