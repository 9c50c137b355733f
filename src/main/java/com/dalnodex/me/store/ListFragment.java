/*
 * Ranking page: three RankListView sections inside a pull-to-refresh scroll view, each filled from
 * its own RankingListRequest. Every request carries a type key (tingshu_play, tingshu_download or
 * tingshu_search) and the fragment's handler. ListFragmentHandler uses the key in the reply to
 * pick the section, so these strings must match there. Pulling down calls requestTabs again
 * through RefreshListener.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dangdang.zframework.view.pulltorefresh.PullToRefreshScrollView;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.request.RankingListRequest;

public class ListFragment extends MyBaseFragment {
    private View rootView = null;
    /**
     * Shared by the requests, RefreshListener and RefreshDelayTask; it is a ListFragmentHandler
     * that holds this fragment weakly.
     */
    Handler handler;
    
    private LinearLayout contentLayout;
    PullToRefreshScrollView refreshView;
    
    RankListView playTab;
    RankListView downloadTab;
    RankListView searchTab;

    @Override
    public final void initData() {
    }
    
    @Override
    public final void releaseData() {
    }

    /**
     * Sends three independent requests; each reply updates only the section named by its key.
     */
    final void requestTabs() {
        sendRequest(new RankingListRequest(getActivity(), handler, "tingshu_play"));
        sendRequest(new RankingListRequest(getActivity(), handler, "tingshu_download"));
        sendRequest(new RankingListRequest(getActivity(), handler, "tingshu_search"));
    }
    
    @Override
    public final View createView(LayoutInflater inflater) {
        // The view tree is built once and reused: later calls return the same rootView, so the
        // sections keep their loaded data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jy_productread_field, null);

            refreshView = new PullToRefreshScrollView(getActivity(), 1);
            refreshView.init();
            refreshView.setOnRefreshListener(new RefreshListener(this));
            
            contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = refreshView.getRefreshableView();
            // A ScrollView takes a single child, so all sections go into one vertical
            // LinearLayout.
            scrollView.addView(contentLayout);
            
            RelativeLayout productReadLayout = (RelativeLayout) rootView.findViewById(R.id.pr_product_read);
            productReadLayout.addView(refreshView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            
            playTab = new RankListView(getActivity(), R.drawable.icon_rank, "热听榜", "tingshu_play");
            contentLayout.addView(playTab);
            
            downloadTab = new RankListView(getActivity(), R.drawable.icon_download, "下载榜", "tingshu_download");
            contentLayout.addView(downloadTab);
            
            searchTab = new RankListView(getActivity(), R.drawable.icon_search, "搜索榜", "tingshu_search");
            contentLayout.addView(searchTab);
            
            // The handler must exist before requestTabs, because each request is built with the
            // current value of the handler field.
            handler = new ListFragmentHandler(this);
            requestTabs();
        } else {
            // A reused rootView may still be attached to its previous container. It is detached so
            // the caller can add it again, since a view can have only one parent.
            ViewParent viewParent = rootView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(rootView);
            }
        }
        return rootView;
    }
}
