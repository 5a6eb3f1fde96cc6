/*
 * Edits a twelve-month watering program for the device whose phone arrives in the "phone" extra.
 * On open, it looks for the newest stored SMS from that phone tagged "configs". If that message
 * parses with mode "1", it fills the twelve pickers with each month's durationDays. Submitting
 * reads the pickers in order and passes the values to CommandGenerator.setAnnualProgram.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.R;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.libs.ParseDeviceSettings;
import ir.sollevia.barana.libs.config_modes.MonthlyWateringDuration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AnnualModeSettingActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and overwritten on each onCreate.
     */
    static String phone;

    private List<Integer> daysProgram = new ArrayList<>();
    private CommandGenerator commandGenerator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_mode_setting);
        // The launching intent must supply a "phone" extra.
        phone = getIntent().getExtras().getString("phone");
        final Button submit = (Button) findViewById(R.id.submit);
        // Index i holds number_picker(i+1), so positions 0–11 follow the twelve months in layout
        // order.
        NumberPicker[] days = new NumberPicker[12];
        commandGenerator = new CommandGenerator(phone,getApplicationContext());
        days[0] = (NumberPicker) findViewById(R.id.number_picker1);
        days[1] = (NumberPicker) findViewById(R.id.number_picker2);
        days[2] = (NumberPicker) findViewById(R.id.number_picker3);
        days[3] = (NumberPicker) findViewById(R.id.number_picker4);
        days[4] = (NumberPicker) findViewById(R.id.number_picker5);
        days[5] = (NumberPicker) findViewById(R.id.number_picker6);
        days[6] = (NumberPicker) findViewById(R.id.number_picker7);
        days[7] = (NumberPicker) findViewById(R.id.number_picker8);
        days[8] = (NumberPicker) findViewById(R.id.number_picker9);
        days[9] = (NumberPicker) findViewById(R.id.number_picker10);
        days[10] = (NumberPicker) findViewById(R.id.number_picker11);
        days[11] = (NumberPicker) findViewById(R.id.number_picker12);



        SMSDatabase sms = null;

        // "data_type" is the JSON "type" that SMS.handle stores on each incoming reply, so this
        // counts configuration replies from this device.
        long value = Select.from(SMSDatabase.class)
                .where(Condition.prop("from_phone").eq(phone),Condition.prop("data_type").eq("configs")).count();


        // Prefill the pickers from the latest stored device configuration
        if(value > 0){
            // The highest id is the most recently inserted configuration reply.
            sms = Select.from(SMSDatabase.class)
                    .where(Condition.prop("from_phone").eq(phone),Condition.prop("data_type").eq("configs"))
                    .orderBy("id DESC").first();
        }


        if(sms != null){

            ParseDeviceSettings lastConfigs = new ParseDeviceSettings(sms.getText(),phone);
            // Mode "1" is the only case that prefills. The monthly list must then hold at least
            // twelve entries, because entries 0–11 are read directly.
            if(lastConfigs.getMode().equals("1")) {

                List<MonthlyWateringDuration> annualProgram = lastConfigs.getMonthlyWateringDurations();
                for (Integer i = 0; i < 12; i++) {
                    days[i].setValue(annualProgram.get(i).durationDays);
                }
            }else{
                Log.e("AnuualMode","Last Configs is not in annual mode");
            }
        }else{
            Log.e("AnuualMode","could not find any seetings for annual");
        }




        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Integer i=0;i<12;i++){
                    // The values are collected in picker order, one per month, before being handed
                    // to the command generator.
                    daysProgram.add(i,days[i].getValue());
                }
                try {
                    commandGenerator.setAnnualProgram(daysProgram);
                } catch (ExecutionException e) {
                    // On failure, only a stack trace is printed; the user gets no message here.
                    e.printStackTrace();
                }
            }
        });

    }
}
