/*
 * Reads the image file named by the "path" extra, cuts out the largest centred square, scales it
 * to a fixed square bitmap and shows it above a confirm button. Pressing the button writes that
 * bitmap as a JPEG into the app's files folder. It then returns only the file name, not the full
 * path, under the "path" result. A decode failure shows a toast and closes the page with no result
 * set; a save failure shows a toast and keeps the page open.
 */
package com.my.hexin.o2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "path" extra to its centre square and hands back, as "path", the name of
 * the cropped file in the app's files folder.
 */
public class ClipActivity extends Activity {
    /**
     * The edge, in pixels, of the bitmap that is shown and saved, whatever the size of the source.
     */
    private static final int CLIP_SIZE = 400;
    /**
     * Set once in onCreate and read by save; it holds the scaled square, not the source.
     */
    private Bitmap clipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (source == null) {
            Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // For a 1200×800 source, side is 800 and the crop starts at x = (1200 − 800) / 2 = 200, y
        // = 0, so 200 pixels go from each side. An odd difference leaves the spare pixel on the
        // right or bottom because of the integer division.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        clipped = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(clipped);
        // Height 0 with weight 1 lets the image take all the height the button leaves.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void save() {
        // The millisecond time keeps the names of successive crops apart; the caller gets only
        // this name and must resolve it against getFilesDir itself.
        String name = "clip_" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), name))) {
            // Quality 90 of 100; try-with-resources closes the stream before the result is set.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
            // Returning here leaves the page open, so the user can press the button again.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", name));
        finish();
    }
}
