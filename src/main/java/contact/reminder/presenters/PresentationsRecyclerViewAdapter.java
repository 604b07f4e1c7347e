/*
 * Shows presentation view models as cards with a name, a date and time, and a participant count,
 * and passes taps on the card, its log and delete buttons, and the edit entry of its overflow menu
 * to the OnPresentationListener given to the constructor. The context used for strings and for the
 * popup menu is taken from the parent in onCreateViewHolder, so getContext returns null until the
 * first holder is created. Each holder keeps the view model it was last bound to, and every
 * callback receives that model rather than a position.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.List;

public class PresentationsRecyclerViewAdapter extends RecyclerView.Adapter<PresentationsRecyclerViewAdapter.ViewHolder> {

    private final static String TAG = PresentationsRecyclerViewAdapter.class.getSimpleName();

    /**
     * Held by reference as passed in; getItemCount treats a null list as empty.
     */
    private final List<PresentationContactViewModel> presentationContactViewModelList;
    private final OnPresentationListener onPresentationListener;
    private android.content.Context context;

    private ViewHolder holder; // for later Manipulation of ViewHolder

    public PresentationsRecyclerViewAdapter(
            List<PresentationContactViewModel> presentationContactViewModelList,
            OnPresentationListener onPresentationListener){
        this.presentationContactViewModelList = presentationContactViewModelList;
        this.onPresentationListener = onPresentationListener;
    }

    @NonNull
    @Override
    public PresentationsRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presentation_item_card_view, parent, false);
        // onBindViewHolder and showMoreActionsMenu both read getContext(), and RecyclerView
        // creates a holder before binding it, so the context is always set before those run.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onPresentationListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PresentationsRecyclerViewAdapter.ViewHolder holder, int position) {
        PresentationContactViewModel presentationContactViewModel =
                presentationContactViewModelList.get(position);

        // Joins the presentation's friendly date text and friendly time text with one space
        // between them.
        String date = presentationContactViewModel.getPresentation().getDateFriendlyUserText() +
                " " +
                presentationContactViewModel.getPresentation().getTimeFriendlyUserText();

        // ViewHolder view
        // Save the Present Reminder Object for later change
        holder.presentationContactViewModel = presentationContactViewModel;
        holder.presentationNameTextView.setText(presentationContactViewModel.getPresentation().getName());
        holder.datetimeTextView.setText(date);
        // The contact count fills the format argument of the participants string resource, so an
        // empty contacts list shows 0.
        holder.participantsTextView.setText(getContext().getString(R.string.presentation_participants_number_title, presentationContactViewModel.getContacts().size()));

    }


    @Override
    public int getItemCount() {
        if (presentationContactViewModelList != null) {
            return presentationContactViewModelList.size();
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
     * Inner (non-static) so the popup menu can reach the adapter's getContext().
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final MaterialTextView presentationNameTextView;
        public final MaterialTextView datetimeTextView;
        public final MaterialTextView participantsTextView;
        public final MaterialButton logPresentationButton;
        public final MaterialButton deletePresentationButton;

        public final MaterialButton moreActionsButton;

        final OnPresentationListener onPresentationListener;

        // View holder receives the presentation view model along with several views
        public PresentationContactViewModel presentationContactViewModel;

        // return the presentation view model in holder
        public PresentationContactViewModel getPresentationContactViewModel() {
            return presentationContactViewModel;
        }

        /**
         * Set onClick behaviour for the ViewHolder.
         */
        @Override
        public void onClick(View v) {
            // Passes the model set by the most recent bind, which is null if the holder has not
            // been bound yet.
            onPresentationListener.onPresentationClick(getPresentationContactViewModel());
        }


        /**
         * Forces optional icons to show when the menu is a MenuBuilder and wraps each visible icon
         * in an InsetDrawable with ICON_MARGIN dp of horizontal padding on both sides; for
         * example, 8 dp at a display density of 2.0 becomes 16 px.
         */
        private void showMoreActionsMenu(View v, int menuRes) {
            PopupMenu popupMenu = new PopupMenu(getContext(), v);
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
            if (popupMenu.getMenu() instanceof MenuBuilder) {
                MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                menuBuilder.setOptionalIconsVisible(true);
                for (MenuItem item : menuBuilder.getVisibleItems()){
                    int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            ICON_MARGIN, getContext().getResources().getDisplayMetrics());
                    if (item.getIcon() != null) {
                        item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                // Only the edit item is handled and consumed; any other item returns false.
                if(item.getItemId() == R.id.edit){
                    onPresentationListener.onEditPresentationClick(getPresentationContactViewModel());
                    return true;
                }
                return false;
            });
            popupMenu.show();
        }

        /**
         * The button lambdas call getPresentationContactViewModel() when clicked, not when
         * created, so a holder bound to a new row reports the new model.
         */
        public ViewHolder(View itemView, OnPresentationListener onPresentationListener) {
            super(itemView);
            this.onPresentationListener = onPresentationListener;
            itemView.setOnClickListener(this);
            presentationNameTextView = itemView.findViewById(R.id.presentation_nameTextView);
            datetimeTextView = itemView.findViewById(R.id.presentation_datetimeTextView);
            participantsTextView = itemView.findViewById(R.id.presentation_participants_number_TextView);
            logPresentationButton = itemView.findViewById(R.id.log_presentationButton);
            logPresentationButton.setOnClickListener(view -> {
                onPresentationListener.onLogPresentationClick(getPresentationContactViewModel());
            });
            deletePresentationButton = itemView.findViewById(R.id.delete_presentationButton);
            deletePresentationButton.setOnClickListener(view -> {
                onPresentationListener.onRemovePresentationClick(getPresentationContactViewModel());
            });
            moreActionsButton = itemView.findViewById(R.id.presentation_item_details_more_actionsButton);
            moreActionsButton.setOnClickListener(
                        view -> showMoreActionsMenu(view, R.menu.presentation_card_view_more_actions_menu_with_icons));
        }

    }

    public interface OnPresentationListener {
        void onPresentationClick(PresentationContactViewModel presentationContactViewModel);
        void onRemovePresentationClick(PresentationContactViewModel presentationContactViewModel);
        void onEditPresentationClick(PresentationContactViewModel presentationContactViewModel);
        void onLogPresentationClick(PresentationContactViewModel presentationContactViewModel);
    }

    /**
     * Given in dp and converted to pixels with the display metrics each time the menu is built.
     */
    private static final int ICON_MARGIN = 8;  // dp


}
