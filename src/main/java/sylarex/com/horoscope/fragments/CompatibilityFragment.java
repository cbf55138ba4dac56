/*
 * Fills two spinners with the twelve translated sign names, starts the first one on the stored
 * sign, and on the check button sends both choices to the server from a background task. A spinner
 * position plus one gives the sign id, because the names are added in Sign.values() order, which
 * is also id order. While the task runs it shows the progress wheel. Afterwards it either reports
 * the caught exception or puts the returned text into the result view.
 */
package sylarex.com.horoscope.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.DataTypes.LoveCompatibility;
import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.Horoscope;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.RestApiManager;
import sylarex.com.horoscope.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * Two sign choices, the first set to my sign, and the server's verdict on them in love.
 */
public class CompatibilityFragment extends Fragment
{
    Spinner spSign1, spSign2;
    TextView tvResult;
    ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_compatibility, container, false);

        // Names follow Sign.values() declaration order, so position i always holds the sign whose
        // id is i + 1.
        ArrayList<String> names = new ArrayList<>();
        for (Sign sign : Sign.values()) {
            names.add(Utils.getTranslation(getActivity(), sign));
        }

        spSign1 = view.findViewById(R.id.spSign1);
        spSign2 = view.findViewById(R.id.spSign2);
        ArrayAdapter<String> signs = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names);
        // Both spinners share one adapter, so a given position means the same sign in either of
        // them.
        spSign1.setAdapter(signs);
        spSign2.setAdapter(signs);
        // Spinner positions run 0 to 11, sign ids 1 to 12.
        spSign1.setSelection(MyPreferences.getMySign() - 1);

        tvResult = view.findViewById(R.id.tvResult);
        progressWheel = view.findViewById(R.id.progressWheel);

        Button bCheck = view.findViewById(R.id.bCheck);
        bCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns positions back into ids. For example, Taurus at position 1 and Leo at
                // position 4 are sent as 2 and 5.
                new CompatibilityTask().execute(spSign1.getSelectedItemPosition() + 1, spSign2.getSelectedItemPosition() + 1);
            }
        });

        return view;
    }

    /**
     * Asks the server off the main thread; errors are shown on the main thread.
     */
    class CompatibilityTask extends AsyncTask<Integer, Void, LoveCompatibility>
    {
        /**
         * Written on the background thread and read in onPostExecute. When it is non-null the call
         * failed and the result passed on is null.
         */
        private Exception exception;

        @Override
        protected void onPreExecute() {
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected LoveCompatibility doInBackground(Integer... signs) {
            try {
                // A new RestApiManager is made for each request. Any exception, not only an I/O
                // one, is kept here for the main thread instead of escaping the background thread.
                return new RestApiManager().getCompatibility(signs[0], signs[1]);
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(LoveCompatibility compatibility) {
            progressWheel.setVisibility(View.GONE);
            // Checked before the result is used, since compatibility is null whenever an exception
            // was caught.
            if (exception != null) {
                Utils.showException(Horoscope.getAppContext(), exception);
            } else {
                tvResult.setText(compatibility.getText());
            }
        }
    }
}
