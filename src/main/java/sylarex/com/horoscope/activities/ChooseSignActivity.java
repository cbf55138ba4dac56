/*
 * Lets the user pick a sign either by tapping one of twelve sign buttons or by entering a birth
 * day and month, which opens ConfirmSignFragment. chooseSign stores the sign, moves the
 * notification topic subscription and runs SendTokenTask. The task talks to the server off the
 * main thread. When opened from settings it calls changeSign; otherwise it fetches a token and
 * saves it. On success it either returns RESULT_OK to settings or opens the sign screen in a fresh
 * task. On failure it shows the exception and makes the tapped view clickable again.
 */
package sylarex.com.horoscope.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.HintSpinnerAdapter;
import sylarex.com.horoscope.Horoscope;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.RestApiManager;
import sylarex.com.horoscope.Utils;
import sylarex.com.horoscope.fragments.ConfirmSignFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class ChooseSignActivity extends AppCompatActivity {

    ImageButton bAries, bTaurus, bGemini, bCancer, bLeo, bVirgo, bLibra, bScorpio, bSagittarius, bCapricorn, bAquarius, bPisces;
    Button bContinue;
    /**
     * 0 means not chosen. Continue acts only when both are above 0.
     */
    int currentDay = 0, currentMonth = 0;
    Spinner spDay, spMonth;
    /**
     * Read once in onCreate, so every pick made on this screen compares against the sign saved
     * before the screen opened.
     */
    int oldSign;
    /**
     * Comes from PARAM_RETURN_TO_SETTINGS. It chooses between changeSign and getToken in the task,
     * and between finishing and opening the sign screen afterwards.
     */
    Boolean backToSettings;
    ProgressWheel progressWheel;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sign);
        progressWheel = findViewById(R.id.progressWheel);



        Intent intent = getIntent();
        backToSettings = intent.getBooleanExtra("PARAM_RETURN_TO_SETTINGS", false);
        bContinue = findViewById(R.id.bContinue);
        spDay = findViewById(R.id.spDay);
        spMonth = findViewById(R.id.spMonth);

        bAries = findViewById(R.id.bAries);
        bTaurus = findViewById(R.id.bTaurus);
        bGemini = findViewById(R.id.bGemini);
        bLeo = findViewById(R.id.bLeo);
        bVirgo = findViewById(R.id.bVirgo);
        bCancer = findViewById(R.id.bCancer);
        bLibra = findViewById(R.id.bLibra);
        bScorpio = findViewById(R.id.bScorpio);
        bSagittarius = findViewById(R.id.bSagittarius);
        bCapricorn = findViewById(R.id.bCapricorn);
        bAquarius = findViewById(R.id.bAquarius);
        bPisces = findViewById(R.id.bPisces);

        SignClickListener signClickListener = new SignClickListener();

        bAries.setOnClickListener(signClickListener);
        bTaurus.setOnClickListener(signClickListener);
        bGemini.setOnClickListener(signClickListener);
        bLeo.setOnClickListener(signClickListener);
        bVirgo.setOnClickListener(signClickListener);
        bScorpio.setOnClickListener(signClickListener);
        bCancer.setOnClickListener(signClickListener);
        bLibra.setOnClickListener(signClickListener);
        bSagittarius.setOnClickListener(signClickListener);
        bCapricorn.setOnClickListener(signClickListener);
        bAquarius.setOnClickListener(signClickListener);
        bPisces.setOnClickListener(signClickListener);

        ArrayList<String> datesStr = new ArrayList<String>();
        // Index 0 is a blank entry, so a position equals its day number: position 5 is day 5.
        for (int i = 0; i <= 31; i++) {

            if (i == 0) {
                datesStr.add(" ");
            } else {
                datesStr.add(String.valueOf(i));
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        HintSpinnerAdapter adapterDay = new HintSpinnerAdapter(this, datesStr, getString(R.string.day), spDay);
        spDay.setAdapter(adapterDay);

        HintSpinnerAdapter adapterMonth = new HintSpinnerAdapter(this, Utils.getMonths(), getString(R.string.month), spMonth);
        spMonth.setAdapter(adapterMonth);

        oldSign = MyPreferences.getMySign();

        spDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Stored as is, which gives the day number because of the blank entry at index 0.
                currentDay = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                currentDay = 0;
            }
        });

        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Adds 1, so position 0 becomes month 1. A value of 0 is left to mean that no
                // month is selected.
                currentMonth = position + 1;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                currentMonth = 0;
            }
        });

        bContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with a missing day or month is ignored. Any day from 1 to 31 passes with
                // any month here.
                if (currentDay > 0 && currentMonth > 0) {
                    ConfirmSignFragment confirmSignDialog = new ConfirmSignFragment();
                    confirmSignDialog.setDayAndMonth(getBaseContext(), currentDay, currentMonth);
                    // Passes the settings flag on to the dialog.
                    confirmSignDialog.shouldGoBackToSettings = backToSettings;
                    confirmSignDialog.show(getSupportFragmentManager(), "");
                }
            }
        });


    }

    public class SignClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A direct sign pick sends 0 for both day and month.
            chooseSign(v, (String) v.getTag(), 0, 0);
        }
    }

    /**
     * Saves the chosen sign, moves the daily topic to it and sends it to the server. The sign
     * buttons and the birthday dialog both end here; only the dialog knows the day and month.
     */
    public void chooseSign(View v, String signIdStr, int day, int month) {
        // Disabled at once so a second tap cannot start another save and request. It is re-enabled
        // on failure below or when the task finishes.
        v.setClickable(false);
        try {
            Log.d("SignClickListener", signIdStr);
            // The tag must hold the numeric sign id as text. A non-number throws
            // NumberFormatException, which the catch below handles.
            int selectedSign = Integer.parseInt(signIdStr);

            // Saved before any network call, so the sign stays stored even if the request later
            // fails.
            MyPreferences.setMySign(Sign.valueOf(selectedSign));

            if (selectedSign != oldSign) {
                // The new subscription runs after setMySign and uses the saved notification hour.
                int hour = MyPreferences.getNotificationHour();
                Utils.subscribeToTopic(hour, ChooseSignActivity.this, mFirebaseAnalytics);

                // The old topic is left only when the sign changed. oldSign 0 means no sign was
                // saved before, so there is no old topic to leave.
                if (oldSign != 0) Utils.unsubscribeFromTopic(ChooseSignActivity.this, MyPreferences.getNotificationHour(), oldSign);
            }

            // A new task is created for each pick, because an AsyncTask instance can execute only
            // once.
            SendTokenTask sendTokenTask = new SendTokenTask();
            // Must be set before execute, since onPreExecute and onPostExecute toggle its
            // clickability.
            sendTokenTask.triggerView = v;
            // Arguments are sign id, day and month.
            sendTokenTask.execute(signIdStr, day, month);
        } catch (Exception ex) {
            // Only failures before the task starts land here. Request errors are caught inside the
            // task.
            v.setClickable(true);
            Utils.showException(getBaseContext(), ex);
        }
    }

    /**
     * Sends RESULT_OK with an empty intent and finishes, so the screen that started this one
     * receives the result.
     */
    public void setResult() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * A raw AsyncTask, so parameters arrive as Object[] in the order sign id string, day, month
     * and are cast back. A wrong type fails at the cast and is reported like a request error.
     */
    public class SendTokenTask extends AsyncTask {

        public View triggerView;
        /**
         * Written on the background thread and read in onPostExecute. Non-null means the request
         * failed.
         */
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // chooseSign has already disabled it. It stays disabled until onPostExecute.
            triggerView.setClickable(false);
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {

                String signIdStr = (String) params[0];
                int day = (int) params[1];
                int month = (int) params[2];
                RestApiManager restApiManager = new RestApiManager();
                if (backToSettings) {
                    // The argument order here is month then day, while getToken below takes day
                    // then month.
                    restApiManager.changeSign(signIdStr, month, day);
                } else {
                    // Only the first-run path stores a token; the settings path keeps the existing
                    // one.
                    MyPreferences.setToken(restApiManager.getToken(Horoscope.getAppContext(), signIdStr, day, month).getToken());
                }
            } catch (Exception ex) {
                this.exception = ex;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Re-enabled in both outcomes, so the user can retry after an error.
            triggerView.setClickable(true);
            progressWheel.setVisibility(View.GONE);
            if (exception != null) {
                Utils.showException(Horoscope.getAppContext(), exception);
            } else {
                // Read again from the intent, which gives the same value as in onCreate.
                backToSettings = getIntent().getBooleanExtra("PARAM_RETURN_TO_SETTINGS", false);
                if (backToSettings) {
                    setResult();
                } else {
                    Intent intent = new Intent(getBaseContext(), SignActivity.class);
                    // The task is cleared, so this screen is gone once the sign screen opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("PARAM_SIGN", Utils.getMySign().getId());
                    startActivity(intent);
                }


            }
        }
    }
}
