/*
 * Drives the device list screen under Robolectric: it saves devices, builds the activity, then
 * reads its RecyclerView rows or clicks them and checks the database, the last text message sent
 * and the intents started. The static helpers twoDevices, rows and row are shared with
 * OperatorActivityTest, which needs the same two-device list and row reading. Both row readers
 * idle the main looper first, so work queued on the main thread has run before child views are
 * read. getNextStartedActivity removes the intent it returns, so a call added between a click and
 * its check would change what the check sees.
 */
package ir.sollevia.barana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.sollevia.barana.Phone;
import ir.sollevia.barana.R;
import ir.sollevia.barana.database.DeviceDatabase;
import ir.sollevia.barana.database.SMSDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {

    /**
     * Saves two devices before the activity is built, so its first load lists both: the first in
     * state register_request, the second registered. With two devices stored no device screen
     * opens on its own, unlike the single-device case tested below.
     */
    static DevicesActivity twoDevices() {
        new DeviceDatabase("9121234567", "باغ", "", "register_request", "", "", "", 0).save();
        new DeviceDatabase("9127654321", "مزرعه", "1", "registered", "", "", "", 2).save();
        return Robolectric.buildActivity(DevicesActivity.class).setup().get();
    }

    /**
     * Reads the subtitle of the child view at position. getChildAt counts laid-out views, not
     * adapter positions, so this matches only while every row is on screen, as with the short
     * lists used here.
     */
    static String row(DevicesActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.device_list);
        return ((TextView) list.getChildAt(position).findViewById(R.id.subtitle)).getText().toString();
    }

    /**
     * Returns the number of laid-out child views, which equals the number of stored devices only
     * while all rows fit on screen.
     */
    static int rows(DevicesActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.device_list)).getChildCount();
    }

    @Test
    public void listsEachStoredDeviceWithItsRegistrationState() {
        DevicesActivity activity = twoDevices();

        assertEquals(2, rows(activity));
        // The subtitle joins the label and a state text: register_request shows as waiting for the
        // device's answer, and registered shows as registered.
        assertEquals("باغ - (منتظر پاسخ دستگاه)", row(activity, 0));
        assertEquals("مزرعه - (ثبت شده)", row(activity, 1));
    }

    @Test
    public void theFabAddsADeviceAndAsksItToRegister() {
        // Nothing is stored, so the new device is the only row and no device screen opens by
        // itself.
        DevicesActivity activity = Robolectric.buildActivity(DevicesActivity.class).setup().get();

        activity.findViewById(R.id.fab).performClick();
        // Idling lets the dialog opened by the click be created before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_phone)).setText("09121234567");
        ((EditText) dialog.findViewById(R.id.editText_device_label)).setText("باغ");
        dialog.findViewById(R.id.btn_sumbit).performClick();

        DeviceDatabase device = Select.from(DeviceDatabase.class).first();
        // The phone is stored without its leading zero, while the request goes to the number as
        // typed: 09121234567 becomes 9121234567 in the database, and the SMS destination stays
        // 09121234567.
        assertEquals("9121234567", device.getPhone());
        assertEquals("register_request", device.getStatus());
        assertEquals("09121234567", Phone.lastSent().getDestinationAddress());
        assertEquals("#N", Phone.lastSent().getText());
        // The #N request is also logged as a sent message, and that row holds the stored number
        // without the zero.
        SMSDatabase stored = Select.from(SMSDatabase.class).where(Condition.prop("type").eq("sent")).first();
        assertEquals("9121234567", stored.getFromPhone());
        assertEquals("#N", stored.getText());
        assertEquals("باغ - (منتظر پاسخ دستگاه)", row(activity, 0));

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_phone)).setText("۰۹۱۲۷۶۵۴۳۲۱");
        // The second number is typed in Persian digits with no label; the count below shows it is
        // stored once, in Latin digits and without the zero, as 9127654321.
        dialog.findViewById(R.id.btn_sumbit).performClick();
        assertEquals(1, Select.from(DeviceDatabase.class).where(Condition.prop("phone").eq("9127654321")).count());
    }

    @Test
    public void tappingARowOpensTheDevice() {
        DevicesActivity activity = twoDevices();
        ((RecyclerView) activity.findViewById(R.id.device_list)).getChildAt(1).performClick();

        // Clicking the second row starts the device screen. Building OperatorActivity from that
        // same intent checks that the intent carries enough to find the device, whose title is the
        // word for device followed by its label.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperatorActivity.class.getName(), opened.getComponent().getClassName());
        OperatorActivity operator = Robolectric.buildActivity(OperatorActivity.class, opened).setup().get();
        assertEquals("دستگاه مزرعه", operator.getTitle().toString().trim());
    }

    @Test
    public void aSingleDeviceOpensByItselfUnlessComeBackToFromItsScreen() {
        // Exactly one device is stored, already registered.
        new DeviceDatabase("9121234567", "باغ", "1", "registered", "", "", "", 2).save();

        DevicesActivity launched = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        // With a single device the list opens it at once and passes the stored phone as the phone
        // extra.
        Intent opened = shadowOf(launched).getNextStartedActivity();
        assertEquals(OperatorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9121234567", opened.getStringExtra("phone"));

        // isFromActivity set to true marks a return from the device screen: then nothing is
        // started, and the single device is still listed.
        Intent back = new Intent().putExtra("isFromActivity", true);
        DevicesActivity cameBack = Robolectric.buildActivity(DevicesActivity.class, back).setup().get();
        assertNull(shadowOf(cameBack).getNextStartedActivity());
        assertEquals(1, rows(cameBack));
    }

    @Test
    public void aLongPressOpensTheDeviceOptionsWhoseManageButtonOpensTheDevice() {
        DevicesActivity activity = twoDevices();
        ((RecyclerView) activity.findViewById(R.id.device_list)).getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The long press opens an options dialog; its manage button starts the screen of the
        // pressed row, here the first device.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_device_manager).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("9121234567", opened.getStringExtra("phone"));
        OperatorActivity operator = Robolectric.buildActivity(OperatorActivity.class, opened).setup().get();
        assertEquals("دستگاه باغ", operator.getTitle().toString().trim());
        // Building from this intent must leave the device screen open.
        assertFalse(operator.isFinishing());
    }
}
