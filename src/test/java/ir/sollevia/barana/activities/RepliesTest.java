/*
 * Feeds the device's JSON replies through Phone.receive and checks which fragment the resulting
 * SMSDetailActivity shows in container_body and what text it renders. reply() is the shared path:
 * it receives the body from the device's number with a +98 prefix, takes the detail screen the
 * message opened with App.follow(), stores it in detail, and returns the container's text from
 * App.texts. shown() reads detail, so it reflects the screen from the latest reply or open
 * assigned there. Some tests first click an operator card to check the request code it sends. The
 * last tests build the detail screen directly from a stored SMSDatabase row to cover missing and
 * non-JSON messages.
 */
package ir.sollevia.barana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import ir.sollevia.barana.App;
import ir.sollevia.barana.Phone;
import ir.sollevia.barana.R;
import ir.sollevia.barana.database.SMSDatabase;
import ir.sollevia.barana.fragments.AutoMessageFragment;
import ir.sollevia.barana.fragments.configs.ModeFiveFragment;
import ir.sollevia.barana.fragments.configs.ModeFourFragment;
import ir.sollevia.barana.fragments.configs.ModeOneFragment;
import ir.sollevia.barana.fragments.configs.ModeSixFragment;
import ir.sollevia.barana.fragments.configs.ModeThreeFragment;
import ir.sollevia.barana.fragments.configs.ModeTwoFragment;
import ir.sollevia.barana.fragments.showChargeFragment;
import ir.sollevia.barana.fragments.showSensorsFragment;
import ir.sollevia.barana.fragments.status.AllModesFragment;
import ir.sollevia.barana.fragments.status.ShowWarningFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The device's replies, each opening the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {
    OperatorActivity operator;
    /**
     * Set by reply() or by a direct open. shown() dereferences it, so it must be set before
     * shown() is called.
     */
    SMSDetailActivity detail;

    @Before
    public void setUp() {
        operator = App.registeredDevice();
    }

    /** The device sends body; returns what the screen it opens shows. */
    private String reply(String body) {
        Phone.receive("+98" + App.PHONE, body);
        detail = App.follow();
        return App.texts(detail.findViewById(R.id.container_body));
    }

    private Class<?> shown() {
        // findFragmentById returns null when container_body holds nothing, which makes getClass
        // throw. Tests that expect an empty container therefore query the fragment manager
        // directly.
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.container_body);
        return fragment.getClass();
    }

    @Test
    public void theStatusCardAsksAndTheReplyShowsTheWaitingAnnualStatus() {
        // The status card sends #A.
        operator.findViewById(R.id.btn_device_watering_status).performClick();
        assertEquals("#A", Phone.lastSent().getText());

        // Mode 1 shows as annual, d_status 0 as waiting to water, HS2 of -1 as off, and month 3 as
        // خرداد.
        String shown = reply("{\"type\":\"status\",\"mode\":\"1\",\"time\":\"1403/09/26 10:00\",\"d_status\":\"0\","
                + "\"HS1\":\"40\",\"HS2\":\"-1\",\"month\":\"3\",\"D\":\"5\",\"P\":\"2\",\"R\":\"3\"}");

        assertEquals(AllModesFragment.class, shown());
        // Passing shown as the assertion message prints the whole screen text if the check fails.
        assertTrue(shown, shown.startsWith("انتظار آبیاری\nسالانه\n1403/09/26 10:00\n"));
        assertTrue(shown.contains("سنسور رطوبت خاک 1\n40 % \nسنسور رطوبت خاک 2\nخاموش\n"));
        // D, P and R become the watering period in days, the days since the previous watering and
        // the days until the next.
        assertTrue(shown.contains("دوره آبیاری\n5 روزه\nآبیاری قبلی\n2 روز پیش\nآبیاری بعدی\n3 روز دیگر\nماه\nخرداد\n"));

        // Here HS1 is absent, so its line is left out entirely instead of being shown as off.
        String secondSensorOnly = reply("{\"type\":\"status\",\"mode\":\"1\",\"time\":\"t\",\"d_status\":\"0\",\"HS2\":\"40\",\"month\":\"3\",\"D\":\"5\",\"P\":\"2\",\"R\":\"3\"}");
        assertTrue(secondSensorOnly, secondSensorOnly.contains("\nسنسور رطوبت خاک 2\n40 % \n"));
        assertFalse(secondSensorOnly.contains("سنسور رطوبت خاک 1"));
    }

    @Test
    public void aStatusWhileWateringShowsEachValvesMinutesAndNoModeDetails() {
        // d_status 1 shows watering in progress: each VWD value is a valve's elapsed minutes, 0
        // included, and the mode details such as the month are dropped.
        String shown = reply("{\"type\":\"status\",\"mode\":\"1\",\"time\":\"t\",\"d_status\":\"1\",\"VWD1\":\"12\",\"VWD2\":\"0\",\"month\":\"3\",\"D\":\"5\",\"P\":\"2\",\"R\":\"3\"}");

        assertTrue(shown.startsWith("در حال آبیاری\n"));
        assertTrue(shown.contains("زمان طی شده شیر برقی 1\n12 دقیقه\nزمان طی شده شیر برقی 2\n0 دقیقه\n"));
        assertFalse(shown.contains("ماه"));
    }

    @Test
    public void theStatusOfTheWeeklyDailyAndSmartModesShowsTheirDetails() {
        // In weekly mode, day_week 1 shows as یکشنبه, and each VS flag of 0 or 1 shows whether
        // that valve waters today.
        String weekly = reply("{\"type\":\"status\",\"mode\":\"2\",\"time\":\"t\",\"d_status\":\"0\",\"day_week\":\"1\",\"VS1\":\"0\",\"VS2\":\"1\"}");
        assertTrue(weekly.contains("هفتگی\n"));
        assertTrue(weekly.contains("روز هفته \nیکشنبه\n"));
        assertTrue(weekly.contains("شیر برقی 1\nامروز انجام نمیشود\n"));
        assertTrue(weekly.contains("شیر برقی 2\nامروز انجام میشود\n"));

        // Daily mode gives each valve its own period, previous and next values through the
        // numbered D, P and R keys.
        String daily = reply("{\"type\":\"status\",\"mode\":\"3\",\"time\":\"t\",\"d_status\":\"0\",\"D1\":\"4\",\"P1\":\"1\",\"R1\":\"3\",\"D2\":\"6\",\"P2\":\"2\",\"R2\":\"4\"}");
        assertTrue(daily.contains("دوره آبیاری شیر برقی2\n6\nآبیاری قبلی شیر برقی2\n2روز پیش\nآبیاری بعدی 2\n4 روز\n"));

        // Only the valve 2 line carrying P2's 9 days is checked for smart mode.
        String smart = reply("{\"type\":\"status\",\"mode\":\"4\",\"time\":\"t\",\"d_status\":\"0\",\"P1\":\"7\",\"P2\":\"9\"}");
        assertTrue(smart.contains("شیربرقی\n2\nتعداد روز گذشته از آبیاری\n9 روز\n"));
    }

    @Test
    public void theSensorsCardAsksAndTheReplyShowsEachSensor() {
        operator.findViewById(R.id.btn_device_sensors_status).performClick();
        // The sensors card sends #S.
        assertEquals("#S", Phone.lastSent().getText());

        // An HS2 of -1 and a TS2 of 99 both show as off.
        String shown = reply("{\"type\":\"sensors\",\"mode\":\"2\",\"time\":\"10:00\",\"HS1\":\"35\",\"TS1\":\"22\",\"HS2\":\"-1\",\"TS2\":\"99\",\"temp\":\"30\",\"hum\":\"20\"}");

        assertEquals(showSensorsFragment.class, shown());
        // The exact match fixes the order: mode, time, each valve's soil humidity then soil
        // temperature, then air temperature and air humidity.
        assertEquals("هفتگی\n10:00\nسنسور رطوبت خاک 1\n35 % \nسنسور دما خاک 1\n22 °C\nسنسور رطوبت خاک 2\nخاموش\n"
                + "سنسور دما خاک 2\nخاموش\nدمای هوا\n30 °C\nرطوبت هوا\n20 % \n", shown);

        // With the second valve's keys absent, its two lines disappear instead of showing off.
        String oneValveSensed = reply("{\"type\":\"sensors\",\"mode\":\"2\",\"time\":\"10:00\",\"HS1\":\"35\",\"TS1\":\"22\",\"temp\":\"30\",\"hum\":\"20\"}");
        assertEquals("هفتگی\n10:00\nسنسور رطوبت خاک 1\n35 % \nسنسور دما خاک 1\n22 °C\nدمای هوا\n30 °C\nرطوبت هوا\n20 % \n", oneValveSensed);
    }

    @Test
    public void theBalanceCardAsksAndTheReplyShowsTheBalance() {
        operator.findViewById(R.id.btn_device_fetch_simcard_charge).performClick();
        // The balance card sends #R.
        assertEquals("#R", Phone.lastSent().getText());

        String shown = reply("{\"type\":\"balance\",\"charge\":\"25,000 Rial\"}");

        assertEquals(showChargeFragment.class, shown());
        // The charge 25,000 Rial is reduced to its digits, 25000, and the number of the device is
        // shown with its leading zero.
        assertEquals("09121234567\n25000 ریال\n", shown);
        // 25000 raises no low-balance alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A charge with no digits leaves an empty amount before the currency word and raises no
        // alert either.
        assertEquals("09121234567\n ریال\n", reply("{\"type\":\"balance\",\"charge\":\"نامشخص\"}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLowBalanceOffersATopUpThatDialsOnYes() {
        // The permission is granted first so that answering yes can place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        // 8500 raises the top-up prompt that 25000 did not.
        reply("{\"type\":\"balance\",\"charge\":\"8500\"}");

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The call is started from the detail screen and uses the same top-up code as the
        // operator's charge card.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*780*2*1*09121234567%23", call.getData().toString());
    }

    @Test
    public void theSettingsCardAsksAndTheReplyShowsTheAnnualSettings() {
        operator.findViewById(R.id.btn_device_settings).performClick();
        // The settings card sends #M.
        assertEquals("#M", Phone.lastSent().getText());

        // M1 to M12 are per-month values where 0 means off and any other value a period in days.
        // V1 and V2 are valve minutes. a_kode, m_kode and s_kode are the auto-fertilising switch,
        // step count and seconds, and act_flow 0 means no flow meter.
        String shown = reply("{\"type\":\"configs\",\"mode\":\"1\",\"st\":\"06:00:00\",\"M1\":\"0\",\"M2\":\"3\",\"M3\":\"3\",\"M4\":\"3\","
                + "\"M5\":\"3\",\"M6\":\"3\",\"M7\":\"3\",\"M8\":\"3\",\"M9\":\"3\",\"M10\":\"3\",\"M11\":\"3\",\"M12\":\"7\",\"V1\":\"15\",\"V2\":\"20\",\"V3\":\"99\","
                + "\"a_kode\":\"1\",\"m_kode\":\"2\",\"s_kode\":\"30\",\"act_flow\":\"0\"}");

        assertEquals(ModeOneFragment.class, shown());
        // M1 of 0 shows فروردین as off, and M2 of 3 shows a 3-day period.
        assertTrue(shown.startsWith("سالانه\n06:00:00\nفروردین   \nخاموش\nاردیبهشت   \n دوره 3 روزه\n"));
        assertTrue(shown.contains("اسفند   \n دوره 7 روزه\nزمان آبیاری شیر برقی 1   \n15 دقیقه\nزمان آبیاری شیر برقی 2   \n20 دقیقه\n"));
        assertFalse("only the stored valves", shown.contains("شیر برقی 3"));
        assertTrue(shown.endsWith("کود دهی اتوماتیک   \nفعال \nتعداد مراتب کود دهی   \n2 \nزمان کود دهی   \n30 ثانیه\nسنسور فلومتر   \nغیرفعال \n"));
    }

    @Test
    public void theSettingsOfTheOtherModesOpenTheirOwnScreens() {
        // Each weekly WV value holds one character per day, with شنبه first. WV2 of 0100000 turns
        // on only یکشنبه for valve 2.
        String weekly = reply("{\"type\":\"configs\",\"mode\":\"2\",\"st\":\"s\",\"V1\":\"15\",\"V2\":\"20\",\"WV1\":\"1000001\",\"WV2\":\"0100000\"}");
        assertEquals(ModeTwoFragment.class, shown());
        assertTrue(weekly.contains("شیر برقی\n2\nشنبه\nخاموش\nیکشنبه\nروشن\nدوشنبه\nخاموش\n"));

        // In daily mode WV values are periods in days, and 0 shows as off.
        String daily = reply("{\"type\":\"configs\",\"mode\":\"3\",\"st\":\"s\",\"V1\":\"15\",\"V2\":\"20\",\"WV1\":\"0\",\"WV2\":\"4\"}");
        assertEquals(ModeThreeFragment.class, shown());
        assertTrue(daily.contains("دوره آبیاری شیر برقی 1   \nخاموش\nدوره آبیاری شیر برقی 2   \n دوره 4 روزه\n"));

        String smart = reply("{\"type\":\"configs\",\"mode\":\"4\",\"st\":\"s\",\"day_max\":\"9\",\"day_min\":\"2\",\"hum_max\":\"85\",\"hum_min\":\"30\",\"V1\":\"15\",\"V2\":\"20\"}");
        assertEquals(ModeFourFragment.class, shown());
        // The smart screen lists the mode, the start time, then day_min before day_max.
        assertTrue(smart.startsWith("هوشمند\ns\n2\n9\n"));

        String sms = reply("{\"type\":\"configs\",\"mode\":\"5\",\"st\":\"s\",\"V1\":\"15\",\"V2\":\"20\"}");
        assertEquals(ModeFiveFragment.class, shown());
        assertTrue(sms.contains("زمان آبیاری شیر برقی 2   \n20 دقیقه\n"));

        // WV1 of Multi shows as multi-time, WV2 of 3 shows as a 3-day period, and the start time
        // 25:00:00 shows as off.
        String multi = reply("{\"type\":\"configs\",\"mode\":\"6\",\"V1\":\"15\",\"V2\":\"20\",\"WV1\":\"Multi\",\"WV2\":\"3\",\"st1\":\"06:30:00\",\"st2\":\"25:00:00\"}");
        assertEquals(ModeSixFragment.class, shown());
        assertTrue(multi.contains("شیر برقی 1   \nچند زمانه\nشیر برقی 2   \nدروه 3 روزه\nساعت شروع 1   \n06:30:00\nساعت شروع 2   \nخاموش\n"));
    }

    @Test
    public void theReportsTheDeviceSendsUnaskedShowWhatItDid() {
        // An auto_start report shows its kind as the status, each valve's minutes, and HS2 of -1
        // as off.
        String started = reply("{\"type\":\"auto_start\",\"mode\":\"1\",\"time\":\"06:00\",\"V1\":\"15\",\"V2\":\"20\",\"HS1\":\"40\",\"HS2\":\"-1\"}");
        assertEquals(AutoMessageFragment.class, shown());
        assertEquals("سالانه\n06:00\nوضعیت\nشروع اتوماتیک\nزمان آبیاری شیر برقی 1\n15 دقیقه\nزمان آبیاری شیر برقی 2\n20 دقیقه\n"
                + "سنسور رطوبت خاک 1\n40 % \nسنسور رطوبت خاک 2\nخاموش\n", started);

        String manual = reply("{\"type\":\"manual_start\",\"mode\":\"1\",\"time\":\"06:00\",\"V1\":\"5\",\"V2\":\"0\"}");
        assertTrue(manual.contains("وضعیت\nشروع دستی\n"));

        // ER_F of 1 adds the no-water warning at the end, while ER_V of 0 adds nothing.
        String finished = reply("{\"type\":\"manual_finish\",\"mode\":\"1\",\"time\":\"07:00\",\"VWD1\":\"15\",\"VWD2\":\"3\",\"ER_F\":\"1\",\"ER_V\":\"0\"}");
        assertTrue(finished.contains("وضعیت\nتوقف دستی\nزمان طی شده شیر برقی 1\n15 دقیقه\nزمان طی شده شیر برقی 2\n3 دقیقه\n"));
        assertTrue(finished.endsWith("هشدار \nخطای عدم وجود آب در آبیاری\n"));

        String autoFinished = reply("{\"type\":\"auto_finish\",\"mode\":\"1\",\"time\":\"07:00\",\"VWD1\":\"15\",\"VWD2\":\"3\"}");
        assertTrue(autoFinished.contains("وضعیت\nتوقف اتوماتیک\n"));

        // Warning replies go to their own fragment, and ER_L of 1 adds the leak warning.
        String warning = reply("{\"type\":\"warning\",\"mode\":\"1\",\"time\":\"08:00\",\"HS1\":\"12\",\"ER_L\":\"1\"}");
        assertEquals(ShowWarningFragment.class, shown());
        assertEquals("سالانه\n08:00\nوضعیت\nهشدار\nسنسور رطوبت خاک 1\n12 % \nهشدار \nاخطار وجود نشتی در سیستم\n", warning);

        // ER_L of 0 leaves out the leak line.
        String noLeak = reply("{\"type\":\"warning\",\"mode\":\"1\",\"time\":\"08:00\",\"HS1\":\"12\",\"ER_L\":\"0\"}");
        assertFalse(noLeak.contains("نشتی"));
    }

    @Test
    public void aDetailScreenWithoutAStoredMessageSaysSoAndCloses() {
        // With no sms_id extra the screen shows the not-found toast and finishes.
        SMSDetailActivity empty = Robolectric.buildActivity(SMSDetailActivity.class).setup().get();

        assertEquals("پیامی یافت نگردید.", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        SMSDatabase deleted = stored("configs", "{}");
        deleted.delete();
        // Resetting the toasts ensures the next check reads the toast from the deleted-row screen,
        // not the earlier one.
        ShadowToast.reset();
        // An id whose row has been deleted is handled the same way as a missing id.
        assertTrue(open(deleted).isFinishing());
        assertEquals("پیامی یافت نگردید.", ShadowToast.getTextOfLatestToast());
    }

    private static SMSDatabase stored(String dataType, String text) {
        // A received message from the device's number; save() assigns the id that open() passes
        // along.
        SMSDatabase sms = new SMSDatabase(App.PHONE, text, "receive", "1403/09/26 10:00", dataType);
        sms.save();
        return sms;
    }

    private static SMSDetailActivity open(SMSDatabase sms) {
        Intent intent = new Intent().putExtra("sms_id", sms.getId());
        return Robolectric.buildActivity(SMSDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aMessageWhoseTextIsNoReplyStillOpensAScreen() {
        // A null data type with non-JSON text still shows a fragment, and the screen stays open.
        detail = open(stored(null, "سلام"));
        assertEquals(ModeFourFragment.class, shown());
        assertFalse(detail.isFinishing());

        // A configs message whose JSON lacks a mode, or whose text is not JSON, leaves the
        // container empty.
        assertNull(open(stored("configs", "{\"type\":\"configs\"}")).getSupportFragmentManager().findFragmentById(R.id.container_body));
        assertNull(open(stored("configs", "سلام")).getSupportFragmentManager().findFragmentById(R.id.container_body));

        // Each screen is built directly from non-JSON text. commitNow runs the transaction at
        // once, so the loop checks that every fragment is placed in the resumed screen without
        // throwing.
        Fragment[] screens = {ModeOneFragment.newInstance("سلام", "d", App.PHONE), ModeTwoFragment.newInstance("سلام", "d", App.PHONE),
                ModeThreeFragment.newInstance("سلام", "d", App.PHONE), ModeFiveFragment.newInstance("سلام", "d", App.PHONE),
                ModeSixFragment.newInstance("سلام", "d", App.PHONE), showChargeFragment.newInstance("سلام", "d", App.PHONE),
                AutoMessageFragment.newInstance("سلام", "d", App.PHONE), ShowWarningFragment.newInstance("سلام", "d", App.PHONE)};
        for (Fragment screen : screens) {
            detail.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, screen).commitNow();
            assertEquals(screen, detail.getSupportFragmentManager().findFragmentById(R.id.container_body));
        }
    }
}
