/*
 * Robolectric test of SurveyListAdapter hosted in a bare AppCompatActivity. After each data
 * change, layout measures and lays out the RecyclerView at 480 by 800 so that its child views
 * match the adapter. The test goes from the empty view through filled lists to a tap on a row.
 * That tap posts the survey as a sticky event and starts SurveyQuestionActivity.
 */
package com.miberex.beclasses.adapters;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.SurveyQuestionActivity;
import com.miberex.beclasses.model.SurveyModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The survey list, empty and filled, and a tap on a survey. */
public class SurveyListAdapterTest extends AppTest {

    /**
     * RecyclerView creates and binds child views only during layout, so without this call
     * getChildCount would report stale rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void showsEmptyViewThenSurveysAndATapOpensThatSurvey() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SurveyListAdapter adapter = new SurveyListAdapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        // An empty adapter still yields one row: the empty-state text view.
        assertEquals(1, list.getChildCount());
        assertEquals("Nothing here yet", ((TextView) list.getChildAt(0)).getText().toString());

        List<SurveyModel> surveys = new ArrayList<>();
        for (String name : new String[]{"Health", "Sanitation"})
            surveys.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", SurveyModel.class));
        adapter.updateRecycleView(surveys);
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("Health", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Sanitation", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The tapped survey travels as a sticky EventBus event, and SurveyQuestionActivity shows
        // its name as the title.
        assertEquals(surveys.get(1), EventBus.getDefault().getStickyEvent(SurveyModel.class));
        SurveyQuestionActivity question = Robolectric.buildActivity(SurveyQuestionActivity.class, next).setup().get();
        assertEquals("Sanitation", question.getSupportActionBar().getTitle());

        // The list is filtered down to nothing first, to check that updateRecycleView still
        // replaces the rows after that.
        adapter.setFilteredList(new ArrayList<SurveyModel>());
        layout(list);
        surveys = new ArrayList<>();
        for (String name : new String[]{"Water", "Schools"})
            surveys.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", SurveyModel.class));
        adapter.updateRecycleView(surveys);
        layout(list);
        assertEquals("Water", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Schools", ((TextView) list.getChildAt(1)).getText().toString());

        // a filter leaves the caller's full list to come back to
        adapter.setFilteredList(new ArrayList<>(surveys.subList(1, 2)));
        // Restoring the full two-item list after a one-item filter must bring both rows back, with
        // Water on top again.
        adapter.setFilteredList(new ArrayList<>(surveys));
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("Water", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
