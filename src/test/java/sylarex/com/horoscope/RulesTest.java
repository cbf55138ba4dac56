/*
 * Checks the rules the screens rely on by calling Utils, LoadingActivity and RestApiManager
 * directly. Sign boundaries are tested on the last and first day of each sign in every month, and
 * each sign's displayed date range must map back to that sign. Topic names are checked across time
 * zones through the logged topic calls, and the launch ad through the stored time of the last ad.
 * Server refusals are checked through the messages of the thrown ApiException.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.LoadingActivity;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The rules the jobs rest on: sign dates, topic hours, the launch ad, and refused calls. */
public class RulesTest extends AppTestBase {

    @Test
    public void signsChangeOnTheirBoundariesAndTheDateRangesAgree() {
        // Each row holds the month, the last day of one sign, that sign, the first day of the next
        // sign, and that next sign. For example, March 20 is Pisces and March 21 is Aries.
        Object[][] lastAndFirstDays = {
                {1, 19, Sign.Capricorn, 20, Sign.Aquarius}, {2, 18, Sign.Aquarius, 19, Sign.Pisces},
                {3, 20, Sign.Pisces, 21, Sign.Aries}, {4, 19, Sign.Aries, 20, Sign.Taurus},
                {5, 20, Sign.Taurus, 21, Sign.Gemini}, {6, 20, Sign.Gemini, 21, Sign.Cancer},
                {7, 22, Sign.Cancer, 23, Sign.Leo}, {8, 22, Sign.Leo, 23, Sign.Virgo},
                {9, 22, Sign.Virgo, 23, Sign.Libra}, {10, 22, Sign.Libra, 23, Sign.Scorpio},
                {11, 21, Sign.Scorpio, 22, Sign.Sagittarius}, {12, 21, Sign.Sagittarius, 22, Sign.Capricorn}};
        for (Object[] row : lastAndFirstDays) {
            // Every month is covered, including Capricorn across the new year in both the January
            // and the December row.
            assertEquals(row[2], Utils.getHoroscopeSign((int) row[0], (int) row[1]));
            assertEquals(row[4], Utils.getHoroscopeSign((int) row[0], (int) row[3]));
        }

        List<String> months = Utils.getMonths();
        for (Sign sign : Sign.values()) {
            // "21 Mar - 19 Apr": the first and the last day are both the sign's own
            String[] range = Utils.getSignDateRange(RuntimeEnvironment.getApplication(), sign).split(" - ");
            for (String day : range) {
                String[] dayAndMonth = day.split(" ");
                // The month name's index in getMonths plus one gives the month number, and the day
                // string serves as the failure message.
                assertEquals(day, sign, Utils.getHoroscopeSign(months.indexOf(dayAndMonth[1]) + 1, Integer.parseInt(dayAndMonth[0])));
            }
        }
    }

    @Test
    public void topicHoursWrapPastMidnightBothWays() {
        MyPreferences.setMySign(Sign.Aries);
        Context context = RuntimeEnvironment.getApplication();
        // Device hour 1 at GMT+3 is 22 UTC on the previous day, so the joined topic is h22.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        Utils.subscribeToTopic(1, context, FirebaseAnalytics.getInstance(context));
        // Device hour 22 at GMT-5 is 3 UTC on the next day, wrapping forward, so the joined topic
        // is h3.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        Utils.subscribeToTopic(22, context, FirebaseAnalytics.getInstance(context));
        // Leaving converts the hour the same way under the zone still set, so hour 22 leaves h3.
        Utils.unsubscribeFromTopic(context, 22, Sign.Aries.getId());

        assertEquals(Arrays.asList("subscribeToTopic h22_aries_eng", "subscribeToTopic h3_aries_eng",
                "unsubscribeFromTopic h3_aries_eng"), topicCalls());
    }

    @Test
    public void theLaunchAdComesAtMostOnceInTwoHours() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
        // With no time stored, the first launch shows no ad but records the current time.
        assertFalse("first launch", activity.shouldShowStartAd());
        assertTrue(activity.getSharedPreferences(MyPreferences.PREFERENCE, 0).contains(Constants.DATE_LAST_INTERSTITIAL));

        // One minute short of two hours: still no ad.
        lastAdAgo(activity, 2 * 3600_000L - 60_000L);
        assertFalse("under two hours", activity.shouldShowStartAd());
        lastAdAgo(activity, 2 * 3600_000L);
        // Exactly two hours is enough. Showing the ad stores the current time, so the very next
        // call returns false.
        assertTrue("two hours", activity.shouldShowStartAd());
        assertFalse("the time was reset", activity.shouldShowStartAd());
    }

    @Test
    public void refusedCallsRaiseTheServersMessage() throws Exception {
        // Before registration no token is stored, and the server's refusal text becomes the
        // exception message.
        ApiException unregistered = assertThrows(ApiException.class, () -> new RestApiManager().getCompatibility(1, 2));
        assertEquals("Please choose your sign again: this device is not registered", unregistered.getMessage());

        register(Sign.Aries);
        // 13 is outside the sign ids 1 to 12, and the server's stated reason is carried through
        // unchanged.
        ApiException unknownSign = assertThrows(ApiException.class, () -> new RestApiManager().changeSign("13", 0, 0));
        assertEquals("Unknown sign: 13", unknownSign.getMessage());
    }
}
