/*
 * Starts the shared backend through Screens, builds the launcher MainActivity with Robolectric and
 * pumps the main looper for a while so that backend answers can reach the screen. It then draws
 * the window's decor view into a bitmap saved as target/start.png, and prints the action bar title
 * and every visible non-empty text. Native graphics mode is what lets the draw produce real pixels
 * rather than a blank bitmap.
 */
package com.vellalia.tiu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start (mvn test -Dtest=Start): the backend stand-in, then the launcher activity inside Robolectric;
 * writes target/start.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Reset comes before building the activity, so that the activity's first requests already
        // go to the local backend and no login singleton from an earlier run leaks in.
        Screens.reset();
        System.out.println("backend stand-in at " + Screens.backend().address());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sixty rounds of idling plus 50 ms sleeps give answers about three seconds to be posted
        // to the main looper and handled; it is a fixed count, not a condition, so slower answers
        // are missed in the capture.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        // The decor view was measured and laid out by setup(), so its width and height size the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        print(root);
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so a whole hidden subtree
     * prints nothing; text views with empty text are skipped too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
