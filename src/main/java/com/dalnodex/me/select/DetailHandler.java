/*
 * Routes messages posted to the detail screen to static DetailActivity callbacks by their what
 * code. The activity is held only through a weak reference, so a queued message does not keep a
 * closed screen in memory. Codes 7 and 20 share the failure path using msg.obj's text, and unknown
 * codes are ignored.
 */
package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.AudioInfo;

import java.lang.ref.WeakReference;
import java.util.List;

final class DetailHandler extends Handler
{
	private final WeakReference<DetailActivity> activityRef;

	DetailHandler(DetailActivity activity)
	{
		this.activityRef = new WeakReference<DetailActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg)
	{
		DetailActivity activity = activityRef.get();
		// If the activity was already collected, the message is dropped.
		if (activity != null)
		{
			super.handleMessage(msg);
			try
			{
				switch (msg.what)
				{
				case 14:
					DetailActivity.onAudioSelected(activity, 
							(AudioInfo) msg.obj, msg.arg1);
					break;
				case 21:
					DetailActivity.onFavorChanged(activity);
					break;
				case 7:
				case 20:
					DetailActivity.onLoadFailed(activity, 
							msg.obj.toString());
					break;
				case 8:
					DetailActivity.onAudiosLoaded(activity, 
							(List<AudioInfo>) msg.obj);
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				// A failed cast of msg.obj or an error inside a callback is logged here.
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
