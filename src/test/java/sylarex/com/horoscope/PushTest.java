/*
 * Hands messages and a new push token straight to the messaging service, then checks the posted
 * notification and what the server learns. A daily push carries Id, Text and Sign data. The Id
 * must parse as a number, and a bad one throws before anything is posted. A refreshed token
 * reaches the server at once, and opening a sign screen later sends and stores the current token.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.LoadingActivity;
import sylarex.com.horoscope.activities.SignActivity;
import stubs.server.HoroscopeApiServer;

import java.util.HashMap;
import java.util.Map;

/** J12 and J13: the daily push and the push token. */
public class PushTest extends AppTestBase {

    /**
     * A fresh service for each test, since JUnit makes a new instance of the class per test
     * method.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Only Id varies between messages. Sign becomes the notification title and Text its body.
     */
    private static RemoteMessage message(String id) {
        Map<String, String> data = new HashMap<>();
        data.put("Id", id);
        data.put("Text", "A bright day for Leo.");
        data.put("Sign", "Leo");
        return new RemoteMessage(data);
    }

    @Test
    public void theDailyPushIsShownAndOpensTheApp() {
        service.onMessageReceived(message("12"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Constants.NOTIFICATIONS_CHANNEL, notification.getChannelId());
        // The channel exists because the application class creates it in onCreate, which
        // Robolectric runs before each test.
        assertNotNull(notifications.getNotificationChannel(Constants.NOTIFICATIONS_CHANNEL));
        assertEquals("Leo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A bright day for Leo.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification goes through the loading screen, flagged to continue to my
        // sign.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(Constants.PARAM_GO_TO_MYSIGN, false));
    }

    @Test
    public void aMessageWithoutANumericIdPostsNothing() {
        // The parse failure escapes onMessageReceived, and the count below shows that nothing was
        // posted first.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(message("today")));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theServerLearnsThePushToken() throws Exception {
        HoroscopeApiServer.User user = register(Sign.Leo);
        // Checked without settle(), so the token reaches the server during onNewToken itself.
        service.onNewToken("refreshed-token");
        assertEquals("refreshed-token", user.pushToken);

        launch(SignActivity.class, new Intent().putExtra(Constants.PARAM_SIGN, Sign.Leo.getId()));
        settle();
        // The token Firebase reports now. The sign screen must have both sent and stored this same
        // value.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, user.pushToken);
        assertEquals(token, MyPreferences.getPushToken());
    }
}
