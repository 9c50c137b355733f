/*
 * Shows one store HTML page inside a pull-to-refresh web view, with the page address chosen by
 * setCategory from three AppSettings URLs. createView builds the view tree once and then calls
 * loadHtml, which shows a loading view and fetches the page with a StringRequest whose result goes
 * to RecommandRequestCallback. The page's script reaches the fragment through a RecommondJSHandle
 * registered as "JSHandle", and the four OnHtmlClickListener methods open product, column or
 * category screens through ThemeManager. releaseData detaches and destroys the web view.
 */
package com.dalnodex.me.select;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshWebView;
import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;
import com.dalnodex.me.MainActivity;
import com.dalnodex.me.R;
import com.dalnodex.me.base.BaseStoreHtmlFragment;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.js.RecommondJSHandle;

public class RecommandFragment extends BaseStoreHtmlFragment implements RecommondJSHandle.OnHtmlClickListener {

	ViewGroup rootView;

	/**
	 * Set only by setCategory, which must run before createView because loadHtml reads it;
	 * categories other than 0 to 2 leave it unchanged.
	 */
	String url;
	RelativeLayout container;
	PullToRefreshWebView refreshWebView;
	/**
	 * The listeners and the client are built at construction and hold this fragment, so they exist
	 * before createView hands them to the views.
	 */
	protected OnRefreshListener refreshListener = new RecommandRefreshListener(this);
	protected final WebViewClient webViewClient = new RecommandWebViewClient(this);
	protected View.OnTouchListener touchListener = new RecommandTouchListener(this);

	/**
	 * Needs container and url to be set, so it is only useful after createView has found the
	 * container; the request callback receives the page text.
	 */
	final void loadHtml() {
		showLoading(container, -1);
		StringRequest request = new StringRequest(3000, new RecommandRequestCallback(this));
		request.setUrl(url);
		request.prepare();
		sendRequest(request);
	}

	// Attaches the pull-to-refresh web view below the progress bar if it is not attached yet
	static void addRefreshView(RecommandFragment fragment) {
		// The parent check keeps the view from being added twice, since addView throws for a child
		// that already has a parent.
		if (fragment.refreshWebView != null && fragment.refreshWebView.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.html_progress);
			fragment.container.addView(fragment.refreshWebView, params);
		}
	}

	/**
	 * Returns the current group's pager only while MainActivity is on tab 0, otherwise null; a
	 * failed cast or missing activity is logged and also gives null.
	 */
	final ViewPager getPagerView() {
		ViewPager viewPager = null;
		try {
			if (((MainActivity) getActivity()).getCurrentTab() == 0) {
				viewPager = ((MainActivity) getActivity()).getCurrentGroup().getViewPager();
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
		return viewPager;
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		// The view tree is built once and kept; on later calls it is detached from its old parent
		// so the caller can attach it again without addView throwing.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_recommand, null);
			// The refresh view is created here but not attached; addRefreshView puts it into the
			// container later.
			refreshWebView = new PullToRefreshWebView(getActivity());
			refreshWebView.setOnRefreshListener(refreshListener);
			refreshWebView.init();
			container = (RelativeLayout) rootView.findViewById(R.id.web_container);
			progressBar = (ProgressBar) rootView.findViewById(R.id.html_progress);
			progressBar.setVisibility(View.GONE);

			// webView and progressBar are inherited fields, here bound to the web view wrapped by
			// the refresh view.
			webView = refreshWebView.getRefreshableView();
			webView.setWebViewClient(webViewClient);

			initWebView();
			// Page scripts call the handle as "JSHandle"; it reports clicks back to this fragment
			// through the OnHtmlClickListener methods below.
			webView.addJavascriptInterface(new RecommondJSHandle(this), "JSHandle");

			webView.setOnTouchListener(touchListener);
			// Runs last, because loadHtml needs container and url in place.
			loadHtml();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public final void initData() {

	}

	public final void setCategory(int category) {
		switch (category) {
		case 0:
			url = AppSettings.recommendUrl;
			break;
		case 1:
			url = AppSettings.rankListUrl;
			break;
		case 2:
			url = AppSettings.classifyUrl;
			break;

		default:
			break;
		}
	}

	@Override
	public final void releaseData() {
		// The web view is removed from its parent before destroy; any exception is only logged.
		try {
			if (webView != null) {
				if (webView.getParent() != null) {
					ViewGroup parent = (ViewGroup) webView.getParent();
					parent.removeView(webView);
				}
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public void onClickProduct(String productId) {
		ThemeManager.getInstance(getActivity()).openProduct(getActivity(), productId);
	}

	@Override
	public void onGoMoreList(String json) {
		// The JSON text must hold "title" and "column"; a missing key gives null from fastjson's
		// getString, and that null is passed on as the column code.
		com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
		String title = jsonObject.getString("title");
		String code = jsonObject.getString("column");
		ThemeManager.getInstance(getActivity()).openColumn(getActivity(), title, code);
	}

	@Override
	public void onProductId(String productId) {
		ThemeManager.getInstance(getActivity()).openProduct(getActivity(), productId);
	}

	@Override
	public void onClickType(String json) {
		// Same parsing as onGoMoreList, but the code is read from the "code" key and a category is
		// opened instead of a column.
		com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
		String title = jsonObject.getString("title");
		String code = jsonObject.getString("code");
		ThemeManager.getInstance(getActivity()).openCategory(getActivity(), title, code);
	}
}
