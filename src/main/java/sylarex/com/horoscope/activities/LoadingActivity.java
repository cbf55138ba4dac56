/*
 * Entry screen that routes the app on start. Without a saved token it opens sign selection.
 * Otherwise it opens the saved sign's screen, sometimes after an interstitial ad. An ad is tried
 * only when at least two hours have passed since the time stored under DATE_LAST_INTERSTITIAL. The
 * first launch only records that time. Every ad outcome (failed load, failed show, dismissal) ends
 * by starting SignActivity in a fresh task with the saved sign id.
 */
package sylarex.com.horoscope.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingActivity extends AppCompatActivity {

    private boolean goToMySign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goToMySign = getIntent().getBooleanExtra("PARAM_GO_TO_MYSIGN", false);

        // The completion callback is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(getBaseContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        super.setContentView(R.layout.activity_loading);

        // Without a token the user is sent to choose a sign. This activity stays on the back
        // stack, unlike the other routes, which clear the task.
        if(MyPreferences.getToken() == "") {
            Intent signSelectIntent = new Intent(getBaseContext(), ChooseSignActivity.class);
            startActivity(signSelectIntent);
        } else {
            if(shouldShowStartAd()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Kept in a field so setAdListener can attach callbacks before show.
                        mInterstitialAd = interstitialAd;
                        setAdListener();
                        // The sign screen starts only from the callbacks set in setAdListener, so
                        // it waits until the ad closes or fails to show.
                        mInterstitialAd.show(LoadingActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load skips the ad and goes straight to the sign screen.
                        Intent intent = new Intent(getBaseContext(), SignActivity.class);
                        intent.putExtra("PARAM_SIGN", MyPreferences.getMySign());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                intent.putExtra("PARAM_SIGN", MyPreferences.getMySign());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Must run after mInterstitialAd is set and before show. A dismissal and a failed show both
     * lead to the sign screen; onAdShowedFullScreenContent does nothing.
     */
    void setAdListener() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                intent.putExtra("PARAM_SIGN", MyPreferences.getMySign());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

            @Override
            public void onAdShowedFullScreenContent() { }

            @Override
            public void onAdDismissedFullScreenContent() {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                intent.putExtra("PARAM_SIGN", MyPreferences.getMySign());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
    }

    public boolean shouldShowStartAd() {
        SharedPreferences prefs = getSharedPreferences("preference", MODE_PRIVATE);
        String dateTime = prefs.getString("DATE_LAST_INTERSTITIAL", "");
        Date previousDate;
        // A missing or empty value means first run: the current time is recorded and no ad is
        // shown, so the earliest ad comes two hours later.
        if(dateTime.compareTo("") == 0) {
            MyPreferences.setAdDate(this);
            return false;
        }

        // The stored text must have this layout, or parsing fails and the catch below handles it.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            previousDate =  format.parse(dateTime);
        } catch (Exception ex) {
            // An unparsable value counts as now, which gives a zero difference and no ad. The
            // value is not rewritten, so it is parsed again on the next launch.
            previousDate = new Date();
            Utils.showException(this, ex);
        }

        Date currentDate = new Date();

        long diffMilliSeconds = currentDate.getTime() - previousDate.getTime();
        long diffSeconds = diffMilliSeconds / 1000 ;
        // Integer division truncates: 1 h 59 min gives 1 and no ad, while 2 h 0 min gives 2 and an
        // ad.
        long diffHours = diffSeconds / 3600;
        if(diffHours >= 2) {
            // The timestamp is reset only when an ad is due, so the next two-hour window starts
            // from this attempt, whether or not the ad loads.
            MyPreferences.setAdDate(this);
            return true;
        } else {
            return false;
        }
    }
}
