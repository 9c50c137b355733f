package com.dalnodex.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.stub.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric against the stand-in server, from the
 * splash screen into the main screen, prints the texts the screen shows and writes
 * target/screenshot.png. Not part of the test run: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            StandInServer.pointAppSettings(server.baseUrl());
            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            System.out.println("splash: " + guide.getClass().getSimpleName());
            Intent next = null;
            // This waits up to 100 rounds for the splash screen to start the next activity. Each
            // round advances the looper clock 100 ms, 10 s in all, and sleeps 20 ms of real time,
            // about 2 s in all.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // The real sleep lets work on other threads progress before the looper runs again.
                Thread.sleep(20);
                next = shadowOf(guide).getNextStartedActivity();
            }
            // next is the intent the splash screen started, so MainActivity receives its extras.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // 150 rounds of 20 ms, about 3 s of real time, let the main screen's work and its
            // posted results arrive.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = main.getWindow().getDecorView();
            System.out.println("screen: " + main.getClass().getSimpleName());
            printTexts(root);
            // An exact 480×800 measure and layout give the decor view a fixed size before it is
            // drawn into the bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            // The server stops even when a step above throws.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE subtrees are both skipped, so only what the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
