/*
 * Image view that shows a checked or unchecked checkbox drawable. It starts unchecked, and callers
 * switch the image with setCheckboxState; the view keeps no checked state of its own.
 */
package com.elveto.pasdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.elveto.pasdk.BackgroundDrawables;

public class OutcomeBetCheckBoxImageView extends AppCompatImageView
{
	public OutcomeBetCheckBoxImageView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		showUncheckedImage();
	}

	private void showUncheckedImage()
	{
		setImageDrawable(AppCompatResources.getDrawable(getContext(), BackgroundDrawables.checkboxUnchecked));
	}

	/**
	 * true shows the checked drawable and false the unchecked one; the drawable is loaded again on
	 * every call.
	 */
	public void setCheckboxState(boolean pressed)
	{
		if (pressed)
		{
			setImageDrawable(AppCompatResources.getDrawable(getContext(), BackgroundDrawables.checkboxChecked));
		}
		else
		{
			setImageDrawable(AppCompatResources.getDrawable(getContext(), BackgroundDrawables.checkboxUnchecked));
		}
	}
}
