/*
 * Tests AllTicketsActivity when it is started without a list_type extra, as the home notes tile
 * starts it. In that mode the screen shows every note through NotesAdapter in a single "Notes"
 * tab. openNotes() writes three notes, builds the screen, and lays it out at 480x800 so rows bind.
 * The helpers then reach into bound rows, read Glide's requested icon, and drive the search
 * filter.
 */
package com.miberex.beclasses.tickets;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.SingleRequest;
import com.miberex.WebActivity;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.NotesAdapter;
import com.miberex.beclasses.visitors.VisitorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notes screen as Home's notes tile opens it, with NotesAdapter's filter and icons. */
public class AllNotesTest extends AppTest {

    /**
     * Set by openNotes(). Each test calls it first.
     */
    private AllTicketsActivity activity;
    private RecyclerView list;

    private ActivityController<AllTicketsActivity> controller;

    private void openNotes() {
        // Types "notes", "test" and "quiz" cover a known icon, the exam icon and an unknown type.
        // The list shows them in this order.
        note("n1", "Motion", "Physics", "Kinematics", "notes");
        note("n2", "Acids", "Chemistry", "Reactions", "test");
        note("n3", "Cells", "Biology", "Life", "quiz");
        // As HomeAcitivity.categorySelect starts it: no list_type extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTicketsActivity.class);
        controller = Robolectric.buildActivity(AllTicketsActivity.class, intent).setup();
        activity = controller.get();
        idle();
        list = activity.findViewById(R.id.notesList);
        // Without a measure and layout pass, RecyclerView binds no rows, and row() would return
        // null.
        layout();
    }

    private static void note(String key, String title, String subject, String chapter, String type) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("subject", subject);
        m.put("chapter", chapter);
        m.put("type", type);
        // This link is what a tap passes to WebActivity as the "pdf" extra.
        m.put("notes", "file:/notes/" + key + ".pdf");
        m.put("className", "10th");
        db("notes/" + key).setValue(m);
    }

    private void layout() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Exact 480x800 specs give the decor view a fixed size, so the visible rows bind.
        decor.layout(0, 0, 480, 800);
    }

    private NotesAdapter.MyViewHolder row(int position) {
        // Returns null for positions that are not laid out.
        return (NotesAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Object iconOf(int position) throws Exception {
        // Glide keeps its request in the thumbnail view's tag. SingleRequest's private model field
        // holds what was loaded, here a drawable resource id.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(row(position).thumbnail.getTag());
    }

    private View viewWithText(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view showing the text, and throws if no view shows it.
        return found.get(0);
    }

    @Test
    public void notesTileShowsAllNotesAndTapOpensThePdf() throws Exception {
        openNotes();
        assertEquals("All Notes", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.navTabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Notes", tabs.getTabAt(0).getText());

        assertEquals(3, list.getAdapter().getItemCount());
        NotesAdapter.MyViewHolder first = row(0);
        assertEquals("Motion", first.name.getText().toString());
        assertEquals("Physics", first.subject.getText().toString());
        // The holder's phone field shows the note's chapter.
        assertEquals("Kinematics", first.phone.getText().toString());
        assertEquals("notes", first.type.getText().toString());
        // Icons by type; the unknown "quiz" falls back to the notes icon.
        assertEquals(R.drawable.ic_notes, iconOf(0));
        assertEquals(R.drawable.exam, iconOf(1));
        assertEquals(R.drawable.ic_notes, iconOf(2));

        first.itemView.performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("file:/notes/n1.pdf", pdf.getStringExtra("pdf"));
        // The title is the subject followed by "NOTES", so "Physics" gives "PhysicsNOTES".
        assertEquals("PhysicsNOTES", pdf.getStringExtra("title"));

        viewWithText("New Ticket").performClick();
        assertEquals(CreateTicketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        viewWithText("Discussion").performClick();
        assertEquals(VisitorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNoteEditedAfterAResumeReachesTheScreenOnce() {
        openNotes();
        // After a pause, stop and resume, editing n2 must add exactly one row, not one per resume.
        MyTicketsTest.leaveAndComeBack(controller);
        note("n2", "Acids and bases", "Chemistry", "Reactions", "test");
        idle();
        // The screen's own list, hidden under the tabs, takes each edited note once.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.ticketList)).getAdapter().getItemCount());
    }

    private String search(SearchView searchView, String query, int expectedRows) throws Exception {
        searchView.setQuery(query, false);
        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != expectedRows; i++) {
            Thread.sleep(20);
            idle();
        }
        Thread.sleep(50);
        idle();
        layout();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.append(i == 0 ? "" : ",").append(row(i).name.getText());
        return titles.toString();
    }

    @Test
    public void searchMatchesTypeTitleSubjectInAnyCaseAndChapterAsTyped() throws Exception {
        openNotes();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();

        // "TEST" matches type "test" and "cELL" matches title "Cells" in any case. "Kinemat"
        // matches the chapter, but "kinemat" matches nothing, because chapters are compared as
        // typed. "" restores all three.
        assertEquals("Acids", search(searchView, "TEST", 1));
        assertEquals("Cells", search(searchView, "cELL", 1));
        assertEquals("Motion", search(searchView, "PHY", 1));
        assertEquals("Motion", search(searchView, "Kinemat", 1));
        assertEquals("", search(searchView, "kinemat", 0));
        assertEquals("Motion,Acids,Cells", search(searchView, "", 3));
    }

    @Test
    public void aTapWhileTheFilterWorksOpensTheRowShown() {
        openNotes();
        // the filter's worker-thread half, as a device runs it before the results reach the screen
        ReflectionHelpers.callInstanceMethod(((NotesAdapter) list.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "TEST"));
        row(2).itemView.performClick();
        // Row 2 is still Cells, and the tap must open n3's pdf, the row the user sees.
        assertEquals("file:/notes/n3.pdf", shadowOf(activity).getNextStartedActivity().getStringExtra("pdf"));
    }
}
