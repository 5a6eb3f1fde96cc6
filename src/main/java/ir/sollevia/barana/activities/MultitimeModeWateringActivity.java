/*
 * Sets up multi-time watering for the device in the "phone" extra. A RecyclerView shows one row
 * per valve stored for that phone, each with a number picker and a multi switch. Five text fields
 * hold up to five times picked with a TimePickerDialog. On submit, the rows are read back into a
 * comma-separated valve string and the fields into a time string, and both go to
 * CommandGenerator.multiTime. The time buttons and onTimeSet share tmpEditText, so a button must
 * set it before its picker opens.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.DailyProgramAdapter;
import ir.sollevia.barana.adapters.MultitimeAdapter;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.libs.helper.DailyProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MultitimeModeWateringActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DailyProgramAdapter.MyClickListener {

    /**
     * The five time fields, in order; getTimes reads them by index.
     */
    EditText[] times;
    Button btn_time_1, btn_time_2, btn_time_3, btn_time_4, btn_time_5, submit;
    EditText time1, time2, time3, time4, time5;
    /**
     * The field that the next onTimeSet writes into. Each time button sets it just before showing
     * the picker.
     */
    EditText tmpEditText;

    ArrayList<DailyProgram> ProgramsList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MultitimeAdapter mAdapter;
    static String phone;
    /**
     * getDataSet reuses this list, clearing and refilling it on each call.
     */
    ArrayList results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multitime_mode_watering);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        times =new EditText[5];
        submit = (Button) findViewById(R.id.submit);

        phone = getIntent().getExtras().getString("phone");

        // RecycleView

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is attached only when this phone has at least one valve. With no valves the
        // list stays empty and submit sends an empty valve string.
        if(getDataSet().size() > 0) {
            mAdapter = new MultitimeAdapter(getApplicationContext(), getDataSet());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }


        times[0] = (EditText) findViewById(R.id.time_1);
        times[1] = (EditText) findViewById(R.id.time_2);
        times[2] = (EditText) findViewById(R.id.time_3);
        times[3] = (EditText) findViewById(R.id.time_4);
        times[4] = (EditText) findViewById(R.id.time_5);

        btn_time_1 = (Button) findViewById(R.id.btn_time_1);
        btn_time_2 = (Button) findViewById(R.id.btn_time_2);
        btn_time_3 = (Button) findViewById(R.id.btn_time_3);
        btn_time_4 = (Button) findViewById(R.id.btn_time_4);
        btn_time_5 = (Button) findViewById(R.id.btn_time_5);

        btn_time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpEditText = times[0];
                // The picker opens at hour 1, minute 1 in 24-hour mode, with this activity as the
                // listener.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MultitimeModeWateringActivity.this,
                        1,
                        1,
                        true
                );
                tpd.show(getFragmentManager(), "تنظیم ساعت");
            }
        });

        btn_time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpEditText = times[1];
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MultitimeModeWateringActivity.this,
                        1,
                        1,
                        true
                );
                tpd.show(getFragmentManager(), "تنظیم ساعت");
            }
        });

        btn_time_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpEditText = times[2];
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MultitimeModeWateringActivity.this,
                        1,
                        1,
                        true
                );
                tpd.show(getFragmentManager(), "تنظیم ساعت");
            }
        });

        btn_time_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpEditText = times[3];
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MultitimeModeWateringActivity.this,
                        1,
                        1,
                        true
                );
                tpd.show(getFragmentManager(), "تنظیم ساعت");
            }
        });

        btn_time_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpEditText = times[4];
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MultitimeModeWateringActivity.this,
                        1,
                        1,
                        true
                );
                tpd.show(getFragmentManager(), "تنظیم ساعت");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandGenerator commandGenerator = new CommandGenerator(phone, getApplicationContext());
                // This is the same query getDataSet uses, so the valves come in the same order as
                // the list rows.
                List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
                String valvesStatus = "";

                Integer index = 0;

                // Builds "valveId,days" pairs; days becomes "mm" for valves in multi mode
                for (ValvesDatabase valve : valves) {

                    // Row `index` of the list belongs to the `index`-th valve of this query, in
                    // the same order.
                    View rowView = mLayoutManager.findViewByPosition(index);
                    NumberPicker number_picker = (NumberPicker)rowView.findViewById(R.id.number_picker);
                    Switch mode = (Switch) rowView.findViewById(R.id.is_multi);

                    String val = String.valueOf(number_picker.getValue());
                    // The valve number sent is the row position plus one, not the stored valve id.
                    String valve_number = String.valueOf(index + 1);
                    boolean is_multi = mode.isChecked();

                    // Pads to two digits: 3 becomes "03", while 12 stays "12".
                    if (valve_number.length() == 1) {
                        valve_number = "0" + valve_number;
                    }

                    if (val.length() == 1) {
                        val = "0" + val;
                    }

                    Log.e("isMulti",Boolean.toString(is_multi) + " Valve id: " + valve_number) ;

                    valvesStatus += valve_number + ",";

                    // A row with the multi switch on sends "mm" in place of its picker value.
                    if (is_multi) {
                        val = "mm";
                    }

                    valvesStatus += val;
                    Log.e("valveStatus", valvesStatus);
                    Log.e("valve size", String.valueOf(valves.size()));
                    // A separator goes after every pair except the last. For example, two valves
                    // where the first picker shows 3 with multi off and the second has multi on
                    // give "01,03,02,mm".
                    if (index + 1 != valves.size()) {
                        valvesStatus += ",";
                    }
                    index++;
                }

                try {
                    // multiTime's ExecutionException is caught and only printed.
                    commandGenerator.multiTime(valvesStatus, getTimes());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Builds one DailyProgram per valve of this phone from the valve id, parsed as an integer, and
     * 1. A non-numeric id throws, and the empty catch then returns only the items added before it.
     */
    private ArrayList<DailyProgram> getDataSet() {

        results.clear();

        try {
            List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();

            int id = 0;
            for (ValvesDatabase valve : valves) {
                DailyProgram obj = new DailyProgram(Integer.valueOf(valve.getValveid()), 1);
                results.add(id, obj);
                id++;
            }


        } catch (Exception e) {
        }
        return results;
    }

    /**
     * Required by DailyProgramAdapter.MyClickListener; tapping a valve row does nothing.
     */
    @Override
    public void onItemClick(int position, View v) {

    }



    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        // Both parts are zero-padded, so hour 7 and minute 5 give "07:05".
        String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String min = minute < 10 ? "0" + minute : "" + minute;

        String time = hour + ":" + min;
        tmpEditText.setText(time);
    }


    // Empty time fields are sent as "2500"
    public String getTimes(){
        // Each filled field loses its colon, and all five entries are joined with commas. A first
        // field of "06:30" with the rest empty yields "0630,2500,2500,2500,2500".
        String result = "";
        Log.e("times length",String.valueOf(this.times.length)) ;
        Integer hasData = 0 ;
        for(Integer index = 0; index < times.length; index++){

            if(!times[index].getText().toString().isEmpty()){
                result += times[index].getText().toString().replace(":","");
                if((index + 1) != times.length ) result += ",";
                hasData += 1;
            }else{
                result += "2500" ;
                if((index + 1) != times.length) result += ",";
                hasData += 1;
            }
        }

        if(hasData < times.length){
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
