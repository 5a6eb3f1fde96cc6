/*
 * Lists the valves stored for one phone number and offers buttons to switch all of them on or off.
 * getDataSet queries the ValvesDatabase rows that match the phone and rebuilds them as valveItem
 * rows, which onCreate hands to a ValveAdapter. The recycler view, adapter and phone are static,
 * so the static notifyDataseChanged can rebuild the list from outside the activity, using
 * whichever instance was created last. The on and off buttons forward to a CommandGenerator built
 * for the same phone.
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

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.ValveAdapter;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.models.valveItem;

import java.util.ArrayList;
import java.util.List;

public class ValvesActivity extends AppCompatActivity implements ValveAdapter.MyClickListener {
    private static RecyclerView mRecyclerView;
    private static ValveAdapter mAdapter;
    private static RecyclerView.LayoutManager mLayoutManager;
    /**
     * Raw-typed. getDataSet clears it at the start of every call, so anything holding this list
     * sees only the latest query.
     */
    ArrayList results = new ArrayList<valveItem>();
    static String phone;

    Button turn_off_all,turn_on_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valves);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // phone must be set before getDataSet runs, because the query filters on it.
        phone = extras.getString("phone");
        final CommandGenerator commandGenerator = new CommandGenerator(phone, this);

        turn_off_all = (Button) findViewById(R.id.turn_off_all_valves);
        turn_on_all = (Button) findViewById(R.id.turn_on_all_valves);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("آبیاری دستی");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.valves_list);
                mRecyclerView.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // The adapter is given the results field itself, so every later getDataSet call
                // clears and refills the list it displays. With no stored valves, no adapter is
                // attached, and none from an earlier instance is kept.
                mAdapter = null;
                // getDataSet runs twice here and queries the database each time; both calls return
                // the same results object.
                if (getDataSet().size() > 0) {
                    mAdapter = new ValveAdapter(getApplicationContext(), getDataSet());
                    mAdapter.setOnItemClickListener(this);
                    mRecyclerView.setAdapter(mAdapter);

                }



        turn_off_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandGenerator.turnOffValves();
            }
        });


        turn_on_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandGenerator.turnOnAllValves();
            }
        });
    }

    private ArrayList<valveItem> getDataSet() {
        results.clear();
        // The count is only logged; the list below comes from a separate query.
        final Long valvescount= Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
        Log.e("Valves Activity",String.valueOf(valvescount));
            try {

                List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
                int id = 0;
                for (ValvesDatabase valve : valves) {
                    // Each item gets the valve id as text, its label, a fixed hint, the phone and
                    // the same drawable. Items go in at consecutive indices, so the order follows
                    // the query result.
                    results.add(id, new valveItem(valve.getValveid().toString(), valve.getLabel(), "زمان ( دقیقه )", true, 0, phone, R.drawable.weather_21));
                    id++;

                }
                return results;

            }
            catch (Exception e){

            }

        // Reached only after an exception, returning whatever was added before it.
        return results;
    }


    @Override
    public void onItemClick(int position, View v) {
        // Queries the database again and rebuilds the list to look up the clicked row; position
        // must be below the current valve count, or get throws.
        valveItem valveitem = getDataSet().get(position);
    }


    /**
     * Rebuilds from the database into a new list and hands it to the adapter of the last created
     * instance, if it has one. Unlike getDataSet, items use an empty hint.
     */
    public static void notifyDataseChanged(){
        if (mAdapter == null)
            return;

        // Uses the static phone, so it lists the valves for the last phone passed to onCreate.
        List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).list();
        int id = 0;
        ArrayList<valveItem> results= new ArrayList<valveItem>();
        for (ValvesDatabase valve : valves) {
            results.add(id, new valveItem(valve.getValveid().toString(), valve.getLabel(),"", true, 0, phone,R.drawable.weather_21));
            id++;
        }
        // The adapter receives the new list before notifyDataSetChanged, so the redraw shows it.
        mAdapter.refereshDataset(results);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.invalidate();

    }



}
