package contact.reminder.helpers;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.SharedPreferences;

import contact.reminder.R;

//Acesso unificado ao SharedPreferences
public class SharedPreferencesHelper {

    //Obtem a ultima coluna visualizada ao arrastar contatos na visualização de grupos de contatos
    public static int getLastViewedColumnDragContactGroupsSharedPreferences(Activity currentActivity) {
        // getPreferences keeps a file tied to this Activity's class, so a saved value is seen only
        // when read through an Activity of the same class. A null activity yields 0, the same as
        // nothing saved.
        if(currentActivity != null) {
            SharedPreferences pref = currentActivity.getPreferences(MODE_PRIVATE);
            // The key is the text of a string resource. Changing that text leaves previously
            // stored values unread.
            return pref.getInt(currentActivity.getString(R.string.last_viewed_column_drag_contact_groups_shared_pref), 0);
        }
        return 0;
    }

    //Salva a ultima coluna visualizada ao arrastar contatos na visualização de grupos de contatos
    public static void saveLastViewedColumnDragContactGroupsSharedPreferences(Activity currentActivity, int lastViewedColumnValue) {
        if(currentActivity != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a read right after sees the new value even before it is persisted.
            SharedPreferences.Editor preferencesEditor = currentActivity.getPreferences(MODE_PRIVATE).edit();
            preferencesEditor.putInt(currentActivity.getString(R.string.last_viewed_column_drag_contact_groups_shared_pref), lastViewedColumnValue);
            preferencesEditor.apply();
        }
    }

    //Obtem o ultimo contato visualizado/arrastado
    public static long getLastViewedContactDragContactGroupsSharedPreferences(Activity currentActivity) {
        if(currentActivity != null) {
            SharedPreferences pref = currentActivity.getPreferences(MODE_PRIVATE);
            // 0L is returned both when nothing was saved and when no activity is given, so the two
            // cases cannot be told apart.
            return pref.getLong(currentActivity.getString(R.string.last_viewed_contact_drag_contact_groups_shared_pref), 0L);
        }
        return 0L;
    }

    //Salva o ultimo contato visualizado/arrastado
    public static void saveLastViewedContactDragContactGroupsSharedPreferences(Activity currentActivity, long lastViewedContact) {
        if(currentActivity != null) {
            SharedPreferences.Editor preferencesEditor = currentActivity.getPreferences(MODE_PRIVATE).edit();
            preferencesEditor.putLong(currentActivity.getString(R.string.last_viewed_contact_drag_contact_groups_shared_pref), lastViewedContact);
            preferencesEditor.apply();
        }
    }

    //Obtem a contagem de vezes que o usuario abriu o aplicativo
    public static int getUserLaunchCountSharedPreferences(Activity activity) {
        // Unlike the drag-state methods above, this method and those below dereference the
        // activity without a check, so it must not be null.
        return activity.getPreferences(MODE_PRIVATE).getInt(
                activity.getString(R.string.user_launch_app_count_shared_pref), 0);
    }

    //Salva a contagem de vezes que o usuario abriu o aplicativo
    public static void saveUserLaunchCountSharedPreferences(Activity activity, int launchCount) {
        // Only the given count is stored. Incrementing it is left to the caller, which reads the
        // current value first.
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putInt(activity.getString(R.string.user_launch_app_count_shared_pref), launchCount);
        preferencesEditor.apply();
    }

    //Obtem o indicador de avaliação do aplicativo pelo usuario
    public static boolean getUserLaunchRateAppSharedPreferences(Activity activity) {
        // false is returned until a value has been saved.
        return activity.getPreferences(MODE_PRIVATE).getBoolean(
                activity.getString(R.string.user_launch_rate_app_shared_pref), false);
    }

    //Salva o indicador de avaliação do aplicativo pelo usuario
    public static void saveUserLaunchRateAppSharedPreferences(Activity activity, boolean userLaunchRateApp) {
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putBoolean(activity.getString(R.string.user_launch_rate_app_shared_pref), userLaunchRateApp);
        preferencesEditor.apply();
    }

    //Obtem o PromoCode do usuario
    public static String getUserPromoCodeSharedPreferences(Activity activity) {
        // null means no promo code has been stored, and callers must handle that case.
        return activity.getPreferences(MODE_PRIVATE).getString(
                activity.getString(R.string.user_promocode_shared_pref), null);
    }

    //Salva o PromoCode do usuario
    public static void saveUserPromoCodeSharedPreferences(Activity activity, String promocode) {
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putString(activity.getString(R.string.user_promocode_shared_pref), promocode);
        preferencesEditor.apply();
    }

    //Obtem a contagem de vezes que houve falha de requisição para obter o PromoCode do usuario
    public static int getUserFailsGetPromoCodeSharedPreferences(Activity activity) {
        // The count starts at 0 when nothing has been saved.
        return activity.getPreferences(MODE_PRIVATE).getInt(
                activity.getString(R.string.user_fails_requests_user_promocode_shared_pref), 0);
    }

    //Salva a contagem de vezes que houve falha de requisição para obter o PromoCode do usuario
    public static void saveUserFailsGetPromoCodeSharedPreferences(Activity activity, int fails) {
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putInt(activity.getString(R.string.user_fails_requests_user_promocode_shared_pref), fails);
        preferencesEditor.apply();
    }

    //Obtem se as requisições do PromoCode do usuario estão bloqueadas
    public static boolean getBlockRequestsUserPromoCodeSharedPreferences(Activity activity) {
        // Defaults to false, so requests count as unblocked until true is saved.
        return activity.getPreferences(MODE_PRIVATE).getBoolean(
                activity.getString(R.string.block_requests_user_promocode_shared_pref), false);
    }

    //Salva se as requisições do PromoCode do usuario estão bloqueadas
    public static void saveBlockRequestsUserPromoCodeSharedPreferences(Activity activity, boolean blockUserRequests) {
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putBoolean(activity.getString(R.string.block_requests_user_promocode_shared_pref), blockUserRequests);
        preferencesEditor.apply();
    }

}
