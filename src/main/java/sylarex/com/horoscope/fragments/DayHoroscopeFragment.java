/*
 * Inflates one text view and fills it from the fragment's arguments, at the font size stored in
 * settings. The arguments must carry PARAM_HOR_TEXT before the view is created.
 */
package sylarex.com.horoscope.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.Constants;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;

/**
 * One page of the sign screen: the text in PARAM_HOR_TEXT at the font size chosen in settings.
 */
public class DayHoroscopeFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_day_horoscope, container, false);

        TextView tvHoroscope = view.findViewById(R.id.tvHoroscope);
        // SP units also scale with the system font setting, so a stored size of 24 can end up
        // larger than 24 dp.
        tvHoroscope.setTextSize(TypedValue.COMPLEX_UNIT_SP, MyPreferences.getFontSize());
        tvHoroscope.setText(getArguments().getString(Constants.PARAM_HOR_TEXT));

        return view;
    }
}
