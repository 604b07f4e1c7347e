package contact.reminder.ui.help;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
}
