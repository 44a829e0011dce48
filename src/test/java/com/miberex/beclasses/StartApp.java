/*
 * Resolves the launcher entry to start, runs it through setup and drains the main looper. If that
 * entry started another activity, that activity is built from its intent and drained in its place.
 * The class, title and visible text of the screen it lands on are printed by walking the view
 * tree. The decor view is then measured, laid out and drawn into a 480 by 800 bitmap that is saved
 * as a PNG under target.
 */
package com.miberex.beclasses;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches a launcher entry as the launcher does (MainActivity, or the one
 * that -Dlauncher.entry names, such as SelectTicketCategoryActivity or ToiletListActivity), with the
 * sample data that the command names (-Dfirebase.database.json=stubs/sample-data.json), follows it to
 * the screen it lands on, prints that screen and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The leading dot makes the suffix match a whole class name: .MainActivity matches
        // MainActivity but not a name such as FooMainActivity.
        String entry = "." + System.getProperty("launcher.entry", "MainActivity");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo found : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // If several entries match, the last one wins; if none does, no component is set on
            // the intent.
            if (found.activityInfo.name.endsWith(entry)) {
                launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name);
            }
        }
        Class<? extends Activity> screen =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only one hop is followed, and the started activity is built with the intent it was
        // started with.
        if (next != null) {
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + screen.getName());
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // Drawing real pixels relies on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // MaterialSpinner extends TextView, so it is tested first, to print its item list rather
        // than the text it shows.
        if (view instanceof MaterialSpinner) {
            System.out.println("Spinner items: " + ((MaterialSpinner) view).getItems());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
