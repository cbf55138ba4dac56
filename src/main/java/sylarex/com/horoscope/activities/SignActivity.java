/*
 * Shows one sign's screen. The sign id comes from PARAM_SIGN, sets the title and is passed on to
 * SignFragment under the settings tab's sibling, the my-sign tab.
 */
package sylarex.com.horoscope.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;
import sylarex.com.horoscope.fragments.SignFragment;

public class SignActivity extends BaseActivity {

    private Sign sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already calls createFragment, which is why createFragment reads the
        // intent itself instead of the sign field set below.
        super.onCreate(savedInstanceState);
        sign = Sign.valueOf(getIntent().getIntExtra("PARAM_SIGN", 0));

        setTitle(Utils.getTranslation(getBaseContext(),sign));

        // Every launch with a token lands here: the server learns the push token once.
        if (MyPreferences.getPushToken().isEmpty()) Utils.sendPushToken(this);

    }

    @Override
    protected Fragment createFragment() {
        SignFragment signFragment = new SignFragment();

        int signArg = getIntent().getIntExtra("PARAM_SIGN", 0);

        Bundle arg = new Bundle();
        arg.putInt("PARAM_SIGN", signArg);

        signFragment.setArguments(arg);

        return signFragment;
    }

    @Override
    protected int getMenuId() {
        return R.id.action_my_sign;
    }
}
