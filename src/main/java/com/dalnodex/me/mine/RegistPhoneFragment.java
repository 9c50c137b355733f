/*
 * Registration fragment whose createView returns null, so it supplies no view, and whose data
 * hooks do nothing.
 */
package com.dalnodex.me.mine;

import android.view.LayoutInflater;
import android.view.View;

import com.dalnodex.me.base.MyBaseFragment;

public class RegistPhoneFragment extends MyBaseFragment {
	@Override
	public final View createView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public final void releaseData() {
	}

	@Override
	public final void initData() {
	}

}
