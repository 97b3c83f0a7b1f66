/*
 * Decides at construction whether automatic data collection starts enabled for one Firebase
 * namespace. A value saved under firebase_data_collection_default_enabled in that namespace's
 * shared preferences wins. Failing that, the same key in the app's manifest metadata is used, and
 * failing both the default is true. The result is held in an AtomicBoolean, so threads can read
 * and change it without a lock, alongside the caller's subscriber.
 */
package data.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.events.Subscriber;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionState
{
    public final Context appContext;
    public final SharedPreferences prefs;
    public final AtomicBoolean enabled;
    public final Subscriber subscriber;

    public DataCollectionState(Context appctx, String namespace, Subscriber subscriber)
    {
        Context ctx = appctx;
        // If the given context is not already device protected, a device protected one is made. It
        // is used below for the preferences and package lookups.
        if (!appctx.isDeviceProtectedStorage())
        {
            ctx = appctx.createDeviceProtectedStorageContext();
        }

        appContext = ctx;
        // Preferences come from the device protected context too, so they can be read before unlock
        prefs = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + namespace, 0);
        this.subscriber = subscriber;

        boolean sharedPrefsDefaultDcpEnabled = true;

        if (prefs.contains("firebase_data_collection_default_enabled"))
        {
            sharedPrefsDefaultDcpEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
        } else
        {
            // If the PackageManager is null or the package lookup throws NameNotFoundException,
            // the flag keeps the true it was given above.
            try
            {
                PackageManager manager = appContext.getPackageManager();

                if (manager != null)
                {
                    ApplicationInfo appInfo = manager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

                    if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_data_collection_default_enabled"))
                    {
                        sharedPrefsDefaultDcpEnabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                    else
                    {
                        sharedPrefsDefaultDcpEnabled = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }

        enabled = new AtomicBoolean(sharedPrefsDefaultDcpEnabled);
    }
}
