package contact.reminder.room.entities.presentation.presentationWithLogs;

import androidx.room.Embedded;
import androidx.room.Relation;

import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.List;

public class PresentationWithLogs {
    @Embedded
    public final Presentation presentation;

    /**
     * Room fills this with every PresentationLog whose loggedPresentationId equals this presentationId. The
     * list is empty when none match.
     */
    @Relation(
            parentColumn = "presentationId",
            entityColumn = "loggedPresentationId",
            entity = PresentationLog.class
    )
    public final List<PresentationLog> presentationLogs;


    public PresentationWithLogs(Presentation presentation, List<PresentationLog> presentationLogs) {
        this.presentation = presentation;
        this.presentationLogs = presentationLogs;
    }
}
