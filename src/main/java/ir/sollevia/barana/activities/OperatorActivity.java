/*
 * Acts as the control screen for one stored device, identified by the "phone" and "label" extras
 * of the launching intent. onCreate binds the card buttons. Some open other screens and pass the
 * phone along, some send a command through a CommandGenerator built for that phone or through a
 * direct SMS, and the rest edit or delete the stored device record. chargeSimCard asks for the
 * call permission and then dials a code built from the phone. onTimeSet turns a picked time into a
 * start-watering command. The options menu opens the message list or shows version information.
 */
package ir.sollevia.barana.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.SMS;
import ir.sollevia.barana.Utils;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.dialogs.DeviceInputDialog;
import ir.sollevia.barana.libs.CommandGenerator;

import java.util.ArrayList;

public class OperatorActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {


    /**
     * Device phone number from the intent; it keys the database lookups and is the only extra
     * handed to the screens opened from here, except the device list.
     */
    private String phone = null;
    /**
     * Display label from the intent; it is cleaned up for the title but passed unchanged to the
     * edit dialog.
     */
    private String label = null;
    private CardView btn_device_simcard_charge, btn_valves, btn_device_edit, btn_device_delete, btn_device_settings, btn_device_watering_status, btn_device_list;
    private CardView btn_device_sensors_status, btn_device_programs, btn_device_fetch_simcard_charge, manure_setting, flowmeter_setting;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);

        // Both extras are required: getExtras() returns null when the intent carries none, and
        // label is dereferenced right away.
        phone = getIntent().getExtras().getString("phone");
        label = getIntent().getExtras().getString("label");
        // Declared final so the anonymous listeners below can capture it; the sensors, watering
        // status and charge inquiry buttons all share this one instance, built with the
        // application context.
        final CommandGenerator commandGenerator = new CommandGenerator(phone, getApplicationContext());
        // Each fixed marker text and every '-' are removed before the label goes into the title,
        // so a label "North-Field" shows as "NorthField".
        setTitle("دستگاه " + label.replace("(ثبت شده)", "").replace("-", "").replace("(منتظر پاسخ دستگاه)", ""));

        btn_device_simcard_charge = (CardView) findViewById(R.id.btn_device_simcard_charge);
        btn_valves = (CardView) findViewById(R.id.btn_valves);
        btn_device_edit = (CardView) findViewById(R.id.btn_device_edit);
        btn_device_delete = (CardView) findViewById(R.id.btn_device_delete);
        btn_device_settings = (CardView) findViewById(R.id.btn_device_settings);
        btn_device_watering_status = (CardView) findViewById(R.id.btn_device_watering_status);
        btn_device_list = (CardView) findViewById(R.id.btn_device_list);
        btn_device_fetch_simcard_charge = (CardView) findViewById(R.id.btn_device_fetch_simcard_charge);
        btn_device_sensors_status = (CardView) findViewById(R.id.btn_device_sensors_status);
        btn_device_programs = (CardView) findViewById(R.id.btn_device_programs);
        manure_setting = (CardView) findViewById(R.id.btn_manure_programs);
        flowmeter_setting = (CardView) findViewById(R.id.btn_flowmeter_program);


        btn_valves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ValvesActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);

            }
        });

        btn_device_sensors_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commandGenerator.getSensorsStatus();
            }
        });

        btn_device_programs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_page = new Intent(getApplicationContext(), WateringModesActivity.class);
                main_page.putExtra("phone", phone);
                startActivity(main_page);
            }
        });

        btn_device_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_page = new Intent(getApplicationContext(), DevicesActivity.class);
                // Unlike the other screens, the device list gets no phone, only the isFromActivity
                // flag set to true.
                main_page.putExtra("isFromActivity", true);
                startActivity(main_page);
            }
        });

        btn_device_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw "#M" text is sent by SMS.sendSMS instead of through CommandGenerator,
                // and only when Utils.canSendCommand allows it for this activity.
                if (Utils.canSendCommand(OperatorActivity.this)) {
                    SMS.sendSMS(phone, "#M", true, OperatorActivity.this);
                }
            }
        });

        btn_device_watering_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandGenerator.getDeviceWateringStatus();
            }
        });

        btn_device_simcard_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials a code through chargeSimCard, whereas the fetch-charge button sends a
                // command through CommandGenerator instead.
                chargeSimCard();
            }
        });

        btn_device_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and branches on which. Yes deletes the first
                // device record whose phone matches, refreshes DevicesActivity and closes this
                // screen. Any exception from the lookup or the delete is logged and shown as a
                // toast, and the screen stays open. No also closes the screen.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                    try {
                                        DeviceDatabase getDevice = Select.from(DeviceDatabase.class).where(
                                                Condition.prop("phone").eq(phone)).first();
                                        getDevice.delete();
                                        DevicesActivity.notifyDataseChanged();
                                        finish();
                                    } catch (Exception e) {
                                        Log.e("OperatorActivity", e.getMessage());
                                        Toast.makeText(OperatorActivity.this, "خطایی در حذف دستگاه رخ داده است.", Toast.LENGTH_LONG).show();
                                    }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(OperatorActivity.this);
                builder.setMessage("ایا مطمئن هستید که میخواهید این دستگاه را حذف نمایید؟").setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();
            }
        });

        btn_device_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is pre-filled with the current label and phone and shown through the
                // framework FragmentManager from getFragmentManager, not the support one.
                DeviceInputDialog deviceInputDialog = new DeviceInputDialog();
                deviceInputDialog.setLabel(label);
                deviceInputDialog.setPhone(phone);
                FragmentManager fm = getFragmentManager();
                deviceInputDialog.show(fm, "Dialog Devices");
            }
        });

        btn_device_fetch_simcard_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandGenerator.getSimcardCharge();
            }
        });


        manure_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local intent has the same name as the field and shadows it inside this
                // listener; the field is not touched.
                Intent manure_setting = new Intent(getApplicationContext(), ManureSettingActivity.class);
                manure_setting.putExtra("phone", phone);
                startActivity(manure_setting);
            }
        });


        flowmeter_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent flowmeter_setting = new Intent(getApplicationContext(), FlowmeterSettingActivity.class);
                flowmeter_setting.putExtra("phone", phone);
                startActivity(flowmeter_setting);
            }
        });
    }


    /**
     * Checks CALL_PHONE through TedPermission, which asks the user if needed and reports back
     * through the listener. On grant, the permission is checked again before ACTION_CALL is
     * started. The number dialed is the fixed prefix, then the device phone, then "#", made
     * callable by ussdToCallableUri. On denial, a short toast lists the denied permissions.
     */
    public void chargeSimCard() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                if (ActivityCompat.checkSelfPermission(OperatorActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, ussdToCallableUri("*780*2*1*0" + phone + "#"));
                    startActivity(callIntent);
                }

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(OperatorActivity.this, "سطح دسترسی لازم را به لیست زیر نداده اید.\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("برای کارکرد صحیح برنامه باید اجازه دسترسی را صادر نمایید.")
                .setPermissions(Manifest.permission.CALL_PHONE)
                .check();
    }


    /**
     * Builds a tel: URI from a dial string. "tel:" is added unless it is already there, and each
     * '#' becomes its percent-encoded form, because a raw '#' in a URI starts a fragment and would
     * be cut off. For example, "*12*3#" becomes "tel:*12*3%23"; other characters, '*' included,
     * are copied unchanged.
     */
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";
        if (!ussd.startsWith("tel:"))
            uriString += "tel:";
        for (char c : ussd.toCharArray()) {
            if (c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }
        return Uri.parse(uriString);
    }

    /**
     * Zero-pads the hour and the minute to two digits: 7:05 gives "07" and "05", while 14:30 stays
     * "14" and "30". A new CommandGenerator is built for the phone on each call, with this
     * activity as its context.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String hour = "";
        String minutes = "";
        if (hourOfDay < 10) {
            hour = "0" + hourOfDay;
        } else hour = hourOfDay + "";
        if (minute < 10) {
            minutes = "0" + minute;
        } else minutes = minute + "";

        CommandGenerator commandGenerator = new CommandGenerator(phone, this);
        commandGenerator.setStartWateringTime(hour, minutes);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The messages item returns false after starting the list; every other item, app version
        // included, returns the superclass result.
        boolean ret = false;

        int id = item.getItemId();
        if (id == R.id.action_messages) {
            Intent intent = new Intent(OperatorActivity.this, SMSListActivity.class);
            intent.putExtra("phone", phone);
            // NEW_TASK is set on this launch, as SMSListActivity also does when it opens the
            // detail screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (id == R.id.action_app_version) {
                // The device record for this phone supplies the device software model, and with no
                // record no dialog appears. The app version shown is the fixed string "2.2" and is
                // not read from the package.
                DeviceDatabase device = Select.from(DeviceDatabase.class).where(
                        Condition.prop("phone").eq(phone)).first();
                if (device != null) {
                    String soft_ver = device.getSoftwareModel();
                    String package_ver = "2.2";
                    new MaterialDialog.Builder(this)
                            .titleGravity(GravityEnum.END)
                            .contentGravity(GravityEnum.END)
                            .title("اطلاعات")
                            .content("ورژن برنامه " + package_ver + "\n" + "ورژن دستگاه" + soft_ver)
                            .positiveText("بسیار خب")
                            .show();
                }
            }

            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

}
