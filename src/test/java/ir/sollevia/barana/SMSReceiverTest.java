/*
 * Robolectric tests for the path a device's reply takes. Phone.receive broadcasts real PDUs, the
 * receiver stores and handles them, and the assertions read back the Sugar tables, the started
 * activity and the texts sent. Each test starts from one device saved as register_request under
 * 9121234567, the stored form of the number. The send tests treat the app_mode_time preference as
 * the time the last waiting command went.
 */
package ir.sollevia.barana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.activities.DevicesActivity;
import ir.sollevia.barana.activities.SMSDetailActivity;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.database.ValvesDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
    /**
     * Announces 3 valves, so three ValvesDatabase rows are expected for the device.
     */
    static final String REGISTERED = "{\"type\":\"registered\",\"mode\":\"1\",\"time\":\"1403/09/26 10:00\",\"model\":\"B-2\",\"valve\":3}";

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new DeviceDatabase("9121234567", "باغ", "", "register_request", "", "", "", 0).save();
    }

    @Test
    public void theDevicesReplyRegistersItOnceWhicheverFormItsNumberComesIn() {
        // The +98 form and the leading-0 form both strip to 9121234567, so both replies reach the
        // one device.
        Phone.receive("+989121234567", REGISTERED);
        Phone.receive("09121234567", REGISTERED);

        DeviceDatabase device = Select.from(DeviceDatabase.class).first();
        assertEquals("registered", device.getStatus());
        assertEquals("B-2", device.getSoftwareModel());
        // The reply's mode, time and valve count land in the mode, last_time and valves_count
        // columns.
        assertEquals(1, Select.from(DeviceDatabase.class).where(Condition.prop("mode").eq("1"),
                Condition.prop("last_time").eq("1403/09/26 10:00"), Condition.prop("valves_count").eq(3)).count());
        List<ValvesDatabase> valves = Select.from(ValvesDatabase.class).where(Condition.prop("phone").eq("9121234567")).list();
        assertEquals(3, valves.size());
        // Valves are numbered from 1, so index 2 holds valve 3.
        assertEquals("شیر برقی شماره 3", valves.get(2).getLabel());
        List<SMSDatabase> stored = Select.from(SMSDatabase.class).where(Condition.prop("type").eq("receive")).list();
        // Both deliveries are kept as separate received rows, although only one device exists.
        assertEquals(2, stored.size());
        assertEquals("9121234567", stored.get(0).getFromPhone());
        assertEquals(REGISTERED, stored.get(0).getText());
        assertEquals("registered", stored.get(0).getDataType());

        // The list is opened with isFromActivity set. Its subtitle must join the label with the
        // registered status.
        Intent back = new Intent().putExtra("isFromActivity", true);
        DevicesActivity list = Robolectric.buildActivity(DevicesActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("باغ - (ثبت شده)", list.<android.widget.TextView>findViewById(R.id.subtitle).getText().toString());
    }

    @Test
    public void anyOtherReplyIsStoredWithItsTypeAndOpensItsScreen() {
        Phone.receive("+989121234567", "{\"type\":\"balance\",\"charge\":\"25000\"}");

        SMSDatabase stored = Select.from(SMSDatabase.class).first();
        assertEquals("balance", stored.getDataType());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SMSDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the stored row's id as sms_id.
        assertEquals((long) stored.getId(), opened.getLongExtra("sms_id", 0));
    }

    @Test
    public void aTextFromAnotherNumberIsOnlyStored() {
        // No device has this number: the text is stored under the stripped number, but its type is
        // never read and no screen or valve follows.
        Phone.receive("+989350000000", REGISTERED);

        SMSDatabase stored = Select.from(SMSDatabase.class).first();
        assertEquals("9350000000", stored.getFromPhone());
        assertNull(stored.getDataType());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, Select.from(ValvesDatabase.class).count());
        // The app mode stays unset after a text from an unknown number.
        assertNull(Utils.getAppMode(app));
    }

    @Test
    public void aCommandWaitsForTheDevicesReplyToThePreviousOne() {
        // With the wait flag, a second command is held with a toast until the device replies.
        // After the reply it goes.
        SMS.sendSMS("9121234567", "#A", true, app);
        assertEquals("#A", Phone.takeLastSent());

        SMS.sendSMS("9121234567", "#S", true, app);
        assertNull(Phone.takeLastSent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("نرم افزار منتظر پاسخ دستور قبل است"));

        Phone.receive("09121234567", REGISTERED);
        SMS.sendSMS("9121234567", "#S", true, app);
        assertEquals("#S", Phone.takeLastSent());
    }

    @Test
    public void withoutAReplyTheWaitEndsAfterAMinute() {
        SMS.sendSMS("9121234567", "#A", true, app);
        assertEquals("#A", Phone.takeLastSent());
        // Back-dating app_mode_time to 59 seconds still holds the command; 61 seconds lets it go.
        sentSecondsAgo(59);
        SMS.sendSMS("9121234567", "#S", true, app);
        assertNull(Phone.takeLastSent());

        sentSecondsAgo(61);
        SMS.sendSMS("9121234567", "#S", true, app);
        assertEquals("#S", Phone.takeLastSent());
    }

    private void sentSecondsAgo(long seconds) {
        // Stores the epoch second of that moment as a string.
        SharedPreferencesManager.setStringValue(app, "app_mode_time", String.valueOf(System.currentTimeMillis() / 1000 - seconds));
    }

    @Test
    public void persianDigitsGoAsAsciiDigits() {
        // Sent without the wait flag; the Persian digits arrive converted.
        SMS.sendSMS("9121234567", "#V۲,۰۴۵", false, app);
        assertEquals("#V2,045", Phone.lastSent().getText());
    }
}
