/*
 * Hosts a tab strip and a pager with one ContactGroupFragment page per contact group, and forwards
 * contact changes to the right page. onCreate records the instance in a static field that
 * getInstance returns, and takes the shared groups presenter. onCreateView gives the presenter a
 * context and shows the main activity's floating button; onViewCreated loads all groups and binds
 * the pager and tabs. contactInserted, contactEdited and contactRemoved switch the pager to the
 * affected group, then call that group's page fragment taken from the adapter's map.
 */
package contact.reminder.ui.contactGroups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;

import java.util.List;

public class ContactGroupsFragment extends Fragment {

    private static final String TAG = "ContactGroupsFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private ContactGroupsInterface.Presenter contactGroupsPresenter;

    private List<ContactGroup> contactGroups;
    private List<ContactGroupWithContacts> contactGroupWithContacts;

    ContactGroupsPagerAdapter contactGroupsPagerAdapter;

    ViewPager viewPager;

    /**
     * Set to the latest instance in each onCreate and never cleared here, so getInstance returns
     * null until the first onCreate.
     */
    private static ContactGroupsFragment contactGroupsFragment;

    public ContactGroupsFragment() {}

    public static ContactGroupsFragment newInstance(String param1, String param2) {
        ContactGroupsFragment fragment = new ContactGroupsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContactGroupsFragment getInstance() {
        return contactGroupsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        contactGroupsFragment = this;
        contactGroupsPresenter = ContactGroupsPresenter.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Runs before inflation so the presenter has a context before onViewCreated asks it for
        // the groups.
        contactGroupsPresenter.setContext(getContext());
        MainActivity.getMainActivity().showFAB();

        return inflater.inflate(R.layout.fragment_contact_groups, container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState
    ) {

        TabLayout tabLayout;

        contactGroups = contactGroupsPresenter.getAllContactGroups();

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        contactGroupsPagerAdapter = new
                ContactGroupsPagerAdapter(
                        getChildFragmentManager(),
                        contactGroups
        );

        viewPager = view.findViewById(R.id.contact_group_pager);
        viewPager.setAdapter(contactGroupsPagerAdapter);

        tabLayout = view.findViewById(R.id.contact_group_tab_layout);
        // setupWithViewPager creates one tab per page, titled by the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns -1 while no view exists, so callers can tell "no pager" from the first page, 0.
     */
    public int getCurrentViewPagerItem() {
        if(viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return -1;
        }
    }

    /**
     * The page index is the group id minus one, so group id 2 selects page 1; this relies on
     * groups being listed by id from 1 without gaps. The page fragment is then looked up by group
     * id and cast, which holds because getItem creates only ContactGroupFragment pages.
     */
    public void contactInserted(ContactGroup contactGroup) {

        viewPager.setCurrentItem(contactGroup.id - 1);

        ContactGroupFragment contactGroupFragment =
                (ContactGroupFragment)contactGroupsPagerAdapter
                        .getContactGroupFragmentMap()
                        .get(contactGroup.id)
                ;

        contactGroupFragment.contactInserted();
    }

    /**
     * The page follows the new group, so a contact moved to another group is shown there.
     */
    public void contactEdited(ContactGroup newContactGroup, int position) {
        viewPager.setCurrentItem(newContactGroup.id - 1);

        ContactGroupFragment contactGroupFragment =
                (ContactGroupFragment) contactGroupsPagerAdapter
                        .getContactGroupFragmentMap()
                        .get(newContactGroup.id)
                ;

        contactGroupFragment.contactEdited(position);
    }

    /**
     * The page is chosen from the group id stored on the removed contact itself.
     */
    public void contactRemoved(Contact contact, int position) {
        viewPager.setCurrentItem(contact.contactGroupId - 1);

        ContactGroupFragment contactGroupFragment =
                (ContactGroupFragment) contactGroupsPagerAdapter
                        .getContactGroupFragmentMap()
                        .get(contact.contactGroupId)
                ;

        contactGroupFragment.contactRemoved(position);
    }

    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

}
