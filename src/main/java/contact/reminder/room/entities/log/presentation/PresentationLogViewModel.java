/*
 * Pairs a Presentation with one PresentationLog in a mutable holder, so both can be passed or
 * shown together as a single object.
 */
package contact.reminder.room.entities.log.presentation;

import contact.reminder.room.entities.presentation.Presentation;

public class PresentationLogViewModel {
    Presentation presentation;
    PresentationLog presentationLog;

    /**
     * Leaves both fields null until the setters fill them, so callers must set both before reading
     * either.
     */
    public PresentationLogViewModel(){}

    public PresentationLogViewModel(Presentation presentation, PresentationLog presentationLog) {
        this.presentation = presentation;
        this.presentationLog = presentationLog;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    public PresentationLog getPresentationLog() {
        return presentationLog;
    }

    public void setPresentationLog(PresentationLog presentationLog) {
        this.presentationLog = presentationLog;
    }
}
