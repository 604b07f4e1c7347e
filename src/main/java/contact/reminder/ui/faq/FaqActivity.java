/*
 * Shows a FAQ page built in code as a single padded TextView, with no layout file.
 */
package contact.reminder.ui.faq;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.R;

/**
 * The FAQ page: a short text.
 */
public class FaqActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.faq_title);
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels with the screen density, for example 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.faq_message);
        setContentView(textView);
    }
}
