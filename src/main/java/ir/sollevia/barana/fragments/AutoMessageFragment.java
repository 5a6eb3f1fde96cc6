/*
 * Fragment that shows one JSON status message from a device as a list of label/value rows.
 * newInstance packs the text, date and phone into arguments. onCreate reads them, loads the string
 * arrays, builds a ResponseParser and parses the text to get its "type". onCreateView then fills
 * the mode and start time views and adds rows by type: the parser's watering times and humidity
 * sensors, plus the parser's errors on finish messages. Row layout params are shared fields, so
 * every row built by addLabelValue gets the same widths and weights.
 */
package ir.sollevia.barana.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.ResponseParser;
import ir.sollevia.barana.libs.helper.HumiditySensor;
import ir.sollevia.barana.libs.helper.WateringTime;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoMessageFragment extends Fragment {

    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    TextView startTime, mode;
    private String sms_text;
    private String sms_date;
    private String phone;
    private JSONObject json = new JSONObject();
    LinearLayout dynamicLayout;
    String[] month_array = null;
    String[] week_array = null;
    String[] modes_array = null;
    String type = "";
    ResponseParser parser = null;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * The values go into the fragment's argument Bundle, so they are restored when the system
     * recreates the fragment.
     */
    public static AutoMessageFragment newInstance(String sms_text, String sms_date, String phone) {
        AutoMessageFragment fragment = new AutoMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a sensor reading for display. "-1" gives a fixed off text, and any other value gets " %
     * " appended, e.g. "35" gives "35 % ". value must not be null.
     */
    public String translateHumiditySsensorValue(String value) {
        if (value.equals("-1")) {
            return "خاموش";
        } else {
            return value + " % ";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the arguments are checked, so the arrays exist even without arguments;
        // onCreateView indexes modes_array.
        month_array = this.getActivity().getResources().getStringArray(R.array.months_array);
        week_array = this.getActivity().getResources().getStringArray(R.array.week_array);
        modes_array = this.getActivity().getResources().getStringArray(R.array.modes_array);
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // json stays empty and type "" when sms_text is not valid JSON, so no rows are added.
            // Without arguments parser stays null, and onCreateView needs it.
            parser = new ResponseParser(sms_text, phone);

            try {
                json = new JSONObject(sms_text);
                type = json.getString("type");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds a full-width line, 1 pixel high and coloured with recycle_right_border_1, to the given
     * layout.
     */
    private void addSeprator(LinearLayout dynamicLayout_1) {
        View seprator_line = new View(getActivity());
        LinearLayout.LayoutParams seprator_line_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        seprator_line.setLayoutParams(seprator_line_params);
        seprator_line.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
        seprator_line.setPadding(0, 5, 0, 5);
        dynamicLayout_1.addView(seprator_line);
    }

    /**
     * Builds one horizontal row from a label cell and a value cell, in that order, each a
     * LinearLayout wrapping a TextView. The label's icon, given as a drawable resource id, is
     * drawn to its right with 10 pixels of padding. The cells use labelLayoutParams and
     * textLayoutParams, whose weights are set in onCreateView, so rows built before that get no
     * weights.
     */
    private void addLabelValue(LinearLayout dynamic, String Strlabel, String Strvalue, Integer drawable) {


        LinearLayout Linear = new LinearLayout(getActivity());
        Linear.setLayoutParams(layoutParams);
        Linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout labelLinear = new LinearLayout(getActivity());
        LinearLayout valueLinear = new LinearLayout(getActivity());
        labelLinear.setLayoutParams(labelLayoutParams);
        valueLinear.setLayoutParams(textLayoutParams);

        TextView label = new TextView(getActivity());
        label.setText(Strlabel);
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        label.setCompoundDrawablePadding(10);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelLinear.addView(label);

        TextView value = new TextView(getActivity());
        value.setText(Strvalue);
        value.setGravity(Gravity.CENTER_VERTICAL);
        value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        valueLinear.addView(value);


        Linear.addView(labelLinear);
        Linear.addView(valueLinear);

        dynamic.addView(Linear);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_auto_message, container, false);

        startTime = (TextView) rootView.findViewById(R.id.start_time);
        mode = (TextView) rootView.findViewById(R.id.mode);
        try {
            // The JSON "mode" is 1-based: "1" selects modes_array[0], so it must lie between 1 and
            // the array length. If "mode" is missing, the exception also skips the start time,
            // which is set after it.
            mode.setText(modes_array[Integer.valueOf(json.getString("mode")) - 1]);
            startTime.setText(json.getString("time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);

        // Set on the shared params before any row is added: value cells get weight 2 and label
        // cells weight 1.
        textLayoutParams.weight = 2f;
        labelLayoutParams.weight = 1f;

        // Both lists come from the parser and drive the loops below, with one row per item.
        List<WateringTime> wateringTimes = parser.getValvesWateringTime();
        List<HumiditySensor> humiditySensors = parser.getHumiditySensors();
        Map<String, String> errors;

        String start_status, finish_status;

        // Only "auto_start" and "auto_finish" give the automatic texts; any other type, including
        // "", falls to the manual text. Each text is used only in its own switch branch.
        if (type.equals("auto_start")) {
            start_status = "شروع اتوماتیک";
        } else {
            start_status = "شروع دستی";
        }

        if (type.equals("auto_finish")) {
            finish_status = "توقف اتوماتیک";
        } else {
            finish_status = "توقف دستی";
        }

        // Unknown or empty types match no case, so only the mode and time views get filled.
        switch (type) {
            case "auto_start":
            case "manual_start":
                addLabelValue(dynamicLayout, "وضعیت", start_status, R.drawable.ic_action_gear);

                for (Integer i = 0; i < wateringTimes.size(); i++) {
                    addLabelValue(dynamicLayout, "زمان آبیاری شیر برقی " + wateringTimes.get(i).getValveId().toString(), wateringTimes.get(i).getTimeInMinutes() + " دقیقه", R.drawable.ic_action_alarm);
                }
                for (Integer i = 0; i < humiditySensors.size(); i++) {
                    addLabelValue(dynamicLayout, "سنسور رطوبت خاک " + humiditySensors.get(i).getSensorId(), translateHumiditySsensorValue(humiditySensors.get(i).getValue().toString()), R.drawable.ic_action_blob);
                }

                break;
            case "auto_finish":
            case "manual_finish":
                addLabelValue(dynamicLayout, "وضعیت", finish_status, R.drawable.ic_action_gear);

                // The finish branch repeats the start branch's rows with its own valve caption and
                // adds the warning rows after them.
                for (Integer i = 0; i < wateringTimes.size(); i++) {
                    addLabelValue(dynamicLayout, "زمان طی شده شیر برقی " + wateringTimes.get(i).getValveId().toString(), wateringTimes.get(i).getTimeInMinutes() + " دقیقه", R.drawable.ic_action_alarm);
                }
                for (Integer i = 0; i < humiditySensors.size(); i++) {
                    addLabelValue(dynamicLayout, "سنسور رطوبت خاک " + humiditySensors.get(i).getSensorId(), translateHumiditySsensorValue(humiditySensors.get(i).getValue().toString()), R.drawable.ic_action_blob);
                }
                // Each error entry adds one warning row with the same caption; only the map values
                // are shown, not the keys.
                if (!parser.getErrors().isEmpty()) {
                    errors = parser.getErrors();
                    for (Map.Entry<String, String> entry : errors.entrySet()) {
                        addLabelValue(dynamicLayout, "هشدار ", entry.getValue(), R.drawable.ic_action_warning);
                    }
                }

                break;
        }

        return rootView;
    }

}
