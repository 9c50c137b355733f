/*
 * Category page: a two-column pull-to-refresh grid filled from one CategoryRequest. The fragment
 * owns the items list and hands that same list to TypeListAdapter. updateTypes replaces the list's
 * contents in place and notifies the adapter. openType opens the tapped entry through
 * ThemeManager, using its url and id.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;

import com.dangdang.zframework.view.pulltorefresh.PullToRefreshGridView;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.model.LinkItem;
import com.dalnodex.me.request.CategoryRequest;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

public class TypeFragment extends MyBaseFragment {
	private GridView gridView;
	PullToRefreshGridView refreshView;
	/**
	 * Shared by reference with the adapter, so reassigning it would leave the adapter showing the
	 * old list.
	 */
	List<LinkItem> items = new LinkedList<LinkItem>();
	Handler handler;
	TypeListAdapter adapter;

	@Override
	public final void initData() {
	}

	@Override
	public final void releaseData() {
	}

	/**
	 * Replies go to the fragment's handler, so the handler must be set before this is called.
	 */
	final void requestTypes() {
		sendRequest(new CategoryRequest(getActivity(), handler));
	}

	static void openType(TypeFragment fragment, int position) {
		// A bad position or a failed open is caught and logged under logTag.
		try {
			LinkItem item = fragment.items.get(position);
			ThemeManager.getInstance(fragment.getActivity()).openCategory(fragment.getActivity(), item.url, item.id);
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(fragment.logTag, e.toString());
		}
	}

	static void updateTypes(TypeFragment fragment, List list) {
		// Clearing and then adding all makes the grid show exactly the new list; an empty list
		// empties the grid.
		fragment.items.clear();
		fragment.items.addAll(list);
		fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		// refreshView itself is the root view. It is built once, and on later calls it is detached
		// from any old parent.
		if (refreshView == null) {
			refreshView = new PullToRefreshGridView(getActivity());
			refreshView.init();
			refreshView.setOnRefreshListener(new TypeRefreshListener(this));

			gridView = refreshView.getRefreshableView();
			
			gridView.setNumColumns(2);
			gridView.setCacheColorHint(0);
			adapter = new TypeListAdapter(getActivity(), gridView, logTag, items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new TypeItemClickListener(this));
			// The handler is created before requestTypes because the request captures it.
			handler = new TypeHandler(this);
			requestTypes();
		} else {
			ViewParent viewParent = refreshView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(refreshView);
			}
		}
		return refreshView;
	}
}
