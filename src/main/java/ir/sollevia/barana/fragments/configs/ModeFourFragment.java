/*
 * Shows a configuration that arrives as JSON text in the fragment's arguments, together with a
 * date and a phone number. newInstance stores the three strings. onCreate reads them back and
 * parses the text into json. onCreateView then fills the fixed header and humidity views, and
 * appends label/value rows to dynamic_content for each present valve key, the three
 * a_kode/m_kode/s_kode keys and act_flow. The json field is the state shared by every step, so the
 * parse in onCreate must happen before onCreateView reads it. The phone number limits which valve
 * keys are tried, through a count of matching ValvesDatabase records.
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

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeFourFragment extends Fragment {
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    private String sms_text;
    private String sms_date;
    private String phone;
    /**
     * Starts as an empty object so that, if parsing fails, has() returns false and each get call
     * throws JSONException, which every reader in this class catches; no reader meets a null.
     */
    private JSONObject json = new JSONObject();

    TextView startTime;
    TextView mode;
    TextView day_max;
    TextView day_min;
    WaveLoadingView hum_max;
    WaveLoadingView hum_min;

    public ModeFourFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the fixed off label for "-1" and otherwise the value with a percent suffix, e.g.
     * "45" gives "45 % ". mo must be non-null, since equals is called on it.
     */
    public String translateHumiditySsensorValue(String mo) {
        if (mo.equals("-1")) {
            return "خاموش";
        } else {
            return mo + " % ";
        }
    }

    /**
     * Returns the fixed off label for "99" and otherwise the value with a Celsius suffix, e.g.
     * "25" gives "25 °C". mo must be non-null.
     */
    public String translateTempSsensorValue(String mo) {
        if (mo.equals("99")) {
            return "خاموش";
        } else {
            return mo + " °C";
        }
    }

    /**
     * Packs the three strings into the argument Bundle under the keys above, so they are kept when
     * the system recreates the fragment and are read back in onCreate.
     */
    public static ModeFourFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeFourFragment fragment = new ModeFourFragment();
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
        }
        // A malformed sms_text is only logged, and json stays empty.
        try {
            json = new JSONObject(sms_text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mode_four, container, false);
        // The "mode" value is one-based: mode 1 shows modes_array[0] and mode 3 shows
        // modes_array[2].
        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);

        startTime = (TextView) rootView.findViewById(R.id.start_time);
        mode = (TextView) rootView.findViewById(R.id.mode);
        day_max = (TextView) rootView.findViewById(R.id.day_max);
        day_min = (TextView) rootView.findViewById(R.id.day_min);
        hum_max = (WaveLoadingView) rootView.findViewById(R.id.hum_max);
        hum_min = (WaveLoadingView) rootView.findViewById(R.id.hum_min);

        // All header fields share one try, so the first missing or non-numeric key stops the rest.
        // For example, without "st" the day and humidity views keep their layout defaults.
        try {
            mode.setText(modes_array[json.getInt("mode") - 1]);
            startTime.setText(json.getString("st"));
            day_max.setText(json.getString("day_max"));
            day_min.setText(json.getString("day_min"));
            // The same key is read as an int for the wave level and as a string for the title,
            // e.g. 35 gives level 35 and title "35%".
            hum_min.setProgressValue(json.getInt("hum_min"));
            hum_min.setCenterTitle(json.getString("hum_min") + "%");
            hum_max.setProgressValue(json.getInt("hum_max"));
            hum_max.setCenterTitle(json.getString("hum_max") + "%");
            // A minimum of 40 or less recolors that gauge with border color 3, and a maximum above
            // 80 turns its gauge green; other values keep the layout's colors. E.g. hum_min 35
            // recolors and 41 does not.
            if (json.getInt("hum_min") < 41) {
                hum_min.setBorderColor(getResources().getColor(R.color.recycle_right_border_3));
                hum_min.setWaveColor(getResources().getColor(R.color.recycle_right_border_3));
            }
            if (json.getInt("hum_max") > 80) {
                hum_max.setBorderColor(getResources().getColor(R.color.green));
                hum_max.setWaveColor(getResources().getColor(R.color.green));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


        LinearLayout dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);

        // Each row fills the width. Both half containers get weight 1, so the label and the value
        // share the row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight = 1;
        // Counts the stored valve records whose phone equals this fragment's phone. This count,
        // not the JSON, bounds which V keys are tried.
        Long valvesCount = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();

        // For a count of 3 the keys V1, V2 and V3 are checked. An absent key adds no row, and a V
        // key above the count is not shown even if the JSON holds it.
        for (Integer i = 1; i <= valvesCount; ++i) {
            LinearLayout value_linear_container, lbl_linear_container;
            TextView v_lbl, v_value;
            // The try wraps each valve on its own, so a failure on one key skips only that row.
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
                    // The icon is drawn to the right of the label text, with 10 px between them.
                    v_lbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
                    v_lbl.setCompoundDrawablePadding(10);
                    v_lbl.setGravity(Gravity.CENTER_VERTICAL);
                    v_lbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lbl_linear_container.addView(v_lbl);

                    v_value = new TextView(getActivity());
                    // The stored value is shown followed by a space and the minutes string, e.g.
                    // "15" gives "15 " and then that string.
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
        // The call order fixes the row order below the valves: a_kode, m_kode, s_kode, then
        // act_flow. Each row is added only when its key exists.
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

                // The raw value is read first, so m_kode and s_kode pass through unchanged.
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
