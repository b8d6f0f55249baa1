/*
 * Fetches one image URL off the main thread and hands the resulting bitmap, or null, to a
 * ReceiveBitmap callback on the UI thread. doInBackground first looks in the optional BitmapCache.
 * On a miss it streams the image into a temporary file, reads only its dimensions, then decodes it
 * again subsampled toward a width of at most 480 pixels. It can then convert the image to
 * grayscale, and it stores the result back in the cache. The constructor's context supplies both
 * the cache directory and the screen width.
 */
package es.zenvivex.laligatv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	
	public interface ReceiveBitmap {
		public void onReceive(Bitmap result);
	}

	private ReceiveBitmap callback;
	private Context context;
	private boolean gray;
	BitmapCache cache;
	
	public DownloadImageTask(Context context, BitmapCache cache, ReceiveBitmap callback) {
		this(context, false, cache, callback);
	}
	
	public DownloadImageTask(Context context, boolean gray, BitmapCache cache, ReceiveBitmap callback) {
		this.callback = callback;
		this.context = context;
		this.gray = gray;
		this.cache = cache;
	}
	
	protected Bitmap doInBackground(String... urls) {
		
		String url = urls[0];
		
		Bitmap bmp = null;		
		if (cache != null) {
			// Gray and colour versions of the same URL live under separate keys, with the gray one
			// suffixed by "#gray".
			RCBitmapWrapper wrapper = cache.get(gray ? url + "#gray" : url, true);
			if (wrapper != null) {
				bmp = wrapper.getBitmap();
			}
		}
		if (bmp != null) {
			Log.v("DownloadImageTask", "From disk!");
		} else {
			Log.v("DownloadImageTask", "Image starts downloading (" + url +")" );
			File tempFile = null;
			try {
				if (Build.VERSION.SDK_INT <= 10) {
					System.gc();
				}
				tempFile = File.createTempFile("temp_", "jpg", context.getCacheDir());
				InputStream input = new URL(url).openStream();
				writeToFile(input, tempFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass fills only outWidth and outHeight and allocates no pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(tempFile.getPath(), options);
				int w = options.outWidth;
				int reqWidth = this.getScreenWidth();
				if (reqWidth > 480) {
					reqWidth = 480;
				}
				if (Build.VERSION.SDK_INT <= 10) {
					reqWidth /= 2;
				}
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// Example: a 1920-pixel-wide image on a 1080-pixel screen gives reqWidth 480 and a
				// sample size of 4, so the decoded bitmap is about 480 pixels wide. On SDK 10 or
				// lower, reqWidth is 240 and the size is 8. Images narrower than reqWidth give 0,
				// which the decoder treats as 1.
				int radio = w/reqWidth;
				options.inJustDecodeBounds = false;
				options.inSampleSize = radio;
				bmp = BitmapFactory.decodeFile(tempFile.getPath(), options);
				if (gray) {
					bmp = Utils.toGrayscale(bmp);
				}
			} catch (Exception e) {
				// A download or decode failure is only logged, and the temp file is still removed
				// below.
				e.printStackTrace();;
			} finally {
				if (tempFile != null) {
					tempFile.delete();
				}
			}
			// Only a decoded bitmap is stored, keyed by the URL and the gray flag.
			if (bmp != null && cache != null) {
				cache.put(gray ? url + "#gray" : url, new RCBitmapWrapper(bmp));
			}
		}
		
		return bmp;
	}
	
	private void writeToFile(final InputStream input, final File file)
			throws IOException {
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);

			final byte[] buffer = new byte[1024];
			int read;

			while ((read = input.read(buffer)) != -1)
				output.write(buffer, 0, read);

			output.flush();
		} finally {
			if (output != null)
				output.close();
			input.close();
		}
	}
	
	@SuppressLint("NewApi")
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int reqWidth;
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			display.getSize(size);
			reqWidth = size.x;
		} else {
			reqWidth = display.getWidth();
		}
		return reqWidth;
	}

    /**
     * Runs on the UI thread, and the result is null when nothing could be loaded.
     */
    protected void onPostExecute(Bitmap result) {
    	Log.v("DownloadImageTask", "Image has been downloaded");
    	callback.onReceive(result);
    }

}
