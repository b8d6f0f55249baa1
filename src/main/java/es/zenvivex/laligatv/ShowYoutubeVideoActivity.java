/*
 * Plays a YouTube video, chosen by an id from the intent, in a YouTubePlayerFragment kept across
 * activity recreation. It logs analytics sessions and timings from onStart to onStop. The first
 * time playback starts, it stores an "already seen" bookmark for the video. The fragment is looked
 * up by the tag "video" and added only if it is absent. Either way it is initialized with this
 * activity as the listener, and the video is loaded only when the player was not restored.
 */
package es.zenvivex.laligatv;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.comscore.analytics.comScore;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.HashMap;
import java.util.Map;

public class ShowYoutubeVideoActivity extends Activity implements YouTubePlayer.OnInitializedListener
{
	public static final String VIDEO_ID = "es.zenvivex.laligatv.VIDEO_ID";
	public static final String VIDEO_TITLE = "es.zenvivex.laligatv.VIDEO_TITLE";
	private String videoId;
	private String videoTitle;
	private YouTubePlayerFragment playerFragment;
	private Statistics.TimingEvent timingEvent;
	
	/**
	 * Ensures that the bookmark is written only once per activity instance, even though onPlaying
	 * fires again after each pause or buffering stall.
	 */
	boolean hasPLayed = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_youtube_video);
		
		comScore.setAppContext(getApplicationContext());
		
		Intent intent = getIntent();
		videoId = intent.getStringExtra(VIDEO_ID);
		videoTitle = intent.getStringExtra(VIDEO_TITLE);

		FragmentManager fm = getFragmentManager();
		// A retained fragment survives recreation under its tag, so it is reused here rather than
		// added again.
		playerFragment = (YouTubePlayerFragment) fm.findFragmentByTag("video");
		if(playerFragment == null)
		{
			playerFragment = YouTubePlayerFragment.newInstance();
			playerFragment.setRetainInstance(true);
			playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
			fm.beginTransaction().add(R.id.container, playerFragment, "video").commit();
		}
		else
		{
			// Initializes again so the new activity instance receives the initialization callback.
			playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}
		
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("provider", "Youtube");
		params.put("videoId", videoId);
		params.put("title", videoTitle);
		FlurryAgent.logEvent("VideoWatch", params, true);
		
		// GA
		Statistics stats = Statistics.getInstance(this);
		String video_player = "video_player";
		String play_video = "play_video";
		
		stats.setEvent(video_player, play_video, videoTitle);
		timingEvent = stats.setTiming(video_player, play_video, videoTitle);
		
		stats.setScreen("Vídeo Youtube");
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
		
		comScore.onEnterForeground();
		comScore.onUxActive();
	}

	@Override
	public void onPause()
	{
		super.onPause();		
		comScore.onExitForeground();
		comScore.onUxInactive();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if(keyCode == KeyEvent.KEYCODE_MENU)
	    	return true;
	    else
	        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error)
	{
		Log.v("YouTubePlayer", "Error: " + error.toString());
		// Only errors the user can recover from get a dialog, with request code 0; all others are
		// only logged.
		if(error.isUserRecoverableError())
		{
			Dialog dialog = error.getErrorDialog(this, 0);
			dialog.show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
	{
		// A restored player keeps its video and position, so it is not loaded again; the playback
		// listener is attached only on this first load.
		if(!wasRestored)
		{
			player.loadVideo(videoId);
			
			player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() 
			{
				@Override
				public void onPlaying()
				{
					// When the video starts playing, mark that as "already seen" only once
					if(!hasPLayed)
					{
						hasPLayed = true;
						// Writes the video id as an ALREADY_SEEN bookmark through a new Database
						// object.
						new Database(ShowYoutubeVideoActivity.this).addBookmark(videoId,  null, Database.BOOKMARK_TYPE.ALREADY_SEEN);
						Log.v("Youtube", "Youtube video starts playing... set as already seen");
					}
				}
				@Override
				public void onBuffering(boolean isBuffering) {}

				@Override
				public void onPaused() {}

				@Override
				public void onSeekTo(int newPositionMillis) {}

				@Override
				public void onStopped() {}
			});
		}
	}
}
