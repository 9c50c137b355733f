/*
 * Base fragment that mirrors MyBaseActivity's tip handling and page tracking. It hands image work
 * and cancellation to the host activity when that host is a MyBaseActivity; with any other host,
 * or none, those calls do nothing or return false.
 */
package com.dalnodex.me.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dangdang.zframework.BaseFragment;
import com.dalnodex.me.R;
import com.dalnodex.me.ui.LoadState;
import com.dalnodex.me.ui.TipView;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.StatisticsHelper;

public abstract class MyBaseFragment extends BaseFragment {
	private TipView tipView;
	
	public String logTag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike in the activity, logTag is copied from requestTag after super.onCreate.
		logTag = requestTag;
	}
	
	@Override
	public final void showLoading(ViewGroup parent, int y) {
		// Any tip is dropped before the loading view appears, so showTip later builds a new one.
		if (tipView != null) {
			parent.removeView(tipView);
			tipView = null;
		}
		
		super.showLoading(parent, y);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only page start and end are reported here, named by the fragment's simple class name.
		StatisticsHelper.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getClass().getSimpleName());
	}
	
	/**
	 * 显示提示
	 */
	public final TipView showTip(ViewGroup parent, int y) {
		TipView result = null;
		if (parent == null) {
			result = null;
		} else {
			if (tipView == null) {
				tipView = new TipView(getActivity());
			}
			
			LoadState state = LoadState.ERROR;
			// -100 maps to NO_NET, 0 to EMPTY and anything else to ERROR, as in
			// MyBaseActivity.showTip.
			switch (y) {
			case -100:
				state = LoadState.NO_NET;
				break;
				
			case 0:
				state = LoadState.EMPTY;
				break;

			default:
				state = LoadState.ERROR;
				break;
			}
			
			if (tipView.getState() == null || state != tipView.getState()) {
				tipView.setState(state);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				// An attached tip leaves the parent first, since addView throws for it.
				parent.removeView(tipView);
				parent.addView(tipView, p);
			}
			
			result = tipView;
		}
		
		return result;
	}
	
	/**
	 * 取消加载
	 */
	public final void cancelPending(String url) {
		if (getActivity() instanceof MyBaseActivity) {
			((MyBaseActivity) getActivity()).cancelPending(url);
		}
	}
	
	/**
	 * 设置图片
	 */
	protected final void setImage(ImageView iv, String url, String theme, String param) {
		// This always takes the rounded path and shows head_default while loading.
		if (getActivity() instanceof MyBaseActivity) {
			((MyBaseActivity) getActivity()).setRoundImage(iv, url, theme, param);
		}
	}
	
	/**
	 * 加载图片
	 */
	protected final boolean loadImage(ImageView iv, String url, String theme, String param, ImageCallback cb) {
		// Returns false when the host is not a MyBaseActivity; otherwise it returns the activity's
		// applyImage result, which is true only if the image was set at once.
		return getActivity() instanceof MyBaseActivity 
				? ((MyBaseActivity) getActivity()).applyImage(iv, url, R.drawable.default_cover, theme, param, false, cb) : false;
	}
}
