/*
 * Drives the first screens through Robolectric against the local horoscope server. A fresh install
 * lands on the sign choice, and a registered install goes straight to its sign even when the
 * launch ad is due and fails. A sign picked by symbol or by birthday is stored, sent to the server
 * and followed by that sign's screen. Each step calls settle() before its results are checked.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.ChooseSignActivity;
import sylarex.com.horoscope.activities.LoadingActivity;
import sylarex.com.horoscope.activities.SignActivity;
import stubs.server.HoroscopeApiServer;

/** J1 to J3: the start, and picking a sign by its symbol or from the birthday. */
public class SignChoiceTest extends AppTestBase {

    @Test
    public void freshInstallStartsOnTheSignChoice() {
        // With no registration done, LoadingActivity must start the choice screen rather than a
        // sign screen.
        started(launch(LoadingActivity.class, null), ChooseSignActivity.class);
    }

    @Test
    public void startWithATokenOpensMySignAfterTheLaunchAdFails() throws Exception {
        // Virgo is 6 in the server's numbering, which starts at Aries = 1, and both launches must
        // pass that number on.
        register(Sign.Virgo);
        LoadingActivity first = launch(LoadingActivity.class, null);
        assertEquals(6, started(first, SignActivity.class).getIntExtra(Constants.PARAM_SIGN, 0));
        // the last launch ad was three hours ago: an ad is due, the stand-in has none
        lastAdAgo(first, 3 * 3600_000L);

        // This start finds an ad due, and the failed load arrives as a post to the main looper, so
        // settle() has to run before the sign screen is expected.
        LoadingActivity second = launch(LoadingActivity.class, null);
        settle();
        assertEquals(6, started(second, SignActivity.class).getIntExtra(Constants.PARAM_SIGN, 0));
    }

    @Test
    public void tappingASymbolRegistersThatSign() {
        ChooseSignActivity activity = launch(ChooseSignActivity.class, null);
        assertTrue("each symbol has its name", texts(activity.getWindow().getDecorView()).containsAll(List.of("Aries", "Leo", "Pisces")));
        activity.findViewById(R.id.bLeo).performClick();
        settle();

        assertEquals(Sign.Leo.getId(), MyPreferences.getMySign());
        assertEquals(Sign.Leo.getId(), server.users.get(MyPreferences.getToken()).sign);
        // The first topic call must subscribe to the chosen sign's daily topic.
        assertEquals("subscribeToTopic h9_leo_eng", topicCalls().get(0));
        assertTrue(MyPreferences.isSubscribed());
        assertEquals(Sign.Leo.getId(), started(activity, SignActivity.class).getIntExtra(Constants.PARAM_SIGN, 0));

        // the same sign again keeps its daily topic
        launch(ChooseSignActivity.class, null).findViewById(R.id.bLeo).performClick();
        settle();
        // Still one call: choosing Leo again adds neither a subscribe nor an unsubscribe.
        assertEquals(1, topicCalls().size());
    }

    @Test
    public void birthdayIsConfirmedAsItsSignAndSent() {
        ChooseSignActivity activity = launch(ChooseSignActivity.class, null);
        ((Spinner) activity.findViewById(R.id.spMonth)).setSelection(7);
        settle();
        activity.findViewById(R.id.bContinue).performClick();
        settle();
        assertNull("no day, no dialog", ShadowDialog.getLatestDialog());

        ((Spinner) activity.findViewById(R.id.spDay)).setSelection(15);
        settle();
        // Month position 7 and day position 15 end up as 15 August, which lies inside Leo's 23 Jul
        // - 22 Aug, so the dialog offers Leo.
        activity.findViewById(R.id.bContinue).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Leo\n23 Jul - 22 Aug"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        HoroscopeApiServer.User user = server.users.get(MyPreferences.getToken());
        assertEquals(Sign.Leo.getId(), user.sign);
        // The birthday reaches the server as day/month/year without zero padding.
        assertEquals("15/8/2000", user.birthDay);
        assertEquals(Sign.Leo.getId(), started(activity, SignActivity.class).getIntExtra(Constants.PARAM_SIGN, 0));
    }
}
