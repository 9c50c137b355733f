package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.AlbumItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Forwards list load results to RankActivity while the activity is still reachable through a weak
 * reference. What 8 passes the loaded album list, and what 7 passes the error text together with
 * arg1. Other codes do nothing. Exceptions, including a failed cast of msg.obj, are logged.
 */
final class RankHandler extends Handler
{
	private final WeakReference<RankActivity> activityRef;

	RankHandler(RankActivity activity)
	{
		this.activityRef = new WeakReference<RankActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg)
	{
		RankActivity activity = activityRef.get();
		if (activity != null)
		{
			super.handleMessage(msg);
			try
			{
				switch (msg.what)
				{
				case 8:
					RankActivity.onListLoaded(activity, (List<AlbumItem>) msg.obj);
					break;
				case 7:
					RankActivity.onLoadFailed(activity, 
							(String) msg.obj, msg.arg1);
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
