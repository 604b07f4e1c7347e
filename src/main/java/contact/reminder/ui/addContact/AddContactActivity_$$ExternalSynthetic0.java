/*
 * Declares an empty public class with no fields or methods.
 */
package contact.reminder.ui.addContact;

public class AddContactActivity_$$ExternalSynthetic0 {
}
