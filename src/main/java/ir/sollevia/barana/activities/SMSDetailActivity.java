/*
 * Shows one stored SMS in detail. The record id arrives as the "sms_id" extra. onCreate loads that
 * record and works out its type from the stored data type or from the JSON body. It then puts the
 * matching display fragment into the container and gives it the message text, date and sender
 * phone. With no record, the screen closes at once.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.fragments.AutoMessageFragment;
import ir.sollevia.barana.fragments.configs.ModeFiveFragment;
import ir.sollevia.barana.fragments.configs.ModeFourFragment;
import ir.sollevia.barana.fragments.configs.ModeOneFragment;
import ir.sollevia.barana.fragments.configs.ModeSixFragment;
import ir.sollevia.barana.fragments.configs.ModeThreeFragment;
import ir.sollevia.barana.fragments.configs.ModeTwoFragment;
import ir.sollevia.barana.fragments.showChargeFragment;
import ir.sollevia.barana.fragments.showSensorsFragment;
import ir.sollevia.barana.fragments.status.AllModesFragment;
import ir.sollevia.barana.fragments.status.ShowWarningFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSDetailActivity extends AppCompatActivity {

    /**
     * Decides which fragment is shown; it comes from the record, or from the JSON when the record
     * has none.
     */
    String smsType = null;
    /**
     * Value of the JSON "mode" field; it is only used for "configs" messages, where "1" to "6"
     * choose the fragment.
     */
    String mode = "";
    /**
     * Parsed message body; stays null when the text is not valid JSON.
     */
    JSONObject json = null;
    Boolean isTest = true;

    String TAG = "SMSDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsdetail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow goes through onBackPressed, which in this class only finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Bundle bundle = new Bundle();
        // A missing extra reads as 0, and 0 is treated as "no message", as is an id with no stored
        // message. In that case a toast is shown and the screen closes. The return is needed
        // because finish() does not stop the rest of onCreate from running.
        Long sms_id = getIntent().getLongExtra("sms_id", 0);
        Log.e("sms_id", Long.toString(sms_id));
        SMSDatabase sms = null;
        if (sms_id != 0L)
            sms = Select.from(SMSDatabase.class).where(
                    Condition.prop("id").eq(sms_id)).first();
        if (sms != null) {
            Log.e("sms", "content " + sms.toString());

            smsType = sms.getDataType();
            Log.e("smsDataType", String.valueOf(smsType));


            try {
                // The SMS text should be a JSON object; its "mode" is read as "" when absent. The
                // stored data type wins, and the JSON "type" field is used only when the stored
                // type is null. If parsing fails, or "type" is needed and absent, the exception is
                // only printed.
                json = new JSONObject(sms.getText());
                mode = json.optString("mode");
                if (smsType == null)
                    smsType = json.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, sms.toString());
            bundle.putString("sms_text", sms.getText());
            bundle.putString("sms_date", sms.getDateTime());
            bundle.putString("phone", sms.getFromPhone());
        } else {
            Toast.makeText(this, "پیامی یافت نگردید.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        Fragment fragment = null;
        // Any unrecognised or missing type is shown with ModeFourFragment. A "configs" message whose
        // mode is outside "1" to "6" leaves fragment null.
        switch (smsType == null ? "" : smsType) {
            case "configs":
                // Mode strings are compared exactly, so values such as " 1" or "01" match no
                // branch.
                if (mode.equals("1"))
                    fragment = ModeOneFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                else if (mode.equals("2"))
                    fragment = ModeTwoFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                else if (mode.equals("3"))
                    fragment = ModeThreeFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                else if (mode.equals("4"))
                    fragment = ModeFourFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                else if (mode.equals("5"))
                    fragment = ModeFiveFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                else if (mode.equals("6"))
                    fragment = ModeSixFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            case "status":
                fragment = AllModesFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            case "balance":
                fragment = showChargeFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            // The fall-through sends these four start and finish notices to the same
            // AutoMessageFragment.
            case "auto_start":
            case "auto_finish":
            case "manual_start":
            case "manual_finish":
                fragment = AutoMessageFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            case "sensors":
                fragment = showSensorsFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            case "warning":
                fragment = ShowWarningFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
            default:
                fragment = ModeFourFragment.newInstance(sms.getText(), sms.getDateTime(), sms.getFromPhone());
                break;
        }

        // Fragment is null only for an unmatched configs mode, and then the container stays empty.
        // replace removes any fragment already in container_body.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }


    }


    /**
     * Finishes without calling super, so the back key and the toolbar arrow both just close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
