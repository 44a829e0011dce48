/*
 * Drives AddVisitorActivity under Robolectric and checks what it writes under "discussion" in the
 * database. form() stores the signed-in user's prefs, builds the activity, fills the title and
 * query, and clicks one audience radio. Each test then presses xbtn and reads the writes back
 * through discussions(). The image tests open the picker with pick() and answer it with
 * receiveResult. Gallery answers go through MediaStoreProvider, whose static path is shared by
 * every test that registers it. Uploads land in a temporary folder named by the
 * "firebase.storage.dir" system property, which defaultStorageFolder clears after each test.
 */
package com.miberex.beclasses.visitors;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.HomeAcitivity;
import com.miberex.beclasses.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting a discussion, opened by the board's add button. */
public class AddVisitorActivityTest extends AppTest {

    /**
     * JUnit gives each test a fresh folder and deletes it once the test ends, so uploaded files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * System properties last for the whole JVM, so the property is cleared here; otherwise a later
     * test would point storage at a folder tmp has already deleted.
     */
    @After
    public void defaultStorageFolder() {
        System.clearProperty("firebase.storage.dir");
    }

    /** The gallery's media store: every picked image is at the path in {@link #picked}. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider itself. A test sets it
         * before a gallery result arrives, and null makes the returned row hold null.
         */
        static String picked;

        @Override public boolean onCreate() { return true; }
        /**
         * Any uri gets the same single row. MatrixCursor.addRow rejects a row whose length differs
         * from the column count, so this only works for a one-column projection.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{picked});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /**
     * The prefs are written before the build because the test expects the submitted discussion to
     * carry them: name "User", userId "w1", batches "B1". setup() runs the activity through
     * create, start and resume.
     */
    private AddVisitorActivity form(String title, String query, int audience) {
        prefs().writePref("user_name", "User");
        prefs().writePref("worker_id", "w1");
        prefs().writePref("batch", "B1");
        AddVisitorActivity activity = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.name)).setText(title);
        ((TextView) activity.findViewById(R.id.diagnosis)).setText(query);
        // audience is the view id of a radio. eachAudienceRadioSetsItsType shows askall gives type
        // "ALL", normal gives "ADMIN" and notnormal gives "ALLBATCH".
        activity.findViewById(audience).performClick();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> discussions() {
        final List<Map<String, Object>> list = new ArrayList<>();
        // Firebase returns a one-time read's children in key order. Because push keys sort by
        // creation time, the list comes out in submission order, and eachAudienceRadioSetsItsType
        // relies on that.
        db("discussion").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) list.add((Map<String, Object>) child.getValue());
            }
            // A cancelled read is ignored, so it shows up as an empty list and a failed size
            // assertion.
            @Override public void onCancelled(DatabaseError error) { }
        });
        // The read's callback runs while idle() drains pending work, so the list is filled before
        // it is returned.
        idle();
        return list;
    }

    private static String latestDialogMessage() {
        // This throws a NullPointerException when no dialog has been shown or the newest one has
        // no message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the camera icon, picks CAMERA or GALLERY, and returns what that app is asked for. */
    private static Intent pick(AddVisitorActivity activity, int button) {
        // The tests answer the chooser with R.id.negativeButton for the camera and
        // R.id.positiveButton for the gallery. If the tap starts nothing, the .intent read below
        // throws.
        activity.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void submitWithoutImagesWritesTheDiscussion() {
        // With notnormal chosen, the discussion must be typed ALLBATCH.
        AddVisitorActivity activity = form("Vectors", "How do I add them?", R.id.notnormal);
        activity.findViewById(R.id.xbtn).performClick();
        idle();

        List<Map<String, Object>> written = discussions();
        assertEquals(1, written.size());
        Map<String, Object> d = written.get(0);
        assertEquals("Vectors", d.get("title"));
        assertEquals("How do I add them?", d.get("query"));
        assertEquals("ALLBATCH", d.get("type"));
        assertEquals("User", d.get("name"));
        assertEquals("w1", d.get("userId"));
        assertEquals("B1", d.get("batches"));
        assertEquals("USER", d.get("from"));
        // The id must look like a Firebase push key, and those begin with "-".
        assertTrue(((String) d.get("id")).startsWith("-"));
        // A discussion sent with no image must have no image key, which reads as null.
        assertEquals(null, d.get("image"));
        assertEquals("Discussion Started", latestDialogMessage());
    }

    @Test
    public void eachAudienceRadioSetsItsType() {
        // The same form is submitted three times, with only the radio changed in between. There is
        // no idle between clicks because discussions() drains everything before reading.
        AddVisitorActivity activity = form("T", "Q", R.id.askall);
        activity.findViewById(R.id.xbtn).performClick();
        activity.findViewById(R.id.normal).performClick();
        activity.findViewById(R.id.xbtn).performClick();
        activity.findViewById(R.id.notnormal).performClick();
        activity.findViewById(R.id.xbtn).performClick();
        List<String> types = new ArrayList<>();
        for (Map<String, Object> d : discussions()) types.add((String) d.get("type"));
        assertEquals(Arrays.asList("ALL", "ADMIN", "ALLBATCH"), types);
    }

    @Test
    public void pickedImagesUploadAndOneDiscussionCarriesTheFirst() throws Exception {
        // The property is set before anything is picked, so the upload goes into this test's own
        // folder.
        System.setProperty("firebase.storage.dir", tmp.newFolder("storage").getPath());
        // A 40x30 bitmap serves as the camera's "data" thumbnail and is also compressed into the
        // JPEG that the gallery path points to.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File picked = tmp.newFile("picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.picked = picked.getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AddVisitorActivity activity = form("Vectors", "See the photos", R.id.askall);

        Intent camera = pick(activity, R.id.negativeButton);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent gallery = pick(activity, R.id.positiveButton);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Each successful pick adds one item, so one camera pick plus one gallery pick must give
        // 2.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.logImageRecycler)).getAdapter().getItemCount());

        activity.findViewById(R.id.xbtn).performClick();
        idle();

        List<Map<String, Object>> written = discussions();
        assertEquals(1, written.size());
        Map<String, Object> d = written.get(0);
        assertEquals("Vectors", d.get("title"));
        assertEquals("ALL", d.get("type"));
        // Two images are queued but only one discussion is written, and it carries the first
        // upload, whose name ends in "_0.jpg".
        assertTrue(((String) d.get("image")).endsWith("_0.jpg"));
        // The stored value is a file uri. Its path must name a real file inside the temporary
        // storage folder.
        assertTrue(new File(Uri.parse((String) d.get("image")).getPath()).isFile());
        assertEquals("Discussion Started", latestDialogMessage());
    }

    @Test
    public void aGalleryImageThatCannotBeOpenedIsLeftOut() {
        // A missing file makes opening the gallery image fail.
        MediaStoreProvider.picked = "/no/such/photo.jpg";
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AddVisitorActivity activity = form("Vectors", "Q", R.id.askall);
        Intent gallery = pick(activity, R.id.positiveButton);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals("Can't open the image", ShadowToast.getTextOfLatestToast());
        // With a null path the cursor holds no path at all. The toast count of 2 then shows that
        // each failed pick made exactly one toast and nothing else made any.
        MediaStoreProvider.picked = null;
        shadowOf(activity).receiveResult(pick(activity, R.id.positiveButton), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals(2, ShadowToast.shownToastCount());

        activity.findViewById(R.id.xbtn).performClick();
        idle();
        // Neither failed pick was kept, so the discussion goes out with no image.
        assertEquals(null, discussions().get(0).get("image"));
    }

    @Test
    public void cancelAsksAndYesReturnsHome() {
        AddVisitorActivity activity = form("T", "Q", R.id.askall);
        activity.findViewById(R.id.cancelbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", latestDialogMessage());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeAcitivity.class.getName(), home.getComponent().getClassName());
        // assertEquals compares the whole flag set, so any extra flag on the home intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // An empty list shows that cancelling writes no discussion.
        assertTrue(discussions().isEmpty());
    }
}
