/*
 * Sends the push token given as the first execute argument on a background thread. It then stores
 * the token on the UI thread only if the send raised no exception, so a failed send keeps the
 * token stored before.
 */
package sylarex.com.horoscope;

import android.os.AsyncTask;

public class SendPushTokenAsync extends AsyncTask {

    private String token = "";
    private Exception exception;

    @Override
    protected Object doInBackground(Object... params) {
        token = params[0].toString();
        RestApiManager restApiManager = new RestApiManager();
        try {
            restApiManager.sendPushToken(token);
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object response) {
        if(exception == null) {
            MyPreferences.setPushToken(token);
        }
    }
}
