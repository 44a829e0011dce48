/*
 * Robolectric tests of HomeAcitivity. open seeds the session preferences LoginActivity would leave
 * and a student record with a fee status, builds the activity and drains the main looper. Each
 * test then drives the opened screen through live database writes, menu clicks, tile clicks or
 * local broadcasts, and checks the screens it starts, the preferences and database it changes, or
 * the toasts and dialogs it shows.
 */
package com.miberex.beclasses;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.miberex.beclasses.attendance.AttendanceListActivity;
import com.miberex.beclasses.tickets.AllTicketsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, as LoginActivity leaves the session. */
public class HomeAcitivityTest extends AppTest {

    /**
     * Preferences for worker w1 and the record at students/w1 are written before the activity is
     * built, so the first database read after setup already sees the fee status.
     */
    private HomeAcitivity open(String feeStatus) {
        prefs().writePref("worker_id", "w1");
        prefs().writePref("user_name", "User");
        prefs().writePref("batch", "Batch A");
        prefs().writePref("standard", "Class 10");
        prefs().writePref("doj", "2019-06-01");
        prefs().writePref("fees", "5000");
        db("students/w1").setValue(Collections.singletonMap("feeStatus", feeStatus));
        HomeAcitivity home = Robolectric.buildActivity(HomeAcitivity.class).setup().get();
        // Runs the database callbacks queued during setup, before any test inspects the screen.
        idle();
        // Drops Dexter's permission screen (started only by the first Home of a run: Dexter's
        // request stays open across tests, as no one answers it here).
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    private static String text(HomeAcitivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Checks one fee state in three places: the badge text, the badge background colour and the
     * fees amount's text colour; the cast holds only if the background is a plain ColorDrawable.
     */
    private static void assertFeeStatus(HomeAcitivity home, String label, String color) {
        TextView status = home.findViewById(R.id.feeStatus);
        assertEquals(label, status.getText().toString());
        assertEquals(Color.parseColor(color), ((ColorDrawable) status.getBackground()).getColor());
        assertEquals(Color.parseColor(color), ((TextView) home.findViewById(R.id.fees)).getCurrentTextColor());
    }

    @Test
    public void showsProfileAndFollowsFeeStatus() {
        // Lower-case "paid" is given here while the other tests use "PAID", and both are expected
        // to show Fees Paid.
        HomeAcitivity home = open("paid");
        assertEquals("Hello User !", text(home, R.id.username));
        assertEquals("Batch A", text(home, R.id.batch));
        assertEquals("Class 10", text(home, R.id.className));
        assertEquals("2019-06-01", text(home, R.id.doj));
        // The amount is the stored fees value 5000 prefixed with the rupee sign.
        assertEquals("\u20b95000", text(home, R.id.fees));
        assertFeeStatus(home, "Fees Paid", "#4CAF50");

        // Writing only the child keeps the rest of students/w1; after idle the screen is expected
        // to switch live to the red Fees Due state.
        db("students/w1/feeStatus").setValue("PENDING");
        idle();
        assertFeeStatus(home, "Fees Due", "#F44336");
    }

    @Test
    public void privacyPolicyOpensTheOverlay() {
        HomeAcitivity home = open("PAID");
        shadowOf(home).clickMenuItem(R.id.privicyPolicy);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Privacy Policy", dialog.getTitle().toString());
        // The dialog's custom view has to be a WebView for the cast; its last loaded URL is the
        // policy page.
        assertEquals("http://privacy.example/policy.html",
                shadowOf((WebView) dialog.getView()).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionAndTheNextLaunchLandsOnLogin() {
        HomeAcitivity home = open("PAID");
        // Mobile and email are written after open, so the loop below shows logout clears them as
        // well as the keys open set.
        prefs().writePref("user_mob", "98");
        prefs().writePref("user_email", "u@x");
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the login screen cannot return
        // to Home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        for (String key : new String[]{"worker_id", "user_name", "user_mob", "user_email"}) {
            assertEquals(key, "", prefs().getPref(key));
        }
        // app_state 1 is the logged-out state; MainActivityTest routes both 1 and an unset value
        // to login, and 2 to Home.
        assertEquals("1", prefs().getPref("app_state"));

        // A one-element array lets the anonymous listener hand the value out, since the locals it
        // captures must be effectively final.
        final Object[] fcm = new Object[1];
        db("worker_fcm/w1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                fcm[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // The worker's FCM entry is expected to be blanked to an empty string rather than removed,
        // which would read back as null.
        assertEquals("", fcm[0]);

        // A fresh MainActivity stands for the next launch: with app_state now 1 it must start
        // LoginActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesOpenAttendanceAndNotesAndTheRestAreComingSoon() {
        HomeAcitivity home = open("PAID");
        home.findViewById(R.id.attendance).performClick();
        assertEquals(AttendanceListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.notesBtn).performClick();
        assertEquals(AllTicketsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tests tile only toasts, so the started-activity queue stays empty.
        home.findViewById(R.id.testsBtn).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void relaysPushBroadcastsAndClearsNotifications() throws Exception {
        // The FirebaseMessaging instance outlives a single test, so its private topics set is
        // reached by reflection and cleared before the contains checks.
        Field field = FirebaseMessaging.class.getDeclaredField("topics");
        field.setAccessible(true);
        Set<String> topics = (Set<String>) field.get(FirebaseMessaging.getInstance());
        topics.clear();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before Home opens must be gone once open returns.
        notifications.notify(1, new Notification());
        assertEquals(1, shadowOf(notifications).size());

        HomeAcitivity home = open("PAID");
        assertEquals(0, shadowOf(notifications).size());
        // news is subscribed on open, while global waits for the registrationComplete broadcast.
        assertTrue(topics.contains("news"));
        assertFalse(topics.contains("global"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);
        // LocalBroadcastManager delivers on the main looper, hence the idle before each check.
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Class at 5"));
        idle();
        assertEquals("Push notification: Class at 5", ShadowToast.getTextOfLatestToast());
        broadcasts.sendBroadcast(new Intent("registrationComplete"));
        idle();
        assertTrue(topics.contains("global"));
    }
}
