/*
 * Turns each incoming push message into a high-priority notification and forwards refreshed push
 * tokens to the server. The message's data map supplies the title from Sign and the body from
 * Text. Tapping the notification restarts LoadingActivity in a cleared task with
 * PARAM_GO_TO_MYSIGN set. New tokens go through RestApiManager.sendPushToken on the service's own
 * calling thread.
 */
package sylarex.com.horoscope;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import sylarex.com.horoscope.activities.LoadingActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    final String TAG = "FirebaseMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Boolean isInForeground = isAppOnForeground(getBaseContext());

        Map<String, String> messageData = remoteMessage.getData();
        int id = Integer.valueOf(messageData.get("Id"));
        String text = messageData.get("Text");
        String sign = messageData.get("Sign");

        Intent notificationIntent = new Intent(getBaseContext(), LoadingActivity.class);
        notificationIntent.putExtra(Constants.PARAM_GO_TO_MYSIGN, true);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK drops
        // any screens already open so the loading flow runs from the start.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced each time; because the extras are always the same, every tap
        // behaves alike.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, Constants.NOTIFICATIONS_CHANNEL)
                .setContentTitle(sign)
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A notification posted with an id that is already showing replaces that one, so distinct
        // ids keep several messages visible at once.
        notificationManager.notify(NotificationID.getID(), notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        RestApiManager restApiManager = new RestApiManager();
        try {
            restApiManager.sendPushToken(token);
        } catch (Exception e) {
            // Failures are only logged and the token is not stored, unlike SendPushTokenAsync,
            // which records it in MyPreferences on success.
            Log.e("error", e.getMessage());
        }
    }

    /**
     * True only when a running process named exactly as the package reports IMPORTANCE_FOREGROUND;
     * a null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
