/*
 * Shows a help page built in code as a single padded TextView, with no layout file.
 */
package contact.reminder.ui.help;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import contact.reminder.R;

/**
 * The help page: a short text.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help_title);
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels with the screen density, for example 48 px at density 3.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.help_message);
        setContentView(textView);
    }
}
