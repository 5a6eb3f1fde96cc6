/*
 * Lists the received SMS records from one device, newest first, and opens SMSDetailActivity for a
 * tapped row. onCreate reads the device phone from the intent and fills a GeneralAdapter from
 * getDataSet. onItemClick rebuilds the same data set to find the id of the tapped record.
 */
package ir.sollevia.barana.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.GeneralAdapter;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.models.General_Item;

import java.util.ArrayList;
import java.util.List;

public class SMSListActivity extends AppCompatActivity implements GeneralAdapter.MyClickListener {

    /**
     * These are static, so the views and the adapter are shared by every instance of this activity
     * and replaced each time one is created.
     */
    private static RecyclerView mRecyclerView;
    private static RecyclerView.LayoutManager mLayoutManager;
    private static GeneralAdapter mAdapter;
    /**
     * Backing list handed to the adapter; getDataSet clears and refills this same object instead
     * of making a new one.
     */
    ArrayList results = new ArrayList<General_Item>();


    private String phone = null, smsType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslist);

        phone = getIntent().getExtras().getString("phone");

        // Only "receive" is ever set, so the other branch in getDataSet is never taken from this
        // class.
        smsType = "receive";
        mRecyclerView = (RecyclerView) findViewById(R.id.sms_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new GeneralAdapter(getApplicationContext(), getDataSet(smsType));
        mAdapter.setOnItemClickListener(SMSListActivity.this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private ArrayList<General_Item> getDataSet(String smsType) {

        Log.e("phone", phone);
        results.clear();

        // Matches the message direction, this device's phone, and every data type except
        // "registered", sorted by id descending so the newest record comes first.
        List<SMSDatabase> smss = Select.from(SMSDatabase.class).where(
                Condition.prop("type").eq(smsType), Condition.prop("from_phone").eq(phone), Condition.prop("data_type").notEq("registered")).orderBy("id DESC").list();
        int idx = 0;
        for (SMSDatabase sms : smss) {
            DeviceDatabase device = Select.from(DeviceDatabase.class).where(
                    Condition.prop("phone").eq(sms.getFromPhone())).first();

            // A receive row's title is the label, " - " and the phone, and its subtitle is the
            // data type, " - " and the date. idx only grows, so rows keep the query order.
            if (smsType.equals("receive"))
                results.add(idx, new General_Item(sms.getId().toString(), device.getLabel() + " - " + sms.getFromPhone(), sms.getDataType() + " - " + sms.getDateTime()
                        , R.drawable.arrow_up));
            else
                results.add(idx, new General_Item(sms.getId().toString(), sms.getFromPhone(), device.getLabel(), R.drawable.chat_messages));

            idx++;
        }

        return results;
    }

    @Override
    public void onItemClick(int position, View v) {

        Log.e("smsListActivity Pos:", Integer.toString(position));

        // The row is looked up by rebuilding the data set, which refills the shown list in the
        // same newest-first order.
        General_Item gen_item = (General_Item) getDataSet(smsType).get(position);
        Intent intent = new Intent(SMSListActivity.this, SMSDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id text is parsed back into a number for the "sms_id" extra, which SMSDetailActivity
        // reads with getLongExtra.
        intent.putExtra("sms_id", Long.valueOf(gen_item.getId()));

        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
