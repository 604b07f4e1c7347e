/*
 * Lazily created singleton, without synchronisation, that reads and writes the "promocodes"
 * Firestore collection. setActivity and setView must be called before getOnePromoCodeNotUsed,
 * because its asynchronous callback uses both. A code that is handed out is marked used, saved to
 * shared preferences and shown. addPromoCodes writes a batch of fresh unused premium codes.
 */
package contact.reminder.presenters;

import android.app.Activity;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import contact.reminder.R;
import contact.reminder.contracts.PromoCodesInterface;
import contact.reminder.firebase.firestore.promocodes.models.PromoCode;
import contact.reminder.helpers.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Hands out promo codes from the Firestore collection "promocodes" (document id = code) and marks
 * each given code as used by the user's email.
 */
public class PromoCodesPresenter implements PromoCodesInterface.Presenter {
    private static final String COLLECTION = "promocodes";
    private static final String USED = "used";
    private static final String USER_ID = "userId";
    private static final String PREMIUM = "premium";
    /**
     * The number of documents that one addPromoCodes call writes.
     */
    private static final int NEW_CODES_COUNT = 10;

    private static PromoCodesPresenter INSTANCE;

    private Activity activity;
    private PromoCodesInterface.View view;

    public static PromoCodesPresenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromoCodesPresenter();
        }
        return INSTANCE;
    }

    private CollectionReference getPromoCodes() {
        return FirebaseFirestore.getInstance().collection(COLLECTION);
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setView(PromoCodesInterface.View view) {
        this.view = view;
    }

    @Override
    public void getOnePromoCodeNotUsed(String email, boolean isPremium) {
        // Matches used == false and premium == isPremium and takes at most one document;
        // Firestore's default ordering picks which one.
        getPromoCodes().whereEqualTo(USED, false).whereEqualTo(PREMIUM, isPremium).limit(1).get()
                .addOnCompleteListener(task -> {
                    // A failed query and an empty result both end in the "none left" toast.
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        DocumentSnapshot document = task.getResult().getDocuments().get(0);
                        PromoCode promoCode = new PromoCode(document.getId());
                        // The update is not awaited, so the code is saved and shown even if
                        // marking it used fails.
                        setPromoCodeUsed(promoCode, email);
                        SharedPreferencesHelper.saveUserPromoCodeSharedPreferences(activity, promoCode.getCode());
                        view.showPromoCode(promoCode);
                    } else {
                        view.showToast(activity.getString(R.string.promocodes_none_left_title));
                    }
                });
    }

    @Override
    public void setPromoCodeUsed(PromoCode promoCode, String userId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(USED, true);
        fields.put(USER_ID, userId);
        // Firestore's update() fails on a document that does not exist, so only an existing code
        // can be marked.
        getPromoCodes().document(promoCode.getCode()).update(fields);
    }

    @Override
    public void addPromoCodes() {
        for (int i = 0; i < NEW_CODES_COUNT; i++) {
            Map<String, Object> fields = new HashMap<>();
            fields.put(USED, false);
            // The userId field is written explicitly as null, not left out.
            fields.put(USER_ID, null);
            fields.put(PREMIUM, true);
            // Takes the first 8 characters of a random UUID (hex digits only) and upper-cases
            // them, e.g. "3f2a9c1b" becomes "3F2A9C1B". set() overwrites any existing document
            // with the same id.
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
            getPromoCodes().document(code).set(fields);
        }
    }
}
