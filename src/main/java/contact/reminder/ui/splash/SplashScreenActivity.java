/*
 * Shows a splash screen while it checks the user's subscription status with the Play Billing
 * library, records premium status in PremiumManager, then opens MainActivity. onCreate builds the
 * update and acknowledgement listeners before the BillingClient that uses them, then connects. The
 * setup result leads to a subscription query, each returned purchase goes through handlePurchase,
 * and each branch ends in startMainActivity, either directly or through the acknowledgement
 * callback. startMainActivity keeps the splash up for at least one second in total. The activity
 * also keeps a static self-reference for getInstance and exposes an integer flag read from its own
 * preferences.
 */
package contact.reminder.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Minimum time in milliseconds that the splash stays visible, measured from startTime.
     */
    private static final int SPLASH_TIME_OUT = 1_000;
    private long startTime = 0;
    private long endTime = 0;
    private static SplashScreenActivity splashScreenActivity;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash theme is set before super.onCreate and setContentView so the window and the
        // inflated layout both use it.
        setTheme(R.style.SplashScreenTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        splashScreenActivity = this;
        startTime = System.currentTimeMillis();
        // Both listeners must be created before setBillingClient, because the builder takes
        // whatever purchasesUpdatedListener holds at that moment, and handlePurchase later passes
        // acknowledgePurchaseResponseListener.
        setPurchasesUpdatedListener();
        setAcknowledgePurchaseResponseListener();
        setBillingClient();
        establishConnectionToGooglePlay();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance is not lost.
        if (splashScreenActivity == this) {
            splashScreenActivity = null;
        }
        super.onDestroy();
    }

    public static SplashScreenActivity getInstance() {
        return splashScreenActivity;
    }

    private void startMainActivity() {
        endTime = System.currentTimeMillis();

        long timeElapsed = endTime - startTime;
        // Example: billing answers after 300 ms, so the launch is posted 700 ms later; after 1,200
        // ms it launches at once. Exactly 1,000 ms takes the delayed branch with a wait of 0.
        if (timeElapsed > SPLASH_TIME_OUT) {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        } else {
            // Keep the splash screen visible for at least SPLASH_TIME_OUT milliseconds
            long timeRemainingToWait = SPLASH_TIME_OUT - timeElapsed;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The delayed path calls AppDatabase.getDatabase() before launching MainActivity.
                AppDatabase.getDatabase();
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }, timeRemainingToWait);
        }
    }

    private void setBillingClient() {
        billingClient =
            BillingClient.newBuilder(getApplicationContext())
                     .setListener(purchasesUpdatedListener)
                     .enablePendingPurchases()
                     .build();
    }

    private void establishConnectionToGooglePlay() {
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        int billingResponseCode = billingResult.getResponseCode();
                        // Any setup result other than OK, and a later disconnect, both mark the
                        // user as non-premium and go on to MainActivity instead of waiting.
                        switch (billingResponseCode) {
                            case BillingClient.BillingResponseCode.OK:
                                checkPurchases();
                                break;
                            default:
                                setPremiumUser(false);
                                startMainActivity();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        setPremiumUser(false);
                        startMainActivity();
                    }
                }
        );
    }

    private void checkPurchases() {
        PurchasesResponseListener purchasesResponseListener = (billingResult, list) ->
                handleItemAlreadyPurchased(list);

        // Only subscriptions are queried. The billing result is ignored, and only the returned
        // list decides the outcome.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
    }

    private void handleItemAlreadyPurchased(List<Purchase> purchases) {
        // A null or empty list means no subscription was returned, so the user is marked
        // non-premium.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            setPremiumUser(false);
            startMainActivity();
        }
    }


    /**
     * Each branch sets premium status. An acknowledged, purchased subscription grants premium; a
     * purchased but unacknowledged one is acknowledged first; any other state, such as pending,
     * counts as non-premium.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                                 .setPurchaseToken(purchase.getPurchaseToken())
                                                 .build();
                // Premium stays false here. The acknowledgement callback records the new purchase
                // on OK and then starts MainActivity whatever the result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                setPremiumUser(false);
            } else {
                // Grant entitlement to the user.
                setPremiumUser(true);
                startMainActivity();
            }
        } else {
            setPremiumUser(false);
            startMainActivity();
        }
    }

    private void setPurchasesUpdatedListener() {
        purchasesUpdatedListener = (billingResult, purchases) -> {
            int billingResponseCode = billingResult.getResponseCode();
            // Purchase updates are handled only for an OK result with a non-null list; all other
            // response codes are ignored.
            switch (billingResponseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                    break;
            }
        };
    }

    private void setAcknowledgePurchaseResponseListener() {
        acknowledgePurchaseResponseListener = billingResult -> {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    setPremiumUserNewPurchase();
                    break;
                default:
                    break;
            }
            // Runs after the switch so the splash moves on whether or not the acknowledgement
            // succeeded.
            startMainActivity();
        };
    }

    private void setPremiumUser(boolean isPremiumUser) {
        PremiumManager.getInstance().setPremiumUser(isPremiumUser);
    }

    private void setPremiumUserNewPurchase() {
        PremiumManager.getInstance().setPremiumUserNewPurchase(true);
    }

    /**
     * Reads an integer flag from this activity's private preferences, falling back to the integer
     * resource default when nothing was stored.
     */
    public int getDatabaseOnCreateSharedPreferences() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        int default_key = getResources().getInteger(R.integer.database_on_create_shared_pref_default_key);
        return sharedPreferences.getInt(getString(R.string.database_on_create_shared_pref), default_key);
    }

    private void saveDatabaseOnCreateSharedPreferences(int databaseOnCreate) {
        SharedPreferences.Editor sharedPreferencesEditor = getPreferences(Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putInt(getString(R.string.database_on_create_shared_pref), databaseOnCreate);
        sharedPreferencesEditor.apply();
    }
}
