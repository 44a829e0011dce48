/*
 * Checks FormHelper's two stores: JSON strings written as timestamped files in folders under
 * external storage, and string preferences read back by key. The file test needs mounted storage
 * and expects exactly one file per folder; the preference test checks that clearPref() blanks the
 * form answers but keeps the worker id.
 */
package com.miberex.beclasses.helpers;

import android.os.Environment;

import com.miberex.beclasses.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Form files on external storage, and the one-file-per-key preferences. */
public class FormHelperTest extends AppTest {

    /** The one file in that folder, checked by name pattern and content. */
    private static void assertSaved(String folder, String namePattern, String data) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "swasthya-lehar-data/" + folder);
        File[] files = dir.listFiles();
        // Exactly one file is expected, so each save must write a single new file into its folder.
        assertEquals(folder, 1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches(namePattern));
        assertEquals(data, new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void savesEachFormInItsFolderUnderItsName() throws Exception {
        // External storage is marked mounted before any save so the files can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FormHelper helper = prefs();
        // A year of four digits, then five two-digit fields, all joined by underscores and ending
        // in .json.
        String stamp = "\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.json";
        helper.saveFile("{\"q1\":\"yes\"}");
        // The second argument names the folder, and the file name is just the stamp.
        helper.saveData("{\"house\":7}", "house7");
        helper.saveAttendance("{\"in\":\"09:00\"}");
        helper.saveAwareness("{\"topic\":\"water\"}");
        assertSaved("survey", "data_" + stamp, "{\"q1\":\"yes\"}");
        assertSaved("house7", stamp, "{\"house\":7}");
        assertSaved("attendance", "attendance_" + stamp, "{\"in\":\"09:00\"}");
        assertSaved("awareness", "attendance_" + stamp, "{\"topic\":\"water\"}");
    }

    @Test
    public void prefsReadBackAndClearPrefBlanksTheAnswers() {
        FormHelper helper = prefs();
        // A key never written reads back as the empty string, not null.
        assertEquals("", helper.getPref("q1"));
        helper.writePref("q1", "yes");
        helper.writePref("q38", "no");
        helper.writePref("money_to_home_val", "500");
        helper.writePref("worker_id", "w1");
        assertEquals("yes", helper.getPref("q1"));

        helper.clearPref();
        assertEquals("", helper.getPref("q1"));
        assertEquals("", helper.getPref("q38"));
        assertEquals("", helper.getPref("money_to_home_val"));
        // worker_id survives clearPref(), while the three answer keys return to empty.
        assertEquals("w1", helper.getPref("worker_id"));
    }
}
