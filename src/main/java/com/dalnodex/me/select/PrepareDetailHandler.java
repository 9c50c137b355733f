/*
 * Delivers the album detail load result to PrepareDetailActivity while the activity is still
 * reachable through a weak reference. What 23 passes msg.obj as an AlbumItem to onDetailLoaded.
 * What 22 shows the no-data toast and finishes the screen. Other codes are ignored, and exceptions
 * are logged with the activity's tag.
 */
package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AlbumItem;

import java.lang.ref.WeakReference;

final class PrepareDetailHandler extends Handler
{
	private final WeakReference<PrepareDetailActivity> activityRef;

	PrepareDetailHandler(PrepareDetailActivity activity)
	{
		this.activityRef = new WeakReference<PrepareDetailActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		PrepareDetailActivity activity = activityRef.get();
		if (activity != null)
		{
			super.handleMessage(msg);
			try
			{
				switch (msg.what)
				{
				case 23:
					PrepareDetailActivity.onDetailLoaded(activity, 
							(AlbumItem) msg.obj);
					break;
				case 22:
					Toast.makeText(activity.getApplicationContext(),
							R.string.nodata_album, Toast.LENGTH_SHORT).show();
					activity.finish();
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
