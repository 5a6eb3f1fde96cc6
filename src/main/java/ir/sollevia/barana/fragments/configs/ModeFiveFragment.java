/*
 * Shows a parsed SMS reply as a read-only list of irrigation settings. newInstance packs the SMS
 * text, date and phone into the fragment's arguments. onCreate unpacks them and parses the text
 * into the shared json field. onCreateView fills the mode and start-time views, then adds one row
 * for each valve key "V1".."Vn", where n is the number of ValvesDatabase records for the phone. It
 * finishes with the fertilizer rows from addManureInfo and the flow meter row from
 * addFlowMeterInfo. Every row builder reads json, so onCreate must run before onCreateView.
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

public class ModeFiveFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; the two must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    /**
     * Starts as an empty object, so every later has() check returns false and no optional row is
     * added when there are no arguments.
     */
    private JSONObject json = new JSONObject();
    private String phone;
    private String sms_text;
    private String sms_date;
    TextView startTime,mode;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ModeFiveFragment newInstance(String sms_text, String sms_date,String phone) {
        // Passing the values through Bundle arguments rather than fields lets them survive when
        // the framework recreates the fragment.
        ModeFiveFragment fragment = new ModeFiveFragment();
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
        // With no arguments phone stays null and json stays empty, so the later count and key
        // checks run against those values.
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // A parse failure is only logged and leaves json empty.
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
        View rootView = inflater.inflate(R.layout.fragment_mode_five, container, false);
        String[] modes_array = getActivity().getResources().getStringArray(R.array.modes_array);
        startTime = (TextView)rootView.findViewById(R.id.start_time);
        mode = (TextView)rootView.findViewById(R.id.mode);
        try {
            // The reply's mode is 1-based, so "mode" 1 selects modes_array[0]. Both header values
            // share one try, so a failure reading "mode" also leaves the start time unset.
            mode.setText(modes_array[ json.getInt("mode")-1]);
            startTime.setText(json.getString("st"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout dynamicLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_content);

        // layoutParams spans the whole row. textLayoutParams gives the label half and the value
        // half equal weight 1, so they share the row's width. The same two instances are reused
        // for every row this fragment builds.
        LinearLayout.LayoutParams   layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams   textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight=1;

        // The number of valves stored for this phone bounds the loop, so "V" keys beyond that
        // count are never shown.
        Long valvesCount = Select.from(ValvesDatabase.class)
                .where(Condition.prop("phone").eq(phone))
                .count();

        // The loop runs from 1 to the count inclusive: with a count of 3 it checks V1, V2 and V3,
        // and a missing key skips only that valve.
        for ( Integer i=1 ; i <= valvesCount ; i++ ) {
            try {
                if( json.has("V"+i) ) {
                    LinearLayout valve = new LinearLayout(getActivity());
                    valve.setLayoutParams(layoutParams);
                    valve.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout labelLinear = new LinearLayout(getActivity());
                    LinearLayout valueLinear = new LinearLayout(getActivity());
                    labelLinear.setLayoutParams(textLayoutParams);
                    valueLinear.setLayoutParams(textLayoutParams);
                    TextView label = new TextView(getActivity());
                    label.setText("زمان آبیاری شیر برقی " + Integer.toString(i) + "   ");
                    // The icon is drawn at the right end of the label text, 10 pixels from it.
                    label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_blob, 0);
                    label.setCompoundDrawablePadding(10);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    labelLinear.addView(label);
                    TextView value = new TextView(getActivity());
                    // getString also returns numeric JSON values as text, so a reply value of 15
                    // shows as "15" followed by the minutes unit.
                    value.setText(json.getString("V" + Integer.toString(i)) + " " + getString(R.string.minutes));
                    value.setGravity(Gravity.CENTER_VERTICAL);
                    value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    valueLinear.addView(value);
                    valve.addView(labelLinear);
                    valve.addView(valueLinear);
                    dynamicLayout.addView(valve);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Three fertilizer rows are added in this fixed order, then the flow meter row. Each is
        // added only if its key is in the reply, and only the fertilizer-time row gets a unit
        // suffix.
        addManureInfo("a_kode","کود دهی اتوماتیک","",layoutParams,textLayoutParams,dynamicLayout);
        addManureInfo("m_kode","تعداد مراتب کود دهی","",layoutParams,textLayoutParams,dynamicLayout);
        addManureInfo("s_kode","زمان کود دهی","ثانیه",layoutParams,textLayoutParams,dynamicLayout);
        addFlowMeterInfo("act_flow","سنسور فلومتر","",layoutParams,textLayoutParams,dynamicLayout);
        return rootView;
    }
    /**
     * Builds a row with the same two-half layout as a valve row but with the picker icon, and
     * appends it to dynamicLayout. For "a_kode", a value of "1" shows one fixed word and any other
     * value, such as "0", shows the other. Any other key shows its raw value followed by
     * valuePostFix.
     */
    public void addManureInfo(String jsonKey,String labelText,String valuePostFix,LinearLayout.LayoutParams layoutParams,LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
        if( json.has(jsonKey) ) {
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
            label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            labelLinear.addView(label);
            TextView value = new TextView(getActivity());
            String strValue = json.getString(jsonKey);
            // The on/off mapping depends on the key passed in, so "m_kode" and "s_kode" keep their
            // numbers, for example "3" for m_kode.
            if ( jsonKey.equals("a_kode") ) {
                if (json.getString(jsonKey).equals("1")) {
                    strValue = "فعال";
                } else {strValue = "غیرفعال";}
            }
            // When valuePostFix is empty, the text ends with a trailing space.
            value.setText(strValue + " " + valuePostFix);
            value.setGravity(Gravity.CENTER_VERTICAL);
            value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
     * Works the same way as addManureInfo but uses the flow meter icon, and maps "1" versus any
     * other value to the two fixed words when the key is "act_flow".
     */
    public void addFlowMeterInfo(String jsonKey,String labelText,String valuePostFix,LinearLayout.LayoutParams layoutParams,LinearLayout.LayoutParams textLayoutParams, LinearLayout dynamicLayout) {
        try {
            if( json.has(jsonKey) ) {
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
            label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            labelLinear.addView(label);
            TextView value = new TextView(getActivity());
                String strValue = json.getString(jsonKey);
                // Only "act_flow" is mapped; any other key passed here shows its raw value plus
                // valuePostFix.
                if ( jsonKey.equals("act_flow") ) {
                    if (json.getString(jsonKey).equals("1")) {
                        strValue = "فعال";
                    } else {strValue = "غیرفعال";}
                }
                value.setText(strValue + " " + valuePostFix);
            value.setGravity(Gravity.CENTER_VERTICAL);
            value.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
