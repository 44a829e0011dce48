/*
 * Tests AllTicketsActivity with list_type "my", which shows the current worker's tickets in a
 * Closed tab and an Open tab through TicketListAdapter. closed_on "false" marks a ticket open, and
 * a millisecond string marks it closed. The class also holds static helpers that other ticket
 * tests import: data builders (map, worker, ticket), database readers (read, only, model), and
 * lifecycle and looper steps (frame, leaveAndComeBack, logByAnotherWorker). The tests write the
 * data, open or resume the screen, run frame(), and then read the bound rows.
 */
package com.miberex.beclasses.tickets;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.TicketListAdapter;
import com.miberex.beclasses.model.TicketsModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AllTicketsActivity with list_type "my", and TicketListAdapter's rules. Holds the tickets tests' helpers. */
public class MyTicketsTest extends AppTest {

    /** 12 Feb 2019 near noon UTC: the same day in any time zone. */
    static final long FEB12 = 1549972800000L;
    /**
     * Milliseconds in one day, used to offset raised_on and closed_on from FEB12.
     */
    static final long DAY = 86400000L;

    /** A map of the given keys and values; null values are left out. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        // Arguments are read in key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. Skipping null values lets ticket(..., null, ...) store a
        // ticket with no progress field.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> worker(String id, String name) {
        // Derives the phone and email from the id, so w1 gets "98w1", matching the user_mob that
        // AddLogActivityTest stores.
        return map("workerID", id, "name", name, "mobile_no", "98" + id, "email", id + "@mail.in", "organisation", "BE");
    }

    @SafeVarargs
    static Map<String, Object> ticket(String note, long raisedOn, String closedOn, String priority, String progress,
                                      Map<String, Object>... raisedTo) {
        // raised_on is stored as a string of milliseconds. Every ticket is raised by w9 "Boss",
        // and raised_to lists the given workers in order.
        return map("ticket_note", note, "raised_on", "" + raisedOn, "closed_on", closedOn, "ticket_priority", priority,
                "progress", progress, "raised_by", worker("w9", "Boss"), "raised_to", Arrays.asList(raisedTo));
    }

    /** Runs the main looper past a frame: the toolbar rebuilds its menu (and the shown tab hooks the search) then. */
    static void frame() {
        // Advances the main looper's clock by 50 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The value at path, as getValue() or getValue(type) gives it. */
    @SuppressWarnings("unchecked")
    static <T> T read(String path, Class<?> type) {
        // A one-element array lets the anonymous listener hand its value back to this method.
        Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // With no type, the raw value comes back as maps, lists and strings. With a type,
                // it is mapped onto that class.
                value[0] = type == null ? snapshot.getValue() : snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) { }
        });
        // The single-value event fires during idle(). If it never fires, or the path holds
        // nothing, the result is null.
        idle();
        return (T) value[0];
    }

    static <T> T read(String path) {
        return read(path, null);
    }

    /** The one child under path. */
    static Map<String, Object> only(String path) {
        Map<String, Map<String, Object>> children = read(path);
        // Exactly one child is required. A path with no data reads as null and fails here with a
        // NullPointerException.
        assertEquals(1, children.size());
        return children.values().iterator().next();
    }

    /** The stored ticket with its key, as the lists post it. */
    static TicketsModel model(String key) {
        TicketsModel ticket = read("tickets/" + key, TicketsModel.class);
        // The key is the path segment, not a stored field, so it is set afterwards.
        ticket.setKey(key);
        return ticket;
    }

    /** Another worker's log, written as AddLogActivity writes one: the log, its logged_by, then the ticket's progress. */
    static void logByAnotherWorker(String ticket, String key, String message, String progress) {
        // Three separate writes, so listeners on the screen see three changes, as they would from
        // a real log.
        db("ticket_logs/" + ticket + "/" + key).setValue(map("log_message", message, "timestamp", "" + FEB12,
                "progress", progress + "%"));
        db("ticket_logs/" + ticket + "/" + key + "/logged_by").setValue(worker("w3", "Kiran"));
        db("tickets/" + ticket + "/progress").setValue(progress);
        frame();
    }

    /** Leaves the screen and comes back to it, as going to another screen and back does. */
    static void leaveAndComeBack(ActivityController<?> controller) {
        // Runs onPause through onResume again. frame() then lets any work queued on resume run.
        controller.pause().stop().restart().start().resume();
        frame();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every row of a list, laid out tall enough to bind them all. */
    static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // A 6000-pixel-tall layout binds every row. A row that still is not laid out shows up as
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i));
        return rows;
    }

    static SearchView search(android.app.Activity activity) {
        // The search action view from the toolbar menu, present once a frame has let the menu
        // build.
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
    }

    private static List<String> notes(RecyclerView list) {
        List<String> notes = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(list)) {
            TextView note = ((TicketListAdapter.ViewHolder) row).note;
            notes.add((note != null ? note : (TextView) row.itemView).getText().toString()); // else the empty view
        }
        return notes;
    }

    private static TicketListAdapter.ViewHolder row(RecyclerView list, int position) {
        return (TicketListAdapter.ViewHolder) rows(list).get(position);
    }

    private ActivityController<AllTicketsActivity> controller;

    private AllTicketsActivity openMyTickets() {
        // Worker w1 is the current user whose tickets "my" lists.
        prefs().writePref("worker_id", "w1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTicketsActivity.class).putExtra("list_type", "my");
        controller = Robolectric.buildActivity(AllTicketsActivity.class, intent).setup();
        frame();
        return controller.get();
    }

    @Test
    public void myTicketsSplitsTheWorkersTicketsIntoClosedAndOpenAndATapOpensOne() {
        // t1 and t2 belong to w1. t3 and t4 are assigned only to w2, so they appear in neither
        // tab.
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", "45.678", worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Old pump", FEB12 - 100 * DAY, "" + (FEB12 + 2 * DAY), "0", null,
                worker("w1", "Ravi"), worker("w2", "Sita")));
        db("tickets/t3").setValue(ticket("Not mine open", FEB12, "false", "1", "5", worker("w2", "Sita")));
        db("tickets/t4").setValue(ticket("Not mine closed", FEB12, "" + FEB12, "1", "5", worker("w2", "Sita")));
        AllTicketsActivity activity = openMyTickets();

        assertEquals("My Notes", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.navTabLayout);
        assertEquals("Closed", tabs.getTabAt(0).getText().toString());
        assertEquals("Open", tabs.getTabAt(1).getText().toString());
        RecyclerView closed = activity.findViewById(R.id.closedticketList);
        RecyclerView open = activity.findViewById(R.id.openticketList);
        assertEquals(Arrays.asList("Old pump"), notes(closed));
        assertEquals(Arrays.asList("Fix door"), notes(open));
        TicketListAdapter.ViewHolder pump = row(closed, 0);
        // FEB12 minus 100 days is 04 Nov 2018, and closed_on FEB12 plus 2 days reads "On 14 Feb
        // 2019".
        assertEquals("Raised on: \n04 Nov 2018", pump.raised.getText().toString());
        assertEquals("On 14 Feb 2019", pump.closed.getText().toString());
        assertEquals("Raised to: \n[Ravi, Sita]", pump.raisedto.getText().toString());
        // An open ticket's closed line is blank.
        assertEquals("", row(open, 0).closed.getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewPagerAlltickets)).setCurrentItem(1);
        row(open, 0).layout.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tap posts the ticket as a sticky TicketsModel carrying key t1.
        assertEquals("t1", EventBus.getDefault().getStickyEvent(TicketsModel.class).getKey());
    }

    @Test
    public void anotherWorkersLogAndCloseAfterAResumeKeepEachTicketOnceInItsTab() {
        db("tickets/t1").setValue(ticket("Whiteboard markers needed", FEB12 + DAY, "false", "0", "10", worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Projector bulb fused", FEB12, "false", "0", "20", worker("w1", "Ravi")));
        AllTicketsActivity activity = openMyTickets();
        leaveAndComeBack(controller);
        RecyclerView closed = activity.findViewById(R.id.closedticketList);
        RecyclerView open = activity.findViewById(R.id.openticketList);

        // After a resume, another worker's log updates t2's progress in place. The open list still
        // holds each ticket once, newest first.
        logByAnotherWorker("t2", "l1", "New bulb ordered", "60");
        assertEquals(Arrays.asList("Whiteboard markers needed", "Projector bulb fused"), notes(open));
        assertEquals("60%", row(open, 1).progress.getText().toString());

        // Setting closed_on on t1 moves it from Open to Closed.
        db("tickets/t1/closed_on").setValue("" + (FEB12 + 2 * DAY));
        frame();
        assertEquals(Arrays.asList("Projector bulb fused"), notes(open));
        assertEquals(Arrays.asList("Whiteboard markers needed"), notes(closed));
    }

    @Test
    public void newTicketsAfterAResumeShowOnceInTheirTabs() {
        AllTicketsActivity activity = openMyTickets();
        leaveAndComeBack(controller);
        // Tickets created after a resume appear once each, in the tab their closed_on selects.
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "0", null, worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Old pump", FEB12, "" + FEB12, "0", null, worker("w1", "Ravi")));
        frame();
        assertEquals(Arrays.asList("Fix door"), notes((RecyclerView) activity.findViewById(R.id.openticketList)));
        assertEquals(Arrays.asList("Old pump"), notes((RecyclerView) activity.findViewById(R.id.closedticketList)));
    }

    @Test
    public void anEditedClosedTicketStaysOnce() {
        db("tickets/t1").setValue(ticket("Old pump", FEB12, "" + FEB12, "0", null, worker("w1", "Ravi")));
        RecyclerView closed = openMyTickets().findViewById(R.id.closedticketList);
        // An edit to a closed ticket updates it without adding a second row.
        db("tickets/t1/progress").setValue("100");
        frame();
        assertEquals(Arrays.asList("Old pump"), notes(closed));
    }

    @Test
    public void deletedTicketsLeaveTheirTabsAndSearch() {
        db("tickets/t1").setValue(ticket("Old pump", FEB12, "" + FEB12, "0", null, worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Door bell", FEB12, "false", "0", null, worker("w1", "Ravi")));
        db("tickets/t3").setValue(ticket("Fan", FEB12, "false", "0", null, worker("w1", "Ravi")));
        AllTicketsActivity activity = openMyTickets();
        db("tickets/t1").setValue(null);
        db("tickets/t2").setValue(null);
        frame();

        // An empty query rebuilds the shown list from what remains, and must not bring the deleted
        // tickets back. An empty tab shows a single "Nothing here yet" row.
        search(activity).setQuery("", false);
        assertEquals(Arrays.asList("Nothing here yet"), notes((RecyclerView) activity.findViewById(R.id.closedticketList)));
        assertEquals(Arrays.asList("Fan"), notes((RecyclerView) activity.findViewById(R.id.openticketList)));
    }

    @Test
    public void aNoteEditedWhileMyNotesIsShownLeavesTheTabs() {
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", null, worker("w1", "Ravi")));
        db("notes/n1/title").setValue("Motion");
        AllTicketsActivity activity = openMyTickets();
        // A change under notes must not add a row to the ticket tabs.
        db("notes/n1/title").setValue("Motion and rest");
        frame();
        assertEquals(Arrays.asList("Fix door"), notes((RecyclerView) activity.findViewById(R.id.openticketList)));
    }

    @Test
    public void searchFiltersTheShownTabByNote() {
        db("tickets/t1").setValue(ticket("Old pump", FEB12, "" + FEB12, "0", null, worker("w1", "Ravi")));
        db("tickets/t2").setValue(ticket("Back DOOR jammed", FEB12 + DAY, "" + FEB12, "0", null, worker("w1", "Ravi")));
        db("tickets/t3").setValue(ticket("Door bell", FEB12, "false", "0", null, worker("w1", "Ravi")));
        db("tickets/t4").setValue(ticket("Fan", FEB12 + DAY, "false", "0", null, worker("w1", "Ravi")));
        AllTicketsActivity activity = openMyTickets();
        RecyclerView closed = activity.findViewById(R.id.closedticketList);

        // The search matches notes in any case ("door" finds "Back DOOR jammed") and filters only
        // the tab being shown. An empty query restores newest-first order.
        search(activity).setQuery("door", false);
        assertEquals(Arrays.asList("Back DOOR jammed"), notes(closed));
        search(activity).setQuery("lift", false);
        assertEquals(Arrays.asList("Nothing here yet"), notes(closed));
        search(activity).setQuery("pump", false);
        assertEquals(Arrays.asList("Old pump"), notes(closed));
        search(activity).setQuery("", false);
        assertEquals(Arrays.asList("Back DOOR jammed", "Old pump"), notes(closed));

        ((ViewPager) activity.findViewById(R.id.viewPagerAlltickets)).setCurrentItem(1);
        // After switching tabs, a frame lets the newly shown tab hook the search before "DOOR"
        // filters the Open list.
        frame();
        search(activity).setQuery("DOOR", false);
        assertEquals(Arrays.asList("Door bell"), notes((RecyclerView) activity.findViewById(R.id.openticketList)));
    }

    @Test
    public void rowsAreNewestFirstWithPriorityLabelColourAndProgress() {
        // note, days after FEB12, priority code, progress
        String[][] tickets = {{"p0", "1", "0", "45.678"}, {"p1", "5", "1", "45"}, {"p2", "3", "2", null},
                {"p3", "2", "3", "7.5"}, {"p4", "4", "4", "100"}, {"p9", "0", "9", "0.25"}};
        for (String[] t : tickets) {
            db("tickets/" + t[0]).setValue(ticket(t[0], FEB12 + Long.parseLong(t[1]) * DAY, "false", t[2], t[3],
                    worker("w1", "Ravi")));
        }
        RecyclerView open = openMyTickets().findViewById(R.id.openticketList);

        // Ordered by raised_on, newest first: p1 (+5 days), p4, p2, p3, p0, p9 (+0 days).
        assertEquals(Arrays.asList("p1", "p4", "p2", "p3", "p0", "p9"), notes(open));
        // Codes 0 to 4 map to "Very Low" to "Very High". Unknown code 9 shows an empty label with
        // the Normal colour. Progress is cut, not rounded, to one decimal: 45.678 shows 45.6% and
        // 0.25 shows 0.2%. A missing progress shows 0%.
        String[][] expected = {{"Low", "45%"}, {"Very High", "100%"}, {"Normal", "0%"},
                {"High", "7.5%"}, {"Very Low", "45.6%"}, {"", "0.2%"}};
        int[] colours = {R.color.Low, R.color.VeryHigh, R.color.Normal, R.color.High, R.color.VeryLow, R.color.Normal};
        for (int i = 0; i < expected.length; i++) {
            TicketListAdapter.ViewHolder row = row(open, i);
            assertEquals("Priority: \n" + expected[i][0], row.priority.getText().toString());
            assertEquals(expected[i][1], row.progress.getText().toString());
            // The card's background colour follows the priority.
            assertEquals(ContextCompat.getColor(open.getContext(), colours[i]),
                    row.prioprityView.getCardBackgroundColor().getDefaultColor());
        }
    }
}
