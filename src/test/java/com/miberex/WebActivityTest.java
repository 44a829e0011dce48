/*
 * Robolectric test that opens WebActivity with a local PDF passed as the "pdf" extra, the way a
 * tapped note does. It checks that the document's pages reach the PDFView and that the progress
 * dialog is gone by then.
 */
package com.miberex;

import android.app.Dialog;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The PDF viewer, opened as a tapped note opens it. */
public class WebActivityTest extends AppTest {

    @Test
    public void downloadsTheNotesPdfAndLoadsItsPages() throws Exception {
        File pdf = File.createTempFile("note", ".pdf");
        pdf.deleteOnExit();
        // The hand-written PDF has one Pages node whose Kids list two page objects, so a
        // successful load reports a page count of 2.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("pdf", pdf.toURI().toString())
                .putExtra("title", "PhysicsNOTES");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The progress dialog is captured right after setup, before any later dialog could become
        // the latest one.
        Dialog progress = ShadowDialog.getLatestDialog();

        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // The download runs on AsyncTask's background thread; its result is posted to the main looper.
        for (int i = 0; i < 200 && pdfView.getPageCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // The loop waits at most 200 rounds of 20 ms, about four seconds, so a slower load fails
        // the page count check.
        assertEquals(2, pdfView.getPageCount());
        assertEquals(0, pdfView.getCurrentPage());
        assertFalse(progress.isShowing());
    }
}
