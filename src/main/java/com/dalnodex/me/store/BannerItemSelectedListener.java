/*
 * Keeps the indicator dots in step with the gallery: each selected raw position goes to
 * BannerView.selectIndicator, which wraps it to a banner index. Losing the selection changes
 * nothing.
 */
package com.dalnodex.me.store;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class BannerItemSelectedListener implements
		OnItemSelectedListener {
	final BannerView banner;

	BannerItemSelectedListener(BannerView bannerView) {
		banner = bannerView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView,
			View view, int pos, long id) {
		BannerView.selectIndicator(banner, pos);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
