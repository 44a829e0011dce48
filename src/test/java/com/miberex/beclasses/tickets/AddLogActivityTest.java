/*
 * Robolectric tests for AddLogActivity. Each test opens the screen for ticket t1 at saved progress
 * 40, optionally moves the slider and adds photos, submits a message, and then checks the
 * database, the toast and the next screen. open() seeds the preferences and the ticket and posts
 * the sticky model, so every test calls it first. Camera photos arrive as a bitmap extra. Gallery
 * photos arrive as a content URI that MediaStoreProvider resolves to the static galleryPath, which
 * the test sets before the result is delivered.
 */
package com.miberex.beclasses.tickets;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.Slider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.miberex.beclasses.tickets.MyTicketsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a log to a ticket, with photos from the camera and the gallery. */
public class AddLogActivityTest extends AppTest {

    /**
     * A fresh directory for each test. It serves as the storage root and holds the PNG files that
     * the gallery hands back.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The picked picture's file, which the media store gives as its DATA column. */
    static String galleryPath;

    /** The device's media store, as far as a gallery pick needs it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Ignores the URI, selection and order, and answers with one row under the caller's
         * projection that holds galleryPath. When galleryPath is null the row's value is null,
         * which the screen reports as "Can't open the image".
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{galleryPath});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded. The other overrides are inert because a
         * gallery pick only queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void freshScreenState() {
        // the screen keeps its database root in a static, which would outlive this test's database
        ReflectionHelpers.setStaticField(AddLogActivity.class, "mDatabase", null);
        // Points the storage property at the temporary folder. The upload check later expects
        // photo files under this folder, so this must be set before the screen uploads.
        System.setProperty("firebase.storage.dir", folder.getRoot().getPath());
    }

    @After
    public void defaultStorageFolder() {
        // Cleared after each test so the property does not leak into later tests.
        System.clearProperty("firebase.storage.dir");
    }

    /** Opens the screen as the Logs tab does, for ticket t1 with saved progress 40. */
    private AddLogActivity open() {
        // The three preferences identify the current worker. The log's logged_by map must match
        // them exactly.
        prefs().writePref("worker_id", "w1");
        prefs().writePref("user_name", "Ravi");
        prefs().writePref("user_mob", "98w1");
        // The stored progress "40" is the floor the slider cannot go below and the value that an
        // untouched slider submits.
        db("tickets/t1").setValue(ticket("Fix door", FEB12, "false", "3", "40", worker("w1", "Ravi")));
        // Posted sticky before the activity is built, so the event is already waiting when the
        // screen registers for it.
        EventBus.getDefault().postSticky(model("t1"));
        AddLogActivity activity = Robolectric.buildActivity(AddLogActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void slide(Activity activity, float fraction) {
        // A single ACTION_DOWN at the given fraction of the slider's width, at y 5. The tests
        // expect 0.6 to read "60.0%".
        Slider slider = activity.findViewById(R.id.slideure);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() * fraction, 5, 0));
    }

    private static void submit(Activity activity, String message) {
        ((EditText) activity.findViewById(R.id.msg)).setText(message);
        // Pressing submit starts the writes. idle() lets them finish before the assertions read
        // the database.
        activity.findViewById(R.id.submit).performClick();
        idle();
    }

    /** Taps the camera icon, then the select dialog's button; returns the picker started. */
    private static Intent choose(AddLogActivity activity, int button) {
        // The camera icon opens a select dialog. Its negativeButton starts the camera and its
        // positiveButton starts the gallery.
        activity.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The started intent is returned because receiveResult needs that exact intent to route
        // the result back to the screen.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void submitUploadsThePhotosThenWritesLogProgressAndNotification() throws Exception {
        AddLogActivity activity = open();
        slide(activity, 0.6f);
        assertEquals("60.0%", text(activity.getWindow().getDecorView(), R.id.progressText));

        Intent camera = choose(activity, R.id.negativeButton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap snap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The camera result carries the photo as a 40x40 bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", snap));
        Intent gallery = choose(activity, R.id.positiveButton);
        // The gallery intent is a chooser whose EXTRA_INTENT wraps the ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picture = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picked file must be a real, readable PNG, because the screen opens the path that
            // the provider returns.
            snap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        galleryPath = picture.getPath();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // One camera photo plus one gallery photo gives two thumbnails.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.logImageRecycler)).getAdapter().getItemCount());

        submit(activity, "Door fixed");

        Map<String, Object> log = only("ticket_logs/t1");
        assertEquals("Door fixed", log.get("log_message"));
        assertEquals("60%", log.get("progress"));
        assertEquals(map("name", "Ravi", "workerID", "w1", "mobile_no", "98w1"), log.get("logged_by"));
        List<?> photos = (List<?>) log.get("ticket_photo_List");
        assertEquals(2, photos.size());
        // Each download URL's path must sit directly in ticket_log/t1 under the storage root, so
        // the photos are filed by ticket key.
        for (Object url : photos) assertTrue(new File(folder.getRoot(), "app-bucket.example/ticket_log/t1")
                .equals(new File(Uri.parse((String) url).getPath()).getParentFile()));
        // The ticket keeps the bare number "60", while the log stores "60%".
        assertEquals("60", read("tickets/t1/progress"));
        Map<String, Object> note = only("ticket-notifications-due");
        // The notification goes to the assignee w1 and to w9, who raised the ticket through
        // MyTicketsTest.ticket.
        assertEquals(Arrays.asList("LOG_UPDATE_TICKET", "Update on: Fix door", "Door fixed", "t1", Arrays.asList("w1", "w9")),
                Arrays.asList(note.get("notif_type"), note.get("notif_title"), note.get("notif_body"),
                        note.get("ticketID"), note.get("to_workerID")));
        assertEquals("Log added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(TicketDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the picture at path from the gallery; null is a picture the media store gives no path for. */
    private static void pickFromGallery(AddLogActivity activity, String path) {
        Intent gallery = choose(activity, R.id.positiveButton);
        // Set after choose() and before the result, because the provider reads galleryPath at
        // query time.
        galleryPath = path;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void galleryPictureWithoutAPathIsNotAdded() {
        AddLogActivity activity = open();
        pickFromGallery(activity, null);

        assertEquals("Can't open the image", ShadowToast.getTextOfLatestToast());
        // The image list never gets an adapter when the only pick fails.
        assertNull(((RecyclerView) activity.findViewById(R.id.logImageRecycler)).getAdapter());
    }

    @Test
    public void galleryFileThatCannotBeOpenedIsNotAddedAndTheLogGoesWithoutIt() {
        AddLogActivity activity = open();
        // The file is never created, so the path exists in the media row but the screen cannot
        // open it.
        pickFromGallery(activity, new File(folder.getRoot(), "deleted.png").getPath());
        assertEquals("Can't open the image", ShadowToast.getTextOfLatestToast());

        submit(activity, "Checked");
        assertEquals("Checked", only("ticket_logs/t1").get("log_message"));
    }

    @Test
    public void messageShorterThanTwoCharactersWritesNothing() {
        AddLogActivity activity = open();
        // A single character is rejected: no log, no notification, progress still "40", and the
        // screen stays open.
        submit(activity, "x");

        assertNull(read("ticket_logs"));
        assertNull(read("ticket-notifications-due"));
        assertEquals("40", read("tickets/t1/progress"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void untouchedSliderKeepsTheSavedProgress() {
        AddLogActivity activity = open();
        // With no touch, the slider shows the saved 40 and submits "40%".
        assertEquals("40.0%", text(activity.getWindow().getDecorView(), R.id.progressText));

        submit(activity, "Checked");
        assertEquals("40%", only("ticket_logs/t1").get("progress"));
        assertEquals("40", read("tickets/t1/progress"));
    }

    @Test
    public void sliderCannotGoBelowTheSavedProgress() {
        AddLogActivity activity = open();
        // A touch at 0.1 (10%) is clamped to the saved 40%, and 40 is what gets written.
        slide(activity, 0.1f);
        assertEquals("40.0%", text(activity.getWindow().getDecorView(), R.id.progressText));

        submit(activity, "Checked");
        assertEquals("40%", only("ticket_logs/t1").get("progress"));
        assertEquals("40", read("tickets/t1/progress"));
    }
}
