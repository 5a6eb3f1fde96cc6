/*
 * Shows one editable row per valve stored for the phone number and, on submit, sends a watering
 * time for each valve. getDataSet builds WateringTime placeholders from the stored valve ids for
 * the adapter. The submit handler counts the stored valves again, and for each position it reads
 * the typed value out of the row view through the layout manager. The collected list goes to
 * CommandGenerator.setValvesWateringTime.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.WateringTimeAdapter;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.libs.helper.WateringTime;

import java.util.ArrayList;
import java.util.List;

public class WateringTimeSettingActivity extends AppCompatActivity implements WateringTimeAdapter.MyClickListener {

    private RecyclerView mRecyclerView;
    private WateringTimeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<WateringTime> ProgramsList = new ArrayList<WateringTime>();
    /**
     * Static and shared across instances; onCreate sets it from the intent.
     */
    static String phone;
    ArrayList results = new ArrayList<WateringTime>();
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watering_time_setting);
        submit=(Button)findViewById(R.id.submit);
        Bundle extras = getIntent().getExtras();
        phone = extras.getString("phone");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // No adapter is attached when the phone has no stored valves, so the list stays empty.
        if (getDataSet().size() > 0) {
            mAdapter = new WateringTimeAdapter(getApplicationContext(), getDataSet());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

        }

        // Values are read when the button is clicked, not as they are typed, so only the current
        // text in each row is sent.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommandGenerator commandGenerator = new CommandGenerator(phone, getApplicationContext());
                // Entry i is read from the list row at position i. A row whose read fails
                // contributes null.
                List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
                List<WateringTime> valveProgram =new ArrayList<WateringTime>();
                // The loop runs once per stored valve and uses id only as the row position.
                Integer id = 0;
                for (ValvesDatabase database :valves) {
                    valveProgram.add(id,getValvesDataset(id));
                    id++;
                }

                commandGenerator.setValvesWateringTime(valveProgram);
            }
        });
    }

    private ArrayList<WateringTime> getDataSet() {
        results.clear();
        try {
            List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
            int id = 0;
            for (ValvesDatabase valve : valves) {
                // Each placeholder carries the stored valve id and an empty time.
                results.add(id, new WateringTime(Integer.valueOf(valve.getValveid()),""));
                id++;
            }
            return results;

        } catch (Exception e) {

        }

        // Reached only after an exception, returning whatever was added before it.
        return results;
    }

    /**
     * Reads the time typed in the row at position recycleChildID, pads it to three digits and
     * numbers the valve as position plus one. Returns null on any failure.
     */
    private WateringTime getValvesDataset(Integer recycleChildID){

        try{
            // findViewByPosition returns null for a row that is not currently laid out, so an
            // off-screen row makes the next line throw and this method return null.
            View item = mLayoutManager.findViewByPosition(recycleChildID);
            EditText numberPicker = (EditText) item.findViewById(R.id.number_picker);
            String time = numberPicker.getText().toString();
            // Both checks test for empty text, so a blank field becomes "000".
            if(time.isEmpty()||time.equals(""))time="000";
            Integer length=time.length();
            // Left-pad the time to three digits
            if(length < 3){
                // For "7", numZeros is 2 and the result is "007"; "45" becomes "045". Values of
                // three or more characters are kept as typed.
                Integer numZeros = 3-length;
                String zeroString = "";
                for(Integer i = 0; i < numZeros; i++){
                    zeroString += "0";
                }
                time = zeroString+time;
            }
            // The valve number is the row position plus one, so row 0 becomes valve 1,
            // regardless of the stored valve id.
            return new WateringTime(recycleChildID + 1, time);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("dp", e.getMessage());
        }
        return null;
    }

    @Override
    public void onItemClick(int position, View v) {

    }
}
