/*
 * Fills in ExpenditurePostLog and checks what reaches expenditure_logs for the signed-in worker.
 * Each test first signs in through preferences and points the firebase.storage.dir property at a
 * fresh temporary folder, where uploaded photos land. Photos come from the camera and gallery
 * helpers in ImageActivityTest; tapping next uploads them and then writes the bill and finishes.
 * Other tests check the amount field's key filtering, the order of the photo and amount checks, a
 * failed upload, and gallery files that cannot be opened.
 */
package com.miberex.beclasses.infra;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static com.miberex.beclasses.infra.ImageActivityTest.addPhoto;
import static com.miberex.beclasses.infra.ImageActivityTest.pickUnreadable;
import static com.miberex.beclasses.infra.ImageActivityTest.read;
import static com.miberex.beclasses.infra.ImageActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Amount, paid to, purpose and photos make an expense. */
public class ExpenditurePostLogTest extends AppTest {

    /**
     * Holds the storage folders and the picked gallery file; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExpenditurePostLog open() throws IOException {
        signIn();
        // The property is set before any upload, so uploads go to this new folder.
        System.setProperty("firebase.storage.dir", tmp.newFolder().getPath());
        return Robolectric.buildActivity(ExpenditurePostLog.class).setup().get();
    }

    private static void type(ExpenditurePostLog activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void uploadsThePhotosThenWritesTheExpenseAndFinishes() throws IOException {
        ExpenditurePostLog activity = open();
        type(activity, R.id.amt, "700");
        type(activity, R.id.paid_to, "Shree Traders");
        type(activity, R.id.msg, "Sand");
        addPhoto(activity, true, tmp.getRoot());
        addPhoto(activity, false, tmp.getRoot());
        activity.findViewById(R.id.next).performClick();
        idle();

        // The node maps each bill's key to its fields; one entry means one save.
        Map<?, ?> bills = (Map<?, ?>) read("expenditure_logs/w1");
        assertEquals(1, bills.size());
        Map<?, ?> bill = (Map<?, ?>) bills.values().iterator().next();
        assertEquals("700", bill.get("bill"));
        assertEquals("Shree Traders", bill.get("paidTo"));
        assertEquals("Sand", bill.get("purpose"));
        assertTrue(Long.parseLong((String) bill.get("timestamp")) > 0);
        // paid_by is built from the signIn preferences: user_name, user_mob and worker_id.
        assertEquals("{mobile_no=9876543210, name=User, workerID=w1}", bill.get("paid_by").toString());
        List<?> photos = (List<?>) bill.get("toilet_photos");
        assertEquals(2, photos.size());
        // Each stored URL is a file URI that must point at an existing file.
        for (Object url : photos) assertTrue(new File(Uri.parse((String) url).getPath()).isFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountTakesWholeNumbersOnly() throws IOException {
        EditText amount = open().findViewById(R.id.amt);
        // Types 149.50 key by key; the period is refused, leaving 14950.
        for (char c : "149.50".toCharArray()) {
            // Digits map to key codes by offset from KEYCODE_0, so '4' gives KEYCODE_0 + 4.
            amount.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + c - '0', 0));
        }
        assertEquals("14950", amount.getText().toString());
    }

    @Test
    public void needsAPhotoFirstThenAnAmount() throws IOException {
        ExpenditurePostLog activity = open();
        type(activity, R.id.amt, "700");
        activity.findViewById(R.id.next).performClick();
        // With no photo the photo toast wins even though an amount is filled in.
        assertEquals("Select an image please", ShadowToast.getTextOfLatestToast());
        idle();

        addPhoto(activity, true, tmp.getRoot());
        type(activity, R.id.amt, "");
        activity.findViewById(R.id.next).performClick();
        // With a photo but an empty amount the field shows an error instead.
        assertEquals("Can't be bank", ((EditText) activity.findViewById(R.id.amt)).getError().toString());
        idle();
        assertNull(read("expenditure_logs/w1"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedUploadIsToldAndNothingIsSaved() throws IOException {
        ExpenditurePostLog activity = open();
        type(activity, R.id.amt, "700");
        addPhoto(activity, true, tmp.getRoot());
        // Pointing the storage property at a plain file instead of a folder makes the upload fail.
        System.setProperty("firebase.storage.dir", tmp.newFile().getPath());
        activity.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertNull(read("expenditure_logs/w1"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGalleryFileThatCannotBeOpenedIsToldAndNotAdded() throws IOException {
        ExpenditurePostLog activity = open();
        pickUnreadable(activity, "/no/such/picked.png");
        // A null path from the media store is handled like a missing file: one toast each, two in
        // all.
        pickUnreadable(activity, null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Can't open the image", ShadowToast.getTextOfLatestToast());
        // No adapter is ever set, so neither pick was added.
        assertNull(((RecyclerView) activity.findViewById(R.id.collectionRecycler)).getAdapter());
    }
}
