/*
 * Buys one of three diamond-priced boosts by index: 0 adds goldBagAmount coins, 1 starts
 * invincibility and 2 starts double coins. A successful buy charges the price from boosterPrices,
 * refreshes the HUD, closes the boost popup, re-enables menus and returns early. Failures fall
 * through to a single banner at the end, and any other index returns silently once the price check
 * passes.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

/**
 * Click listener that buys the power up at the given index with diamonds
 * and activates it.
 */
public final class PowerUpPurchaseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public PowerUpPurchaseListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // message is assigned only on failure paths; each success path returns before the banner
        // is shown.
        String message;
        // Every power up checks and charges the diamond price at this index.
        if (activity.totalDiamonds < activity.boosterPrices.get(index)) {
            message = "Not enough diamonds.";
        } else {
            switch (index) {
                case 0:
                    activity.totalDiamonds -= activity.boosterPrices.get(index);
                    // The gold bag has no active flag, so it can be bought again and again while
                    // diamonds last.
                    activity.totalCoins += activity.goldBagAmount;
                    activity.updateHud();
                    activity.animateScale(activity.tbPopupContent, 0.0f, 0.0f, activity.tbPopup);
                    activity.enableMenus();
                    return;
                case 1:
                    // A timed boost that is already running is refused without charging, so a
                    // second purchase cannot restart its timer.
                    if (!activity.invincibilityActive) {
                        activity.totalDiamonds -= activity.boosterPrices.get(index);
                        activity.invincibilityActive = true;
                        activity.invincibilityTimerWrap.setVisibility(View.VISIBLE);
                        activity.invincibilityTimer.start();
                        activity.updateHud();
                        activity.animateScale(activity.tbPopupContent, 0.0f, 0.0f, activity.tbPopup);
                        activity.enableMenus();
                        return;
                    }
                    message = "Invincibility already active";
                    break;
                case 2:
                    // Double coins follows the same rule, and coinMultiplier rises only on a
                    // fresh start.
                    if (!activity.doubleCoinsActive) {
                        activity.totalDiamonds -= activity.boosterPrices.get(index);
                        activity.doubleCoinsActive = true;
                        activity.doubleCoinsTimerWrap.setVisibility(View.VISIBLE);
                        activity.doubleCoinsTimer.start();
                        // The multiplier goes up by one on each fresh start, for example from 1 to
                        // 2.
                        activity.coinMultiplier++;
                        activity.updateHud();
                        activity.animateScale(activity.tbPopupContent, 0.0f, 0.0f, activity.tbPopup);
                        activity.enableMenus();
                        return;
                    }
                    message = "Double Coins already active";
                    break;
                default:
                    return;
            }
        }
        activity.showBanner(message);
    }
}
