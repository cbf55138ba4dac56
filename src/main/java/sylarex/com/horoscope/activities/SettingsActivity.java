/*
 * Settings screen inside the shared shell. It supplies SettingsFragment as content and checks the
 * settings tab.
 */
package sylarex.com.horoscope.activities;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.fragments.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    protected int getMenuId() {
        return R.id.action_settings;
    }
}
