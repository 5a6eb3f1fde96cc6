/*
 * Edits a per-valve daily program for the device whose phone arrives in the "phone" extra.
 * getDataSet lists that phone's stored valves. DailyProgramAdapter renders them as rows, each with
 * a NumberPicker. On submit, each row's picker is read back by list position through the layout
 * manager. The values are turned into DailyProgram entries and sent with
 * CommandGenerator.setDailyProgram.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.DailyProgramAdapter;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.libs.helper.DailyProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DailyModeSettingActivity extends AppCompatActivity implements DailyProgramAdapter.MyClickListener {


    ArrayList<DailyProgram> ProgramsList = new ArrayList<DailyProgram>();
    /**
     * Reused by every getDataSet call, which clears and refills it, so the adapter and later calls
     * share one list object.
     */
    ArrayList results = new ArrayList<DailyProgram>();

    Button submit;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private DailyProgramAdapter mAdapter;

    static String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_mode_setting);
        submit = findViewById(R.id.submit);
        phone = getIntent().getExtras().getString("phone");
        mRecyclerView = findViewById(R.id.recycleview_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);


        mRecyclerView.setLayoutManager(mLayoutManager);

        // The second getDataSet call clears and refills the same list, so the adapter receives the
        // fresh contents. With no stored valves, no adapter is attached.
        if(getDataSet().size() > 0) {
            mAdapter = new DailyProgramAdapter(getApplicationContext(), getDataSet());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandGenerator commandGenerator = new CommandGenerator(phone,getApplicationContext());
                List<ValvesDatabase> insertedValves = Select.from(ValvesDatabase.class)
                        .where(Condition.prop("phone").eq(phone)).list();
                ArrayList<DailyProgram> dailyProgram = new ArrayList<DailyProgram>();
                Integer i = 0;
                // One program entry per stored valve, read from the matching list row
                for(ValvesDatabase d : insertedValves){
                    // Row i is assumed to match the i-th valve. Both queries filter by phone with
                    // no explicit order, so the positions line up only while the query returns
                    // rows in the same order. A row that is not laid out yields a null entry here.
                    dailyProgram.add(i,getValvesDataset(i));
                    i++;
                }
                try {
                    commandGenerator.setDailyProgram(dailyProgram);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Each valve becomes DailyProgram(valveid as an integer, 1). A valveid that is not numeric
     * throws, ending the loop early.
     */
    private ArrayList<DailyProgram> getDataSet() {
        results.clear();
        try {

            List<ValvesDatabase> items = Select.from(ValvesDatabase.class)
                    .where(Condition.prop("phone").eq(phone))
                    .list();
            int i = 0;
            for (ValvesDatabase item : items) {
                results.add(i, new DailyProgram(Integer.valueOf(item.getValveid()), 1));
                i++;
            }
        } catch (Exception e) {
            // keep whatever entries were collected before the failure
        }
        return results;
    }

    /**
     * The valve number is position + 1, not the stored valveid. This matches the one-based ids
     * "1".."n" that SMS.registerDevice creates.
     */
    private DailyProgram getValvesDataset(Integer recycleChildID) {

        DailyProgram valvesDataset = null;
        try {


            // findViewByPosition returns null for a position that is not currently laid out. The
            // resulting exception is caught and the method returns null.
            View item = mLayoutManager.findViewByPosition(recycleChildID);

            NumberPicker numberPicker = (NumberPicker) item.findViewById(R.id.number_picker);

                valvesDataset = new DailyProgram(recycleChildID + 1, numberPicker.getValue());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dp", e.getMessage());
        }
        return valvesDataset;
    }


    @Override
    public void onItemClick(int position, View v) {

    }
}
