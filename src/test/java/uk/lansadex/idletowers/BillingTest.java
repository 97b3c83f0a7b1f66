/*
 * Exercises the game's in-app purchases two ways: against a StoreService that the test installs as
 * the device's billing service, and on a device with no store at all. startWithStore gives the
 * store one price per product and registers it for the bind intent. It then starts a game, waits
 * until the store's prices reach the screen and opens the Store tab. buy taps an offer, expects
 * the purchase screen and no grant yet, completes the purchase in the store, then waits for the
 * store to count one more consumed purchase. Billing work runs off the main thread, so every wait
 * mixes short real sleeps with looper time.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.services.billing.StoreService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** In-app purchases, without a store and with the test's own StoreService. */
public class BillingTest extends GameTest {
    /**
     * One store per test, shared by startWithStore, which fills and binds it, and buy, which
     * completes purchases and reads its consumed list.
     */
    private final StoreService store = new StoreService();

    /** Billing tasks run on their own thread, so wait for them while time passes on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms real sleep plus 50 ms of looper time, so about 2 s real and
        // 10 s of game time before the final assert fails. The sleep lets the billing thread
        // finish; the idle runs the callbacks it posts back to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The game's "Devlog" tag is read through ShadowLog, and the message must match in full.
     */
    private static boolean devLogged(String message) {
        return ShadowLog.getLogsForTag("Devlog").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Installs the store as a device has one (a service for the bind intent in com.android.vending), then starts the game. */
    private MainActivity startWithStore() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The list order sets the prices: index i costs "$" + (i + 1) + ".99", so the six gem
        // packs cost $1.99 to $6.99, the starter pack $7.99 (index 6) and the premium pack $8.99
        // (index 7). The later tests expect exactly these.
        List<Integer> ids = List.of(R.string.pid_pile, R.string.pid_cluster, R.string.pid_heap, R.string.pid_purse,
                R.string.pid_chest, R.string.pid_wagon, R.string.pid_starterpack, R.string.pid_premiumpack);
        for (int i = 0; i < ids.size(); i++) {
            store.addProduct(app.getString(ids.get(i)), "$" + (i + 1) + ".99");
        }
        // Without this resolve entry the game's query for the bind intent finds no service and
        // billing never starts, as in withoutStoreNothingIsBought.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = StoreService.PACKAGE;
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(StoreService.BIND_ACTION).setPackage(StoreService.PACKAGE), info);
        // Binding to that component then hands the game this store as the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(StoreService.PACKAGE, info.serviceInfo.name), store);
        MainActivity a = startPlaying();
        // A shown starter-pack price proves that the connection, the product query and the UI
        // update have all completed.
        waitFor(() -> a.starterPackPrice.getText().length() > 0);
        tap(withText(a.bottomNav, "Store"));
        return a;
    }

    /** Taps an offer, checks the store's purchase screen opened and nothing was granted yet, then pays. */
    private void buy(MainActivity a, View offer) throws InterruptedException {
        long diamonds = a.totalDiamonds;
        // buy later waits on this count, because consuming a purchase is the game's last step
        // after granting it.
        int consumed = store.getConsumed().size();
        tap(offer);
        // The offer must open the billing library's proxy activity, and no diamonds may arrive
        // before payment.
        assertEquals(ProxyBillingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(diamonds, a.totalDiamonds);
        store.completePurchase();
        waitFor(() -> store.getConsumed().size() == consumed + 1);
    }

    @Test
    public void withoutStoreNothingIsBought() {
        MainActivity a = startPlaying();
        tap(withText(a.bottomNav, "Store"));
        // With no store bound, neither a gem offer nor the starter pack opens a purchase screen or
        // grants anything, and the game logs that billing is not initialized.
        tap(withText(a.storeDiamondsWrap, "£49.99"));
        tap(a.starterPackWrap);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, a.totalDiamonds);
        assertTrue(devLogged("Billing not initialized"));
    }

    @Test
    public void leavingTheGameReleasesTheStore() throws Exception {
        startWithStore();
        Application app = RuntimeEnvironment.getApplication();
        Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        // While the game runs, exactly one receiver listens for purchase updates; destroying the
        // activity must unregister it and unbind the service.
        assertEquals(1, shadowOf(app).getReceiversForIntent(updated).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(updated).isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void eachGemPackGrantsTheDiamondsItShows() throws Exception {
        MainActivity a = startWithStore();
        for (int i = 0; i < a.gemCountLabels.size(); i++) {
            TextView price = a.gemCountLabels.get(i);
            assertEquals("$" + (i + 1) + ".99", price.getText().toString());
            // The amount label is the second child of the row that holds the price's parent, e.g.
            // "1,000 diamonds".
            TextView amount = (TextView) ((ViewGroup) price.getParent().getParent()).getChildAt(1); // "1,000 diamonds"
            long diamonds = a.totalDiamonds;
            buy(a, price);
            // All non-digits are removed before parsing, so "1,000 diamonds" adds 1000 to the
            // balance taken before the purchase.
            assertEquals(diamonds + Long.parseLong(amount.getText().toString().replaceAll("\\D", "")), a.totalDiamonds);
        }
        assertTrue(devLogged("Purchase Consumed"));
    }

    @Test
    public void packsGrantTheirContentsOnceAndStayHidden() throws Exception {
        MainActivity a = startWithStore();
        assertEquals("$7.99", a.starterPackPrice.getText().toString());
        assertEquals("$8.99", a.premiumPackPrice.getText().toString());
        long diamonds = a.totalDiamonds, bars = a.totalGoldBars;
        List<Integer> pieces = new ArrayList<>(a.towerPieces);
        // Pieces are compared as a whole list, so only the first tower may gain 25 and every other
        // count must stay the same.
        buy(a, a.starterPackWrap); // 500 diamonds, 50 gold bars, 25 pieces of the first tower
        assertEquals(diamonds + 500, a.totalDiamonds);
        assertEquals(bars + 50, a.totalGoldBars);
        pieces.set(0, pieces.get(0) + 25);
        assertEquals(pieces, a.towerPieces);
        // Totals are checked against the balance taken before both packs: 500 + 2000 diamonds and
        // 50 + 200 gold bars.
        buy(a, a.premiumPackWrap); // 2000 diamonds, 200 gold bars, 20 pieces of every tower
        assertEquals(diamonds + 2500, a.totalDiamonds);
        assertEquals(bars + 250, a.totalGoldBars);
        pieces.replaceAll(n -> n + 20);
        assertEquals(pieces, a.towerPieces);
        // Once bought, both packs hide at once, and a fresh start without the store hides them
        // too, so the purchase flags must come from the saved stats.
        assertEquals(View.GONE, a.starterPackWrap.getVisibility());
        assertEquals(View.GONE, a.premiumPackWrap.getVisibility());

        controller.pause().stop().destroy();
        MainActivity next = startPlaying();
        assertEquals(View.GONE, next.starterPackWrap.getVisibility());
        assertEquals(View.GONE, next.premiumPackWrap.getVisibility());
    }
}
