/*
 * Drives the Store tab's chests and boosters through the UI and checks the game's totals. open
 * taps a chest and clicks through its popup one reward at a time, parsing each reward text into
 * expected coin, gold bar, diamond and piece totals. buy opens a paid chest through its info popup
 * and checks every reward against the range shown there. idleFast lets long timers run in big
 * frames. The tests cover the free chest's hourly cooldown, the odds and rarity of paid chests,
 * refused purchases, and booster timers that end or refuse a second purchase.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** Chests and boosters in the Store tab. */
public class StoreTest extends GameTest {
    /** Taps the chest's button and then through its rewards, one by one; checks each shown reward was credited. */
    private static Map<String, Long> open(MainActivity a, View button, long price) {
        // Totals are snapshotted before the tap; the price is subtracted from diamonds because the
        // chest is expected to charge it, and a free chest passes 0.
        long coins = a.totalCoins, bars = a.totalGoldBars, diamonds = a.totalDiamonds - price;
        // A copy, so expected piece counts can be changed without touching the game's own list.
        List<Integer> pieces = new ArrayList<>(a.towerPieces);
        tap(button);
        Map<String, Long> shown = new HashMap<>();
        List<String> counts = new ArrayList<>();
        // Each pass reads one shown reward; if the popup never appears, shown stays empty and
        // every total must be unchanged.
        while (a.chestPopup.isShown()) {
            counts.add(a.coItemCount.getText().toString());
            String item = a.coItem.getText().toString(); // "+1,234 Coins", or "+3 Magic Tower" for pieces
            // The kind is everything after the first space, e.g. "Coins" or "Magic Tower".
            String kind = item.substring(item.indexOf(' ') + 1);
            // The amount lies between the leading plus sign and the first space, with commas
            // removed: "+1,234 Coins" gives 1234.
            long amount = Long.parseLong(item.substring(1, item.indexOf(' ')).replace(",", ""));
            // A tower name means pieces for that tower's slot, so they are credited there and
            // grouped under the "Tower Pieces" key that buy looks up.
            int tower = a.towerNames.indexOf(kind);
            if (tower >= 0) {
                pieces.set(tower, pieces.get(tower) + (int) amount);
                kind = "Tower Pieces";
            }
            shown.put(kind, amount);
            // The continue prompt only shows after a wait, and it is asserted before the tap moves
            // on.
            idle(1000);
            assertTrue(a.coContinue.isShown());
            tap(a.chestPopup);
        }
        // The counter is checked only once the total is known: with three rewards, the texts must
        // read "Item 1 of 3" up to "Item 3 of 3".
        for (int i = 0; i < counts.size(); i++) {
            assertEquals("Item " + (i + 1) + " of " + counts.size(), counts.get(i));
        }
        // Kinds that were never shown add 0 through getOrDefault.
        assertEquals(coins + shown.getOrDefault("Coins", 0L), a.totalCoins);
        assertEquals(bars + shown.getOrDefault("Gold Bars", 0L), a.totalGoldBars);
        assertEquals(diamonds + shown.getOrDefault("Diamonds", 0L), a.totalDiamonds);
        assertEquals(pieces, a.towerPieces);
        return shown;
    }

    /** Opens the chest-info popup of the chest priced price, checks each reward against the odds it shows. */
    private static Map<String, Long> buy(MainActivity a, long price) {
        // The price label's parent is the tappable chest card.
        tap((View) withText(a.storeChestsWrap, String.valueOf(price)).getParent());
        assertTrue(a.chestInfoPopup.isShown());
        Map<String, TextView> odds = Map.of("Coins", a.chestInfoCoinsAmount, "Gold Bars", a.chestInfoGoldBarsAmount,
                "Diamonds", a.chestInfoDiamondsAmount, "Tower Pieces", a.chestInfoTowerPiecesAmount);
        // Read before opening, because the info popup is gone once the chest has been opened.
        String rewards = a.chestInfoContentsChances.getText().toString();
        Map<String, Long> got = open(a, a.chestInfoOpenChest, price);
        got.forEach((kind, amount) -> {
            // A range such as "500 - 1,000" becomes the bounds 500 and 1000, inclusive at both
            // ends.
            String[] range = odds.get(kind).getText().toString().replace(",", "").split(" - ");
            assertTrue(kind + " " + amount, Long.parseLong(range[0]) <= amount && amount <= Long.parseLong(range[1]));
        });
        // The number of distinct reward kinds must match the leading count, e.g. "3 rewards, ...".
        assertTrue(rewards, rewards.startsWith(got.size() + " rewards"));
        return got;
    }

    /** Lets minutes pass quickly: frames come once a second, so a timer may end up to a frame late. */
    private static void idleFast(Duration time) {
        // With one-second frames, an hour of timers runs in a few thousand callbacks instead of
        // one per default frame.
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static View booster(MainActivity a, long price) {
        // The price label's parent is the booster card that takes the tap.
        return (View) withText(a.boostersWrap, String.valueOf(price)).getParent();
    }

    @Test
    public void freeChestOpensAtOnceAndStartsItsHour() {
        MainActivity a = startPlaying();
        tap(withText(a.bottomNav, "Store"));
        // A free chest costs nothing, so 0 is passed as its price.
        Map<String, Long> got = open(a, withText(a.storeChestsWrap, "Free"), 0);
        assertEquals(2, got.size());
        assertFalse(got.containsKey("Diamonds"));
        assertFalse(a.freeChestAvailable);
        // The label shows just under an hour; the seconds digit may vary with the time spent
        // clicking through the rewards.
        assertTrue(a.freeLabel.getText().toString(), a.freeLabel.getText().toString().matches("00:59:5\\d"));
    }

    @Test
    public void freeChestWaitsAnHourBetweenOpenings() {
        MainActivity a = startPlaying();
        tap(withText(a.bottomNav, "Store"));
        open(a, withText(a.storeChestsWrap, "Free"), 0);
        // During the cooldown, tapping the label opens nothing, so open returns an empty map and
        // every total is unchanged.
        assertTrue(open(a, a.freeLabel, 0).isEmpty());
        // After 3590 s the hour has not yet passed; 10 s more crosses it, with room for a
        // frame-late timer.
        idleFast(Duration.ofSeconds(3590));
        assertFalse(a.freeChestAvailable);
        idleFast(Duration.ofSeconds(10));
        assertEquals("Free", a.freeLabel.getText().toString());
        assertEquals(2, open(a, a.freeLabel, 0).size());
    }

    @Test
    public void paidChestShowsItsOddsAndOpensForDiamonds() {
        MainActivity a = startPlaying();
        // Exactly the price, so diamonds end at 0 plus any diamond reward.
        a.totalDiamonds = 100;
        tap(withText(a.bottomNav, "Store"));
        Map<String, Long> got = buy(a, 100);
        assertEquals("Basic Chest", a.chestInfoChestName.getText().toString());
        assertEquals("500 - 1,000", a.chestInfoCoinsAmount.getText().toString());
        assertEquals("3 rewards, 50% chance of tower pieces", a.chestInfoContentsChances.getText().toString());
        assertEquals(3, got.size());
        // The info popup is hidden once the chest has been opened.
        assertEquals(View.GONE, a.chestInfoPopup.getVisibility());
    }

    @Test
    public void chestRewardsFollowTheirRarity() {
        MainActivity a = startPlaying();
        // Exactly one 150 chest can be bought, and a second is funded later by adding another 150.
        a.totalDiamonds = 150;
        tap(withText(a.bottomNav, "Store"));
        assertEquals(Set.of("Coins", "Gold Bars", "Diamonds", "Tower Pieces"), buy(a, 150).keySet());
        Collections.fill(a.towerLevels, 5); // with every tower at its top level, the pieces still go to one
        a.totalDiamonds += 150;
        assertEquals(Set.of("Coins", "Gold Bars", "Diamonds", "Tower Pieces"), buy(a, 150).keySet());
        long left = a.totalDiamonds; // the 10 to 20 diamonds the chest gave
        tap((View) withText(a.storeChestsWrap, "100").getParent());
        tap(a.chestInfoOpenChest);
        // The chest's 10 to 20 diamonds are below 100, so the purchase is refused without charging
        // anything or opening the chest popup.
        assertEquals("Not enough diamonds", a.bannerText.getText().toString());
        assertFalse(a.chestPopup.isShown());
        assertEquals(left, a.totalDiamonds);
    }

    @Test
    public void boostersAreBoughtWithDiamondsAndTimedOnesEnd() {
        MainActivity a = startPlaying();
        // 25 + 50 + 100 = 175, so buying all three boosters leaves exactly 0.
        a.totalDiamonds = 175;
        tap(withText(a.bottomNav, "Store"));
        tap(booster(a, 25));
        assertEquals("Pay 25 diamonds for a bag of 500 coins.", a.tbPopupMessage.getText().toString());
        tap(a.tbPopupPos);
        // Gives the popup time to close before the coins and visibility are checked.
        idle(400);
        assertEquals(500, a.totalCoins);
        assertFalse(a.tbPopup.isShown());
        tap(booster(a, 50));
        tap(a.tbPopupPos);
        idle(400);
        assertTrue(a.invincibilityTimerWrap.isShown());
        assertEquals("01:59", a.invincibilityTimeRemaining.getText().toString());
        tap(booster(a, 100));
        tap(a.tbPopupPos);
        idle(400);
        assertTrue(a.doubleCoinsTimerWrap.isShown());
        assertEquals("04:59", a.doubleCoinsTimeRemaining.getText().toString());
        assertEquals(2, a.coinMultiplier);
        assertEquals(0, a.totalDiamonds);

        // After 120 s the two-minute invincibility has ended, while the five-minute double-coins
        // timer still runs.
        idleFast(Duration.ofSeconds(120));
        assertFalse(a.invincibilityActive);
        assertFalse(a.invincibilityTimerWrap.isShown());
        assertTrue(a.doubleCoinsTimerWrap.isShown());
        // 120 + 181 = 301 s passes the five-minute mark with one second of slack for a late frame;
        // the multiplier then drops back to 1.
        idleFast(Duration.ofSeconds(181));
        assertFalse(a.doubleCoinsActive);
        assertFalse(a.doubleCoinsTimerWrap.isShown());
        assertEquals(1, a.coinMultiplier);
    }

    @Test
    public void boostersCostTheirPriceOnceWhileActive() {
        MainActivity a = startPlaying();
        // 149 - 50 leaves 99, which is one short of the 100 booster.
        a.totalDiamonds = 149;
        tap(withText(a.bottomNav, "Store"));
        tap(booster(a, 50));
        tap(a.tbPopupPos);
        idle(400);
        tap(booster(a, 50));
        tap(a.tbPopupPos);
        assertEquals("Invincibility already active", a.bannerText.getText().toString());
        // The second invincibility purchase is refused, and the 99 diamonds are kept.
        assertEquals(99, a.totalDiamonds);
        tap(a.tbPopupNeg);
        idle(400);
        tap(booster(a, 100));
        // With 99 diamonds the 100 booster's popup never opens.
        assertFalse(a.tbPopup.isShown());
        a.totalDiamonds = 200;
        tap(booster(a, 100));
        tap(a.tbPopupPos);
        idle(2500);
        tap(booster(a, 100));
        tap(a.tbPopupPos);
        assertEquals("Double Coins already active", a.bannerText.getText().toString());
        // The repeat purchase is refused: 200 - 100 leaves 100, and the multiplier stays 2 instead
        // of stacking.
        assertEquals(100, a.totalDiamonds);
        assertEquals(2, a.coinMultiplier);
    }
}
