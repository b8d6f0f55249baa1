/*
 * Loads an image URL into an ImageView, serving it from the BitmapCache when possible and
 * otherwise starting a DownloadImageTask. One instance keeps at most one task in flight.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ImageDownloader {

	public interface OnImageDownloadedListener {
		public void onImageDownloaded(boolean downloaded);
	}
	
	private AsyncTask<String, Void, Bitmap> asyncTask = null;
	private es.zenvivex.laligatv.BitmapCache cache;
	
	
	public ImageDownloader(BitmapCache cache) {
		this.cache = cache;
	}

	public void download(final Context context, final String imageURL, final ImageView imageView, final OnImageDownloadedListener listener) {
		
		// Cancelling the previous task stops its onPostExecute from running, so an older image
		// cannot overwrite a newer request.
		if (asyncTask != null) {
			asyncTask.cancel(false);
			asyncTask = null;
		}
		
		imageView.setTag(imageURL);

		DownloadImageTask.ReceiveBitmap receiveBitmap = new DownloadImageTask.ReceiveBitmap() {

			public void onReceive(Bitmap bitmap) {
				// The view's tag holds the last URL asked for it, so a late result for a reused
				// view is dropped.
				if (((String) imageView.getTag()).equalsIgnoreCase(imageURL)) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					if (listener != null) {
						listener.onImageDownloaded(bitmap != null);
					}
				}
			}
		};
		
		RCBitmapWrapper bitmapWrapper = cache.get(imageURL, false);
		Bitmap bitmap = null;
		if (bitmapWrapper != null) {
			bitmap = bitmapWrapper.getBitmap();
		}
		if (bitmap != null) {
			// On a cache hit the callback runs synchronously on the caller's thread.
			receiveBitmap.onReceive(bitmap);
		} else{
			asyncTask = new DownloadImageTask(context, false, cache, receiveBitmap).execute(imageURL);
		}
	}
}
