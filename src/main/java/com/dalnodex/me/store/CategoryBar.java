/*
 * Horizontally scrolling row of category buttons. setCategories replaces all buttons with one
 * inflated cell per ShareInfo. Each cell is labelled with the entry's content and wired to a
 * CategoryClickListener that holds this bar and that entry.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.model.ShareInfo;

import java.util.List;

public final class CategoryBar extends HorizontalScrollView {
	Context context;
	private LinearLayout container;
	private LayoutInflater inflater;
	
	public CategoryBar(Context context) {
		super(context);
		this.context = context;
		
		container = new LinearLayout(context);
		inflater = LayoutInflater.from(context);

		addView(container);
	}
	
	// 推荐分类按钮
	public final void setCategories(List<ShareInfo> categories) {
		// Clearing first lets a refresh replace the row instead of appending to it; an empty list
		// leaves the row empty.
		container.removeAllViews();
		
		for (ShareInfo category: categories) {
			View cell = inflater.inflate(R.layout.jy_custombutton_2, null);
			((TextView)cell.findViewById(R.id.book_mark_name)).setText(category.content);
			cell.setOnClickListener(new CategoryClickListener(this, category));
			container.addView(cell);
		}
	}
}
