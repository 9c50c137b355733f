/*
 * Base activity that loads images into views and shows status tips. The loaders either apply a
 * drawable that ImageLoader returns at once, or show a placeholder and park the view in
 * loadingViews or loadingBgViews under url plus param. ImageViewCallback and ActivityImageCallback
 * later pull the view out of those maps and finish it. The lifecycle methods drive the slide
 * animations, the foreground flag and page statistics, while showTip and showLoading share the
 * single tipView.
 */
package com.dalnodex.me.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.LoadingStyle;
import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.ui.LoadState;
import com.dalnodex.me.ui.TipView;
import com.dalnodex.me.util.BitmapProcessor;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.ImageLoader;
import com.dalnodex.me.util.StatisticsHelper;
import com.dalnodex.me.util.ThemeManager;

import java.util.HashMap;

public abstract class MyBaseActivity extends BaseActivity {
	/**
	 * 加载列表
	 */
	HashMap<String, View> loadingViews = new HashMap<String, View>();
	
	/**
	 * 加载列表
	 */
	HashMap<String, View> loadingBgViews = new HashMap<String, View>();
	
	/**
	 * 缓存回调
	 */
	private ImageCallback imageViewCallback = new ImageViewCallback(this);
	
	/**
	 * 背景回调
	 */
	private ImageCallback backgroundCallback = new ActivityImageCallback(this);
	
	/**
	 * 通用提示
	 */
	private TipView tipView;
	
	/**
	 * log tag
	 */
	public String logTag;
	
	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect when called right after finish, so the exit slide
		// is set here.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logTag = requestTag;
		setLoadingStyle(LoadingStyle.ProgressBar);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		trackPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((MyApplication)getApplication()).setInBackground(false);
		trackResume();
	}
	
	/**
	 * 设置图片
	 */
	public final void setImage(ImageView iv, String url, String theme, String param) {
		// 加载图片
		applyImage(iv, url, R.drawable.default_cover, theme, param, false, imageViewCallback);
	}
	
	/**
	 * 设置圆角图片
	 */
	protected final void setRoundImage(ImageView iv, String url, String theme, String param) {
		// 加载图片
		applyImage(iv, url, R.drawable.head_default, theme, param, true, imageViewCallback);
	}
	
	/**
	 * 加载图片
	 */
	protected final boolean loadImage(ImageView iv, String url, String theme, String param, ImageCallback cb) {
		// Same as setImage, except that the caller's callback receives the finished drawable
		// instead of ImageViewCallback; a pending view is still queued in loadingViews.
		return applyImage(iv, url, R.drawable.default_cover, theme, param, false, cb);
	}
	
	/**
	 * Loads an image with the given default drawable, for views outside this activity.
	 */
	public final boolean setImageDefault(ImageView iv, String url, int defaultId, String theme, String param) {
		// Lets the caller choose the placeholder; a defaultId of 0 leaves the view empty while the
		// image is missing or loading.
		return applyImage(iv, url, defaultId, theme, param, false, imageViewCallback);
	}

	/**
	 * 设置图片
	 */
	@SuppressWarnings("deprecation")
	protected final boolean applyImage(ImageView iv, String url, int defaultId, String theme, String param, boolean round, ImageCallback cb) {
		// The result is true only when ImageLoader returned a drawable at once and it was set.
		// Every other path, including a caught error, ends false.
		boolean result = true;
		try {
			// 为空返回
			if (iv == null || loadingViews.containsKey(url)) {
				result = false;
			} else if (TextUtils.isEmpty(url) || url.equals("no_cover") || url.equals("null")) {
				// A missing url, or the strings "no_cover" and "null", counts as no image. With
				// defaultId 0 the view is cleared; otherwise the theme's drawable is preferred
				// over the defaultId resource.
				if (defaultId == 0) {
					iv.setImageDrawable(null);
				} else {
					Drawable drawable = ThemeManager.getInstance(this).getDrawable(theme);
					if (drawable == null) {
						iv.setImageResource(defaultId);
					} else {
						iv.setImageDrawable(drawable);
					}	
				}
				iv.setTag(null);
				result = false;
			} else {
				Drawable loaded = ImageLoader.getInstance(this).load(url, param, cb, logTag);
				if (loaded != null) {
					if (round) {
						// The rounded copy is cut from the bitmap here, so the loaded drawable
						// must be a BitmapDrawable, or the cast throws into the catch below.
						iv.setImageBitmap(BitmapProcessor.toRoundBitmap(((BitmapDrawable)loaded).getBitmap()));
					} else {
						iv.setImageDrawable(loaded);
					}
				} else {
					result = false;
					// round picks the map: in loadingBgViews the callbacks round the bitmap, and
					// in loadingViews they apply it unchanged. The key is url concatenated with
					// param, e.g. "cover" and "m" give "coverm", and a null param appends "null".
					if (round) {
						loadingBgViews.put(url+param, iv);
					} else {
						loadingViews.put(url+param, iv);
					}
					
					// Placeholder while loading: a positive defaultId is shown, and any other
					// value clears the view.
					if (defaultId > 0) {
						iv.setImageResource(defaultId);
					} else {
						iv.setImageDrawable(null);
					}
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
			result = false;
		} catch (OutOfMemoryError e) {
			Logger.d(logTag, e.toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * 设置背景
	 */
	public final boolean loadBackground(View iv, String url, String param, String theme, ImageCallback cb) {
		// Sets a view's background and always rounds a loaded bitmap. Unlike applyBackground it
		// takes no default id and uses default_play_bg as the placeholder.
		boolean result = true;
		try {
			// 为空返回
			if (iv == null || loadingViews.containsKey(url)) {
				result = false;
			} else if (TextUtils.isEmpty(url) || url.equals("no_cover") || url.equals("null")) {
				Drawable drawable = ThemeManager.getInstance(this).getDrawable(theme);
				if (drawable == null) {
					iv.setBackgroundResource(R.drawable.default_play_bg);
				} else {
					iv.setBackgroundDrawable(drawable);
				}				
				iv.setTag(null);
				result = false;
			} else {
				Drawable loaded = ImageLoader.getInstance(this).load(url, param, cb, logTag);
				if (loaded != null) {
					Bitmap b = BitmapProcessor.toRoundBitmap(((BitmapDrawable) loaded).getBitmap());
					iv.setBackgroundDrawable(new BitmapDrawable(b));
				} else {
					result = false;
					// Queued in loadingBgViews, so either callback in this package rounds the
					// bitmap when it arrives.
					loadingBgViews.put(url+param, iv);
					iv.setBackgroundResource(R.drawable.default_play_bg);
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
			result = false;
		} catch (OutOfMemoryError e) {
			Logger.d(logTag, e.toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * 设置背景
	 */
	@SuppressWarnings("deprecation")
	public final void setBackgroundImage(View view, String url, int defaultId, String theme, String skinParam) {
		applyBackground(view, url, defaultId, theme, skinParam, backgroundCallback);
	}
	
	/**
	 * 设置背景图片
	 */
	@SuppressWarnings("deprecation")
	private boolean applyBackground(View view, String url, int defaultId, String theme, String skinParam, ImageCallback cb) {
		boolean result = true;
		try {
			// 为空返回
			if (view == null || loadingViews.containsKey(url)) {
				result = false;
			} else if (TextUtils.isEmpty(url) || url.equals("no_cover") || url.equals("null")) {
				// Same no-image rule as applyImage, applied to the background: defaultId 0 removes
				// it, otherwise the theme drawable wins over the resource.
				if (defaultId == 0) {
					view.setBackgroundDrawable(null);
				} else {
					Drawable drawable = ThemeManager.getInstance(this).getDrawable(theme);
					if (drawable == null) {
						view.setBackgroundResource(defaultId);
					} else {
						view.setBackgroundDrawable(drawable);
					}	
				}
				view.setTag(null);
				result = false;
			} else {
				Drawable loaded = ImageLoader.getInstance(this).load(url, skinParam, cb, logTag);
				if (loaded != null) {
					view.setBackgroundDrawable(loaded);
				} else {
					result = false;
					// Queued in loadingViews, so the callback sets the drawable unrounded.
					loadingViews.put(url+skinParam, view);
					view.setBackgroundResource(defaultId);
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
			result = false;
		} catch (OutOfMemoryError e) {
			Logger.d(logTag, e.toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * 显示加载
	 */
	@Override
	public final void showLoading(ViewGroup parent, int y) {
		// A tip left by showTip is detached and dropped first, so the next showTip call builds a
		// new one.
		if (tipView != null) {
			parent.removeView(tipView);
			tipView = null;
		}
		
		super.showLoading(parent, y);
	}
	
	/**
	 * 显示提示
	 */
	public final TipView showTip(ViewGroup parent, int y) {
		TipView result = null;
		if (parent == null) {
			result = null;
		} else {
			if (tipView == null) {
				tipView = new TipView(this);
			}
			
			// y is a status code, not a position: -100 gives NO_NET, 0 gives EMPTY, and anything
			// else, such as -1 or 404, gives ERROR.
			LoadState state = LoadState.ERROR;
			switch (y) {
			case -100:
				state = LoadState.NO_NET;
				break;
				
			case 0:
				state = LoadState.EMPTY;
				break;

			default:
				state = LoadState.ERROR;
				break;
			}
			
			// The tip is only re-added when its state changes, and leaves the parent first, since
			// addView throws for a view that is still attached.
			if (tipView.getState() == null || state != tipView.getState()) {
				tipView.setState(state);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				parent.removeView(tipView);
				parent.addView(tipView, p);
			}
			
			// When the state is unchanged, the tip is left where it is, even if a different parent
			// is passed.
			result = tipView;
		}
		
		return result;
	}
	
	/**
	 * 移除提示
	 */
	protected final void removeTip(ViewGroup parent) {
		// 移除
		if (tipView != null) {
			// parent must not be null while a tip exists. The tip is dropped so that showTip
			// recreates it.
			parent.removeView(tipView);
			tipView = null;
		}
	}
	
	/**
	 * 取消加载
	 */
	public final void cancelPending(String url) {
		// Removes whatever either map holds under exactly this string; views are queued under url
		// plus param.
		loadingViews.remove(url);
		loadingBgViews.remove(url);
	}
	
	@Override
	public final void cancelRequests(Object tag) {
		super.cancelRequests(tag);
		// The image loads above pass logTag as their last argument, and the same tag given here is
		// handed to cancelByTag.
		ImageLoader.getInstance(this).cancelByTag(tag);
	}
	
	/**
	 * 页面结束时跟踪
	 */
	protected void trackPause() {
		// The page is named by the runtime class's simple name, so each subclass reports under its
		// own name; subclasses may override this to report differently.
		StatisticsHelper.onPageEnd(getClass().getSimpleName());
		StatisticsHelper.onPause(this);
	}
	
	/**
	 * 页面开始时跟踪
	 */
	protected void trackResume() {
		StatisticsHelper.onPageStart(getClass().getSimpleName());
		StatisticsHelper.onResume(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		try {
			// An exception thrown while dispatching is printed and swallowed, and the event is
			// then reported as consumed by returning true.
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
