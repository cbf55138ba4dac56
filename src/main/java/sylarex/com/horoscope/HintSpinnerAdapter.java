/*
 * Spinner adapter that shows a gray italic hint in the closed spinner until the user first touches
 * it, then shows the real item text. A touch listener on the target spinner sets the shared
 * isSelected flag, and getView checks that flag on every draw. setSelected lets callers reset the
 * flag or force it on.
 */
package sylarex.com.horoscope;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class HintSpinnerAdapter extends ArrayAdapter<String> {

    private String hintText = "";
    private Boolean isSelected = false;
    private Spinner targetSpinner;

    public HintSpinnerAdapter(Context context, ArrayList<String> objects, String hint, Spinner targetSpinner) {
        super(context, R.layout.simple_spinner_item, objects);

        hintText = hint;
        isSelected = false;
        this.targetSpinner = targetSpinner;

        // Returning false leaves the touch to the spinner, so the dropdown still opens; the flag
        // only records that a touch began.
        targetSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSelected = true;
                }
                return false;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on each call, so the hint's italic gray style never carries over
        // into an item row.
        View row = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView itemText = row.findViewById(R.id.itemText);

        if(isSelected) {
            notifyDataSetChanged();
            itemText.setText(getItem(position));
        } else {
            itemText.setText(hintText);
            itemText.setTypeface(null, Typeface.ITALIC);
            itemText.setTextColor(Color.GRAY);
        }

        return row;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getHintText() {
        return hintText;
    }
}
