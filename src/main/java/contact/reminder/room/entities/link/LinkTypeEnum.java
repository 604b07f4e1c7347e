package contact.reminder.room.entities.link;

/**
 * Link kinds in the order of their LinkType ids 1–12. Each string equals the constant's name.
 */
public enum LinkTypeEnum {
    PHONE_CONTACT("PHONE_CONTACT"),
    SMS("SMS"),
    EMAIL("EMAIL"),
    FACEBOOK("FACEBOOK"),
    MESSENGER("MESSENGER"),
    WHATSAPP("WHATSAPP"),
    INSTAGRAM("INSTAGRAM"),
    SKYPE("SKYPE"),
    SIGNAL("SIGNAL"),
    HANGOUTS("HANGOUTS"),
    SLACK("SLACK"),
    LINKEDIN("LINKEDIN");

    private final String linkType;

    LinkTypeEnum(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkType() {
        return linkType;
    }
}
