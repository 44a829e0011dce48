/*
 * Fills the database with construction logs for two workers, selects one by the worker_id
 * preference and opens ConstructionLogs to check its rows. Rows show the day and month from the
 * timestamp, the message and who logged it; search filters by message, the floating button starts
 * ImageActivity, and a row tap opens ViewLogImagesActivity with that log's photos. The second test
 * checks that a paused screen keeps its rows and catches up on resume.
 */
package com.miberex.beclasses.infra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.miberex.beclasses.infra.ToiletListActivityTest.map;
import static com.miberex.beclasses.infra.ToiletListActivityTest.rows;
import static com.miberex.beclasses.infra.ToiletListActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The worker's construction logs, searched by message; add and view photos. */
public class ConstructionLogsTest extends AppTest {

    @Test
    public void listsTheWorkersLogsSearchesAndOpensAddAndPhotos() {
        // The listed node is construction_logs under this id, so w1's logs show and w2's do not.
        prefs().writePref("worker_id", "w1");
        Object ravi = map("name", "Ravi", "mobile_no", "9876543210");
        db("construction_logs/w1/l1").setValue(map("log_message", "Walls raised", "timestamp", "1555000000000",
                "logged_by", ravi, "toilet_photos", Arrays.asList("file:///p/1.png", "file:///p/2.png")));
        db("construction_logs/w1/l2").setValue(map("log_message", "Roof laid", "timestamp", "1560000000000",
                "logged_by", ravi));
        db("construction_logs/w2/l3").setValue(map("log_message", "Other worker", "timestamp", "1560000000000",
                "logged_by", ravi));
        ConstructionLogs activity = Robolectric.buildActivity(ConstructionLogs.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each row reads day; month; message; name | mobile, joined by the rows helper.
        assertEquals(Arrays.asList("11; Apr; Walls raised; Ravi | 9876543210",
                "08; Jun; Roof laid; Ravi | 9876543210"), rows(list));

        // Lower-case roof still matches Roof laid, so the search ignores case.
        search(activity, "roof");
        assertEquals(Arrays.asList("08; Jun; Roof laid; Ravi | 9876543210"), rows(list));
        // Clearing the query brings back both rows, so row 0 is again the log with two photos.
        search(activity, "");

        activity.findViewById(R.id.fab).performClick();
        assertEquals(ImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Laying the list out again creates the child views for the restored rows before one is
        // clicked.
        rows(list);
        list.getChildAt(0).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLogImagesActivity.class.getName(), photos.getComponent().getClassName());
        ViewLogImagesActivity viewer = Robolectric.buildActivity(ViewLogImagesActivity.class, photos).setup().get();
        // Two photo URLs on the tapped log give two rows in the viewer.
        assertEquals(2, rows((RecyclerView) viewer.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void aLeftScreenStopsListeningAndShowsNewLogsWhenBack() {
        prefs().writePref("worker_id", "w1");
        Object ravi = map("name", "Ravi", "mobile_no", "9876543210");
        db("construction_logs/w1/l1").setValue(map("log_message", "Walls raised", "timestamp", "1555000000000", "logged_by", ravi));
        ActivityController<ConstructionLogs> screen = Robolectric.buildActivity(ConstructionLogs.class).setup();
        idle();
        screen.pause();
        // Written while paused, this log must not reach the list until the screen resumes.
        db("construction_logs/w1/l2").setValue(map("log_message", "Roof laid", "timestamp", "1560000000000", "logged_by", ravi));
        idle();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        assertEquals(1, rows(list).size());
        screen.resume();
        idle();
        assertEquals(2, rows(list).size());
    }
}
