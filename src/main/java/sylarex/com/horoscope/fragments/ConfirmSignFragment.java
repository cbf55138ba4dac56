/*
 * Works out which sign a birthday falls in when setDayAndMonth is called, and shows that sign with
 * its date range in a confirm dialog. setDayAndMonth must run before the dialog is built, because
 * onCreateDialog only reads the fields it fills. On confirm, the host activity's chooseSign
 * receives the continue button, the sign id as a string and the birthday. Cancel just closes the
 * dialog.
 */
package sylarex.com.horoscope.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;
import sylarex.com.horoscope.activities.ChooseSignActivity;

/**
 * Shows the sign a birthday falls in and asks the user to confirm it. Confirming picks that sign
 * as its button would, sending the birthday along.
 */
public class ConfirmSignFragment extends DialogFragment
{
    public Boolean shouldGoBackToSettings;
    private int day, month;
    private Sign sign;
    private String signName, dateRange;

    public void setDayAndMonth(Context context, int day, int month) {
        this.day = day;
        this.month = month;
        // Utils.getHoroscopeSign takes the month first and the day second, the reverse of this
        // method's own parameters.
        sign = Utils.getHoroscopeSign(month, day);
        signName = Utils.getTranslation(context, sign);
        dateRange = Utils.getSignDateRange(context, sign);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.confirm_sign)
                .setMessage(signName + "\n" + dateRange)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host is cast without a check, so this dialog must be shown from a
                        // ChooseSignActivity.
                        ChooseSignActivity activity = (ChooseSignActivity) getActivity();
                        activity.chooseSign(activity.findViewById(R.id.bContinue), String.valueOf(sign.getId()), day, month);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
