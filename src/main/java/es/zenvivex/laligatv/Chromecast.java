/*
 * Casts videos through a lazily created, process-wide VideoCastManager: the public play methods
 * choose a content type and funnel into the six-argument playVideo, which builds the media
 * metadata and opens the cast controller only when a receiver is connected.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

public class Chromecast {
	
	private static VideoCastManager castManager = null;
	
	/**
	 * Initialisation with the app id from resources happens once; later calls only swap in the
	 * latest context.
	 */
	public static VideoCastManager getVideoCastManager(Context context) {
		
		if (castManager == null) {
			String applicationId = context.getString(R.string.app_id);
			castManager = VideoCastManager.initialize(context, applicationId, MyVideoCastControllerActivity.class, null); 
			// Bitmask of cast features to enable
			castManager.enableFeatures(7);  
	    }
		
		castManager.setContext(context);
		return castManager;
	}
	
	/**
	 * The match id itself is sent as the media URL, with the HLS content type.
	 */
	public static void playVideoWithMatchId(Context context, String matchId, String title, String img_url, Boolean isLive) {
		playVideo(context, matchId, title, img_url, isLive);
	}
	
	public static void playYoutubeVideo(Context context, String youtubeURL, String title, String img_url) {
		playVideo(context, youtubeURL, title, img_url, "video/youtube", false);	
	}
	
	public static void playVideo(Context context, String url, String title, String img_url, Boolean isLive) {
		playVideo(context, url, title, img_url, "application/x-mpegURL", isLive);
	}
	
	/**
	 * Returns silently when no cast device is connected. isLive is unboxed, so it must not be
	 * null; true selects a live stream, false a buffered one.
	 */
	public static void playVideo(Context context, String url, String title, String img_url, String mimeType, Boolean isLive) {
		VideoCastManager castManager = getVideoCastManager(context);
		if (!castManager.isConnected()) {
			return;
		}
		
		MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		metadata.putString(MediaMetadata.KEY_TITLE, title);
	    metadata.putString(MediaMetadata.KEY_SUBTITLE, "");
	    metadata.putString(MediaMetadata.KEY_STUDIO, "");
	    metadata.addImage(new WebImage(Uri.parse(img_url)));
	    metadata.addImage(new WebImage(Uri.parse(img_url)));
	    
	    MediaInfo.Builder builder = new MediaInfo.Builder(url)
        .setContentType(mimeType)
        .setMetadata(metadata);
	    
	    if (isLive) {
	    	builder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
	    }
	    else {
	    	builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
	    }
	    
	    MediaInfo mediaInfo = builder.build();
	    // Opens the controller activity at start position 0 with playback begun.
	    castManager.startCastControllerActivity(context, mediaInfo, 0, true);
	}
}
