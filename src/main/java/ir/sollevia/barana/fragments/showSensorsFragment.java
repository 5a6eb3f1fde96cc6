/*
 * Shows the sensor readings from an SMS reply. onCreate loads the string arrays and builds a
 * ResponseParser from the SMS text and phone. onCreateView asks the parser for a map of sensor
 * values. It then adds a soil humidity row and a soil temperature row for each stored valve of the
 * phone, followed by a separator, and then the air temperature and humidity rows. Last it fills
 * the mode and time header views. addLabelValue builds every row, and the two translate methods
 * turn a sentinel reading into a fixed off label. The parser exists only after onCreate, so that
 * step must come first.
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

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.R;
import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.ResponseParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class showSensorsFragment extends Fragment {
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    private String phone;
    private JSONObject json=null;
    private String sms_text;
    private String sms_date;
    TextView startTime,mode;
    LinearLayout dynamicLayout;
    String[] month_array = null;
    String[] week_array = null;
    String[] modes_array = null;
    ResponseParser parser = null;
    /**
     * These LayoutParams are shared by all rows. Their weights are set in onCreateView before any
     * row is built.
     */
    LinearLayout.LayoutParams   layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams   textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams   labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    /**
     * "-1" is the off sentinel for humidity. Any other value gets a percent suffix, so "45"
     * becomes "45 % ".
     */
    public String translateHumiditySsensorValue(String value) {
        if (value.equals("-1")) return "خاموش";
        else return value+" % ";
    }
    /**
     * "99" is the off sentinel for temperature. Any other value gets a degree suffix, so "23"
     * becomes "23 °C".
     */
    public String translateTempSsensorValue(String value) {
        if (value.equals("99")) return "خاموش";
        else return value+" °C";
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static showSensorsFragment newInstance(String sms_text, String sms_date,String phone) {
        showSensorsFragment fragment = new showSensorsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }

    private void addSeprator(LinearLayout dynamicLayout) {
        View seprator_line =new View(getActivity());
        LinearLayout.LayoutParams seprator_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        seprator_line.setLayoutParams(seprator_line_params);
        seprator_line.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
        seprator_line.setPadding(0, 5, 0, 5);
        dynamicLayout.addView(seprator_line);
    }

    /**
     * Builds one horizontal row of a label half and a value half and appends it to dynamic. The
     * drawable resource id is placed at the right end of the label text.
     */
    private void addLabelValue(LinearLayout dynamic, String Strlabel, String Strvalue , Integer drawable) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrays are read from resources once per fragment instance, before any view is built.
        month_array = getActivity().getResources().getStringArray(R.array.months_array);
        week_array = getActivity().getResources().getStringArray(R.array.week_array);
        modes_array = getActivity().getResources().getStringArray(R.array.modes_array);
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // The parser is built even if the JSON parse below fails, and onCreateView reads only
            // the parser's map.
            parser = new ResponseParser(sms_text, phone);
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
        View rootView = inflater.inflate(R.layout.fragment_show_sensors, container, false);
        startTime = (TextView)rootView.findViewById(R.id.start_time);
        mode = (TextView)rootView.findViewById(R.id.mode);
        dynamicLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_content);
         // The weights are set on the shared instances every time a view is created, just before
         // addLabelValue uses them: 2 for the value half and 1 for the label half.
         textLayoutParams.weight=2;
        labelLayoutParams.weight=1;
        // The map keys read here are "HS<i>", "TS<i>", "air_temp", "air_humidity", "mode" and
        // "time".
        Map<String,String> data =  parser.getSensors();

            // The number of valves stored for this phone is the upper bound on how many sensor
            // pairs are shown.
            Long valvesCount = Select.from(ValvesDatabase.class)
                    .where(Condition.prop("phone").eq(phone))
                    .count();
            // Keys are 1-based. With two valves this reads HS1, TS1, HS2, TS2, and each pair is
            // followed by a separator. Valves the reply has no sensors for get no rows.
            for (Integer i=1 ; i <= valvesCount && data.containsKey("HS"+i) ; i++ ) {
            String HS  = data.get("HS"+i);
             String TS = data.get("TS"+i);
            addLabelValue(dynamicLayout,"سنسور رطوبت خاک "+i,translateHumiditySsensorValue(HS),R.drawable.ic_action_mist);
            addLabelValue(dynamicLayout,"سنسور دما خاک "+i,translateTempSsensorValue(TS),R.drawable.ic_action_temperature);
                addSeprator(dynamicLayout);
        }
        // The air rows are always added after the valve groups and use the same sentinels, so an
        // air temperature of "99" shows the off label.
        addLabelValue(dynamicLayout,"دمای هوا",translateTempSsensorValue(data.get("air_temp")),R.drawable.ic_action_temperature);
        addLabelValue(dynamicLayout,"رطوبت هوا",translateHumiditySsensorValue(data.get("air_humidity")),R.drawable.ic_action_cloud);
        // The mode arrives as text and is 1-based: "2" selects modes_array[1]. A value that is not
        // numeric makes Integer.valueOf throw NumberFormatException, which is not caught here.
        mode.setText(modes_array[Integer.valueOf(data.get("mode"))-1]);
        startTime.setText(data.get("time"));
        return rootView;
    }
}
