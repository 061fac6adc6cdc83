/*
 * Plays the video at the intent's "url" extra full screen in a VideoView with a MediaController,
 * and finishes at once when no url is given. A loading view stays visible until the player reports
 * it is prepared, and then playback starts. The activity closes when the video completes or back
 * is pressed.
 */
package alrovio.ad.layout.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import alrovio.ad.component.R;

/**
 * Video Player Activity
 *
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener{
	Bundle extras = null;
	private String MV_URL = "";
	private LinearLayout videoViewLoading;
	/**
	 * Remains null when onCreate finishes early because the url is missing.
	 */
	private VideoView videoView = null;
	private MediaController mediacontroller = null;
	public void onDestroy() {
		// Wrapped in try because videoView is null when prepareUI never ran; the exception is
		// swallowed, and super.onDestroy still runs.
		try{
		    videoView.stopPlayback();
		}catch(Exception e){}
		super.onDestroy();
	} 
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
        }
		// Returns false for every key, including back after finish is called.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplayer_activity);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		extras = getIntent().getExtras();
		MV_URL = extras != null ? extras.getString("url") : null;
		
		
		if(MV_URL == null){
			finish();
		}else{
			this.prepareUI();
		}
		
	}
	
	 private void prepareUI(){
		 
		 this.videoViewLoading = (LinearLayout)this.findViewById(R.id.videoview_loading);
		 this.videoView = (VideoView)this.findViewById(R.id.videoview_videoplayer);
		 this.videoView.setVideoPath(MV_URL);
		 this.videoView.setOnPreparedListener(this);
		 this.videoView.setOnCompletionListener(this);

		 mediacontroller = new MediaController(this);
		 
		 videoView.setMediaController(mediacontroller);
		 
		 
	 }

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		videoViewLoading.setVisibility(View.GONE);
		videoView.start();
		// show(0) keeps the controller up until hide is called, which happens right after, so the
		// controller starts out hidden.
		mediacontroller.show(0);
		mediacontroller.hide();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
	 
}
