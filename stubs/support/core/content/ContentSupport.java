// Stand-in for the support library's content helper (androidx.core.content.ContextCompat), of which the
// code only reads the static lock object.
package support.core.content;

public final class ContentSupport {
    public static final Object lock = new Object();

    private ContentSupport() {
    }
}
