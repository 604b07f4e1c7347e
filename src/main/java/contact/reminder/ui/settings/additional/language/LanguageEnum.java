package contact.reminder.ui.settings.additional.language;

/**
 * The app's languages: ISO code and the name shown in the settings.
 */
public enum LanguageEnum {
    PL("pl", "Polski"),
    EN("en", "English");

    private final String language;
    private final String fullNameLanguage;

    LanguageEnum(String language, String fullNameLanguage) {
        this.language = language;
        this.fullNameLanguage = fullNameLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public String getFullNameLanguage() {
        return fullNameLanguage;
    }
}
