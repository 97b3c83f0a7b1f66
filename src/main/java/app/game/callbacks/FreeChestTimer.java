/*
 * Counts down the wait for the free chest. Each tick logs and stores the remaining time in
 * freeChestTimeRemaining and writes it to freeLabel. When finished, it shows the free text and
 * sets freeChestAvailable.
 */
package app.game.callbacks;

import android.os.CountDownTimer;

import java.util.Locale;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public class FreeChestTimer extends CountDownTimer {
    public final MainActivity activity;

    public FreeChestTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.freeLabel.setText(activity.getString(R.string.freeStr));
        activity.freeChestAvailable = true;
        MainActivity.logEvent(activity, "Finished");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        MainActivity.logEvent(activity, "Free chest timer started");
        activity.freeChestTimeRemaining = millisUntilFinished;
        // 3,725,000 ms gives 5 s, 2 min and 1 h, shown as 01:02:05. Hours wrap at 24.
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);
        activity.freeLabel.setText(timeLeftFormatted);
    }
}
