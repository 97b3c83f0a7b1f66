package b.a.a.a;

import android.content.Context;


/** Stands in for Play Billing's broadcast manager: a context and the purchases-updated receiver. */
public final class t {
    public final Context a;
    public final s b;

    public t(Context context, g listener) {
        a = context;
        b = new s(listener, this);
    }
}
