/*
 * Shows the registration screen: initData loads the layout, makes the close button finish the
 * activity, and places a RegistMailFragment in regist_layout.
 */
package com.dalnodex.me.mine;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;

/**
 * 注册页面
 */
public class RegistActivity extends MyBaseActivity implements View.OnClickListener {

	@Override
	protected final void initData() {
		setContentView(R.layout.regist_activity);
		this.findViewById(R.id.close_layout).setOnClickListener(this);
		this.replaceFragment(new RegistMailFragment(), R.id.regist_layout);
	}

	@Override
	protected final void releaseData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭页面
		case R.id.close_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

}
