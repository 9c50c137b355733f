/*
 * Handles the result messages of the request screen through a weakly held activity. What 8 hides
 * the loading view, shows a success toast and closes the screen. What 7 hides it, toasts msg.obj's
 * text and closes too. Other codes are ignored, and exceptions in either branch are logged with
 * the activity's tag.
 */
package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

import java.lang.ref.WeakReference;

final class IWantHandler extends Handler
{
	private final WeakReference<IWantActivity> activityRef;

	IWantHandler(IWantActivity activity)
	{
		this.activityRef = new WeakReference<IWantActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		IWantActivity activity = activityRef.get();
		if (activity != null)
		{
			super.handleMessage(msg);
			try
			{
				switch (msg.what)
				{
				case 8:
					activity.hideLoading(activity.container);
					// The themed string takes priority, and the bundled resource is used only when
					// the theme returns null.
					String success = ThemeManager.getInstance(activity)
							.getString("i_want_success");
					if (success == null)
					{
						success = activity.getString(R.string.str_i_want_success);
					}
					Toast.makeText(activity, success, Toast.LENGTH_SHORT)
							.show();
					activity.finish();
					break;
				case 7:
					activity.hideLoading(activity.container);
					Toast.makeText(activity.getApplicationContext(),
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
