package com.dalnodex.me.select;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher that shows the given view while the text is non-empty and hides it when empty.
 * INVISIBLE keeps its layout space. After every change it asks the activity to recompute its
 * submit state.
 */
final class IWantTextWatcher implements TextWatcher
{
	final IWantActivity activity;

	final View view;

	IWantTextWatcher(IWantActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Only afterTextChanged does work; these two are required by the interface.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if (TextUtils.isEmpty(s.toString()))
		{
			view.setVisibility(View.INVISIBLE);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
		}
		// Runs for both empty and non-empty text, so the submit state always follows the latest
		// content.
		IWantActivity.updateSubmitState(activity);
	}
}
