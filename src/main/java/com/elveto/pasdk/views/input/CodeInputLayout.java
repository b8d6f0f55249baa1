/*
 * Builds a four-digit code entry from single-character fields. The code is checked against a fixed
 * code or against a second, linked layout for confirm-style entry. Each field's DigitWatcher trims
 * input to one character, moves focus and calls verifyCode; its BackspaceListener steps back from
 * an empty field. verifyCode colours the fields and reports Unknown, Correct or Wrong to
 * inputListener. When there is neither a link nor a check code, it calls completionListener
 * instead. linkTo wires two layouts both ways, so a status from either side recolours the other.
 */
package com.elveto.pasdk.views.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.elveto.pasdk.BackgroundDrawables;
import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;

public class CodeInputLayout extends LinearLayout
{
	public EditText[] editTexts;
	public OnStatusListener inputListener;
	public OnSubmitListener completionListener;
	public String checkCode;

	public CodeInputLayout linkedLayout;
	public boolean isPrimary;

	@Nullable
	public View nextFocusView;

	public CodeInputLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public void initViews(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.codeInputLayout, this, true);

		int i = 0;
		// The array is assigned before the loop because each DigitWatcher constructor reads
		// editTexts.length to mark the last field. The array order is also the focus order the
		// watchers follow.
		editTexts = new EditText[] {findViewById(ViewIds.codeDigit1), findViewById(ViewIds.codeDigit2), findViewById(ViewIds.codeDigit3), findViewById(ViewIds.codeDigit4)};
		for(EditText view : editTexts)
		{
			// add text changed listener to each editText
			view.addTextChangedListener(new DigitWatcher(i));
			// move back to the previous field on backspace
			view.setOnKeyListener(new BackspaceListener(i));
			i++;
		}
	}

	public final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Numeric password input hides the digits as they are typed.
	 */
	public void setMaskedInput()
	{
		for(EditText view : editTexts)
		{
			view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
	}

	/**
	 * Ignores null, empty or wrong-length codes and keeps the previous checkCode. With four
	 * fields, "123" is dropped and "1234" is stored.
	 */
	public void setCheckCode(String code)
	{
		if(TextUtils.isEmpty(code) || code.length() != editTexts.length)
			return;

		checkCode = code;
	}

	public String getCurrentCode()
	{
		StringBuilder builder = new StringBuilder();
		for(EditText view : editTexts)
		{
			builder.append(view.getText().toString());
		}
		return builder.toString();
	}

	public void setEditTextsBackground(@DrawableRes int res)
	{
		for(EditText v : editTexts)
		{
			v.setBackground(AppCompatResources.getDrawable(getContext(), res));
		}
	}

	public void setOnCodeInputListener(OnStatusListener listener)
	{
		this.inputListener =  listener;
	}

	/**
	 * linkedLayout is set before the mirrored call, so the other layout's call back into this one
	 * stops at the guard instead of looping. Afterwards each layout's inputListener is the other's
	 * setInputStatus, replacing any listener set earlier. The primary also sends focus from its
	 * last digit to the other layout's first field.
	 */
	public void linkTo(CodeInputLayout otherCodeInputLayout, boolean first)
	{
		if(this.linkedLayout != null)
			return;

		this.linkedLayout = otherCodeInputLayout;
		this.isPrimary = first;

		otherCodeInputLayout.linkTo(this, !first);

		if(first)
		{
			this.setNextFocusView(otherCodeInputLayout.getFirstEditView());
		}

		otherCodeInputLayout.setOnCodeInputListener(this :: setInputStatus);
	}

	public void setNextFocusView(@Nullable View view)
	{
		nextFocusView = view;
	}

	public void setInputStatus(CodeInputStatus status)
	{
		switch(status)
		{
			case Correct:
				setEditTextsBackground(BackgroundDrawables.codeInputCorrect);
				break;
			case Wrong:
				setEditTextsBackground(BackgroundDrawables.codeInputWrong);
				break;
			default:
				setEditTextsBackground(BackgroundDrawables.codeInputDefault);
				break;
		}
	}

	public View getFirstEditView()
	{
		return findViewById(ViewIds.codeDigit1);
	}

	public View getLastEditView()
	{
		return findViewById(ViewIds.codeDigit4);
	}

	/**
	 * An incomplete code resets the colours and reports Unknown before the keyboard is touched.
	 * For example, "12" in four fields reports Unknown.
	 */
	public void verifyCode()
	{
		String code = getCurrentCode();
		if(TextUtils.isEmpty(code) || code.length() < editTexts.length)
		{
			setEditTextsBackground(BackgroundDrawables.codeInputDefault);
			if(inputListener != null)
				inputListener.onStatusChanged(CodeInputStatus.Unknown);
			return;
		}

		hideKeyboard();

		// Without a link, a stored checkCode decides between Correct and Wrong. With no checkCode,
		// the full code is only reported as a submission.
		if(linkedLayout == null)
		{
			if(!TextUtils.isEmpty(checkCode))
			{
				boolean status = code.equals(checkCode);

				if(status)
				{
					setEditTextsBackground(BackgroundDrawables.codeInputCorrect);
					if(inputListener != null)
						inputListener.onStatusChanged(CodeInputStatus.Correct);
				}
				else
				{
					setEditTextsBackground(BackgroundDrawables.codeInputWrong);
					if(inputListener != null)
						inputListener.onStatusChanged(CodeInputStatus.Wrong);
				}
			}
			else
			{
				// nothing to check against, report the completed input
				if(completionListener != null)
					completionListener.onSubmit();
			}
			return;
		}

		String otherCode = linkedLayout.getCurrentCode();

		if(TextUtils.isEmpty(otherCode))
		{
			setEditTextsBackground(BackgroundDrawables.codeInputDefault);
			if(inputListener != null)
				inputListener.onStatusChanged(CodeInputStatus.Unknown);
			return;
		}

		// A linked code shorter than four digits, including an empty one, is still Unknown. Only
		// two full codes are compared, so "1234" against "1243" reports Wrong.
		if(otherCode.length() < editTexts.length)
		{
			setEditTextsBackground(BackgroundDrawables.codeInputDefault);
			if(inputListener != null)
				inputListener.onStatusChanged(CodeInputStatus.Unknown);
			return;
		}

		boolean status = otherCode.equals(code);

		if(status)
		{
			setEditTextsBackground(BackgroundDrawables.codeInputCorrect);
			if(inputListener != null)
				inputListener.onStatusChanged(CodeInputStatus.Correct);
		}
		else
		{
			setEditTextsBackground(BackgroundDrawables.codeInputWrong);
			if(inputListener != null)
				inputListener.onStatusChanged(CodeInputStatus.Wrong);
		}
	}

	/**
	 * This overload takes the completion listener. A lambda with no arguments can only match it,
	 * while a one-argument status lambda matches the other overload.
	 */
	public void setOnCodeInputListener(OnSubmitListener listener)
	{
		this.completionListener =  listener;
	}

	public void focusFirstEdit()
	{
		if(editTexts.length > 0)
			editTexts[0].requestFocus();
	}

	public void clearCode()
	{
		for(EditText view : editTexts)
		{
			view.getText().clear();
		}
	}

	/**
	 * Reaches the same decision as verifyCode but without colours, keyboard or listener calls. It
	 * returns false whenever either code is incomplete or there is nothing to compare against.
	 */
	public boolean isCodeCorrect()
	{
		String code = getCurrentCode();
		if(TextUtils.isEmpty(code) || code.length() < editTexts.length)
		{
			return false;
		}

		if(linkedLayout == null)
		{
			return !TextUtils.isEmpty(checkCode) && code.equals(checkCode);
		}

		String otherCode = linkedLayout.getCurrentCode();

		if(TextUtils.isEmpty(otherCode))
		{
			return false;
		}

		if(otherCode.length() < editTexts.length)
		{
			return false;
		}

		return otherCode.equals(code);
	}

	public enum CodeInputStatus { Unknown, Correct, Wrong}

	public interface OnStatusListener
	{
		void onStatusChanged(CodeInputStatus status);
	}

	public interface OnSubmitListener
	{
		void onSubmit();
	}

	/**
	 * A key-down delete in an empty field moves focus to the previous field, except in the first
	 * field. It returns false so the field still processes the key itself.
	 */
	public class BackspaceListener implements OnKeyListener
	{
		public final int index;

		public BackspaceListener(int index)
		{
			this.index = index;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// check if this is backspace
			if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if(editTexts[index].getText().toString().isEmpty() && index != 0)
				{
					editTexts[index - 1].requestFocus();
				}
			}
			return false;
		}
	}

	public class DigitWatcher implements TextWatcher
	{
		public final int index;
		public boolean first = false, last = false;
		public String lastText = "";

		public DigitWatcher(int index)
		{
			this.index = index;

			// With four fields, index 0 is first and index 3 is last. The else-if means no field
			// is marked as both.
			if(index == 0)
				first = true;

			else if(index == editTexts.length - 1)
				last = true;
		}

		public final boolean isAllFilled()
		{
			boolean status = true;
			for(EditText view : editTexts)
			{
				if(view.getText().toString().trim().length() == 0)
				{
					status = false;
					break;
				}
			}
			return status;
		}

		/**
		 * Keeps only the inserted characters, trimmed. For a deletion count is 0, so lastText
		 * becomes empty.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String text = s.subSequence(start, start + count).toString();
			lastText = text.trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		/**
		 * Rewrites the field to the first inserted character, or to empty. For example, typing "7"
		 * after "3" gives "37"; the inserted text is "7", so the field ends as "7". Pasting "5678"
		 * leaves "5".
		 */
		@Override
		public void afterTextChanged(Editable s)
		{
			String text = lastText;
			int len = text.length();
			if(len > 1)
				text = String.valueOf(lastText.charAt(0));

			// The watcher is detached around setText so the rewrite does not re-enter this method.
			editTexts[index].removeTextChangedListener(this);
			editTexts[index].setText(text);
			editTexts[index].setSelection(text.length());
			editTexts[index].addTextChangedListener(this);

			if(text.length() == 1)
				onDigitEntered();
			else if(text.length() == 0)
				onDigitCleared();
		}

		/**
		 * Moves focus to the next field. On the last field, once every field is filled, focus
		 * leaves the row and goes to nextFocusView if one is set.
		 */
		public final void onDigitEntered()
		{
			if(!last)
				editTexts[index + 1].requestFocus();

			if(isAllFilled())
			{
				if(last)
				{
					//If it is last edit text, then hide the keyboard and clear focus
					editTexts[index].clearFocus();
					hideKeyboard();

					if(nextFocusView != null)
						nextFocusView.requestFocus();
				}
			}

			// do verification, check if both match
			verifyCode();
		}

		/**
		 * Steps focus back one field, so clearing digits walks leftward. verifyCode then reports
		 * Unknown for the now incomplete code.
		 */
		public final void onDigitCleared()
		{
			if(!first)
				editTexts[index - 1].requestFocus();

			// do verification, check if both match
			verifyCode();
		}
	}
}
