package contact.reminder.ui.logContact;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.contracts.LogContactInterface;
import contact.reminder.room.entities.log.Log;

public class LogContactActivity extends AppCompatActivity implements LogContactInterface.View {
    @Override
    public void showToast(String message) {
    }

    @Override
    public void contactLogEdited(Log contactLog) {
    }
}
