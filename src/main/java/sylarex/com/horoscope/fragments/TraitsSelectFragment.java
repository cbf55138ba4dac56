/*
 * Presents twelve sign buttons, and tapping one opens the screen for that sign. All buttons share
 * a single SignClickListener. The listener reads the tapped button's tag as a decimal sign number
 * and sends it as the int extra PARAM_SIGN to the activity class returned by getSignActivity.
 */
package sylarex.com.horoscope.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.R;
import sylarex.com.horoscope.activities.TraitsActivity;

public class TraitsSelectFragment extends Fragment
{
    ImageButton bAries;
    ImageButton bTaurus;
    ImageButton bGemini;
    ImageButton bLeo;
    ImageButton bVirgo;
    ImageButton bCancer;
    ImageButton bLibra;
    ImageButton bScorpio;
    ImageButton bSagittarius;
    ImageButton bCapricorn;
    ImageButton bAquarius;
    ImageButton bPisces;

    /**
     * Tells the buttons apart only by their view tag, so each button's tag in the layout must be a
     * decimal integer string. A missing or non-numeric tag makes Integer.parseInt throw
     * NumberFormatException.
     */
    public class SignClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {

            String sign = (String )v.getTag();

            Log.d("SignClickListener", sign);

            Intent nextIntent = new Intent(getActivity(), getSignActivity());
            // PARAM_SIGN is the same key that SignFragment and TraitsFragment read from their
            // arguments.
            nextIntent.putExtra("PARAM_SIGN", Integer.parseInt(sign));
            startActivity(nextIntent);
        }
    }

    /**
     * The screen a tapped sign opens.
     */
    protected Class<?> getSignActivity() {
        // Defaults to TraitsActivity. Because the method is protected, a subclass can override it
        // to send the same extra to a different activity.
        return TraitsActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_traits_select, container, false);

        bAries = view.findViewById(R.id.bAries);
        bTaurus = view.findViewById(R.id.bTaurus);
        bGemini = view.findViewById(R.id.bGemini);
        bLeo = view.findViewById(R.id.bLeo);
        bVirgo = view.findViewById(R.id.bVirgo);
        bCancer = view.findViewById(R.id.bCancer);
        bLibra = view.findViewById(R.id.bLibra);
        bScorpio = view.findViewById(R.id.bScorpio);
        bSagittarius = view.findViewById(R.id.bSagittarius);
        bCapricorn = view.findViewById(R.id.bCapricorn);
        bAquarius = view.findViewById(R.id.bAquarius);
        bPisces = view.findViewById(R.id.bPisces);

        // One shared instance is enough, because the sign comes from each clicked view's tag
        // rather than from the listener.
        SignClickListener clickListener = new SignClickListener();

        bAries.setOnClickListener(clickListener);
        bTaurus.setOnClickListener(clickListener);
        bGemini.setOnClickListener(clickListener);
        bLeo.setOnClickListener(clickListener);
        bVirgo.setOnClickListener(clickListener);
        // The order of these calls does not matter; each button just receives the same listener.
        bScorpio.setOnClickListener(clickListener);

        bCancer.setOnClickListener(clickListener);
        bLibra.setOnClickListener(clickListener);
        bSagittarius.setOnClickListener(clickListener);
        bCapricorn.setOnClickListener(clickListener);
        bAquarius.setOnClickListener(clickListener);
        bPisces.setOnClickListener(clickListener);

        return view;
    }
}
