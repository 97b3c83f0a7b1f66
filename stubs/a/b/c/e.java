// Stand-in for the AppCompat activity base (androidx.appcompat.app.AppCompatActivity), which the code
// names a.b.c.e and support.compat.app.BaseActivity. AppCompat cannot be built here, and the app uses
// only members that android.app.Activity already has.
package a.b.c;

public class e extends android.app.Activity {
}
