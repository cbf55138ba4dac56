/*
 * Static accessors over two SharedPreferences stores. The private file named by PREFERENCE holds
 * the API token, push token, notification hour, chosen sign, subscription flag and last
 * interstitial time. The default preferences hold the daily-horoscope toggle and the font size.
 * Every method except setAdDate reaches its store through Horoscope.getAppContext(), so that
 * context must exist before any call. RestApiManager reads getToken for its Authorization header,
 * and SendPushTokenAsync writes setPushToken.
 */
package sylarex.com.horoscope;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sylarex.com.horoscope.DataTypes.Sign;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPreferences {

    public static final String PREFERENCE = "preference";
    public static final String NOTIFICATIONS = "notifications";

    public static String getToken() {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);

        // An empty string means no token yet; RestApiManager then sends a bare "Bearer " header.
        return pref.getString(Constants.TOKEN, "");
    }

    public static void setToken(String token) {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.TOKEN, token);
        // apply updates memory at once and writes to disk in the background, so a following
        // getToken in this process already sees the new value.
        editor.apply();
    }

    public static void setPushToken(String pushToken) {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.PUSH_TOKEN, pushToken);
        editor.apply();
    }

    public static String getPushToken() {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);

        return pref.getString(Constants.PUSH_TOKEN, "");
    }

    public static boolean receiveDailyHoroscope() {
        // Reads the default store, not PREFERENCE. The value defaults to true, so daily
        // notifications are on until the key is set to false.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Horoscope.getAppContext());
        return sharedPref.getBoolean(Constants.PREF_RECEIVE_DAILY_HOROSCOPE, true);
    }

    public static int getNotificationHour() {
        SharedPreferences sharedPref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        return sharedPref.getInt(Constants.PREF_NOTIFICATION_HOUR, 9);
    }

    public static void setNotificationHour(int hour) {
        SharedPreferences sharedPref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREF_NOTIFICATION_HOUR, hour);
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // setters.
        editor.commit();
    }

    public static boolean isSubscribed() {
        SharedPreferences sharedPref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        return sharedPref.getBoolean(Constants.SUBSCRIBED, false);
    }

    public static void setMySign(Sign sign) {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(Constants.PREF_MY_SIGN, sign.getId());
        editor.apply();
    }

    public static int getMySign() {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        // Returns the stored Sign id, or 0 when no sign was saved.
        return pref.getInt(Constants.PREF_MY_SIGN, 0);
    }

    public static void setSubscribed(boolean subscribed) {
        SharedPreferences pref = Horoscope.getAppContext().getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constants.SUBSCRIBED, subscribed);
        editor.apply();
    }

    public static int getFontSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Horoscope.getAppContext());
        // The font size is stored as a string, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException; the default is 17.
        return Integer.valueOf(sharedPref.getString(Constants.PREF_FONT_SIZE, "17"));
    }

    public static void setAdDate(Context context) {
        // Month first and a 24-hour clock, formatted in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.DATE_LAST_INTERSTITIAL, sdf.format(new Date()));
        editor.apply();
    }
}
