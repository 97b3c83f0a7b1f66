/*
 * Callback for one flying coin: it plays the coin drop sound, adds this coin's share of coinAmount
 * to the activity's coin total, shows the new total through formatNumber and takes the coin view
 * off coinSpawnView.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

/**
 * Delayed coin pickup. It credits coinAmount / divisor coins, updates the counter and removes the
 * flying coin view.
 */
public final class CoinCollectTask implements Runnable {
    public final MainActivity activity;
    public final long coinAmount;
    public final int divisor;
    public final ImageView coinView;

    public CoinCollectTask(MainActivity activity, long coinAmount, int divisor, ImageView coinView) {
        this.activity = activity;
        this.coinAmount = coinAmount;
        this.divisor = divisor;
        this.coinView = coinView;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        long coinAmount = this.coinAmount;
        int divisor = this.divisor;
        ImageView coinView = this.coinView;
        // The sound plays before the credit, so it still sounds if the division below throws.
        int soundId = activity.coinDropSoundId;
        activity.playSound(soundId);
        // Long division truncates, so 10 coins over divisor 3 credits 3. A zero divisor throws
        // ArithmeticException.
        long totalCoins = activity.totalCoins + (coinAmount / divisor);
        activity.totalCoins = totalCoins;
        activity.totalCoinsText.setText(activity.formatNumber(totalCoins));
        activity.coinSpawnView.removeView(coinView);
    }
}
