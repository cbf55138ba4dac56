/*
 * Shows a static traits page for one sign: its name, glyph, pros and cons texts, its element icon
 * with the element description, and an ad banner. onCreateView reads the sign from the PARAM_SIGN
 * argument and fills every view synchronously from Utils lookups, with no network call and no
 * state kept after that.
 */
package sylarex.com.horoscope.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.DataTypes.SignElement;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TraitsFragment extends Fragment
{
    TextView tvSign;
    AppCompatImageView ivSign;
    TextView tvProsContent;
    TextView tvConsContent;
    TextView tvElementDes;
    TextView tvCons;

    AppCompatImageView ivElement;

    Sign sign;

    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires an arguments Bundle holding an int under PARAM_SIGN, the same key that
        // SignFragment reads.
        sign = Sign.valueOf(getArguments().getInt("PARAM_SIGN"));

        View view = inflater.inflate(R.layout.fragment_traits, container, false);

        adView = view.findViewById(R.id.adView);
        showAd();

        tvSign = view.findViewById(R.id.tvSignName);
        ivSign = view.findViewById(R.id.ivSign);
        // Uses the same image lookup as the sign page: the lowercased text of sign.toString().
        Drawable drawable =  Utils.getDrawable(getActivity(), sign.toString().toLowerCase());
        ivSign.setImageDrawable(drawable);
        tvSign.setText(Utils.getTranslation(getActivity(), sign));

        tvProsContent = view.findViewById(R.id.tvProsContent);
        tvProsContent.setText(Utils.getProsTranslation(getActivity(), sign));

        tvConsContent = view.findViewById(R.id.tvConsContent);
        tvConsContent.setText(Utils.getConsTranslation(getActivity(), sign));

        /////////// element part and above description
        ivElement = view.findViewById(R.id.ivElement);

        // The element's drawable gives the icon, and its id selects the description text.
        SignElement signElement = Utils.getSignElement(getActivity(), sign);
        ivElement.setImageDrawable(signElement.getDrawable());
        tvElementDes = view.findViewById(R.id.tvElementDes);
        tvElementDes.setText(Utils.getElementDes(getActivity(), signElement.getId()));
        /////// end

        return view;
    }

    /**
     * Called once from onCreateView after adView is found. Any exception from showing or loading
     * the banner is reported through Utils.showException instead of being thrown.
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
}
