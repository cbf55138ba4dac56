/*
 * Static helpers for a horoscope app. It maps a birth date to a Sign and a Sign to its localized
 * name, pros, cons, element and date range, builds month and hour labels, and wraps toasts,
 * sharing and drawable lookup by name. For push messages, subscribeToTopic and
 * unsubscribeFromTopic both shift the local hour by the raw time zone offset, pick a language and
 * pass the result to buildTopic, so the same hour, sign and language always give the same topic
 * string. Subscription results arrive in asynchronous callbacks that update MyPreferences and log
 * analytics events.
 */
package sylarex.com.horoscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import sylarex.com.horoscope.DataTypes.DailyHoroscope;
import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.DataTypes.SignElement;
import sylarex.com.horoscope.DataTypes.SignElementId;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {


    /**
     * Returns twelve labels in list positions 0..11, using the same zero-based month index that
     * getMonthShortName expects.
     */
    public static ArrayList<String> getMonths(){
        ArrayList<String> months=new ArrayList<>();

        for (int i=0; i< 12;i++){
            months.add(getMonthShortName(i));
        }

        return months;
    }


    /**
     * monthNumber is zero-based: 0 is January and 11 is December. The label comes from "MMM" in
     * the default locale, so an English device gets "Jan" for 0.
     */
    public static String getMonthShortName(int monthNumber) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        // Only the month of this date is read; the year and day just need to be a valid date in
        // that month, and the 1st exists in every month.
        Date date = new Date(2000, monthNumber, 1);
        return monthFormat.format(date);
    }

    /**
     * Zero-pads to two digits: 7 gives "07:00h" and 23 gives "23:00h".
     */
    public static String formatHour(int hour){
        return String.format("%02d", hour)+":00h";
    }

    /**
     * Fetches the messaging token and hands it to SendPushTokenAsync. The listener is scoped to
     * the activity, so it is dropped once that activity stops; a failed fetch sends nothing.
     */
    public static void sendPushToken(Activity activity){

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(activity, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                SendPushTokenAsync sendPushTokenTask=new SendPushTokenAsync();
                sendPushTokenTask.execute(s);

            }
        });
    }

    /**
     * Returns a lowercase two-letter country code, or "" when none is found. Any exception,
     * including a null TelephonyManager, is swallowed and also gives "".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {}
        return "";
    }


    public static void showMessage(Context c, String msg){
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors raised while showing the toast are swallowed, so reporting an exception can never
     * throw a second one.
     */
    public static void showException(Context c, Exception e){
        try {
            Toast.makeText(c, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex){

        }

    }


    /**
     * name must match a drawable resource name in this package. getIdentifier returns 0 for an
     * unknown name, and Resources then throws NotFoundException.
     */
    public static Drawable getDrawable(Context c, String name) {
        Resources res = c.getResources();
        return res.getDrawable(res.getIdentifier(name, "drawable", c.getPackageName()));
    }

    /**
     * month is 1-based here, unlike getMonthShortName. Each month holds two signs split at a
     * cutoff day: a day up to the cutoff gets the earlier sign. For example, month 3 with day 20
     * gives Pisces and day 21 gives Aries. day is not range-checked.
     */
    public static Sign getHoroscopeSign(int month, int day){


    switch (month){

        case 1:
            return day<=19? Sign.Capricorn : Sign.Aquarius;
        case 2:
            return day<=18? Sign.Aquarius: Sign.Pisces;
        case 3:
            return day<=20? Sign.Pisces: Sign.Aries;
        case 4:
            return day<=19? Sign.Aries: Sign.Taurus;
        case 5:
            return day<=20? Sign.Taurus: Sign.Gemini;
        case 6:
            return day<=20? Sign.Gemini: Sign.Cancer;
        case 7:
            return day<=22? Sign.Cancer: Sign.Leo;
        case 8:
            return day<=22? Sign.Leo: Sign.Virgo;
        case 9:
            return day<=22? Sign.Virgo: Sign.Libra;
        case 10:
            return day<=22? Sign.Libra: Sign.Scorpio;
        case 11:
            return day<=21? Sign.Scorpio: Sign.Sagittarius;
        case 12:
            return day<=21? Sign.Sagittarius: Sign.Capricorn;

    }

        // Any month outside 1..12 falls through to Pisces.
        return Sign.Pisces;

    }

    /**
     * Linear scan that returns the first entry whose sign matches the id of the given Sign. It
     * returns null for an empty list or when nothing matches, so callers must check for null.
     */
    public static DailyHoroscope findHoroscope(List<DailyHoroscope> horoscopes, Sign sign){

        for(DailyHoroscope h :horoscopes){

            if(h.getSign()==sign.getId())
                return h;
        }

        return null;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If MD5 is unavailable, it returns "".
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF keeps negative bytes from sign-extending into eight hex
                // digits. The padding below then turns a single digit into two, so 0x0A becomes
                // "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


    /**
     * The stored preference is converted with Sign.valueOf. A stored value that Sign does not
     * recognize fails here rather than later.
     */
    public static Sign getMySign(){
        return Sign.valueOf(MyPreferences.getMySign());
    }

    /**
     * A Spanish default locale (ISO3 "spa") gets the Spanish page; every other language gets the
     * general page.
     */
    public static String getShareUrl(){
        String iso=Locale.getDefault().getISO3Language();

        if(iso.equals("spa"))
            return "https://www.app-maker.example/horoscope-es";
        else
            return "https://www.app-maker.example/horoscope/";
    }

    /**
     * Topic format is "h", the hour, "_", the lowercased sign text, "_", the lowercased language.
     * If the sign's toString is its constant name, hour 7, Leo and "eng" give "h7_leo_eng".
     */
    public static String buildTopic(int hour, Sign sign, String lang){
        return "h"+hour+"_"+sign.toString().toLowerCase()+"_"+lang.toLowerCase();
    }

    public static void subscribeToTopic(int dailyHour, Context context, FirebaseAnalytics firebaseAnalytics){

        // Shift the chosen local hour by the raw time zone offset, wrapped into 0..23
        TimeZone timeZone=new GregorianCalendar().getTimeZone();
        // Raw offset in whole hours. The integer division truncates, so +5:30 gives 5, and
        // daylight saving time is not included.
        int correction=(timeZone.getRawOffset()/1000)/60/60;
        // Adding 24 before the second modulo keeps negative values in range. For dailyHour 8 at
        // UTC+2 the result is 6. For dailyHour 1 at UTC+3, (1-3)%24 is -2, and (-2+24)%24 gives
        // 22.
        int userHour=(((dailyHour - correction) % 24) + 24) % 24;
        Sign mySign=getMySign();
        // Language comes from the system configuration, not the app's default locale. Anything
        // other than Spanish or English is mapped to "eng", so only those two topic variants exist
        // per hour and sign.
        String lang=Resources.getSystem().getConfiguration().locale.getISO3Language().toLowerCase();
        if(!lang.equals("spa") && !lang.equals("eng"))
            lang="eng";
        final String topic=buildTopic(userHour, mySign, lang.toLowerCase());
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        MyPreferences.setSubscribed(false);
                        Bundle bundleExc = new Bundle();
                        bundleExc.putString("subscribe_fail", topic);
                        MyPreferences.setSubscribed(false);
                        firebaseAnalytics.logEvent("subscribe_fail",bundleExc);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                    // Only a successful task sets the subscribed flag to true. That flag therefore
                    // reflects the most recent attempt to finish.
                    if(task.isSuccessful()){
                        Bundle bundle = new Bundle();
                        bundle.putString("subscribe_ok", topic);
                        MyPreferences.setSubscribed(true);
                        firebaseAnalytics.logEvent("subscribe_ok",bundle);
                    }
                    else
                    {
                        showMessage(context, "subscribe_fail");
                        Bundle bundleFail = new Bundle();
                        bundleFail.putString("subscribe_fail", topic);
                        MyPreferences.setSubscribed(false);
                        firebaseAnalytics.logEvent("subscribe_fail",bundleFail);
                    }

                }
            });
    }

    /**
     * Callers pass the previous hour and sign id so that the topic subscribed earlier is rebuilt.
     * The hour shift and language rule repeat subscribeToTopic's steps exactly; if the two ever
     * differ, or if the time zone offset has changed since subscribing, the rebuilt topic will not
     * match the old one.
     */
    public static void unsubscribeFromTopic(Context context, int dailyHour, int oldSign){
        // Shift the chosen local hour by the raw time zone offset, wrapped into 0..23
        TimeZone timeZone=new GregorianCalendar().getTimeZone();
        int correction=(timeZone.getRawOffset()/1000)/60/60;
        int userHour=(((dailyHour - correction) % 24) + 24) % 24;

        // Here the sign comes from an id passed by the caller rather than from stored preferences,
        // because the preference may already hold the new sign.
        Sign mySign=Sign.valueOf(oldSign);
        String lang=Resources.getSystem().getConfiguration().locale.getISO3Language().toLowerCase();

        if(!lang.equals("spa") && !lang.equals("eng"))
            lang="eng";
        String topic=buildTopic(userHour, mySign, lang.toLowerCase());
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
               // Only success is logged; a failed unsubscribe has no effect on preferences or
               // analytics.
               if( task.isSuccessful()){
                   Log.d("topic", "coso");
               }
            }
        });
    }

    /**
     * Sends the URL as plain text through ACTION_SEND. It starts the activity directly, without a
     * chooser.
     */
    public static void share(Context context,String url){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/html");
        context.startActivity(sendIntent);
    }

    /**
     * Copies the array into a new list in the same order; an empty array gives an empty list.
     */
    public static ArrayList<Sign> getArray(Sign[] signs){

        ArrayList<Sign> mSigns=new ArrayList<>();
        for(Sign s: signs){
            mSigns.add(s);
        }
        return  mSigns;
    }


    /**
     * Uses zero-based month indices, so Aries renders as "21 Mar - 19 Apr" in English. The day
     * cutoffs agree with getHoroscopeSign: March 21 and April 19 both map to Aries. A sign with no
     * case returns "".
     */
    public static String getSignDateRange(Context context, Sign sign){

        String dateRange="";

        switch (sign){
            case Aries: dateRange="21 "+getMonthShortName(2)+" - 19 "+getMonthShortName(3);break;
            case Taurus: dateRange="20 "+getMonthShortName(3)+" - 20 "+getMonthShortName(4);break;
            case Gemini: dateRange="21 "+getMonthShortName(4)+" - 20 "+getMonthShortName(5);break;
            case Cancer: dateRange="21 "+getMonthShortName(5)+" - 22 "+getMonthShortName(6);break;
            case Leo: dateRange="23 "+getMonthShortName(6)+" - 22 "+getMonthShortName(7);break;
            case Virgo: dateRange="23 "+getMonthShortName(7)+" - 22 "+getMonthShortName(8);break;
            case Libra: dateRange="23 "+getMonthShortName(8)+" - 22 "+getMonthShortName(9);break;
            case Scorpio: dateRange="23 "+getMonthShortName(9)+" - 21 "+getMonthShortName(10);break;
            case Sagittarius: dateRange="22 "+getMonthShortName(10)+" - 21 "+getMonthShortName(11);break;
            case Capricorn: dateRange="22 "+getMonthShortName(11)+" - 19 "+getMonthShortName(0);break;
            case Aquarius: dateRange="20 "+getMonthShortName(0)+" - 18 "+getMonthShortName(1);break;
            case Pisces: dateRange="19 "+getMonthShortName(1)+" - 20 "+getMonthShortName(2);break;
        }

        return dateRange;
    }

    /**
     * Each element maps to its own description resource; any value without a case returns "".
     */
    public static String getElementDes(Context context, SignElementId elementId){
        switch (elementId){
            case Air: return context.getString(R.string.air_des);
            case Earth: return context.getString(R.string.earth_des);
            case Fire: return context.getString(R.string.fire_des);
            case Water: return context.getString(R.string.water_des);
        }
        return "";
    }
    /**
     * Signs are grouped in threes, one group per element. Each case sets the id, the localized
     * name and the drawable looked up by a matching resource name. A sign with no case returns an
     * element with none of these set.
     */
    public static SignElement getSignElement(Context context, Sign sign){

        SignElement element=new SignElement();

        switch (sign){
            case Aries:
            case Leo:
            case Sagittarius:
                element.setId(SignElementId.Fire);
                element.setName(context.getString(R.string.fire));
                element.setDrawable(getDrawable(context, "fire"));
                break;

            case Taurus:
            case Virgo:
            case Capricorn:
                element.setId(SignElementId.Earth);
                element.setName(context.getString(R.string.earth));
                element.setDrawable(getDrawable(context, "earth"));
                break;

            case Gemini:
            case Libra:
            case Aquarius:
                element.setId(SignElementId.Air);
                element.setName(context.getString(R.string.air));
                element.setDrawable(getDrawable(context, "air"));
                break;

            case Cancer:
            case Scorpio:
            case Pisces:
                element.setId(SignElementId.Water);
                element.setName(context.getString(R.string.water));
                element.setDrawable(getDrawable(context, "water"));
                break;

        }
        return element;

    }

    /**
     * Maps each sign to its localized name resource; a sign with no case returns "".
     */
    public static String getTranslation(Context context, Sign sign){

        switch (sign){
            case Aries: return context.getString(R.string.aries);
            case Taurus: return context.getString(R.string.taurus);
            case Gemini: return context.getString(R.string.gemini);
            case Cancer: return context.getString(R.string.cancer);
            case Leo: return context.getString(R.string.leo);
            case Virgo: return context.getString(R.string.virgo);
            case Libra: return context.getString(R.string.libra);
            case Scorpio: return context.getString(R.string.scorpio);
            case Sagittarius: return context.getString(R.string.sagittarius);
            case Capricorn: return context.getString(R.string.capricorn);
            case Aquarius: return context.getString(R.string.aquarius);
            case Pisces: return context.getString(R.string.pisces);
        }

        return "";
    }

    /**
     * Same mapping as getTranslation, but reads each sign's "_pros" string.
     */
    public static String getProsTranslation(Context context, Sign sign){
        switch (sign){
            case Aries: return context.getString(R.string.aries_pros);
            case Taurus: return context.getString(R.string.taurus_pros);
            case Gemini: return context.getString(R.string.gemini_pros);
            case Cancer: return context.getString(R.string.cancer_pros);
            case Leo: return context.getString(R.string.leo_pros);
            case Virgo: return context.getString(R.string.virgo_pros);
            case Libra: return context.getString(R.string.libra_pros);
            case Scorpio: return context.getString(R.string.scorpio_pros);
            case Sagittarius: return context.getString(R.string.sagittarius_pros);
            case Capricorn: return context.getString(R.string.capricorn_pros);
            case Aquarius: return context.getString(R.string.aquarius_pros);
            case Pisces: return context.getString(R.string.pisces_pros);
        }
        return "";
    }

    /**
     * Same mapping again, reading each sign's "_cons" string; any unmatched sign gives "".
     */
    public static String getConsTranslation(Context context, Sign sign){
        switch (sign){
            case Aries: return context.getString(R.string.aries_cons);
            case Taurus: return context.getString(R.string.taurus_cons);
            case Gemini: return context.getString(R.string.gemini_cons);
            case Cancer: return context.getString(R.string.cancer_cons);
            case Leo: return context.getString(R.string.leo_cons);
            case Virgo: return context.getString(R.string.virgo_cons);
            case Libra: return context.getString(R.string.libra_cons);
            case Scorpio: return context.getString(R.string.scorpio_cons);
            case Sagittarius: return context.getString(R.string.sagittarius_cons);
            case Capricorn: return context.getString(R.string.capricorn_cons);
            case Aquarius: return context.getString(R.string.aquarius_cons);
            case Pisces: return context.getString(R.string.pisces_cons);
        }
        return "";
    }
}
