/*
 * A vertical list that inflates one row per AudioInfo straight into this LinearLayout, without an
 * adapter. setData stores the items and handler and marks the view as loaded. populateItems then
 * rebuilds all children, showing a no-content view when the list is null or empty. Each row shows
 * the title and a themed divider line, and gets a WorksClickListener holding the item and its
 * index.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnodex.me.R;
import com.dalnodex.me.model.AudioInfo;

import java.util.List;

/**
 * 全集列表
 *
 */
public class WorksListView extends LinearLayout {
	
	private List<AudioInfo> items;
	/**
	 * Package-visible and not read in this class; it is only stored by setData.
	 */
	Handler handler;
	private Context context;
	private boolean loaded = false;

	
    public WorksListView(Context context)
    {
        super(context);
        this.context = context;
    }

    public WorksListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    public final void setData(List<AudioInfo> items,Handler handler){
    	// loaded becomes true even for a null list, so isLoaded reports that setData ran, not that
    	// data exists.
    	loaded = true;
    	this.items = items;
    	this.handler = handler;
    }
    
    public final boolean isLoaded(){
    	return (loaded);
    }
    
    // 实现数据内容绑定
	public final void populateItems() {
    	// Both constructors assign context, so this only guards a null context passed in.
    	if (context == null) {
			return;
		}
    	
    	removeAllViews();
		
 		if (this.items == null || items.size() == 0) {
 			View view = LayoutInflater.from(context) .inflate(R.layout.list_no_content_view, null);
            addView(view);
 			
 		}else {
 			for(int i=0;i<items.size();i++){
 				AudioInfo chapter = items.get(i);
 				//设置item布局文件
 			    View convertView = LayoutInflater.from(context) .inflate(R.layout.item_my_works, null);
 			    
 			    //title
 			    MyTextView titleTxt = (MyTextView) convertView.findViewById(R.id.mine_item_title);
 			    titleTxt.setThemeTextColor(R.color.detail_select, "detail_select");
 			    // The title shows the chapter title.
 			    titleTxt.setText(chapter.audioTitle);
 			    
 			    MyTextView nextTxt = (MyTextView) convertView.findViewById(R.id.item_next_txt);
			    nextTxt.setVisibility(GONE);
 			    //下面的线
 			    MyView lineView = (MyView) convertView.findViewById(R.id.item_bottom_line);
 			    lineView.setThemeBackgroundColor(R.color.detail_line, "detail_line");
 			    
 			    //点击事件
 			    convertView.setOnClickListener(new WorksClickListener(this, chapter,i));
 			    //添加布局内容
 			    if(convertView != null){
 			    	addView(convertView);	
 			    }
 			}
		}
 		
	}
    
    
}
