/*
 * Robolectric tests of ImageViewActivity. open writes a 60 by 40 PNG into a temporary folder and
 * starts the viewer with its file URL and a name, as a tap on a discussion image does. One test
 * waits for the image to load and checks the title and the up button. The other feeds synthetic
 * two-finger gestures through pinch to check how far zoom goes.
 */
package com.miberex.beclasses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer, opened by a tap on a discussion's image. */
public class ImageViewActivityTest extends AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ImageViewActivity open() throws Exception {
        File image = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("url", "file://" + image.getPath()).putExtra("name", "Vectors")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    /** Two fingers at x1 and x2 on one line: down, then moved apart to x1 - d and x2 + d. */
    private static void pinch(ImageViewActivity activity, float x1, float x2, float d) {
        // Pointer ids 0 and 1 share y 400, so the finger spread is just the difference of the x
        // values.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].y = 400;
        }
        at[0].x = x1;
        at[1].x = x2;
        long t = SystemClock.uptimeMillis();
        // After the coords, obtain takes meta state, button state, x and y precision, device id,
        // edge flags, source and flags; only the precisions are non-zero.
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger's index 1, shifted into the pointer-index bits by 8, marks it as the
        // one that went down.
        activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0));
        // Five equal moves widen each side by d; for 200, 280, 100 the spread grows from 80
        // through 120 to 280, a factor of 3.5.
        for (int step = 1; step <= 5; step++) {
            at[0].x = x1 - d * step / 5;
            at[1].x = x2 + d * step / 5;
            activity.onTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 2, ids, at,
                    0, 0, 1, 1, 0, 0, 0, 0));
        }
        activity.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void showsTheImageUnderItsNameAndUpCloses() throws Exception {
        ImageViewActivity activity = open();
        assertEquals("Vectors", activity.getSupportActionBar().getTitle().toString());
        ImageView photo = activity.findViewById(R.id.imageView);
        // Picasso decodes on its own threads and hands the result over after a short delay.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            // idleFor moves the looper clock 250 ms so delayed posts run too, while the sleep
            // gives the decoding threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(photo.getDrawable());
        // android.R.id.home is the action bar's up arrow; the viewer is expected to finish on it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinchOutEnlargesUpToFiveTimesAndPinchInShrinks() throws Exception {
        ImageViewActivity activity = open();
        ImageView photo = activity.findViewById(R.id.imageView);
        // A spread from 80 to 280 is expected to scale up, equally on both axes.
        pinch(activity, 200, 280, 100);
        float enlarged = photo.getScaleX();
        assertTrue(enlarged > 1f);
        assertEquals(enlarged, photo.getScaleY(), 0f);
        // Each pinch here takes the spread from 200 to 400, doubling it, so unbounded zoom would
        // pass 5 long before four pinches; the scale must stop at exactly 5.
        for (int i = 0; i < 4; i++) pinch(activity, 140, 340, 100);
        assertEquals(5f, photo.getScaleX(), 0f);
        assertEquals(5f, photo.getScaleY(), 0f);
        // With d negative the fingers close from 400 to 200 apart, so the scale drops below the
        // cap and stays uniform.
        pinch(activity, 40, 440, -100);
        assertTrue(photo.getScaleX() < 5f);
        assertEquals(photo.getScaleX(), photo.getScaleY(), 0f);
    }
}
