package uk.lansadex.idletowers;

import a.b.c.e;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a.a.a.c0;
import b.a.a.a.d;
import b.a.a.a.d0;
import b.a.a.a.g;
import b.a.a.a.h;
import b.a.a.a.p;

import app.game.callbacks.TowerRefreshRunnable;
import app.game.callbacks.CastleLevelClickListener;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends e implements g {
    public long totalGoldBars = 0;

    public int prestigeLevel = 0;
    public int maxWave = 1;
    public int spellsUnlockWave = 26;

    public int baseCastleLevel = 15;

    public int castleLevel = 1;

    public long castleUpgradeBase = 20;
    public long castleUpgradeCost = 20;
    public int castleProgress = 0;
    public int maxTowers = 15;

    public List<Integer> enemyTypes = new ArrayList<>();
    public List<Integer> enemyBaseHealth = new ArrayList<>();
    public int tapDamage = 30;
    public int towerRange = 10;
    public int towerSpeed = 20;
    public List<Integer> towerLevels2 = new ArrayList<>();
    public List<ImageView> slotImages = new ArrayList<>();
    public List<String> tabNames = new ArrayList<>();
    public List<View> tabButtons = new ArrayList<>();
    public List<String> itemNames = new ArrayList<>();
    public List<Integer> itemCosts = new ArrayList<>();
    public List<Integer> itemCounts = new ArrayList<>();
    public List<Integer> itemLevels = new ArrayList<>();
    public List<ImageView> gravestoneViews = new ArrayList<>();
    public List<RelativeLayout> itemRows = new ArrayList<>();
    public int diamondChance = 1;
    public List<Integer> artefactMaxLevels = new ArrayList<>();
    public LinearLayout runeList;
    public List<String> myRunes = new ArrayList<>();
    public List<CountDownTimer> skillTimers = new ArrayList<>();
    public long berserkCharges = 1;
    public RelativeLayout castlePanel;
    public RelativeLayout kingdomPanel;
    public RelativeLayout artefactsPanel;

    public ViewGroup currentTab;
    public Typeface gameFont;
    public TextView castleLevelText;

    public RelativeLayout bottomPanel;
    public RelativeLayout bottomPanel2;
    public RelativeLayout chestInfoDiamondsWrap;
    public TextView chestInfoDiamondsAmount;
    public TextView challengeGoalText;
    public TextView statusText2;
    public TextView bannerText;

    public RelativeLayout centerLayout;
    public RelativeLayout pauseLayer;
    public RelativeLayout kingdomTab;
    public LinearLayout popupContainer;
    public LinearLayout popupContainer2;

    public int buttonClickSoundId;
    public int invalidClickSoundId;
    public b.a.a.a.a_2 billingClient;
    public List<String> pageNames = new ArrayList<>();

    /**
     * Builds a request for a single SKU and starts the purchase screen through
     * ProxyBillingActivity. Only the argument checks at the top throw; the other failures are
     * reported as results and the method returns.
     */
    public static void launchBillingFlow(MainActivity mainActivity, SkuDetails skuDetails) {
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails);
        // With the single entry added above, only a null skuDetails can fail these checks.
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuList.size();
        int index = 0;
        while (index < size) {
            int next = index + 1;
            if (skuList.get(index) != null) {
                index = next;
            } else {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // Type and package checks compare every entry with the first one, so they only matter with
        // more than one SKU.
        if (skuList.size() > 1) {
            String firstType = skuList.get(0).c();
            int typeCount = skuList.size();
            int typeIndex = 0;
            while (typeIndex < typeCount) {
                int nextType = typeIndex + 1;
                if (firstType.equals(skuList.get(typeIndex).c())) {
                    typeIndex = nextType;
                } else {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String firstPackage = skuList.get(0).d();
            int packageCount = skuList.size();
            int packageIndex = 0;
            while (packageIndex < packageCount) {
                int nextPackage = packageIndex + 1;
                if (firstPackage.equals(skuList.get(packageIndex).d())) {
                    packageIndex = nextPackage;
                } else {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        d flowParams = new d();
        // a is true when the first SKU's d() value is non-empty, and a true a forces extraParams
        // to 1 below.
        flowParams.a = true ^ skuList.get(0).d().isEmpty();
        flowParams.b = null;
        flowParams.e = null;
        flowParams.c = null;
        flowParams.d = null;
        flowParams.f = 0;
        flowParams.g = skuList;
        flowParams.h = false;
        b.a.a.a.b_2 billingImpl = (b.a.a.a.b_2) mainActivity.billingClient;
        b.a.a.a.e notReadyResult = p.j;
        // When billingImpl.a() is false, nothing is built and p.j is passed to l0 with no purchase
        // list.
        if (!billingImpl.a()) {
            ((MainActivity) billingImpl.d.b.a).l0(notReadyResult, null);
            return;
        }
        ArrayList purchaseSkus = new ArrayList();
        purchaseSkus.addAll(flowParams.g);
        SkuDetails firstSku = (SkuDetails) purchaseSkus.get(0);
        String itemType = firstSku.c();
        // Subscription purchases need the i flag; without it the flow ends with p.l.
        if (itemType.equals("subs") && !billingImpl.i) {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
            ((MainActivity) billingImpl.d.b.a).l0(p.l, null);
            return;
        }
        String oldSku = flowParams.c;
        // Replacing an existing SKU (a non-null c) needs the j flag.
        if (oldSku != null && !billingImpl.j) {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
            ((MainActivity) billingImpl.d.b.a).l0(p.m, null);
            return;
        }
        boolean vrPurchase = flowParams.h;
        int extraParams;
        // extraParams stays 0 only when no optional field is set. Any one of h, b, e, a non-zero f
        // or a true a makes it 1, and then the l flag is required, or the else branch at the
        // bottom reports p.f.
        if (!vrPurchase && flowParams.b == null && flowParams.e == null && flowParams.f == 0 && !flowParams.a) {
            extraParams = 0;
        } else {
            extraParams = 1;
        }
        if (extraParams == 0 || billingImpl.l) {
            // More than one SKU needs the o flag.
            if (purchaseSkus.size() > 1 && !billingImpl.o) {
                b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                ((MainActivity) billingImpl.d.b.a).l0(p.n, null);
                return;
            }
            // Joins the string form of each SkuDetails with ", " for the log lines only. With one
            // SKU there is no separator.
            String skuSummary = "";
            for (int i = 0; i < purchaseSkus.size(); i++) {
                String prefix = String.valueOf(skuSummary);
                String skuText = String.valueOf((SkuDetails) purchaseSkus.get(i));
                skuSummary = new StringBuilder(prefix.length() + skuText.length()).append(prefix).append(skuText).toString();
                if (i < purchaseSkus.size() - 1) {
                    skuSummary = String.valueOf(skuSummary).concat(", ");
                }
            }
            b.b.a.a.e.d.a_2.a("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 41 + itemType.length()).append("Constructing buy intent for ").append(skuSummary).append(", item type: ").append(itemType).toString());
            Callable buyCallable;
            // With l set, every option travels in the extras Bundle handed to c0. Otherwise d0 is
            // used when a SKU is being replaced, else h.
            if (billingImpl.l) {
                boolean pendingPurchasesSupported = billingImpl.m;
                boolean pendingPurchasesEnabled = billingImpl.q;
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", billingImpl.b_4);
                int prorationMode = flowParams.f;
                if (prorationMode != 0) {
                    extras.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(flowParams.b)) {
                    extras.putString("accountId", flowParams.b);
                }
                if (!TextUtils.isEmpty(flowParams.e)) {
                    extras.putString("obfuscatedProfileId", flowParams.e);
                }
                if (flowParams.h) {
                    extras.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                }
                if (!TextUtils.isEmpty(flowParams.d)) {
                    extras.putString("oldSkuPurchaseToken", flowParams.d);
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("oldSkuPurchaseId", null);
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("paymentsSessionData", null);
                }
                // The pending-purchases flag is sent only when both m and q are set.
                if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                    extras.putBoolean("enablePendingPurchases", true);
                }
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                int skuCount = purchaseSkus.size();
                boolean hasOfferIdTokens = false;
                boolean hasOfferIds = false;
                boolean hasOfferTypes = false;
                // Each SKU adds one entry to each of the three offer lists, empty or 0 when it has
                // no value, so they stay aligned by index with purchaseSkus. detailsTokens gets an
                // entry only when the token is non-empty.
                for (int i = 0; i < skuCount; i++) {
                    SkuDetails sku = (SkuDetails) purchaseSkus.get(i);
                    if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                        detailsTokens.add(sku.b.optString("skuDetailsToken"));
                    }
                    String originalJson = sku.a;
                    String offerIdToken = "";
                    // A malformed originalJson leaves offerIdToken as "" instead of failing the
                    // purchase.
                    try {
                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                    } catch (JSONException ignored) {}
                    String offerId = sku.b.optString("offer_id");
                    int offerType = sku.b.optInt("offer_type");
                    offerIdTokens.add(offerIdToken);
                    // Each has* flag turns true once any SKU carries a value, and the matching
                    // list is attached only then.
                    hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferIds |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    hasOfferTypes |= offerType != 0;
                }
                if (!detailsTokens.isEmpty()) {
                    extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                // Offer-id tokens need the o flag. Without it the flow stops with p.g before any
                // request is made.
                if (hasOfferIdTokens) {
                    if (!billingImpl.o) {
                        ((MainActivity) billingImpl.d.b.a).l0(p.g, null);
                        return;
                    }
                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (hasOfferIds) {
                    extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                }
                if (hasOfferTypes) {
                    extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                }
                boolean hasPackageName;
                if (!TextUtils.isEmpty(firstSku.d())) {
                    extras.putString("skuPackageName", firstSku.d());
                    hasPackageName = true;
                } else {
                    hasPackageName = false;
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("accountName", null);
                }
                if (purchaseSkus.size() > 1) {
                    // The first SKU reaches c0 as firstSku, so only the rest go in additionalSkus,
                    // with a capacity of size minus 1.
                    ArrayList<String> additionalSkus = new ArrayList<>(purchaseSkus.size() - 1);
                    for (int i = 1; i < purchaseSkus.size(); i++) {
                        additionalSkus.add(((SkuDetails) purchaseSkus.get(i)).b());
                    }
                    extras.putStringArrayList("additionalSkus", additionalSkus);
                }
                // Added only when the launching intent carries PROXY_PACKAGE. If that package is
                // not installed, its version is sent as "package not found".
                if (!TextUtils.isEmpty(mainActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = mainActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                    extras.putString("proxyPackage", proxyPackage);
                    try {
                        extras.putString("proxyPackageVersion", billingImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException notFound) {
                        extras.putString("proxyPackageVersion", "package not found");
                    }
                }
                // Billing API version the buy intent is requested with
                int apiVersion = billingImpl.p_2 && hasPackageName ? 15 : billingImpl.m ? 9 : flowParams.h ? 7 : 6;
                // The apiVersion above resolves in this order: 15 when p_2 is set and a package
                // name was added, else 9 when m is set, else 7 when h is set, else 6. Since h is
                // false here, the choice is 15, 9 or 6.
                buyCallable = new c0(billingImpl, apiVersion, firstSku, itemType, flowParams, extras);
            } else {
                buyCallable = oldSku != null ? new d0(billingImpl, flowParams, firstSku) : new h(billingImpl, firstSku, itemType);
            }
            // The same 5000 ms bound is given to billingImpl.e and to get. get blocks the calling
            // thread for up to that long, and a stall ends in the timeout branch with p.k.
            Future buyFuture = billingImpl.e(buyCallable, 5000L, null);
            try {
                Bundle bundle = (Bundle) buyFuture.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = b.b.a.a.e.d.a_2.d(bundle, "BillingClient");
                b.b.a.a.e.d.a_2.e(bundle, "BillingClient");
                // A non-zero code goes to billingImpl.d in a result with only a set, and no
                // purchase screen is started.
                if (responseCode != 0) {
                    b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                    b.a.a.a.e errorResult = new b.a.a.a.e();
                    errorResult.a = responseCode;
                    billingImpl.d(errorResult);
                    return;
                }
                // The PendingIntent from the bundle is passed to ProxyBillingActivity rather than
                // started here.
                Intent intent = new Intent(mainActivity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                mainActivity.startActivity(intent);
            } catch (TimeoutException | CancellationException timeout) {
                b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 68).append("Time out while launching billing flow: ; for sku: ").append(skuSummary).append("; try to reconnect").toString());
                ((MainActivity) billingImpl.d.b.a).l0(p.k, null);
            } catch (Exception failure) {
                b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 69).append("Exception while launching billing flow: ; for sku: ").append(skuSummary).append("; try to reconnect").toString());
                ((MainActivity) billingImpl.d.b.a).l0(p.j, null);
            }
        } else {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
            ((MainActivity) billingImpl.d.b.a).l0(p.f, null);
        }
    }

    /**
     * Bottom bar handler. The tapped view's tag must be in tabNames, because its index picks the
     * panel from tabButtons; an unknown tag gives -1 and get throws.
     */
    public void BottomNav(View view) {
        String tag = view.getTag().toString();
        int indexOf = tabNames.indexOf(tag);
        View view2 = tabButtons.get(indexOf);
        // The Runes list is filled the first time the tab is tapped while it is empty. Posting
        // runs the fill after the current event finishes.
        if (tag.equals("Runes") && runeList.getChildCount() == 0) {
            runeList.post(new TowerRefreshRunnable(this));
        }
        ViewGroup viewGroup = currentTab;
        // Tapping the tab that is already open closes it through HidePopup.
        if (viewGroup != view2) {
            // The previous tab is hidden before the lock checks. A refused tap therefore leaves no
            // tab visible while currentTab still holds the hidden one.
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            // With spellsUnlockWave at 26, a maxWave of 25 is still locked and 26 unlocks, which
            // matches the banner text.
            if (tag.equals("Spells") && maxWave < spellsUnlockWave) {
                showBanner("Spells unlock after Wave 25");
                playSound(invalidClickSoundId);
                return;
            }
            // Runes opens once any of these holds: at least one gold bar, a prestige above 0, or
            // an owned rune. Every other tab passes this check.
            if (!tag.equals("Runes") || totalGoldBars >= 1 || prestigeLevel > 0 || !myRunes.isEmpty()) {
                view2.setVisibility(View.VISIBLE);
                currentTab = (ViewGroup) view2;
                YoYo.with(Techniques.SlideInUp).duration(400L).playOn(currentTab);
                playSound(buttonClickSoundId);
                return;
            }
            showBanner("Artefacts unlock after first prestige, or when you get your first gold bars.");
            playSound(invalidClickSoundId);
            return;
        }
        HidePopup(viewGroup);
    }

    /**
     * Builds the castle upgrade card, then one row per slot image, into popupContainer and appends
     * each row to itemRows. Each call adds a new set of views and rows.
     */
    public final void buildCastleCard() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(0);
        linearLayout.setBackground(resolveDrawable(R.drawable.challengesbg));
        linearLayout.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._13sdp));
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), -1));
        relativeLayout.setGravity(17);
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), dimenPixels(R.dimen._50sdp));
        layoutParams2.addRule(15);
        imageView.setLayoutParams(layoutParams2);
        imageView.setPadding(dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp));
        imageView.setBackground(resolveDrawable(R.drawable.toweravatar));
        imageView.setImageDrawable(resolveDrawable(R.drawable.mycastle));
        imageView.setAdjustViewBounds(true);
        relativeLayout.addView(imageView);
        linearLayout.addView(relativeLayout);
        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams3.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
        linearLayout2.setLayoutParams(layoutParams3);
        linearLayout2.setOrientation(0);
        linearLayout2.setWeightSum(10.0f);
        LinearLayout linearLayout3 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -1, 7.0f);
        layoutParams4.setMargins(dimenPixels(R.dimen._10sdp), 0, dimenPixels(R.dimen._10sdp), 0);
        linearLayout3.setLayoutParams(layoutParams4);
        linearLayout3.setOrientation(1);
        linearLayout3.setGravity(16);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(layoutParams5);
        textView.setText(getString(R.string.tinyHeroCastle, new Object[]{Integer.valueOf(castleLevel)}));
        setTextSizePx(textView, dimenPixels(R.dimen._11ssp));
        textView.setAllCaps(true);
        b.a.b.a.a_2.f(textView, gameFont, this, R.color.whiteColor);
        linearLayout3.addView(textView);
        // The bar runs from 0 to 5 and shows castleProgress.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.style.Widget_ProgressBar_Horizontal);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._15sdp));
        layoutParams6.setMargins(0, dimenPixels(R.dimen._3sdp), 0, dimenPixels(R.dimen._3sdp));
        progressBar.setLayoutParams(layoutParams6);
        progressBar.setProgressDrawable(resolveDrawable(R.drawable.upgradeprogress));
        progressBar.setMax(5);
        progressBar.setProgress(castleProgress);
        linearLayout3.addView(progressBar);
        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        textView2.setLayoutParams(layoutParams7);
        textView2.setText(getString(R.string.towerDamageStr, formatNumber(tapDamage)));
        setTextSizePx(textView2, dimenPixels(R.dimen._9ssp));
        textView2.setAlpha(0.5f);
        textView2.setAllCaps(false);
        b.a.b.a.a_2.f(textView2, gameFont, this, R.color.whiteColor);
        linearLayout3.addView(textView2);
        linearLayout2.addView(linearLayout3);
        LinearLayout linearLayout4 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 3.0f);
        layoutParams8.gravity = 16;
        linearLayout4.setLayoutParams(layoutParams8);
        linearLayout4.setOrientation(1);
        linearLayout4.setBackground(resolveDrawable(R.drawable.button_white));
        linearLayout4.setPadding(0, dimenPixels(R.dimen._4sdp), 0, dimenPixels(R.dimen._4sdp));
        linearLayout4.setGravity(17);
        TextView textView3 = new TextView(this);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
        textView3.setLayoutParams(layoutParams9);
        textView3.setText(R.string.upgradeStr);
        setTextSizePx(textView3, dimenPixels(R.dimen._9ssp));
        textView3.setGravity(17);
        textView3.setAllCaps(true);
        b.a.b.a.a_2.f(textView3, gameFont, this, R.color.fadedBlueText);
        linearLayout4.addView(textView3);
        TextView textView4 = new TextView(this);
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-2, -2);
        textView4.setLayoutParams(layoutParams10);
        textView4.setText(formatNumber(castleUpgradeCost));
        setTextSizePx(textView4, dimenPixels(R.dimen._12ssp));
        textView4.setGravity(17);
        textView4.setAllCaps(true);
        b.a.b.a.a_2.f(textView4, gameFont, this, R.color.darkBlue);
        linearLayout4.addView(textView4);
        linearLayout2.addView(linearLayout4);
        linearLayout.addView(linearLayout2);
        popupContainer.addView(linearLayout);
        linearLayout4.setOnClickListener(new CastleLevelClickListener(this, progressBar, textView4, textView2, textView));
        // Row i becomes a tower row while i is below itemNames.size(), the add-tower button when i
        // equals it, and hidden above it. With 5 slot images and 3 names, rows 0 to 2 are towers,
        // row 3 is the button and row 4 is gone. Every row is still added, so itemRows lines up
        // with slotImages by index.
        for (int i = 0; i < slotImages.size(); i++) {
            RelativeLayout relativeLayout2 = new RelativeLayout(this);
            relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._90sdp)));
            // Even rows, starting at row 0, get the striped background.
            if (i % 2 == 0) {
                relativeLayout2.setBackground(resolveDrawable(R.drawable.popupitembg));
            }
            if (i > itemNames.size()) {
                relativeLayout2.setVisibility(View.GONE);
            } else if (i == itemNames.size()) {
                addNewTowerButton(relativeLayout2);
            } else if (i < itemNames.size()) {
                addTowerRow(relativeLayout2, i);
            }
            popupContainer.addView(relativeLayout2);
            itemRows.add(relativeLayout2);
        }
    }

    public final int resolveColor(int i) {
        return getColor(i);
    }

    public final Drawable resolveDrawable(int i) {
        return getDrawable(i);
    }
}
