/*
 * Reads a device-status JSON string for one phone number. The constructor reads mode, device time
 * and device status and collects humidity readings. When device status is 1 it also reads
 * per-valve watering durations. Separate getters reparse the JSON for the monthly, weekly-status,
 * daily and smart views. Each of those getters clears its own list first, so repeated calls refill
 * the same list object. The valve count comes from the ValvesDatabase rows matching the phone, and
 * JSON errors are logged or printed and then swallowed.
 */
package ir.sollevia.barana.libs;

import android.util.Log;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.status_modes.DailyMode;
import ir.sollevia.barana.libs.status_modes.MonthlyMode;
import ir.sollevia.barana.libs.status_modes.SmartMode;
import ir.sollevia.barana.libs.status_modes.ValveStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseDeviceStatus {
    private List<Integer> valves = new ArrayList<>();
    private List<Integer> valvesWateringTime = new ArrayList<>();
    /**
     * Valve numbers that had an "HSi" key; HumSensorsStatus holds their readings at the same
     * indices.
     */
    private List<Integer> HumSensors = new ArrayList<>();
    private List<Integer> HumSensorsStatus = new ArrayList<>();
    private List<ValveStatus> ValvesStatusList = new ArrayList<>();
    private List<DailyMode> dailyModeList = new ArrayList<>();
    private List<SmartMode> smartModeList = new ArrayList<>();
    private String jsonData;
    private String phone;
    /**
     * These three are set only by ParseData and stay null if their keys are missing.
     */
    Integer mode;
    Integer deviceStatus;
    String deviceDateTime;


    public ParseDeviceStatus(String jsonData, String phone) {
        this.jsonData = jsonData;
        this.phone = phone;
        ParseData();
    }

    public void ParseData() {
        try {
            JSONObject jObject = new JSONObject(jsonData);

            // These keys are read first, so if any is missing the JSONException ends ParseData
            // before the sensor and valve lists are filled.
            setMode(jObject.getInt("mode"));
            setDeviceDateTime(jObject.getString("time"));
            setDeviceStatus(jObject.getInt("d_status"));

            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count; i++) {
                // Humidity keys are optional; the present ones are kept with their valve number.
                if (jObject.has("HS" + i)) {
                    // With a count of 4 and only HS1 and HS3 present, HumSensors becomes [1, 3]
                    // and HumSensorsStatus holds their two readings.
                    HumSensors.add(i);
                    HumSensorsStatus.add(jObject.getInt("HS" + i));
                }
            }
            // Per-valve durations "VWD1" to "VWDn" are read only when device status is 1. For any
            // other status, valves and valvesWateringTime stay empty.
            if (getDeviceStatus() == 1) {
                for (Integer i = 1; i <= count; i++) {
                    valves.add((i - 1), i);
                    valvesWateringTime.add((i - 1), jObject.getInt("VWD" + i));
                }
            } else {
                switch (getDeviceStatus()) {

                    case 0:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unnumbered keys month, D, P and R are read into a new MonthlyMode. If one is missing,
     * the values set before it are kept and the exception message is logged.
     */
    public MonthlyMode getStatusFirstMode() {
        MonthlyMode mA = new MonthlyMode();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            mA.setMonthNum(jObject.getInt("month"));
            mA.setDuration(jObject.getInt("D"));
            mA.setPastDay(jObject.getInt("P"));
            mA.setRemainDays(jObject.getInt("R"));
        } catch (JSONException e) {
            Log.e("getStatusFirstMode", e.getMessage());
            e.printStackTrace();
        }
        return mA;
    }

    public List<ValveStatus> getStatusSecondMode() {
        // Clearing first keeps repeated calls from stacking entries on the list from an earlier
        // call.
        ValvesStatusList.clear();

        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            // The single "day_week" value is passed to every ValveStatus built below, together
            // with that valve's own "VSi" string.
            Integer dayWeek = jObject.getInt("day_week");
            Log.e("getStatusSecondMode", count.toString() + " " + jObject.toString());

            for (Integer i = 1; i <= count; i++) {

                ValvesStatusList.add((i - 1), new ValveStatus(i, jObject.getString("VS" + i), dayWeek));
            }
        } catch (JSONException e) {
            Log.e("getStatusSecondMode", e.getMessage());
            e.printStackTrace();
        }
        return ValvesStatusList;
    }

    public List<DailyMode> getStatusThirdMode() {
        dailyModeList.clear();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            // With a count of 2, keys D1, P1, R1, D2, P2 and R2 are read. These numbered keys are
            // separate from the unnumbered "D" and "P" used by getStatusFirstMode.
            for (Integer i = 1; i <= count; i++) {
                Integer id = i;
                Integer duration = jObject.getInt("D" + i);
                Integer pastDay = jObject.getInt("P" + i);
                Integer remainDay = jObject.getInt("R" + i);
                dailyModeList.add((i - 1), new DailyMode(id, duration, pastDay, remainDay));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyModeList;
    }

    public List<SmartMode> getSmartMode() {
        smartModeList.clear();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count; i++) {
                Integer id = i;
                // In this view "Pi" is read as the duration for valve i.
                Integer duration = jObject.getInt("P" + i);
                smartModeList.add((i - 1), new SmartMode(id, duration));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return smartModeList;
    }


    public List<Integer> getValves() {
        return valves;
    }

    public List<Integer> getValvesWateringTime() {
        return valvesWateringTime;
    }

    public void setValvesWateringTime(List<Integer> valvesWateringTime) {
        this.valvesWateringTime = valvesWateringTime;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getDeviceDateTime() {
        return deviceDateTime;
    }

    public void setDeviceDateTime(String deviceDateTime) {
        this.deviceDateTime = deviceDateTime;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public List<Integer> getHumSensors() {
        return HumSensors;
    }

    public List<Integer> getHumSensorsStatus() {
        return HumSensorsStatus;
    }

    public void setHumSensorsStatus(List<Integer> humSensorsStatus) {
        HumSensorsStatus = humSensorsStatus;
    }
}
