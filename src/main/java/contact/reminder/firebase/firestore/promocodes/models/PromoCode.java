/*
 * Holds one promo code string; PromoCodesPresenter uses it as the Firestore document id.
 */
package contact.reminder.firebase.firestore.promocodes.models;

public class PromoCode {
    private String code;

    public PromoCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
