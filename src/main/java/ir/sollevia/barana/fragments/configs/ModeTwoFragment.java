/*
 * Renders a settings JSON text, received with a phone number, as a read-only summary screen.
 * newInstance packs the text, a date and the phone into fragment arguments. onCreate parses the
 * text into json and also hands it to ParseDeviceSettings. onCreateView reads both to fill the
 * mode and start time, then adds one row per stored valve and a per-valve weekly on/off table.
 * After these, the two helper methods append optional rows for the a_kode, m_kode, s_kode and
 * act_flow keys. json and parser are shared state set in onCreate, so onCreate must have run with
 * arguments before onCreateView reads them.
 */
package ir.sollevia.barana.fragments.configs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.ParseDeviceSettings;
import ir.sollevia.barana.libs.config_modes.WeeklyWateringDuration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeTwoFragment extends Fragment{
    /**
     * Bundle keys under which newInstance stores its three values and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";

    private String sms_text, sms_date, phone;
    TextView mode, startTime;

    /**
     * Starts as an empty object, so if the text fails to parse, each json.has check below is false
     * and those rows are skipped instead of failing.
     */
    private JSONObject json = new JSONObject();
    /**
     * Placeholder until onCreateView replaces it with the parser's list; each entry becomes one
     * block in the weekly table.
     */
    List<WeeklyWateringDuration> durations = new ArrayList<>();
    /**
     * Stays null unless onCreate finds arguments; onCreateView calls it without a null check.
     */
    ParseDeviceSettings parser = null;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ModeTwoFragment.
     */
    public static ModeTwoFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeTwoFragment fragment = new ModeTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        // Values go through the arguments Bundle rather than fields because the framework keeps
        // fragment arguments when it recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    public ModeTwoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);

            // The same raw text is read two ways: ParseDeviceSettings supplies the weekly
            // schedule, while json supplies every other value shown.
            parser = new ParseDeviceSettings(sms_text, phone);
            // A malformed text only prints the stack trace; json keeps its empty default and the
            // screen shows whatever needs no key.
            try {
                json = new JSONObject(sms_text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mode_two, container, false);
        startTime = (TextView) rootView.findViewById(R.id.start_time);

        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);

        mode = (TextView) rootView.findViewById(R.id.mode);
        // Fetched before any row is built; the second loop below iterates this list.
        durations = parser.getWeeklyWateringDurations();

        try {
            // The stored mode is 1-based, so a value of 2 shows modes_array[1]. If "mode" is
            // missing, the exception also skips the start-time line, because both share this try
            // block.
            mode.setText(modes_array[json.getInt("mode") - 1]);
            startTime.setText(json.getString("st"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        LinearLayout dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both halves of every row use these params; a weight of 1 on each makes label and value
        // share the row width equally.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight = 1.0f;

        // The number of valves comes from the local records saved for this phone, not from the
        // JSON, so the loop below probes V1 up to that count.
        Long valvesCount = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();

        // Each index is handled in its own try, so one unreadable value does not stop the rows
        // after it. Example: with 3 stored valves and a JSON holding V1, V3 and V4, rows appear
        // for 1 and 3 only; V2 is absent, and V4 lies beyond the count.
        for (Integer i = 1; i <= valvesCount; i++) {
            try {
                if (json.has("V" + i)) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);
                    valve.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());

                    labelLinear.setLayoutParams(textLayoutParams);
                    valueLinear.setLayoutParams(textLayoutParams);

                    labelLinear.setGravity(Gravity.CENTER_VERTICAL);
                    valueLinear.setGravity(Gravity.CENTER_VERTICAL);

                    TextView label = new TextView(getActivity());
                    label.setText("زمان آبیاری شیر برقی " + Integer.toString(i) + "   ");
                    // The icon is drawn to the right of the label text, 10 pixels away from it.
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
                    label.setCompoundDrawablePadding(10);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    // The duration string is shown as stored in the JSON, followed by a space and
                    // the minutes resource string.
                    value.setText(json.getString("V" + Integer.toString(i)) + " " + getString(R.string.minutes));
                    value.setGravity(Gravity.CENTER_VERTICAL);
                    value.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    valueLinear.addView(value);

                    valve.addView(labelLinear);
                    valve.addView(valueLinear);

                    dynamicLayout.addView(valve);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The weekly table goes into a second container, so it stays apart from the valve, manure
        // and flow-meter rows that share dynamic_content.
        LinearLayout dynamicLayout2 = (LinearLayout) rootView.findViewById(R.id.dynamic_content2);
        String[] week_array = getResources().getStringArray(R.array.week_array);

        // One block per parser entry: an optional leading separator, a header row holding the
        // valve label and the 1-based index i + 1, a separator, then one row per character in the
        // entry's day list.
        for (Integer i = 0; i < durations.size(); i++) {
            List<Character> days = durations.get(i).getWateringDays();

            LinearLayout valve = new LinearLayout(getActivity());
            valve.setLayoutParams(layoutParams);
            valve.setOrientation(LinearLayout.HORIZONTAL);
            valve.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout labelLinear = new LinearLayout(getActivity());
            LinearLayout valueLinear = new LinearLayout(getActivity());

            labelLinear.setLayoutParams(textLayoutParams);
            valueLinear.setLayoutParams(textLayoutParams);

            labelLinear.setGravity(Gravity.CENTER_VERTICAL);
            valueLinear.setGravity(Gravity.CENTER_VERTICAL);

            TextView label = new TextView(getActivity());
            label.setText(R.string.valve);
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
            label.setCompoundDrawablePadding(10);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            labelLinear.addView(label);

            TextView value = new TextView(getActivity());
            value.setText(Integer.toString(i + 1));
            value.setGravity(Gravity.CENTER_VERTICAL);
            value.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            valueLinear.addView(value);

            valve.addView(labelLinear);
            valve.addView(valueLinear);

            // seprator line
            View seprator_line = new View(getActivity());
            // The separator is 1 pixel high and spans the full width; the same params object is
            // reused for the leading separator.
            LinearLayout.LayoutParams seprator_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            seprator_line.setLayoutParams(seprator_line_params);
            seprator_line.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
            seprator_line.setPadding(0, 5, 0, 5);

            // From the second block onward, a line goes above the header, so consecutive blocks
            // are split by a line while the first block has none above it.
            if(i > 0) {
                View seprator_line_2 = new View(getActivity());
                seprator_line_2.setLayoutParams(seprator_line_params);
                seprator_line_2.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
                seprator_line_2.setPadding(0, 5, 0, 5);

                dynamicLayout2.addView(seprator_line_2);
            }

            dynamicLayout2.addView(valve);
            dynamicLayout2.addView(seprator_line);

            // Day j is labelled with week_array[j], so the position of a character in the list
            // decides which weekday it stands for.
            for (Integer j = 0; j < days.size(); j++) {
                Character dayStatus = days.get(j);

                LinearLayout valveStatus = new LinearLayout(getActivity());
                valveStatus.setLayoutParams(layoutParams);
                valveStatus.setOrientation(LinearLayout.HORIZONTAL);
                valveStatus.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout labelLinear2 = new LinearLayout(getActivity());
                LinearLayout valueLinear2 = new LinearLayout(getActivity());

                labelLinear2.setLayoutParams(textLayoutParams);
                valueLinear2.setLayoutParams(textLayoutParams);

                labelLinear2.setGravity(Gravity.CENTER_VERTICAL);
                valueLinear2.setGravity(Gravity.CENTER_VERTICAL);

                TextView label2 = new TextView(getActivity());
                label2.setText(week_array[j]);
                label2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
                label2.setCompoundDrawablePadding(10);
                label2.setGravity(Gravity.CENTER_VERTICAL);
                label2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                labelLinear2.addView(label2);

                TextView value2 = new TextView(getActivity());
                // Only the character '0' maps to the first status word; any other character, not
                // just '1', shows the second.
                value2.setText(dayStatus.toString().equals("0") ? "خاموش" : "روشن");
                value2.setGravity(Gravity.CENTER_VERTICAL);
                value2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                valueLinear2.addView(value2);

                valveStatus.addView(labelLinear2);
                valveStatus.addView(valueLinear2);

                dynamicLayout2.addView(valveStatus);
            }
        }

        // The call order sets the row order: these rows are appended to dynamic_content after the
        // valve rows, followed by the flow-meter row. s_kode gets a unit suffix, while the other
        // two pass an empty one.
        addManureInfo("a_kode", "کود دهی اتوماتیک", "", layoutParams, textLayoutParams, dynamicLayout);
        addManureInfo("m_kode", "تعداد مراتب کود دهی", "", layoutParams, textLayoutParams, dynamicLayout);
        addManureInfo("s_kode", "زمان کود دهی", "ثانیه", layoutParams, textLayoutParams, dynamicLayout);

        addFlowMeterInfo("act_flow", "سنسور فلومتر", "", layoutParams, textLayoutParams, dynamicLayout);
        return rootView;
    }

    /**
     * Appends one label/value row to dynamicLayout only when jsonKey is present; a missing key
     * adds nothing, and a read failure is printed and skipped.
     */
    public void addManureInfo(String jsonKey, String labelText, String valuePostFix, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
            if (json.has(jsonKey)) {
                LinearLayout valve = new LinearLayout(getActivity());
                valve.setLayoutParams(layoutParams);
                valve.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout labelLinear = new LinearLayout(getActivity());
                LinearLayout valueLinear = new LinearLayout(getActivity());

                labelLinear.setLayoutParams(textLayoutParams);
                valueLinear.setLayoutParams(textLayoutParams);

                TextView label = new TextView(getActivity());
                label.setText(labelText + "   ");
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_picker, 0);
                label.setCompoundDrawablePadding(10);
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                labelLinear.addView(label);

                TextView value = new TextView(getActivity());
                // JSONObject.getString coerces a numeric value to its text, so a stored 1 compares
                // equal to "1" below.
                String strValue = json.getString(jsonKey);

                // Only a_kode is turned into a status word, "1" mapping to the first and any other
                // value to the second. m_kode and s_kode show their raw value followed by the
                // suffix.
                if (jsonKey.equals("a_kode")) {
                    if (json.getString(jsonKey).equals("1"))
                        strValue = "فعال";
                    else
                        strValue = "غیرفعال";
                }

                // With an empty suffix the text still ends with a single trailing space.
                value.setText(strValue + " " + valuePostFix);
                value.setGravity(Gravity.CENTER_VERTICAL);
                value.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                valueLinear.addView(value);

                valve.addView(labelLinear);
                valve.addView(valueLinear);

                dynamicLayout.addView(valve);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of row as addManureInfo but with the flow-meter icon; rows are added
     * only when jsonKey exists in json.
     */
    public void addFlowMeterInfo(String jsonKey, String labelText, String valuePostFix, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
            if (json.has(jsonKey)) {
                LinearLayout valve = new LinearLayout(getActivity());
                valve.setLayoutParams(layoutParams);
                valve.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout labelLinear = new LinearLayout(getActivity());
                LinearLayout valueLinear = new LinearLayout(getActivity());

                labelLinear.setLayoutParams(textLayoutParams);
                valueLinear.setLayoutParams(textLayoutParams);

                TextView label = new TextView(getActivity());
                label.setText(labelText + "   ");
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_flowmeter, 0);
                label.setCompoundDrawablePadding(10);
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                labelLinear.addView(label);

                TextView value = new TextView(getActivity());
                String strValue = json.getString(jsonKey);

                // The mapping runs only for act_flow, "1" giving the first status word and
                // anything else the second; any other key would be shown raw.
                if (jsonKey.equals("act_flow")) {
                    if (json.getString(jsonKey).equals("1"))
                        strValue = "فعال";
                    else
                        strValue = "غیرفعال";
                }

                // The call above passes an empty suffix, so the status word is followed only by a
                // space.
                value.setText(strValue + " " + valuePostFix);
                value.setGravity(Gravity.CENTER_VERTICAL);
                value.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                valueLinear.addView(value);

                valve.addView(labelLinear);
                valve.addView(valueLinear);

                dynamicLayout.addView(valve);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
