/*
 * Supplies one ContactGroupFragment per contact group to a pager, in list order, with each group's
 * title as tab text, and keeps a map from group id to the live page fragment so the parent
 * fragment can call into a page. The map is written in getItem and in instantiateItem, because a
 * page restored from saved state comes back through instantiateItem without getItem running.
 * destroyItem drops the entry before the page goes away.
 */
package contact.reminder.ui.contactGroups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactGroupsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ContactGroupsPagerAdapter";

    /**
     * Held by reference, not copied; its order sets page order, and page count and titles are read
     * from it on demand.
     */
    private final List<ContactGroup> contactGroups;
    /**
     * Group id to the fragment most recently built for it. A page that is instantiated or restored
     * overwrites its entry, and a destroyed page's entry is removed.
     */
    private final Map<Integer, Fragment> contactGroupFragmentMap = new HashMap<>();

    public ContactGroupsPagerAdapter(
            FragmentManager fragmentManager,
            List<ContactGroup> contactGroups
    ) {
        super(fragmentManager);
        this.contactGroups = contactGroups;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The id is also stored in the fragment's arguments, so a recreated page still knows its
        // group.
        ContactGroupFragment contactGroupFragment = ContactGroupFragment.newInstance(
                contactGroups.get(position).id
        );

        contactGroupFragmentMap.put(
                contactGroups.get(position).id,
                contactGroupFragment
        );

        return contactGroupFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns an already existing or restored fragment or else calls getItem; recording
        // the result here covers every case.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        contactGroupFragmentMap.put(contactGroups.get(position).id, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by value because only the fragment object is given here; values().remove drops
        // the first entry that holds it.
        contactGroupFragmentMap.values().remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return contactGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contactGroups.get(position).title;
    }

    /**
     * Returns the live map, not a copy, so callers see entries only for pages that currently
     * exist.
     */
    public Map<Integer, Fragment> getContactGroupFragmentMap() {
        return contactGroupFragmentMap;
    }
}
