/*
 * Runs the search screen, which shows one of four lists chosen by mode: the hot-word web page,
 * search history, suggestions, or paged results. updateView hides every list and shows the one for
 * the current mode, and goBack always returns to HOT_WORD before the screen can close.
 * performSearch records the word in history, clears results and calls loadResults, which asks for
 * the next page using the current result count as offset. onSearchResult, onSearchFailed and
 * onAssociationResult apply returned data to the shared lists, which are changed in place and then
 * followed by notifyDataSetChanged. initData must build every view and the handler before
 * updateView or any request runs.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.util.ToastUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.LabelCount;
import com.dalnodex.me.request.SearchAssociateRequest;
import com.dalnodex.me.request.BehaviorType;
import com.dalnodex.me.request.SaveUserBehaviorRequest;
import com.dalnodex.me.request.SearchRequest;
import com.dalnodex.me.select.adapter.AlbumListAdapter;
import com.dalnodex.me.select.adapter.SearchResultAdapter;
import com.dalnodex.me.select.adapter.StringListAdapter;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyEditText;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.js.HotwordJSHandle;

import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends MyBaseActivity implements View.OnClickListener, HotwordJSHandle.OnHtmlClickListener {

	MyEditText searchInput;
	PullToRefreshListView resultList;
	View emptyView, clearButton;
	private View historyLayout;
	WebView hotWordWebView;
	private View hotWordLayout;
	private ListView resultListView;
	AlbumListAdapter resultAdapter;

	private ListView historyListView;
	StringListAdapter historyAdapter;
	ListView associationListView;
	SearchResultAdapter associationAdapter;

	ViewGroup contentLayout;
	/**
	 * The last searched word; an empty string means none, so any non-empty input counts as a new
	 * search.
	 */
	String keyword = "";
	/**
	 * noMoreData is set once a page comes back empty and reset by each new search.
	 */
	boolean noMoreData = false, autoLoad = true;
	/**
	 * results, historyWords and associationWords are the lists given to the three adapters; they
	 * are only changed in place, never replaced.
	 */
	List<AlbumItem> results = new LinkedList<AlbumItem>();
	List<String> historyWords = new LinkedList<String>();
	/**
	 * associationTag is filled in by initData from logTag and groups suggestion requests so they
	 * can be cancelled together.
	 */
	String associationTag, hotWordUrl = AppSettings.hotWordsUrl;
	List<LabelCount> associationWords = new LinkedList<LabelCount>();
	Handler handler;

	/**
	 * The screen opens in hot-word mode; updateView at the end of initData shows it.
	 */
	SearchMode mode = SearchMode.HOT_WORD;

	/**
	 * Records a SEARCH behaviour for the tapped item, stores it as the detail album and opens
	 * DetailActivity; a position outside results throws inside the try, so it is only logged and
	 * nothing opens.
	 */
	static void openResultItem(SearchActivity activity, int position) {
		try {
			AlbumItem item = activity.results.get(position);
			activity.sendRequest(new SaveUserBehaviorRequest(item.mediaId, "", BehaviorType.SEARCH));
			((MyApplication) activity.getApplication()).setDetailAlbum(activity.results.get(position));
			activity.startActivity(new Intent(activity, DetailActivity.class));
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}

	/**
	 * Suggestions are tagged with associationTag so an earlier, still-pending suggestion request
	 * is cancelled and cannot overwrite newer ones.
	 */
	static void requestAssociation(SearchActivity activity, String word) {
		activity.cancelRequests(activity.associationTag);
		activity.sendRequest(new SearchAssociateRequest(activity, activity.handler, word), activity.associationTag);
	}

	static void onSearchFailed(SearchActivity activity, String message, int errorCode) {
		// Used for both a first page and a pull-to-load page, so both the loading view and the
		// refresh state are ended.
		activity.hideLoading(activity.contentLayout);
		activity.resultList.onRefreshComplete();
		// The keyword is cleared so that retrying the same word counts as a new search instead of
		// the "same keyword" branch in performSearch.
		activity.keyword = "";
		// Tapping the retry view of the error tip is handled by SearchClickListener.
		activity.showTip(activity.contentLayout, errorCode).getRetryView()
				.setOnClickListener(new SearchClickListener(activity));
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	static void onSearchResult(SearchActivity activity, List<AlbumItem> list) {
		activity.hideLoading(activity.contentLayout);
		activity.resultList.onRefreshComplete();
		// Pages are appended, so results holds every page loaded for the current keyword.
		activity.results.addAll(list);
		activity.resultAdapter.notifyDataSetChanged();
		// The empty view is shown only when no page has returned anything; it is hidden again by
		// performSearch before a new search.
		if (activity.results.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.bringToFront();
		}
		// An empty page marks the end. For example, a first page of 10 items followed by an empty
		// page sets noMoreData and shows the "all loaded" toast; an empty first page sets
		// noMoreData but shows the empty view instead.
		if (list.isEmpty()) {
			activity.noMoreData = true;
			if (!activity.results.isEmpty()) {
				Toast.makeText(activity.getApplicationContext(), R.string.load_all_data, Toast.LENGTH_SHORT).show();
			}
		}
	}

	static void onAssociationResult(SearchActivity activity, List<LabelCount> list) {
		// An empty suggestion list is ignored, keeping the old suggestions and the current mode.
		if (!list.isEmpty()) {
			activity.associationWords.clear();
			activity.associationWords.addAll(list);
			activity.associationAdapter.notifyDataSetChanged();
			activity.associationListView.setSelection(0);
			// The mode is switched and the view redrawn only on a change, so new suggestions
			// arriving while the list is already shown just refresh it.
			if (activity.mode != SearchMode.ASSOCIATIONAL_WORD) {
				activity.mode = SearchMode.ASSOCIATIONAL_WORD;
				activity.updateView();
			}
		}
	}

	/**
	 * clearKeyword is 1 only in HOT_WORD mode; every other mode swaps the hot-word area for the
	 * history header, whose click leads back through goBack.
	 */
	final void updateView() {
		int clearKeyword = 0;
		associationListView.setVisibility(View.GONE);
		hotWordWebView.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);

		if (mode == SearchMode.HOT_WORD) {
			clearKeyword = 1;
			hotWordLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			// Clearing keyword and input here means the same word typed again later is searched
			// anew rather than taking the repeat branch in performSearch.
			keyword = "";
			searchInput.setText("");
			searchInput.clearFocus();
			hotWordWebView.setVisibility(View.VISIBLE);
		} else if (mode == SearchMode.SEARCH_HISTORY) {
			historyListView.setVisibility(View.VISIBLE);
			historyListView.setSelection(0);
			historyAdapter.notifyDataSetChanged();
		} else if (mode == SearchMode.SEARCH_RESULT) {
			resultList.setVisibility(View.VISIBLE);
		} else if (mode == SearchMode.ASSOCIATIONAL_WORD) {
			associationListView.setVisibility(View.VISIBLE);
		}

		if (clearKeyword == 0) {
			hotWordLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
		}
		// Any error tip left from a failed search is removed whenever the mode view changes.
		removeTip(contentLayout);
	}

	/**
	 * A header label is put at index 0 and a footer label at the end only when the store returns
	 * words, so real words sit between index 1 and size - 2.
	 */
	final void loadHistory() {
		historyWords.clear();
		historyWords.addAll(SearchHistoryStore.getInstance(getApplicationContext()).getHistory());
		if (historyWords.size() > 0) {
			historyWords.add(0, "搜索历史");
			historyWords.add("清除历史");
		}
	}

	final void loadResults() {
		// A pending suggestion is cancelled so that, arriving late, it cannot switch the screen
		// away from results through onAssociationResult.
		cancelRequests(associationTag);
		// results.size() is the paging offset; performSearch clears results first, so a new search
		// starts at 0.
		SearchRequest request = new SearchRequest(this, handler, keyword, results.size());
		sendRequest(request);
	}

	// Saves the entered keyword to the history and starts a new search
	final void performSearch() {
		ToastUtil.hideKeyboard(this);
		String word = searchInput.getText().toString().trim();
		// Empty or blank input only shows a toast; while a loading view is already up, the call
		// does nothing.
		if (word.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else if (!hasLoading(contentLayout)) {
			// Repeating the current keyword does not send a request; it only shows the results
			// already there again and updates the empty view to match them.
			if (word.equals(keyword)) {
				mode = SearchMode.SEARCH_RESULT;
				updateView();
				if (results.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.bringToFront();
				} else {
					emptyView.setVisibility(View.GONE);
				}
			} else {
				showLoading(contentLayout, -1);
				emptyView.setVisibility(View.GONE);
				mode = SearchMode.SEARCH_RESULT;
				updateView();
				// A store result of 1 puts the new word just after the header, 0 moves an existing
				// word there, and any other value leaves the list as it is; an empty list gets
				// header, word and footer.
				int saveResult = SearchHistoryStore.getInstance(getApplicationContext()).saveWord(word);
				if (historyWords.isEmpty()) {
					historyWords.add("搜索历史");
					historyWords.add(word);
					historyWords.add("清除历史");
				} else if (saveResult == 1) {
					historyWords.add(1, word);
				} else if (saveResult == 0) {
					historyWords.remove(word);
					historyWords.add(1, word);
				}
				// Keeps at most 12 entries, a header, 10 words and a footer, by dropping the word
				// just before the footer; with 13 entries, index 11 is removed.
				while (historyWords.size() > 12) {
					historyWords.remove(historyWords.size() - 2);
				}
				noMoreData = false;
				// keyword is set before loadResults because the request is built from it.
				keyword = word;
				results.clear();
				loadResults();
			}
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_search);
		// Must be set before any suggestion request, since requestAssociation and loadResults
		// cancel by this tag.
		associationTag = logTag + "ASSOCIATION";
		hotWordLayout = findViewById(R.id.hotword_layout);
		findViewById(R.id.common_title_back).setOnClickListener(this);
		contentLayout = (ViewGroup) findViewById(R.id.album_content);
		emptyView = findViewById(R.id.empty);
		findViewById(R.id.search_button).setOnClickListener(this);

		clearButton = findViewById(R.id.clear_txt);
		clearButton.setOnClickListener(this);

		searchInput = (MyEditText) findViewById(R.id.search_input);
		searchInput.setBackgroundResource(R.drawable.search_box);
		searchInput.setHint(R.string.search_hint_msg);
		searchInput.setHintTextColor(0xFF969696);
		searchInput.setTextColor(0xFF969696);
		searchInput.setSingleLine();
		int padding = ToastUtil.dipToPx(this, 33.0F);
		searchInput.setPadding(padding, 0, padding, 0);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		historyLayout = findViewById(R.id.browse_history_layout);
		historyLayout.setOnClickListener(this);

		// 搜索结果列表
		resultList = new PullToRefreshListView(this);
		resultList.init();
		resultList.setOnRefreshListener(new SearchRefreshListener(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.title_bar_layout);
		padding = ToastUtil.dipToPx(this, 15.0F);
		params.setMargins(padding, 0, padding, 0);
		contentLayout.addView(resultList, params);

		resultListView = resultList.getRefreshableView();
		resultListView.setCacheColorHint(0);
		resultListView.setDivider(new ColorDrawable(0xFFebebeb));
		resultListView.setDividerHeight(1);
		resultAdapter = new AlbumListAdapter(this, resultListView, logTag, results);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new SearchResultClickListener(this));

		// Created before any search or suggestion request, as both request types are given this
		// handler.
		handler = new SearchHandler(this);

		hotWordWebView = (WebView) findViewById(R.id.hotword_body);
		historyListView = (ListView) findViewById(R.id.history_list);
		historyListView.setOnTouchListener(new SearchTouchListener(this));

		associationListView = (ListView) findViewById(R.id.association_list);

		// History is loaded before the adapter is built, so the list starts filled.
		loadHistory();
		historyAdapter = new StringListAdapter(this, historyListView, logTag, historyWords);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));

		hotWordWebView.setHorizontalScrollBarEnabled(false);
		hotWordWebView.setHorizontalScrollbarOverlay(false);
		hotWordWebView.setVerticalScrollBarEnabled(false);
		hotWordWebView.setVerticalScrollbarOverlay(false);
		hotWordWebView.getSettings().setAppCacheEnabled(true);
		try {
			// A failure to enable JavaScript is only printed; the page is still requested.
			hotWordWebView.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		hotWordWebView.getSettings().setDefaultTextEncodingName("gbk");
		hotWordWebView.setWebChromeClient(chromeClient);
		hotWordWebView.setOnLongClickListener(new SearchLongClickListener(this));
		// The hot-word page calls this handle as "JSHandle"; taps on a word come back through
		// onClickWrod.
		hotWordWebView.addJavascriptInterface(new HotwordJSHandle(this), "JSHandle");
		// The hot-word page text is fetched here and handled by SearchNetworkCallback.
		StringRequest request = new StringRequest(3000, new SearchNetworkCallback(this));
		request.setUrl(hotWordUrl);
		request.prepare();
		sendRequest(request);

		associationAdapter = new SearchResultAdapter(this, associationListView, logTag, associationWords);
		associationListView.setAdapter(associationAdapter);
		associationListView.setOnItemClickListener(new SearchSuggestionClickListener(this));

		// Theme images and colours are applied only when the theme supplies a title background;
		// otherwise the layout's own look stays.
		Drawable drawable = ThemeManager.getInstance(this).getDrawable("common_title_bk");
		if (drawable != null) {
			findViewById(R.id.title_bar_layout).setBackgroundDrawable(drawable);

			MyImageView imageView = (MyImageView) findViewById(R.id.common_title_back);
			imageView.setThemeImage(R.drawable.title_back, "title_back_white");
			imageView = (MyImageView) findViewById(R.id.common_title_right);
			imageView.setThemeImage(R.drawable.bf_search, "bf_search_white");
			MyButton button = (MyButton) findViewById(R.id.search_button);
			button.setThemeTextColor(R.color.app_blue, "search_btn");
			button.setThemeBackground(R.drawable.down_btn_bg, "down_btn_click_bg");

			MyTextView textview = (MyTextView) findViewById(R.id.common_title_text);
			textview.setThemeTextColor(R.color.app_title_color, "title_tv");
			textview = (MyTextView) findViewById(R.id.browse_history_layout);
			textview.setThemeTextColor(R.color.app_blue, "search_btn");

			searchInput.setThemeBackground("search_bg");
			searchInput.setThemeTextColor(R.color.app_black, "search_tv");
			searchInput.setThemeHintColor("search_tv_hint");
		}

		// Runs last, since updateView touches every list and layout found above.
		updateView();
	}

	/**
	 * Although declared below initData, this field is initialised at construction, so it is set by
	 * the time initData passes it to the web view.
	 */
	private final WebChromeClient chromeClient = new SearchWebChromeClient(this);

	@Override
	protected final void releaseData() {
		if (hotWordWebView != null) {
			if (hotWordWebView.getParent() != null) {
				ViewGroup parent = (ViewGroup) hotWordWebView.getParent();
				parent.removeView(hotWordWebView);
			}
			hotWordWebView.removeAllViews();
			hotWordWebView.destroy();
		}
	}

	/**
	 * The keyboard is hidden first; from any other mode the screen returns to hot words, and only
	 * from hot-word mode does the activity finish.
	 */
	private void goBack() {
		ToastUtil.hideKeyboard(this);
		if (mode != SearchMode.HOT_WORD) {
			mode = SearchMode.HOT_WORD;
			updateView();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
		case R.id.browse_history_layout:
			goBack();
			break;
		case R.id.clear_txt:
			searchInput.setText("");
			break;
		// This button does not search; it opens IWantActivity with the last searched keyword,
		// which is empty if none was searched.
		case R.id.search_button: {
			Intent intent = new Intent(this, IWantActivity.class);
			intent.putExtra("word", keyword);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key is handled, and it is consumed so the default
		// back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickWrod(String word) {
		// The word is posted through the handler rather than handled here, since JavaScript
		// interface calls arrive on a WebView thread, not the UI thread.
		handler.post(new SetSearchTextRunnable(this, word));
	}
}
