/*
 * Robolectric tests that start on the operator screen of a registered two-valve device, set each
 * settings screen's widgets as a user would and check the SMS text that goes out. Screens are
 * opened by clicking cards, and App.follow builds the activity that was started. sent() reads and
 * clears the last text, then has the device reply, because a command waits for the reply to the
 * previous one and would otherwise be held.
 */
package ir.sollevia.barana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.rangebar.RangeBar;
import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.App;
import ir.sollevia.barana.Phone;
import ir.sollevia.barana.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The commands each screen builds from what the user set, read back from the texts sent. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    /**
     * The operator screen of the device registered in setUp; every test starts here.
     */
    OperatorActivity operator;

    @Before
    public void setUp() {
        operator = App.registeredDevice();
    }

    /** Opens the screen behind a card of the activity. */
    private static <T extends Activity> T open(Activity from, int card) {
        // The click starts the next activity; follow builds it and idles the looper.
        from.findViewById(card).performClick();
        return App.follow();
    }

    private WateringModesActivity programs() {
        return open(operator, R.id.btn_device_programs);
    }

    /** The text the last command sent, after which the device replies to lift the wait. */
    private static String sent() {
        // Clearing makes a later null mean nothing was sent. The reply keeps the next command from
        // being held.
        String text = Phone.takeLastSent();
        App.deviceReplies();
        return text;
    }

    private static View row(Activity activity, int list, int position) {
        // Takes the laid-out child at position, which matches the adapter position only while
        // every row is laid out from the top.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    @Test
    public void manualWateringTurnsOnAValveForAWhileOrAllValvesOnAndOff() {
        ValvesActivity valves = open(operator, R.id.btn_valves);
        assertEquals(2, ((RecyclerView) valves.findViewById(R.id.valves_list)).getChildCount());
        assertEquals("شیر برقی شماره 2", ((TextView) row(valves, R.id.valves_list, 1).findViewById(R.id.title)).getText().toString());

        // Row 0 switched on with no duration gives #1. Row 1 with 45 gives #V2,045: the valve,
        // then the minutes padded to three digits. With 0 it gives the plain #2.
        row(valves, R.id.valves_list, 0).findViewById(R.id.valveSwitch).performClick();
        assertEquals("#1", sent());
        ((EditText) row(valves, R.id.valves_list, 1).findViewById(R.id.number)).setText("45");
        row(valves, R.id.valves_list, 1).findViewById(R.id.valveSwitch).performClick();
        assertEquals("#V2,045", sent());
        ((EditText) row(valves, R.id.valves_list, 1).findViewById(R.id.number)).setText("0");
        row(valves, R.id.valves_list, 1).findViewById(R.id.valveSwitch).performClick();
        assertEquals("#2", sent());
        valves.findViewById(R.id.turn_on_all_valves).performClick();
        assertEquals("#C", sent());
        valves.findViewById(R.id.turn_off_all_valves).performClick();
        // The command goes to 09121234567, with the leading 0 the stored number lacks.
        assertEquals("09121234567", Phone.lastSent().getDestinationAddress());
        assertEquals("#0", sent());
    }

    @Test
    public void theAnnualProgramStartsFromTheLastSettingsOfTheAnnualMode() {
        // A mode 1 configs reply carries the month values M1 to M12, which the annual screen
        // starts from.
        Phone.receive("09121234567", "{\"type\":\"configs\",\"mode\":\"1\",\"st\":\"s\",\"M1\":\"0\",\"M2\":\"3\",\"M3\":\"3\",\"M4\":\"3\","
                + "\"M5\":\"3\",\"M6\":\"3\",\"M7\":\"3\",\"M8\":\"3\",\"M9\":\"3\",\"M10\":\"3\",\"M11\":\"12\",\"M12\":\"7\",\"V1\":\"15\",\"V2\":\"20\"}");
        // Non-registration replies can start a screen. Clearing that keeps follow on the cards
        // clicked here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AnnualModeSettingActivity annual = open(programs(), R.id.btn_device_yearly_setting);

        ((NumberPicker) annual.findViewById(R.id.number_picker12)).setValue(9);
        annual.findViewById(R.id.submit).performClick();

        // Months go in order M1 to M12, each padded to two digits; only month 12 changed, from 7
        // to 9.
        assertEquals("#P1=(00,03,03,03,03,03,03,03,03,03,12,09)", sent());
    }

    @Test
    public void theAnnualProgramIgnoresTheSettingsOfAnotherMode() {
        // Settings reported for mode 2 are ignored, so every month goes as 00.
        Phone.receive("09121234567", "{\"type\":\"configs\",\"mode\":\"2\",\"st\":\"s\",\"M1\":\"5\",\"V1\":\"15\",\"V2\":\"20\",\"WV1\":\"1000001\",\"WV2\":\"0100000\"}");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AnnualModeSettingActivity annual = open(programs(), R.id.btn_device_yearly_setting);

        annual.findViewById(R.id.submit).performClick();

        assertEquals("#P1=(00,00,00,00,00,00,00,00,00,00,00,00)", sent());
    }

    @Test
    public void theWeeklyProgramSendsEachValvesDays() {
        WeeklyModeSettingActivity weekly = open(programs(), R.id.btn_device_weekly_setting);
        ((Switch) row(weekly, R.id.recycleview_list, 0).findViewById(R.id.Saturday)).setChecked(true);
        ((Switch) row(weekly, R.id.recycleview_list, 0).findViewById(R.id.Friday)).setChecked(true);
        ((Switch) row(weekly, R.id.recycleview_list, 1).findViewById(R.id.Sunday)).setChecked(true);

        weekly.findViewById(R.id.submit).performClick();

        // Seven digits per valve, 1 for a checked day, from Saturday to Friday. Saturday and
        // Friday give 1000001; Sunday gives 0100000.
        assertEquals("#P2=(1000001,0100000)", sent());
    }

    @Test
    public void theDailyProgramSendsEachValvesPeriod() {
        DailyModeSettingActivity daily = open(programs(), R.id.btn_device_daily_setting);
        ((NumberPicker) row(daily, R.id.recycleview_list, 0).findViewById(R.id.number_picker)).setValue(5);
        ((NumberPicker) row(daily, R.id.recycleview_list, 1).findViewById(R.id.number_picker)).setValue(12);

        daily.findViewById(R.id.submit).performClick();

        // Each valve's picker value in row order, padded to two digits.
        assertEquals("#P3=(05,12)", sent());
    }

    @Test
    public void theSmsProgramIsSentOnlyOnYes() {
        WateringModesActivity programs = programs();
        programs.findViewById(R.id.btn_device_sms_setting).performClick();
        // The negative button sends nothing; only the positive one sends #P5.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Phone.lastSent());

        programs.findViewById(R.id.btn_device_sms_setting).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#P5", sent());
    }

    @Test
    public void theValveWateringTimesArePaddedToThreeDigits() {
        WateringTimeSettingActivity times = open(programs(), R.id.btn_device_valve_watering_time_setting);
        ((EditText) row(times, R.id.recycleview_list, 0).findViewById(R.id.number_picker)).setText("5");

        times.findViewById(R.id.submit).performClick();

        // Valve 1 set to 5 and valve 2 left as opened give 005 and 000.
        assertEquals("#PT=(005,000)", sent());
    }

    @Test
    public void theSmartProgramSendsTheHumidityAndDayRanges() {
        SmartModeSettingActivity smart = open(programs(), R.id.btn_device_smart_mode_setting);
        ((RangeBar) smart.findViewById(R.id.hum_min_max)).setThumbIndices(20, 80);
        ((RangeBar) smart.findViewById(R.id.day_min_max)).setThumbIndices(2, 9);

        smart.findViewById(R.id.submit).performClick();

        // Humidity 20–80 and days 2–9 go with the maximum first, 80,20 then 09,02, each padded to
        // two digits.
        assertEquals("#P4=(80,20,09,02)", sent());
    }

    @Test
    public void theMultiTimeProgramSendsTheValvesAndTheStartTimes() {
        MultitimeModeWateringActivity multi = open(programs(), R.id.btn_multitime_time_setting);
        multi.findViewById(R.id.btn_time_1).performClick();
        App.pick(6, 30);
        assertEquals("06:30", ((EditText) multi.findViewById(R.id.time_1)).getText().toString());
        ((NumberPicker) row(multi, R.id.recycleview_list, 0).findViewById(R.id.number_picker)).setValue(5);
        ((Switch) row(multi, R.id.recycleview_list, 1).findViewById(R.id.is_multi)).setChecked(true);

        multi.findViewById(R.id.submit).performClick();

        // Valve 1's picker at 5 and valve 2's multi switch give 01,05,02,mm. The first start time
        // is 0630, and each of the three unset slots goes as 2500.
        assertEquals("#P6=(01,05,02,mm#0630,2500,2500,2500,2500)", sent());
    }

    @Test
    public void theDeviceDateAndTimeStartAtNowAndFollowThePickers() {
        DeviceDateTimeSettingActivity dateTime = open(programs(), R.id.btn_device_date_setting);
        EditText shown = dateTime.findViewById(R.id.datetime);
        // Before any pick, the field holds the current time as yy/MM/dd HH:mm:ss.
        assertTrue(shown.getText().toString(), shown.getText().toString().matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        dateTime.findViewById(R.id.btn_date).performClick();
        // Year, month, day: the year keeps its last two digits, 1403 to 03. Time is hour and
        // minute, with seconds 00.
        App.pick(1403, 10, 5);
        dateTime.findViewById(R.id.btn_time).performClick();
        App.pick(7, 5);
        assertEquals("03/10/05 07:05:00", shown.getText().toString());
        dateTime.findViewById(R.id.submit).performClick();

        assertEquals("#T=(03/10/05,07:05:00)", sent());
    }

    @Test
    public void theWateringStartTimeIsSentFromThePicker() {
        programs().findViewById(R.id.btn_device_watering_start_time_seting).performClick();
        App.pick(21, 7);

        // Hour and minute from the dialog, each padded to two digits.
        assertEquals("#PS=(21,07)", sent());
    }

    @Test
    public void manureIsSwitchedRememberedAndProgrammedOnlyWhileOn() {
        ManureSettingActivity manure = open(operator, R.id.btn_manure_programs);
        Button submit = manure.findViewById(R.id.submit);
        // Programming stays disabled until manure is switched on. A submit with empty fields sends
        // nothing and shows a toast.
        assertFalse(submit.isEnabled());

        manure.findViewById(R.id.manure_on_off).performClick();
        assertEquals("#KA=1", sent());
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertNull(Phone.takeLastSent());
        assertEquals("لطفا فیلد های تعداد مرتبه و زمان کود دهی را تکمیل نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) manure.findViewById(R.id.manure_times)).setText("3");
        ((EditText) manure.findViewById(R.id.manure_duration)).setText("10");
        submit.performClick();
        // The count and the minutes, 3 and 10, go padded to 03,10.
        assertEquals("#PK=(03,10)", sent());

        // On reopening, the toggle is still on and submit is enabled. Switching off sends #KA=0
        // and disables submit again.
        ManureSettingActivity again = open(operator, R.id.btn_manure_programs);
        assertTrue(((ToggleButton) again.findViewById(R.id.manure_on_off)).isChecked());
        assertTrue(again.findViewById(R.id.submit).isEnabled());
        again.findViewById(R.id.manure_on_off).performClick();
        assertEquals("#KA=0", sent());
        assertFalse(again.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void theFlowmeterIsSwitchedAndRemembered() {
        FlowmeterSettingActivity flowmeter = open(operator, R.id.btn_flowmeter_program);
        flowmeter.findViewById(R.id.flowmeter_on_off).performClick();
        assertEquals("#FA=1", sent());

        // On reopening, the toggle is still on, so the next tap switches it off and sends #FA=0.
        FlowmeterSettingActivity again = open(operator, R.id.btn_flowmeter_program);
        assertTrue(((ToggleButton) again.findViewById(R.id.flowmeter_on_off)).isChecked());
        again.findViewById(R.id.flowmeter_on_off).performClick();
        assertEquals("#FA=0", sent());
    }
}
