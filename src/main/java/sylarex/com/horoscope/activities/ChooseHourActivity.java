/*
 * Lists the entries of the customPref_hourOfDay_hours_24 array and returns the tapped row's
 * position as PARAM_HOUR, then closes.
 */
package sylarex.com.horoscope.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import sylarex.com.horoscope.R;

public class ChooseHourActivity extends AppCompatActivity {
    ListView lvHours;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hour);
        lvHours = findViewById(R.id.lvHours);
        ArrayAdapter<CharSequence> adapterHours = ArrayAdapter.createFromResource(this, R.array.customPref_hourOfDay_hours_24, android.R.layout.simple_list_item_1);
        lvHours.setAdapter(adapterHours);
        lvHours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent resultIntent = new Intent();

                // The position is returned, not the row text: the first row sends 0 and the fifth
                // sends 4.
                resultIntent.putExtra("PARAM_HOUR", position);
                // The result code is 2, not RESULT_OK (-1), so a caller must compare against 2 to
                // accept the hour.
                setResult(2, resultIntent);
                finish();
            }
        });

    }
}
