/*
 * Starts play: it builds the castle card, enables the menus, turns on spawning and spawns a random
 * hero index. An empty heroNames makes nextInt throw.
 */
package app.game.callbacks;

import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class StartWaveTask implements Runnable {
    public final MainActivity activity;

    public StartWaveTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.buildCastleCard();
        activity.enableMenus();
        activity.spawningEnabled = true;
        activity.spawnEnemy(new Random().nextInt(activity.heroNames.size()));
    }
}
