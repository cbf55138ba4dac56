/*
 * Supplies BaseActivity with a new CompatibilityFragment for its content and reports
 * R.id.action_compatibility as this screen's bottom-bar menu id.
 */
package sylarex.com.horoscope.activities;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.fragments.CompatibilityFragment;

/**
 * Love compatibility screen, shown under the compatibility tab.
 */
public class CompatibilityActivity extends BaseActivity {

    @Override
    protected Fragment createFragment() {
        return new CompatibilityFragment();
    }

    @Override
    protected int getMenuId() {
        return R.id.action_compatibility;
    }
}
