/*
 * Lets the user pick humidity and day ranges on two range bars and submits them for the phone
 * number passed in the launching intent. Each bar's listener copies its thumb indices into two
 * text views. The submit button reads those texts back, zero-pads them to two characters and
 * passes all four to CommandGenerator.setSmartProgram.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.CommandGenerator;

public class SmartModeSettingActivity extends AppCompatActivity {

    TextView hum_max, hum_min, day_min, day_max;
    RangeBar hum_max_min, day_max_min;
    Button submit;
    /**
     * Static, so every instance shares it and the latest onCreate overwrites it.
     */
    static String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_mode_setting);
        // The launching intent must carry a "phone" extra; getExtras returns null when the intent
        // has no extras, and the next line would then throw.
        final Bundle extras = getIntent().getExtras();
        phone= extras.getString("phone");
        hum_max_min =(RangeBar) findViewById(R.id.hum_min_max);
        day_max_min =(RangeBar) findViewById(R.id.day_min_max);
        day_max=(TextView)findViewById(R.id.day_max_text);
        day_min=(TextView)findViewById(R.id.day_min_text);
        hum_max=(TextView)findViewById(R.id.hum_max_text);
        hum_min=(TextView)findViewById(R.id.hum_min_text);
        submit=(Button)findViewById(R.id.submit);
        final CommandGenerator commandGenerator = new CommandGenerator(phone,this);

        hum_max_min.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // The text views hold raw thumb indices, not converted values, and submit reads
                // them back from here.
                hum_min.setText(Integer.toString(leftThumbIndex));
                hum_max.setText(Integer.toString(rightThumbIndex));
            }
        });

        day_max_min.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

            day_min.setText(Integer.toString(leftThumbIndex));
            day_max.setText(Integer.toString(rightThumbIndex));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hmax,hmin,dmax,dmin;
                // A one-character text gets a leading zero, so index 7 becomes "07" while 12 stays
                // "12". An empty text becomes "0", and texts of three or more characters pass
                // unchanged.
                if(hum_max.getText().toString().length()>1)hmax=hum_max.getText().toString(); else hmax= "0"+hum_max.getText().toString();
                if(hum_min.getText().toString().length()>1)hmin=hum_min.getText().toString(); else hmin= "0"+hum_min.getText().toString();
                if(day_max.getText().toString().length()>1)dmax=day_max.getText().toString(); else dmax= "0"+day_max.getText().toString();
                if(day_min.getText().toString().length()>1)dmin=day_min.getText().toString(); else dmin= "0"+day_min.getText().toString();
                commandGenerator.setSmartProgram(hmax,hmin,dmax,dmin);
            }
        });
    }
}
