/*
 * Drives the settings screen together with its choosers. Each chooser is launched from the intent
 * that the preference click started, and its result is handed back by hand with receiveResult. The
 * checks cover the stored hour and the topic move, the sign sent to the server and shown in both
 * settings and the bottom bar, the daily switch's topic calls, and the font size used on the sign
 * screen.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.ChooseHourActivity;
import sylarex.com.horoscope.activities.ChooseSignActivity;
import sylarex.com.horoscope.activities.SettingsActivity;
import sylarex.com.horoscope.activities.SignActivity;

import java.util.Arrays;

/** J9 to J11: the notification hour, my sign, the daily switch and the font size. */
public class SettingsTest extends AppTestBase {

    /**
     * Each test sets this by launching the activity before calling preference().
     */
    private SettingsActivity settings;

    /**
     * Looks the preference up in the fragment held in content_frame, so the settings activity must
     * already be launched.
     */
    private Preference preference(String key) {
        return ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference(key);
    }

    @Test
    public void aNewHourMovesTheDailyTopic() {
        MyPreferences.setMySign(Sign.Aries);
        settings = launch(SettingsActivity.class, null);
        // Nothing is stored yet, so the summary shows the default hour 9, formatted as 09:00h.
        assertEquals("09:00h", preference("timePref").getSummary());
        preference("timePref").performClick();
        Intent request = started(settings, ChooseHourActivity.class);

        ChooseHourActivity chooser = launch(ChooseHourActivity.class, request);
        ListView hours = chooser.findViewById(R.id.lvHours);
        // Position 7 picks hour 7, as the stored hour checked below confirms.
        shadowOf(hours).performItemClick(7);
        assertTrue(chooser.isFinishing());
        // Passes on the chooser's own result code, which SettingsFragment accepts only as 2.
        shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();

        assertEquals(7, MyPreferences.getNotificationHour());
        // The old hour's topic is left before the new hour's topic is joined.
        assertEquals(Arrays.asList("unsubscribeFromTopic h9_aries_eng", "subscribeToTopic h7_aries_eng"), topicCalls());
        assertEquals("07:00h", preference("timePref").getSummary());
    }

    @Test
    public void aNewSignIsSentAndShown() throws Exception {
        register(Sign.Aries);
        settings = launch(SettingsActivity.class, null);
        assertEquals("Aries", preference("signPref").getSummary());
        preference("signPref").performClick();
        Intent request = started(settings, ChooseSignActivity.class);
        // The request is flagged as coming from settings.
        assertTrue(request.getBooleanExtra(Constants.PARAM_RETURN_TO_SETTINGS, false));

        ChooseSignActivity chooser = launch(ChooseSignActivity.class, request);
        chooser.findViewById(R.id.bCancer).performClick();
        // Lets the sign change reach the server before its record is checked.
        settle();
        assertEquals(Sign.Cancer.getId(), server.users.get(MyPreferences.getToken()).sign);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // SettingsFragment reads the stored sign again rather than anything in this result data.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        assertEquals("Cancer", preference("signPref").getSummary());
        BottomNavigationView bar = settings.findViewById(R.id.bottom_navigation);
        // The my-sign tab's icon follows the new sign.
        assertEquals(R.drawable.cancer, shadowOf(bar.getMenu().getItem(1).getIcon()).getCreatedFromResId());
    }

    @Test
    public void theSwitchLeavesAndJoinsTheTopicAndTheFontSizeIsUsed() throws Exception {
        register(Sign.Libra);
        settings = launch(SettingsActivity.class, null);
        // The switch starts on, so the first click turns it off and leaves h9_libra_eng, and the
        // second click joins it again.
        preference(Constants.PREF_RECEIVE_DAILY_HOROSCOPE).performClick();
        assertFalse(MyPreferences.receiveDailyHoroscope());
        preference(Constants.PREF_RECEIVE_DAILY_HOROSCOPE).performClick();
        assertEquals(Arrays.asList("unsubscribeFromTopic h9_libra_eng", "subscribeToTopic h9_libra_eng"), topicCalls());

        ((ListPreference) preference(Constants.PREF_FONT_SIZE)).setValue("24");
        // The font size is set before the sign screen is built, because each page reads it when
        // its view is created.
        SignActivity sign = launch(SignActivity.class, new Intent().putExtra(Constants.PARAM_SIGN, Sign.Libra.getId()));
        settle();
        TextView text = sign.findViewById(R.id.tvHoroscope);
        // 24 sp converted to pixels with the device's display metrics, compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, sign.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
    }
}
