/*
 * Shows a warning SMS from a device. The factory stores the text, date and phone in the arguments.
 * onCreate reads them, loads the name arrays, builds a ResponseParser over the text, and parses
 * the text as JSON to read its type. onCreateView takes the mode name and start time straight from
 * the JSON, then appends label/value rows to a dynamic container: a fixed warning status row, one
 * row per humidity sensor the parser reports, and one row per parser error. Rows are built by
 * addLabelValue over shared layout params whose weights onCreateView sets before the first row.
 */
package ir.sollevia.barana.fragments.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.ResponseParser;
import ir.sollevia.barana.libs.helper.HumiditySensor;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowWarningFragment extends Fragment {

    /**
     * These keys must match between newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    private String sms_text;
    private String sms_date;
    private String phone;

    /**
     * Starts as an empty object so that, when the text fails to parse, the lookups in onCreateView
     * raise a caught JSONException instead of touching null.
     */
    private JSONObject json = new JSONObject();
    TextView startTime;
    TextView mode;
    String[] month_array = null;
    String[] week_array = null;
    String[] modes_array = null;
    ResponseParser parser = null;
    String type ;
    LinearLayout dynamicLayout;

    /**
     * Reused by every row that addLabelValue builds; textLayoutParams and labelLayoutParams below
     * get weights 2 and 1 in onCreateView.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public ShowWarningFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        month_array = getActivity().getResources().getStringArray(R.array.months_array);
        week_array = getActivity().getResources().getStringArray(R.array.week_array);
        modes_array = getActivity().getResources().getStringArray(R.array.modes_array);
        // Without arguments, parser stays null and onCreateView throws when it uses it.
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            parser = new ResponseParser(sms_text,phone);
            try {
                // The exception is only printed. Text that is not JSON leaves json empty; a missing
                // "type" leaves json set but type null.
                json = new JSONObject(sms_text);
                type = json.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sms_text SMS Text.
     * @param sms_date SMS Date.
     * @param phone    Telephone Number.
     * @return A new instance of fragment ShowWarningFragment.
     */
    public static ShowWarningFragment newInstance(String sms_text, String sms_date, String phone) {
        // The framework keeps these arguments across recreation, so onCreate reads them back after
        // recreation too.
        ShowWarningFragment fragment = new ShowWarningFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Transforms sensor data to a user readable format.
     *
     * @param data humidity sensor data.
     * @return A string value. or <b>خاموش</b> that stands for offline
     */
    public String translateHumiditySsensorValue(String data) {

        // Only the exact text "-1" means offline; "40" becomes "40 % ".
        return (data.equals("-1")) ? "خاموش" : data + " % " ;

    }

    private void addSeprator(LinearLayout layout){
        View seprator_line = new View(getActivity());
        LinearLayout.LayoutParams seprator_line_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        seprator_line.setLayoutParams(seprator_line_params);
        seprator_line.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
        seprator_line.setPadding(0, 5, 0, 5);
        layout.addView(seprator_line);

    }

    /**
     * Builds one horizontal row with a label column and a value column, each a container holding
     * one TextView, and appends it to dynamic.
     */
    private void addLabelValue(LinearLayout dynamic,String Strlabel,String Strvalue, Integer drawable){
        LinearLayout Linear = new LinearLayout(getActivity());
        Linear.setLayoutParams(layoutParams);
        Linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout labelLinear = new LinearLayout(getActivity());
        LinearLayout valueLinear = new LinearLayout(getActivity());

        labelLinear.setLayoutParams(labelLayoutParams);
        valueLinear.setLayoutParams(textLayoutParams);


        TextView label = new TextView(getActivity());
        label.setText(Strlabel);
        label.setCompoundDrawablesWithIntrinsicBounds( 0, 0, drawable, 0);
        label.setCompoundDrawablePadding(10);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelLinear.addView(label);


        TextView value = new TextView(getActivity());
        value.setText(Strvalue);
        value.setGravity(Gravity.CENTER_VERTICAL);
        value.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueLinear.addView(value);


        Linear.addView(labelLinear);
        Linear.addView(valueLinear);
        dynamic.addView(Linear);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_show_warning, container, false);

        startTime = (TextView) rootView.findViewById(R.id.start_time);
        mode = (TextView) rootView.findViewById(R.id.mode);
        try {
            // The JSON mode is 1-based text, so "2" selects modes_array[1]. A missing mode key
            // throws before the time is set, which leaves startTime unset as well.
            mode.setText(modes_array[Integer.valueOf(json.getString("mode")) -1]);
            startTime.setText(json.getString("time"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);
        // Set before any row is added, because every row shares these params objects.
        textLayoutParams.weight = 2;
        labelLayoutParams.weight = 1;

        List<HumiditySensor> humiditySensor;
        humiditySensor = parser.getHumiditySensors();
        // The status row is fixed to the warning label, whatever the message holds.
        String status = "هشدار";
        addLabelValue(dynamicLayout,"وضعیت",status, R.drawable.ic_action_gear);
        // Each sensor label uses the id from its HumiditySensor; the value goes through
        // translateHumiditySsensorValue, so -1 shows as offline.
        for( Integer i = 0 ; i < humiditySensor.size() ; i++){
            addLabelValue(dynamicLayout, "سنسور رطوبت خاک " + humiditySensor.get(i).getSensorId(),  translateHumiditySsensorValue(humiditySensor.get(i).getValue().toString()) , R.drawable.ic_action_blob);
        }
        // Each error value gets its own row under the same warning label. The keys are not shown,
        // and row order follows the map's iteration order.
        if (!parser.getErrors().isEmpty()){

            Map<String,String> errors = parser.getErrors();
            for(Map.Entry<String, String> m : errors.entrySet())
                addLabelValue(dynamicLayout, "هشدار ", m.getValue() , R.drawable.ic_action_warning);
        }


        return rootView;
    }

}
