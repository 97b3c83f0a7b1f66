package app.game.callbacks;

import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class AutoSelectRunnable implements Runnable {
    public final MainActivity activity;

    public AutoSelectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.spawningEnabled) {
            // The last hero spawns once, when waveKills is one below its limit. Random picks
            // exclude it, so at least two heroes are needed.
            if (activity.waveKills == activity.enemiesPerWave - 1 && !activity.lastHeroSpawned) {
                activity.spawnEnemy(activity.heroNames.size() - 1);
                activity.lastHeroSpawned = true;
            } else {
                activity.spawnEnemy(new Random().nextInt(activity.heroNames.size() - 1));
                // The flag stays set until the kill count moves on, so the last hero comes once.
                if (activity.waveKills != activity.enemiesPerWave - 1) activity.lastHeroSpawned = false;
            }
        }
    }
}
