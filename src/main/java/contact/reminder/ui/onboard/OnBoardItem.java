package contact.reminder.ui.onboard;

public class OnBoardItem {
    public void setImageID(int imageID) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
