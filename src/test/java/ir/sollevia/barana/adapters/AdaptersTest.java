/*
 * Checks list adapters outside any activity. Each adapter is either attached to a fresh
 * RecyclerView that is laid out by hand, or has its view holders created and bound directly, and
 * then items are removed, inserted, searched or rebound. The tests pin down that a row acts on the
 * item now at its position, that search also covers items added after construction, that addItem
 * inserts into the list passed to the adapter, and that row views neither accumulate nor keep
 * stale state.
 */
package ir.sollevia.barana.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import ir.sollevia.barana.App;
import ir.sollevia.barana.Phone;
import ir.sollevia.barana.R;
import ir.sollevia.barana.customview.WeeklyProgram;
import ir.sollevia.barana.libs.helper.DailyProgram;
import ir.sollevia.barana.libs.helper.WateringTime;
import ir.sollevia.barana.models.General_Item;
import ir.sollevia.barana.models.valveItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists' adapters when rows are added, removed, searched and recycled. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Measuring and then laying out into a 1000 by 5000 box runs a layout pass, so view holders
     * exist for findViewHolderForAdapterPosition; without it the list has no children.
     */
    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /**
     * The id is what the row's switch sends after #, as the first test shows.
     */
    private static valveItem valve(String id, String title) {
        return new valveItem(id, title, "", true, 0, App.PHONE, R.drawable.weather_21);
    }

    @Test
    public void aValveRowTurnsOnItsOwnValveAfterAnEarlierRowIsRemoved() {
        ValveAdapter adapter = new ValveAdapter(context, new ArrayList<>(Arrays.asList(valve("1", "a"), valve("2", "b"))));
        RecyclerView list = shown(adapter);

        adapter.deleteItem(0);
        // Idling lets the list apply the removal, so position 0 now holds valve 2.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.valveSwitch).performClick();

        // The switch at position 0 must act on valve 2, now in that slot, so the message is #2 and
        // not #1 from the removed row.
        assertEquals("#2", Phone.lastSent().getText());
    }

    @Test
    public void searchKeepsTheItemsAddedLater() {
        ValveAdapter valves = new ValveAdapter(context, new ArrayList<>(Arrays.asList(valve("1", "garden"))));
        // Inserted after construction, at index 0.
        valves.addItem(valve("2", "field"), 0);
        valves.search("field");
        assertEquals(1, valves.getItemCount());
        // An empty query brings back both rows, including the one added later.
        valves.search("");
        assertEquals(2, valves.getItemCount());

        GeneralAdapter general = new GeneralAdapter(context, new ArrayList<>());
        // The data is replaced after construction, and search must look at the new list.
        general.refereshDataset(new ArrayList<>(Arrays.asList(new General_Item("1", "garden", "", 0))));
        general.search("garden");
        assertEquals(1, general.getItemCount());
    }

    @Test
    public void addItemPutsTheItemAtItsIndex() {
        ArrayList<WateringTime> times = new ArrayList<>(Arrays.asList(new WateringTime(1, ""), new WateringTime(2, "")));
        // addItem writes into the caller's own list, so index 0 of times now holds valve 9.
        new WateringTimeAdapter(context, times).addItem(new WateringTime(9, ""), 0);
        assertEquals(9, (int) times.get(0).getValveId());

        ArrayList<ir.sollevia.barana.models.WeeklyProgram> weeks = new ArrayList<>();
        weeks.add(new ir.sollevia.barana.models.WeeklyProgram("1", "1", Arrays.asList(false, false, false, false, false, false, false)));
        new WeeklyProgramAdapter(context, weeks).addItem(new ir.sollevia.barana.models.WeeklyProgram("9", "9", weeks.get(0).getDaysProgram()), 0);
        assertEquals("9", weeks.get(0).getValveID());
    }

    @Test
    public void aWeeklyRowGivesItsSevenDaysEachTimeItIsRead() {
        WeeklyProgramAdapter adapter = new WeeklyProgramAdapter(context, new ArrayList<>());
        // The holder is created by hand, with a FrameLayout as parent and view type 0.
        WeeklyProgramAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        row.getMonday().setChecked(true);

        // The result of the first read is discarded. The second read must return exactly seven
        // values, so reading does not pile up days from earlier calls.
        row.getDaysValue();
        // Monday is third in the list, which starts with Saturday, the same order as the weekly
        // settings screen.
        assertEquals(Arrays.asList(false, false, true, false, false, false, false), row.getDaysValue());
    }

    @Test
    public void aRecycledMultiTimeRowDoesNotKeepTheSwitchOfItsFormerValve() {
        MultitimeAdapter adapter = new MultitimeAdapter(context, new ArrayList<>(Arrays.asList(new DailyProgram(1, 1), new DailyProgram(2, 1))));
        MultitimeAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // The holder is bound to the first program and its switch is turned on.
        adapter.onBindViewHolder(row, 0);
        row.multiTime.setChecked(true);

        // Rebinding the same holder to the second program must clear the switch instead of keeping
        // the first program's state.
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.multiTime.isChecked());
    }

    @Test
    public void theWeeklyProgramViewHoldsItsDaySwitches() {
        // Building the custom weekly view from a context alone creates its day switches.
        assertNotNull(new WeeklyProgram(context).getFriday());
    }
}
