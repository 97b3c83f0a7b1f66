/*
 * Checks, under Robolectric, the Kingdom tab's rate and social buttons, the heartbeat code built
 * from registered libraries, and how the data-collection flag is resolved. In the button test, the
 * shadow package manager checks activities, so a view intent is only started once installAppFor
 * has registered a viewer for its exact page. The data-collection tests replace the package's
 * manifest meta-data through setManifestFlag and write a device-protected preferences file before
 * each DataCollectionState is built. The heartbeat test works on the controller's shared
 * storedUserAgents list, so it empties that list both before and after its checks.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import data.collection.DataCollectionState;
import heartbeat.HeartBeatController;
import heartbeat.HeartBeatInfo;
import heartbeat.HeartBeatLibrary;
import heartbeat.HeartBeatRegistrar;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings buttons, the heartbeat and the data-collection flag. */
public class SettingsAndLibrariesTest extends GameTest {
    /**
     * The web page the rate button opens while nothing on the device takes the market scheme;
     * STORE_APP names the same package id under that scheme.
     */
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=uk.lansadex.idletowers";
    private static final String STORE_APP = "market://details?id=uk.lansadex.idletowers";

    @Test
    public void rateFacebookAndInstagramSaveAndOpenTheirPages() {
        MainActivity game = startPlaying();
        // Only pages some app on the device takes can be opened; at first no store app is there.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Viewers are registered for the web store page and the two social links from resources,
        // but not yet for STORE_APP, so the first rate tap can only fall back to the web page.
        String[] pages = {STORE_WEB, game.getString(R.string.facebookLink), game.getString(R.string.instagramLink)};
        for (String page : pages) {
            installAppFor(page);
        }
        // The buttons live in kingdomPopup, which the Kingdom tab shows.
        tap(game.bottomNav.findViewWithTag("Kingdom"));

        // The rate button is tapped twice: on round 0 only the web page resolves, so STORE_WEB is
        // opened; on round 1 a market viewer has just been installed, so STORE_APP is opened
        // instead.
        String[] buttons = {"Rate the game", "Rate the game", "Facebook", "Instagram"};
        String[] opened = {STORE_WEB, STORE_APP, pages[1], pages[2]};
        for (int i = 0; i < buttons.length; i++) {
            if (i == 1) {
                installAppFor(STORE_APP);
            }
            // A different coin count each round proves that this tap saved the stats; for example,
            // round 2 sets 12 and expects 12 in the saved totalCoins.
            game.totalCoins = 10 + i;
            tap(withText(game.kingdomPopup, buttons[i]));
            assertEquals(10 + i, stats().getLong("totalCoins", 0));
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent its own tap started.
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(opened[i], intent.getDataString());
        }
    }

    @Test
    public void heartbeatNamesTheRegisteredLibrariesThenTheStoredAgents() {
        ComponentRuntime runtime = new ComponentRuntime();
        runtime.register(new HeartBeatLibrary("fire-core", "20.1.0"));
        // A component that is not a HeartBeatLibrary is left out of the heartbeat code, as the
        // first assertion shows.
        runtime.register("not a library");
        runtime.register(new HeartBeatLibrary("fire-iid", "21.0.0"));
        HeartBeatInfo info = (HeartBeatInfo) HeartBeatRegistrar.INSTANCE.create(runtime);
        // storedUserAgents lives on the shared controller instance, so entries left by earlier
        // code would otherwise be appended to the expected string.
        HeartBeatController.instance.storedUserAgents.clear();
        // Registered libraries appear as name/version, joined by single spaces, in the order they
        // were registered.
        assertEquals("fire-core/20.1.0 fire-iid/21.0.0", info.getHeartBeatCode());

        HeartBeatController.instance.storedUserAgents.add(new HeartBeatLibrary("kotlin", "1.8"));
        HeartBeatController.instance.storedUserAgents.add(new HeartBeatLibrary("android-target", "33"));
        // Agents added after create are still included, after the libraries and in insertion
        // order, so the code is built on each call rather than fixed at creation.
        assertEquals("fire-core/20.1.0 fire-iid/21.0.0 kotlin/1.8 android-target/33", info.getHeartBeatCode());
        HeartBeatController.instance.storedUserAgents.clear();
    }

    @Test
    public void dataCollectionIsOnByDefaultElseAsTheManifestSays() {
        Application app = RuntimeEnvironment.getApplication();
        // With no manifest flag and no stored preference, collection is enabled.
        assertTrue(new DataCollectionState(app, "app", null).enabled.get());
        setManifestFlag(app, false);
        assertFalse(new DataCollectionState(app, "app", null).enabled.get());
    }

    @Test
    public void aStoredPreferenceOfItsNamespaceComesBeforeTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        setManifestFlag(app, false);
        // The flag is kept in device-protected storage, readable before the user unlocks the device.
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:app", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", true).commit();
        // The stored true overrides the manifest's false for the same namespace.
        assertTrue(new DataCollectionState(app, "app", null).enabled.get());
        // Namespace "other" has no stored preference, so it falls back to the manifest's false.
        assertFalse(new DataCollectionState(app, "other", null).enabled.get());
    }

    private static void setManifestFlag(Application app, boolean enabled) {
        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_data_collection_default_enabled", enabled);
        // The whole meta-data bundle of the shadow's package info is replaced, and every
        // DataCollectionState built afterwards reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** An app on the device that opens the page. */
    private static void installAppFor(String page) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The package name is built from the scheme, e.g. "viewer.https" or "viewer.market"; the
        // two https pages share one package name but are matched by their own Uri.
        app.activityInfo.packageName = "viewer." + Uri.parse(page).getScheme();
        app.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), app);
    }
}
