package com.dalnodex.me.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.ShareInfo;
import com.dalnodex.me.util.ThemeManager;

final class BannerItemClickListener implements OnItemClickListener {
	final BannerView banner;

	BannerItemClickListener(BannerView bannerView) {
		banner = bannerView;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The raw gallery position is wrapped to a real index. An empty title with a platform
		// opens a target, a non-empty title (a column code) opens that column, and anything else
		// does nothing.
		position =  position % banner.banners.size();
		ShareInfo info = banner.banners.get(position);
		if (TextUtils.isEmpty(info.title) && info.platform != null) {
			ThemeManager.getInstance(banner.context)
					.openProduct((MyBaseActivity) banner.context, info.platform);
		} else if (!TextUtils.isEmpty(info.title)) {
			ThemeManager.getInstance(banner.context)
					.openColumn((MyBaseActivity) banner.context, info.content, info.title);
		}
	}
}
