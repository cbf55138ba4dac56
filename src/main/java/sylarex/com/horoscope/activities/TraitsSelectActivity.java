/*
 * Entry screen of the traits tab. It hosts TraitsSelectFragment and shares the traits menu item
 * with TraitsActivity.
 */
package sylarex.com.horoscope.activities;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.fragments.TraitsSelectFragment;

public class TraitsSelectActivity extends BaseActivity {

    @Override
    protected Fragment createFragment() {
        return new TraitsSelectFragment();
    }

    @Override
    protected int getMenuId() {
        return R.id.action_traits;
    }
}
