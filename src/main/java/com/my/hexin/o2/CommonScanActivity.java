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
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the camera's preview frames and hands back the text found as "Code". The "ScanMode"
 * extra chooses the codes: 0x0100 barcodes, 0x0200 QR codes, 0x0300 both.
 */
public class CommonScanActivity extends Activity implements ScanListener, Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final int MODE_BARCODE = 0x0100;
    private static final int MODE_QRCODE = 0x0200;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("ScanMode", MODE_BARCODE | MODE_QRCODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
        }
        if ((mode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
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
            camera = Camera.open();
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
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            scanResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))), null);
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void scanResult(Result result, Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtra("Code", result.getText()));
        finish();
    }

    @Override
    public void scanError(Exception e) {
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
        holder = null;
    }
}
