/*
 * Contract for promo codes: the presenter works against an Activity, looks up an unused code for
 * an email and premium flag, marks a code used for a user id, and adds codes.
 */
package contact.reminder.contracts;

import android.app.Activity;

import contact.reminder.firebase.firestore.promocodes.models.PromoCode;

public interface PromoCodesInterface {

    public interface View {
        void showToast(String message);

        void showPromoCode(PromoCode promoCode);
    }

    public interface Presenter {

        void setActivity(Activity activity);

        void setView(View view);

        /**
         * Returns nothing, so any code found has to reach the caller another way, such as the
         * View's showPromoCode callback.
         */
        void getOnePromoCodeNotUsed(String email, boolean isPremium);

        void setPromoCodeUsed(PromoCode promoCode, String userId);

        void addPromoCodes();
    }
}
