/*
 * Renders the app's first screens to images under Robolectric with native graphics. The splash is
 * saved at once. The main looper is then advanced in 100 ms steps until a dialog appears, and four
 * more seconds pass before the window and any showing dialog are saved. If the launcher started
 * another activity, that one is built, idled and saved too, each image drawn through save.
 */
package com.example.win7.mafatehaljinan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: boots the app under Robolectric as Android does, launches the launcher activity,
 * lets the splash and the first-run import pass, and saves a PNG of each window on screen under
 * target/start. It asserts nothing; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity.getWindow().getDecorView(), "1-splash-" + activity.getClass().getSimpleName());
        // At most 300 steps of 100 ms, or 30 seconds of looper time, pass while no dialog has been
        // shown.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep gives work on other threads time to run between steps.
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        save(activity.getWindow().getDecorView(), "2-" + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "3-dialog-" + dialog.getClass().getSimpleName());
        }
        Activity next = null;
        // peek leaves the intent queued; getNextStartedActivity below takes it.
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            next = Robolectric.buildActivity(Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName())
                    .asSubclass(Activity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(next.getWindow().getDecorView(), "4-" + next.getClass().getSimpleName());
        }
    }

    private static void save(View view, String name) throws Exception {
        if (view.getWidth() == 0) {
            // A window that was never laid out has width 0, so it is measured at 720 wide and up
            // to 1280 high before drawing.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // Creates target/start if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing: " + name + " -> " + file.getPath());
    }
}
