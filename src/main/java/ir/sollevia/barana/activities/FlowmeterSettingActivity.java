/*
 * Shows one toggle that turns a device's flowmeter on or off. The device phone comes from the
 * "phone" intent extra. The toggle state is stored in shared preferences under that phone, and
 * each change is sent through a CommandGenerator bound to the same phone.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ToggleButton;

import ir.sollevia.barana.R;
import ir.sollevia.barana.SharedPreferencesManager;
import ir.sollevia.barana.libs.CommandGenerator;

public class FlowmeterSettingActivity extends AppCompatActivity {

    CommandGenerator commandGenerator = null;
    static String phone;
    ToggleButton onOffBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowmeter_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The starting intent must carry extras, because getExtras() is used without a check.
        phone = getIntent().getExtras().getString("phone");

        commandGenerator = new CommandGenerator(phone, getApplicationContext());

        onOffBtn = (ToggleButton) findViewById(R.id.flowmeter_on_off);

        // The key is the phone plus "_flowmeter_toggle_btn", so phone 123 reads
        // "123_flowmeter_toggle_btn". With no saved value, the toggle keeps its layout default.
        if(SharedPreferencesManager.keyExist(FlowmeterSettingActivity.this, phone + "_flowmeter_toggle_btn")) {
            onOffBtn.setChecked(SharedPreferencesManager.getBooleanValue(FlowmeterSettingActivity.this, phone + "_flowmeter_toggle_btn"));
        }
    }

    public void toggleclick(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        // The state is saved before sending, so the stored state follows the button even if
        // active_flowmeter throws.
        SharedPreferencesManager.setBooleanValue(FlowmeterSettingActivity.this, phone + "_flowmeter_toggle_btn", on);

        try {
            commandGenerator.active_flowmeter(on);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
