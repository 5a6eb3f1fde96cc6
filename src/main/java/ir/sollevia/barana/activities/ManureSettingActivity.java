/*
 * Configures the manure program of the device whose phone arrives in the "phone" extra. A toggle,
 * stored per phone in shared preferences, switches manure on or off through
 * CommandGenerator.active_manure. The same toggle gates the submit button, which sends the times
 * and duration fields through setManureProgram.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import ir.sollevia.barana.R;
import ir.sollevia.barana.SharedPreferencesManager;
import ir.sollevia.barana.libs.CommandGenerator;

public class ManureSettingActivity extends AppCompatActivity {

    CommandGenerator commandGenerator = null;
    static String phone;
    ToggleButton onOffBtn;
    Button submit;
    EditText times,duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manure_setting);

        // The starting intent must carry extras with "phone", because getExtras() is used without
        // a check.
        phone = getIntent().getExtras().getString("phone");

        commandGenerator = new CommandGenerator(phone, getApplicationContext());

        onOffBtn = (ToggleButton) findViewById(R.id.manure_on_off);
        submit = (Button) findViewById(R.id.submit);
        times = (EditText) findViewById(R.id.manure_times);
        duration = (EditText) findViewById(R.id.manure_duration);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Their text is sent exactly as typed, with no
                // numeric check here.
                if(!times.getText().toString().isEmpty() && !duration.getText().toString().isEmpty()){
                    commandGenerator.setManureProgram(times.getText().toString(),duration.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(),"لطفا فیلد های تعداد مرتبه و زمان کود دهی را تکمیل نمایید", Toast.LENGTH_LONG).show();
                }

            }
        });

        // If no toggle state is saved for this phone, submit starts disabled. Otherwise the button
        // and the toggle both take the saved value.
        if(!SharedPreferencesManager.keyExist(ManureSettingActivity.this, phone + "_manure_toggle_btn")) {
            submit.setEnabled(false);
        }else{
            submit.setEnabled(SharedPreferencesManager.getBooleanValue(ManureSettingActivity.this, phone + "_manure_toggle_btn"));
            onOffBtn.setChecked(SharedPreferencesManager.getBooleanValue(ManureSettingActivity.this, phone + "_manure_toggle_btn"));
        }


    }


    /**
     * The clicked view must be the ToggleButton, because it is cast directly. The preference is
     * written first. Submit is enabled or disabled afterwards whether or not active_manure throws,
     * since that exception is caught here.
     */
    public void toggleclick(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        SharedPreferencesManager.setBooleanValue(ManureSettingActivity.this, phone + "_manure_toggle_btn", on);

        try {
            commandGenerator.active_manure(on);
        } catch (Exception e) {
            e.printStackTrace();
        }

        submit.setEnabled(on);

    }

}
