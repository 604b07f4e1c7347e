package contact.reminder.ui.presentations;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.room.entities.log.presentation.PresentationLog;

public class LogPresentationActivity extends AppCompatActivity implements LogPresentationInterface.View {
    private static LogPresentationActivity instance;

    public static LogPresentationActivity getInstance() {
        return instance;
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void presentationLogEdited(PresentationLog presentationLog) {
    }
}
