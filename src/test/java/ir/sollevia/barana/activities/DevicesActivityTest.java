package ir.sollevia.barana.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.database.DeviceDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {

    @Test
    public void listsEachStoredDeviceWithItsRegistrationState() {
        new DeviceDatabase("9121234567", "باغ", "", "register_request", "", "", "", 0).save();
        new DeviceDatabase("9127654321", "مزرعه", "1", "registered", "", "", "", 2).save();

        DevicesActivity activity = Robolectric.buildActivity(DevicesActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.device_list);
        assertEquals(2, list.getChildCount());
        assertEquals("باغ - (منتظر پاسخ دستگاه)", ((TextView) list.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());
        assertEquals("مزرعه - (ثبت شده)", ((TextView) list.getChildAt(1).findViewById(R.id.subtitle)).getText().toString());
    }
}
