/*
 * Parses a device report JSON for one phone into watering times, humidity readings and error
 * messages, with the "type" string choosing which keys are read. The two-argument constructor runs
 * ParseData once. getSensors parses the same JSON again on its own to fill the sensors map. The
 * valve count is the number of ValvesDatabase rows with that phone, and JSON errors are logged and
 * swallowed.
 */
package ir.sollevia.barana.libs;

import android.util.Log;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.database.ValvesDatabase;
import ir.sollevia.barana.libs.helper.HumiditySensor;
import ir.sollevia.barana.libs.helper.WateringTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * sensors is filled only by getSensors; errors is filled only by the finish and warning
     * branches of ParseData.
     */
    Map<String, String> sensors = new HashMap<>();
    Map<String, String> errors = new HashMap<>();
    private List<WateringTime> wateringTimes = new ArrayList<>();
    private List<HumiditySensor> humiditySensors = new ArrayList<>();
    private String jsonData;
    private String phone;
    Integer mode;
    String deviceDateTime;


    public ResponseParser() {
    }

    public ResponseParser(String jsonData, String phone) {
        this.jsonData = jsonData;
        this.phone = phone;
        ParseData();
    }

    public void ParseData() {
        try {
            JSONObject jObject = new JSONObject(jsonData);

            // "mode" and "time" are required; if either is missing, ParseData stops before any
            // list is filled.
            mode = jObject.getInt("mode");
            deviceDateTime = jObject.getString("time");

            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            // Start reports read per-valve durations from "Vi". A "type" value matching none of
            // the three checks leaves every list and map empty.
            if (jObject.getString("type").equals("manual_start") || jObject.getString("type").equals("auto_start")) {

                for (Integer i = 1; i <= count; i++) {
                    wateringTimes.add((i - 1), new WateringTime(i, jObject.getString("V" + i)));
                }
                for (Integer i = 1; i <= count; i++) {
                    // Only the humidity keys present are kept, each with its own valve number.
                    if (jObject.has("HS" + i))
                        humiditySensors.add(new HumiditySensor(i, jObject.getInt("HS" + i)));
                }
            }
            // Finish reports read durations from "VWDi" instead of "Vi", and may also record the
            // ER_F and ER_V errors.
            if (jObject.getString("type").equals("manual_finish") || jObject.getString("type").equals("auto_finish")) {

                for (Integer i = 1; i <= count; i++) {
                    if (jObject.has("HS" + i))
                        humiditySensors.add(new HumiditySensor(i, jObject.getInt("HS" + i)));
                }
                for (Integer i = 1; i <= count; i++) {
                    wateringTimes.add((i - 1), new WateringTime(i, jObject.getString("VWD" + i)));
                }
                if (jObject.has("ER_F")) {
                    // Only the value "1" records these errors, as for ER_L below.
                    if (jObject.getString("ER_F").equals("1"))
                        errors.put("ER_F", "خطای عدم وجود آب در آبیاری");
                }
                if (jObject.has("ER_V")) {
                    if (jObject.getString("ER_V").equals("1"))
                        errors.put("ER_V", "خطای عدم کارکرد شیر برقی");
                }
            }
            if (jObject.getString("type").equals("warning")) {
                for (Integer i = 1; i <= count; i++) {
                    if (jObject.has("HS" + i))
                        humiditySensors.add(new HumiditySensor(i, jObject.getInt("HS" + i)));
                }
                // ER_L is checked only in warning reports; the has check runs first, so a missing
                // key does not throw.
                if (jObject.has("ER_L") && jObject.getString("ER_L").equals("1")) {
                    errors.put("ER_L", "اخطار وجود نشتی در سیستم");
                }

            }


        } catch (JSONException e) {
            Log.e("ParseData",e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Sensor pairs are read from "HS1"/"TS1" up to the first valve without an "HS" key. Any other
     * missing key ends parsing, and the map keeps only the entries added before it.
     */
    public Map<String, String> getSensors() {

        // The map is not cleared between calls, so a repeated call overwrites the same keys. The
        // loop stops at the database valve count even if the JSON holds more HS keys.
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Long count = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq(phone)).count();
            for (Integer i = 1; i <= count && jObject.has("HS" + i); i++) {
                sensors.put("HS" + i, jObject.getString("HS" + i));
                sensors.put("TS" + i, jObject.getString("TS" + i));
            }
            sensors.put("air_temp", jObject.getString("temp"));
            sensors.put("air_humidity", jObject.getString("hum"));
            sensors.put("time", jObject.getString("time"));
            sensors.put("mode", jObject.getString("mode"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sensors;
    }

    public List<WateringTime> getValvesWateringTime() {
        return wateringTimes;
    }

    public List<HumiditySensor> getHumiditySensors() {
        return humiditySensors;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public Integer getMode() {
        return mode;
    }

    public String getDeviceDateTime() {
        return deviceDateTime;
    }


}
