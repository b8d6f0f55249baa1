/*
 * Button container that, once laid out with a non-zero width, installs a focus listener. On each
 * focus change, the listener recolours the child label and, when device animations are enabled,
 * plays a focus-in or focus-out animation. onLayout does this setup a single time; onFocusChanged
 * and setLabelColor then run on every focus change.
 */
package com.elveto.pasdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elveto.pasdk.AnimRes;
import com.elveto.pasdk.ColorRes;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.util.DeviceUtils;
import com.elveto.pasdk.util.Logger;

public class ButtonWithWhiteOnFocusedTextView extends ConstraintLayout
{
	/**
	 * Set after the focus listener is installed, so later layout passes do not install it again.
	 */
	boolean focusConfigured = false;

	public ButtonWithWhiteOnFocusedTextView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void configureFocus(Context context)
	{
		Logger.debug("BWoFTV", "configure");
		setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(context, v, hasFocus));
	}

	private void onFocusChanged(Context context, View view, boolean hasFocus)
	{
		Logger.debug("BWoFTV", "onFocusChange: " + hasFocus);

		if (hasFocus)
		{
			setLabelColor(context, context.getColor(ColorRes.focusedButtonText));
			if (DeviceUtils.isAnimationEnabled(context))
			{
				Animation anim = AnimationUtils.loadAnimation(context, AnimRes.focusIn);
				startAnimation(anim);
				// Keeps the view at the animation's end state after it finishes, so the focused
				// look stays until focus-out starts its own animation.
				anim.setFillAfter(true);
			}
		}
		else
		{
			setLabelColor(context, context.getColor(ColorRes.unfocusedButtonText));
			if (DeviceUtils.isAnimationEnabled(context))
			{
				Animation anim = AnimationUtils.loadAnimation(context, AnimRes.focusOut);
				startAnimation(anim);
				anim.setFillAfter(true);
			}
		}
	}

	private void setLabelColor(Context context, int color)
	{
		// If no label view is found, the colour change is skipped and only the animation applies.
		TextView label = findViewById(ViewIds.buttonText);
		if (label != null)
		{
			label.setTextColor(color);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// A width above zero means the view has real size; until then, setup waits for a later
		// layout pass.
		if (!focusConfigured && getWidth() > 0)
		{
			configureFocus(getContext());
			focusConfigured = true;
		}
	}
}
