package contact.reminder.ui.editContact;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.contracts.EditContactInterface;
import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.Date;

public class EditContactActivity extends AppCompatActivity implements EditContactInterface.View {
    private static EditContactActivity instance;

    public static EditContactActivity getInstance() {
        return instance;
    }

    public void setHeaderImageView(Bitmap bitmap) {
    }

    public void setBirthdayTextFromPhoneContact(Date date) {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void contactEdited(ContactGroup contactGroup, long id) {
    }
}
