/*
 * Shows one received configuration message as a read-only list of label/value rows. The message
 * text arrives through the fragment arguments and is parsed once in onCreate into the json field.
 * onCreateView then reads that object to set the mode label and to append horizontal rows to the
 * dynamic_content layout. How many per-valve rows it looks for depends on how many ValvesDatabase
 * records share the same phone. addManureInfo and addFlowMeterInfo read the same json field and
 * append to the layout they are given, so onCreate must have run first; keys absent from the JSON
 * produce no row.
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

public class ModeSixFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores the three strings and onCreate reads them back;
     * both sides must use the same constants or the values arrive as null.
     */
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    TextView startTime;
    TextView mode;
    private String sms_text;
    private String sms_date;
    private String phone;
    /**
     * Starts as an empty object, so the has() checks in onCreateView return false instead of
     * failing when there are no arguments or the text does not parse.
     */
    private JSONObject json = new JSONObject();

    public ModeSixFragment() {
    }

    /**
     * Packs the message text, its date and the sender phone into the arguments Bundle, so the
     * values survive when the framework recreates the fragment through the empty constructor.
     */
    public static ModeSixFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeSixFragment fragment = new ModeSixFragment();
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
        // Without arguments the string fields stay null and json stays the empty object created at
        // declaration.
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // sms_text should be a JSON object. On a parse error the trace is only logged and json
            // stays empty.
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

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_mode_six, container, false);
        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);

        mode = (TextView) rootView.findViewById(R.id.mode);

        // The JSON "mode" value is 1-based while the array is 0-based, so a mode of 6 selects
        // modes_array[5]. A missing or non-numeric key is only logged and the mode text keeps
        // whatever the layout inflated.
        try {
            mode.setText(modes_array[json.getInt("mode") - 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every row built below is appended here in call order: V irrigation times, then WV
        // entries, then start times, then the fertilizer rows and finally the flow-meter row.
        LinearLayout dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // One instance is reused for the label half and the value half of every row. Both halves
        // have width MATCH_PARENT and weight 1, so they share the row width equally, and changing
        // this object changes every row.
        LinearLayout.LayoutParams TextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        TextLayoutParams.weight = 1;

        // Counts the valve records stored for this phone, and that count bounds both the V and WV
        // loops. With three stored valves, a V4 key in the message is never shown.
        Long valvesCount = Select.from(ValvesDatabase.class)
                .where(Condition.prop("phone").eq(phone)).count();
        // Runs from 1 to the count inclusive to match keys V1..Vn; with a count of 0 no valve row
        // is added.
        for (Integer i = 1; i <= valvesCount; i++) {
            try {
                // The check and the catch sit inside the loop, so one bad value only logs its
                // trace and the loop goes on to the next valve.
                if (json.has("V" + i.toString())) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());
                    labelLinear.setLayoutParams(TextLayoutParams);
                    valueLinear.setLayoutParams(TextLayoutParams);

                    TextView label = new TextView(getActivity());
                    // The label carries the 1-based valve number, and the trailing spaces keep the
                    // text apart from the right-side drawable.
                    label.setText("زمان آبیاری شیر برقی " + Integer.toString(i) + "   ");
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0); // right-side drawable
                    label.setCompoundDrawablePadding(10); // a padding
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    // The raw value is followed by a space and the localized minutes string, so
                    // "15" is shown as "15 " plus that text.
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
        // Second pass over the same valve range for WV keys. Its rows come only after all the V
        // rows, so the two kinds are not interleaved per valve.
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
                    label.setText("شیر برقی " + Integer.toString(i) + "   ");
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0); // right-side drawable
                    label.setCompoundDrawablePadding(10); // a padding
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    String start = "";
                    // The literal "Multi" gets a fixed label; any other value is placed between
                    // the two words of a period phrase, so "3" appears inside it as the number of
                    // days.
                    if (json.getString("WV" + i.toString()).equals("Multi"))
                        start = "چند زمانه";
                    else
                        start = "دروه " + json.getString("WV" + i.toString()) + " روزه";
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

        // Start times use the keys st1 through st5 whatever the valve count; the bound i < 6 stops
        // the loop at 5.
        for (Integer i = 1; i < 6; i++) {
            try {
                if (json.has("st" + i.toString())) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());
                    labelLinear.setLayoutParams(TextLayoutParams);
                    valueLinear.setLayoutParams(TextLayoutParams);

                    TextView label = new TextView(getActivity());
                    label.setText("ساعت شروع " + Integer.toString(i) + "   ");
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_alarm, 0); // right-side drawable
                    label.setCompoundDrawablePadding(10); // a padding
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);

                    TextView value = new TextView(getActivity());
                    String start = json.getString("st" + Integer.toString(i));
                    // The exact string 25:00:00 is replaced by a fixed label instead of being
                    // shown as a time; any other value is shown as received.
                    if (start.equals("25:00:00"))
                        start = "خاموش";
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

        // These calls fix the order of the last rows. Only s_kode gets the seconds suffix; the
        // empty suffixes still leave a trailing space after the value.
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
     * Appends one row with the picker icon when jsonKey is present. Only for a_kode is the value
     * mapped: "1" gives the enabled label and any other value the disabled one. Other keys are
     * shown raw, followed by a space and valuePostFix. dynamicLayout.addView is the last step, so
     * on a JSONException the trace is logged and no partial row is added.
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
     * Builds the same two-part row as addManureInfo but with the flow-meter icon. When jsonKey is
     * act_flow, "1" maps to the enabled label and anything else to the disabled one; for other
     * keys the raw value is shown with valuePostFix. A JSONException is logged and no row is
     * added.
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
