/*
 * Shows each subscription offer from the billing library as a card in a RecyclerView and reports
 * taps through a listener. The offer list and listener come in through the constructor.
 * onCreateViewHolder inflates a card and captures the parent's Context. onBindViewHolder fills the
 * title, a fixed description, the price, a period label and the benefit lines for the offer at
 * that position. Binding first points the shared holder field at the holder being bound, because
 * setSubscriptionPeriod and setSubscriptionBenefits write only through that field and read the
 * captured Context.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;

import java.util.List;

import org.json.JSONObject;

public class PremiumSubscriptionsRecyclerViewAdapter extends RecyclerView.Adapter<PremiumSubscriptionsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "PremiumSubscriptionsRecyclerViewAdapter";

    /**
     * Offers in display order, read by index, so position n binds element n; the adapter never
     * modifies it.
     */
    final private List<SkuDetails> skuDetailsList;

    /**
     * Captured from the parent in onCreateViewHolder and null until then; both text-filling
     * helpers read it.
     */
    private Context context;
    /**
     * The holder the private helpers write into; onBindViewHolder must set it before calling them,
     * or they would fill a different card.
     */
    private ViewHolder holder;
    private final OnSkuDetailsListener onSkuDetailsListener;


    /**
     * A tap on the card body calls the callback that takes no data, and a tap on the buy button
     * calls the one that carries the card's offer.
     */
    public interface OnSkuDetailsListener{
        void onSkuDetailsClick();
        void onBuyPremiumSubscriptionClick(SkuDetails skuDetails);
    }

    /**
     * Holds one card's views and the offer bound to it; click handlers are wired once here and
     * read the offer only at click time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Set again on every bind, so after recycling it names the offer now shown.
         */
        public SkuDetails skuDetails;
        public final MaterialTextView premiumSubscriptionTitleTextView;
        public final MaterialTextView premiumSubscriptionDescriptionTextView;
        public final MaterialTextView premiumSubscriptionBenefits1TextView;
        public final MaterialTextView premiumSubscriptionBenefits2TextView;
        public final MaterialTextView premiumSubscriptionBenefits3TextView;
        public final MaterialTextView premiumSubscriptionBenefits4TextView;
        public final MaterialTextView premiumSubscriptionBenefits5TextView;
        public final MaterialTextView premiumSubscriptionPriceTextView;
        public final MaterialTextView premiumSubscriptionPeriodTextView;
        public final MaterialButton buySubscriptionButton;
        final OnSkuDetailsListener onSkuDetailsListener;

        public ViewHolder(View itemView, OnSkuDetailsListener onSkuDetailsListener) {
            super(itemView);

            this.onSkuDetailsListener = onSkuDetailsListener;
            // The whole card is the target for onClick; the buy button below gets its own handler.
            itemView.setOnClickListener(this);

            premiumSubscriptionTitleTextView = itemView.findViewById(R.id.premium_subscription_title_TextView);
            premiumSubscriptionDescriptionTextView = itemView.findViewById(R.id.premium_subscription_description_TextView);
            premiumSubscriptionBenefits1TextView = itemView.findViewById(R.id.premium_subscription_benefits1_TextView);
            premiumSubscriptionBenefits2TextView = itemView.findViewById(R.id.premium_subscription_benefits2_TextView);
            premiumSubscriptionBenefits3TextView = itemView.findViewById(R.id.premium_subscription_benefits3_TextView);
            premiumSubscriptionBenefits4TextView = itemView.findViewById(R.id.premium_subscription_benefits4_TextView);
            premiumSubscriptionBenefits5TextView = itemView.findViewById(R.id.premium_subscription_benefits5_TextView);
            premiumSubscriptionPriceTextView = itemView.findViewById(R.id.premium_subscription_price_TextView);
            premiumSubscriptionPeriodTextView = itemView.findViewById(R.id.premium_subscription_period_TextView);

            buySubscriptionButton = itemView.findViewById(R.id.buy_premium_subscription_Button);
            // getSkuDetails runs when the button is tapped, not here, so the listener gets
            // whatever offer the holder has at that moment.
            buySubscriptionButton.setOnClickListener(v -> this.onSkuDetailsListener.onBuyPremiumSubscriptionClick(getSkuDetails()));
        }

        @Override
        public void onClick(View v) {
            onSkuDetailsListener.onSkuDetailsClick();
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }
    }

    public PremiumSubscriptionsRecyclerViewAdapter(List<SkuDetails> skuDetailsList, OnSkuDetailsListener onSkuDetailsListener){
        this.skuDetailsList = skuDetailsList;
        this.onSkuDetailsListener = onSkuDetailsListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets layout params come from it.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.premium_subscription_item_view, parent, false);
        // The Context is only known once a parent exists, and binding relies on it having been set
        // here.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onSkuDetailsListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder Viewholder, int position) {

        final SkuDetails skuDetails = skuDetailsList.get(position);

        // Recycled holders are bound without being recreated, so bind the one passed in
        holder = Viewholder;
        holder.skuDetails = skuDetails;
        holder.premiumSubscriptionTitleTextView.setText(skuDetails.getTitle());
        holder.premiumSubscriptionDescriptionTextView.setText(R.string.premium_description_title);
        holder.premiumSubscriptionPriceTextView.setText(skuDetails.getPrice());

        // The period arrives as a code such as "P3M", which setSubscriptionPeriod turns into a
        // label.
        setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
        setSubscriptionBenefits(skuDetails);
    }

    private void setSubscriptionBenefits(SkuDetails skuDetails) {
        String[] premiumBenefits = context.getResources().getStringArray(R.array.premium_benefits_array);

        try {
            String productId;
            // The id is read from the raw JSON, so malformed JSON or a missing productId key
            // throws JSONException into the catch below.
            JSONObject skuDetailsJson = new JSONObject(skuDetails.getOriginalJson());
            productId = skuDetailsJson.get("productId").toString();
            if (productId.equals("premium_subscriptions"))
            {
                //1
                holder.premiumSubscriptionBenefits1TextView.setText(String.format("\u2705 %s", premiumBenefits[0]));
                //2
                holder.premiumSubscriptionBenefits2TextView.setText(String.format("\u2705 %s", premiumBenefits[1]));
                //3
                holder.premiumSubscriptionBenefits3TextView.setText(String.format("\u2705 %s", premiumBenefits[2]));
                //4
                holder.premiumSubscriptionBenefits4TextView.setText(String.format("\u2705 %s", premiumBenefits[3]));
                //5
                holder.premiumSubscriptionBenefits5TextView.setText(String.format("\u2705 %s", premiumBenefits[4]));
            }
        }
        catch (Throwable t) {
            // Any failure, including an array with fewer than five entries, is only printed; lines
            // already set stay set and binding continues.
            t.printStackTrace();
        }
    }

    /**
     * Maps a period code to a label: P1W to P4W, P1M to P12M, and P1Y. For "P6M" the 6-month title
     * is shown, while an unlisted code such as "P1D" hits default and leaves the previous text.
     */
    private void setSubscriptionPeriod(String subscriptionPeriodId){

        switch (subscriptionPeriodId) {
            case "P2W":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_2_weeks_title));
                break;
            case "P3W":
                   holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_3_weeks_title));
                break;
            case "P4W":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_4_weeks_title));
                break;
            case "P1W":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_1_week_title));
                break;
            case "P2M":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_2_month_title));
                break;
            case "P3M":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_3_month_title));
                 break;
            case "P4M":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_4_month_title));
                break;
            case "P5M":
                    holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_5_month_title));
                break;
            case "P6M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_6_month_title));
                break;
            case "P7M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_7_month_title));
                break;
            case "P8M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_8_month_title));
                break;
            case "P9M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_9_month_title));
                break;
            case "P10M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_10_month_title));
                break;
            case "P11M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_11_month_title));
                break;
            case "P12M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_12_month_title));
                break;
            case "P1M":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_1_month_title));
                break;
            case "P1Y":
                holder.premiumSubscriptionPeriodTextView.setText(getContext().getResources().getString(R.string.premium_subscription_period_1_year_title));
                break;
            default:
                //Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if(skuDetailsList != null) {
            return skuDetailsList.size();
        }
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Using the position as the view type gives every row its own type, and RecyclerView reuses a
     * holder only for rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
