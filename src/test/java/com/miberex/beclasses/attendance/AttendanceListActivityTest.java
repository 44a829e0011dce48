/*
 * Robolectric test of AttendanceListActivity. entry builds one attendance record map, and row lays
 * the list out at 480 by 800 and returns the item view at a position. The test seeds records under
 * two worker ids in the database. It checks that only the signed-in worker's entries are listed,
 * and that an empty view shows otherwise.
 */
package com.miberex.beclasses.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The worker's attendance list, opened from Home's attendance tile. */
public class AttendanceListActivityTest extends AppTest {

    private static Map<String, Object> entry(String date, String clockIn, String clockOut) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("date", date);
        entry.put("clock_in", clockIn);
        entry.put("clock_out", clockOut);
        return entry;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * the list is laid out first.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheWorkersEntriesOrTheEmptyView() {
        prefs().writePref("worker_id", "w1");
        // A record under w2 while the signed-in worker is w1 must not show, leaving just the empty
        // row.
        db("attendance/w2/k1").setValue(entry("2019-05-03", "10:00", "17:00"));
        AttendanceListActivity activity = Robolectric.buildActivity(AttendanceListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The empty row has no date field, which tells it apart from an entry row.
        assertNull(row(list, 0).findViewById(R.id.date));
        assertEquals("Nothing here yet", ((TextView) row(list, 0)).getText().toString());

        db("attendance/w1/k1").setValue(entry("2019-05-01", "09:00", "18:00"));
        db("attendance/w1/k2").setValue(entry("2019-05-02", "09:10", "17:30"));
        // Records added after the screen opened are expected to appear once the looper runs their
        // callbacks.
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("2019-05-02", text(second, R.id.date));
        assertEquals("09:10", text(second, R.id.clockIn));
        assertEquals("17:30", text(second, R.id.clockOut));
        // A field absent from the record shows as empty text; the seeded entries have no lunch
        // times.
        assertEquals("", text(second, R.id.lunchIn));
    }
}
