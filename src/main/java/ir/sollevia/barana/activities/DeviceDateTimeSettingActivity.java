/*
 * Sets the device's clock. It starts with today's Persian short date and the phone's current time,
 * lets the user change them through Persian date and time pickers, and keeps date and time as
 * separate strings. onDateSet and onTimeSet rebuild their part and refresh the text field. Submit
 * sends "date,time" through CommandGenerator.setDateTime.
 */
package ir.sollevia.barana.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.CommandGenerator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DeviceDateTimeSettingActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * Fragment tags for the two picker dialogs.
     */
    private static final String DATEPICKER = "تنظیم تاریخ دستگاه";
    private static final String TIMEPICKER = "تنطیم ساعت دستگاه";
    /**
     * Static, so it is shared by every instance and overwritten on each onCreate.
     */
    static String phone;

    String date;
    String time;
    EditText datetimeText;
    Button submit;
    Button btn_time, btn_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_date_time_setting);
        phone = getIntent().getExtras().getString("phone");
        datetimeText = findViewById(R.id.datetime);
        btn_date = findViewById(R.id.btn_date);
        btn_time = findViewById(R.id.btn_time);
        submit = findViewById(R.id.submit);
        PersianCalendar persianCalendar = new PersianCalendar();
        // Dropping the first two characters matches the two-digit year that onDateSet writes.
        date = persianCalendar.getPersianShortDate().substring(2);
        final CommandGenerator commandGenerator = new CommandGenerator(phone, this);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
        // 24-hour clock with seconds, the same shape that onTimeSet produces.
        time = mdformat.format(c.getTime());
        datetimeText.setText(date + " " + time);


        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Opens at the current hour and minute; true selects 24-hour mode.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(DeviceDateTimeSettingActivity.this,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                timePickerDialog.show(getFragmentManager(), TIMEPICKER);
            }
        });

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial date comes from the calendar built in onCreate, not from a date
                // already picked.
                DatePickerDialog datePicker = DatePickerDialog.newInstance(
                        DeviceDateTimeSettingActivity.this,
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );
                datePicker.show(getFragmentManager(), DATEPICKER);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as "yy/MM/dd,HH:mm:ss", using whatever was last picked or the defaults from
                // onCreate.
                commandGenerator.setDateTime(date+","+time);
            }
        });
    }


    /**
     * The buttons use their own anonymous listeners, so this activity-level callback does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String y = String.valueOf(year);
        // Keeps the last two digits of the year, so a four-digit year becomes two digits.
        y = y.substring(2);
        String m = "", d = "";
        // The picker reports months from zero, so one is added. For example, 0 becomes "01".
        month += 1;
        if (String.valueOf(month).length() < 2)
            m = "0" + String.valueOf(month);
        else
            m = String.valueOf(month);
        // Single-digit days are zero-padded; for example, 7 becomes "07".
        if (String.valueOf(day).length() < 2)
            d = "0" + String.valueOf(day);
        else
            d = String.valueOf(day);

        date = y + "/" + m + "/" + d;
        datetimeText.setText(date + " " + time);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String h, m;
        if (hourOfDay < 10)
            h = "0" + hourOfDay;
        else
            h = hourOfDay + "";
        if (minute < 10)
            m = "0" + minute;
        else
            m = minute + "";
        // The seconds are always "00". For example, hour 9 and minute 5 give "09:05:00".
        time = h + ":" + m + ":00";
        datetimeText.setText(date + " " + time);
    }
}
