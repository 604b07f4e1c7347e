/*
 * Lists billing Purchase objects, inflating each row from purchase_item_view. The holder looks up
 * views for a title, description, price and period and a buy button. Binding attaches the Purchase
 * at that position to the holder, which returns it from getPurchase. The context is taken from the
 * parent when a holder is created, so getContext is null until then.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;

import java.util.List;

public class PurchasesRecyclerViewAdapter extends RecyclerView.Adapter<PurchasesRecyclerViewAdapter.ViewHolder> {

    private final static String TAG = PurchasesRecyclerViewAdapter.class.getSimpleName();

    /**
     * Held by reference as passed in; getItemCount treats a null list as empty.
     */
    final List<Purchase> purchaseList;
    private final OnPurchaseListener onPurchaseListener;
    private android.content.Context context;

    private ViewHolder holder; // for later Manipulation of ViewHolder

    public PurchasesRecyclerViewAdapter(
            List<Purchase> purchaseList,
            OnPurchaseListener onPurchaseListener){
        this.purchaseList = purchaseList;
        this.onPurchaseListener = onPurchaseListener;
    }

    @NonNull
    @Override
    public PurchasesRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_item_view, parent, false);
        // Taken from the parent here, so it is not available before the first holder is created.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onPurchaseListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PurchasesRecyclerViewAdapter.ViewHolder holder, int position) {
        // A reused holder's previous Purchase is replaced by the one at this position.
        Purchase purchase = purchaseList.get(position);
        holder.purchase = purchase;

    }


    @Override
    public int getItemCount() {
        if (purchaseList != null) {
            return purchaseList.size();
        } else {
            return 0;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Static nested class, so it holds no reference to the adapter and cannot call its
     * getContext().
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final MaterialTextView purchaseTitleTextView;
        public final MaterialTextView purchaseDescriptionTextView;
        public final MaterialTextView purchasePriceTextView;
        public final MaterialTextView purchasePeriodTextView;
        public final MaterialButton buySubscriptionButton;

        final OnPurchaseListener onPurchaseListener;

        // View holder receives the purchase along with several views
        public Purchase purchase;

        // return purchase in holder
        public Purchase getPurchase() {
            return purchase;
        }

        /**
         * Set onClick behaviour for the ViewHolder.
         */
        @Override
        public void onClick(View v) {
        }



        /**
         * The holder registers itself as the click listener for the whole row.
         */
        public ViewHolder(View itemView, OnPurchaseListener onPurchaseListener) {
            super(itemView);
            this.onPurchaseListener = onPurchaseListener;
            itemView.setOnClickListener(this);
            purchaseTitleTextView = itemView.findViewById(R.id.purchase_title_TextView);
            purchaseDescriptionTextView = itemView.findViewById(
                    R.id.purchase_description_TextView);
            purchasePriceTextView = itemView.findViewById(R.id.purchase_price_TextView);
            purchasePeriodTextView = itemView.findViewById(R.id.purchase_period_TextView);
            buySubscriptionButton = itemView.findViewById(R.id.buy_premium_subscription_Button);

        }

    }

    public interface OnPurchaseListener {
    }


}
