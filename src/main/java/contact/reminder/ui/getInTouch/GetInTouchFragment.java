package contact.reminder.ui.getInTouch;

import androidx.fragment.app.Fragment;

import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.presenters.ContactLinksViewType;
import contact.reminder.presenters.GetInTouchRecyclerViewAdapter;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;

public class GetInTouchFragment extends Fragment implements GetInTouchInterface.View, GetInTouchRecyclerViewAdapter.OnLinkTypeListener {
    public GetInTouchFragment(ContactLinksViewType viewType, LinkType linkType, Link link) {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void onLinkTypeClick(LinkType linkType) {
    }
}
