/*
 * Reads a device-settings JSON string for one phone number into per-valve lists and mode values.
 * The constructor parses the mode, the start time and the per-valve watering times right away. The
 * monthly, weekly, daily and humidity getters each parse the same JSON again when called. The
 * number of valves is the count of ValvesDatabase rows whose phone matches, and the numbered keys
 * read (V1, WV1, ...) follow that count. JSON errors are printed and swallowed, so each result
 * keeps whatever was filled before the failure.
 */
package ir.sollevia.barana.libs;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.config_modes.DailyWateringDuration;
import ir.sollevia.barana.libs.config_modes.HumidityMode;
import ir.sollevia.barana.libs.config_modes.ManualMode;
import ir.sollevia.barana.libs.config_modes.MonthlyWateringDuration;
import ir.sollevia.barana.libs.config_modes.WeeklyWateringDuration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseDeviceSettings {
    private String jsonData;
    private String phone;
    /**
     * Valve numbers 1 to n, filled by ParseData at the same indices as valvesWateringTime.
     */
    private List<Integer> valves = new ArrayList<>();
    /**
     * Watering time per valve from keys "V1" to "Vn". The weekly and daily getters index into this
     * list by valve, so it must already be filled, which the constructor does.
     */
    private List<Integer> valvesWateringTime = new ArrayList<>();
    private List<MonthlyWateringDuration> monthlyWateringDurations = new ArrayList<>();
    private List<WeeklyWateringDuration> weeklyWateringDurations = new ArrayList<>();
    private List<DailyWateringDuration> dailyWateringDurations = new ArrayList<>();
    private HumidityMode humidityMode = new HumidityMode();
    private String mode;
    private String startTime;

    public ParseDeviceSettings(String jsonData, String phone) {
        this.jsonData = jsonData;
        this.phone = phone;
        ParseData();
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void ParseData() {
        try {
            JSONObject jObject = new JSONObject(jsonData);
            setMode(jObject.getString("mode"));
            // A missing "st" key defaults to "00:00:00" instead of throwing.
            if (!jObject.has("st")) {
                setStartTime("00:00:00");
            } else {
                setStartTime(jObject.getString("st"));
            }
            // With a count of 3, keys V1, V2 and V3 are read. A count of 0 leaves both lists
            // empty. A missing key throws JSONException, which ends ParseData.
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count; i++) {
                valves.add((i - 1), i);
                valvesWateringTime.add((i - 1), jObject.getInt("V" + i));
            }

            switch (getMode()) {
                case "1":
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys "M1" to "M12" become durations numbered by month. They are inserted into the field
     * list, which is not cleared first, so every call returns the same list object.
     */
    public List<MonthlyWateringDuration> getMonthlyWateringDurations() {
        try {
            JSONObject jObject = new JSONObject(jsonData);
            for (Integer i = 1; i <= 12; i++) {
                monthlyWateringDurations.add((i - 1), new MonthlyWateringDuration(i, jObject.getInt("M" + i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return monthlyWateringDurations;
    }

    public List<WeeklyWateringDuration> getWeeklyWateringDurations() {
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count; i++) {
                List<Character> dayList = new ArrayList<>();
                // Each "WVi" value is read as a string, and its first seven characters become the
                // day list, as in "1010100". A shorter string throws
                // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
                String days = jObject.getString("WV" + i);
                for (Integer s = 0; s < 7; s++) {
                    dayList.add(s, days.charAt(s));
                }
                weeklyWateringDurations.add((i - 1), new WeeklyWateringDuration(i, dayList, valvesWateringTime.get(i - 1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weeklyWateringDurations;
    }

    public List<DailyWateringDuration> getDailyWateringDuration() {
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count; i++) {
                // Reads the same "WV" keys as the weekly getter, but as integers, so it only
                // succeeds when the device sends a number there.
                Integer day = jObject.getInt("WV" + i);
                dailyWateringDurations.add((i - 1), new DailyWateringDuration(i, day, valvesWateringTime.get(i - 1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyWateringDurations;
    }

    public HumidityMode getHumidityMode() {
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            // The four keys are applied in order. If one is missing, the setters before it have
            // already run and the later ones are skipped.
            humidityMode.setDayMax(jObject.getInt("day_max"));
            humidityMode.setDayMin(jObject.getInt("day_min"));
            humidityMode.setHumMax(jObject.getInt("hum_max"));
            humidityMode.setHumMin(jObject.getInt("hum_min"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return humidityMode;
    }

    public ManualMode getManualMode() {
        // Wraps the two lists filled by ParseData, so their contents depend on the constructor
        // having parsed successfully.
        return new ManualMode(valves, valvesWateringTime);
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
