/*
 * Shows the user's promo code and offers an in-app app review on the way to getting one. A code
 * saved in shared preferences is shown at once; otherwise an email passed in the intent extras
 * makes the presenter fetch an unused code. Rating runs the Play review flow, records that it ran
 * in preferences, then shows a thanks dialog whose button opens the Google account hint picker.
 * The chosen account's email comes back through onActivityResult under RC_HINT and is sent to the
 * presenter, which answers through showPromoCode or showToast.
 */
package contact.reminder.ui.promocodes;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.PromoCodesInterface;
import contact.reminder.firebase.firestore.promocodes.models.PromoCode;
import contact.reminder.helpers.SharedPreferencesHelper;
import contact.reminder.presenters.PromoCodesPresenter;

/**
 * Serves as the promo-code contract's view; the presenter singleton reports results through
 * showPromoCode and showToast.
 */
public class PromoCodesActivity extends AppCompatActivity implements PromoCodesInterface.View {

    private static final String TAG = PromoCodesActivity.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    private MaterialButton copyPromoCodeButton;
    private MaterialButton rateAppButton;
    private MaterialTextView promoCodeTextView;
    private MaterialTextView rateAppContentTextView;


    private PromoCodesInterface.Presenter promoCodePresenter;

    /**
     * Cached preference flag: true hides the rate button and its explanation text.
     */
    private boolean userLaunchRateApp = false;
    private ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocodes);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The presenter gets the view and activity before any request, since its results come back
        // through this object.
        promoCodePresenter = PromoCodesPresenter.getInstance();
        promoCodePresenter.setView(this);
        promoCodePresenter.setActivity(this);

        setCopyPromoCodeButton();
        setRateAppButton();

        setPromoCodeTextView();
        setRateAppContentTextView();


        initToolbar(toolbar);

        // Once the review flow has completed in an earlier session, the rate button and its text
        // stay hidden.
        userLaunchRateApp = SharedPreferencesHelper.getUserLaunchRateAppSharedPreferences(this);
        rateAppButton.setVisibility(userLaunchRateApp ? View.GONE : View.VISIBLE);
        rateAppContentTextView.setVisibility(userLaunchRateApp ? View.GONE : View.VISIBLE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();

        //If the user use login to get promo code again
        String userPromoCode = SharedPreferencesHelper.getUserPromoCodeSharedPreferences(this);

        // A stored code wins, and showPromoCode then hides the rate UI because the code is
        // non-null.
        if(userPromoCode != null){
            showPromoCode(new PromoCode(userPromoCode));
        }

        Bundle extras = this.getIntent().getExtras();
        // Extras are used only when no code is stored, so a user who already has a code triggers
        // no new fetch.
        if (extras != null && userPromoCode == null) {
            String email = extras.getString(this.getResources().getString(R.string.activity_promocodes_email_extra));

            if(email != null){
                promoCodePresenter.getOnePromoCodeNotUsed(email, true);
            }
        }
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Request code that links the hint picker launch in getAccount to the check in
     * onActivityResult.
     */
    private static final int RC_HINT = 9135;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored, as are a cancelled picker and a result without data.
        if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK && data != null) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);

                String email = cred.getId();

                promoCodePresenter.getOnePromoCodeNotUsed(email, true);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Back closes this activity directly, the same as the toolbar navigation button.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void initToolbar(MaterialToolbar toolbar){
        toolbar.setNavigationOnClickListener(view -> {
            this.finish();
        });
    }

    private void setCopyPromoCodeButton(){

        copyPromoCodeButton = findViewById(R.id.copy_promocode_MaterialButton);
        copyPromoCodeButton.setOnClickListener(view -> {
            // Copies whatever the code view currently shows, under an empty clip label.
            copyToClipBoard("", promoCodeTextView.getText().toString());
        });
    }

    private void setRateAppButton(){

        rateAppButton = findViewById(R.id.rate_app_MaterialButton);
        rateAppButton.setOnClickListener(view -> {
            showRateApp();
        });
    }

    private void setPromoCodeTextView(){
        promoCodeTextView = findViewById(R.id.promocode_contentTextView);

    }
    private void setRateAppContentTextView(){
        rateAppContentTextView = findViewById(R.id.rate_app_contentTextView);
    }

    private void copyToClipBoard(String label, String promoCode){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, promoCode);
        clipboardManager.setPrimaryClip(clipData);

        showToast(getResources().getString(R.string.copy_to_clipboard_success_title));
    }

    private void showRateApp(){

        // A new review manager is created on each click, and the field keeps the latest one for
        // the nested listener.
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    SharedPreferencesHelper.saveUserLaunchRateAppSharedPreferences(this,true);
                    showThanksForRatDialog();
                });
            }else{
                // On failure the flag is saved as false, so the rate button stays visible on the
                // next launch.
                SharedPreferencesHelper.saveUserLaunchRateAppSharedPreferences(this, false);
                showToast(getString(R.string.in_app_review_error_title));
            }
        });
    }

    private void showThanksForRatDialog(){
        // The dialog cannot be cancelled, so its only exit is the positive button, which starts
        // the account pick.
        new MaterialAlertDialogBuilder(this, getCenteredTitleThemeOverlay())
                .setTitle(getResources().getString(R.string.thanks_for_rate_app_dialog_title))
                .setMessage(getResources().getString(R.string.thanks_for_rate_app_dialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.thanks_for_rate_app_positive_button_title), (dialogInterface, i) -> {
                    getAccount();
                })
                .setIcon(R.drawable.ic_baseline_star_rate_24)
                .show();
    }

    protected int getCenteredTitleThemeOverlay() {
        return R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered;
    }

    private void getAccount(){
        // Asks for Google accounts only, with email identifiers and a cancel button in the picker.
        HintRequest hintRequest =
                new HintRequest.Builder()
                        .setHintPickerConfig(
                                new CredentialPickerConfig.Builder()
                                        .setShowCancelButton(true)
                                        .build())
                        .setEmailAddressIdentifierSupported(true)
                        .setAccountTypes("https://accounts.google.com")
                        .build();

        PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
        try {
            // The picker's result arrives in onActivityResult under RC_HINT.
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            showToast(getString(R.string.hint_intent_error));
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPromoCode(PromoCode promoCode) {

        // With a promo, its code is shown; a null code shows the rate UI and hides the copy
        // button. With no promo, the rate UI is restored from the preference and the copy button
        // is left as it is.
        if(promoCode != null){
            promoCodeTextView.setText(promoCode.getCode());
            rateAppButton.setVisibility((promoCode.getCode() != null) ? View.GONE : View.VISIBLE);
            rateAppContentTextView.setVisibility((promoCode.getCode() != null) ? View.GONE : View.VISIBLE);
            copyPromoCodeButton.setVisibility((promoCode.getCode() != null) ? View.VISIBLE : View.GONE);
        }else {
            userLaunchRateApp = SharedPreferencesHelper.getUserLaunchRateAppSharedPreferences(this);
            rateAppButton.setVisibility(userLaunchRateApp ? View.GONE : View.VISIBLE);
            rateAppContentTextView.setVisibility(userLaunchRateApp ? View.GONE : View.VISIBLE);
        }
    }
}
