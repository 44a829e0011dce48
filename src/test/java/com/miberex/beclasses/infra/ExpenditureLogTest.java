/*
 * Seeds bills for worker w1 and opens ExpenditureLog to check its rows, the total spent and the
 * budget line. The open helper sets worker_id and an expenseBudget preference of 50000 before
 * launching; bills written before or after launch must both show. Tests cover search by purpose,
 * the add button, the photo viewer, a hidden total with no bills, and that a paused screen keeps
 * its old total until it resumes.
 */
package com.miberex.beclasses.infra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.miberex.beclasses.infra.ToiletListActivityTest.map;
import static com.miberex.beclasses.infra.ToiletListActivityTest.rows;
import static com.miberex.beclasses.infra.ToiletListActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The worker's expenses with the total spent and the site's budget. */
public class ExpenditureLogTest extends AppTest {

    /**
     * Writes one bill under expenditure_logs/w1 with a fixed timestamp and payer; photos may be a
     * list of URLs or null.
     */
    private static void bill(String key, String amount, String purpose, Object photos) {
        db("expenditure_logs/w1/" + key).setValue(map("purpose", purpose, "bill", amount, "paidTo", "Shop",
                "timestamp", "1555000000000", "paid_by", map("name", "Ravi", "mobile_no", "9876543210"),
                "toilet_photos", photos));
    }

    private static ExpenditureLog open() {
        prefs().writePref("worker_id", "w1");
        prefs().writePref("expenseBudget", "50000");
        ExpenditureLog activity = Robolectric.buildActivity(ExpenditureLog.class).setup().get();
        idle();
        return activity;
    }

    private static String text(ExpenditureLog activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBillsWithTotalAndBudgetSearchesAndOpensAddAndPhotos() {
        bill("e1", "1200", "Cement", Arrays.asList("file:///p/1.png"));
        bill("e2", "350", "Bricks", null);
        ExpenditureLog activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each row reads day; month; ₹ amount; purpose; name | mobile.
        assertEquals(Arrays.asList("11; Apr; ₹ 1200; Cement; Ravi | 9876543210",
                "11; Apr; ₹ 350; Bricks; Ravi | 9876543210"), rows(list));
        assertEquals("Budget : ₹ 50000", text(activity, R.id.budget));
        // The total is the sum of the amounts: 1200 + 350 = 1550.
        assertEquals("₹ 1550", text(activity, R.id.amt));

        // Only Cement contains cem, so one row is left.
        search(activity, "cem");
        assertEquals(Arrays.asList("11; Apr; ₹ 1200; Cement; Ravi | 9876543210"), rows(list));

        activity.findViewById(R.id.fab).performClick();
        assertEquals(ExpenditurePostLog.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(0).performClick();
        // The row tap's start is checked on the application's shadow, not the activity's, which is
        // where it is recorded.
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewLogImagesActivity.class.getName(), photos.getComponent().getClassName());
        ViewLogImagesActivity viewer = Robolectric.buildActivity(ViewLogImagesActivity.class, photos).setup().get();
        // The Cement bill has one photo URL, so the viewer shows one row.
        assertEquals(1, rows((RecyclerView) viewer.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void totalIsHiddenWithoutBillsAndSumsEveryBillOnceThereAreSome() {
        ExpenditureLog activity = open();
        // With no bills the amount layout is hidden, yet the budget line still shows.
        assertEquals(View.GONE, activity.findViewById(R.id.amountLayout).getVisibility());
        assertEquals("Budget : ₹ 50000", text(activity, R.id.budget));

        bill("e1", "1200", "Cement", null);
        bill("e2", "350", "Bricks", null);
        bill("e3", "75", "Nails", null);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amountLayout).getVisibility());
        // Bills written after launch are summed as they arrive: 1200 + 350 + 75 = 1625.
        assertEquals("₹ 1625", text(activity, R.id.amt));
    }

    @Test
    public void aLeftScreenStopsListeningAndShowsNewBillsWhenBack() {
        bill("e1", "1200", "Cement", null);
        // Only worker_id is set here; the checks are on the total, not the budget.
        prefs().writePref("worker_id", "w1");
        ActivityController<ExpenditureLog> screen = Robolectric.buildActivity(ExpenditureLog.class).setup();
        idle();
        screen.pause();
        bill("e2", "350", "Bricks", null);
        idle();
        // The bill added while paused leaves the total at 1200; after resume it becomes 1200 + 350
        // = 1550.
        assertEquals("₹ 1200", text(screen.get(), R.id.amt));
        screen.resume();
        idle();
        assertEquals("₹ 1550", text(screen.get(), R.id.amt));
    }
}
