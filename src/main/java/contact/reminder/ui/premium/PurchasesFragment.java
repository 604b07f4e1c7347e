/*
 * Shows a given list of billing purchases in a vertical list. The list is passed to the
 * constructor through newInstance and kept for the fragment's life. Once the view exists,
 * onViewCreated finds the list view, gives it a linear layout manager and then attaches an adapter
 * built from that list, with this fragment acting as the adapter's purchase listener.
 */
package contact.reminder.ui.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import contact.reminder.R;
import contact.reminder.presenters.PurchasesRecyclerViewAdapter;

import java.util.List;

public class PurchasesFragment extends Fragment
        implements PurchasesRecyclerViewAdapter.OnPurchaseListener {

    private RecyclerView purchasesRecyclerView;
    private PurchasesRecyclerViewAdapter purchasesRecyclerViewAdapter;
    private final List<Purchase> purchaseList;
    private LinearLayoutManager recyclerLayoutManager;
    RecyclerView.SmoothScroller smoothScroller;

    public static PurchasesFragment newInstance(List<Purchase> purchaseList) {
        PurchasesFragment fragment = new PurchasesFragment(purchaseList);
        // The arguments Bundle stays empty; the purchases reach the fragment only through the
        // constructor.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to include this fragment in its options menu handling.
        setHasOptionsMenu(true);
    }

    public PurchasesFragment(List<Purchase> purchaseList) {
        this.purchaseList = purchaseList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchases, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            @Nullable Bundle savedInstanceState
    ) {
        purchasesRecyclerView = view.findViewById(R.id.purchasesRecyclerView);
        // Runs before showAllPurchases so the list view already has a layout manager when its
        // adapter is attached.
        setLayoutManager();
        showAllPurchases();
    }

    /**
     * Set the layout manager and scroller.
     * Scroller allows for smoothly scrolling to positions in a RecyclerView.
     */
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        // Snaps the target item to the top edge whenever this scroller is used.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        /*
         * Smooth scroll enable when setting large number of scroll updates that need to be made
         */
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        purchasesRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    public void showAllPurchases() {
        // Each call builds a fresh adapter over the same stored list and passes this fragment as
        // its listener.
        purchasesRecyclerViewAdapter = new PurchasesRecyclerViewAdapter(purchaseList, this);
        purchasesRecyclerView.setAdapter(purchasesRecyclerViewAdapter);
        purchasesRecyclerViewAdapter.notifyDataSetChanged();
    }
}
