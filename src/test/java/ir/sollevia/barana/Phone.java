package ir.sollevia.barana;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's side in the tests: a device's reply arrives as the SMS_RECEIVED broadcast, with real
 * 3GPP SMS-DELIVER PDUs, and the texts the app sent are read back from SmsManager.
 */
public class Phone {

    /** Delivers body from the number from, in parts of 70 UCS-2 characters. */
    public static void receive(String from, String body) {
        int parts = (body.length() + 69) / 70;
        Object[] pdus = new Object[parts];
        for (int i = 0; i < parts; i++) {
            pdus[i] = pdu(from, body.substring(i * 70, Math.min(body.length(), i * 70 + 70)));
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", pdus);
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER, no more messages
        boolean international = from.startsWith("+");
        String digits = international ? from.substring(1) : from;
        out.write(digits.length());
        out.write(international ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (digits.charAt(i) - '0'));
        }
        out.write(0x00); // protocol identifier
        out.write(0x08); // UCS-2
        out.write(new byte[]{0x52, 0x21, 0x71, 0x01, 0, 0, 0}, 0, 7); // 25/12/17 10:00:00
        byte[] userData = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(userData.length);
        out.write(userData, 0, userData.length);
        return out.toByteArray();
    }

    /** The last text sent, or null. */
    public static ShadowSmsManager.TextSmsParams lastSent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The last text sent, forgetting it, so that a test sees whether the next command goes. */
    public static String takeLastSent() {
        ShadowSmsManager.TextSmsParams sent = lastSent();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return sent == null ? null : sent.getText();
    }
}
