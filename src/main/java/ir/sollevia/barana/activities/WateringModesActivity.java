/*
 * Shows a menu of device settings for one phone number. Most cards open another settings activity
 * and pass the same "phone" extra along, so each screen works on the same device. The SMS card
 * asks for confirmation in an AlertDialog and calls CommandGenerator.setSMSProgram only on the
 * positive button. The start-time card opens a 24-hour Persian time picker with this activity as
 * its listener. onTimeSet then zero-pads the chosen hour and minute and passes them to
 * setStartWateringTime on a new CommandGenerator.
 */
package ir.sollevia.barana.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.CommandGenerator;

import java.util.Calendar;

public class WateringModesActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {
    private CardView btn_device_yearly_setting;
    private CardView btn_device_weekly_setting;
    private CardView btn_device_daily_setting;
    private CardView btn_device_valve_watering_time_setting;
    private CardView btn_device_date_setting;
    private CardView btn_device_smart_mode_setting;
    private CardView btn_device_watering_start_time_seting;
    private CardView btn_device_sms_setting ;
    private CardView btn_multitime_time_setting;
    /**
     * Set once in onCreate from the intent extra, then reused by every navigation intent and by
     * onTimeSet.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watering_modes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; getExtras returns null otherwise, and this line throws.
        phone = extras.getString("phone");
        // Built with the application context rather than the activity. Only the SMS dialog uses
        // it, while onTimeSet builds its own with the activity as context.
        final CommandGenerator commandGenerator=new CommandGenerator(phone,getApplicationContext());

        btn_device_yearly_setting =(CardView) findViewById(R.id.btn_device_yearly_setting);
        btn_device_weekly_setting=(CardView) findViewById(R.id.btn_device_weekly_setting);
        btn_device_daily_setting=(CardView) findViewById(R.id.btn_device_daily_setting);
        btn_device_sms_setting =(CardView) findViewById(R.id.btn_device_sms_setting);
        btn_device_valve_watering_time_setting=(CardView) findViewById(R.id.btn_device_valve_watering_time_setting);
        btn_device_smart_mode_setting=(CardView) findViewById(R.id.btn_device_smart_mode_setting);
        btn_device_date_setting =(CardView) findViewById(R.id.btn_device_date_setting);
        btn_device_watering_start_time_seting=(CardView) findViewById(R.id.btn_device_watering_start_time_seting);
         btn_multitime_time_setting=(CardView) findViewById(R.id.btn_multitime_time_setting);
        btn_device_yearly_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation card follows this pattern: an explicit intent to the target
                // activity, with the phone copied into its "phone" extra. SmartModeSettingActivity
                // and WateringTimeSettingActivity read that extra in their onCreate.
                Intent in = new Intent(getApplicationContext(), AnnualModeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });

        btn_device_weekly_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), WeeklyModeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });

        btn_device_daily_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), DailyModeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });

        btn_device_sms_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons share this listener and are told apart by which; the
                // negative button does nothing.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                commandGenerator.setSMSProgram();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                // The builder takes the activity rather than the application context, because a
                // dialog needs an activity context to show.
                AlertDialog.Builder builder = new AlertDialog.Builder(WateringModesActivity.this);
                builder.setMessage("آیا میخواهید برنامه دستگاه به صورت پیامکی شود؟").setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();



            }
        });

        btn_device_valve_watering_time_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent in = new Intent(getApplicationContext(), WateringTimeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });

        btn_device_smart_mode_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), SmartModeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);

            }
        });

        btn_multitime_time_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), MultitimeModeWateringActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });

        btn_device_date_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), DeviceDateTimeSettingActivity.class);
                in.putExtra("phone", phone);
                startActivity(in);
            }
        });
        btn_device_watering_start_time_seting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Calendar now = Calendar.getInstance();
            // The picker opens at the current local hour and minute in 24-hour mode. The chosen
            // time arrives in onTimeSet because this activity is the listener.
            TimePickerDialog tpd = TimePickerDialog.newInstance(            WateringModesActivity.this,now.get(Calendar.HOUR_OF_DAY),now.get(Calendar.MINUTE),true);
                // The cancel listener is empty, so cancelling the picker sends nothing.
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
                // The second argument is the fragment tag.
                tpd.show(getFragmentManager(), "تنظیم ساعت شروع آبیاری");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back button and reports the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String hour, minutes;
        // Pads each part to two digits: 9:05 becomes "09" and "05", while 14:30 stays "14" and
        // "30".
        if (hourOfDay < 10) {
            hour = "0" + hourOfDay;
        } else {
            hour = "" + hourOfDay;
        }

        if (minute < 10) {
            minutes = "0" + minute;
        } else {
            minutes = "" + minute;
        }
        // A new generator is built here because the one created in onCreate is local to that
        // method.
        final CommandGenerator commandGenerator = new CommandGenerator(phone, this);
        commandGenerator.setStartWateringTime(hour,minutes);
    }



}
