/*
 * Shows the camera preview on a SurfaceView and decodes every preview frame with one ZXing
 * MultiFormatReader, limited to common 1D barcodes and QR codes. The camera is opened in onResume
 * and released in onPause. The surface can appear before or after the camera, so onResume and
 * surfaceCreated each attach the preview display when the other half is already there, through the
 * shared holder and camera fields. The first frame that decodes ends the page with its text as the
 * result. Any failure to open or attach the camera ends it with a toast.
 */
package com.my.hexin.o2;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.my.hexin.o2.zxing.ScanListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the camera's preview frames, barcodes and QR codes, and hands back the text found as "Code".
 */
public class CommonScanActivity extends Activity implements ScanListener, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * One reader serves all frames: its hints are set once in onCreate and its state is cleared
     * after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    /**
     * Holds the surface from surfaceCreated until surfaceDestroyed, and is null otherwise.
     */
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.QR_CODE);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Byte content of QR codes is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera and throws a RuntimeException when
            // the camera is busy or missing; the catch turns that into scanError.
            camera = Camera.open();
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            scanError(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared first so no frame arrives during release; camera is then
            // nulled so surfaceCreated will not use a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames default to NV21, whose first width × height bytes are the luminance plane
        // that PlanarYUVLuminanceSource reads. The whole frame is scanned, with no crop rectangle
        // and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decodeWithState keeps the hints set in onCreate, which plain decode would reset.
            scanResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))), null);
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        } finally {
            // The reader is reset after found and not-found frames alike.
            reader.reset();
        }
    }

    @Override
    public void scanResult(Result result, Bundle bundle) {
        // The bundle argument is not used; only the decoded text is returned.
        setResult(RESULT_OK, new Intent().putExtra("Code", result.getText()));
        finish();
    }

    @Override
    public void scanError(Exception e) {
        // Every error reaching here, including an IOException from setPreviewDisplay, is shown as
        // a failure to open the camera.
        Toast.makeText(this, "无法打开相机！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            scanError(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Nulled so a later onResume does not attach a destroyed surface.
        holder = null;
    }
}
