/*
 * Loads the preference screen and wires up its items. The sign and hour items open chooser
 * activities for a result, and the daily switch joins or leaves the push topic as it changes. When
 * a chooser answers, onActivityResult updates the stored hour or the shown sign. For a new hour,
 * the topic for the old hour is left before the new hour is saved, and the new topic is joined
 * only if the daily switch is on.
 */
package sylarex.com.horoscope.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import sylarex.com.horoscope.Constants;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;
import sylarex.com.horoscope.activities.BaseActivity;
import sylarex.com.horoscope.activities.ChooseHourActivity;
import sylarex.com.horoscope.activities.ChooseSignActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * My sign, the daily horoscope switch, its hour and the font size. The switch and the font size
 * live in the default shared preferences; the hour and the sign are kept by MyPreferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat
{
    /**
     * The two request codes let onActivityResult tell the hour chooser's answer from the sign
     * chooser's.
     */
    private static final int REQUEST_HOUR = 1;
    private static final int REQUEST_SIGN = 2;

    Preference signPref;
    Preference hourPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        signPref = findPreference("signPref");
        signPref.setSummary(Utils.getTranslation(getActivity(), Utils.getMySign()));
        signPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), ChooseSignActivity.class);
                // Flags the request as coming from settings.
                intent.putExtra(Constants.PARAM_RETURN_TO_SETTINGS, true);
                startActivityForResult(intent, REQUEST_SIGN);
                return true;
            }
        });

        hourPref = findPreference(Constants.PREF_NOTIFICATION_HOUR);
        hourPref.setSummary(Utils.formatHour(MyPreferences.getNotificationHour()));
        hourPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivityForResult(new Intent(getActivity(), ChooseHourActivity.class), REQUEST_HOUR);
                return true;
            }
        });

        findPreference(Constants.PREF_RECEIVE_DAILY_HOROSCOPE).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the switch's new state. Returning true below lets the preference
                // store it.
                if ((Boolean) newValue) {
                    Utils.subscribeToTopic(MyPreferences.getNotificationHour(), getActivity(), FirebaseAnalytics.getInstance(getActivity()));
                } else {
                    // The topic to leave depends on both the current hour and the stored sign, so
                    // both are passed.
                    Utils.unsubscribeFromTopic(getActivity(), MyPreferences.getNotificationHour(), MyPreferences.getMySign());
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ChooseHourActivity answers with result code 2, not RESULT_OK.
        if (requestCode == REQUEST_HOUR && resultCode == 2) {
            // Falls back to hour 0 if the extra is missing.
            int hour = data.getIntExtra(Constants.PARAM_HOUR, 0);
            // Leaves the old hour's topic before the new hour is stored. If these two lines were
            // swapped, getNotificationHour would return the new hour and the old topic would stay
            // joined.
            Utils.unsubscribeFromTopic(getActivity(), MyPreferences.getNotificationHour(), MyPreferences.getMySign());
            MyPreferences.setNotificationHour(hour);
            // Rejoins only when daily horoscopes are on. The stored hour changes either way.
            if (MyPreferences.receiveDailyHoroscope()) {
                Utils.subscribeToTopic(hour, getActivity(), FirebaseAnalytics.getInstance(getActivity()));
            }
            hourPref.setSummary(Utils.formatHour(hour));
        } else if (requestCode == REQUEST_SIGN && resultCode == Activity.RESULT_OK) {
            // Reads the stored sign again instead of anything in data, then updates the my-sign
            // item of the bottom bar to match.
            signPref.setSummary(Utils.getTranslation(getActivity(), Utils.getMySign()));
            ((BaseActivity) getActivity()).changeNavMySign(Utils.getMySign());
        }
    }
}
