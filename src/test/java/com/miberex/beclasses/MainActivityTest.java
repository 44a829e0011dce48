package com.miberex.beclasses;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher's router. */
public class MainActivityTest extends AppTest {

    private String launchedScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchGoesToLoginAndDefaultsAttendanceState() {
        assertEquals(LoginActivity.class.getName(), launchedScreen());
        assertEquals("CHECK_IN", prefs().getPref("atten_state"));
    }

    @Test
    public void loggedOutGoesToLoginAndSignedInGoesHome() {
        prefs().writePref("app_state", "1");
        assertEquals(LoginActivity.class.getName(), launchedScreen());

        prefs().writePref("app_state", "2");
        prefs().writePref("atten_state", "CHECK_OUT");
        assertEquals(HomeAcitivity.class.getName(), launchedScreen());
        assertEquals("CHECK_OUT", prefs().getPref("atten_state"));
    }
}
