/*
 * Reference-counts a bitmap by how many views display it and how many caches hold it. When a
 * decrement leaves both counts at zero and the wrapper was built with recycle true, the wrapper is
 * released. On API level 10 and below the bitmap is also recycled, after which getBitmap returns
 * null. The static numInstances counts recyclable wrappers that have not yet been released.
 */
package es.zenvivex.laligatv;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

public class RCBitmapWrapper {
	private Bitmap bitmap;
	private int numDisplaying = 0;
	private int numCaching = 0;
	private Boolean recycle;
	private Boolean recycled = false;
	
	private static int numInstances = 0;

	public RCBitmapWrapper(Bitmap bitmap, Boolean recycle) {
		this.bitmap = bitmap;
		this.recycle = recycle;
		if (recycle && bitmap != null) {
			synchronized (this) {
				numInstances++;
			}
		}
	}

	public RCBitmapWrapper(Bitmap bitmap) {
		this(bitmap, true);
	}
	
	public Bitmap getBitmap() {
		if (recycled) {
			Log.v("RCBitmapWrapper", "Error: already recycled");
			return null;
		}
		return bitmap;
	}

	public void setIsDisplayed(Boolean yesno) {
		synchronized (this) {
			if (yesno) {
				numDisplaying++;
			} else {
				numDisplaying--;
				if (numDisplaying < 0) {
					Log.v("RCBitmapWrapper", "Error: numDisplaying < 0");
				}
				checkState();
			}
		}
	}
	
	public void setIsCached(Boolean yesno) {
		synchronized (this) {
			if (yesno) {
				numCaching++;
			} else {
				numCaching--;
				if (numCaching < 0) {
					Log.v("RCBitmapWrapper", "Error: numCaching < 0");
				}	
				checkState();
			}
		}
	}
	
	private void checkState() {
		// Reached only from a decrement, so a wrapper that was never marked displayed or cached is
		// never released.
		if (numCaching == 0 && numDisplaying == 0) {
			// Release bitmap memory
			if (bitmap != null && recycle) {
				if (Build.VERSION.SDK_INT <= 10) {
					// Only recycle manually on API level 10 and below
					bitmap.recycle();
					
					recycled = true;
				}
				// Decremented on every API level, including those where recycle is not called.
				numInstances--;
				Log.v("RCBitmapWrapper", "Recycled. Num pending: " + numInstances);
			}	
		}
	}
}
