/*
 * Shows traits for the sign id given as PARAM_SIGN, defaulting to 0, inside the shared shell under
 * the traits tab.
 */
package sylarex.com.horoscope.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.fragments.TraitsFragment;

public class TraitsActivity extends BaseActivity {

    @Override
    protected Fragment createFragment() {
        int signId = getIntent().getIntExtra("PARAM_SIGN", 0);
        Bundle args = new Bundle();
        args.putInt("PARAM_SIGN", signId);
        TraitsFragment traits = new TraitsFragment();
        traits.setArguments(args);
        return traits;
    }

    /**
     * Only calls super. BaseActivity.onBackPressed is the one that gives this class the normal
     * Back behavior instead of restarting home.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getMenuId() {
        return R.id.action_traits;
    }
}
