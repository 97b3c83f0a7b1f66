/*
 * Counts down a running skill for one slot. Each tick writes the remaining time as minutes and
 * seconds into that slot's label, and when the time runs out it calls endSkill.
 */
package app.game.callbacks;

import android.os.CountDownTimer;

import java.util.Locale;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public class SlotCountdownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final int slotIndex;

    public SlotCountdownTimer(MainActivity activity, long totalMillis, long intervalMillis, int slotIndex) {
        super(totalMillis, intervalMillis);
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onFinish() {
        MainActivity activity = this.activity;
        activity.endSkill();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 125400 ms gives 125 s, so 2 minutes and 5 seconds, shown as 02 and 05. Partial
        // seconds are dropped.
        int remaining = (int) millisUntilFinished / 1000;
        int minutes = remaining / 60;
        int seconds = remaining % 60;
        String minutesStr = String.format(Locale.getDefault(), "%02d", minutes);
        String secondsStr = String.format(Locale.getDefault(), "%02d", seconds);
        String formatted = activity.getString(R.string.countdownTimer, minutesStr, secondsStr);
        activity.skillLabels.get(slotIndex).setText(formatted);
    }
}
