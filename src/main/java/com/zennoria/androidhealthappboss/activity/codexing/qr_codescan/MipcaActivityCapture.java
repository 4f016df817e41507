/*
 * Runs a camera preview on a SurfaceView and decodes QR codes from single preview frames with
 * ZXing. The camera opens only when the surface exists, the screen is resumed and the camera
 * permission is held. Whichever of onResume, surfaceCreated or the permission result comes last
 * does the opening. Each frame goes to a per-resume decode thread. The outcome comes back to the
 * main thread, which either finishes with the text or asks the camera for the next frame.
 */
package com.zennoria.androidhealthappboss.activity.codexing.qr_codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zennoria.androidhealthappboss.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a QR code from the camera preview. Frames are decoded one at a time on a worker thread;
 * the first code found is returned with RESULT_OK and its text in the "result" extra. Back, or a
 * refused camera, returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private SurfaceHolder holder;
    /**
     * hasSurface and resumed together gate openCamera; each is cleared when its surface or the
     * foreground goes away.
     */
    private boolean hasSurface;
    private boolean resumed;
    private Camera camera;
    private Camera.Size previewSize;
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a code is accepted. After that the focus loop stops, openCamera does nothing and
     * late decode results are dropped.
     */
    private volatile boolean done;

    /**
     * Used only when continuous focus is unavailable. It focuses every 2000 ms while a camera is
     * open and no code has been found, and it keeps looping when autoFocus throws.
     */
    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && !done) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException ignored) {
                }
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        // Hints limit decoding to QR codes, spend more effort per frame and read the text as
        // UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        findViewById(R.id.tv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On API 23 and up the permission is requested here. onRequestPermissionsResult then opens
        // the camera if surface and resume are already in place; otherwise they open it later.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface && resumed) {
                    openCamera();
                }
            } else {
                Toast.makeText(this, "摄像头权限已关闭, 请手动打开", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A new decode thread starts on each resume and is quit in onPause, so decodeHandler is
        // non-null only while resumed.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        closeCamera();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // Nothing to do when a camera is already open or a code was already found.
        if (camera != null || done) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open() returns null when the device has no back-facing camera. Throwing
                // sends that case down the same failure path as other errors.
                throw new IOException("no back camera");
            }
            Camera.Parameters params = camera.getParameters();
            previewSize = choosePreviewSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = params.getSupportedFocusModes();
            boolean continuous = focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if (continuous) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            // Turns only the on-screen preview to portrait. The frame bytes stay in sensor
            // orientation, and decode reads them at previewSize as delivered.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (!continuous) {
                mainHandler.postDelayed(autoFocusTask, 500);
            }
            // A one-shot callback delivers a single frame. The next one is requested only after
            // that frame's decode misses, so frames do not pile up behind a slow decode.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            closeCamera();
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The supported size nearest to 1280x720 pixels, which keeps decoding fast.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // Compares pixel counts with 921600. For 1920x1080 the gap is 1152000 and for 640x480 it
        // is 614400, so 640x480 wins. On a tie the earlier size stays.
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (Math.abs(s.width * s.height - 1280 * 720) < Math.abs(best.width * best.height - 1280 * 720)) {
                best = s;
            }
        }
        return best;
    }

    private void closeCamera() {
        // The focus task is removed even when no camera is open. The preview callback is cleared
        // before the preview stops and the camera is released.
        mainHandler.removeCallbacks(autoFocusTask);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Fields are copied to locals because onPause can null decodeHandler. With no handler the
        // frame is dropped, and openCamera arms a fresh callback later.
        final Handler handler = decodeHandler;
        final Camera.Size size = previewSize;
        if (handler == null || size == null || data == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the decode thread, and the outcome is posted back to the main
                // thread, where the camera and the screen are touched.
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onDecoded(text);
                        } else if (camera != null && !done) {
                            camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The first width*height bytes of a preview frame are its luminance plane, which is
            // all ZXing reads here. The whole frame is scanned, not a crop.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Clears the reader's per-decode state so the next frame starts fresh.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Ignores a second result that arrives before finish takes effect.
        if (done) {
            return;
        }
        done = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
