package com.miberex.beclasses;

import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.miberex.beclasses.helpers.FormHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: each test starts with an empty database stand-in and no sticky
 * events (both live in statics that outlast a test), and can seed data and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStatics() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs what is posted to the main looper, as the device would between frames. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    protected static FormHelper prefs() {
        return new FormHelper(RuntimeEnvironment.getApplication());
    }
}
