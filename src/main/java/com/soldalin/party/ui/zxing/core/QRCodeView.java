/*
 * Combines a camera preview surface and a drawn scan box in one frame layout, and turns preview
 * frames into decoded text for a Delegate. startCamera opens the first back camera and passes it
 * to CameraPreview, which starts previewing once its surface exists. startScan asks for one
 * preview frame at a time, and the subclass's processData decodes each frame on a computation
 * thread. onDecoded then runs on the main thread and either asks for the next frame or stops and
 * delivers the text. stopScan, stopCamera and destroy undo these steps.
 */
package com.soldalin.party.ui.zxing.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码视图：后置摄像头预览 + 扫描框，预览帧交给子类解码，结果通过 Delegate 回调。
 * 没有可用摄像头或打开失败时回调 showCameraError。
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    public interface Delegate {
        /** 扫描到结果 */
        void onScanResult(String result);

        /** 打开摄像头失败 */
        void showCameraError();
    }

    /**
     * Opened by startCamera and released only by stopCamera; CameraPreview holds the same instance
     * but never releases it.
     */
    private Camera camera;
    private final CameraPreview preview;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    /** true while preview frames should be decoded */
    private boolean scanning;
    /**
     * The decode of the frame in flight, if any; there is at most one, because frames are
     * requested one at a time.
     */
    private Subscription decodeSubscription;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new CameraPreview(context);
        scanBoxView = new ScanBoxView(context);
        // The box stays hidden until showScanRect; it is added after the preview, so it draws on
        // top.
        scanBoxView.setVisibility(View.GONE);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 打开后置摄像头并开始预览；已打开时不做任何事
     */
    public void startCamera() {
        // A camera that is already open is kept, so repeated calls neither reopen it nor report an
        // error.
        if (camera != null) {
            return;
        }
        int cameraId = findBackCamera();
        if (cameraId < 0) {
            onCameraError();
            return;
        }
        try {
            // Camera.open reports a busy or unavailable camera with a RuntimeException, which
            // becomes a showCameraError callback.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            onCameraError();
            return;
        }
        preview.setCamera(camera);
    }

    /**
     * 停止识别并释放摄像头
     */
    public void stopCamera() {
        // Scanning stops before release, so no one-shot callback or decode is left pending for a
        // released camera.
        stopScan();
        if (camera != null) {
            // The preview is detached first, so it stops previewing on this camera before the
            // camera is released.
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始识别预览帧，摄像头需已由 startCamera 打开
     */
    public void startScan() {
        // If the camera or surface is not ready yet, requestFrame does nothing, and
        // CameraPreview.startPreview asks for the first frame later.
        scanning = true;
        requestFrame();
    }

    public void stopScan() {
        scanning = false;
        if (decodeSubscription != null) {
            // Unsubscribing drops a decode that is still running, so its result never reaches
            // onDecoded.
            decodeSubscription.unsubscribe();
            decodeSubscription = null;
        }
        if (camera != null) {
            // Clears any pending one-shot request, so no further frame arrives.
            camera.setOneShotPreviewCallback(null);
        }
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void hideScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void destroy() {
        stopCamera();
        // After destroy, no result or error reaches the old delegate unless setDelegate is called
        // again.
        delegate = null;
    }

    /**
     * 解析一帧预览数据（NV21），没有结果时返回 null
     */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after stopScan, or without data, are ignored.
        if (!scanning || data == null) {
            return;
        }
        // The size is read from the camera that delivered the frame, because processData needs the
        // frame's dimensions to read the NV21 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Decoding runs on a computation thread and the result comes back on the main thread; an
        // error in processData only requests the next frame and does not end the scan.
        decodeSubscription = Observable.fromCallable(() -> processData(data, size.width, size.height))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDecoded, throwable -> requestFrame());
    }

    /**
     * A result stops scanning until startScan is called again; an empty frame asks for the next one.
     */
    private void onDecoded(String result) {
        // A result that arrives after scanning has stopped is dropped.
        if (!scanning) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            requestFrame();
        } else {
            // Cleared before the callback, so the delegate can call startScan to continue.
            scanning = false;
            if (delegate != null) {
                delegate.onScanResult(result);
            }
        }
    }

    private void requestFrame() {
        // A one-shot callback delivers a single frame and then stops, so at most one frame is
        // decoded at a time.
        if (scanning && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void onCameraError() {
        if (delegate != null) {
            delegate.showCameraError();
        }
    }

    /**
     * Returns the id of the first back-facing camera, or -1 when there is none, as on a device
     * with only a front camera.
     */
    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 摄像头预览，竖屏显示
     */
    private class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * Preview runs only while this is non-null and surfaceReady is true; whichever becomes
         * true second calls startPreview.
         */
        private Camera previewCamera;
        private boolean surfaceReady;

        CameraPreview(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        void setCamera(Camera camera) {
            // Preview only runs while the surface exists, so only then is there a preview of the
            // old camera to stop.
            if (previewCamera != null && surfaceReady) {
                previewCamera.stopPreview();
            }
            previewCamera = camera;
            if (previewCamera != null && surfaceReady) {
                startPreview();
            }
        }

        private void startPreview() {
            // Any failure here, from reading parameters to starting the preview, goes to
            // showCameraError.
            try {
                Camera.Parameters parameters = previewCamera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Continuous focus is requested only when the camera lists it among its supported
                // modes.
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    previewCamera.setParameters(parameters);
                }
                // Rotates the displayed preview 90 degrees for portrait; the frames passed to
                // onPreviewFrame keep the camera's own orientation.
                previewCamera.setDisplayOrientation(90);
                previewCamera.setPreviewDisplay(getHolder());
                previewCamera.startPreview();
                requestFrame();
            } catch (Exception e) {
                onCameraError();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            if (previewCamera != null) {
                startPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera stays set, so surfaceCreated restarts the preview when the surface
            // returns.
            surfaceReady = false;
            if (previewCamera != null) {
                previewCamera.stopPreview();
            }
        }
    }

    /**
     * 扫描框：框外半透明遮罩，框四角描边
     */
    private static class ScanBoxView extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect frame = new Rect();

        ScanBoxView(Context context) {
            super(context);
            maskPaint.setColor(0x66000000);
            cornerPaint.setColor(Color.WHITE);
            cornerPaint.setStyle(Paint.Style.STROKE);
            cornerPaint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // The box is a centred square two thirds of the shorter side: on 1080 by 1920 it is
            // 720 px, at left 180 and top 600.
            int side = Math.min(width, height) * 2 / 3;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            frame.set(left, top, left + side, top + side);

            // Four rectangles, above, left of, right of and below the box, shade everything
            // outside it and leave the box itself clear.
            canvas.drawRect(0, 0, width, frame.top, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
            canvas.drawRect(0, frame.bottom, width, height, maskPaint);

            // Each corner gets two strokes, one eighth of the side long (90 px for a 720 px box),
            // running along its two edges.
            int corner = side / 8;
            canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, cornerPaint);
            canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, cornerPaint);
            canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, cornerPaint);
            canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, cornerPaint);
            canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, cornerPaint);
            canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, cornerPaint);
            canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, cornerPaint);
            canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, cornerPaint);
        }
    }
}
