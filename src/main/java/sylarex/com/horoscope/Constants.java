/*
 * Holds the shared string keys for preferences, intent extras, the notification channel and the
 * HTTP authorization header, plus the API base addresses. MyPreferences reads and writes the
 * preference keys. RestApiManager builds its Authorization header from HEADER_AUTHORIZATION and
 * BEARER.
 */
package sylarex.com.horoscope;

public class Constants {

    public static final String PREF_RECEIVE_DAILY_HOROSCOPE = "receiveDayVerse";
    public static final String PREF_FONT_SIZE = "fontSizePref";
    public static final String PREF_NOTIFICATION_HOUR = "timePref";
    public static final String PARAM_GO_TO_MYSIGN = "PARAM_GO_TO_MYSIGN";
    public static final String PARAM_SIGN = "PARAM_SIGN";
    public static final String PREF_MY_SIGN = "PREF_MY_SIGN";
    public static final String SUBSCRIBED = "SUBSCRIBED";

    /**
     * RestApiManager.getServerUrl picks PROD_BASE_URL unless BuildConfig.DEBUG is set, and a
     * horoscope.api.url system property overrides either one.
     */
    public static final String PROD_BASE_URL = "https://data.horoscope-service.example/horoscopeapi";
    public static final String DEBUG_BASE_URL = "https://data.horoscope-service.example/horoscopeapi";

    public static final String PARAM_HOR_TEXT = "PARAM_HOR_TEXT";
    public static final String PARAM_HOUR = "PARAM_HOUR";
    public static final String PARAM_RETURN_TO_SETTINGS = "PARAM_RETURN_TO_SETTINGS";

    public static final String NOTIFICATIONS_CHANNEL = "NOTIFICATIONS_CHANNEL";

    public final static String HEADER_AUTHORIZATION = "Authorization";
    public final static String BEARER = "Bearer";
    /**
     * RestApiManager.getToken puts this, followed by an underscore, in front of every random
     * device id it sends.
     */
    public final static String KEY_PREFIX = "ikbwiezeugacublwdzsu";
    public static final String TOKEN = "TOKEN";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";

    public static final String DATE_LAST_INTERSTITIAL = "DATE_LAST_INTERSTITIAL";
    public static final String PREF_ADS_DISABLED = "PREF_ADS_DISABLED";
}
