package sylarex.com.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sylarex.com.horoscope.activities.LoadingActivity;

/**
 * Not a test: the app's start under Robolectric, which is its host here (the README's start
 * command). It launches LoadingActivity as the launcher does, against the API stand-in, starts each
 * activity the running one starts, and prints each screen with the texts it shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = launch(screen, intent);
            settle();
            System.out.println("== " + screen.getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                if (!text.isEmpty()) System.out.println("   " + text);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
