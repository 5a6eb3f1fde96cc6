/*
 * Sends commands to a device by SMS and handles its replies. sendSMS is gated by
 * Utils.canSendCommand. It normalizes digits with faToEn, records the outgoing text in
 * SMSDatabase, and can switch the app into "await_for_response" mode. handle takes a reply that
 * has already been saved, finds the DeviceDatabase row whose phone matches, and switches the mode
 * to "response_received", which lifts the send gate again. It then parses the body as JSON and
 * tags the stored message with its "type". A "registered" reply updates the device and creates its
 * valve rows; any other type opens SMSDetailActivity for that message.
 */
package ir.sollevia.barana;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.activities.SMSDetailActivity;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.database.ValvesDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SMS {
    private static String TAG = "SMS";

    public static void sendSMS(String phoneNo, String msg, boolean awaiting, Context context) {
        Log.e("sendSMS", "Initial");

        try {

            if (Utils.canSendCommand(context)) {
                SmsManager smsManager = SmsManager.getDefault();
                // The number dialled is "0" + phoneNo, but the saved record keeps phoneNo as
                // given. Lookups by the "phone" property in handle and registerDevice therefore
                // compare against the form without that prefix.
                smsManager.sendTextMessage("0" + phoneNo, null, faToEn(msg), null, null);

                // Local time as "yyyy-MM-dd HH:mm:ss", stored with the record as its send time.
                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                SMSDatabase smsDatabase = new SMSDatabase(phoneNo, faToEn(msg), "sent", currentDateandTime,"");
                smsDatabase.save();

                Toast.makeText(context, "پیام ارسال گردید . منتظر پاسخ بمانید", Toast.LENGTH_LONG).show();
                // The mode change also stamps the current second, which starts the 60-second
                // window that canSendCommand enforces. Sends with awaiting false leave the gate as
                // it was.
                if(awaiting) {
                    Utils.setAppMode(context,"await_for_response");

                }
                Log.e("sendSMS", "sent");
            } else {
                Log.e("sendSMS", "app is in awaiting mode");
            }
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }



    /**
     * The caller passes insertedSms already saved. Its data type is set here and saved again
     * before its id goes into the bundle, so SMSDetailActivity can load it by "sms_id". Nothing
     * happens beyond a log line when no device has this phone.
     */
    public static void handle(String phoneNo, String smsBody, SMSDatabase insertedSms, Context context) {
        Log.e("sms handler", smsBody);


        DeviceDatabase device = Select.from(DeviceDatabase.class)
                .where(Condition.prop("phone").eq(phoneNo))
                .first();
        if (device != null) {
            // This runs before parsing, so even a reply that is not valid JSON unblocks further
            // commands.
            Utils.setAppMode(context, "response_received");
            try {
                Log.e("sms handler2", "PARSE START");
                JSONObject sms = new JSONObject(smsBody);
                // A body without a "type" key throws JSONException, which is only logged below; in
                // that case no screen opens and no registration happens.
                insertedSms.setDataType(sms.getString("type"));
                insertedSms.save();
                Bundle b = new Bundle();
                b.putLong("sms_id", insertedSms.getId());
                Log.e("sms handler3", sms.getString("type"));
                if (sms.getString("type").equals("registered")) {
                    registerDevice(device, phoneNo, sms, context);

                }else{

                    Intent detailSMS = new Intent(context, SMSDetailActivity.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    detailSMS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailSMS.putExtras(b);
                    context.startActivity(detailSMS);
                }



            } catch (JSONException ex) {
                Log.e("SMS", ex.getMessage());

            }

        }else{
            Log.e("sms hanlder", "device not found");
        }
    }


    /**
     * The reply must carry "mode", "time", "model" and "valve". The setters run in order, so a
     * missing key aborts before device.save() and earlier changes stay unsaved.
     */
    private static void registerDevice(DeviceDatabase device, String phoneNo, JSONObject data, Context context) {
        Log.e("registerDevice",data.toString());
        try {
            device.setStatus("registered");
            device.setMode(data.getString("mode"));
            device.setLastTime(data.getString("time"));
            device.setSoftwareModel(data.getString("model"));
            device.setValvesCount(data.getInt("valve"));
            device.save();
            Integer valvesCnt = data.getInt("valve");

            Log.e(TAG, String.valueOf(valvesCnt));
            // Create any valve records that do not exist yet for this device
            for(Integer i=0;i < valvesCnt;i++){
               // Valve ids are one-based strings. For example, "valve": 3 checks "1", "2" and "3"
               // for this phone and creates only the missing rows. Rows with higher ids from an
               // earlier, larger count are left in place.
               long value = Select.from(ValvesDatabase.class)
                        .where(Condition.prop("phone").eq(phoneNo),Condition.prop("valveid").eq(String.valueOf(i+1))).count();
                if(value < 1){
                    // A new valve gets a default label ending in its number, this device's phone,
                    // and false for its flag.
                    ValvesDatabase newValve = new ValvesDatabase(String.valueOf(i+1),"شیر برقی شماره "+String.valueOf(i+1),phoneNo,false);
                    newValve.save();
                }


            }

            Toast.makeText(context, "دستگاه با موفقیت ثبت گردید", Toast.LENGTH_LONG).show();


        } catch (JSONException ex) {

            Log.e("registerDevice",ex.getMessage());
            ex.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
            Log.e("registerDevice",e.getMessage());
        }

    }



    // Converts Arabic-Indic and Persian digits to ASCII digits
    public static String faToEn(String in) {
        char[] strChar = new char[in.length()];
        for (int i = 0; i < in.length(); i++) {
            char ch = in.charAt(i);

            // U+0660–U+0669 minus 1584 and U+06F0–U+06F9 minus 1728 both land on 48–57, '0'–'9'.
            // For example, '۵' (1781) − 1728 = 53 = '5'. All other characters are copied
            // unchanged, so the length stays the same.
            if (ch >= 1632 && ch <= 1641) {
                ch -= 1584;
            } else if (ch >= 1776 && ch <= 1785) {
                ch -= 1728;
            }
            strChar[i] = ch;
        }

        return new String(strChar);
    }
}
