/*
 * Shows every contact group as a card in a vertical list and lets the user reorder the cards, open
 * a group for editing, add a new group or remove one. setAdapter is the single entry point for
 * building the list: it loads a fresh list from the presenter and wraps it in a new CardAdapter,
 * ItemTouchHelper and accessibility delegate, and the inserted, updated and removed callbacks
 * simply call it again. Dragging a card's handle and the accessibility move actions both end in
 * swapCards, which exchanges the stored position values of two groups for premium users. A static
 * field holds the latest created fragment so the static touch callback can reach it, which
 * requires onCreate to run before any drag.
 */
package contact.reminder.ui.settings.contactGroups;

import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.EditContactGroupPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.ui.board.DragContactGroupsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the presenter's view contract, but only the group-related callbacks do work here: the
 * three contact callbacks are empty and getCurrentViewPagerItem returns 0.
 */
public class ManageContactGroupsFragment extends Fragment implements ContactGroupsInterface.View {

    private static final String TAG = "ManageContactGroupsFragment";

    /**
     * Holds the fragment from the most recent onCreate. It is null until the first onCreate and after
     * that fragment's onDestroy. The
     * static touch-helper callback and the view holders reach the fragment through it.
     */
    private static ManageContactGroupsFragment manageContactGroupsFragment;

    /**
     * Assigned in onCreateView; the inserted, updated and removed callbacks rebuild its adapter,
     * so they need the view to exist first.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced on every setAdapter call; the accessibility delegate reads this field rather than a
     * captured local, so it always sees the newest adapter.
     */
    private CardAdapter cardAdapter;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared presenter singleton taken in onCreate; it supplies the group list and persists
     * position changes and removals.
     */
    private ContactGroupsInterface.Presenter contactGroupsPresenter;

    /**
     * May return null before the first onCreate or after that fragment's onDestroy; the touch
     * callback and swapCards dereference the result directly.
     */
    public static ManageContactGroupsFragment getInstance() {
        return manageContactGroupsFragment;
    }

    /**
     * Takes no arguments; registering the static instance happens later, in onCreate.
     */
    public static ManageContactGroupsFragment newInstance(){
        return new ManageContactGroupsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and the add-new item appears in the
        // app bar.
        setHasOptionsMenu(true);
        // Published before any view exists, so the touch callback and view holders can find this
        // instance once cards are bound.
        manageContactGroupsFragment = this;

        contactGroupsPresenter = ContactGroupsPresenter.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Logs one SELECT_CONTENT event on every creation, with the tag as item id and "onCreate"
        // as item name.
        onCreateAnalytics();
    }

    private void onCreateAnalytics(){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points here, so a newer instance created before
        // this one is destroyed keeps its registration.
        if (manageContactGroupsFragment == this) {
            manageContactGroupsFragment = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.manage_contact_groups_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The add-new item opens the add screen in its default new-group mode; any other item
        // falls through to super, which reports it unhandled.
        if (item.getItemId() == R.id.manage_contact_groups_topappbar_item_add_new) {
            showAddContactGroupActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.contact_group_card_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.contact_group_card_list_recycler_view);
        setAdapter(recyclerView);
        return view;
    }

    /**
     * Each call throws away the previous adapter and touch helper and builds new ones from a fresh
     * presenter list, which is how every insert, edit and removal refreshes the whole list.
     */
    private void setAdapter(RecyclerView recyclerView) {
        // This list object is owned by the new adapter and is later reordered in place by
        // swapCards.
        final List<ContactGroup> contactGroups = getAllContactGroups();
        cardAdapter = new CardAdapter(contactGroups);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CardItemTouchHelperCallback(cardAdapter));
        // The adapter must hold the helper before any bind, because each holder's drag-handle
        // listener calls startDrag on it.
        cardAdapter.setItemTouchHelper(itemTouchHelper);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(cardAdapter);

        // Adds custom move-up and move-down actions to each row, so a screen-reader user can
        // reorder cards without a drag gesture.
        recyclerView.setAccessibilityDelegateCompat(
                new RecyclerViewAccessibilityDelegate(recyclerView) {

                    @Override
                    public AccessibilityDelegateCompat getItemDelegate() {
                        return new ItemDelegate(this) {

                            @Override
                            public void onInitializeAccessibilityNodeInfo(View host,
                                                                          AccessibilityNodeInfoCompat info) {
                                super.onInitializeAccessibilityNodeInfo(host, info);

                                // The row's layout index decides which actions are offered: index
                                // 0 gets no move-up, so swapCards is never asked for index -1 from
                                // here.
                                final int position = recyclerView.getChildLayoutPosition(host);

                                if (position != 0) {
                                    final AccessibilityNodeInfoCompat.AccessibilityActionCompat moveUpAction =
                                            new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                                    R.id.move_card_up_action,
                                                    host.getResources().getString(
                                                            R.string.contact_group_card_action_move_up));
                                    info.addAction(moveUpAction);
                                }

                                // The last row gets no move-down action.
                                if (position != cardAdapter.getItemCount() - 1) {
                                    final AccessibilityNodeInfoCompat.AccessibilityActionCompat moveDownAction =
                                            new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                                    R.id.move_card_down_action,
                                                    host.getResources().getString(
                                                            R.string.contact_group_card_action_move_down));
                                    info.addAction(moveDownAction);
                                }
                            }

                            @Override
                            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                                // Moves go to the neighbouring index, for example move-down on row
                                // 2 swaps rows 2 and 3, and follow the same premium check as
                                // dragging.
                                final int position = recyclerView.getChildLayoutPosition(host);

                                if (action == R.id.move_card_down_action) {
                                    swapCards(position, position + 1, cardAdapter);
                                    return true;
                                }

                                if (action == R.id.move_card_up_action) {
                                    swapCards(position, position - 1, cardAdapter);
                                    return true;
                                }

                                // Any other action keeps the default row behaviour.
                                return super.performAccessibilityAction(host, action, args);
                            }
                        };
                    }
                });

        // Attached last, after the layout manager and adapter are set on the RecyclerView.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * New groups land at the end of the list: with five groups after the insert, the rebuilt list
     * scrolls to index 4 and marks it inserted.
     */
    public void newContactGroupInserted() {
        setAdapter(recyclerView);
        recyclerView.scrollToPosition(cardAdapter.getItemCount() - 1);
        cardAdapter.notifyItemInserted(cardAdapter.getItemCount() - 1);
    }

    /**
     * Stored group positions are treated as one-based here: a group at position 3 maps to row
     * index 2, which is scrolled to and marked changed.
     */
    public void newContactGroupUpdated(ContactGroup contactGroup) {
        setAdapter(recyclerView);
        recyclerView.scrollToPosition(contactGroup.getPosition() - 1);
        cardAdapter.notifyItemChanged(contactGroup.getPosition()-1);
    }

    /**
     * Uses the same one-based mapping as the update callback, then tells the board fragment, when
     * one exists, so its view of the groups is refreshed too.
     */
    public void contactGroupRemoved(ContactGroup contactGroup) {
        setAdapter(recyclerView);
        recyclerView.scrollToPosition(contactGroup.getPosition() - 1);
        cardAdapter.notifyItemRemoved(contactGroup.getPosition()-1);
        if (DragContactGroupsFragment.getInstance() != null) {
            DragContactGroupsFragment.getInstance().contactGroupRemoved();
        }
    }

    private List<ContactGroup> getAllContactGroups() {
        return contactGroupsPresenter.getAllContactGroups();
    }

    private void showAddContactGroupActivity() {
        Intent addActivityIntent = new Intent(requireActivity(), AddContactGroupActivity.class);
        //New Contact Group Mode is the default mode
        startActivity(addActivityIntent);
    }

    /**
     * The group is handed to the edit presenter before the activity starts, and its id travels as
     * an extra keyed by a string resource; without that extra the activity opens in new-group
     * mode.
     */
    private void showAddContactGroupActivityForEdit(ContactGroup contactGroup) {
        EditContactGroupPresenter.getInstance().setContactGroupForEdit(contactGroup);
        Intent addActivityIntent = new Intent(requireActivity(), AddContactGroupActivity.class);
        addActivityIntent.putExtra(getResources().getString(R.string.activity_add_contact_group_edit_mode_extra), contactGroup.getId());
        startActivity(addActivityIntent);
    }

    /**
     * Removal is offered only while more than one group exists; with a single group the dialog
     * just explains that it cannot be removed and has one dismiss button.
     */
    public void showRemoveContactGroupConfirmationDialog(ContactGroup contactGroup) {
        if (getAllContactGroups().size() > 1) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(requireContext().getResources().getString(R.string.remove_contact_group_confirmation_dialog_title))
                    .setMessage(requireContext().getResources().getString(R.string.remove_contact_group_confirmation_dialog_message))
                    .setPositiveButton(requireContext().getResources().getString(R.string.remove_contact_group_confirmation_dialog_positive_button_title), (dialog, which) -> {
                        // Removal is delegated to the presenter; this dialog does not touch the
                        // adapter list itself, and the negative button only dismisses.
                        contactGroupsPresenter.removeOneContactGroup(contactGroup);
                    })
                    .setNegativeButton(requireContext().getResources().getString(R.string.remove_contact_group_confirmation_dialog_negative_button_title), null)
                    .show();
        } else {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(requireContext().getResources().getString(R.string.remove_contact_group_confirmation_dialog_title))
                    .setMessage(requireContext().getResources().getString(R.string.remove_contact_group_cannot_remove_one_group_exist_dialog_message))
                    .setPositiveButton(requireContext().getResources().getString(R.string.remove_contact_group_cannot_remove_one_group_exist_dialog_positive_butonn), null)
                    .show();
        }
    }

    @Override
    public void showToast(String message) {
        // requireContext throws if the fragment is no longer attached when the presenter calls
        // this.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCurrentViewPagerItem() {
        // This screen has no pager, so it always reports item 0.
        return 0;
    }

    /**
     * Part of the shared view contract; this screen lists groups, not contacts, so the three
     * contact callbacks do nothing.
     */
    @Override
    public void contactInserted(ContactGroup contactGroup, long contactId) {
    }

    @Override
    public void contactEdited(ContactGroup contactGroup, long contactId) {
    }

    @Override
    public void contactRemoved(Contact contact, int position) {
    }

    /**
     * Static, so it reaches swapCards through getInstance rather than an outer reference; it
     * allows vertical dragging and no swiping.
     */
    private static class CardItemTouchHelperCallback extends ItemTouchHelper.Callback {
        /**
         * Zero enables no swipe directions, so the helper never starts a swipe.
         */
        private static final int SWIPE_FLAGS = 0;
        private static final int DRAG_FLAGS = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        private final CardAdapter cardAdapter;
        /**
         * The card currently lifted; kept because the helper passes a null holder when the gesture
         * ends, and the dragged look must still be cleared.
         */
        private MaterialCardView dragCardView;

        private CardItemTouchHelperCallback(CardAdapter cardAdapter) {
            this.cardAdapter = cardAdapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(DRAG_FLAGS, SWIPE_FLAGS);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Never called.
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Binding-adapter positions of the dragged row and the row it passes over; the helper
            // calls this for each step, and returning true tells it the move was applied so it
            // keeps tracking.
            final int fromPosition = source.getBindingAdapterPosition();
            final int toPosition = target.getBindingAdapterPosition();
            ManageContactGroupsFragment.getInstance().swapCards(fromPosition, toPosition, cardAdapter);
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // setDragged switches the card into its dragged visual state while the drag lasts.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragCardView = (MaterialCardView) viewHolder.itemView;
                dragCardView.setDragged(true);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragCardView != null) {
                dragCardView.setDragged(false);
                dragCardView = null;
            }
        }
    }

    /**
     * An inner class so its holders can call the fragment's edit and remove methods; swapCards
     * also reads and reorders its contactGroups list directly.
     */
    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ContactGroup> contactGroups;
        /**
         * Set right after construction in setAdapter, before the RecyclerView binds any holder.
         */
        private ItemTouchHelper itemTouchHelper;

        public CardAdapter(List<ContactGroup> contactGroups) {
            this.contactGroups = contactGroups;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_group_card_list_item, parent, false);
            return new CardViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates CardViewHolder
            // instances.
            final ContactGroup contactGroup = contactGroups.get(position);
            ((CardViewHolder) viewHolder).bind(contactGroup, itemTouchHelper);
        }

        @Override
        public int getItemCount() {
            return contactGroups.size();
        }

        private void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
            this.itemTouchHelper = itemTouchHelper;
        }

        /**
         * Tapping anywhere on the card opens the group for editing, the same as the Edit menu
         * item.
         */
        private class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView titleView;
            private final MaterialTextView reminderTextView;
            private final TextView sizeTextView;
            private final View dragHandleView;
            /**
             * Replaced on every bind because holders are recycled across rows; the click and menu
             * handlers read it at click time.
             */
            private ContactGroup contactGroup;
            private Button moreActionsButton;
            /**
             * Density-independent units, converted to pixels each time the popup menu is built.
             */
            private static final int ICON_MARGIN = 8; //dp

            private CardViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.contact_group_card_list_item_title);
                reminderTextView = itemView.findViewById(R.id.contact_reminder_full_TextView);
                sizeTextView = itemView.findViewById(R.id.contact_group_card_list_item_title_size);
                dragHandleView = itemView.findViewById(R.id.contact_group_card_list_item_drag_handle);

                itemView.setOnClickListener(this);
            }

            /**
             * Fills one card: title, reminder summary, visible-contact count, the more-actions
             * button and the drag handle listener.
             */
            private void bind(ContactGroup contactGroup, final ItemTouchHelper itemTouchHelper) {
                this.contactGroup = contactGroup;

                titleView.setText(contactGroup.getTitle());

                //set reminder
                setReminder(contactGroup);

                //set size
                setSize(contactGroup);

                // Looked up on each bind and null-checked, so a card layout without this button
                // still binds.
                moreActionsButton = itemView.findViewById(R.id.contact_group_card_list_item_details_more_actionsButton);
                if (moreActionsButton != null) {
                    moreActionsButton.setOnClickListener(v -> {
                                showMoreActionsMenu(v, R.menu.contact_group_card_view_more_actions_menu_with_icons);

                            }
                    );
                }

                // Dragging starts on the first touch of the handle, with no long press; returning
                // true consumes ACTION_DOWN, while later events return false.
                dragHandleView.setOnTouchListener(
                        (v, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                itemTouchHelper.startDrag(this);
                                return true;
                            }
                            return false;
                        });
            }

            private void setReminder(ContactGroup contactGroup) {
                // The group's reminder id is cast to int for the lookup; when the lookup or its
                // reminder is null, the card shows the default reminder-off text instead.
                ReminderWithContactGroup reminderWithContactGroup = ContactGroupsPresenter.getInstance().getContactGroupByIdWithReminder((int) contactGroup.getReminderId());
                if (reminderWithContactGroup != null && reminderWithContactGroup.reminder != null) {
                    Reminder reminder = reminderWithContactGroup.reminder;
                    //Contact Group Reminder Text
                    String contactGroupReminderText = String.format("%s %s %s %s %s %s",
                            reminder.getReminderIntervalDaysFriendlyUserText(), ManageContactGroupsFragment.getInstance().getResources().getString(R.string.plus_minus_sign),
                            ManageContactGroupsFragment.getInstance().getResources().getString(R.string.reminder_day_randomness_title, reminder.getDayRandomness()),
                            reminder.getTimeFriendlyUserText(), ManageContactGroupsFragment.getInstance().getResources().getString(R.string.plus_minus_sign),
                            reminder.getTimeRandomnessFriendlyUserText());
                    // The text is six parts joined by single spaces: interval text, plus-minus
                    // sign resource, day-randomness string, time text, the plus-minus sign
                    // resource again, time-randomness text.
                    this.reminderTextView.setText(contactGroupReminderText);
                } else {
                    this.reminderTextView.setText(ManageContactGroupsFragment.this.getResources().getString(R.string.manage_contact_groups_contact_reminder_is_default_off_title));
                }
            }

            /**
             * Counts only contacts whose isVisible is true, shown as "title: count"; a group with
             * 5 contacts of which 2 are hidden shows 3.
             */
            private void setSize(ContactGroup contactGroup) {
                List<Contact> visibleContacts = ContactGroupsPresenter.getInstance().getContactGroupByIdWithContacts(contactGroup.getId()).contacts;
                String contactSizeText = String.format("%s: %s", ManageContactGroupsFragment.getInstance().getResources().getString(R.string.number_of_contacts_in_group_title), filterContactsByVisible(visibleContacts).size());
                this.sizeTextView.setText(contactSizeText);
            }

            /**
             * Returns a new list and leaves the input unchanged; an empty input gives an empty
             * list and a count of 0.
             */
            private List<Contact> filterContactsByVisible(List<Contact> contacts) {
                List<Contact> visibleContacts = new ArrayList<>();
                for (Contact contact : contacts) {
                    if (contact.isVisible()) {
                        visibleContacts.add(contact);
                    }
                }
                return visibleContacts;
            }

            public ContactGroup getContactGroup() {
                return contactGroup;
            }

            /**
             * Inflates the given menu into a popup anchored on the button and, when the menu is a
             * MenuBuilder, forces its optional icons to show with side insets.
             */
            private void showMoreActionsMenu(View view, int menuId) {
                PopupMenu popupMenu = new PopupMenu(requireContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(menuId, popupMenu.getMenu());
                // Show icons in the popup menu, inset by ICON_MARGIN on both sides
                if (popupMenu.getMenu() instanceof MenuBuilder) {
                    MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                    menuBuilder.setOptionalIconsVisible(true);
                    for (MenuItem menuItem : menuBuilder.getVisibleItems()) {
                        // Converts the dp margin to pixels with the display metrics; 8 dp at
                        // density 2.0 gives 16 px on each side of every icon.
                        int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                ICON_MARGIN, requireContext().getResources().getDisplayMetrics());
                        // Items without an icon are left as they are.
                        if (menuItem.getIcon() != null) {
                            menuItem.setIcon(new InsetDrawable(menuItem.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                        }
                    }
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    // Edit and Remove consume the click; any other id returns false so the popup
                    // does not treat it as handled.
                    switch (item.getItemId()) {
                        case R.id.edit:
                            ManageContactGroupsFragment.this.showAddContactGroupActivityForEdit(getContactGroup());
                            return true;
                        case R.id.remove:
                            // Removing a group is a premium feature; other users get an
                            // explanatory snackbar instead of the dialog.
                            if (PremiumManager.getInstance().isPremiumUser()) {
                                ManageContactGroupsFragment.this.showRemoveContactGroupConfirmationDialog(getContactGroup());
                            } else {
                                PremiumManager.getInstance().showFunctionalityIsForPremiumUserSnackbar(requireActivity());
                            }
                            return true;
                    }

                    return false;
                });

                popupMenu.show();
            }

            @Override
            public void onClick(View view) {
                // Uses the group stored at the last bind, so the tap always edits the card's
                // current group.
                ManageContactGroupsFragment.this.showAddContactGroupActivityForEdit(getContactGroup());
            }
        }
    }

    /**
     * For premium users, exchanges the stored position values of the groups at the two list
     * indexes, persists both through the presenter and swaps the two adapter entries. For example,
     * rows 1 and 2 holding positions 2 and 3: the row 1 entry gets 3, the row 2 entry gets 2, then
     * the swap leaves index 1 with position 2 and index 2 with position 3, so positions stay
     * ascending by index.
     */
    void swapCards(int currentPosition, int newPosition, CardAdapter cardAdapter) {
        try {

            if (PremiumManager.getInstance().isPremiumUser()) {
                // Position values are read from a fresh list from the presenter, but written into
                // the adapter's list at the same indexes, whose two entries then trade places so
                // that both lists keep the same order.
                final List<ContactGroup> contactGroups = getAllContactGroups();

                ContactGroup fromContactGroup = contactGroups.get(currentPosition);
                int fromPosition = fromContactGroup.getPosition();

                ContactGroup toContactGroup = contactGroups.get(newPosition);
                int toPosition = toContactGroup.getPosition();

                cardAdapter.contactGroups.get(currentPosition).setPosition(toPosition);
                contactGroupsPresenter.updateOneContactGroupPosition(contactGroups.get(currentPosition), toPosition);
                cardAdapter.contactGroups.get(newPosition).setPosition(fromPosition);
                contactGroupsPresenter.updateOneContactGroupPosition(contactGroups.get(newPosition), fromPosition);
                Collections.swap(cardAdapter.contactGroups, currentPosition, newPosition);
            } else {
                // Other users get a snackbar explaining that reordering groups is a premium
                // feature.
                PremiumManager.getInstance().showFunctionalitySwapContactGroupsIsForPremiumUserSnackbar(getInstance().requireActivity());
            }

            // Tells the adapter that the row at currentPosition now sits at newPosition, so the
            // RecyclerView animates the card to its new index.
            cardAdapter.notifyItemMoved(currentPosition, newPosition);

        } catch (IndexOutOfBoundsException e) {
            PremiumManager.getInstance().showErrorOccurredSnackbar(getInstance().requireActivity());
        }
    }
}
