/*
 * Scroll view that is focusable only while its content can still scroll downward, and checks this
 * again after every global layout. A single listener instance is added at construction and on
 * attach and removed on detach, so it can be removed by identity.
 */
package com.elveto.pasdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class ScrollableAwareScrollView extends ScrollView
{
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> updateFocusable();
	public ScrollableAwareScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addLayoutListener(context);
	}

	private void updateFocusable()
	{
		// canScrollVertically(1) tests downward scrolling, so content that fits, or a view already
		// at the bottom, becomes non-focusable.
		setFocusable(canScrollVertically(1));
	}

	private void addLayoutListener(Context context)
	{
		getViewTreeObserver().addOnGlobalLayoutListener(
			layoutListener
		);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Removing before adding keeps the listener registered only once, even though the
		// constructor already added it.
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}
}
