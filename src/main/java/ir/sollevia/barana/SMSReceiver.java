package ir.sollevia.barana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import ir.sollevia.barana.database.SMSDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives the devices' replies: joins the parts of each sender's message, stores it as a received
 * SMS from the sender's number in the stored form (no +98, no leading 0) and hands it to
 * SMS.handle.
 */
public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> messages = new LinkedHashMap<>();
        for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            String from = part.getOriginatingAddress().replaceFirst("^(\\+98|0)", "");
            String body = messages.containsKey(from) ? messages.get(from) : "";
            messages.put(from, body + part.getMessageBody());
        }

        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (Map.Entry<String, String> message : messages.entrySet()) {
            Log.e("SMSReceiver", message.getKey());
            SMSDatabase insertedSms = new SMSDatabase(message.getKey(), message.getValue(), "receive", currentDateandTime, null);
            insertedSms.save();
            SMS.handle(message.getKey(), message.getValue(), insertedSms, context);
        }
    }
}
