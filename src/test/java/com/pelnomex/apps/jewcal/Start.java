/*
 * Launches MainActivity with a launcher intent and prints each page's toolbar title with at most
 * its first five rows. It then prints the intent the learnMore button starts. After 5 seconds of
 * idling, it draws the whole window into a PNG. Nothing is asserted, so the test fails only when a
 * step throws.
 */
package com.pelnomex.apps.jewcal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start: runs the app under Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The package matches the app's own, so the launcher intent targets this activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.pelnomex.apps.jewcal");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            View view = tab.getView();
            RecyclerView list = view.findViewById(R.id.recyclerView);
            System.out.println("== " + ((Toolbar) view.findViewById(R.id.toolbar)).getTitle());
            for (int i = 0; i < Math.min(5, list.getChildCount()); i++) {
                View row = list.getChildAt(i);
                // A fish row is a TextView that carries fishName itself, and findViewById also
                // matches the view it is called on. A date row is a container holding holidayName.
                TextView name = row.findViewById(row instanceof TextView ? R.id.fishName : R.id.holidayName);
                // Null for fish rows, so only their name is printed.
                TextView date = row.findViewById(R.id.holidayDate);
                System.out.println("  " + name.getText() + (date != null ? "  " + date.getText() : ""));
            }
        }
        activity.findViewById(R.id.learnMore).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("Learn more: " + started + " " + started.getData());

        // Lets delayed work, such as the date list's scroll, run before the capture.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View screen = activity.getWindow().getDecorView();
        // Full window size at 4 bytes per pixel; the NATIVE graphics mode above makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
