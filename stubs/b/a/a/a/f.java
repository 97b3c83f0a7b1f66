package b.a.a.a;

/** Stands in for Play Billing's consume params. */
public final class f {
    /** Purchase token. */
    public String a;
}
