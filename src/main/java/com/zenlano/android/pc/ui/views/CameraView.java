/*
 * Shows a live back-camera preview in a TextureView and takes a photo by grabbing the current
 * preview frame as a JPEG, which it hands to a CameraPresenter. The presenter then answers through
 * showSaveOrDiscardPicture or discardPicture, which switch between two layout groups.
 * setContentView must run first, because it finds the views every later method uses.
 * onPermissionGranted creates the camera manager and the surface listener. onResume tears down any
 * earlier state, starts a background thread and opens the camera through setUpCamera, either at
 * once or when the surface becomes available. When the device opens, stateCallback starts a
 * repeating preview session, and onStop and onDestroy close the session, device and thread through
 * cleanup.
 */
package com.zenlano.android.pc.ui.views;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.R;
import com.zenlano.core.Logger;
import com.zenlano.pc.business.presenters.CameraPresenter;
import com.zenlano.pc.interfaces.ICameraView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

public class CameraView extends PCBaseView implements ICameraView {

    private final String TAG = "CameraView";

    private CameraManager cameraManager;
    /**
     * Set only in onConfigured and cleared in closeCamera; lock and unlock do nothing while it is
     * null.
     */
    private CameraCaptureSession mCameraCaptureSession;
    /**
     * Set in onOpened and cleared on disconnect, error or closeCamera; onConfigured checks it to
     * skip a session for a camera that has since been closed.
     */
    private CameraDevice mCameraDevice;
    private String cameraId;
    private int cameraFacing;
    private TextureView textureView;
    /**
     * The first size the stream configuration map lists for SurfaceTexture output, chosen in
     * setUpCamera and applied as the texture buffer size in createPreviewSession.
     */
    private Size previewSize;
    /**
     * Camera callbacks and repeating requests run on this handler's thread; it is replaced on each
     * onResume and dropped by cleanup.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private Group previewGroup;
    private Group takePhotoGroup;

    private CaptureRequest.Builder captureRequestBuilder;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private CaptureRequest captureRequest;
    /**
     * Returns null when there is no presenter or it is of another type, in which case takePicture
     * does nothing.
     */
    private CameraPresenter getCameraPresenter(){
        if (_presenter != null && _presenter instanceof CameraPresenter)
            return (CameraPresenter)_presenter;
        return null;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        textureView = findViewById(R.id.texture_view);
        previewGroup = findViewById(R.id.previewGroup);
        takePhotoGroup = findViewById(R.id.takePhotoGroup);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        // camera2 needs API 21, so older devices are told and the activity finishes; cameraManager
        // then stays null and setUpCamera returns at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            cameraFacing = CameraCharacteristics.LENS_FACING_BACK;
        }else {
            Logger.error(TAG, "Reached CameraView on API level below 21");
            showMessageBox("This feature is not available on your version of Android");
            finish();
        }

        // Attached only when onResume finds the surface not yet available; of its callbacks, only
        // availability does anything, by opening the camera.
        surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                setUpCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closing any earlier session, device and thread first stops a second resume from leaving
        // the old thread and camera open next to the new ones.
        cleanup();
        startBackgroundThread();
        // A surface that is already available will not fire onSurfaceTextureAvailable again, so
        // the camera is opened directly.
        if (textureView.isAvailable()){
            setUpCamera();
        }else{
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Runs on mBackgroundHandler's thread, because openCamera is given that handler.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            // If cleanup stopped the thread between openCamera and this callback, a new one is
            // started so the session and its repeating request have a live handler.
            if (mBackgroundThread == null || !mBackgroundThread.isAlive())
                startBackgroundThread();
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Clearing the field on disconnect or error makes a pending onConfigured return early
            // and lets closeCamera skip the device.
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i) {
            cameraDevice.close();
            mCameraDevice = null;
        }
    };

    /**
     * Needs previewSize from setUpCamera and an open mCameraDevice. It sizes the texture buffer,
     * wraps it in a Surface and builds a TEMPLATE_PREVIEW request aimed at that surface. It then
     * creates a session whose only output is that surface; the request starts repeating once the
     * session is configured.
     */
    private void createPreviewSession() {
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            captureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.addTarget(previewSurface);
            mCameraDevice.createCaptureSession(Collections.singletonList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    if(mCameraDevice == null) return;
                    try {
                        // The builder stays in a field so that lock and unlock can rebuild the
                        // same preview request later.
                        captureRequest = captureRequestBuilder.build();
                        mCameraCaptureSession = cameraCaptureSession;
                        // No capture listener is passed, so per-frame results are not read; frames
                        // only reach the TextureView.
                        mCameraCaptureSession.setRepeatingRequest(captureRequest, null, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        Logger.errorThrowInDebug(TAG, e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            showMessageBox("Error accessing camera");
            Logger.errorThrowInDebug(TAG, e);
            close();
        }
    }

    @Override
    public void setUpCamera() {
        try {
            if (cameraManager == null) return;
            // Every setup returns the UI to capture mode, hiding the photo preview group.
            showTakePhotoMode();
            for (String camerId : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camerId);
                Integer cameraDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraDirection == null || cameraDirection != this.cameraFacing) continue;
                StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                Size[] previewSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
                if (previewSizes == null || previewSizes.length <= 0) continue;
                previewSize = previewSizes[0];

                cameraId = camerId;
                // The result arrives asynchronously in stateCallback.onOpened.
                cameraManager.openCamera(camerId, stateCallback, mBackgroundHandler);
                return;
            }
        } catch (CameraAccessException e) {
            showMessageBox("Error accessing camera");
            Logger.errorThrowInDebug(TAG, e);
            close();
        }
    }

    /**
     * Creates a new thread on each call, so callers first stop the previous one: onResume through
     * cleanup, onOpened only when it is null or dead.
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * Submits one capture of the current preview request; unlock sets the same request as the
     * repeating one again.
     */
    private void lock(){
        if (mCameraCaptureSession == null) return;
        try {
            mCameraCaptureSession.capture(captureRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void unlock(){
        if (mCameraCaptureSession == null) return;
        try {
            mCameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePicture() {
        CameraPresenter cameraPresenter = getCameraPresenter();
        if (cameraPresenter == null) return;
        lock();
        ByteArrayOutputStream outputPhoto = new ByteArrayOutputStream();
        try
        {
            Bitmap bitmap = textureView.getBitmap();
            // 100 is the highest JPEG quality Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputPhoto);
            outputPhoto.flush();
            cameraPresenter.onPictureTaken(outputPhoto.toByteArray());
        }
        catch (IOException e)
        {
            Logger.error(TAG, e);
        }
        finally {
            unlock();
            try {
                outputPhoto.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSaveOrDiscardPicture(final byte[] jpgData) {
        if(jpgData == null || jpgData.length == 0)
            return;

        final Drawable jpgDrawable = Drawable.createFromStream(new ByteArrayInputStream(jpgData), "photo");
        ThreadLock.postToUI(() -> {
            showPhotoPreviewMode();
            ImageView preview = findViewById(R.id.preview);
            preview.setImageDrawable(jpgDrawable);
        });
    }

    /**
     * The two groups are shown one at a time: this mode shows takePhotoGroup and hides
     * previewGroup, and showPhotoPreviewMode does the opposite.
     */
    private void showTakePhotoMode() {
        previewGroup.setVisibility(View.GONE);
        takePhotoGroup.setVisibility(View.VISIBLE);
    }

    private void showPhotoPreviewMode() {
        previewGroup.setVisibility(View.VISIBLE);
        takePhotoGroup.setVisibility(View.GONE);
    }

    @Override
    public void discardPicture() {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                showTakePhotoMode();
            }
        });
    }

    /**
     * The session is closed before the device it was created on, and both fields are nulled so
     * repeated calls do nothing.
     */
    private void closeCamera() {
        if (null != mCameraCaptureSession) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
        if (null != mCameraDevice) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    private void closeBackgroundThread(){
        // The handler and thread are set and cleared together, so checking the handler also covers
        // the thread; quitSafely lets messages already due run before the looper stops.
        if (mBackgroundHandler != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop and onDestroy both call cleanup; the second call finds the fields null and does
        // nothing.
        cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanup();
    }

    protected void cleanup() {
        closeCamera();
        closeBackgroundThread();
    }
}
