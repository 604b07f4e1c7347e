package contact.reminder.presenters;

import android.app.Activity;

import contact.reminder.contracts.PromoCodesInterface;
import contact.reminder.firebase.firestore.promocodes.models.PromoCode;

public class PromoCodesPresenter implements PromoCodesInterface.Presenter {
    private static PromoCodesPresenter INSTANCE;

    public static PromoCodesPresenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromoCodesPresenter();
        }
        return INSTANCE;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void setView(PromoCodesInterface.View view) {
    }

    @Override
    public void getOnePromoCodeNotUsed(String email, boolean isPremium) {
    }

    @Override
    public void setPromoCodeUsed(PromoCode promoCode, String userId) {
    }

    @Override
    public void addPromoCodes() {
    }
}
