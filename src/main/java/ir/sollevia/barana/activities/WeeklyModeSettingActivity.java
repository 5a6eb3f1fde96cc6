/*
 * Shows one card per stored valve of the phone given in the "phone" intent extra, each with seven
 * day switches. On submit it reads those switches back into WeeklyProgram objects and sends them
 * through CommandGenerator.setWeeklyProgram. The phone must be read before the list is built,
 * because both the list and the submit handler query valves by it. Rows are read by position from
 * the views the layout manager currently holds, so the submit path depends on the list still
 * showing those rows.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.WeeklyProgramAdapter;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.models.WeeklyProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WeeklyModeSettingActivity extends AppCompatActivity implements WeeklyProgramAdapter.MyClickListener{

    ArrayList<WeeklyProgram> weeklyProgramsList = new ArrayList<WeeklyProgram>();
    /**
     * getEmptyDataSet clears and refills this one list on each call and returns it, so the adapter
     * holds this same object.
     */
    ArrayList results = new ArrayList<WeeklyProgram>();
    private WeeklyProgramAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    Button submit;
    /**
     * Static, so it is shared by every instance of this screen and replaced by the latest
     * onCreate.
     */
    static String phone;
    /**
     * Default day flags for the initial rows, filled with seven false values when the first valve
     * is read.
     */
    List<Boolean> daysValue = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_mode_setting);

        submit = (Button) findViewById(R.id.submit);
        phone = getIntent().getExtras().getString("phone");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        mRecyclerView.setHasFixedSize(true);
        // Kept as a field because getValvesDataset finds row views through it on submit.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // With no stored valves, no adapter is set. Each call clears and rebuilds results, so the
        // adapter still gets that same list.
        if (getEmptyDataSet().size() > 0) {
            mAdapter = new WeeklyProgramAdapter(getApplicationContext(), getEmptyDataSet());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandGenerator commandGenerator = new CommandGenerator(phone, getApplicationContext());
                // The stored valves are used only to count rows. Each program is identified by its
                // row position in the list, not by the stored valve id.
                List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
                List<WeeklyProgram> valveProgram = new ArrayList<>();
                Integer id = 0;
                for (ValvesDatabase valve : valves) {
                    // id always equals valveProgram's size here, so add(id, …) appends in row
                    // order.
                    valveProgram.add(id, getValvesDataset(id));
                    id ++;
                }

                // An ExecutionException is only printed; the screen gives no other sign of it.
                try {
                    commandGenerator.setWeeklyProgram(valveProgram);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds one WeeklyProgram per stored valve, using the valve id as the id and in the title
     * after a fixed prefix, so valve ids 3 and 5 give ids "3" and "5". On any exception the rows
     * built so far are returned.
     */
    private ArrayList<WeeklyProgram> getEmptyDataSet() {
        results.clear();
        try {
            List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
            int id = 0;
            for (ValvesDatabase valve : valves) {
                // Filled only while empty, so later valves and later calls reuse the same
                // seven-value list.
                if (daysValue.isEmpty()) {
                    for (Integer i = 0; i < 7; i++) {
                        daysValue.add(i, false);
                    }
                }
                String valveID = String.valueOf(valve.getValveid());
                results.add(id, new WeeklyProgram(valveID, "شیر برقی " + valveID, daysValue));
                id++;
            }
        } catch (Exception e) {

        }
        return results;
    }


    /**
     * Row clicks are received but do nothing.
     */
    @Override
    public void onItemClick(int position, View v) {

    }

    /**
     * Reads the seven day switches of the list row at this position, Saturday at 0 through
     * Friday at 6. Both id and title are the index, so row 2 gives "2" and "2".
     */
    private WeeklyProgram getValvesDataset(Integer recycleChildID) {
        weeklyProgramsList.clear();
        // A fresh local list, separate from the field of the same name, so each returned program
        // holds its own flags.
        List<Boolean> daysValue = new ArrayList<>();
        WeeklyProgram weeklyProgram = null;
        try {
            // findViewByPosition returns null for a row that is not laid out. The catch then logs
            // it and the method returns null.
            View v = mLayoutManager.findViewByPosition(recycleChildID);
            Switch Saturday = (Switch) v.findViewById(R.id.Saturday);
            Switch Sunday = (Switch) v.findViewById(R.id.Sunday);
            Switch Monday = (Switch) v.findViewById(R.id.Monday);
            Switch Tuesday = (Switch) v.findViewById(R.id.Tuesday);
            Switch Wednesday = (Switch) v.findViewById(R.id.Wednesday);
            Switch Thursday = (Switch) v.findViewById(R.id.Thursday);
            Switch Friday = (Switch) v.findViewById(R.id.Friday);
            daysValue.clear();
            daysValue.add(0, Saturday.isChecked());
            daysValue.add(1, Sunday.isChecked());
            daysValue.add(2, Monday.isChecked());
            daysValue.add(3, Tuesday.isChecked());
            daysValue.add(4, Wednesday.isChecked());
            daysValue.add(5, Thursday.isChecked());
            daysValue.add(6, Friday.isChecked());
            String valveID = String.valueOf(recycleChildID);
            weeklyProgram = new WeeklyProgram(valveID,valveID, daysValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wp", e.getMessage());
        }
        // Null when the row view or a switch was not found; the submit loop adds it to the list as
        // it is.
        return weeklyProgram;

    }
}
