/*
 * Fragment that shows a device's phone and the "charge" value from a JSON message, and offers a
 * top-up when that value is low. newInstance stores text, date and phone as arguments, and
 * onCreate parses the text. onCreateView shows the number with a leading zero put back and the
 * digits of "charge" in Rial, and below 10000 asks whether to top up. A yes answer calls
 * chargeSimCard, which asks for CALL_PHONE through TedPermission and then dials a USSD code built
 * from the phone.
 */
package ir.sollevia.barana.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import ir.sollevia.barana.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class showChargeFragment extends Fragment {

    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    TextView phoneNum, balance;
    private String sms_text;
    private String sms_date;
    private String phone;
    private JSONObject json = new JSONObject();

    public static showChargeFragment newInstance(String sms_text, String sms_date, String phone) {
        showChargeFragment fragment = new showChargeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            try {
                // On bad JSON, json stays the empty object, so the "charge" lookup in onCreateView
                // throws and only the phone is shown.
                json = new JSONObject(sms_text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_show_charge, container, false);
        phoneNum = (TextView) rootView.findViewById(R.id.phone);
        balance = (TextView) rootView.findViewById(R.id.balance);
        // Stored numbers have no leading zero, so one is put back for display, e.g. "123" shows as
        // "0123".
        phoneNum.setText("0" + phone);
        try {
            // Keeps digits only, e.g. "12,500 Rial" gives "12500". An empty or too-long result
            // makes Integer.valueOf throw, and then no top-up is offered.
            String numberOnly = json.getString("charge").replaceAll("[^0-9]", "");
            balance.setText(numberOnly + " ریال");
            // The value is in Rial, as displayed above; e.g. "9500" opens the prompt and "10000"
            // does not.
            if (Integer.valueOf(numberOnly) < 10000) {
                // Only the positive button acts; the negative one just lets the prompt close.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                chargeSimCard();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(getActivity()).setMessage("شارژ سیم کارت این دستگاه کمتر از 1000 تومان شده است، آیا تمایل به شارژ سیم کارت دارید؟").setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return rootView;
    }


    public void chargeSimCard() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Checks CALL_PHONE again inside the grant callback and starts the call only if it
                // is held, as ACTION_CALL needs it. The "0" puts back the leading zero before the
                // number goes into the USSD code.
                if (ActivityCompat.checkSelfPermission(showChargeFragment.this.getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, ussdToCallableUri("*780*2*1*0" + phone + "#"));
                    startActivity(callIntent);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Shows the denied permissions to the user, and nothing is dialled.
                Toast.makeText(showChargeFragment.this.getActivity(), "سطح دسترسی لازم را به لیست زیر نداده اید.\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // TedPermission asks for CALL_PHONE if needed and reports the outcome to one of the
        // listener's two methods.
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("برای کارکرد صحیح برنامه باید اجازه دسترسی را صادر نمایید.")
                .setPermissions(Manifest.permission.CALL_PHONE)
                .check();
    }

    /**
     * Adds "tel:" if missing and encodes each '#' as "%23", e.g. "*1#" gives "tel:*1%23".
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
