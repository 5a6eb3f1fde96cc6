/*
 * Exercises the cards and menu items of the single-device screen: editing, deleting, going to the
 * list, topping up the SIM, listing replies and showing versions. Most tests start from
 * App.registeredDevice(), which yields an OperatorActivity. The delete test instead clicks a row
 * in DevicesActivityTest.twoDevices() and takes the started screen with App.follow(), so the list
 * and the device screen are both live. Results are read from stored DeviceDatabase rows,
 * Phone.lastSent(), the latest dialog and the intents each activity starts.
 */
package ir.sollevia.barana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orm.query.Select;

import ir.sollevia.barana.App;
import ir.sollevia.barana.Phone;
import ir.sollevia.barana.R;
import ir.sollevia.barana.database.DeviceDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OperatorActivityTest {

    @Test
    public void theEditCardSavesANewLabelAndAsksTheDeviceToRegisterAgain() {
        OperatorActivity operator = App.registeredDevice();
        operator.findViewById(R.id.btn_device_edit).performClick();
        // Idle so the edit dialog exists before getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.editText_phone);
        // The dialog is pre-filled with the device's phone and the phone field is disabled, so
        // only the label can change.
        assertEquals(App.PHONE, phone.getText().toString());
        assertFalse(phone.isEnabled());
        EditText label = dialog.findViewById(R.id.editText_device_label);
        assertEquals("باغ", label.getText().toString().trim());
        label.setText("باغ شمالی");
        dialog.findViewById(R.id.btn_sumbit).performClick();

        // Saving updates the existing row: the label changes, the count stays 1 instead of a
        // second device being added, and #N is sent again.
        assertEquals("باغ شمالی", Select.from(DeviceDatabase.class).first().getLabel());
        assertEquals("#N", Phone.lastSent().getText());
        assertEquals(1, Select.from(DeviceDatabase.class).count());
    }

    @Test
    public void theDeleteCardRemovesTheDeviceOnYesAndItsRowLeavesTheList() {
        // Two devices are used so the delete leaves one behind that the list can still show.
        DevicesActivity list = DevicesActivityTest.twoDevices();
        ((RecyclerView) list.findViewById(R.id.device_list)).getChildAt(0).performClick();
        // Takes the device screen started by clicking the first row, باغ.
        OperatorActivity operator = App.follow();

        operator.findViewById(R.id.btn_device_delete).performClick();
        // Answers yes in the confirmation alert. Idling then runs the queued work before the
        // database and the list are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Select.from(DeviceDatabase.class).count());
        assertEquals("مزرعه", Select.from(DeviceDatabase.class).first().getLabel());
        // Only مزرعه remains, the still-open list drops to one row, and the device screen
        // finishes.
        assertEquals(1, DevicesActivityTest.rows(list));
        assertTrue(operator.isFinishing());
    }

    @Test
    public void answeringNoKeepsTheDevice() {
        OperatorActivity operator = App.registeredDevice();
        operator.findViewById(R.id.btn_device_delete).performClick();
        // Answers no: the device stays stored, yet the device screen still finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Select.from(DeviceDatabase.class).count());
        assertTrue(operator.isFinishing());
    }

    @Test
    public void theDeviceListCardOpensTheListWithoutReopeningTheDevice() {
        OperatorActivity operator = App.registeredDevice();
        operator.findViewById(R.id.btn_device_list).performClick();

        DevicesActivity list = App.follow();
        // The list is opened with isFromActivity true, so even with one device it starts nothing.
        // The application queue being empty confirms that the device screen was not opened again.
        assertTrue(list.getIntent().getBooleanExtra("isFromActivity", false));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, DevicesActivityTest.rows(list));
    }

    @Test
    public void theChargeCardDialsTheTopUpCodeOnceCallingIsAllowed() {
        OperatorActivity operator = App.registeredDevice();
        operator.findViewById(R.id.btn_device_simcard_charge).performClick();
        // Without the CALL_PHONE permission the card starts nothing.
        assertEquals(null, shadowOf(operator).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        operator.findViewById(R.id.btn_device_simcard_charge).performClick();

        Intent call = shadowOf(operator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The top-up code ends with the device's phone including its leading zero, and # is
        // encoded as %23 in the tel URI.
        assertEquals("tel:*780*2*1*09121234567%23", call.getData().toString());
    }

    @Test
    public void theMessagesMenuListsTheDevicesRepliesNewestFirstAndOpensOne() {
        OperatorActivity operator = App.registeredDevice();
        // Two replies come from the device's number and one from another number.
        Phone.receive("09121234567", "{\"type\":\"balance\",\"charge\":\"25000\"}");
        Phone.receive("09121234567", "{\"type\":\"balance\",\"charge\":\"24000\"}");
        Phone.receive("09127777777", "{\"type\":\"balance\",\"charge\":\"1\"}");
        // Receiving a reply starts a screen, so the queue is cleared here and the next
        // App.follow() gets the messages list opened by the menu.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        shadowOf(operator).clickMenuItem(R.id.action_messages);
        SMSListActivity messages = App.follow();
        RecyclerView list = messages.findViewById(R.id.sms_list);
        // Only the two replies from this device are listed; the message from the other number is
        // left out.
        assertEquals(2, list.getChildCount());
        // The first row starts with the label and the zero-less phone, followed by the reply type.
        assertTrue(App.texts(list.getChildAt(0)).startsWith("باغ - 9121234567\nbalance - "));

        list.getChildAt(0).performClick();
        // Clicking a row leaves the list's item count unchanged.
        assertEquals(2, list.getAdapter().getItemCount());
        SMSDetailActivity detail = App.follow();
        // The opened detail shows 24000, the charge of the later reply, which confirms the newest
        // reply is first.
        assertTrue(App.texts(detail.findViewById(R.id.container_body)).contains("24000 ریال"));
    }

    @Test
    public void theVersionMenuShowsTheAppsAndTheDevicesVersions() {
        OperatorActivity operator = App.registeredDevice();
        shadowOf(operator).clickMenuItem(R.id.action_app_version);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The content shows the app version, then on a second line the device's version B-2, which
        // follows its label with no space.
        assertEquals("ورژن برنامه 2.2\nورژن دستگاهB-2", dialog.getContentView().getText().toString());
    }
}
