/*
 * Tests ToiletListActivity, the list of construction sites, and hosts the map, rows and search
 * helpers the other screen tests import. Sites are written to the database before or during a
 * test; the screen shows only those whose closed_on is false, ordered by name regardless of case,
 * and filters by name as the query changes. A tap opens SingleToiletActivity with the picked site
 * posted as a sticky event, and a paused screen only catches up once resumed.
 */
package com.miberex.beclasses.infra;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.infra.ContructionSiteModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The open construction sites, by name, with search; a tap opens the site. */
public class ToiletListActivityTest extends AppTest {

    /**
     * Pairs arguments into a LinkedHashMap, each key a String followed by its value, keeping
     * insertion order; an odd count throws on the missing value. map("a", 1, "b", null) gives
     * {a=1, b=null}.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * closedOn is false for a site the list shows, or a timestamp string for one it leaves out.
     */
    private static void site(String key, String name, String closedOn) {
        db("construction_sites/" + key).setValue(map("name", name, "location_name", "Pune",
                "started_on", "1560000000000", "closed_on", closedOn, "budget", "50000",
                "male_seats", "4", "female_seats", "6"));
    }

    /** Lays the list out at 480x800 and gives each row's texts joined by "; ". */
    static List<String> rows(RecyclerView list) {
        // Measuring and laying out makes the RecyclerView create its row views; rows beyond 800
        // pixels would not be children and are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    /**
     * A TextView gives its text; a group gives its children's non-empty texts depth first, joined
     * by "; ", and any other view gives the empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) s.append(s.length() > 0 ? "; " : "").append(t);
        }
        return s.toString();
    }

    /** Opens the action bar's search item and types the query into its SearchView. */
    static void search(Activity activity, String query) {
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem item = bar.getMenu().findItem(R.id.menu_search);
        // Expanding first makes the SearchView live; setQuery with submit false sends only the
        // text change the filter reacts to.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The third field is the name, after day and month, so this fits only rows laid out that
        // way.
        for (String row : rows(list)) titles.add(row.split("; ")[2]);
        return titles;
    }

    @Test
    public void listsSitesSearchesByNameAndOpensTheTappedSite() {
        site("s1", "Bravo school", "false");
        site("s2", "Anand nagar", "false");
        Activity activity = Robolectric.buildActivity(ToiletListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.ticketList);

        // Anand nagar comes first though it was written second, as rows are sorted by name.
        assertEquals(Arrays.asList("08; Jun; Anand nagar; Pune; ₹50000; Male:4; Female:6",
                "08; Jun; Bravo school; Pune; ₹50000; Male:4; Female:6"), rows(list));
        // An upper-case query still finds Bravo school.
        search(activity, "BRAVO");
        assertEquals(Arrays.asList("Bravo school"), titles(list));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleToiletActivity.class.getName(), next.getComponent().getClassName());
        ContructionSiteModel picked = EventBus.getDefault().getStickyEvent(ContructionSiteModel.class);
        // The sticky event is the tapped site, carrying its database key s1.
        assertEquals("s1", picked.getKey());
    }

    @Test
    public void onlyOpenSitesShowSortedByNameInAnyCaseAndAClosedOneLeaves() {
        site("s1", "delta", "false");
        site("s2", "Charlie", "1565000000000");
        site("s3", "bravo", "false");
        site("s4", "Alpha", "false");
        Activity activity = Robolectric.buildActivity(ToiletListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.ticketList);
        // Charlie is closed and left out; lower-case names sort among capitals: Alpha, bravo,
        // delta.
        assertEquals(Arrays.asList("Alpha", "bravo", "delta"), titles(list));

        // Closing a site in place removes it from the live list.
        db("construction_sites/s3/closed_on").setValue("1566000000000");
        idle();
        assertEquals(Arrays.asList("Alpha", "delta"), titles(list));
    }

    @Test
    public void aLeftScreenStopsListeningAndShowsNewSitesWhenBack() {
        site("s1", "Alpha", "false");
        ActivityController<ToiletListActivity> screen = Robolectric.buildActivity(ToiletListActivity.class).setup();
        idle();
        screen.pause();
        site("s2", "Bravo", "false");
        idle();
        RecyclerView list = screen.get().findViewById(R.id.ticketList);
        // Bravo, added while paused, is missing until resume.
        assertEquals(Arrays.asList("Alpha"), titles(list));
        screen.resume();
        idle();
        assertEquals(Arrays.asList("Alpha", "Bravo"), titles(list));
    }
}
