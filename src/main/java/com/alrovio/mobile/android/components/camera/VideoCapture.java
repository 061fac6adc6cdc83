/*
 * Full-screen landscape activity that shows a camera preview and records one video into an MP4
 * file, then hands the file location back to its caller. The first button tap releases the preview
 * camera, reopens it inside prepareMediaRecorder, configures a MediaRecorder on it and starts
 * recording; the second tap stops and releases the recorder and finishes the activity. The camera
 * is reached through two fields: myCamera, which the recording and release code opens, unlocks,
 * relocks and releases, and mCamera, which the surface callbacks use for the preview. finish()
 * returns RESULT_OK with the file details only after a stopped recording, and RESULT_CANCELED in
 * every other case.
 */
package com.alrovio.mobile.android.components.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class VideoCapture extends Activity implements SurfaceHolder.Callback {

    public static final int REQUEST_CAMERA = 929;
    public static final int REQUEST_Video = 123;

    /**
     * Set to true only after a recording has been stopped; finish() reads it to choose between an
     * OK result with extras and a cancel.
     */
    protected boolean isHasData;
    /**
     * Opened, unlocked, relocked and released by the recording code; releaseCamera sets it to
     * null, but mCamera keeps its old reference.
     */
    private Camera myCamera;
    private SurfaceView myCameraSurfaceView;
    private MediaRecorder mediaRecorder;
    private ImageButton myButton;
    private String filePath;
    private String fileType;
    private String dirPath;
    private String fileName;
    private String fileExtention;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private TextView txtRec;
    /**
     * Byte limit passed to MediaRecorder.setMaxFileSize when each recording is prepared.
     */
    private long maxFileSizeInBytes = 5000000;
    /**
     * Tells the button handler whether a tap starts or stops a recording; onPause sets it back to
     * false.
     */
    boolean recording;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, and this order keeps that rule.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        recording = false;
        setContentView(R.layout.photo_camera);

        // To set DirPath
        dirPath = Environment.getExternalStorageDirectory() + getString(R.string.dir_path_main);
        dirPath += getString(R.string.dir_path_videos);
        File folder = new File(dirPath);
        // Only the default folder is created here; a directory passed in the path extra below is
        // not created by this class.
        folder.mkdirs();
        // To set DirPath

        // Get Parameters From Calee
        Intent i = getIntent();
        // Optional caller extras: the file name replaces the default used in prepareMediaRecorder,
        // and the path replaces the whole default directory, still relative to external storage.
        if (i.hasExtra("components.camera.filename")) {
            fileName = i.getStringExtra("components.camera.filename");
        }
        if (i.hasExtra("components.camera.path")) {
            dirPath = Environment.getExternalStorageDirectory() + i.getStringExtra("components.camera.path");
        }

        myCamera = getCameraInstance();
        // A missing camera only shows a toast: the activity stays open and initCam still registers
        // the preview callbacks.
        if (myCamera == null) {
            Toast.makeText(this, "Fail to get Camera", Toast.LENGTH_LONG).show();
        }
        myCameraSurfaceView = (SurfaceView) findViewById(R.id.preview);

        initCam(myCamera);

        initConteols();

    }

    private void initConteols() {
        myButton = (ImageButton) findViewById(R.id.takepicture);
        myButton.setOnClickListener(myButtonOnClickListener);
        txtRec = (TextView) findViewById(R.id.txtRec);
        setRecSymbolVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate has already opened the camera, so nothing happens here; after
        // onPause has released it, the camera is reopened and the preview handle is pointed at the
        // new object.
        if (myCamera == null) {
            myCamera = getCameraInstance();
            mCamera = myCamera;
        }
    }

    @Override
    public void finish() {
        if (isHasData) {
            // The caller receives the directory, full path, type, name and extension of the
            // recorded file.
            Intent data = new Intent();
            data.putExtra("components.camera.path", dirPath);
            data.putExtra("components.camera.FULLpath", filePath);
            data.putExtra("components.camera.type", fileType);
            data.putExtra("components.camera.filename", fileName);
            data.putExtra("components.camera.extention", fileExtention);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    private void setRecSymbolVisible(boolean isVisible) {
        if (isVisible) {
            txtRec.setText("REC");
        } else {
            txtRec.setText("");
        }
    }

    View.OnClickListener myButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (recording) {
                // stop recording and release the recorder
                mediaRecorder.stop(); // stop the recording
                releaseMediaRecorder(); // release the MediaRecorder object
                isHasData = true;
                recording = false;
                finish(); // Finish Activity
            } else {
                // release the preview camera before recording
                releaseCamera();

                if (!prepareMediaRecorder()) {
                    Toast.makeText(VideoCapture.this,
                            "Fail in prepareMediaRecorder()!\n - Ended -",
                            Toast.LENGTH_LONG).show();
                    // A failed setup ends the activity with RESULT_CANCELED.
                    isHasData = false;
                    finish();// Finish Activity
                    return;
                }

                mediaRecorder.start();
                recording = true;
                setRecSymbolVisible(true);
            }
        }
    };

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() with no argument asks for the first back-facing camera; any exception
            // is swallowed and reported as a null return.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Builds the output path, opens and unlocks the camera, and configures the recorder; returns
     * false when no camera can be opened or prepare() throws. Example: with no filename extra and
     * a dirPath ending in "/videos/", the output is ".../videos/original.mp4" with type "video".
     */
    private boolean prepareMediaRecorder() {
        // File Name && filePath ================================

        if (fileName == null) {
            fileName = "original";
        }

        fileExtention = ".mp4";
        filePath = dirPath + fileName + fileExtention;
        fileType = "video";
        // File Name && filePath ================================

        myCamera = getCameraInstance();
        if (myCamera == null) {
            return false;
        }
        mediaRecorder = new MediaRecorder();

        // Unlocking hands the camera to MediaRecorder; releaseMediaRecorder locks it back.
        myCamera.unlock();

        mediaRecorder.setCamera(myCamera);

        // The sources must be set before setProfile, which fixes the output format and encoders;
        // the output file, size limit and preview surface follow, and prepare() comes last.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setProfile(CamcorderProfile
                .get(CamcorderProfile.QUALITY_LOW));

        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setMaxFileSize(maxFileSizeInBytes);

        // Recording draws into the same SurfaceView, so the user keeps seeing the camera image
        // while recording.
        mediaRecorder.setPreviewDisplay(myCameraSurfaceView.getHolder()
                .getSurface());

        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            // Releasing here also relocks myCamera, which is still open at this point.
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder has to be released before the camera, because releaseMediaRecorder calls
        // lock() on myCamera, which releaseCamera sets to null.
        releaseMediaRecorder(); // if you are using MediaRecorder, release it
        // first
        recording = false;
        setRecSymbolVisible(false);
        releaseCamera(); // release the camera immediately on pause event
    }

    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset(); // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
            // Depends on myCamera being non-null whenever a recorder exists; prepareMediaRecorder
            // creates a recorder only after the camera has opened.
            myCamera.lock(); // lock camera for later use
        }
    }

    private void releaseCamera() {
        if (myCamera != null) {
            myCamera.release(); // release the camera for other applications
            myCamera = null;
        }
    }

    /**
     * Registers this activity for the preview surface's lifecycle callbacks; the camera passed in
     * becomes the preview camera used by those callbacks.
     */
    void initCam(Camera camera) {
        mCamera = camera;

        mHolder = myCameraSurfaceView.getHolder();
        mHolder.addCallback(this);
        // Push-buffer surfaces are what the camera preview needs on older platforms; newer ones
        // set the type on their own.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Make sure to stop the preview before resizing or reformatting it.

        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // Every exception in this method is swallowed, so a missing or released camera simply
            // leaves the screen without a preview.
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the mCamera where to draw the
        // preview.
        try {
            // Preview failures are ignored here too; no message reaches the user.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }
}
