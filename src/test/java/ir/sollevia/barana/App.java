package ir.sollevia.barana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.sollevia.barana.activities.DevicesActivity;
import ir.sollevia.barana.activities.OperatorActivity;
import ir.sollevia.barana.database.DeviceDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app as a user runs it in the tests: from the launcher, through the screens it opens. */
public class App {
    public static final String PHONE = "9121234567";
    public static final String REGISTERED = "{\"type\":\"registered\",\"mode\":\"1\",\"time\":\"1403/09/26 10:00\",\"model\":\"B-2\",\"valve\":2}";

    /** A device registered with 2 valves by its reply, opened from the launcher. */
    public static OperatorActivity registeredDevice() {
        new DeviceDatabase(PHONE, "باغ", "", "register_request", "", "", "", 0).save();
        Phone.receive("0" + PHONE, REGISTERED);
        Robolectric.buildActivity(DevicesActivity.class).setup();
        return follow();
    }

    /** The device answers, which lifts the wait for a reply. */
    public static void deviceReplies() {
        Phone.receive("0" + PHONE, REGISTERED);
    }

    /** Starts the activity that the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the pickers of the date or time picker dialog shown last, and confirms. */
    public static void pick(int... values) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) pickers.getChildAt(i)).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, a line each, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
