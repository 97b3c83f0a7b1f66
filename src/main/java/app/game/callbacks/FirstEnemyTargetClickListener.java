/*
 * On a tap, shoots an arrow from the castle toward the enemy layout at index 0 of the activity's
 * list, passing false as the last argument; with no enemies listed the tap does nothing.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class FirstEnemyTargetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FirstEnemyTargetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.enemyLayouts.isEmpty()) {
            LinearLayout target = activity.enemyLayouts.get(0);
            if (activity.enemyLayouts.contains(target)) {
                // The arrow starts at the castle image's horizontal middle minus 10sdp, at the lane
                // origin's y.
                int startX = activity.castleLocation[0]
                        + activity.castleImage.getWidth() / 2
                        - activity.dimenPixels(R.dimen._10sdp);
                // Only x is shifted and y is castleLocation[1] as is. For example, a castle at x
                // 100 with width 80 and 10sdp of 20 px gives startX 120.
                int startY = activity.castleLocation[1];
                activity.shootArrow(startX, startY, target, false);
            }
        }
    }
}
