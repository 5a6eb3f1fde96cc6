/*
 * Shows a configuration that arrives as JSON text in the fragment's arguments, together with a
 * date and a phone number. newInstance stores the strings, and onCreate parses the text into json.
 * onCreateView sets the mode and start time, then appends rows to dynamic_content in this order:
 * twelve month rows, one row per present valve key up to the phone's ValvesDatabase count, the
 * a_kode/m_kode/s_kode rows and the act_flow row. Every step reads the shared json field, so the
 * parse in onCreate must come before onCreateView.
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

public class ModeOneFragment extends Fragment {
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    private String sms_text;
    private String sms_date;
    private String phone;
    /**
     * Starts as an empty object so that, if parsing fails, has() returns false and each get call
     * throws JSONException, which every reader here catches.
     */
    private JSONObject json = new JSONObject();

    TextView startTime;
    TextView mode;

    public ModeOneFragment() {
        // Required empty public constructor
    }



    /**
     * Packs the three strings into the argument Bundle under the keys above, so they are kept when
     * the system recreates the fragment and are read back in onCreate.
     */
    public static ModeOneFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeOneFragment fragment = new ModeOneFragment();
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
        // JSON parsing happens only inside this check, so a fragment without arguments keeps json
        // empty.
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            try {
                json = new JSONObject(sms_text);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mode_one, container, false);
        // The "mode" value is one-based: mode 1 shows modes_array[0] and mode 2 shows
        // modes_array[1].
        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);

        startTime = (TextView) rootView.findViewById(R.id.start_time);
        mode = (TextView) rootView.findViewById(R.id.mode);

        // Both header fields share one try, so a missing or non-numeric "mode" also leaves the
        // start time unset.
        try {
            mode.setText(modes_array[json.getInt("mode") - 1]);
            startTime.setText(json.getString("st"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        LinearLayout dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row fills the width. Both half containers get weight 1, so the label and the value
        // share the row equally.
        textLayoutParams.weight = 1;
        // Runs for i = 1 to 12, pairing month_array[i - 1] with the key "M" + i, so months_array
        // needs at least twelve entries.
        for (Integer i = 1; i < 13; ++i) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            String[] month_array = getResources().getStringArray(R.array.months_array);

            LinearLayout lbl_linear_container, value_linear_container;
            lbl_linear_container = new LinearLayout(getActivity());
            value_linear_container = new LinearLayout(getActivity());
            lbl_linear_container.setLayoutParams(textLayoutParams);
            value_linear_container.setLayoutParams(textLayoutParams);
            // The label is built before the month value is read. When an M key is missing, the
            // exception skips only adding this month's row, and the other months still appear.
            try {
                TextView v_lbl = new TextView(getActivity());
                String value = month_array[i - 1] + "   ";
                v_lbl.setText(value);
                // The calendar icon is drawn to the right of the month name, with 10 px between
                // them.
                v_lbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_calendar_month, 0);
                v_lbl.setCompoundDrawablePadding(10);
                v_lbl.setGravity(Gravity.CENTER_VERTICAL);
                v_lbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lbl_linear_container.addView(v_lbl);
                TextView v_value = new TextView(getActivity());
                // A value of "0" shows the fixed off label. Any other value sits between fixed
                // leading and trailing text, e.g. "7" shows that text with 7 in the middle.
                value = json.getString("M" + Integer.toString(i)).equals("0") ? "خاموش" : " دوره " + json.getString("M" + Integer.toString(i)) + " روزه";
                v_value.setText(value);
                v_value.setGravity(Gravity.CENTER_VERTICAL);
                v_value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                value_linear_container.addView(v_value);

                layout.addView(lbl_linear_container);
                layout.addView(value_linear_container);

                dynamicLayout.addView(layout);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Counts the stored valve records whose phone equals this fragment's phone. This count,
        // not the JSON, bounds which V keys are tried.
        Long valvesCount = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
        // For a count of 2 only V1 and V2 are checked. An absent key adds no row, and a V key
        // above the count is never shown.
        for (Integer i = 1; i <= valvesCount; ++i) {
            LinearLayout value_linear_container, lbl_linear_container;
            TextView v_lbl, v_value;
            // The try wraps each valve on its own, so a failure on one key skips only that valve's
            // row.
            try {
                if (json.has("V" + i)) {
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setLayoutParams(layoutParams);
                    layout.setOrientation(LinearLayout.HORIZONTAL);

                    lbl_linear_container = new LinearLayout(getActivity());
                    value_linear_container = new LinearLayout(getActivity());
                    lbl_linear_container.setLayoutParams(textLayoutParams);
                    value_linear_container.setLayoutParams(textLayoutParams);

                    v_lbl = new TextView(getActivity());
                    String value = "زمان آبیاری شیر برقی" + " " + Integer.toString(i) + "   ";
                    v_lbl.setText(value);
                    v_lbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
                    v_lbl.setCompoundDrawablePadding(10);
                    v_lbl.setGravity(Gravity.CENTER_VERTICAL);
                    v_lbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lbl_linear_container.addView(v_lbl);


                    v_value = new TextView(getActivity());
                    // The stored value is shown followed by a space and the minutes string, e.g.
                    // "20" gives "20 " and then that string.
                    value = json.getString("V" + Integer.toString(i)) + " " + getString(R.string.minutes);
                    v_value.setText(value);
                    v_value.setGravity(Gravity.CENTER_VERTICAL);
                    v_value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    value_linear_container.addView(v_value);

                    layout.addView(lbl_linear_container);
                    layout.addView(value_linear_container);

                    dynamicLayout.addView(layout);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // The call order fixes the last rows on screen: a_kode, m_kode, s_kode, then act_flow,
        // each added only when its key exists.
        addManureInfo("a_kode", "کود دهی اتوماتیک", "",
                layoutParams, textLayoutParams, dynamicLayout);
        addManureInfo("m_kode", "تعداد مراتب کود دهی", "",
                layoutParams, textLayoutParams, dynamicLayout);
        addManureInfo("s_kode", "زمان کود دهی", "ثانیه",
                layoutParams, textLayoutParams, dynamicLayout);
        addFlowMeterInfo("act_flow", "سنسور فلومتر", "",
                layoutParams, textLayoutParams, dynamicLayout);
        return rootView;
    }

    /**
     * Appends one label/value row for key when json holds it, reusing the caller's row and
     * half-width params. The label is text plus padding spaces, with a picker icon on its right.
     * The value is the raw JSON string, except that a_kode maps "1" to the first fixed label and
     * any other value to the second. The postfix follows after a space, e.g. s_kode "30" shows
     * "30" and then the postfix; an empty postfix leaves a trailing space.
     */
    public void addManureInfo(String key, String text, String postfix, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
            if (json.has(key)) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout lbl_linear_container, value_linear_container;
                lbl_linear_container = new LinearLayout(getActivity());
                value_linear_container = new LinearLayout(getActivity());
                lbl_linear_container.setLayoutParams(textLayoutParams);
                value_linear_container.setLayoutParams(textLayoutParams);

                TextView s_lbl = new TextView(getActivity());
                String value = text + "   ";
                s_lbl.setText(value);
                s_lbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_picker, 0);
                s_lbl.setCompoundDrawablePadding(10);
                s_lbl.setGravity(Gravity.CENTER_VERTICAL);
                s_lbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lbl_linear_container.addView(s_lbl);
                TextView s_value = new TextView(getActivity());

                // The raw value is read first, so m_kode and s_kode are shown unchanged and only
                // a_kode is replaced.
                String mValue = json.getString(key);
                if (key.equals("a_kode")) {
                    if (json.getString(key).equals("1")) {
                        mValue = "فعال";
                    } else {
                        mValue = "غیرفعال";
                    }
                }

                value = mValue + " " + postfix;
                s_value.setText(value);
                s_value.setGravity(Gravity.CENTER_VERTICAL);
                s_value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                value_linear_container.addView(s_value);

                layout.addView(lbl_linear_container);
                layout.addView(value_linear_container);
                dynamicLayout.addView(layout);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds its row the same way as addManureInfo but with a flow-meter icon. Only act_flow is
     * mapped: "1" gives the first fixed label, and any other value, such as "0", gives the second.
     */
    public void addFlowMeterInfo(String key, String text, String postfix, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
            if (json.has(key)) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout lbl_linear_container, value_linear_container;
                lbl_linear_container = new LinearLayout(getActivity());
                value_linear_container = new LinearLayout(getActivity());
                lbl_linear_container.setLayoutParams(textLayoutParams);
                value_linear_container.setLayoutParams(textLayoutParams);

                TextView s_lbl = new TextView(getActivity());
                String value = text + "   ";
                s_lbl.setText(value);
                s_lbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_flowmeter, 0);
                s_lbl.setCompoundDrawablePadding(10);
                s_lbl.setGravity(Gravity.CENTER_VERTICAL);
                s_lbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lbl_linear_container.addView(s_lbl);

                TextView s_value = new TextView(getActivity());
                // If the key were not act_flow, the raw string would be shown with the postfix
                // after a space.
                String mValue = json.getString(key);

                if (key.equals("act_flow")) {
                    if (json.getString(key).equals("1")) {
                        mValue = "فعال";
                    } else {
                        mValue = "غیرفعال";
                    }
                }

                value = mValue + " " + postfix;
                s_value.setText(value);
                s_value.setGravity(Gravity.CENTER_VERTICAL);
                s_value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                value_linear_container.addView(s_value);

                layout.addView(lbl_linear_container);
                layout.addView(value_linear_container);
                dynamicLayout.addView(layout);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
