package contact.reminder.ui.premium;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.PremiumSubscriptionsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AppCompatActivity} which contains the functionality to buy premium subscriptions
 * and to show the active subscriptions.
 *
 * @see SkuDetails
 * @see Purchase
 */
public class BuyPremiumActivity extends AppCompatActivity
        implements PremiumSubscriptionsRecyclerViewAdapter.OnSkuDetailsListener {

    private static final String TAG = "BuyPremiumActivity";
    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private PremiumSubscriptionsRecyclerViewAdapter premiumSubscriptionsRecyclerViewAdapter;
    private RecyclerView premiumSubscriptionsRecyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_premium);

        final MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar(toolbar);
        /*
         * Initially hide fragment containing all active premium subscriptions.
         * Show only when an active premium subscription is handled.
         */
        runOnUiThread(this::hideActivePremiumInfoFragment);
        premiumSubscriptionsRecyclerView = findViewById(R.id.premium_subscriptions_RecyclerView);
        setLayoutManager();
        setPurchasesUpdatedListener();
        setAcknowledgePurchaseResponseListener();
        setBillingClient();
        establishConnectionToGooglePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingClient != null) {
            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING) {
                checkPurchases();
            } else if (billingClient.getConnectionState() ==
                    BillingClient.ConnectionState.CONNECTED) {
                checkPurchases();
            } else if (billingClient.getConnectionState() ==
                    BillingClient.ConnectionState.CLOSED) {
                establishConnectionToGooglePlay();
            } else if (billingClient.getConnectionState() ==
                    BillingClient.ConnectionState.DISCONNECTED) {
                establishConnectionToGooglePlay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Add listener to navigation icon of the {@link MaterialToolbar}.
     *
     * @param toolbar {@link MaterialToolbar}.
     */
    private void initToolbar(final MaterialToolbar toolbar) {
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());
    }

    /**
     * Set {@link PurchasesUpdatedListener}.
     * Listener receives all updated purchases and handles each of them.
     * <p>
     * This listener also handles user cancelled flows as well as any
     * errors that may occur while processing purchases.
     */
    private void setPurchasesUpdatedListener() {
        purchasesUpdatedListener = (billingResult, purchases) -> {
            int response = billingResult.getResponseCode();
            if (response == BillingClient.BillingResponseCode.OK) {
                /*
                 * Upon purchase during app session,
                 * purchased items are handled by this function call.
                 */
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
            } else if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.on_purchase_update_user_cancelled_info_title),
                        Toast.LENGTH_SHORT).show();
            } else {
                switch (response) {
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_SERVICE_UNAVAILABLE),
                                Toast.LENGTH_LONG).show();
                        showSnackbarRestartConnectionToGooglePlay();
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_BILLING_UNAVAILABLE),
                                Toast.LENGTH_LONG).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_ITEM_UNAVAILABLE),
                                Toast.LENGTH_LONG).show();
                        showSnackbarRestartConnectionToGooglePlay();
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_DEVELOPER_ERROR),
                                Toast.LENGTH_LONG).show();
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_ERROR),
                                Toast.LENGTH_LONG).show();
                        showSnackbarRestartConnectionToGooglePlay();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_ITEM_ALREADY_OWNED),
                                Toast.LENGTH_LONG).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_ITEM_NOT_OWNED),
                                Toast.LENGTH_LONG).show();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_SERVICE_DISCONNECTED),
                                Toast.LENGTH_LONG).show();
                        showSnackbarRestartConnectionToGooglePlay();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_SERVICE_TIMEOUT),
                                Toast.LENGTH_LONG).show();
                        showSnackbarRestartConnectionToGooglePlay();
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Toast.makeText(this, getResources().getString(R.string.BillingResponseCode_FEATURE_NOT_SUPPORTED),
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }

    /**
     * Set {@link AcknowledgePurchaseResponseListener}.
     * If {@link BillingClient#acknowledgePurchase} is successful:
     * Set and show the fragment {@link ActivePremiumInfoFragment}
     * and mark a new premium purchase in {@link PremiumManager}.
     */
    private void setAcknowledgePurchaseResponseListener() {
        acknowledgePurchaseResponseListener = billingResult -> {
            if (billingResult.getResponseCode() ==
                    BillingClient.BillingResponseCode.OK) {
                runOnUiThread(() -> {
                    setActivePremiumInfoFragment();
                    showActivePremiumInfoFragment();
                });
                setPremiumUserNewPurchase();
            }
        };
    }

    /**
     * Build {@link BillingClient} with {@link PurchasesUpdatedListener}.
     * {@link BillingClient#enablePendingPurchases() enabled}.
     */
    private void setBillingClient() {
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Query the subscriptions owned by the user and handle each purchase.
     */
    @SuppressWarnings("deprecation")
    private void checkPurchases() {
        @SuppressWarnings("deprecation")
        final PurchasesResponseListener purchasesResponseListener = (billingResult, purchaseList) ->
                handleItemAlreadyPurchased(purchaseList);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
    }

    private void handleItemAlreadyPurchased(@Nullable List<Purchase> purchaseList) {
        if (purchaseList != null) {
            if (purchaseList.size() > 0) {
                for (Purchase purchase : purchaseList) {
                    handlePurchase(purchase);
                }
            }
        }
    }

    /*
     * For premium user check different scenarios when handle purchase.
     * A purchase that is not acknowledged yet gets acknowledged first,
     * an already acknowledged purchase is shown directly.
     */
    void handlePurchase(final Purchase purchase) {
        /*
         * If PurchaseState is PURCHASED and is not Acknowledged yet,
         * acknowledge the purchase and unlock paywall on successful acknowledge in listener
         */
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                runOnUiThread(() -> {
                    setActivePremiumInfoFragment();
                    showActivePremiumInfoFragment();
                });
                setPremiumUserNewPurchase();
            }
        } else {
            PremiumManager.getInstance().setPremiumUser(false);
        }
    }

    /**
     * {@link BillingClient#startConnection(BillingClientStateListener) Connects} the
     * {@link BillingClient}; on successful setup
     * {@link BuyPremiumActivity#showProductsAvailableToBuy()} and {@link BuyPremiumActivity#checkPurchases()}
     * are called.
     */
    private void establishConnectionToGooglePlay() {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult updatesBillingResult) {
                if (updatesBillingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    showProductsAvailableToBuy();
                    checkPurchases();
                }
            }

            /**
             * Called when the connection to Google Play is lost.
             */
            @Override
            public void onBillingServiceDisconnected() {
                //show a UI element to allow the user to restart the connection
                showSnackbarRestartConnectionToGooglePlay();
            }
        });
    }

    /**
     * Restart connection to Google Play.
     * End existing {@link BillingClient}
     * and establish a new {@link BillingClient}
     * by calling {@link BuyPremiumActivity#establishConnectionToGooglePlay()}.
     */
    private void restartConnectionToGooglePlay() {
        if (billingClient != null) {
            billingClient.endConnection();
            setPurchasesUpdatedListener();
            setAcknowledgePurchaseResponseListener();
            setBillingClient();
            establishConnectionToGooglePlay();
            hideActivePremiumInfoFragment();
            //Clear RecyclerView and ViewAdapter before setting again
            runOnUiThread(() -> {
                hidePremiumSubscriptionListEmptyErrorTextView();
                hidePremiumSubscriptionListEmptyTextView();
                premiumSubscriptionsRecyclerViewAdapter =
                        new PremiumSubscriptionsRecyclerViewAdapter(null, this);
                premiumSubscriptionsRecyclerView.setAdapter(premiumSubscriptionsRecyclerViewAdapter);
                premiumSubscriptionsRecyclerViewAdapter.notifyDataSetChanged();
                premiumSubscriptionsRecyclerView.smoothScrollToPosition(0);
                smoothScrollToPosition(0);
            });
        }
    }

    /**
     * Show products that can be bought by user.
     * The premium subscription SKU is queried with {@link BillingClient#querySkuDetailsAsync}.
     * If the {@link BillingResult#getResponseCode()}
     * is {@link BillingClient.BillingResponseCode#OK}
     * the {@link PremiumSubscriptionsRecyclerViewAdapter} gets initialized with the products
     * and an empty list text is shown if there are none.
     * If there is an error getting products, show an error text.
     * @see SkuDetails
     */
    @SuppressWarnings("deprecation")
    private void showProductsAvailableToBuy() {
        List<String> skuList = new ArrayList<>();
        skuList.add("premium_subscriptions");
        final SkuDetailsParams.Builder skuDetailsParamsBuilder =
                SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS);
        final SkuDetailsResponseListener skuDetailsResponseListener = (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                this.runOnUiThread(() -> {
                    hidePremiumSubscriptionListEmptyErrorTextView();
                    hidePremiumSubscriptionListEmptyTextView();
                    premiumSubscriptionsRecyclerViewAdapter =
                            new PremiumSubscriptionsRecyclerViewAdapter(skuDetailsList, this);
                    premiumSubscriptionsRecyclerView.setAdapter(premiumSubscriptionsRecyclerViewAdapter);
                    premiumSubscriptionsRecyclerViewAdapter.notifyDataSetChanged();
                    premiumSubscriptionsRecyclerView.smoothScrollToPosition(0);
                    smoothScrollToPosition(0);
                    if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                        showPremiumSubscriptionListEmptyTextView();
                    }
                });
            } else {
                showPremiumSubscriptionListEmptyErrorTextView();
            }
        };
        billingClient.querySkuDetailsAsync(
                skuDetailsParamsBuilder.build(),
                skuDetailsResponseListener);
    }

    /**
     * Add {@link ActivePremiumInfoFragment} to its container
     * to show a notice to the user about the active premium subscription.
     * Commit the transaction allowing a state loss.
     */
    private void setActivePremiumInfoFragment() {
        final ActivePremiumInfoFragment activePremiumInfoFragment = ActivePremiumInfoFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.active_premium_info_fragment_container_view, activePremiumInfoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Show an {@link Snackbar} and give the user a notice that the app could not connect to
     * or lost the connection to Google Play.
     * The user can click on an button to trigger
     * {@link BuyPremiumActivity#restartConnectionToGooglePlay()}.
     */
    private void showSnackbarRestartConnectionToGooglePlay() {
        Snackbar snackbarRestartConnectionToGooglePlay = Snackbar.make(
                findViewById(android.R.id.content),
                getResources().getString(R.string.snackbar_restart_connection_to_google_play_text),
                Snackbar.LENGTH_INDEFINITE);
        snackbarRestartConnectionToGooglePlay.setAction(R.string.snackbar_restart_connection_to_google_play_action,
                view -> {
                    restartConnectionToGooglePlay();
                    Toast.makeText(this, getResources().getString(R.string.restart_connection_to_google_play_title),
                            Toast.LENGTH_LONG).show();
                });
        MaterialTextView textView = snackbarRestartConnectionToGooglePlay.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(10);
        snackbarRestartConnectionToGooglePlay.show();
    }

    /**
     * Set fragment {@link ActivePremiumInfoFragment}
     * to be visible.
     * The fragment is initially hidden in
     * {@link BuyPremiumActivity#onCreate(Bundle)}.
     */
    private void showActivePremiumInfoFragment() {
        findViewById(R.id.active_premium_info_fragment_container_view).setVisibility(View.VISIBLE);
    }

    /**
     * Set fragment {@link ActivePremiumInfoFragment} to be hidden.
     * Fragment is set to be visible in
     * {@link BuyPremiumActivity#showActivePremiumInfoFragment()}.
     */
    private void hideActivePremiumInfoFragment() {
        findViewById(R.id.active_premium_info_fragment_container_view).
                setVisibility(View.GONE);
    }

    /**
     * Set premium subscriptions recycler view to show the empty list text.
     */
    private void showPremiumSubscriptionListEmptyTextView() {
        findViewById(R.id.premium_subscriptions_list_emptyTextView).setVisibility(View.VISIBLE);
    }

    /**
     * Set premium subscriptions recycler view to not show the empty list text.
     */
    private void hidePremiumSubscriptionListEmptyTextView() {
        findViewById(R.id.premium_subscriptions_list_emptyTextView).setVisibility(View.GONE);
    }

    /**
     * Set premium subscriptions recycler view to show the empty list after an error.
     */
    private void showPremiumSubscriptionListEmptyErrorTextView() {
        findViewById(R.id.premium_subscriptions_list_empty_errorTextView).setVisibility(View.VISIBLE);
    }

    /**
     * Set premium subscriptions recycler view to not show the empty list after an error.
     */
    private void hidePremiumSubscriptionListEmptyErrorTextView() {
        findViewById(R.id.premium_subscriptions_list_empty_errorTextView).setVisibility(View.GONE);
    }

    /**
     * Mark a new premium purchase
     * in {@link PremiumManager#setPremiumUserNewPurchase(boolean)}.
     */
    private void setPremiumUserNewPurchase() {
        PremiumManager.getInstance().setPremiumUserNewPurchase(true);
    }

    /**
     * Set the layout manager and scroller.
     * Scroller allows for smoothly scrolling to positions in a RecyclerView.
     */
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(this);
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        /*
         * Smooth scroll enable when setting large number of scroll updates that need to be made
         */
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        premiumSubscriptionsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * Add scroll updates to the system queue to trigger scrolling to a position in the RecyclerView.
     *
     * @param position to scroll to.
     */
    private void smoothScrollToPosition(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Launch purchase by passing on {@link BillingFlowParams}.
     * Google Play manages the UI interaction between the user and Google Play.
     * The purchase result is sent to the {@link PurchasesUpdatedListener}.
     *
     * @param skuDetails for the product.
     * @see SkuDetails
     */
    @Override
    public void onBuyPremiumSubscriptionClick(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onSkuDetailsClick() {
    }
}
