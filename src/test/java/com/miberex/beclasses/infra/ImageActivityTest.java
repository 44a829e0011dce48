/*
 * Exercises ImageActivity, the screen that builds a construction log from photos and a message,
 * and hosts helpers the expense tests share. addPhoto taps the camera view, picks CAMERA or
 * GALLERY in the select dialog and feeds back a result: a bitmap extra for the camera, or a
 * content URI that the Gallery provider resolves to a PNG written on disk. read fetches a database
 * node once, and signIn writes the preferences that fill logged_by. The tests check a full upload
 * and save, a failed upload followed by a retry, and gallery picks that cannot be opened.
 */
package com.miberex.beclasses.infra;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos from the camera and the gallery and a message make a construction log. */
public class ImageActivityTest extends AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's media store, as far as a gallery pick reads it: the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the helpers can set the path before the activity queries; it stays set until
         * overwritten.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * The row holds one value, so a query must name exactly one column; MatrixCursor rejects a
         * row of another length.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * A pick needs none of these, so they return null or zero.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    /** Taps the camera button, picks CAMERA or GALLERY in the dialog and returns what they would. */
    static void addPhoto(Activity activity, boolean camera, File folder) throws IOException {
        activity.findViewById(R.id.cam_col).performClick();
        // negativeButton is CAMERA and positiveButton is GALLERY, as the select dialog labels
        // them.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.negativeButton : R.id.positiveButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Intent result = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The camera result carries its bitmap in the data extra.
            result.putExtra("data", photo);
        } else {
            assertEquals(Intent.ACTION_CHOOSER, request.getAction());
            File file = new File(folder, "picked.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The gallery branch writes the bitmap as a real PNG so the activity can open the
                // path the provider reports.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.path = file.getPath();
            Robolectric.setupContentProvider(Gallery.class, "media");
            result.setData(Uri.parse("content://media/external/images/media/7"));
        }
        // Delivers RESULT_OK with the built intent as the reply to the request the dialog tap
        // started.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Picks from the gallery the path the media store gives: a file that cannot be opened, or none. */
    static void pickUnreadable(Activity activity, String path) {
        activity.findViewById(R.id.cam_col).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The path is set before the result is delivered, since the activity queries the provider
        // only then; a null path gives a row with a null value.
        Gallery.path = path;
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
    }

    static Object read(String path) {
        final Object[] value = {null};
        // A single-value listener fires once with the node's current value; a missing node gives
        // null, and a cancelled read also leaves null.
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            public void onCancelled(DatabaseError error) { }
        });
        // idle() is called so the listener's callback has run before the value is returned.
        idle();
        return value[0];
    }

    static void signIn() {
        prefs().writePref("worker_id", "w1");
        prefs().writePref("user_name", "User");
        prefs().writePref("user_mob", "9876543210");
    }

    @Test
    public void uploadsEveryPhotoThenWritesTheLogAndFinishes() throws IOException {
        signIn();
        System.setProperty("firebase.storage.dir", tmp.newFolder().getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        activity.findViewById(R.id.next).performClick();
        assertEquals("Select an image please", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(read("construction_logs/w1"));

        addPhoto(activity, true, tmp.getRoot());
        addPhoto(activity, false, tmp.getRoot());
        // One camera and one gallery photo make two items in the collection.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.collectionRecycler)).getAdapter().getItemCount());
        ((TextView) activity.findViewById(R.id.msg)).setText("Roof laid");
        activity.findViewById(R.id.next).performClick();
        idle();

        Map<?, ?> logs = (Map<?, ?>) read("construction_logs/w1");
        assertEquals(1, logs.size());
        Map<?, ?> log = (Map<?, ?>) logs.values().iterator().next();
        assertEquals("Roof laid", log.get("log_message"));
        assertTrue(Long.parseLong((String) log.get("timestamp")) > 0);
        assertEquals("{mobile_no=9876543210, name=User, workerID=w1}", log.get("logged_by").toString());
        List<?> photos = (List<?>) log.get("toilet_photos");
        assertEquals(2, photos.size());
        for (Object url : photos) assertTrue(new File(Uri.parse((String) url).getPath()).isFile());
        assertTrue(activity.isFinishing());
    }

    /** Runs the main looper's tasks one by one until done says so or none is left. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each task, so no task runs if it is already true, and the loop
        // also stops once the looper has nothing queued.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.call() && !looper.isIdle()) looper.runOneTask();
    }

    @Test
    public void aFailedUploadIsToldAndARetrySavesTheRetriedPhotos() throws Exception {
        signIn();
        final File first = tmp.newFolder();
        System.setProperty("firebase.storage.dir", first.getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        addPhoto(activity, true, tmp.getRoot());
        addPhoto(activity, false, tmp.getRoot());
        idle();
        // The first photo is stored; the second finds the storage gone and fails.
        activity.findViewById(R.id.next).performClick();
        // Runs tasks one at a time until the first photo's file appears in the first folder.
        runUntil(new Callable<Boolean>() {
            public Boolean call() { return first.list().length > 0; }
        });
        // Swapping the storage for a plain file makes the next upload fail mid-save.
        System.setProperty("firebase.storage.dir", tmp.newFile().getPath());
        // Then runs until the failure toast is shown, and restores the folder before draining the
        // rest.
        runUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.shownToastCount() > 0; }
        });
        System.setProperty("firebase.storage.dir", first.getPath());
        idle();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        // Since one upload failed, no log is written.
        assertNull(read("construction_logs/w1"));

        String retry = tmp.newFolder().getPath();
        System.setProperty("firebase.storage.dir", retry);
        activity.findViewById(R.id.next).performClick();
        idle();
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) read("construction_logs/w1")).values().iterator().next();
        List<?> photos = (List<?>) log.get("toilet_photos");
        assertEquals(2, photos.size());
        // Both URLs hold the retry folder, so the retry uploads every photo again, not only the
        // failed one.
        for (Object url : photos) assertTrue(((String) url).contains(retry));
    }

    @Test
    public void aGalleryFileThatCannotBeOpenedIsToldAndNotAdded() {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        pickUnreadable(activity, "/no/such/picked.png");
        pickUnreadable(activity, null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Can't open the image", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.collectionRecycler)).getAdapter());
    }
}
