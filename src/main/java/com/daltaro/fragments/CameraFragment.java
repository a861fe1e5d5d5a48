/*
 * Full-screen camera built in code: a TextureView preview under a close button and a capture
 * button. openCamera is tried on resume, when the preview surface appears and when permission is
 * granted, and it opens the camera only once all of these are in place. Pausing, surface
 * destruction, done and cancel each release the camera again. In image mode a capture writes the
 * JPEG to a temporary file. In video mode each tap switches between starting and stopping a
 * MediaRecorder that borrows the unlocked camera. Success pops the fragment and calls
 * onCameraDone; denial, open errors and the close button go through cancel.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionsHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * In-app camera shown over the workspace: takes a photo (IMAGE) or records a video (VIDEO, tap to
 * start and again to stop) and hands the file to the camera listener with its type ("image" or
 * "video"), then closes. Profile pictures start on the front camera. The open camera is kept in
 * sCamera so a crash can still release it (CameraReleaseHandler).
 */
public class CameraFragment extends AbstractFragment implements TextureView.SurfaceTextureListener
{
    public enum CameraDeepLinkMode
    {
        IMAGE,
        VIDEO
    }

    /**
     * Told of the file taken, or that the user left the camera without one.
     */
    public interface WorkspaceCameraListener
    {
        void onCameraDone(File file, String mimeType);

        void onCameraCancel();
    }

    /**
     * The field is static, so one open camera is shared by all instances. Its nullness is also the
     * "camera is open" test used by openCamera, capture and releaseCamera.
     */
    public static Camera sCamera;

    /**
     * IMAGE is only the default; getInstance sets the real mode before the fragment is added.
     */
    private CameraDeepLinkMode mMode = CameraDeepLinkMode.IMAGE;
    private boolean mUseFrontCamera;
    private WorkspaceCameraListener mListener;

    private TextureView mPreview;
    private ImageView mCaptureButton;
    /**
     * This is the index of the opened camera. setOrientation reads its info with it, and
     * startRecording picks the CamcorderProfile with it.
     */
    private int mCameraId;
    /**
     * The save rotation in degrees, worked out by setOrientation. It is applied to photo
     * parameters and used as the recorder's orientation hint.
     */
    private int mRotation;
    private MediaRecorder mRecorder;
    /**
     * Set by startRecording and passed on by stopRecording when the video is delivered.
     */
    private File mOutputFile;
    /**
     * openCamera returns early until this is true. It is set when the fragment's activity is
     * created, or later when a permission result reports a grant.
     */
    private boolean mHasPermission;
    private PermissionsHandler mPermissionsHandler;

    /**
     * Shows a new camera over the current screen (on the back stack, so back closes it).
     */
    public static CameraFragment getInstance(FragmentManager fragmentManager, CameraDeepLinkMode mode, boolean isProfile)
    {
        CameraFragment fragment = new CameraFragment();
        fragment.mMode = mode;
        fragment.mUseFrontCamera = isProfile;
        // The fragment is added, not replaced, so the screen underneath stays in place behind this
        // layout.
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        return fragment;
    }

    public void setCameraListener(WorkspaceCameraListener listener)
    {
        mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundColor(Color.BLACK);
        // Touches must not reach the screen underneath.
        layout.setClickable(true);

        mPreview = new TextureView(getActivity());
        mPreview.setSurfaceTextureListener(this);
        layout.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(getActivity());
        close.setImageResource(R.drawable.x_icon);
        close.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mCaptureButton = new ImageView(getActivity());
        mCaptureButton.setImageResource(R.drawable.circle_fill);
        mCaptureButton.setColorFilter(Color.WHITE);
        mCaptureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                capture();
            }
        });
        FrameLayout.LayoutParams captureParams = new FrameLayout.LayoutParams(UIFactory.ICON_SIZE_LARGE, UIFactory.ICON_SIZE_LARGE, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = UIFactory.paddingXLarge;
        layout.addView(mCaptureButton, captureParams);

        return layout;
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        mPermissionsHandler = new PermissionsHandler(PermissionType.CAMERA_PERMISSION, new PermissionCallback()
        {
            @Override
            public void onDenied()
            {
                cancel();
            }

            @Override
            public void onNeverAskAgain()
            {
                cancel();
            }
        });
        mHasPermission = mPermissionsHandler.checkPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The camera is opened only when handleResult reports success; any other result leaves
        // mHasPermission unchanged.
        if (mPermissionsHandler.handleResult(this, requestCode, grantResults))
        {
            mHasPermission = true;
            openCamera();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A recording in progress is dropped (deliver false) before the camera is released, since
        // the recorder holds it unlocked.
        stopRecording(false);
        releaseCamera();
    }

    // ===========================================================
    // Camera
    // ===========================================================

    /**
     * Opens the camera and starts the preview once permission is granted and the preview surface
     * exists.
     */
    final void openCamera()
    {
        // This is reached from several lifecycle points, so whichever event comes last actually
        // opens the camera. The sCamera check stops later calls from opening it a second time.
        if (sCamera != null || !mHasPermission || mPreview == null || !mPreview.isAvailable())
        {
            return;
        }

        // Camera 0 is the fallback when no camera has the wanted facing, for example a front
        // camera requested on a device without one.
        mCameraId = 0;
        int facing = mUseFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
            {
                mCameraId = i;
                break;
            }
        }

        try
        {
            sCamera = Camera.open(mCameraId);
            setOrientation();
            sCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            sCamera.startPreview();
        }
        catch (IOException | RuntimeException e)
        {
            // The error is reported, any camera that did open is released, and the fragment closes
            // through cancel.
            AppUtil.handleError(e);
            releaseCamera();
            cancel();
        }
    }

    /**
     * Turns the preview upright for the screen's rotation, and sets the rotation the photo or
     * video is saved with.
     */
    private void setOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);

        // Each Surface rotation constant is mapped to degrees. ROTATION_0 matches no case and
        // keeps 0.
        int degrees = 0;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation())
        {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Example for a front camera mounted at 270 with the screen turned 90: mRotation =
            // (270 + 90) % 360 = 0, and the display orientation is (360 - 0) % 360 = 0.
            mRotation = (info.orientation + degrees) % 360;
            // The front preview is mirrored.
            displayOrientation = (360 - mRotation) % 360;
        }
        else
        {
            // Example for a back camera mounted at 90 with the screen turned 270: (90 - 270 + 360)
            // % 360 = 180, used for both the display and the saved rotation.
            mRotation = (info.orientation - degrees + 360) % 360;
            displayOrientation = mRotation;
        }
        sCamera.setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = sCamera.getParameters();
        // takePicture writes this rotation into the JPEG it returns.
        parameters.setRotation(mRotation);
        sCamera.setParameters(parameters);
    }

    private void releaseCamera()
    {
        if (sCamera != null)
        {
            // The field is nulled after release so openCamera can open a camera again on the next
            // resume or surface event.
            sCamera.stopPreview();
            sCamera.release();
            sCamera = null;
        }
    }

    final void capture()
    {
        if (sCamera == null)
        {
            return;
        }
        if (mMode == CameraDeepLinkMode.IMAGE)
        {
            // The button is disabled so a second tap cannot start another takePicture while one is
            // pending. It is turned back on only when saving fails, since success closes the
            // fragment.
            mCaptureButton.setEnabled(false);
            sCamera.takePicture(null, null, new Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(byte[] data, Camera camera)
                {
                    savePicture(data);
                }
            });
        }
        else if (mRecorder == null)
        {
            // In video mode a null recorder means nothing is recording, so the same button starts
            // and then stops a recording.
            startRecording();
        }
        else
        {
            stopRecording(true);
        }
    }

    final void savePicture(byte[] jpeg)
    {
        File file = AppUtil.createTempPhotoFile();
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            out.write(jpeg);
        }
        catch (IOException | RuntimeException e)
        {
            AppUtil.handleError(e);
            // A null file marks the save as failed for the check below.
            file = null;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        if (file == null)
        {
            mCaptureButton.setEnabled(true);
            // The preview is restarted because the Camera API stops the preview after a picture is
            // taken, and the user can then try again.
            sCamera.startPreview();
        }
        else
        {
            done(file, "image");
        }
    }

    private void startRecording()
    {
        mOutputFile = AppUtil.createTempVideoFile();
        // Without a temporary file no recorder is created, the button stays white and a later tap
        // can retry.
        if (mOutputFile == null)
        {
            return;
        }
        mRecorder = new MediaRecorder();
        try
        {
            // MediaRecorder can use the camera only after it is unlocked; releaseRecorder locks it
            // again. The order that follows (sources, then profile, output, prepare, start) is the
            // one MediaRecorder requires.
            sCamera.unlock();
            mRecorder.setCamera(sCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P));
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            mRecorder.setOrientationHint(mRotation);
            // The recorder's preview surface wraps the same SurfaceTexture the camera previews to.
            mRecorder.setPreviewDisplay(new Surface(mPreview.getSurfaceTexture()));
            mRecorder.prepare();
            mRecorder.start();
            // Red while recording.
            mCaptureButton.setColorFilter(Color.RED);
        }
        catch (IOException | RuntimeException e)
        {
            AppUtil.handleError(e);
            // On failure the recorder is released and the camera relocked, so the fragment returns
            // to a live preview that is not recording.
            releaseRecorder();
        }
    }

    /**
     * Ends the recording; with deliver the video goes to the listener, otherwise it is dropped.
     */
    private void stopRecording(boolean deliver)
    {
        if (mRecorder == null)
        {
            return;
        }
        // This flag is cleared when stop() throws, so a failed recording is never handed to the
        // listener.
        boolean recorded = true;
        try
        {
            mRecorder.stop();
        }
        catch (RuntimeException e)
        {
            // stop() fails when no data was recorded (a very short tap).
            recorded = false;
        }
        // The camera is relocked before delivery because done releases it next.
        releaseRecorder();
        mCaptureButton.setColorFilter(Color.WHITE);

        // With deliver false (pause or cancel) the recording stops and nothing is passed on.
        if (deliver && recorded)
        {
            done(mOutputFile, "video");
        }
    }

    private void releaseRecorder()
    {
        if (mRecorder != null)
        {
            mRecorder.release();
            mRecorder = null;
        }
        if (sCamera != null)
        {
            sCamera.lock();
        }
    }

    private void done(File file, String mimeType)
    {
        // The camera is freed first. popBackStack only schedules the removal, so the listener is
        // called while this fragment is still attached.
        releaseCamera();
        getFragmentManager().popBackStack();
        if (mListener != null)
        {
            mListener.onCameraDone(file, mimeType);
        }
    }

    final void cancel()
    {
        Activity activity = getActivity();
        // cancel does nothing when the fragment has no activity, because the fragment manager and
        // teardown depend on being attached.
        if (activity == null)
        {
            return;
        }
        stopRecording(false);
        releaseCamera();
        getFragmentManager().popBackStack();
        if (mListener != null)
        {
            mListener.onCameraCancel();
        }
    }

    // ===========================================================
    // Preview surface
    // ===========================================================

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        // This covers the case where the preview surface appears after onResume has already tried
        // and returned early.
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // The camera is released before the surface goes away. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }
}
