/*
 * Holds one guide page's data: an image id plus title and description text, with plain getters and
 * setters and no checks.
 */
package contact.reminder.ui.onboard;

/**
 * One page of the app guide: picture, title and description.
 */
public class OnBoardItem {
    /**
     * Each field stays at its default, null or zero, until its setter is called.
     */
    private int imageID;
    private String title;
    private String description;

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
