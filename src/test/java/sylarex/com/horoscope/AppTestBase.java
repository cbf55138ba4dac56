package sylarex.com.horoscope;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sylarex.com.horoscope.DataTypes.Sign;
import stubs.server.HoroscopeApiServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Runs each test against a fresh API stand-in on 127.0.0.1, in UTC, with the app's AsyncTasks
 * queued until settle() runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected HoroscopeApiServer server;
    private PausedExecutorService background;
    private TimeZone timeZone;

    @Before
    public void startServer() throws Exception {
        server = new HoroscopeApiServer(0);
        System.setProperty("horoscope.api.url", server.getUrl());
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("horoscope.api.url");
        TimeZone.setDefault(timeZone);
    }

    /** Runs the queued background work and what it hands to the main thread, until both are idle. */
    protected void settle() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** A user who has chosen this sign: registered with the server, token and sign stored. */
    protected HoroscopeApiServer.User register(Sign sign) throws Exception {
        MyPreferences.setMySign(sign);
        MyPreferences.setToken(new RestApiManager().getToken(RuntimeEnvironment.getApplication(), String.valueOf(sign.getId()), 0, 0).getToken());
        return server.users.get(MyPreferences.getToken());
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the app started last, checked to be of this class. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Records the last launch ad as shown this long ago. */
    protected static void lastAdAgo(Context context, long millis) {
        String date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
        context.getSharedPreferences(MyPreferences.PREFERENCE, 0).edit().putString(Constants.DATE_LAST_INTERSTITIAL, date).commit();
    }

    /** The topics the messaging stand-in was asked to join or leave, in order. */
    protected static List<String> topicCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) calls.add(item.msg);
        return calls;
    }

    /** Every text shown on screen under this view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
