/*
 * Lists the devices stored in DeviceDatabase in a RecyclerView and opens OperatorActivity for the
 * chosen one, passing its phone and label as extras. Each click rebuilds the rows with getDataSet,
 * so a tapped position is looked up in a fresh query rather than in a saved snapshot. A long press
 * opens DeviceOptionsDialog and the floating button opens DeviceInputDialog. The static
 * notifyDataseChanged lets other code re-query the devices and refresh the adapter held in the
 * static fields. onCreate also requests the SMS and call permissions.
 */
package ir.sollevia.barana.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import ir.sollevia.barana.R;
import ir.sollevia.barana.adapters.GeneralAdapter;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.dialogs.DeviceInputDialog;
import ir.sollevia.barana.dialogs.DeviceOptionsDialog;
import ir.sollevia.barana.models.General_Item;

import java.util.ArrayList;
import java.util.List;

public class DevicesActivity extends AppCompatActivity implements GeneralAdapter.MyClickListener {
    /**
     * These are static so notifyDataseChanged can reach the view and adapter without an instance.
     * They refer to whichever DevicesActivity last ran onCreate, and they stay null until one has.
     */
    private static RecyclerView mRecyclerView;
    private static RecyclerView.LayoutManager mLayoutManager;
    private static GeneralAdapter mAdapter;
    /**
     * getDataSet fills this list and returns this same object, so list and every later getDataSet
     * result are one list, cleared and refilled on each call.
     */
    ArrayList results = new ArrayList<>();
    /**
     * This is true only when the starting intent carries isFromActivity=true, and it stops the
     * single-device auto-open further down.
     */
    Boolean isFromActivity = false;
    ArrayList<General_Item> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("isFromActivity")) {
            isFromActivity = getIntent().getExtras().getBoolean("isFromActivity");
        }

        // This must run before the adapter is built, because both the adapter and the
        // single-device check below read it.
        list = getDataSet();

        mRecyclerView = (RecyclerView) findViewById(R.id.device_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new GeneralAdapter(getApplicationContext(), list);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The list is re-queried and indexed by the row's adapter position, which relies
                // on listAll returning devices in the same order as when the adapter was filled.
                General_Item data = getDataSet().get(mRecyclerView.getChildAdapterPosition(v));
                DeviceOptionsDialog deviceOptionsDialog = new DeviceOptionsDialog();
                deviceOptionsDialog.setPhone(data.getTitle());
                deviceOptionsDialog.setLabel(data.getSubtitle());
                deviceOptionsDialog.show(getFragmentManager(), "Dialog Device Options");
                return true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // With a single device, open it directly unless we came back from another activity
        if (list.size() == 1 && !isFromActivity) {

            General_Item data = getDataSet().get(0);
            Intent operator_Intent = new Intent(DevicesActivity.this, OperatorActivity.class);
            operator_Intent.putExtra("label", data.getSubtitle());
            operator_Intent.putExtra("phone", data.getTitle());
            // NEW_TASK together with CLEAR_TASK clears the current task, so OperatorActivity
            // becomes its root and this list is not left behind it on the back stack.
            operator_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(operator_Intent);
        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DeviceInputDialog deviceInputDialog = new DeviceInputDialog();
                FragmentManager fm = getFragmentManager(); //fragment manager will handle the transactions
                deviceInputDialog.show(fm, "Dialog Devices");

            }
        });

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(DevicesActivity.this, "سطح دسترسی لازم را به لیست زیر نداده اید.\n" + deniedPermissions.toString() , Toast.LENGTH_SHORT).show();
            }

        };

        // The four SMS and call permissions are requested on every launch. Granting does nothing
        // more, and a denial only shows a toast that lists the refused permissions.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("برای کارکرد صحیح برنامه باید اجازه دسترسی را صادر نمایید.")
                .setPermissions(new String[]{"android.permission.RECEIVE_SMS","android.permission.SEND_SMS","android.permission.READ_SMS","android.permission.CALL_PHONE"})
                .check();
    }

    /**
     * Builds one General_Item per stored device, passing the phone twice and a single shared icon.
     * The label gets one status text when the status is "register_request" and the other text for
     * any other status. add(id, ...) with id equal to the current size appends, so rows follow
     * listAll order.
     */
    private ArrayList<General_Item> getDataSet() {
        results.clear();

        List<DeviceDatabase> devices = DeviceDatabase.listAll(DeviceDatabase.class);
        int id = 0;
        for (DeviceDatabase device : devices) {

            String register_state;
            if(device.getStatus().equals("register_request")){
                register_state = "(منتظر پاسخ دستگاه)" ;
            }else{
                register_state = "(ثبت شده)" ;
            }
            General_Item obj = new General_Item(device.getPhone(), device.getPhone(), device.getLabel() + " - "+register_state, R.drawable.ecology_06);
            results.add(id, obj);
            id++;
        }

        return results;
    }

    @Override
    public void onItemClick(int position, View v) {
        Log.e("item", "Item Click " + Integer.toString(position));

        // The tapped position is looked up in a newly built list. The title is sent as "phone" and
        // the subtitle as "label", the same extras the single-device auto-open sends.
        General_Item data = getDataSet().get(position);

        Intent operator_Intent = new Intent(DevicesActivity.this, OperatorActivity.class);
        operator_Intent.putExtra("label", data.getSubtitle());
        operator_Intent.putExtra("phone", data.getTitle());
        operator_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(operator_Intent);

    }

    /**
     * Repeats getDataSet's row building into a new local list and passes it to the adapter. Call
     * this only after some DevicesActivity has run onCreate; before that, mAdapter is null.
     */
    public static void notifyDataseChanged() {
        List<DeviceDatabase> devices = DeviceDatabase.listAll(DeviceDatabase.class);
        int id = 0;
        ArrayList results = new ArrayList<>();

        for (DeviceDatabase device : devices) {
            String register_state;
            if(device.getStatus().equals("register_request")){
                register_state = "(منتظر پاسخ دستگاه)" ;
            }else{
                register_state = "(ثبت شده)" ;
            }

            General_Item obj = new General_Item(device.getPhone(), device.getPhone(), device.getLabel() + " - "+register_state, R.drawable.ecology_06);
            results.add(id, obj);
            id++;
        }

        mAdapter.refereshDataset(results);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.invalidate();
    }
}
