/*
 * Two constants, each holding a string identical to its own name, which
 * getPresentationLogsViewType returns; e.g. PRESENTATION_DETAILS gives "PRESENTATION_DETAILS".
 */
package contact.reminder.presenters;

public enum PresentationLogsViewType {

    PRESENTATION_DETAILS("PRESENTATION_DETAILS"),
    PRESENTATION_LOGS_FULL("PRESENTATION_LOGS_FULL");

    private final String presentationLogsViewType;

    PresentationLogsViewType(String presentationLogsViewType) {
        this.presentationLogsViewType = presentationLogsViewType;
    }

    public String getPresentationLogsViewType() { return presentationLogsViewType; }

}
