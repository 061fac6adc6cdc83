/*
 * Robolectric tests of the photo and video capture screens; each finishes with RESULT_OK and the
 * written file's path in the components.camera.FULLpath extra. The photo test goes through the
 * CameraTL test screen, which starts the capture for a result. Given that result back, CameraTL
 * shows a toast naming the path. The video test builds the recording screen directly, after giving
 * Robolectric a back camera and a recording profile.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alrovio.mobile.android.components.camera.CameraCapture;
import com.alrovio.mobile.android.components.camera.R;
import com.alrovio.mobile.android.components.camera.Test.CameraTL;
import com.alrovio.mobile.android.components.camera.VideoCapture;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowToast;

/** The camera screens on Robolectric's camera: each returns the file it wrote. */
@RunWith(ShopRunner.class)
public class CameraTest {

	@Test
	public void photoScreenReturnsItsFileToTheTestScreen() throws Exception {
		Device.prepare();
		Activity tl = Robolectric.buildActivity(CameraTL.class).setup().get();
		tl.findViewById(R.id.btnCamera).performClick();
		Intent open = shadowOf(tl).getNextStartedActivityForResult().intent;
		CameraCapture camera = Robolectric.buildActivity(CameraCapture.class, open).setup().get();
		SurfaceHolder holder = ((SurfaceView) camera.findViewById(R.id.preview)).getHolder();
		// The surface callbacks are called by hand, at 640x480, so the preview is set up before
		// the shutter is pressed.
		camera.surfaceCreated(holder);
		camera.surfaceChanged(holder, 0, 640, 480);
		camera.findViewById(R.id.takepicture).performClick();
		Device.waitFor("the photo", camera::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		String path = shadowOf(camera).getResultIntent().getStringExtra("components.camera.FULLpath");
		assertTrue(path, new File(path).isFile());
		// Hands the capture's result back to the test screen as if the camera screen had returned.
		shadowOf(tl).receiveResult(open, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(path));
	}

	@Test
	public void videoScreenReturnsItsFileWhenRecordingStops() throws Exception {
		Device.prepare();
		// the phone's back camera and its low-quality recording profile
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera 0 is registered as the back camera. Its low-quality profile (MPEG-4 with H.264 at
		// 176x144 and 15 frames a second, plus AAC audio) is what the recorder can look up.
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW,
				MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 384000, 15, 176, 144,
				MediaRecorder.AudioEncoder.AAC, 12200, 8000, 1));
		VideoCapture video = Robolectric.buildActivity(VideoCapture.class).setup().get();
		// The first click starts recording; the second stops it and finishes the screen.
		video.findViewById(R.id.takepicture).performClick();
		video.findViewById(R.id.takepicture).performClick();
		assertTrue(video.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
		assertTrue(shadowOf(video).getResultIntent().getStringExtra("components.camera.FULLpath").endsWith(".mp4"));
	}
}
