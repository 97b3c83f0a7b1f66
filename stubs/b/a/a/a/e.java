package b.a.a.a;

/** Stands in for Play Billing's BillingResult: a response code, 0 meaning OK. */
public class e {
    public int a;

    public e() {
    }

    public e(int responseCode) {
        a = responseCode;
    }

    public int getResponseCode() {
        return a;
    }
}
