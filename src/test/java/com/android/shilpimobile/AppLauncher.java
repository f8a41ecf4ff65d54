package com.android.shilpimobile;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.Stubs;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: Robolectric is the app's host. Starts the stand-ins of stubs/, launches
 * Activity_Launch as the launcher intent does, builds each activity that a screen starts, and
 * prints every screen's visible texts and saves its picture under target/screens.
 * Run it with the README's start command; the test run skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        try (Stubs stubs = Stubs.start()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.shilpi.shilpimobile", Activity_Launch.class.getName());
            Activity activity = Robolectric.buildActivity(Activity_Launch.class, launcher).setup().get();
            show(activity, 1);
            // Advances the looper clock by two seconds, without waiting in real time, so the
            // splash's delayed start of the next activity runs.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops when a screen starts nothing, or after screen 9, so a cycle of screens cannot
            // loop forever.
            for (int screen = 2; next != null && screen < 10; screen++) {
                // The intent must name its component. An implicit intent would throw here.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                // Runs posted work before the texts and picture are taken.
                shadowOf(getMainLooper()).idle();
                show(activity, screen);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        // For example, "1-Activity_Launch". It labels the output and names the saved picture.
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("== Screen " + name + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : Screens.texts(activity)) System.out.println("   " + text);
        for (String text : Screens.dialogTexts()) System.out.println("   dialog: " + text);
        System.out.println("   picture: " + Screens.save(activity.getWindow().getDecorView(), name).getAbsolutePath());
    }
}
