/*
 * Supplies BaseActivity with a new HomeFragment for its content and reports R.id.action_home as
 * this screen's bottom-bar menu id.
 */
package sylarex.com.horoscope.activities;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.fragments.HomeFragment;

/**
 * Home screen: every sign, each opening its horoscope.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected Fragment createFragment() {
        return new HomeFragment();
    }

    @Override
    protected int getMenuId() {
        return R.id.action_home;
    }
}
