/*
 * Shows one zodiac sign's page: a header with its element, glyph, translated name and date range,
 * an ad banner, and a tabbed pager of horoscope texts. onCreateView reads the sign from the
 * PARAM_SIGN argument, fills the static header, wires the share button and starts
 * GetHoroscopeTask. That task fetches the horoscope list off the main thread, stores this sign's
 * entry in the horoscope field and calls setupTabs. setupTabs builds one tab and one
 * DayHoroscopeFragment for the general text, then one per topic. The share button does nothing
 * until horoscope is set, and it relies on tab positions following that same order.
 */
package sylarex.com.horoscope.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sylarex.com.horoscope.DataTypes.DailyHoroscope;
import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.DataTypes.SignElement;
import sylarex.com.horoscope.DataTypes.Topic;
import sylarex.com.horoscope.DataTypes.TopicId;
import sylarex.com.horoscope.Horoscope;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.RestApiManager;
import sylarex.com.horoscope.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class SignFragment extends Fragment
{
    /**
     * Log tag, used for the count of fetched horoscopes in onPostExecute.
     */
    private static String TAG = "SignFragment";
    /**
     * onCreateView always replaces this with the PARAM_SIGN argument, so a value set earlier
     * through setSign is overwritten once the view is created.
     */
    private Sign sign;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread,
     * after the task finishes.
     */
    private List<DailyHoroscope> horoscopes;
    /**
     * Stays null until the task finds an entry for this sign; the share handler checks it, and
     * setupTabs requires it to be non-null.
     */
    DailyHoroscope horoscope;

    ProgressWheel progressWheel;
    TextView tvElement;
    AppCompatImageView ivElement;
    TextView tvSignName;
    ImageView ivSign;
    TextView tvSignDate;
    TabLayout tabLayout;
    ViewPager pager;
    TopicPagerAdapter pagerAdapter;
    /**
     * Pages in tab order: index 0 is the general text and index i + 1 is topic i. The adapter
     * keeps this same list reference.
     */
    ArrayList<Fragment> fragments;
    ArrayList<Fragment> tabFragments;
    Button bShare;

    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires an arguments Bundle with an int under PARAM_SIGN; Sign.valueOf maps that int to
        // a Sign.
        sign = Sign.valueOf(getArguments().getInt("PARAM_SIGN"));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Created before the task starts so that setupTabs can append pages to it later.
        fragments = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_sign, container, false);

        adView = view.findViewById(R.id.adView);
        showAd();

        progressWheel = view.findViewById(R.id.progressWheel);

        /////////// element part top
        tvElement = view.findViewById(R.id.tvElement);
        ivElement = view.findViewById(R.id.ivElement);

        // The element is derived from the sign; its name and drawable fill the header row.
        SignElement signElement = Utils.getSignElement(getActivity(), sign);

        tvElement.setText(signElement.getName());
        ivElement.setImageDrawable(signElement.getDrawable());
        /////// end element

        // signTitle
        tvSignName = view.findViewById(R.id.tvSignName);
        ivSign = view.findViewById(R.id.ivSign);
        // The image is looked up by the lowercased text of sign.toString(); for example "Leo"
        // becomes the name "leo".
        Drawable drawable = Utils.getDrawable(getActivity(), sign.toString().toLowerCase());
        ivSign.setImageDrawable(drawable);
        tabFragments = new ArrayList<>();

        tvSignDate = view.findViewById(R.id.tvSignDate);
        tvSignDate.setText(Utils.getSignDateRange(getActivity(), sign));

        tabLayout = view.findViewById(R.id.tab_layout);
        pager = view.findViewById(R.id.pager);
        bShare = view.findViewById(R.id.bShare);
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the horoscope has loaded are ignored.
                if(horoscope != null) {
                    // Tab 0 is the general text. Tab n maps to topic n - 1 because setupTabs adds
                    // topic tabs after the Today tab, in getTopics order. For example, tab 2
                    // shares the second topic.
                    int ind = tabLayout.getSelectedTabPosition(); // 0 general, others topics
                    String share = getString(R.string.horoscope) + " - " + Utils.getTranslation(getActivity(), sign) + " - ";
                    if (ind == 0)
                        share += "\n" + horoscope.getText();
                    else {
                        Topic topic = horoscope.getTopics().get(ind - 1);
                        // The topic's translated title comes first, and its text goes on the next
                        // line.
                        share += TopicId.valueOf(topic.getTopicId()).getTranslation(getActivity()) + "\n" + topic.getText();
                    }
                    share += "\n" + Utils.getShareUrl();
                    Utils.share(getActivity(), share);

                    Bundle bundle = new Bundle();
                    // The logged value is the selected tab position as a string, not the sign.
                    bundle.putString("share_sign", String.valueOf(ind));
                    mFirebaseAnalytics.logEvent("share", bundle);
                }
            }
        });

        tvSignName.setText(Utils.getTranslation(getActivity(), sign));

        // The fetch runs asynchronously, so this view is returned before any data arrives and the
        // tabs appear only later, in onPostExecute.
        GetHoroscopeTask horoscopeTask = new GetHoroscopeTask();
        horoscopeTask.execute(sign);

        return view;
    }

    /**
     * Called only from onPostExecute, after horoscope has been checked to be non-null. Each call
     * appends tabs and pages to the existing ones.
     */
    void setupTabs() {

        DayHoroscopeFragment todayFragment = new DayHoroscopeFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_HOR_TEXT", horoscope.getText());
        todayFragment.setArguments(args);

        // getActivity can return null if the fragment is detached by the time the task finishes.
        // In that case the application context is used instead, and a Crashlytics breadcrumb is
        // logged.
        Context context = getActivity();
        if(context == null) {
            context = Horoscope.getAppContext();
            FirebaseCrashlytics.getInstance().log("context is null..");
        }

        tabLayout.addTab(tabLayout.newTab().setText(context.getText(R.string.today)));

        fragments.add(todayFragment);

        for(Topic topic: horoscope.getTopics()) {
            DayHoroscopeFragment tabFragment = new DayHoroscopeFragment();
            Bundle topicArgs = new Bundle();
            topicArgs.putString("PARAM_HOR_TEXT", topic.getText());
            tabFragment.setArguments(topicArgs);
            TopicId topicId = TopicId.valueOf(topic.getTopicId());
            tabLayout.addTab(tabLayout.newTab().setText(topicId.getTranslation(context)));

            fragments.add(tabFragment);
        }

        // Together with the tab listener below, this keeps both controls in step: swiping the
        // pager selects the tab, and tapping a tab moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Raw AsyncTask whose first parameter must be a Sign. The result is always null; the data
     * travels through the horoscopes and exception fields instead.
     */
    class GetHoroscopeTask extends AsyncTask
    {
        /**
         * Set in the background when the fetch throws, then reported on the main thread.
         */
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try
            {
                Sign sign = (Sign)objects[0];
                RestApiManager restApiManager = new RestApiManager();
                horoscopes = restApiManager.getHoroscope(sign);
            }
            catch (Exception e) {
                exception = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The wheel is hidden on every path, both error and success.
            progressWheel.setVisibility(View.GONE);
            if(exception != null)
            {
                // The application context is used here, so reporting does not depend on the
                // fragment still being attached.
                Utils.showException(Horoscope.getAppContext(), exception);
            }
            else
            {
                Log.d(TAG, "horoscope count " + horoscopes.size() );
                // Picks this sign's entry out of the fetched list; a null result leads to the "no
                // horoscope available" message.
                horoscope = Utils.findHoroscope(horoscopes, sign);
                if(horoscope != null) {
                    // Any failure while building tabs is shown as a short message and recorded in
                    // Crashlytics, so it does not propagate out of the callback.
                    try {
                        setupTabs();
                    } catch (Exception e) {
                        Utils.showMessage(Horoscope.getAppContext(), "Error, intentelo nuevamente");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                else
                {
                    Utils.showMessage(Horoscope.getAppContext(), " no horoscope available ");
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments by position. getCount equals the list size, so the number of
     * pages matches the tabs added in setupTabs.
     */
    class TopicPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> fragments;

        public TopicPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Called from onCreateView right after adView is found. Any exception from showing or loading
     * the banner is reported through Utils.showException rather than thrown.
     */
    void showAd()
    {
        try
        {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        catch(Exception e)
        {
            Utils.showException(getContext(), e);
        }
    }

    /**
     * Only has an effect until onCreateView runs, which resets sign from the arguments.
     */
    public void setSign(Sign sign) {
        this.sign = sign;
    }
}
