/*
 * Wraps the horoscope HTTP API. Each public method builds a query path and hands it to
 * makeJsonGet, which prefixes the server URL, adds a Bearer header from the stored token and
 * returns the body text for Gson to parse. A non-200 response becomes an ApiException carrying the
 * error body. Every call blocks on the network, so callers must run it off the main thread, as
 * SendPushTokenAsync does.
 */
package sylarex.com.horoscope;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import sylarex.com.horoscope.DataTypes.DailyHoroscope;
import sylarex.com.horoscope.DataTypes.LoveCompatibility;
import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.DataTypes.TokenInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class RestApiManager {

	/**
	 * The pattern has no zone or milliseconds, so parsed dates are read in the device's default
	 * time zone.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
	private static final TypeToken<TokenInfo> TOKEN_INFO = new TypeToken<TokenInfo>() {};
	private static final TypeToken<LoveCompatibility> LOVE_COMPATIBILITY_TYPE_TOKEN = new TypeToken<LoveCompatibility>() {};
    private static final TypeToken<List<DailyHoroscope>> LIST_HOROSCOPE = new TypeToken<List<DailyHoroscope>>() {};

    public RestApiManager() {}

	public TokenInfo getToken(Context context, String sign, int day, int month) throws Exception {
		// A new random UUID is drawn on each call, so every token request registers a fresh device
		// id.
		String id = Constants.KEY_PREFIX + "_" + UUID.randomUUID().toString();
		String model = Build.MANUFACTURER + " " + Build.MODEL;
		String bibleId = "";

		TimeZone tz = new GregorianCalendar().getTimeZone();

        String country = Utils.getUserCountry(context);
		String birthDay = "";
		// The birthday is sent only when both parts are positive, with a fixed year and no zero
		// padding: day 7 and month 3 give 7/3/2000.
		if(day > 0 && month > 0) {
            birthDay = day + "/" + month + "/" + "2000";
        }

        // Converts the raw offset from milliseconds to minutes and ignores daylight saving: a
        // +05:30 zone gives 19800000 / 1000 / 60 = 330.
        int utcOffset = tz.getRawOffset()/1000/60;
        // Uses the system locale here, while getHoroscope and getCompatibility use the app's
        // default locale.
        String lang = Resources.getSystem().getConfiguration().locale.getISO3Language();
		// Only the model is URL-encoded; the other values are concatenated as they are.
		String json = makeJsonGet("/token?uuid=" + id + "&model=" + URLEncoder.encode(model) + "&utcOffsetMinutes=" + utcOffset + "&bibleId=" + bibleId + "&lang=" + lang + "&country=" + country + "&sign=" + sign + "&birthDay=" + birthDay);
		return GSON.<TokenInfo>fromJson(json, TOKEN_INFO.getType());
	}

	public void sendPushToken(String token) throws Exception {
		makeJsonGet("/push?token=" + URLEncoder.encode(token));
	}

	public List<DailyHoroscope> getHoroscope(Sign sign) throws Exception {

        String iso3Lang = Locale.getDefault().getISO3Language();

        // The server reads the date in ASCII digits, whatever the device's language.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		String json = makeJsonGet("/horoscope/sign?sign=" + sign.getId() + "&lang=" + iso3Lang + "&date=" + df.format(new Date()));
		return GSON.<List<DailyHoroscope>>fromJson(json, LIST_HOROSCOPE.getType());
	}

    public LoveCompatibility getCompatibility(int sign1, int sign2) throws Exception {
        String iso3Lang = Locale.getDefault().getISO3Language();

        String json = makeJsonGet("/horoscope/compatibility?sign1=" + sign1 + "&sign2=" + sign2 + "&lang=" + iso3Lang);
        return GSON.<LoveCompatibility>fromJson(json, LOVE_COMPATIBILITY_TYPE_TOKEN.getType());
    }

    /**
     * Arguments come in sign, month, day order here, while getToken takes day before month.
     */
    public void changeSign(String sign, int month, int day) throws Exception {
        String birthDay = "";
        if(day > 0 && month > 0) {
            birthDay = day + "/" + month + "/" + "2000";
        }

        makeJsonGet("/user/setSign?sign=" + sign + "&birthDate=" + birthDay);
    }

	private String makeJsonGet(String path) throws Exception {
		URL url = new URL(getServerUrl() + path);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setReadTimeout(10000);
		urlConnection.setRequestMethod("GET");
		// The token is read on every request, so a token saved by MyPreferences.setToken applies
		// to the next call without rebuilding this object.
		urlConnection.addRequestProperty(Constants.HEADER_AUTHORIZATION, Constants.BEARER + ' ' + MyPreferences.getToken());
		try {
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				BufferedInputStream in = new BufferedInputStream(urlConnection.getErrorStream());
				String error = readStream(in);
				throw new ApiException(error);
			}

			BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
			return readStream(in);
		} finally {
			// Runs after both the return and the throw, so the connection is released on every
			// path.
			urlConnection.disconnect();
		}
	}

	/**
	 * Bytes are decoded with the platform default charset; an IOException is passed on to the
	 * caller, so a broken body never reaches Gson.
	 */
	private String readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = inputStream.read();
		while (i != -1) {
			bo.write(i);
			i = inputStream.read();
		}
		return bo.toString();
	}

	private String getServerUrl() {
		String url = Constants.PROD_BASE_URL;
		if (BuildConfig.DEBUG) url = Constants.DEBUG_BASE_URL;
		// A horoscope.api.url system property, when set, overrides both constants.
		url = System.getProperty("horoscope.api.url", url);
		return url;
	}
}
