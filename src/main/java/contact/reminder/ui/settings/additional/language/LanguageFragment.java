/*
 * Shows one radio button per supported language, preselected from LanguageHelper. On a change it
 * saves the new choice, reapplies it to the activity and application resources, and sets the title
 * again from the updated resources.
 */
package contact.reminder.ui.settings.additional.language;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import contact.reminder.R;

/**
 * Settings screen choosing the app's language; the choice is saved and applied at once.
 */
public class LanguageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_language, container, false);
        LanguageHelper languageHelper = LanguageHelper.getInstance(requireActivity());
        RadioGroup languageRadioGroup = root.findViewById(R.id.language_radioGroup);
        // Checked before the listener is attached, so the initial selection does not trigger a
        // save.
        languageRadioGroup.check(languageHelper.getLanguage() == LanguageEnum.PL ? R.id.language_pl_radioButton : R.id.language_en_radioButton);
        languageRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any button other than the Polish one selects English.
            languageHelper.saveLanguage(checkedId == R.id.language_pl_radioButton ? LanguageEnum.PL : LanguageEnum.EN);
            languageHelper.applyLanguage(requireActivity());
            // Read again after applyLanguage, so the title appears in the newly chosen language.
            requireActivity().setTitle(R.string.choose_language_title);
        });
        requireActivity().setTitle(R.string.choose_language_title);
        return root;
    }
}
