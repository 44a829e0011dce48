/*
 * Drives two dialogs through Robolectric and checks what they show and do. The first test opens
 * the add-visitor screen, taps its camera view and checks the select dialog's title, message and
 * button labels, then taps GALLERY and expects a chooser started for a result and the dialog
 * closed. The second builds a CustomAlertDialog on a bare AppCompatActivity, wires both buttons,
 * and checks labels, listeners, hiding, and that back cancels the dialog only until setMandatory()
 * is called.
 */
package com.miberex.beclasses.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.visitors.AddVisitorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CustomSelectDialog as the discussion form shows it, and CustomAlertDialog. */
public class DialogsTest extends AppTest {

    /**
     * Reads a TextView's text from the dialog's content by id; the id must name a TextView there,
     * or the cast fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void selectDialogOfTheDiscussionFormPicksGalleryAndCloses() {
        AddVisitorActivity activity = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        activity.findViewById(R.id.camera).performClick();
        // ShadowDialog hands back the most recently shown dialog, which is the one the camera tap
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Choose Image", text(dialog, R.id.titleText));
        assertEquals("Take a photo or pick one from the gallery", text(dialog, R.id.textMessage));
        // The negative button carries CAMERA and the positive one GALLERY, so the tap below takes
        // the gallery branch.
        assertEquals("CAMERA", text(dialog, R.id.negativeButton));
        assertEquals("GALLERY", text(dialog, R.id.positiveButton));

        dialog.findViewById(R.id.positiveButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The request code is pinned as a literal, so changing it in the form breaks this check.
        assertEquals(1010, pick.requestCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogShowsItsPartsRunsListenersHidesAndCanBeMandatory() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final boolean[] clicked = new boolean[2];
        final CustomAlertDialog alert = new CustomAlertDialog(activity);
        alert.setTitle("Logout");
        alert.setMessage("Are you sure?");
        alert.setPositiveButton("YES", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
                // Only the positive listener closes the dialog; the negative one leaves it open,
                // which the assertion after the NO tap relies on.
                alert.close();
            }
        });
        alert.setNegativeButton("NO", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[1] = true;
            }
        });
        alert.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Logout", text(shown, R.id.titleText));
        assertEquals("Are you sure?", text(shown, R.id.textMessage));
        assertEquals("YES", text(shown, R.id.positiveButton));
        assertEquals("NO", text(shown, R.id.negativeButton));
        shown.findViewById(R.id.negativeButton).performClick();
        assertTrue(clicked[1]);
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.positiveButton).performClick();
        assertTrue(clicked[0]);
        assertFalse(shown.isShowing());

        // Hiding is applied while the dialog is closed and still reaches the same views held in
        // shown.
        alert.hideTitle();
        alert.hideMessage();
        alert.hideNegativeButton();
        assertEquals(View.GONE, shown.findViewById(R.id.titleText).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.textMessage).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.negativeButton).getVisibility());

        // Back cancels it, until it is made mandatory.
        alert.show();
        shown.onBackPressed();
        assertFalse(shown.isShowing());
        alert.setMandatory();
        // The test relies on show() redisplaying the same Dialog object, since it keeps checking
        // shown rather than fetching the latest dialog again.
        alert.show();
        shown.onBackPressed();
        assertTrue(shown.isShowing());
    }
}
