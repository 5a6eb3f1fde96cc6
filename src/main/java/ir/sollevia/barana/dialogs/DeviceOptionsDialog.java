/*
 * Menu dialog for one device, keyed by the phone and label the caller sets before showing it. Each
 * button passes that phone on. Edit opens DeviceInputDialog prefilled with both values, and valves
 * and manager start ValvesActivity and OperatorActivity with them as extras. Delete removes the
 * matching DeviceDatabase row after a yes/no prompt, and the SIM button dials a USSD code built
 * from the phone. setRetainInstance keeps the set values across configuration changes.
 */
package ir.sollevia.barana.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.activities.DevicesActivity;
import ir.sollevia.barana.activities.OperatorActivity;
import ir.sollevia.barana.activities.ValvesActivity;
import ir.sollevia.barana.adapters.GeneralAdapter;
import ir.sollevia.barana.database.DeviceDatabase;

public class DeviceOptionsDialog extends DialogFragment {

    private Context rootContext;
    private GeneralAdapter generalAdapter;
    private String phone = null;
    private String label = null;
    private Button btn_device_edit;
    private Button btn_device_manager;
    private Button btn_device_simcard_charge;
    private Button btn_valves;
    private Button btn_device_delete;


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {

        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.device_options_dialog, null);

        builder.setCancelable(false);
        builder.setView(dialogView);
        rootContext = getActivity();
        btn_device_manager = (Button) dialogView.findViewById(R.id.btn_device_manager);
        btn_device_simcard_charge = (Button) dialogView.findViewById(R.id.btn_device_simcard_charge);
        btn_valves = (Button) dialogView.findViewById(R.id.btn_valves);
        btn_device_edit = (Button) dialogView.findViewById(R.id.btn_device_edit);
        btn_device_delete = (Button) dialogView.findViewById(R.id.btn_device_delete);


        btn_device_simcard_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeSimCard();
            }
        });


        btn_device_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener serves both prompt buttons, and "which" tells them apart. Yes
                // deletes the first row with this phone and calls
                // DevicesActivity.notifyDataseChanged, while No does nothing more; either way this
                // options dialog is dismissed too.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Matches on the stored phone form, which has no leading zero, so
                                // phone must be set in that form for a row to be found.
                                DeviceDatabase device = Select.from(DeviceDatabase.class)
                                        .where(Condition.prop("phone").eq(phone)).first();
                                device.delete();
                                DevicesActivity.notifyDataseChanged();
                                DeviceOptionsDialog.this.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                DeviceOptionsDialog.this.dismiss();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(rootContext).setMessage("ایا مطمئن هستید که میخواهید این دستگاه را حذف نمایید؟").setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();

            }
        });


        btn_device_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This options dialog is not dismissed, so it stays beneath the edit dialog and
                // keeps its old label and phone values.
                DeviceInputDialog deviceInputDialog = new DeviceInputDialog();
                deviceInputDialog.setLabel(label);
                deviceInputDialog.setPhone(phone);
                FragmentManager fm = getFragmentManager();
                deviceInputDialog.show(fm, "Dialog Devices");
            }
        });

        btn_valves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activities get the number under the "phone" extra key;
                // OperatorActivity also gets "label".
                Intent intent_device_valves = new Intent(rootContext, ValvesActivity.class);
                intent_device_valves.putExtra("phone", phone);
                startActivity(intent_device_valves);
            }
        });

        btn_device_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_device_manager = new Intent(rootContext, OperatorActivity.class);
                intent_device_manager.putExtra("phone", phone);
                intent_device_manager.putExtra("label", label);
                startActivity(intent_device_manager);
            }
        });

        return builder.create();
    }


    /**
     * Appends phone, as stored without a leading zero, after the code prefix and closes the code
     * with '#', then starts ACTION_CALL with it. ACTION_CALL needs the CALL_PHONE permission to be
     * granted when this runs.
     */
    public void chargeSimCard() {

        Intent callIntent = new Intent(Intent.ACTION_CALL, ussdToCallableUri("*780*2*1*" + phone + "#"));
        startActivity(callIntent);
    }


    /**
     * Turns a USSD string into a tel: URI. The prefix is added only when missing, and each '#'
     * becomes "%23" so the URI parser does not take it as the start of a fragment. Example:
     * "*1*5#" gives "tel:*1*5%23".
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


}
