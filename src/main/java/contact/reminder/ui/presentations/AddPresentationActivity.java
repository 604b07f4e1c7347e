package contact.reminder.ui.presentations;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.contracts.PresentationEditInterface;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

public class AddPresentationActivity extends AppCompatActivity implements PresentationEditInterface.View {
    private static AddPresentationActivity instance;

    public static AddPresentationActivity getInstance() {
        return instance;
    }

    public void setMenuItemDoneEnable() {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentation) {
    }
}
