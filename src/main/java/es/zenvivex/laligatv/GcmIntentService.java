package es.zenvivex.laligatv;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    
    
    public static final String TAG = "GCM Demo";
    
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // A missing type is treated as an ordinary message, so it reaches the notification branch.
        if (messageType == null) {
        	messageType = GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE;
        }
        
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Just ignore any message
             * types you're not interested in, or that you don't recognize.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // Ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	// The alert flag is true only for the exact string "1".
            	sendNotification(extras.getString("message"), extras.getString("params"), extras.getString("url"), extras.getString("app_android_id"), "1".equals(extras.getString("alert")));
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * The tap target is chosen in order: the url if non-empty, then the store intent for
     * appAndroidId, else MainActivity.
     */
    public void sendNotification(String msg, String msgParams, String url, String appAndroidId, Boolean alert) {
    	Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	PendingIntent contentIntent;
    	Intent i;
    	if (url != null && !url.isEmpty()) {
    		i = new Intent(Intent.ACTION_VIEW);
    		i.setData(Uri.parse(url));
    	} else if (appAndroidId != null && !appAndroidId.isEmpty()) {
    		i = Utils.getStoreIntent(this, appAndroidId);
    	} else {
    		i = new Intent(this, MainActivity.class);
    	}
		// Request code 0 with no update flag means an existing PendingIntent with an equal intent (same
		// action, data and component) is reused as it is.
		contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		// Every notification clears the in-memory HTTP cache and calls CurrentRound.setStale(),
		// whatever the tap target is, so later requests go to the network.
		HTTPCache.invalidate(this);
		CurrentRound.setStale();
    	if (msg == null) {
    		msg = "";
    	}
    	// msg is looked up as a string resource name; 0 means there is no such resource, and then
    	// the raw text is shown. Params must be a JSON array of at least two items, e.g. ["A","B"]
    	// fills two format arguments. A shorter or malformed array falls back to the unformatted
    	// string.
    	int id = this.getResources().getIdentifier(msg, "string", this.getPackageName());
    	if (id > 0) {
    		if (msgParams == null || msgParams.isEmpty()) {
    			msg = this.getString(id);
    		} else {
    			try {
					JSONArray jArray = new JSONArray(msgParams);
					msg = this.getString(id, jArray.getString(0), jArray.getString(1));
				} catch (JSONException e) {
					msg = this.getString(id);
					e.printStackTrace();
				}
    		}
    	}
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_launcher)
    	.setContentTitle("LaLigaTV")
    	.setStyle(new NotificationCompat.BigTextStyle()
    	.bigText(msg))
    	.setContentText(msg)
    	.setSound(soundUri)
    	.setAutoCancel(true)
    	.setLights(0xFF0000FF, 1000, 1000);
    	mBuilder.setContentIntent(contentIntent);
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // The random id is in [0, 10000000), so each push gets its own notification rather than
        // replacing the last one. An id collision replaces an earlier one.
        int idNotification = random.nextInt(10000000);
        mNotificationManager.notify(idNotification, mBuilder.build());
    }
}
