/*
 * Robolectric tests of TicketDetailActivity's Info and Logs tabs. open() seeds workers w0 and w1
 * and ticket t1 raised to w1, posts t1's model as a sticky EventBus event, and only then builds
 * the activity. Tests read the Info views, move the ViewPager to the Logs tab, and check database
 * writes, toasts, started screens and queued notifications. Several tests recreate the activity,
 * rebuild it from saved state, or pause and resume it, to check that the ticket and its logs
 * survive and that rows are not doubled.
 */
package com.miberex.beclasses.tickets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.tickets.TicketDetailFragments.TicketLogImagesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.miberex.beclasses.tickets.MyTicketsTest.*;
import static com.miberex.beclasses.tickets.CreateTicketActivityTest.pickWorker;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Info tab and the Logs tab of TicketDetailActivity. */
public class TicketDetailActivityTest extends AppTest {

    /**
     * Kept so that tests can recreate, save state from, or pause and resume the instance that
     * open() built.
     */
    private ActivityController<TicketDetailActivity> controller;

    /** Opens ticket t1 as the lists do: posted sticky, then the screen started. */
    private TicketDetailActivity open(String closedOn) {
        prefs().writePref("worker_id", "w1");
        db("workers/w0").setValue(worker("w0", "Sita"));
        db("workers/w1").setValue(worker("w1", "Ravi"));
        db("tickets/t1").setValue(ticket("Fix door", FEB12, closedOn, "3", "45.678", worker("w1", "Ravi")));
        // Posted sticky before the build, so the event is already there when the activity is
        // created.
        EventBus.getDefault().postSticky(model("t1"));
        controller = Robolectric.buildActivity(TicketDetailActivity.class).setup();
        frame();
        return controller.get();
    }

    /**
     * Collects the text of the view with the given id from every bound row, in adapter order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(list)) texts.add(text(row.itemView, id));
        return texts;
    }

    @Test
    public void infoShowsTheTicketAndClosingItQueuesTicketClosed() {
        TicketDetailActivity activity = open("false");
        View screen = activity.getWindow().getDecorView();

        TabLayout tabs = activity.findViewById(R.id.navTabLayout);
        assertEquals("Info", tabs.getTabAt(0).getText().toString());
        assertEquals("Logs", tabs.getTabAt(1).getText().toString());
        int[] ids = {R.id.ticketNoteTextView, R.id.closed, R.id.raisedTextView, R.id.raisedMonthTextView, R.id.prior,
                R.id.phone, R.id.progress};
        List<String> shown = new ArrayList<>();
        for (int id : ids) shown.add(text(screen, id));
        // The stored progress "45.678" appears as "45.6%", cut to one decimal rather than rounded
        // to 45.7, and priority "3" appears as "High".
        assertEquals(Arrays.asList("Fix door", "Status: Open", "12", "Feb", "High", "Boss | 98w9", "45.6%"), shown);
        assertEquals(Arrays.asList("Ravi"), texts((RecyclerView) activity.findViewById(R.id.recyclerView), R.id.name));

        activity.findViewById(R.id.ticketNoteTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Close Ticket?", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("The ticket has been closed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // closed_on is replaced by a time later than FEB12 and read back as a numeric string.
        assertTrue(Long.parseLong(MyTicketsTest.<String>read("tickets/t1/closed_on")) > FEB12);
        Map<String, Object> note = only("ticket-notifications-due");
        assertEquals(Arrays.asList("TICKET_CLOSED", "t1", Arrays.asList("w1", "w9")),
                Arrays.asList(note.get("notif_type"), note.get("ticketID"), note.get("to_workerID")));
    }

    @Test
    public void addingAWorkerWritesRaisedToAndPickingOneAlreadyThereSaysAlreadyPresent() {
        TicketDetailActivity activity = open("false");
        // The add button reveals the hidden add row that holds the worker field.
        activity.findViewById(R.id.addWorkerFab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addLayout).getVisibility());
        AutoCompleteTextView field = activity.findViewById(R.id.addWorkers);

        // Sita is first in the full list too: the test's filtering runs at once (a device's later), and the
        // fragment reads the pick after clearing the field
        pickWorker(field, "Si");
        // Sita is appended after Ravi in raised_to and in the list on screen, and the single
        // notification is addressed to w1, w0 and w9.
        assertEquals(Arrays.asList(worker("w1", "Ravi"), worker("w0", "Sita")), read("tickets/t1/raised_to"));
        assertEquals(Arrays.asList("Ravi", "Sita"), texts((RecyclerView) activity.findViewById(R.id.recyclerView), R.id.name));
        Map<String, Object> note = only("ticket-notifications-due");
        assertEquals("TICKET_WORKER_ADDED", note.get("notif_type"));
        assertEquals(Arrays.asList("w1", "w0", "w9"), note.get("to_workerID"));

        // A second pick of the same worker should toast and change nothing: raised_to keeps two
        // entries, and only() checks the notification queue again.
        pickWorker(field, "Si");
        assertEquals("Already present", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MyTicketsTest.<List<?>>read("tickets/t1/raised_to").size());
        only("ticket-notifications-due");
    }

    @Test
    public void closedTicketShowsItsDateAndNoAddButtons() {
        // Any timestamp in closedOn marks the ticket closed, so the date line replaces the open
        // status and both add buttons are hidden.
        TicketDetailActivity activity = open("" + (FEB12 + 2 * DAY));

        assertEquals("On : 14 Feb 2019", text(activity.getWindow().getDecorView(), R.id.closed));
        assertEquals(View.GONE, activity.findViewById(R.id.addWorkerFab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void anotherWorkersLogAfterAResumeShowsOnceWithItsWriter() {
        db("ticket_logs/t1/l0").setValue(map("log_message", "Started work", "timestamp", "" + FEB12,
                "progress", "10%", "logged_by", worker("w2", "Sita")));
        db("ticket_logs/t1/l1").setValue(map("log_message", "Half done", "timestamp", "" + FEB12,
                "progress", "50%", "logged_by", worker("w2", "Sita")));
        TicketDetailActivity activity = open("false");
        ((ViewPager) activity.findViewById(R.id.ticketViewPager)).setCurrentItem(1);
        frame();
        leaveAndComeBack(controller);

        logByAnotherWorker("t1", "l2", "Hinges fixed", "80");
        RecyclerView logs = activity.findViewById(R.id.logRecyclerView);
        // Three rows, with the new log last, show that the resumed listener added it once.
        assertEquals(Arrays.asList("Started work", "Half done", "Hinges fixed"), texts(logs, R.id.ticket_note));
        assertEquals("Kiran | 98w3", text(rows(logs).get(2).itemView, R.id.name));
    }

    @Test
    public void turningTheScreenKeepsTheTicketAndItsLogs() {
        db("ticket_logs/t1/l0").setValue(map("log_message", "Started work", "timestamp", "" + FEB12,
                "logged_by", worker("w2", "Sita")));
        open("false");
        // recreate() stands in for a configuration change; the new instance must still show the
        // ticket and its log.
        controller.recreate();
        frame();
        TicketDetailActivity activity = controller.get();
        assertEquals("Fix door", text(activity.getWindow().getDecorView(), R.id.ticketNoteTextView));
        assertEquals(Arrays.asList("Started work"), texts((RecyclerView) activity.findViewById(R.id.logRecyclerView), R.id.ticket_note));
    }

    @Test
    public void addLogTappedBeforeTheTicketArrivesTakesTheTicketShown() {
        open("false");
        Bundle state = new Bundle();
        // State is saved and the activity destroyed, then a new one is built from the bundle. Its
        // add-log button must still post t1's sticky model although the ticket has not been read
        // again.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The screen built again, its ticket not yet read back from the database.
        TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class)
                .create(state).start().postCreate(state).resume().get();
        activity.findViewById(R.id.fab).performClick();
        assertEquals("t1", EventBus.getDefault().getStickyEvent(TicketsModel.class).getKey());
    }

    @Test
    public void aClosedTicketsNoteDoesNotOfferClosingAgain() {
        open("" + FEB12).findViewById(R.id.ticketNoteTextView).performClick();
        // A ticket that is already closed opens no dialog when its note is tapped.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeletedLogLeavesTheLogsTabAndADeletedTicketLeavesTheScreenUp() {
        db("ticket_logs/t1/l0").setValue(map("log_message", "Started work", "timestamp", "" + FEB12,
                "logged_by", worker("w2", "Sita")));
        db("ticket_logs/t1/l1").setValue(map("log_message", "Half done", "timestamp", "" + FEB12,
                "logged_by", worker("w2", "Sita")));
        TicketDetailActivity activity = open("false");
        // Removing one log drops only its row.
        db("ticket_logs/t1/l0").setValue(null);
        frame();
        assertEquals(Arrays.asList("Half done"), texts((RecyclerView) activity.findViewById(R.id.logRecyclerView), R.id.ticket_note));

        // Deleting the ticket itself leaves the last shown details on screen instead of clearing
        // them.
        db("tickets/t1").setValue(null);
        frame();
        assertEquals("Fix door", text(activity.getWindow().getDecorView(), R.id.ticketNoteTextView));
    }

    @Test
    public void logsTabListsSearchesAndOpensPhotosOrAddLog() throws Exception {
        // A real PNG is written so that the log's photo URLs point to a readable image; l1 lists
        // the same URL twice.
        File photo = File.createTempFile("log", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = Uri.fromFile(photo).toString();
        // l0 is 11 days older than l1 and is listed first, and its row shows a zero-padded day.
        db("ticket_logs/t1/l0").setValue(map("log_message", "Started work", "timestamp", "" + (FEB12 - 11 * DAY),
                "progress", "10%", "logged_by", worker("w2", "Sita")));
        db("ticket_logs/t1/l1").setValue(map("log_message", "Half done", "timestamp", "" + FEB12,
                "progress", "50%", "logged_by", worker("w2", "Sita"), "ticket_photo_List", Arrays.asList(url, url)));
        TicketDetailActivity activity = open("false");
        ((ViewPager) activity.findViewById(R.id.ticketViewPager)).setCurrentItem(1);
        frame();
        RecyclerView logs = activity.findViewById(R.id.logRecyclerView);

        assertEquals(Arrays.asList("Started work", "Half done"), texts(logs, R.id.ticket_note));
        View first = rows(logs).get(0).itemView;
        assertEquals(Arrays.asList("01", "Feb", "Sita | 98w2", "10%"), Arrays.asList(text(first, R.id.ticket_dateDay),
                text(first, R.id.ticket_dateMonth), text(first, R.id.name), text(first, R.id.progress)));

        // The search matches case-insensitively; no match leaves one placeholder row, and the
        // empty query restores both logs.
        search(activity).setQuery("HALF", false);
        assertEquals(Arrays.asList("Half done"), texts(logs, R.id.ticket_note));
        search(activity).setQuery("xyz", false);
        assertEquals("Nothing here yet", ((TextView) rows(logs).get(0).itemView).getText().toString());
        search(activity).setQuery("", false);

        List<RecyclerView.ViewHolder> rows = rows(logs);
        // The log without photos only toasts. The log with photos starts TicketLogImagesActivity
        // through the application context, and that screen shows one item for each listed URL.
        rows.get(0).itemView.performClick();
        assertEquals("No Image attached", ShadowToast.getTextOfLatestToast());
        rows.get(1).itemView.performClick();
        Intent images = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TicketLogImagesActivity.class.getName(), images.getComponent().getClassName());
        TicketLogImagesActivity gallery = Robolectric.buildActivity(TicketLogImagesActivity.class, images).setup().get();
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The add-log button starts AddLogActivity and posts t1's model as sticky again for that
        // screen.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(AddLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("t1", EventBus.getDefault().getStickyEvent(TicketsModel.class).getKey());
    }
}
