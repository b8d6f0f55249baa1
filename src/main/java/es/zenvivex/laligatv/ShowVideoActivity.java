/*
 * Plays a video stream full screen through a MediaPlayer drawn on a SurfaceView. The stream URL
 * comes from the intent; when it is absent, the URL is fetched by match id and the video is
 * treated as live. prepareVideo builds a player only once the surface exists, a URL is known and
 * no player is held, and it is called from surfaceCreated, the HTTP callback and onResume, so
 * playback starts on whichever of these supplies the last missing piece. onPause releases the
 * player and saves its position, and onPrepared seeks back to that position for non-live video.
 * The MediaPlayerControl methods check mediaPlayerOk so the controller only drives a prepared
 * player, and live streams report no pause or seek.
 */
package es.zenvivex.laligatv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowVideoActivity extends FragmentActivity
	implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl,
		MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener
{
	public final static String VIDEO_TITLE = "es.zenvivex.laligatv.VIDEO_TITLE";
	public final static String STREAM_URL = "es.zenvivex.laligatv.STREAM_URL";
	public final static String MATCH_ID = "es.zenvivex.laligatv.MATCH_ID";
	private MediaPlayer mediaPlayer = null;
	private String url = null;
	private String id;
	/**
	 * True only when the intent carried no stream URL; it turns off the saved-position seek, the
	 * media controller, pausing and seeking.
	 */
	private Boolean isLive = false;
	private int currentBufferPercentage = 0;
	/**
	 * Position in milliseconds, captured in destroyMediaPlayer and restored in onPrepared; it
	 * stays 0 until the first prepared player is torn down.
	 */
	private int currentPosition = 0;
	private MediaController mediaController;	
	/**
	 * Set in onPrepared and cleared in destroyMediaPlayer, so it is true only while the current
	 * player has finished preparing.
	 */
	private Boolean mediaPlayerOk = false;	
	/**
	 * Set by onPause so that the next onResume rebuilds the player; on the first resume it is
	 * false, and creation waits for surfaceCreated instead.
	 */
	private Boolean paused = false;
	private SurfaceView mPreview;
	private SurfaceHolder holder;
	private Boolean surfaceCreated = false;
	/**
	 * Keeps the error toast to one per activity instance, however many errors the players report.
	 */
	private Boolean errorShown = false;
	private String videoTitle;
	private Statistics.TimingEvent timingEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_video);

		// Initialize comScore analytics
		comScore.setAppContext(this.getApplicationContext());
		
		Intent intent = getIntent();
		videoTitle = intent.getStringExtra(VIDEO_TITLE);
		if(videoTitle == null)
			videoTitle = "";
		url = intent.getStringExtra(STREAM_URL);
		// A missing stream URL means a live match, whose URL must first be fetched by its id.
		if(url == null)
		{
			id = intent.getStringExtra(MATCH_ID);
			Log.v("ShowVideoActivity", "match_id = " + id);
			isLive = true;
			getLiveURL();
		}
		mPreview = (SurfaceView) findViewById(R.id.surface_view);
		holder = mPreview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 	// Does not have its own buffers
	}
		
	/**
	 * Sends the match id as "id_partido" to the live-match task. In the callback, url becomes the
	 * response's "stream_url", or "" when the response is null or lacks it; the empty string lets
	 * prepareVideo run and show the error toast instead of waiting forever on a null url.
	 */
	private void getLiveURL()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id_partido", id));
		
		// Get live event
		HTTPTask task = new HTTPTask(Constants.TASK.GET_LIVE_MATCH, new HTTPTask.Callback()
		{
			@Override
			public void onDataReceived(JSONObject json)
			{
				try
				{
					if(json != null && json.has("stream_url"))
						url = json.getString("stream_url");
					else
						url = "";
					prepareVideo();
				}
				catch (JSONException e)
				{
					// If getString throws, url keeps its null value and prepareVideo is not
					// reached from here.
					e.printStackTrace();
				}

				Log.v("ShowVideoActivity", "onDataReceived, url = " + url);
			}
		});
		
		task.execute(params);
	}

	/**
	 * Clears the field before releasing, so prepareVideo can build a fresh player at once and
	 * onPrepared ignores late callbacks from the old one. The position is read only from a
	 * prepared player.
	 */
	private void destroyMediaPlayer()
	{
		if(mediaPlayer != null)
		{
			if(mediaPlayerOk)
			{
				mediaPlayerOk = false;
				currentPosition = mediaPlayer.getCurrentPosition(); // No need to check state
			}
			
			final MediaPlayer mediaPlayerFinal = mediaPlayer;
			mediaPlayer = null;
			
			// Stop and release the player off the main thread
		    Thread timer = new Thread()
		    {
		        public void run()
		        {
					try
					{
						// stop throws on a player that never finished preparing; the exception is
						// swallowed so that reset and release still run.
						mediaPlayerFinal.stop();
					}
					catch(IllegalStateException e)
					{
					}
					mediaPlayerFinal.reset();
					mediaPlayerFinal.release();
		        }
		    };
		    
		    timer.start( );
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Opens the analytics session and starts the timed "VideoWatch" event, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("provider", "Mediapro");
		params.put("title", videoTitle);
		FlurryAgent.logEvent("VideoWatch", params, true);
		
		// GA
		Statistics stats = Statistics.getInstance(this);
		String video_player = "video_player";
		String play_video = "play_video";
		
		stats.setEvent(video_player, play_video, videoTitle);
		// Starts the timer that onStop finishes; onStop depends on this field being set here.
		timingEvent = stats.setTiming(video_player, play_video, videoTitle);
		
		stats.setScreen("Vídeo Mediapro");
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.endTimedEvent("VideoWatch");
		timingEvent.finish();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// True only after an onPause has released the player.
		if(paused)
		{
			paused = false;
			prepareVideo();
		}
		comScore.onEnterForeground();
		comScore.onUxActive();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		destroyMediaPlayer();
		paused = true;
		comScore.onExitForeground();
		comScore.onUxInactive();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Consumes the menu key, so it never reaches the default handling.
	    if(keyCode == KeyEvent.KEYCODE_MENU)
	    	return true;
	    else
	        return super.onKeyDown(keyCode, event);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_video, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    	Log.v("ShowVideoActivity", "surfaceChanged");
    }
 
    public void surfaceCreated(SurfaceHolder holder)
    {
    	surfaceCreated = true;
		prepareVideo();
    }
    
    /**
     * Synchronized because the HTTP callback and the surface callback can both call it. Example:
     * if the surface exists but the live URL is still null, nothing happens until onDataReceived
     * sets url and calls again.
     */
    private synchronized void prepareVideo()
    {
		if(surfaceCreated && url != null && mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() 
			{
				@Override
				public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
				{
					currentBufferPercentage = percent;
				}
			});
			
			mediaPlayer.setOnErrorListener(this);
			mediaController = new MediaController(this);
			
			Log.v("ShowVideoActivity", "prepareVideo");

			try
			{
				// The toast does not stop the attempt: setDataSource still runs with the empty
				// URL.
				if(url.equalsIgnoreCase(""))
					Toast.makeText(this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
				mediaPlayer.setDataSource(this, Uri.parse(url));
				mediaPlayer.prepareAsync();
			}
			catch (IllegalStateException e)
			{
				Log.v("ShowVideoActivity", "exception IllegalStateException");
				Toast.makeText(this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			catch (IOException e)
			{
				Log.v("ShowVideoActivity", "exception IOException");
				Toast.makeText(this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}    	
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	surfaceCreated = false;
    }

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		Log.v("ShowVideoActivity", "onPrepared");
		// Ignores a prepare callback from a player that has since been replaced or released.
		if(mp != mediaPlayer)
			return;
		mediaPlayerOk = true;
		if(mediaPlayer != null)
		{
			// A live stream starts at its current point, so the saved position is used only for
			// on-demand video.
			if(!isLive)
				mediaPlayer.seekTo(currentPosition);
			Log.v("ShowVideoActivity", "start");
			mediaPlayer.start();
			// The controller is attached only for non-live video.
			if(!isLive)
			{
				mediaController.setMediaPlayer(this);
				mediaController.setAnchorView(findViewById(R.id.surface_view));
				mediaController.setEnabled(true);
				mediaController.show();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(mediaController != null && mediaPlayerOk)
			mediaController.show();
		// Returns false, so the touch is not marked as consumed.
		return false;
	}
	
	@Override
	public void start()
	{
		if(mediaPlayer != null && mediaPlayerOk)
			mediaPlayer.start();
	}

	@Override
	public void pause()
	{
		if(mediaPlayer != null && mediaPlayerOk)
			mediaPlayer.pause();
	}

	@Override
	public int getDuration()
	{
		int duration = 0;
		if(mediaPlayer != null && mediaPlayerOk)
		{
			try
			{
				duration = mediaPlayer.getDuration();
			}
			catch(IllegalStateException e)
			{
			}
		}
		return duration;
	}

	@Override
	public int getCurrentPosition()
	{
		// This local shadows the field, so the saved position is left untouched.
		int currentPosition = 0;
		if(mediaPlayer != null && mediaPlayerOk)
		{
			try
			{
				currentPosition = mediaPlayer.getCurrentPosition();
			}
			catch(IllegalStateException e)
			{
			}
		}
		return currentPosition;
	}

	@Override
	public void seekTo(int pos)
	{
		if(!isLive && mediaPlayer != null && mediaPlayerOk)
			mediaPlayer.seekTo(pos);
	}

	@Override
	public boolean isPlaying()
	{
		if(mediaPlayer != null && mediaPlayerOk)
			return mediaPlayer.isPlaying();
		return false;
	}

	@Override
	public int getBufferPercentage()
	{
		if(mediaPlayer != null && mediaPlayerOk)
			return currentBufferPercentage; 
		return 0;
	}

	@Override
	public boolean canPause()
	{
		if(isLive)
			return false;
		return true;
	}

	@Override
	public boolean canSeekBackward()
	{
		if(isLive)
			return false;
		return true;
	}

	@Override
	public int getAudioSessionId()
	{
		return 0;
	}

	@Override
	public boolean canSeekForward()
	{
		if(isLive)
			return false;
		return true;
	}
	
    /**
     * Fits the video to the window width and keeps its aspect ratio. Example: a 1280x720 video on
     * a 1080-wide display gets a height of (720/1280)*1080 = 607.5, which truncates to 607. A zero
     * width or height means the size is not yet known, so the layout is left as it is.
     */
    private void setVideoDimensions()
    {
    	if(mediaPlayer != null)
    	{
			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();
			
			if(videoWidth != 0 && videoHeight != 0)
			{
				int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
				ViewGroup.LayoutParams lp = mPreview.getLayoutParams();
				lp.width = windowWidth;
				lp.height = (int) (((float) videoHeight / (float) videoWidth) * windowWidth);
				mPreview.setLayoutParams(lp);
			}
		}
    }
    
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size for the new display width after a configuration change.
        setVideoDimensions();
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if(!errorShown)
		{
			Toast.makeText(this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
			errorShown = true;
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to report
		// completion.
		return true;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		setVideoDimensions();
	}
}
