/*
 * Tests CreateTicketActivity. open() stores w9 "Boss" as the current user and adds workers Ravi
 * (w1) and Sita (w2) for the assignee autocomplete. Tests fill in the note, priority, slider and
 * assignees, press create, and then read what was written under tickets and
 * ticket-notifications-due. pickWorker is static so that other test classes can reuse it.
 */
package com.miberex.beclasses.tickets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.Slider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.miberex.beclasses.tickets.MyTicketsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Creating a ticket. */
public class CreateTicketActivityTest extends AppTest {

    private CreateTicketActivity open() {
        // These preferences become the ticket's raised_by map and the last notification recipient.
        prefs().writePref("worker_id", "w9");
        prefs().writePref("user_name", "Boss");
        prefs().writePref("user_mob", "999");
        // These two workers feed the suggestions, so "Ra" suggests Ravi and "Si" suggests Sita.
        db("workers/w1").setValue(worker("w1", "Ravi"));
        db("workers/w2").setValue(worker("w2", "Sita"));
        CreateTicketActivity activity = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Types into the autocomplete and taps its first suggestion. */
    static void pickWorker(AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        // idle() lets the autocomplete filter the typed prefix before the dropdown is shown.
        idle();
        if (!field.isPopupShowing()) field.showDropDown(); // the test window has no focus to show it itself
        idle();
        // The dropdown's content is the suggestions ListView. Clicking position 0 picks the first
        // match.
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void createWritesTheTicketAndItsNotificationThenFinishes() {
        CreateTicketActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.ticketNote)).setText("Fix fan");
        ((Spinner) activity.findViewById(R.id.priority)).setSelection(3);
        Slider slider = activity.findViewById(R.id.slideure);
        // A touch at a quarter of the width gives "25.0%". The ticket stores "25.0", keeping the
        // decimal.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 4f, 5, 0));
        assertEquals("25.0%", text(screen, R.id.progressText));
        AutoCompleteTextView people = activity.findViewById(R.id.addWorkers);
        pickWorker(people, "Ra");
        assertEquals("Ravi", text(screen, R.id.listPpl));
        // The clear button empties the assignee list and brings back the placeholder text.
        activity.findViewById(R.id.clearBtn).performClick();
        assertEquals("No People Currently Assigned", text(screen, R.id.listPpl));
        pickWorker(people, "Si");
        pickWorker(people, "Ra");
        // Assignees keep their pick order, and raised_to stores them in that same order.
        assertEquals("Sita, Ravi", text(screen, R.id.listPpl));

        activity.findViewById(R.id.create).performClick();
        assertEquals("Ticket has been successfully created", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Map<String, Object>> tickets = read("tickets");
        assertEquals(1, tickets.size());
        String key = tickets.keySet().iterator().next();
        Map<String, Object> ticket = tickets.get(key);
        assertEquals("Fix fan", ticket.get("ticket_note"));
        assertEquals("3", ticket.get("ticket_priority"));
        assertEquals("25.0", ticket.get("progress"));
        assertEquals("false", ticket.get("closed_on"));
        assertEquals(map("workerID", "w9", "name", "Boss", "mobile_no", "999"), ticket.get("raised_by"));
        assertEquals(Arrays.asList(worker("w2", "Sita"), worker("w1", "Ravi")), ticket.get("raised_to"));
        Map<String, Object> note = only("ticket-notifications-due");
        assertEquals(Arrays.asList("NEW_TICKET", "New Ticket Created", "Fix fan", key),
                Arrays.asList(note.get("notif_type"), note.get("notif_title"), note.get("notif_body"), note.get("ticketID")));
        // The recipients are the assignees in pick order, followed by the creator w9.
        assertEquals(Arrays.asList("w2", "w1", "w9"), note.get("to_workerID"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void fractionalProgressShowsInALocaleWithADecimalComma() {
        Slider slider = open().findViewById(R.id.slideure);
        // A touch at one third of the width in a German locale must still read "33.3%" with a
        // point, not a comma.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 3f, 5, 0));
        assertEquals("33.3%", text(slider.getRootView(), R.id.progressText));
    }

    @Test
    public void createWithoutAssigneeSaysRaisedToCannotBeNullAndWritesNothing() {
        CreateTicketActivity activity = open();
        ((EditText) activity.findViewById(R.id.ticketNote)).setText("Fix fan");
        activity.findViewById(R.id.create).performClick();

        // Without an assignee, the screen only toasts. Nothing is written and the screen stays
        // open.
        assertEquals("Raised to cannot be null", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(read("tickets"));
        assertNull(read("ticket-notifications-due"));
    }

    @Test
    public void priorityLabelsMapToCodesZeroToFour() {
        CreateTicketActivity activity = open();
        Spinner priority = activity.findViewById(R.id.priority);
        String[] labels = {"Very Low", "Low", "Normal", "High", "Very High"};
        for (int i = 0; i < labels.length; i++) {
            // Each label's index, from 0 for "Very Low" to 4 for "Very High", is the code that
            // getPriority() returns.
            priority.setSelection(i);
            assertEquals(labels[i], priority.getSelectedItem().toString());
            assertEquals(i, activity.getPriority());
        }
    }
}
