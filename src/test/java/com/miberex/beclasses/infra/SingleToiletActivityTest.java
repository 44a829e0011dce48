/*
 * Posts a site as a sticky EventBus event, opens SingleToiletActivity, and checks its title and
 * the two screens its buttons start, then follows the expense intent to see the site's budget on
 * ExpenditureLog.
 */
package com.miberex.beclasses.infra;

import android.content.Intent;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.infra.ContructionSiteModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A site opens its construction logs, and its expenses with its budget. */
public class SingleToiletActivityTest extends AppTest {

    @Test
    public void opensLogsAndExpensesWithTheSiteBudget() {
        ContructionSiteModel site = new ContructionSiteModel();
        site.setName("Anand nagar");
        site.setBudget("50000");
        // Posted sticky before the activity is built, so it is waiting when the activity starts.
        EventBus.getDefault().postSticky(site);
        SingleToiletActivity activity = Robolectric.buildActivity(SingleToiletActivity.class).setup().get();
        assertEquals("Anand nagar", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.logs).performClick();
        Intent logs = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstructionLogs.class.getName(), logs.getComponent().getClassName());

        activity.findViewById(R.id.exp).performClick();
        Intent expenses = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpenditureLog.class.getName(), expenses.getComponent().getClassName());
        // This test writes no expenseBudget preference itself; the budget shown matches the
        // site's.
        ExpenditureLog log = Robolectric.buildActivity(ExpenditureLog.class, expenses).setup().get();
        idle();
        assertEquals("Budget : ₹ 50000", ((TextView) log.findViewById(R.id.budget)).getText().toString());
    }
}
