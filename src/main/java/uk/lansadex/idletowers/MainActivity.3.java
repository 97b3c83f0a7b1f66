package uk.lansadex.idletowers;

import a.b.c.e;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.game.callbacks.PurchaseConsumeListener;
import b.a.a.a.f;
import b.a.a.a.g;
import b.a.a.a.p;
import b.a.a.a.v;
import b.a.a.a.w;
import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends e implements g {
    public SharedPreferences prefs;
    public RelativeLayout mainLayout, battlefield, bottomPanel, bonusLayout, challengeOverlay, hintLayoutA, hintLayoutB;
    public TextView statusText, challengeGoalText;
    public b.a.a.a.a_2 billingClient;
    public long totalDiamonds = 0, totalGoldBars = 0, baseRate = 5, animationDelay = 2200, castleUpgradeCost = 20;
    public int baseDamage = 80, maxTowers = 15, maxTowers2 = 30;
    public List<Long> timestamps = new ArrayList<>();
    public List<Integer> towerLevels = new ArrayList<>(), towerPieces = new ArrayList<>();
    public List<LinearLayout> enemyLayouts = new ArrayList<>();
    public List<ProgressBar> healthBars = new ArrayList<>();
    public List<Integer> itemCosts = new ArrayList<>(), itemCounts = new ArrayList<>();
    public List<TextView> labels = new ArrayList<>();
    public int goldBarChance = 1, diamondChance = 1;
    public boolean hideHintA = false, hideHintB = false;

    public final void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.c.optInt("purchaseState", 1);

        if ((purchaseState != 4 ? 1 : 2) == 1) {

            if (purchase.a().equals(getString(R.string.pid_starterpack))){
                hideHintA = true;
                hintLayoutA.setVisibility(View.GONE);
                totalDiamonds = totalDiamonds + 500;
                totalGoldBars = totalGoldBars + 50;
                towerPieces.set(0, towerPieces.get(0) + 25);
            }

            if (purchase.a().equals(getString(R.string.pid_premiumpack))){
                hideHintB = true;
                hintLayoutB.setVisibility(View.GONE);
                totalDiamonds = totalDiamonds + 2000;
                totalGoldBars = totalGoldBars + 200;
                for (int n = 0; n < towerPieces.size(); n = n + 1) {
                    towerPieces.set(n, towerPieces.get(n) + 20);
                }
            }

            if (purchase.a().equals(getString(R.string.pid_pile))){
                totalDiamonds = totalDiamonds + 150;
            }
            if (purchase.a().equals(getString(R.string.pid_cluster))){
                totalDiamonds = totalDiamonds + 400;
            }
            if (purchase.a().equals(getString(R.string.pid_heap))){
                totalDiamonds = totalDiamonds + 1000;
            }
            if (purchase.a().equals(getString(R.string.pid_purse))){
                totalDiamonds = totalDiamonds + 2000;
            }
            if (purchase.a().equals(getString(R.string.pid_chest))){
                totalDiamonds = totalDiamonds + 5000;
            }
            if (purchase.a().equals(getString(R.string.pid_wagon))){
                totalDiamonds = totalDiamonds + 10000;
            }

            updateHud();
            savePreferences();

            showBanner(getString(R.string.purchaseThankyouStr));

            // Consume the purchase using its token
            JSONObject jo = purchase.c;
            String token = jo.optString("token", jo.optString("purchaseToken"));
            {
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    f df = new f();
                    df.a = token;
                    b.a.a.a.a_2 client = billingClient;
                    PurchaseConsumeListener ck = new PurchaseConsumeListener(this);
                    b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) client;
                    b.a.a.a.e result;
                    if (!clientImpl.a()) {
                        result = p.j;
                    } else {
                        if (clientImpl.e(new v(clientImpl, df, ck), 30000L, new w(ck, df)) != null) {
                            return;
                        }
                        result = clientImpl.c();
                    }
                    ck.a(result, df.a);
                }
            }
        }
    }

    public final void removeTowerAt(int n, int[] tempLoc) {
        try {
            enemyLayouts.get(n).animate().cancel();
            battlefield.removeView(enemyLayouts.get(n));
            boolean wasGoldBar = randomInt(1, 100) < goldBarChance;
            boolean wasDiamond = randomInt(1, 100) < diamondChance;
            spawnRewards(tempLoc, wasDiamond, wasGoldBar);
            updateHud();
            int[] boneSpawnLocXY = {tempLoc[0] + dimenPixels(R.dimen._15sdp), tempLoc[1] + dimenPixels(R.dimen._10sdp)};
            spawnGravestone(boneSpawnLocXY[0], boneSpawnLocXY[1]);
            enemyLayouts.remove(n);
            healthBars.remove(n);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Devlog", "Something went wrong here, error code is " + e);
        }
    }
}
