package uk.lansadex.idletowers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.game.callbacks.SplashExitRunnable;

public class Splash extends Activity {
    // Privacy Policy
    public boolean privacyAgreed = false;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout policyLayout;

    // Splash delay
    public Handler handler = new Handler();
    /**
     * Both paths wait this long: 1500 ms after launch when already agreed, or after agreeing.
     */
    public long delayMillis = 1500L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        policyLayout = findViewById(R.id.privacyPolicy);

        // Load preferences
        prefs = this.getSharedPreferences("stats", MODE_PRIVATE);
        // The saved flag falls back to the field's false, so a first launch always shows the
        // policy.
        privacyAgreed = prefs.getBoolean("agreedPrivacy",privacyAgreed);

        // If already agreed, skip the policy. Otherwise show it.
        if(privacyAgreed)
        {
            // Start the main app after a short delay.
            // Replace the splash with the main app.
            handler.postDelayed(new SplashExitRunnable(this), delayMillis);
        }
        else
        {
            // Nothing is posted on this path, so the splash stays until AgreePolicy runs.
            policyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void AgreePolicy(View v) {
        privacyAgreed = true;

        // Save settings
        prefs = this.getSharedPreferences("stats", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("agreedPrivacy", privacyAgreed);
        // apply() finishes the disk write in the background while the in-memory preferences
        // already hold true.
        prefsEditor.apply();

        // Start the main app after a short delay.
        // Replace the splash with the main app.
        policyLayout.setVisibility(View.GONE);
        handler.postDelayed(new SplashExitRunnable(this), delayMillis);
    }

    public void ViewPolicy(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://studio.example/privacy/"));
        startActivity(i);
    }
}
