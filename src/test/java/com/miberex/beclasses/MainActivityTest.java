/*
 * Robolectric tests of MainActivity's routing. launchedScreen builds MainActivity and returns the
 * class of the activity it started; tests set app_state and atten_state beforehand to pick the
 * route. A separate test lists the manifest's launcher entries through the package manager.
 */
package com.miberex.beclasses;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.miberex.beclasses.infra.ToiletListActivity;
import com.miberex.beclasses.tickets.SelectTicketCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's router. */
public class MainActivityTest extends AppTest {

    private String launchedScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity starts its target instead of showing a screen, so the result is read from
        // the application's started-activity queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherOpensTheAppTheTicketsAndTheConstructionSites() {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : manager.queryIntentActivities(launcher, 0)) {
            // Each entry becomes "class: label" and the list is sorted, so the comparison does not
            // depend on manifest order.
            entries.add(entry.activityInfo.name + ": " + entry.loadLabel(manager));
        }
        Collections.sort(entries);
        assertEquals(Arrays.asList(MainActivity.class.getName() + ": BE Classes",
                ToiletListActivity.class.getName() + ": Construction List",
                SelectTicketCategoryActivity.class.getName() + ": Tickets"), entries);
    }

    @Test
    public void firstLaunchGoesToLoginAndDefaultsAttendanceState() {
        assertEquals(LoginActivity.class.getName(), launchedScreen());
        // On a first launch atten_state is expected to default to CHECK_IN.
        assertEquals("CHECK_IN", prefs().getPref("atten_state"));
    }

    @Test
    public void loggedOutGoesToLoginAndSignedInGoesHome() {
        prefs().writePref("app_state", "1");
        assertEquals(LoginActivity.class.getName(), launchedScreen());

        prefs().writePref("app_state", "2");
        // The stored CHECK_OUT must survive the launch: the default does not overwrite an existing
        // value.
        prefs().writePref("atten_state", "CHECK_OUT");
        assertEquals(HomeAcitivity.class.getName(), launchedScreen());
        assertEquals("CHECK_OUT", prefs().getPref("atten_state"));
    }
}
