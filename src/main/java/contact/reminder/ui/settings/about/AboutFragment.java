/*
 * Builds the About settings screen from a preference XML and links its entries to actions outside
 * the screen: showing the installed version, sharing a store link, opening the store listing,
 * replaying the onboarding guide, and contacting the developer through LinkedIn or email. onCreate
 * lets the superclass build the preference tree, and then each set method looks up one preference
 * by key and attaches a click listener that calls an action method. The share, rate and guide
 * actions first log a Firebase event through mFirebaseAnalytics, so that field must be assigned
 * before any listener can fire. onResume repeats the version summary, the share, rate and guide
 * bindings, and the title.
 */
package contact.reminder.ui.settings.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.ui.onboard.OnBoardingActivity;

import java.util.Objects;

public class AboutFragment extends PreferenceFragmentCompat {

    private static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Firebase analytics
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    // developer contact constants
    private static final String APP_DEVELOPER_LINKEDIN = "app-developer";
    private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
    private static final String APP_DEVELOPER_EMAIL = "developer@mail.example";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about_root_preferences, rootKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate lets PreferenceFragmentCompat call onCreatePreferences, so the preference
        // tree is built before the findPreference lookups in the setters below, which depend on
        // it.
        super.onCreate(savedInstanceState);

        // Assigned before the listeners are attached because the share, rate and guide actions log
        // through this field when clicked.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        setAppVersionSummary();

        setShareAppPreference();

        setRateAppPreference();

        setShowAppGuidePreference();

        setAppDeveloperLinkedInPreference();

        setAppDeveloperEmailPreference();

        //action bar find id resources (link application)
        requireActivity().setTitle(getResources().getString(R.string.about_header));

        //analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    /**
     * Analytics onCreate
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen returns to the foreground, this re-reads the version and
        // re-attaches the share, rate and guide listeners; the LinkedIn and email listeners are
        // attached only in onCreate.
        setAppVersionSummary();

        setShareAppPreference();

        setRateAppPreference();

        setShowAppGuidePreference();

        //action bar find id resources (link application)
        requireActivity().setTitle(getResources().getString(R.string.about_header));
    }

    /**
     * Puts the installed versionName into the summary of app_version_header; flags 0 requests only
     * basic package data. If the package lookup fails, the exception is printed and the summary
     * stays unchanged, while a missing preference key makes requireNonNull throw a
     * NullPointerException.
     */
    private void setAppVersionSummary() {
        try {
            PackageInfo pInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(),
                    0);
            String versionName = pInfo.versionName;
            Preference appVersionHeader = findPreference("app_version_header");
            Objects.requireNonNull(appVersionHeader);
            appVersionHeader.setSummary(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setShareAppPreference() {
        Preference preferenceShareApp = findPreference("share_app_header");
        if (preferenceShareApp != null) {
            // Returning false reports the click as not consumed, so any default handling declared
            // for the preference still runs after shareApp.
            preferenceShareApp.setOnPreferenceClickListener(preference -> {
                shareApp();
                return false;
            });
        }
    }

    private void shareApp() {
        onShareAnalytics();
        String share = getString(R.string.share_app_intent_title);
        final String Url = "https://play.google.com/store/apps/details" + "?id=" +
                "contact.reminder";
        // The shared text is the localized greeting, a space and a blank line, then the store web
        // link built from this app's package id.
        String shareBodyText = String.format("%s" + " \n\n" + "%s", getString(R.string.share_app_intent_hello_message),
                Url);
        // Logging happens in onShareAnalytics before this intent is built, so a share attempt is
        // counted whether or not the user picks a target in the chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        // createChooser makes the system show a picker of apps that accept plain text, titled with
        // share_app_intent_title, instead of going to a single default target.
        startActivity(Intent.createChooser(intent, share));
    }

    private void setRateAppPreference() {
        Preference preferenceRateApp = findPreference("rate_app_header");
        if (preferenceRateApp != null) {
            preferenceRateApp.setOnPreferenceClickListener(preference -> {
                openPlayStoreApp();
                return false;
            });
        }
    }

    private void openPlayStoreApp() {
        onOpenPlayStoreAnalytics();
        try {
            // Tries the market scheme first, which the store app handles; if no activity resolves
            // it, ActivityNotFoundException switches to the https listing, which a browser can
            // open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=contact.reminder")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=contact.reminder")));
        }
    }

    private void setShowAppGuidePreference() {
        Preference preferenceShowAppGuide = findPreference("show_app_guide_header");
        if (preferenceShowAppGuide != null) {
            preferenceShowAppGuide.setOnPreferenceClickListener(preference -> {
                showAppGuide();
                return false;
            });
        }
    }

    private void setAppDeveloperLinkedInPreference() {
        Preference appDeveloperLinkedin = findPreference("app_developer_linkedin");
        if (appDeveloperLinkedin != null) {
            appDeveloperLinkedin.setOnPreferenceClickListener(preference -> {
                showLinkedinProfileAppDeveloper();
                return false;
            });
        }
    }

    private void setAppDeveloperEmailPreference() {
        Preference appDeveloperEmail = findPreference("app_developer_email");
        if (appDeveloperEmail != null) {
            appDeveloperEmail.setOnPreferenceClickListener(preference -> {
                sendEmailToAppDeveloper();
                return false;
            });
        }
    }

    private void showLinkedinProfileAppDeveloper() {
        openLinkedIn(APP_DEVELOPER_LINKEDIN);
    }

    private void sendEmailToAppDeveloper() {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        // fromParts builds a mailto URI with the address as its scheme-specific part, and
        // ACTION_SENDTO with that data limits the choice to apps that handle mailto.
        Uri uri = Uri.fromParts("mailto", APP_DEVELOPER_EMAIL, null);
        sendIntent.setData(uri);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email_title)));
    }

    /**
     * AboutFragment on show app guide
     */
    private void showAppGuide() {
        onShowGuideAnalytics();
        // The explicit intent names OnBoardingActivity directly, so the guide opens without any
        // app chooser.
        Intent intent = new Intent(requireContext(), OnBoardingActivity.class);
        startActivity(intent);
    }

    /**
     * Analytics
     */
    private void onShareAnalytics() {
        // Logged as a SHARE event with ITEM_ID and METHOD set, before the chooser opens.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_app");
        bundle.putString(FirebaseAnalytics.Param.METHOD, "share app");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    private void onOpenPlayStoreAnalytics() {
        Bundle bundle = new Bundle();
        // Logged under the APP_OPEN event name, with ITEM_ID and CONTENT_TYPE describing the jump
        // to the store.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "open_play_store");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "open play store from about sections");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
    }

    private void onShowGuideAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "show app guide");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "show app guide");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Opens the given user's profile in the LinkedIn app, or the app itself when no user is given;
     * falls back to the store page when the app is not installed.
     */
    private void openLinkedIn(String id) {

        // There are three outcomes. If the app is installed and the id is non-empty, it opens that
        // profile; if the app is installed and the id is null or empty, it launches the app's
        // start screen; if the app is not installed, it opens the store page for the app's
        // package. The caller in this class passes APP_DEVELOPER_LINKEDIN, so the first branch
        // runs whenever the app is installed.
        if (isPackageInstalled(LINKEDIN_PACKAGE)) {
            if (id != null && id.length() > 0) {
                openLinkedInWithUser(id);
            } else {
                openLinkedInWithoutUser();
            }
        } else {
            openGooglePlayStore(LINKEDIN_PACKAGE);
        }
    }

    private void openLinkedInWithUser(final String id) {

        // The id is substituted into the profile path, so app-developer becomes /in/app-developer;
        // setPackage below keeps the view intent inside the LinkedIn app instead of offering a
        // browser.
        final String url = String.format("https://linkedin.com/in/%s", id);
        Uri uri = Uri.parse(url);
        Intent linkedInIntent = new Intent(Intent.ACTION_VIEW, uri);
        linkedInIntent.setPackage(LINKEDIN_PACKAGE);
        startActivity(linkedInIntent);
    }

    private void openLinkedInWithoutUser() {
        Intent linkedInIntent = requireActivity().getPackageManager()
                .getLaunchIntentForPackage(LINKEDIN_PACKAGE);
        startActivity(linkedInIntent);
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = requireActivity().getPackageManager();
        try {
            // A successful lookup means the package is installed; only NameNotFoundException is
            // mapped to false, and any other exception propagates to the caller.
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openGooglePlayStore(final String packagename) {

        try {
            // Uses the same market-then-https fallback as openPlayStoreApp, but for the given
            // package id, which here is the LinkedIn package when that app is missing.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
