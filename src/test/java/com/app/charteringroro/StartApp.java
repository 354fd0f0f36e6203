/*
 * Starts the app at SplashActivity and waits for the login button. It then prints the fragment
 * shown and every visible text, and draws the window into a bitmap saved as target/screenshot.png.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.app.charteringroro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.charteringroro.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): launches the app at SplashActivity against
 * the stand-in, lets the answers arrive, prints the screen that shows with its texts, and saves a
 * screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = startApp(R.id.btnLogin);
        Fragment fragment = splash.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        System.out.println("Screen: " + splash.getClass().getSimpleName() + " showing " + fragment.getClass().getSimpleName());
        printTexts(splash.getWindow().getDecorView());
        View root = splash.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty text falls back to the view's hint in brackets, so empty fields still show
            // what they ask for.
            System.out.println("  " + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            // Recurses depth first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
