/*
 * Two clock formats, each paired with the string code whose integer value the helpers store.
 */
package contact.reminder.ui.settings.additional.datetime;

public enum TimeFormatType {
    HOUR_12("1"),
    HOUR_24("2");

    private final String timeFormatType;

    TimeFormatType(String timeFormatType) {
        this.timeFormatType = timeFormatType;
    }

    public String getTimeFormatType() {
        return timeFormatType;
    }
}
