/*
 * Shows one received configuration message as a read-only list. The message text passed through
 * the fragment arguments is parsed once in onCreate into the json field. onCreateView reads that
 * object to set the mode and start-time views, then appends label/value rows for each stored valve
 * of the same phone and for the fertilizer and flow-meter keys. The two add methods read the
 * shared json field and append to the layout handed to them, so they depend on onCreate having
 * parsed the message first.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModeThreeFragment extends Fragment {
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    TextView startTime;
    TextView mode;
    private String sms_text;
    private String sms_date;
    private String phone;
    /**
     * Starts empty, so has() checks return false rather than fail when there are no arguments or
     * the text does not parse.
     */
    private JSONObject json = new JSONObject();

    public ModeThreeFragment() {
    }

    /**
     * Stores the three strings in the arguments Bundle so they survive recreation of the fragment
     * through the empty constructor.
     */
    public static ModeThreeFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeThreeFragment fragment = new ModeThreeFragment();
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
        // Without arguments the string fields stay null and json stays empty.
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // On a parse error json stays empty and only the stack trace is logged.
            try {
                json = new JSONObject(sms_text);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached here; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_mode_three, container, false);
        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);

        startTime = (TextView) rootView.findViewById(R.id.start_time);
        mode = (TextView) rootView.findViewById(R.id.mode);

        // The "mode" value is 1-based, so mode 3 selects modes_array[2]. Both setText calls share
        // one try, so if mode is missing or invalid the start time is not set either.
        try {
            mode.setText(modes_array[json.getInt("mode")-1]);
            startTime.setText(json.getString("st"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rows are appended in call order: V times, then WV periods, then fertilizer rows, then
        // the flow-meter row.
        LinearLayout dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Shared by both halves of every row; width MATCH_PARENT with weight 1 on each half makes
        // them split the row width equally.
        LinearLayout.LayoutParams TextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        TextLayoutParams.weight = 1;

        // The number of valve records for this phone bounds both loops, so V or WV keys beyond
        // that count are ignored.
        Long valvesCount = Select.from(ValvesDatabase.class)
                .where(Condition.prop("phone").eq(phone)).count();
        // Keys run from V1 to Vn inclusive; a count of 0 adds no rows, and a bad value only logs
        // its trace before the loop continues.
        for (Integer i = 1; i <= valvesCount; i++) {
            try {
                if (json.has("V" + i.toString())) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());
                    labelLinear.setLayoutParams(TextLayoutParams);
                    valueLinear.setLayoutParams(TextLayoutParams);

                    TextView label = new TextView(getActivity());
                    // Label holds the 1-based valve number, with trailing spaces before the
                    // drawable.
                    label.setText("زمان آبیاری شیر برقی " + Integer.toString(i) + "   ");
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0); // right-side drawable
                    label.setCompoundDrawablePadding(10); // a padding
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    // Shows the raw value, a space and the localized minutes string.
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
        // Separate pass for WV keys with the calendar icon; all of these rows follow the V rows.
        for (Integer i = 1; i <= valvesCount; i++) {
            try {
                if (json.has("WV" + i.toString())) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());
                    labelLinear.setLayoutParams(TextLayoutParams);
                    valueLinear.setLayoutParams(TextLayoutParams);

                    TextView label = new TextView(getActivity());
                    label.setText("دوره آبیاری شیر برقی " + Integer.toString(i) + "   ");
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_calendar_day, 0); // right-side drawable
                    label.setCompoundDrawablePadding(10); // a padding
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    String start = "";
                    // The value "0" gets a fixed label; any other value is placed inside a period
                    // phrase, so "2" appears there as the number of days.
                    if (json.getString("WV" + i.toString()).equals("0"))
                        start = "خاموش";
                    else
                        start = " دوره " + json.getString("WV" + i.toString()) + " روزه";
                    value.setText(start);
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

        // Fixes the order of the trailing rows; only s_kode gets the seconds suffix.
        addManureInfo("a_kode", "کود دهی اتوماتیک", "",
                layoutParams, TextLayoutParams, dynamicLayout);
        addManureInfo("m_kode", "تعداد مراتب کود دهی", "",
                layoutParams, TextLayoutParams, dynamicLayout);
        addManureInfo("s_kode", "زمان کود دهی", "ثانیه",
                layoutParams, TextLayoutParams, dynamicLayout);
        addFlowMeterInfo("act_flow", "سنسور فلومتر", "",
                layoutParams, TextLayoutParams, dynamicLayout);
        return rootView;
    }

    /**
     * Adds a picker-icon row when jsonKey exists. For a_kode, "1" becomes the enabled label and
     * anything else the disabled one; other keys are shown raw plus valuePostFix. The row is added
     * last, so a JSONException leaves the layout unchanged.
     */
    public void addManureInfo(String jsonKey, String labelText, String valuePostFix,
                              LinearLayout.LayoutParams layoutParams,
                              LinearLayout.LayoutParams TextLayoutParams,
                              LinearLayout dynamicLayout) {
        try {
            if (json.has(jsonKey)) {
                LinearLayout valve = new LinearLayout(getActivity());
                valve.setLayoutParams(layoutParams);
                valve.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout labelLinear = new LinearLayout(getActivity());
                LinearLayout valueLinear = new LinearLayout(getActivity());
                labelLinear.setLayoutParams(TextLayoutParams);
                valueLinear.setLayoutParams(TextLayoutParams);

                TextView label = new TextView(getActivity());
                label.setText(labelText + "   ");
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_picker, 0); // right-side drawable
                label.setCompoundDrawablePadding(10); // a padding
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                labelLinear.addView(label);

                TextView value = new TextView(getActivity());
                String start = json.getString(jsonKey);
                if (jsonKey.equals("a_kode")) {

                    if (json.getString(jsonKey).equals("1"))
                        start = "فعال";
                    else
                        start = "غیرفعال";
                }
                value.setText(start + " " + valuePostFix);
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
     * Same row construction with the flow-meter icon. For act_flow, "1" maps to the enabled label
     * and any other value to the disabled one; other keys show the raw value with valuePostFix.
     */
    public void addFlowMeterInfo(String jsonKey, String labelText, String valuePostFix,
                              LinearLayout.LayoutParams layoutParams,
                              LinearLayout.LayoutParams TextLayoutParams,
                              LinearLayout dynamicLayout) {
        try {
            if (json.has(jsonKey)) {
                LinearLayout valve = new LinearLayout(getActivity());
                valve.setLayoutParams(layoutParams);
                valve.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout labelLinear = new LinearLayout(getActivity());
                LinearLayout valueLinear = new LinearLayout(getActivity());
                labelLinear.setLayoutParams(TextLayoutParams);
                valueLinear.setLayoutParams(TextLayoutParams);

                TextView label = new TextView(getActivity());
                label.setText(labelText + "   ");
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_flowmeter, 0); // right-side drawable
                label.setCompoundDrawablePadding(10); // a padding
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                labelLinear.addView(label);

                TextView value = new TextView(getActivity());
                String start = json.getString(jsonKey);
                if (jsonKey.equals("act_flow")) {

                    if (json.getString(jsonKey).equals("1"))
                        start = "فعال";
                    else
                        start = "غیرفعال";
                }
                value.setText(start + " " + valuePostFix);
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
