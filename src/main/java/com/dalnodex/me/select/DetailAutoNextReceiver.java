/*
 * Listens for the "broadcast_auto_next" action. When a broadcast carries play=true and its id
 * extra names the detail activity's current chapter, it copies the tags of the AudioInfo in the
 * "audio" extra onto the activity's play record. register must be called with a Context before any
 * broadcast can arrive.
 */
package com.dalnodex.me.select;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.AudioInfo;

final class DetailAutoNextReceiver extends BroadcastReceiver
{
	final DetailActivity activity;

	DetailAutoNextReceiver(DetailActivity activity)
	{
		this.activity = activity;
	}

	public final void register(Context ctx)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_auto_next");
		ctx.registerReceiver(this, filter);
	}

	@Override
	public final void onReceive(Context ctx, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			// Only this action is handled; with play missing or false nothing happens.
			if ("broadcast_auto_next".equals(action))
			{
				if (intent.getBooleanExtra("play", false))
				{
					String progress = intent.getStringExtra("id");
					// The id extra must equal the record's chapter id, otherwise the
					// broadcast belongs to another record.
					if (activity.playRecord.chapterId.equals(progress))
					{
						AudioInfo audio = (AudioInfo) intent
								.getSerializableExtra("audio");
						activity.playRecord.tags = audio.tags;
					}
				}
			}
		}
		catch (Exception e)
		{
			// A missing audio extra or null chapter id ends up here and is only logged.
			Logger.d(e.toString());
		}
	}
}
