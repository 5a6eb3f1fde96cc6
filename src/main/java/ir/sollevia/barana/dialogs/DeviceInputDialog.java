/*
 * Dialog that adds a device or edits one by phone number, then sends that number a registration
 * SMS. The caller may set phone and label before showing it. A set phone is shown read-only, and a
 * set label is shown without its list suffix. On submit the typed phone is normalised, and the
 * matching DeviceDatabase row is updated or a new one is saved. registerRequest then sends the
 * "#N" command, DevicesActivity.notifyDataseChanged is called and the dialog closes.
 */
package ir.sollevia.barana.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.SMS;
import ir.sollevia.barana.activities.DevicesActivity;
import ir.sollevia.barana.adapters.GeneralAdapter;
import ir.sollevia.barana.database.DeviceDatabase;

public class DeviceInputDialog extends DialogFragment {

    private Context rootContext;
    private EditText editTextPhone;
    private EditText editTextLabel;
    private Button btn_sumbit;
    private GeneralAdapter generalAdapter;
    private String phone = null;
    private String Label = null;


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLabel(String label) {
        this.Label = label;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {

        // Keeps this instance across configuration changes, so phone and Label survive a rotation;
        // they come through setters, not arguments.
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.device_input_dialog, null);

        builder.setCancelable(false);
        builder.setView(dialogView);
        rootContext = getActivity();
        editTextPhone = (EditText) dialogView.findViewById(R.id.editText_phone);
        editTextLabel = (EditText) dialogView.findViewById(R.id.editText_device_label);
        btn_sumbit = (Button) dialogView.findViewById(R.id.btn_sumbit);
        if (phone != null) {
            editTextPhone.setText(phone);
            editTextPhone.setEnabled(false);
        }
        if (Label != null) {
            // Strips the " - " and bracketed state that the device list adds to the label, and
            // keeps the label's own hyphens.
            editTextLabel.setText(Label.replace(" - (ثبت شده)", "").replace(" - (منتظر پاسخ دستگاه)", ""));
        }

        btn_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = SMS.faToEn(editTextPhone.getText().toString().trim());
                String label = editTextLabel.getText().toString().trim();
                // Drops one leading zero, e.g. "0123" becomes "123". Only the first "0" is
                // removed, and only when the number starts with it, so stored numbers carry no
                // leading zero.
                if (phone.startsWith("0")) {
                    phone = phone.replaceFirst("0", "");
                }
                Log.e("data : ", phone + " " + label);
                // Only the first row with this phone is updated. Both paths store the number in
                // ASCII digits, as SMS.faToEn gives it.
                if (Select.from(DeviceDatabase.class)
                        .where(Condition.prop("phone").eq(phone)).count() > 0) {
                    DeviceDatabase device = Select.from(DeviceDatabase.class)
                            .where(Condition.prop("phone").eq(phone)).first();
                    device.setLabel(label);
                    device.setPhone(phone);
                    device.save();
                    registerRequest(phone);

                } else {
                    // A new device is saved with "register_request" in its fourth field and empty
                    // or zero values elsewhere; the registration SMS is sent only after the save.
                    DeviceDatabase deviceDatabase = new DeviceDatabase(phone, label, "", "register_request", "", "", "", 0);
                    deviceDatabase.save();
                    registerRequest(phone);
                }

                // Called after the save, so a refresh already sees the new or changed row.
                DevicesActivity.notifyDataseChanged();
                DeviceInputDialog.this.dismiss();


            }
        });
        return builder.create();
    }


    /**
     * Sends the "#N" command to the given number through SMS.sendSMS using rootContext.
     * onCreateDialog must have run first, because it is what sets rootContext.
     */
    public void registerRequest(String phone) {
        String command = "#N";
        SMS.sendSMS(phone, command, true, rootContext);
    }
}
