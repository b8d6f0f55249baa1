/*
 * Two-level bitmap cache keyed by the MD5 hex of the caller's key: an in-memory LRU bounded by
 * byte size, backed by compressed files in the app cache directory. put stores into memory and
 * then writes the file; get checks memory and, when asked, falls back to decoding the file and
 * reinserting it into memory. Wrappers are flagged cached while held in memory, and numCached
 * follows additions minus removals.
 */
package es.zenvivex.laligatv;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	/**
	 * Incremented on every insert into the LRU and decremented in entryRemoved, so it counts
	 * wrappers currently in memory.
	 */
	static int numCached = 0;
	
     // Holds the converted hashes to not have to recalculate them every single time
    private static Map<String, String> md5Cache = new HashMap<String, String>();
	private static LruCache<String, RCBitmapWrapper> cache;
	private Context context;
	private static MessageDigest messageDigest = null;
	
	BitmapCache(Context context) {
		this.context = context;
		int cache_size;
		// Budget in bytes: 1 MiB on API 10 and below or when the memory class is 128 MB or less,
		// otherwise 8 MiB (8,388,608 bytes).
		if (Build.VERSION.SDK_INT <= 10) {
			cache_size = 1024*1024; 
		}
		else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			cache_size = (am.getMemoryClass() > 128 ? 1024*1024*8 : 1024*1024);
		}
		
		cache = new LruCache<String, RCBitmapWrapper>(cache_size) { 
			
			// Weighs each entry in bytes so the limit above is a byte limit; a 100x100 ARGB_8888
			// bitmap gives 400 row bytes times 100 rows, 40,000, the same as getByteCount from API
			// 12.
			@Override
			@TargetApi(12)
			protected int sizeOf(String key, RCBitmapWrapper value) {
				
				Bitmap b = value.getBitmap();
				
				if (b == null) {
					return 0;
				}
				
			    if (Build.VERSION.SDK_INT < 12) {
			        return b.getRowBytes() * b.getHeight();
			    } else {
			        return b.getByteCount();
			    }
			}
			
			 // Runs on eviction and also when an entry is replaced or removed, so the flag and
			 // counter stay balanced with the inserts.
			 @Override
			 protected void entryRemoved(boolean evicted, String key, RCBitmapWrapper oldValue, RCBitmapWrapper newValue) {
				 oldValue.setIsCached(false);
				 BitmapCache.numCached--;
			 }	 
			
		};
		
		if (messageDigest == null) {
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}	
	}
		
	/**
	 * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits,
	 * 32 characters in all, memoising the result; returns null if the encoding is unavailable.
	 */
	public static String getMD5(String key) {
		
		String ret = null;
		try {
			byte[] bytesOfMessage = key.getBytes("UTF-8");
			byte[] digest = messageDigest.digest(bytesOfMessage);
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : digest) {
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            }
            ret = hexString.toString();
            md5Cache.put(key, ret);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public enum TYPE {JPEG, PNG};
	
	void put(String key, RCBitmapWrapper bitmap) {
		put(key, bitmap, BitmapCache.TYPE.JPEG);
	}
	
	synchronized void put(String key, RCBitmapWrapper bitmap, BitmapCache.TYPE type) {
		
		if (key == null || bitmap == null || bitmap.getBitmap() == null) {
			return;
		}
		
		String keyMD5 = md5Cache.get(key); 
		if (keyMD5 == null) {
			keyMD5 = BitmapCache.getMD5(key);
		}
		
		// Let the wrapper know it's cached
		bitmap.setIsCached(true);
		
		// Add it to the memory cache
		cache.put(keyMD5, bitmap);
		numCached++;

		Bitmap.CompressFormat format;
		try {
			
			if (type == BitmapCache.TYPE.JPEG) {
				format = Bitmap.CompressFormat.JPEG;
			}
			else {
				format = Bitmap.CompressFormat.PNG;
			}
			
			if (format != null) {
				// The name matches the one getFromDisk reads; quality 90 applies to JPEG and is
				// ignored for PNG. A failed write is swallowed and the memory entry stays.
				File f = new File(context.getCacheDir() + "/cache_" + keyMD5);
				if (f != null) {
					FileOutputStream out = new FileOutputStream(f);
					if (out != null) {
						bitmap.getBitmap().compress(format, 90, out);
		                out.flush();
		                out.close();           
					}
				}
			}
		}
		catch (IOException e) {
		}
	}
	
	synchronized RCBitmapWrapper get(String key, boolean use_disk_cache) {
		
		if (key == null) {
			return null;
		}
		
		RCBitmapWrapper ret = null;
		String keyMD5 = md5Cache.get(key); 
		if (keyMD5 == null) {
			keyMD5 = BitmapCache.getMD5(key);
		}
		
		ret = cache.get(keyMD5);
		// A disk hit is wrapped, marked cached and put back into memory, but the file is not
		// rewritten.
		if (ret == null && use_disk_cache) {
			Bitmap bitmap = getFromDisk(context, key, keyMD5);
			if (bitmap != null) {
				ret = new RCBitmapWrapper(bitmap);
				cache.put(keyMD5, ret);
				numCached++;
				ret.setIsCached(true);
			}
		}
		
		return ret;
	}
	
	private static Bitmap getFromDisk(Context context, String key, String keyMD5) { 
		
		if (keyMD5 == null) {
			keyMD5 = BitmapCache.getMD5(key);
		}
		
		String file = context.getCacheDir() + "/cache_" + keyMD5;
		Bitmap bitmap = null;
		try {
			File f = new File(file);
			// Yields null when the file is missing or cannot be decoded; any exception is
			// swallowed.
			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(file);
			}
		} catch (Exception e) {

	    }
		
		return bitmap;
	}
	
	/**
	 * Total weight in bytes as computed by sizeOf, not the number of entries.
	 */
	public int size() {
		return cache.size();
	}
}
