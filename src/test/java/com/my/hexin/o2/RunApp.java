/*
 * Builds the login screen with native graphics and prints the text of every visible text view in
 * its window, or the hint in parentheses when the text is empty. It then draws the whole window
 * into a PNG. The walk goes depth-first through view groups.
 */
package com.my.hexin.o2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Runs the app: the stand-in server, then the login screen under Robolectric, whose texts are
 * printed and whose picture is saved as target/login.png. Run it with -Dtest=RunApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends O2TestBase {

    @Test
    public void run() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        waitFor("the screen", () -> true);
        View root = login.getWindow().getDecorView();
        System.out.println("== " + login.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
        print(root);
        // The bitmap takes the window's laid-out size, so the window must already be measured,
        // which setupActivity has done; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/login.png");
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
            System.out.println(view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
