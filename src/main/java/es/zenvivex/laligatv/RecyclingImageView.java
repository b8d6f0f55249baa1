/*
 * An ImageView that holds at most one RCBitmapWrapper and keeps its display count right. It marks
 * a new wrapper as displayed. It marks the held one as no longer displayed when it is replaced,
 * when a resource image is set, or when the view leaves the window.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	private RCBitmapWrapper bitmapWrapper = null;

	public RecyclingImageView(Context context) {
		super(context);

	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (bitmapWrapper != null) {
			bitmapWrapper.setIsDisplayed(false);
			bitmapWrapper = null;
		}
	}

	public void setImageBitmap(RCBitmapWrapper wrapper) {
		// The new bitmap is shown first, then the previous wrapper's display count is dropped, and
		// then the new one's is raised.
		super.setImageBitmap(wrapper.getBitmap());
		if (bitmapWrapper != null) {
			bitmapWrapper.setIsDisplayed(false);
		}
		bitmapWrapper = wrapper;
		wrapper.setIsDisplayed(true);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (bitmapWrapper != null) {
			bitmapWrapper.setIsDisplayed(false);
			bitmapWrapper = null;
		}
	}
}
