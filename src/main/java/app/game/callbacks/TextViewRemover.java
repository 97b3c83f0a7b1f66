/*
 * Removes the given text view from the battlefield layout when run; it holds no other state and
 * does nothing else.
 */
package app.game.callbacks;

import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;

public final class TextViewRemover implements Runnable {
    public final MainActivity activity;
    public final TextView textView;

    public TextViewRemover(MainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        activity.battlefield.removeView(textView);
    }
}
