/*
 * Click listener that clears the EditText given at construction, whichever view was tapped.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.EditText;

final class IWantClearClickListener implements View.OnClickListener
{
	final IWantActivity activity;

	final EditText editText;

	IWantClearClickListener(IWantActivity activity, EditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(View v)
	{
		// Setting an empty string still notifies any TextWatcher attached to the field.
		editText.setText("");
	}
}
