package contact.reminder.ui.settings.contactGroups;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.contracts.EditContactGroupInterface;
import contact.reminder.room.entities.contactGroup.ContactGroup;

public class AddContactGroupActivity extends AppCompatActivity implements EditContactGroupInterface.View {
    @Override
    public void showToast(String message) {
    }

    @Override
    public void contactEdited(ContactGroup contactGroup) {
    }
}
