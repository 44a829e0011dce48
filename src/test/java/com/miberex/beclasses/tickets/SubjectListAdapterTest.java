/*
 * Tests SubjectListAdapter inside a bare AppCompatActivity that holds a RecyclerView. showList
 * builds two notes from JSON with Gson, attaches the adapter with a listener that records every
 * picked note, and lays the list out at a fixed 480 by 800 so that rows exist as child views. The
 * tests check the row texts, that a tap reports the note actually shown, and how the filter
 * matches.
 */
package com.miberex.beclasses.tickets;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.NotesModal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The subject list of notes, its filter and its row listener. */
public class SubjectListAdapterTest extends AppTest {

    /**
     * The listener records picks in call order; notes is the list handed to the adapter, and the
     * tests compare its entries by identity with assertSame.
     */
    private final List<NotesModal> picked = new ArrayList<>();
    private final List<NotesModal> notes = new ArrayList<>();
    private SubjectListAdapter adapter;
    private RecyclerView list;

    private void showList() {
        // The JSON uses unquoted names and single quotes, which Gson's fromJson accepts.
        notes.add(new Gson().fromJson("{title:'Motion',subject:'Physics',chapter:'Kinematics',"
                + "type:'notes',notes:'file:/notes/n1.pdf',className:'10th'}", NotesModal.class));
        notes.add(new Gson().fromJson("{title:'Acids',subject:'Chemistry',chapter:'Reactions',"
                + "type:'test',notes:'file:/notes/n2.pdf',className:'9th'}", NotesModal.class));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        adapter = new SubjectListAdapter(activity, notes, new SubjectListAdapter.NotesModalListAdapterListener() {
            @Override
            public void onNotesModalSelected(NotesModal notesModal) {
                picked.add(notesModal);
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    /**
     * RecyclerView creates child views only during layout, so this runs after setup and again
     * after each filter, keeping getChildAt in step with the items.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Filter results are published later on the main looper, so this polls every 20 ms, up to 100
     * times, until the count matches. It then waits 50 ms and idles once more so that late results
     * still show up as a wrong count instead of hanging the test.
     */
    private int filter(String query, int expectedRows) throws Exception {
        adapter.getFilter().filter(query);
        for (int i = 0; i < 100 && adapter.getItemCount() != expectedRows; i++) {
            Thread.sleep(20);
            idle();
        }
        Thread.sleep(50);
        idle();
        layout();
        return adapter.getItemCount();
    }

    @Test
    public void rowsShowTheNoteAndATapReachesTheListener() {
        showList();
        assertEquals(2, list.getChildCount());
        // Going by these assertions, the ids hold the class with " Class" appended, then subject,
        // title, chapter and the notes URL.
        assertEquals("10th Class", text(0, R.id.date));
        assertEquals("Physics", text(0, R.id.clockIn));
        assertEquals("Motion", text(0, R.id.lunchIn));
        assertEquals("Kinematics", text(0, R.id.lunchOut));
        assertEquals("file:/notes/n1.pdf", text(0, R.id.clockOut));
        assertEquals("9th Class", text(1, R.id.date));

        list.getChildAt(1).performClick();
        assertEquals(1, picked.size());
        assertSame(notes.get(1), picked.get(0));
    }

    @Test
    public void aRowTappedWhileTheFilterRunsIsTheRowShown() {
        showList();
        // the filter's worker-thread half, as a device runs it before the results reach the screen
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "CHEM"));
        list.getChildAt(1).performClick();
        assertSame(notes.get(1), picked.get(0));
    }

    @Test
    public void filtersBySubjectInAnyCaseOrChapterAsTyped() throws Exception {
        showList();
        assertEquals(1, filter("CHEM", 1));
        assertEquals("Acids", text(0, R.id.lunchIn));
        // The tap gives the row shown, not the first of the full list.
        list.getChildAt(0).performClick();
        assertSame(notes.get(1), picked.get(0));

        assertEquals(1, filter("Kinemat", 1));
        assertEquals("Motion", text(0, R.id.lunchIn));
        // "CHEM" matched Chemistry in any case, but "kinemat" matches nothing, so chapter matching
        // is case-sensitive; the empty query brings both rows back.
        assertEquals(0, filter("kinemat", 0));
        assertEquals(2, filter("", 2));
    }
}
