package b.b.a.a.e.d;

import android.os.Bundle;
import android.util.Log;

/** Stands in for Play Billing's internal logger and Bundle readers. */
public final class a_2 {
    private a_2() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The store's response code in a Bundle (absent means 0, OK). */
    public static int d(Bundle bundle, String tag) {
        // A null Bundle throws here, while Play Billing returns 6 (internal error).
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The store's debug message in a Bundle, or "". */
    public static String e(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
