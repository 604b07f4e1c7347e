package contact.reminder.ui.faq;

import androidx.appcompat.app.AppCompatActivity;

public class FaqActivity extends AppCompatActivity {
}
