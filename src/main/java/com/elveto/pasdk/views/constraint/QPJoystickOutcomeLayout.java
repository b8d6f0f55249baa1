/*
 * Fills an outcome panel whose plain text, text-beside-image and image children are looked up by
 * id on each call. reset blanks both text views and shows only the plain text view. setContent
 * switches to the image variant when the content has an image, loads that image, and then writes
 * the text.
 */
package com.elveto.pasdk.views.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.models.OutcomeContent;
import com.elveto.pasdk.views.MessageDisplay;
import com.facebook.drawee.view.SimpleDraweeView;

public class QPJoystickOutcomeLayout extends RelativeLayout
{
	public QPJoystickOutcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Writes the same text to both text views, so whichever one is visible shows it. Either view
	 * may be absent from the inflated layout, hence each null check.
	 */
	private void setText(String text)
	{
		TextView tv = findViewById(ViewIds.outcomeText);
		if(tv != null)
			tv.setText(text);

		tv = findViewById(ViewIds.outcomeTextWithImage);
		if(tv != null)
			tv.setText(text);
	}

	public void reset()
	{
		setText("");
		MessageDisplay.hide(findViewById(ViewIds.outcomeImage));
		MessageDisplay.hide(findViewById(ViewIds.outcomeTextWithImage));
		MessageDisplay.show(findViewById(ViewIds.outcomeText));
	}

	public void setContent(OutcomeContent content)
	{
		// Content without an image leaves the visibility unchanged, so reset is what restores the
		// plain-text arrangement.
		if(content.hasImage())
		{
			MessageDisplay.hide(findViewById(ViewIds.outcomeText));
			MessageDisplay.show(findViewById(ViewIds.outcomeTextWithImage));

			SimpleDraweeView image = findViewById(ViewIds.outcomeImage);
			if(image != null)
			{
				MessageDisplay.show(image);
				content.getImage().loadInto(image);
			}
		}

		setText(content.getText());
	}
}
