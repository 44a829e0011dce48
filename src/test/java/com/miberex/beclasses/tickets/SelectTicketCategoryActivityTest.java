/*
 * Robolectric tests of the ticket overview screen. Each test seeds the database with tickets and
 * ticket logs, opens SelectTicketCategoryActivity as worker w1, and checks the counters, the
 * recent-activity rows and the screens started by taps. open() keeps the controller in a field so
 * that a test can drive the same instance through leaving and returning. Where several logs share
 * the timestamp FEB12 and their order is not what is being checked, rows are compared after
 * sorting.
 */
package com.miberex.beclasses.tickets;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.miberex.beclasses.tickets.MyTicketsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ticket overview with its counts, recent activity and the ways on. */
public class SelectTicketCategoryActivityTest extends AppTest {

    /**
     * Set by open(); leaveAndComeBack needs this same controller to pause and resume the live
     * activity.
     */
    private ActivityController<SelectTicketCategoryActivity> controller;

    /**
     * The worker id is written before setup() because the "my tickets" count is taken against w1.
     * idle() then lets pending database callbacks run before any assertion reads the screen.
     */
    private SelectTicketCategoryActivity open() {
        prefs().writePref("worker_id", "w1");
        controller = Robolectric.buildActivity(SelectTicketCategoryActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Reads each bound row's log message in adapter order, so the result also shows the order of
     * the rows.
     */
    private static List<String> recent(RecyclerView recent) {
        List<String> shown = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(recent)) shown.add(text(row.itemView, R.id.logMsgTextView));
        return shown;
    }

    /**
     * Sorted copy for tests that check which rows exist rather than the order the adapter gives
     * them.
     */
    private static List<String> recentSorted(RecyclerView recent) {
        List<String> shown = recent(recent);
        Collections.sort(shown);
        return shown;
    }

    /** Tickets Job 1..3, each with one log by Sita. */
    private RecyclerView openThreeLoggedTickets() {
        // Every ticket is raised only to w2, so none counts as w1's. All three logs carry the same
        // timestamp, so that timestamp cannot decide their order.
        for (int i = 1; i <= 3; i++) {
            db("tickets/t" + i).setValue(ticket("Job " + i, FEB12, "false", "0", null, worker("w2", "Rao")));
            db("ticket_logs/t" + i + "/l" + i).setValue(map("log_message", "done", "timestamp", "" + FEB12,
                    "logged_by", worker("w2", "Sita")));
        }
        return open().findViewById(R.id.recentActivityRecycleView);
    }

    @Test
    public void overviewShowsCountsAndRecentActivityAndOpensTheLists() {
        // t1 and t2 include w1 and t3 does not, so "all" should read 3 and "my tickets" 2. t2 also
        // carries a closing time one day after FEB12.
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", "45", worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Old pump", FEB12, "" + (FEB12 + DAY), "0", null,
                worker("w1", "Ravi"), worker("w2", "Sita")));
        db("tickets/t3").setValue(ticket("Not mine", FEB12, "false", "1", "5", worker("w2", "Sita")));
        // Only t1 has a log, so recent activity should hold exactly one row.
        db("ticket_logs/t1/l1").setValue(map("log_message", "half done", "timestamp", "" + FEB12, "progress", "50%",
                "logged_by", worker("w2", "Sita")));
        SelectTicketCategoryActivity activity = open();
        View screen = activity.getWindow().getDecorView();

        assertEquals("3", text(screen, R.id.all));
        assertEquals("2", text(screen, R.id.mytickets));
        RecyclerView recent = activity.findViewById(R.id.recentActivityRecycleView);
        assertEquals(1, recent.getAdapter().getItemCount());
        View row = rows(recent).get(0).itemView;
        assertEquals("Sita added a new log on Ticket Fix door", text(row, R.id.logMsgTextView));
        // The expected text is formatted with the default locale, the same as the screen, so the
        // check does not depend on the machine's locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy @ hh:mm a", Locale.getDefault()).format(new Date(FEB12)),
                text(row, R.id.logTimeStampTextView));

        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity consumes each started intent, so every check after a click sees
        // only that click's intent.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(CreateTicketActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.all).performClick();
        Intent all = shadow.getNextStartedActivity();
        assertEquals(AllTicketsActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("all", all.getStringExtra("list_type"));
        activity.findViewById(R.id.myLayout).performClick();
        assertEquals("my", shadow.getNextStartedActivity().getStringExtra("list_type"));
    }

    @Test
    public void recentActivityNamesEachLogsOwnTicket() {
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", "45", worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Old pump", FEB12, "false", "0", null, worker("w1", "Ravi")));
        // Four logs, two per ticket, each written under a different worker id w0 to w3 and with
        // Kiran twice, so each row must name the ticket its own log belongs to.
        String[][] logs = {{"t1", "Kiran"}, {"t1", "Meera"}, {"t2", "Kiran"}, {"t2", "Rao"}};
        for (int i = 0; i < logs.length; i++) {
            db("ticket_logs/" + logs[i][0] + "/l" + i).setValue(map("log_message", "done", "timestamp", "" + FEB12,
                    "logged_by", worker("w" + i, logs[i][1])));
        }
        RecyclerView recent = open().findViewById(R.id.recentActivityRecycleView);

        assertEquals(Arrays.asList("Kiran added a new log on Ticket Fix door", "Kiran added a new log on Ticket Old pump",
                "Meera added a new log on Ticket Fix door", "Rao added a new log on Ticket Old pump"), recentSorted(recent));
    }

    @Test
    public void anotherWorkersLogsAfterAResumeAddOneRowEach() {
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", "45", worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Old pump", FEB12, "false", "0", null, worker("w1", "Ravi")));
        db("ticket_logs/t1/l1").setValue(map("log_message", "half done", "timestamp", "" + FEB12,
                "logged_by", worker("w2", "Sita")));
        RecyclerView recent = open().findViewById(R.id.recentActivityRecycleView);
        // After the resume, two new logs by another worker should add exactly two rows: Sita's
        // earlier log plus one per new log, with no duplicates.
        leaveAndComeBack(controller);

        logByAnotherWorker("t1", "l2", "hinges fixed", "80");
        logByAnotherWorker("t2", "l3", "first look", "10");
        assertEquals(Arrays.asList("Kiran added a new log on Ticket Fix door", "Kiran added a new log on Ticket Old pump",
                "Sita added a new log on Ticket Fix door"), recentSorted(recent));
    }

    @Test
    public void recentActivityShowsTheNewestTicketsLogFirst() {
        // The logs share one timestamp, and the expected order, Job 3 then 2 then 1, is the
        // reverse of the order in which they were written.
        assertEquals(Arrays.asList("Sita added a new log on Ticket Job 3", "Sita added a new log on Ticket Job 2",
                "Sita added a new log on Ticket Job 1"), recent(openThreeLoggedTickets()));
    }

    @Test
    public void removedLogsLeaveRecentActivity() {
        RecyclerView recent = openThreeLoggedTickets();
        // Writing null removes every log under t2; idle() lets the removal reach the adapter.
        db("ticket_logs/t2").setValue(null);
        idle();
        assertEquals(Arrays.asList("Sita added a new log on Ticket Job 1", "Sita added a new log on Ticket Job 3"),
                recentSorted(recent));
    }

    @Test
    public void aNewTicketAndItsFirstLogAfterAResumeShowOnce() {
        // Opened on an empty database and then resumed, a ticket and its first log written
        // afterwards must give a count of 1 and a single row.
        SelectTicketCategoryActivity activity = open();
        leaveAndComeBack(controller);
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "0", null, worker("w1", "Ravi")));
        db("ticket_logs/t1/l1").setValue(map("log_message", "done", "timestamp", "" + FEB12,
                "logged_by", worker("w2", "Sita")));
        idle();
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.all));
        assertEquals(1, rows((RecyclerView) activity.findViewById(R.id.recentActivityRecycleView)).size());
    }

    @Test
    public void aWorkerAddedToATicketCountsAtOnce() {
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "0", null, worker("w2", "Sita")));
        SelectTicketCategoryActivity activity = open();
        // Index 1 appends w1 as a second entry to an already loaded ticket's raised_to, and the
        // counter must update without reopening the screen.
        db("tickets/t1/raised_to/1").setValue(worker("w1", "Ravi"));
        idle();
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.mytickets));
    }

    @Test
    public void countTicketsCountsCompletedUnlessFalseAndEachOfTheWorkersEntries() {
        // The expected counts trace as follows. Total 4. Completed 2: t3 and t4 ("x") count as
        // completed, while "false" and "FALSE" do not. Mine 3: t2 once plus t4 twice, because w1
        // appears twice in t4.
        db("tickets/t1").setValue(ticket("open", FEB12, "false", "0", null, worker("w2", "Sita")));
        db("tickets/t2").setValue(ticket("open, upper case", FEB12, "FALSE", "0", null, worker("w1", "Ravi")));
        db("tickets/t3").setValue(ticket("closed", FEB12, "" + FEB12, "0", null, worker("w2", "Sita")));
        db("tickets/t4").setValue(ticket("closed oddly, listed twice", FEB12, "x", "0", null,
                worker("w1", "Ravi"), worker("w1", "Ravi")));
        SelectTicketCategoryActivity activity = open();

        assertEquals("4", activity.totalTicketCount);
        assertEquals("2", activity.completedTicketCount);
        assertEquals("3", activity.myTicketCount);
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.mytickets));
    }
}
