package b.a.a.a;


/** Stands in for Play Billing's setup-finished listener. */
public interface c_2 {
    void a(e result);
}
