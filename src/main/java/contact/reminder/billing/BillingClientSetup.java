/*
 * Builds a single Play Billing client, with pending purchases enabled, on the first request and
 * hands that same client to later callers.
 */
package contact.reminder.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingClientSetup {

    private static BillingClient INSTANCE;

    /**
     * Once a client exists, later calls ignore their context and listener, so purchase updates
     * keep going to the listener passed first.
     */
    public static BillingClient getInstance(Context context, PurchasesUpdatedListener listener){
        if(INSTANCE == null){
            synchronized (BillingClientSetup.class){
                INSTANCE = setupBillingClient(context, listener);
            }
        }

        return INSTANCE;
    }

    private static BillingClient setupBillingClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(listener)
                .build();
    }
}
