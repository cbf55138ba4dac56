package sylarex.com.horoscope.fragments;

import sylarex.com.horoscope.activities.SignActivity;

/**
 * The sign grid of the traits tab, opening a sign's horoscope instead of its traits.
 */
public class HomeFragment extends TraitsSelectFragment
{
    @Override
    protected Class<?> getSignActivity() {
        return SignActivity.class;
    }
}
