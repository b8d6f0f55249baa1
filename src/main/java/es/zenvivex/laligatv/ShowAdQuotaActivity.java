/*
 * An activity whose whole content is an interstitial MadsAdView with a close button. Back simply
 * finishes it, and the menu key is swallowed. The four string constants are intent extra keys
 * declared for callers.
 */
package es.zenvivex.laligatv;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.MadsAdView.MadsAdView;

public class ShowAdQuotaActivity extends Activity {

	private static final String TAG = ShowAdQuotaActivity.class.getName();
	public static final String MATCH_ID = "es.zenvivex.laligatv.MATCH_ID";
	public static final String LOCAL_ID = "es.zenvivex.laligatv.LOCAL_ID";
	public static final String VISITANTE_ID = "es.zenvivex.laligatv.VISITANTE_ID";	
	public static final String VIDEO_TYPE = "es.zenvivex.laligatv.VIDEO_TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MadsAdView adView = new MadsAdView(this, "YOUR_MADS_PLACEMENT_ID");
		adView.setMadsAdType("interstitial");
		adView.update();
		adView.useCloseButton(true);
		setContentView(adView);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the menu key as handled, so nothing else reacts to it. Every other
		// key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
