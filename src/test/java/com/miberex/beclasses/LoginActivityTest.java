/*
 * Robolectric tests of LoginActivity. open writes each given batch name under standards/s0, s1 and
 * so on, builds the activity and runs the database callbacks. signIn clicks the button and returns
 * the activity that was started, or null. The tests cover a picked batch, the default first batch
 * and an empty list.
 */
package com.miberex.beclasses;

import android.content.Intent;
import android.widget.ListView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by picking a batch. */
public class LoginActivityTest extends AppTest {

    private LoginActivity open(String... batches) {
        for (int i = 0; i < batches.length; i++) {
            db("standards/s" + i).setValue(Collections.singletonMap("batchName", batches[i]));
        }
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    private Intent signIn(LoginActivity activity) {
        activity.findViewById(R.id.signIn).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickedBatchIsStoredAndHomeOpens() {
        LoginActivity activity = open("Batch A", "Batch B");
        // A batch added after the screen opened is expected in the spinner too, so the list
        // follows live database changes.
        db("standards/s2").setValue(Collections.singletonMap("batchName", "Batch C"));
        idle();
        MaterialSpinner spinner = activity.findViewById(R.id.spinner);
        assertEquals("[Batch A, Batch B, Batch C]", spinner.getItems().toString());
        assertEquals("Batch A", spinner.getText().toString());

        spinner.expand();
        ListView list = spinner.getListView();
        // The item is found by its text in the expanded list, not by index, and clicked through
        // the ListView as a user's tap would be.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals("Batch B")) {
                list.performItemClick(null, i, i);
            }
        }
        Intent next = signIn(activity);

        assertEquals(HomeAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("Batch B", prefs().getPref("batch"));
        assertEquals("Batch B", prefs().getPref("standard"));
        assertEquals("User", prefs().getPref("user_name"));
        // app_state 2 is the value MainActivity routes to Home.
        assertEquals("2", prefs().getPref("app_state"));
    }

    @Test
    public void signInWithoutPickingTakesTheFirstBatch() {
        LoginActivity activity = open("Batch A", "Batch B");
        signIn(activity);
        assertEquals("Batch A", prefs().getPref("batch"));
        assertEquals("Batch A", prefs().getPref("standard"));
    }

    @Test
    public void signInBeforeAnyBatchHasLoadedStaysOnLogin() {
        // With no batches loaded, sign-in starts nothing and app_state stays unset, read back as
        // an empty string.
        assertNull(signIn(open()));
        assertEquals("", prefs().getPref("app_state"));
    }
}
