/*
 * Shows a looping, auto-advancing banner strip: a full-width Gallery with a row of indicator dots
 * overlaid at the bottom centre. setBanners stores the list and installs a BannerAdapter. For more
 * than one banner it also selects a middle position of the virtual range, builds the dots and
 * starts BannerAutoScrollHandler. The helper classes use the package-private fields directly. The
 * adapter and the click listener read banners and context. The handler reads gallery, banners and
 * touching. The touch listener sets touching and restarts autoScrollHandler.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnodex.me.R;
import com.dalnodex.me.model.ShareInfo;
import com.dalnodex.me.ui.MyGallery;

import java.util.List;

// 自动切换广告
public final class BannerView extends RelativeLayout {
	Context context;
	MyGallery gallery;
	int galleryWidth, galleryHeight;
	
    /**
     * Null until setBanners, which is also where the adapter that makes any item exist is
     * installed.
     */
    List<ShareInfo> banners;
	private LinearLayout indicatorContainer;
	private ImageView[] indicators;
	/**
	 * -1 means no dot is painted as selected yet, which forces the next updateIndicator call to
	 * repaint.
	 */
	private int selectedIndex = -1;
	/**
	 * Set by BannerTouchListener and read by the auto-scroll handler, which skips advancing while
	 * it is true.
	 */
	boolean touching = false;
	Handler autoScrollHandler;

	public BannerView(Context context) {
		super(context);
		
		this.context = context;
		
		gallery = new MyGallery(context);
		gallery.setSoundEffectsEnabled(false);
		gallery.setOnItemSelectedListener(new BannerItemSelectedListener(this));
		gallery.setOnItemClickListener(new BannerItemClickListener(this));
		gallery.setOnTouchListener(new BannerTouchListener(this));
		gallery.setBackgroundResource(R.drawable.default_cover_long);
		
		galleryWidth = getResources().getDisplayMetrics().widthPixels;
		// Height follows width at a ratio of 0.275: a 1080-pixel-wide screen gives a 297-pixel
		// banner.
		galleryHeight = (int) (galleryWidth * 0.275);
		
		RelativeLayout.LayoutParams galleryLayout; 
		galleryLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(gallery, galleryLayout);
		
		indicatorContainer = new LinearLayout(context);
		RelativeLayout.LayoutParams indicatorLayout  = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(indicatorContainer, indicatorLayout);
		
		// Either way the banner's own height is fixed to galleryHeight, matching the image cells.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (null != layoutParams) {
			layoutParams.height = galleryHeight;
			setLayoutParams(layoutParams);
		} else {
			setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, galleryHeight));
		}
	}
	
	private void updateIndicator(int selIndex) {
		if (null != indicators && 0 != indicators.length) {
			// Raw gallery positions wrap to a dot: with 3 dots, position 3001 selects dot 1.
			// Repainting is skipped when that dot is already the selected one.
			selIndex = selIndex % indicators.length;
			if (selIndex != selectedIndex) {
				for (int i = 0; i < indicators.length; i++) {
					if (i == selIndex) {
						indicators[i].setImageResource(R.drawable.slide_mark_red);
					} else {
						indicators[i].setImageResource(R.drawable.slide_mark_blue);
					}
				}
				selectedIndex = selIndex;
			}
		}
	}

	static void selectIndicator(BannerView banner, int position) {
		banner.updateIndicator(position);
	}
	
	// 自动切换广告
	public final void setBanners(List<ShareInfo> banners) {
		this.banners = banners;
		
		BannerAdapter adapter = new BannerAdapter(this);
		gallery.setAdapter(adapter);
		// Starting at size * 1000 leaves room to scroll backward in the endless range and lands on
		// banner 0; for example, 4 banners start at 4000.
		if (this.banners.size() > 1) {
			gallery.setSelection(this.banners.size() * 1000);
		}
		
		indicatorContainer.removeAllViews();
		// Resetting makes updateIndicator(0) below repaint the fresh dots even if dot 0 was
		// selected before.
		selectedIndex = -1;
		
		// Only lists of two or more banners get dots and auto-scroll; a single banner is shown
		// static.
		if (this.banners.size() > 1) {
			indicators = new ImageView[this.banners.size()];
			for (int i = 0; i < this.banners.size(); i++) {
				indicators[i] = new ImageView(context);
				indicatorContainer.addView(indicators[i]);
			}
			
			updateIndicator(0);
			
			if (autoScrollHandler == null) {
				autoScrollHandler = new BannerAutoScrollHandler(this);
			}
			// The handler is reused across calls, and removing queued messages first prevents a
			// second timer chain when the banners are reloaded.
			autoScrollHandler.removeMessages(0);
			autoScrollHandler.sendEmptyMessageDelayed(0, 5000L);
		}
	}
}
