/*
 * Makes a relative layout focusable and passes its directional-pad key-down presses to an optional
 * KeyPadListener. The constructor calls init, which turns focus on and installs handleKey as the
 * layout's own key listener. handleKey consumes the four arrow keys only while the layout holds
 * focus; other keys and key-up events go back to the framework.
 */
package com.elveto.pasdk.views.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.pasdk.util.Logger;

public class FocusableLayout extends RelativeLayout
{
	/**
	 * Stays null until setOnKeyPadListener is called; every arrow branch checks for null before
	 * calling it.
	 */
	public KeyPadListener keyPadListener;

	public FocusableLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public final void init(@NonNull Context context)
	{
		setFocusable(true);
		setOnKeyListener(this :: handleKey);
	}

	/**
	 * Logs every change of focusability, including the call made from init.
	 */
	@Override
	public void setFocusable(boolean focusable)
	{
		super.setFocusable(focusable);
		Logger.log("F_CL", "setFocusable: " + focusable);
	}

	/**
	 * Returning isFocused() for an arrow key means an unfocused layout does not consume the press,
	 * so the framework can still move focus. The listener only hears presses while the layout is
	 * focused.
	 */
	private boolean handleKey(View v, int keyCode, KeyEvent event)
	{
		Logger.log("F_CL", "keyCode: " + keyCode + "; action: " + event.getAction() + "; isFocused: " + isFocused());

		if(!isFocusable())
		{
			Logger.log("F_CL", "not focusable, ignored");
			return false;
		}

		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				Logger.log("F_CL", "UP");
				if(isFocused() && keyPadListener != null)
					keyPadListener.onKeyPressed(keyCode);

				return isFocused();
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				Logger.log("F_CL", "DOWN");
				if(isFocused() && keyPadListener != null)
					keyPadListener.onKeyPressed(keyCode);

				return isFocused();
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				Logger.log("F_CL", "RIGHT");
				if(isFocused() && keyPadListener != null)
					keyPadListener.onKeyPressed(keyCode);

				return isFocused();
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				Logger.log("F_CL", "LEFT");
				if(isFocused() && keyPadListener != null)
					keyPadListener.onKeyPressed(keyCode);

				return isFocused();
			}
		}

		return false;
	}

	public void setOnKeyPadListener(KeyPadListener keyPadListener)
	{
		this.keyPadListener = keyPadListener;
	}

	public interface KeyPadListener
	{
		void onKeyPressed(int keyCode);
	}
}
