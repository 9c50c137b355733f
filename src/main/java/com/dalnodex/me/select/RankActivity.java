/*
 * Lists a ranking of albums in a pull-to-refresh list, paging through RankingListRequest with the
 * number of items already held as the offset. The ranking type and title come from the intent
 * extras. onListLoaded and onLoadFailed append pages to items or report errors, and
 * SongListAdapter shows that same list. Tapping an item stores it on the application and opens
 * DetailActivity; the search button opens SearchActivity.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.request.RankingListRequest;
import com.dalnodex.me.select.adapter.SongListAdapter;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

public class RankActivity extends MyBaseActivity implements View.OnClickListener {
    ViewGroup container;

    PullToRefreshListView refreshList;

    private ListView listView;

    /**
     * Passed to the adapter, so notifyDataSetChanged after appending shows the new rows.
     */
    List<AlbumItem> items = new LinkedList<AlbumItem>();

    SongListAdapter adapter;

    Handler handler;

    /**
     * Ranking type sent with each request; replaced by the intent's type extra in initData.
     */
    private String type = "";

    boolean noMoreData = false;

    static void openDetail(RankActivity activity, int position) {
        // Any failure here, such as a position outside items, is logged instead of crashing the
        // page.
        try {
            ((MyApplication) activity.getApplication()).setDetailAlbum(activity.items.get(position));
            activity.startActivity(new Intent(activity, DetailActivity.class));
        } catch (Exception e) {
            Logger.error(activity.logTag, e.toString());
        }
    }

    static void onLoadFailed(RankActivity activity, String message, int code) {
        activity.hideLoading(activity.container);
        activity.refreshList.onRefreshComplete();
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // The retry tip appears only when nothing is listed; with rows already shown, the toast
        // alone reports the error.
        if (activity.items.isEmpty()) {
            activity.showTip(activity.container, code).getRetryView().setOnClickListener(new RankReloadClickListener(activity));
        }
    }

    static void onListLoaded(RankActivity activity, List<AlbumItem> list) {
        activity.hideLoading(activity.container);
        activity.refreshList.onRefreshComplete();
        // 没有返回数据说明已加载完
        if (list.isEmpty()) {
            activity.noMoreData = true;
        }
        // Adding an empty page changes nothing, and the tip with code 0 appears only when the list
        // is still empty overall.
        activity.items.addAll(list);
        activity.adapter.notifyDataSetChanged();
        if (activity.items.isEmpty()) {
            activity.showTip(activity.container, 0).getRetryView().setOnClickListener(new RankLoadClickListener(activity));
        }
    }

    static void loadData(RankActivity activity, boolean showLoad) {
        activity.loadData(showLoad);
    }

    /**
     * 加载作品列表
     */
    private void loadData(boolean showLoad) {
        // The overlay is optional but the request is always sent. Its offset is items.size(), so
        // after 20 rows the next request starts at 20.
        if (showLoad) {
            showLoading(container, -1);
        }

        RankingListRequest request = new RankingListRequest(this, handler, type, items.size());
        sendRequest(request);
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.activity_rank);

        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.text_right).setVisibility(View.INVISIBLE);
        container = (ViewGroup) findViewById(R.id.content);


        ImageButton searchButton = (ImageButton) findViewById(R.id.common_menu_btn);
        if (!ThemeManager.getInstance(this).setThemeImage(searchButton, "bf_search_white")) {
            searchButton.setImageResource(R.drawable.bf_search_white);
        }
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setOnClickListener(this);

        refreshList = new PullToRefreshListView(this);
        refreshList.init();
        refreshList.setOnRefreshListener(new RankRefreshListener(this));
        // The list fills the space below the top bar, with 15 dp side margins converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.layout_top_bar);
        int margin = ToastUtil.dipToPx(this, 15.0F);
        params.setMargins(margin, 0, margin, 0);
        container.addView(refreshList, params);

        listView = refreshList.getRefreshableView();
        // A cache colour hint of 0 is transparent; rows are separated by 1-pixel light grey lines.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(0xffebebeb));
        listView.setDividerHeight(1);
        adapter = new SongListAdapter(this, listView, logTag, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RankItemClickListener(this));

        // getExtras gives null when the intent has no extras, so this page needs title and type to
        // be passed in.
        Bundle data = getIntent().getExtras();
        String title = data.getString("title");
        TextView titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(title);

        type = data.getString("type");

        handler = new RankHandler(this);
        // The first page is requested with the loading overlay, after the handler exists.
        loadData(true);
    }

    @Override
    protected final void releaseData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.common_menu_btn:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
