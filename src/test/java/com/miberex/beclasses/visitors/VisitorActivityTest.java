/*
 * Tests the discussion board. discussion() writes one entry, and boardController stores five of
 * them, sets batch B1 and the given role, builds the activity, drains pending work and lays out
 * the RecyclerView by hand. Without that layout the list has no child views, so row(), text() and
 * titles() would find nothing. From the five entries, a student sees d1 (ADMIN, "b1"), d2 (ALL)
 * and d4 (ALLBATCH, "B1"), while an admin also sees d3 (ADMIN, "B2"). Both roles are hidden from
 * d5 (ALLBATCH, "B2").
 */
package com.miberex.beclasses.visitors;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.ImageViewActivity;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The discussion board, opened by the notes screen's startChat. */
public class VisitorActivityTest extends AppTest {

    private static void discussion(String key, String title, String type, String batches) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("query", "Q " + title);
        m.put("name", "Asha");
        m.put("type", type);
        m.put("batches", batches);
        m.put("userId", "w9");
        m.put("image", "file:///img/" + key + ".jpg");
        db("discussion/" + key).setValue(m);
    }

    /** The five discussions, a session of batch B1 with the given role, and the laid-out board. */
    private static VisitorActivity board(String role) {
        return boardController(role).get();
    }

    private static ActivityController<VisitorActivity> boardController(String role) {
        // The batch is lowercase "b1" against the stored "B1", yet a student sees d1, so batch
        // matching ignores case.
        discussion("d1", "Own batch", "ADMIN", "b1");
        discussion("d2", "Everyone", "ALL", "B2");
        discussion("d3", "Other batch", "ADMIN", "B2");
        discussion("d4", "Batch mates", "ALLBATCH", "B1");
        discussion("d5", "Other batch mates", "ALLBATCH", "B2");
        prefs().writePref("batch", "B1");
        prefs().writePref("role", role);
        ActivityController<VisitorActivity> board = Robolectric.buildActivity(VisitorActivity.class).setup();
        idle();
        layout(board.get());
        return board;
    }

    private static void layout(VisitorActivity activity) {
        RecyclerView list = activity.findViewById(R.id.visitors);
        // A 3000-pixel height lets every row fit, so each one is bound as a child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
    }

    private static View row(VisitorActivity activity, int i) {
        // The child index matches the adapter position only because the list is never scrolled.
        return ((RecyclerView) activity.findViewById(R.id.visitors)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(VisitorActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.visitors)).getChildCount(); i++) {
            titles.add(text(row(activity, i), R.id.ticket_note));
        }
        return titles;
    }

    private static Intent started(Runnable tap) {
        tap.run();
        // Returns the next activity start recorded for the application, or null if the tap started
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void boardShowsADiscussionAndOpensItsImageItsChatAndANewOne() {
        final VisitorActivity activity = board("");
        final View row = row(activity, 0);
        assertEquals("Own batch", text(row, R.id.ticket_note));
        assertEquals("Asha", text(row, R.id.prior));
        assertEquals("Q Own batch", text(row, R.id.Raisedto));

        // Tapping the status image opens ImageViewActivity with the discussion's url and title as
        // extras.
        Intent image = started(() -> row.findViewById(R.id.statusImg).performClick());
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("file:///img/d1.jpg", image.getStringExtra("url"));
        assertEquals("Own batch", image.getStringExtra("name"));

        // A long press on the row layout opens ChatActivity with the database key as discussionId.
        Intent chat = started(() -> row.findViewById(R.id.layout).performLongClick());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d1", chat.getStringExtra("discussionId"));
        assertEquals("Own batch", chat.getStringExtra("name"));

        // The add button is found by position: it is the second child of the list's parent.
        Intent add = started(() -> ((ViewGroup) activity.findViewById(R.id.visitors).getParent())
                .getChildAt(1).performClick());
        assertEquals(AddVisitorActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void studentSeesOwnBatchAndAllEachLabelledAndColouredByType() {
        VisitorActivity activity = board("");
        assertEquals(Arrays.asList("Own batch", "Everyone", "Batch mates"), titles(activity));
        // The expected label and colour for rows d1, d2 and d4, that is for types ADMIN, ALL and
        // ALLBATCH.
        String[][] labels = {{"FOR : Admin only", "#3D8CFF"}, {"FOR : All Beyond Mates", "#50ADAF"},
                {"FOR : All Batch Mates", "#6CF7A1"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i][0], text(row(activity, i), R.id.forWhom));
            assertEquals(Color.parseColor(labels[i][1]),
                    ((ColorDrawable) row(activity, i).findViewById(R.id.prioprityView).getBackground()).getColor());
        }
    }

    @Test
    public void aDiscussionStaysOneRowWhenRepliedToAndAfterComingBack() {
        // worker_id is set to "w9", the author of every seeded discussion, and replies then arrive
        // from w2.
        prefs().writePref("worker_id", "w9");
        ActivityController<VisitorActivity> board = boardController("");
        Map<String, Object> reply = new HashMap<>();
        reply.put("message", "Me too");
        reply.put("userId", "w2");
        reply.put("timeStamp", "1000");
        db("discussion/d1/replies/r1").setValue(reply);
        idle();
        board.pause().resume();
        idle();
        db("discussion/d1/replies/r2").setValue(reply);
        idle();

        // The list is laid out again because the replies may have rebound the adapter since the
        // first layout.
        layout(board.get());
        assertEquals(Arrays.asList("Own batch", "Everyone", "Batch mates"), titles(board.get()));
    }

    @Test
    public void adminSeesEveryTypeButOtherBatchesAllBatch() {
        // An admin also sees d3 (ADMIN, batch B2), but d5 (ALLBATCH, batch B2) stays hidden.
        assertEquals(Arrays.asList("Own batch", "Everyone", "Other batch", "Batch mates"),
                titles(board("admin")));
    }

    @Test
    public void aDiscussionStartedWithoutATypeLeavesTheBoardWorking() {
        // d6 has no type and belongs to B2. It must not break the board or appear on it.
        discussion("d6", "No type", null, "B2");
        assertEquals(Arrays.asList("Own batch", "Everyone", "Batch mates"), titles(board("")));
    }

    @Test
    public void aClosedBoardNoLongerListens() {
        ActivityController<VisitorActivity> board = boardController("");
        board.pause().stop().destroy();
        // d7 is of type ALL, so a board that was still listening would show it as a fourth item.
        discussion("d7", "Later", "ALL", "B1");
        idle();
        assertEquals(3, ((RecyclerView) board.get().findViewById(R.id.visitors)).getAdapter().getItemCount());
    }
}
