/*
 * Opens SignActivity for one sign through Robolectric and checks it against the horoscope server.
 * It covers the header's name, element and dates, one tab and pager page per text of the day, and
 * the share intent built from the selected tab. It also covers the toast and the empty tab bar
 * when the server refuses the call, and a device whose default locale is Arabic. Expected texts
 * come from calling RestApiManager directly, so the checks follow whatever the server composes for
 * today.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sylarex.com.horoscope.DataTypes.DailyHoroscope;
import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.SignActivity;

import java.util.List;
import java.util.Locale;

/** J4 and J5: a sign's horoscope of the day, its tabs, sharing, and the server's refusal. */
public class SignScreenTest extends AppTestBase {

    /**
     * Passes the sign's id as the only extra, then settles so the checks see the screen after its
     * horoscope call.
     */
    private SignActivity open(Sign sign) {
        Intent intent = new Intent().putExtra(Constants.PARAM_SIGN, sign.getId());
        SignActivity activity = launch(SignActivity.class, intent);
        settle();
        return activity;
    }

    @Test
    public void showsTheHeaderTodaysTextAndATabPerTopic() throws Exception {
        // The device is registered as Aries yet opens Leo, so the screen must work for a sign
        // other than the user's own.
        register(Sign.Aries);
        DailyHoroscope leo = Utils.findHoroscope(new RestApiManager().getHoroscope(Sign.Leo), Sign.Leo);
        SignActivity activity = open(Sign.Leo);

        assertEquals("Leo", activity.getTitle());
        assertEquals("Leo", ((TextView) activity.findViewById(R.id.tvSignName)).getText().toString());
        assertEquals("Fire", ((TextView) activity.findViewById(R.id.tvElement)).getText().toString());
        assertEquals("23 Jul - 22 Aug", ((TextView) activity.findViewById(R.id.tvSignDate)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Today shows the general text, and the other five tabs show the server's topics 1 to 5 in
        // order.
        String[] titles = {"Today", "Love", "Work", "Money", "Health", "Sex"};
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        List<String> shown = texts(pager);
        assertTrue(shown.contains(leo.getText()));
        assertTrue(shown.contains(leo.getTopics().get(0).getText()));

        // Tab and pager stay in step both ways: selecting a tab moves the page, and paging moves
        // the tab.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());
    }

    @Test
    public void sharesTheSelectedTabsText() throws Exception {
        register(Sign.Pisces);
        DailyHoroscope pisces = Utils.findHoroscope(new RestApiManager().getHoroscope(Sign.Pisces), Sign.Pisces);
        SignActivity activity = open(Sign.Pisces);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is Work, the second topic, so the shared text uses topics.get(1) between the title
        // line and the share URL.
        activity.findViewById(R.id.bShare).performClick();

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Horoscope - Pisces - Work\n" + pisces.getTopics().get(1).getText() + "\n" + Utils.getShareUrl(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRefusedCallShowsTheServersMessage() {
        // Only the preference is set, with no register(), so the server finds no token and answers
        // 401 with this message.
        MyPreferences.setMySign(Sign.Leo);
        SignActivity activity = open(Sign.Leo);

        assertEquals("Please choose your sign again: this device is not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aDeviceWithArabicDigitsStillGetsTodaysHoroscope() throws Exception {
        register(Sign.Leo);
        // If the request date were written with the locale's own digits, the server's strict
        // dd/MM/uuuu parse would refuse it and no tabs would appear.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        assertEquals(6, ((TabLayout) open(Sign.Leo).findViewById(R.id.tab_layout)).getTabCount());
    }
}
