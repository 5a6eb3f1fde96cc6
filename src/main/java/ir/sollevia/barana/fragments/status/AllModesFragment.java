/*
 * Shows one device status SMS as a status screen. The factory packs the message text, date and
 * phone into the fragment arguments. onCreate reads them back, loads the month, weekday and mode
 * name arrays, and builds a ParseDeviceStatus over the text. onCreateView fills fixed views for
 * device state, mode name and device time, then appends label/value rows to a dynamic container:
 * one per valve time, one per humidity sensor, and the mode-specific details chosen by the mode
 * number. Every row goes through addLabelValue, which reuses the fragment's shared layout params
 * whose weights onCreateView sets first.
 */
package ir.sollevia.barana.fragments.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.ParseDeviceStatus;
import ir.sollevia.barana.libs.status_modes.DailyMode;
import ir.sollevia.barana.libs.status_modes.MonthlyMode;
import ir.sollevia.barana.libs.status_modes.SmartMode;
import ir.sollevia.barana.libs.status_modes.ValveStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllModesFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; changing one side alone makes onCreate read
     * null for that value.
     */
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    TextView dateTime;
    TextView mode;
    TextView device_status;
    LinearLayout dynamicLayout;
    private String sms_text;
    private String sms_date;
    private String phone;
    private JSONObject json = null;
    ParseDeviceStatus parser = null;
    /**
     * Loaded from resources in onCreate; onCreateView and the mode helpers index into them, so
     * they must be set before any view is built.
     */
    String[] month_array = null;
    String[] week_array = null;
    String[] modes_array = null;


    /**
     * One instance is reused by every row that addLabelValue creates, so all rows share the same
     * width and height rules.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Shared by every value container; onCreateView gives it weight 2.
     */
    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Shared by every label container; onCreateView gives it weight 1.
     */
    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sms_text SMS Text.
     * @param sms_date SMS Date.
     * @param phone    Telephone Number.
     * @return A new instance of fragment AllModesFragment.
     */
    public static AllModesFragment newInstance(String sms_text, String sms_date, String phone) {
        // The framework keeps fragment arguments and hands them back when the fragment is
        // recreated, so the values travel in a Bundle rather than in fields.
        AllModesFragment fragment = new AllModesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public AllModesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so this relies on the fragment being attached when onCreate runs.
        month_array = getActivity().getResources().getStringArray(R.array.months_array);
        week_array = getActivity().getResources().getStringArray(R.array.week_array);
        modes_array = getActivity().getResources().getStringArray(R.array.modes_array);
        if (getArguments() != null) {
            sms_text = getArguments().getString(ARG_PARAM1);
            sms_date = getArguments().getString(ARG_PARAM2);
            phone = getArguments().getString(ARG_PARAM3);
            // onCreateView reads this parser, so the fragment has to be created through
            // newInstance for its views to be built.
            parser = new ParseDeviceStatus(sms_text,phone);
            try {
                json = new JSONObject(sms_text);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Transforms sensor data to a user readable format.
     *
     * @param humiditySensor humidity sensor data.
     * @return A string value. or <b>خاموش</b> that stands for offline
     */
    public String translateHumiditySsensorValue(String humiditySensor) {

        // Compares text, so only the exact string "-1" counts as offline; for example "45" becomes
        // "45 % ".
        return (humiditySensor.equals("-1")) ? "خاموش" : humiditySensor + " % " ;

    }

    /**
     * Transforms sensor data to a user readable format.
     *
     * @param tempSensor Temperature Sensor data.
     * @return A string value. or <b>خاموش</b> that stands for offline
     */
    public String translateTempSsensorValue(String tempSensor) {

        // The temperature sensor uses "99" as its offline marker instead of "-1"; "25" becomes "25
        // °C".
        return (tempSensor.equals("99")) ? "خاموش" : tempSensor + " °C";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_status_modes, container, false);
        dateTime = (TextView) rootView.findViewById(R.id.date_time);
        mode = (TextView) rootView.findViewById(R.id.mode);
        device_status = (TextView) rootView.findViewById(R.id.device_status);
        String d_status ;
        // Status 0 gives the waiting-for-irrigation label; any other value, not only 1, gives the
        // irrigating label.
        if (parser.getDeviceStatus() == 0){
            d_status = "انتظار آبیاری" ;
        }
        else{
            d_status = "در حال آبیاری";
        }
        device_status.setText(d_status);
        // Mode numbers start at 1 while the array starts at 0, so mode 3 shows modes_array[2].
        mode.setText(modes_array[parser.getMode() - 1]);
        dateTime.setText(parser.getDeviceDateTime());
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_content);
        // These weights live on the shared params objects, so they are set before the first
        // addLabelValue call, and a change here affects every row.
        textLayoutParams.weight = 2;
        labelLayoutParams.weight = 1;

        // While irrigating (status 1), each valve time is labelled as elapsed time; for any other
        // status, the same list is labelled as that valve's watering time.
        if(parser.getDeviceStatus() == 1){

            if( parser.getValvesWateringTime().size()  > 0){
                List<Integer> tmp = parser.getValvesWateringTime();

                for(Integer i = 0 ; i < tmp.size(); i++){
                    // The valve number shown is the list position plus one, so the first entry is
                    // valve 1.
                    addLabelValue(dynamicLayout,"زمان طی شده شیر برقی " + String.valueOf(i + 1), tmp.get(i).toString()+ " دقیقه" ,R.drawable.ic_action_alarm);
                }
            }
        }
        else {
            if( parser.getValvesWateringTime().size()  > 0){
                List<Integer> tmp = parser.getValvesWateringTime();

                for(Integer i = 0 ; i < tmp.size(); i++){
                    addLabelValue(dynamicLayout,"زمان آبیاری شیر برقی " + String.valueOf(i + 1), tmp.get(i).toString() + " دقیقه",R.drawable.ic_action_alarm);
                }
            }
        }
        // Add humidity Sensors Status.
        if(parser.getHumSensorsStatus().size() > 0){
            List<Integer> tmp = parser.getHumSensorsStatus();

            // The sensor number shown is the valve number of its key in the message.
            for(Integer i = 0 ; i < tmp.size(); i++){
                // getHumSensors() is read at the same index as the status list, so the two lists
                // are expected to have equal length and the same order.
                addLabelValue(dynamicLayout,"سنسور رطوبت خاک " + String.valueOf(parser.getHumSensors().get(i)), translateHumiditySsensorValue(tmp.get(i).toString()),R.drawable.ic_action_blob);
            }
        }

        // Mode details are shown only while the device is waiting for irrigation.
        if(parser.getDeviceStatus() == 0) {
            // Mode values outside 1 to 5 match no case and add no detail rows.
            switch (parser.getMode()) {
                case 1:
                    addModeOne(dynamicLayout);
                    break;
                case 2:
                    addModeTwo(dynamicLayout);
                    break;
                case 3:
                    addModeThree(dynamicLayout);
                    break;
                case 4:
                    addModeFour(dynamicLayout);
                    break;
                case 5:
                    addModeFive(dynamicLayout);
                    break;
            }
        }

        return rootView;
    }
    /**
     * Adds a thin separator line to the layout.
     *
     * @param layout the layout.
     */
    private void addSeprator(LinearLayout layout){
        // Height is 1 pixel and width fills the parent, giving a hairline between groups of rows.
        View seprator_line = new View(getActivity());
        LinearLayout.LayoutParams seprator_line_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        seprator_line.setLayoutParams(seprator_line_params);
        seprator_line.setBackgroundColor(getResources().getColor(R.color.recycle_right_border_1));
        seprator_line.setPadding(0, 5, 0, 5);
        layout.addView(seprator_line);

    }

    /**
     * Adds a row with a label and its value to the layout.
     *
     * @param dynamic LinearLayout in which the two other linear layout holding label and value.
     * @param Strlabel label text.
     * @param Strvalue value text.
     * @param drawable a material drawable. usually we use <b>drawable.ic_action_</b>.
     */
    private void addLabelValue(LinearLayout dynamic,String Strlabel,String Strvalue, Integer drawable){
        // Builds a horizontal row of two containers, label first and value second, each wrapping a
        // single TextView; the containers take the shared weighted params, so the label and value
        // columns line up across rows.
        LinearLayout Linear = new LinearLayout(getActivity());
        Linear.setLayoutParams(layoutParams);
        Linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout labelLinear = new LinearLayout(getActivity());
        LinearLayout valueLinear = new LinearLayout(getActivity());

        labelLinear.setLayoutParams(labelLayoutParams);
        valueLinear.setLayoutParams(textLayoutParams);


        TextView label = new TextView(getActivity());
        label.setText(Strlabel);
        // Places the icon at the end side of the label text, with 10 pixels of padding between
        // icon and text.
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



    private void addModeOne(LinearLayout dynamicLayout){

        // Adds four rows: cycle length in days, days since the last watering, days until the next
        // one, and the month name.
        MonthlyMode monthlyMode = parser.getStatusFirstMode();
        Log.e("Mode 1",monthlyMode.toString());

        addLabelValue(dynamicLayout,"دوره آبیاری", monthlyMode.getDuration().toString() + " روزه" , R.drawable.ic_action_alarm);
        addLabelValue(dynamicLayout,"آبیاری قبلی", monthlyMode.getPastDay().toString() + " روز پیش" , R.drawable.ic_action_calendar_day);
        addLabelValue(dynamicLayout,"آبیاری بعدی", monthlyMode.getRemainDays().toString() + " روز دیگر" , R.drawable.ic_action_calendar_day);
        // Month numbers are 1-based, so month 1 reads month_array[0].
        addLabelValue(dynamicLayout,"ماه", month_array[monthlyMode.getMonthNum() - 1] , R.drawable.ic_action_calendar_month);


    }

    private void addModeTwo(LinearLayout dynamicLayout){
        List<ValveStatus> valveStatus = parser.getStatusSecondMode();
        Log.e("valveSize",String.valueOf(valveStatus.size()));
        if (valveStatus.size() > 0){
            // The weekday is taken from the first valve only and shown once. Unlike the month, it
            // indexes week_array directly, so the day value is used as a 0-based index.
            addLabelValue(dynamicLayout,"روز هفته ",week_array[valveStatus.get(0).getDayInWeek()] , R.drawable.ic_action_calendar_day);
        }
        for (Integer i =0 ;  i < valveStatus.size() ; i++){

            ValveStatus tmp = valveStatus.get(i);
            String message ;
            // Only the exact status "0" means the valve is skipped today; any other string means
            // it runs today.
            if(tmp.getStatus().equals("0")){
                message = "امروز انجام نمیشود";
            }
            else{
                message = "امروز انجام میشود";
            }

            addLabelValue(dynamicLayout,"شیربرقی", tmp.getValveId().toString() , R.drawable.ic_action_mist);
            addLabelValue(dynamicLayout,"شیر برقی " + tmp.getValveId().toString(), message , R.drawable.ic_action_gear );
            // Separators go only between entries: three valves give two lines, and none follows
            // the last.
            if(i < valveStatus.size() - 1){
                addSeprator(dynamicLayout);
            }
        }

    }
    /**
     * For each valve, adds its cycle, the days since its last watering and the days until its
     * next, with separators between valves as in mode two.
     */
    private void addModeThree(LinearLayout dynamicLayout){
        List<DailyMode> dailyModes = parser.getStatusThirdMode();
        for (Integer i =0 ;  i < dailyModes.size() ; i++) {
            DailyMode tmp = dailyModes.get(i);
            addLabelValue(dynamicLayout, "دوره آبیاری شیر برقی" + tmp.getValveId().toString(), tmp.getDuration().toString() , R.drawable.ic_action_mist);
            addLabelValue(dynamicLayout, "آبیاری قبلی شیر برقی" + tmp.getValveId().toString(), tmp.getPastDay().toString() + "روز پیش" , R.drawable.ic_action_calendar_day);
            addLabelValue(dynamicLayout, "آبیاری بعدی " + tmp.getValveId().toString(), tmp.getRemainDays().toString() + " روز" , R.drawable.ic_action_calendar_day);
            if(i < dailyModes.size() - 1){
                addSeprator(dynamicLayout);
            }
        }
    }
    private void addModeFour(LinearLayout dynamicLayout){

        // Each smart-mode entry adds its valve id and the number of days since its last watering.
        List<SmartMode> smartModeList = parser.getSmartMode();

        for (Integer i =0 ;  i < smartModeList.size() ; i++) {
            SmartMode tmp = smartModeList.get(i);

            addLabelValue(dynamicLayout, "شیربرقی", tmp.getValveId().toString() , R.drawable.ic_action_mist);
            addLabelValue(dynamicLayout, "تعداد روز گذشته از آبیاری", tmp.getPastDay().toString() + " روز" , R.drawable.ic_action_calendar_day);
            if(i < smartModeList.size() - 1){
                addSeprator(dynamicLayout);
            }
        }
    }
    private void addModeFive(LinearLayout dynamicLayout){

    }

}
