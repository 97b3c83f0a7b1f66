package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lib.services.billing.StoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 22: in-app purchases, without a store and with the test's own StoreService. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Billing tasks run on their own thread, so wait for them while running the UI thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean devLogged(String message) {
        return ShadowLog.getLogsForTag("Devlog").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void withoutStoreNothingIsBought() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        long diamonds = activity.totalDiamonds;
        MainActivity.launchBillingFlow(activity, new SkuDetails(
                "{\"productId\":\"" + app.getString(R.string.pid_wagon) + "\",\"type\":\"inapp\",\"price\":\"1\"}"));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(diamonds, activity.totalDiamonds);
        assertTrue(devLogged("Billing not initialized"));
    }

    @Test
    public void storeSellsGemsAndStarterPack() throws Exception {
        String wagon = app.getString(R.string.pid_wagon);
        String starter = app.getString(R.string.pid_starterpack);
        StoreService store = new StoreService().addProduct(wagon, "£49.99").addProduct(starter, "£2.99");
        // The store is installed the way a device has one: a service for the bind intent in com.android.vending.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = StoreService.PACKAGE;
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(StoreService.BIND_ACTION).setPackage(StoreService.PACKAGE), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(StoreService.PACKAGE, info.serviceInfo.name), store);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View wagonPrice = activity.gemCountLabels.get(activity.productIds.indexOf(wagon));
        waitFor(() -> "£2.99".equals(activity.starterPackPrice.getText().toString()));
        assertEquals("£49.99", ((android.widget.TextView) wagonPrice).getText().toString());

        long diamonds = activity.totalDiamonds;
        wagonPrice.performClick();
        assertEquals(ProxyBillingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        store.completePurchase();
        waitFor(() -> store.getConsumed().size() == 1);
        assertEquals(diamonds + 10000, activity.totalDiamonds);
        assertTrue(devLogged("Purchase Consumed"));

        activity.starterPackWrap.performClick();
        store.completePurchase();
        waitFor(() -> store.getConsumed().size() == 2);
        assertTrue(activity.purchasedStarterPack);
        assertEquals(View.GONE, activity.starterPackWrap.getVisibility());
        assertFalse(store.getConsumed().get(0).equals(store.getConsumed().get(1)));
    }
}
