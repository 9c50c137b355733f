/*
 * Turns app broadcasts and the system close-dialogs broadcast into calls on one MainActivity.
 * register must be called with a context before anything arrives; it subscribes to nine actions in
 * one filter. onReceive compares the action with each string in turn, then either forwards extras
 * to static MainActivity helpers or resets the play icon. An exception during handling is logged
 * with the activity's tag instead of escaping the receiver.
 */
package com.dalnodex.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

final class MainReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  MainReceiver(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  public final void register(Context context)
  {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("broadcast_update_float_bg");
    intentFilter.addAction("broadcast_download_auido_finish");
    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    intentFilter.addAction("broadcast_play_error");
    intentFilter.addAction("broadcast_net_change");
    intentFilter.addAction("broadcast_reach_to_time");
    intentFilter.addAction("broadcast_return_from_home");
    intentFilter.addAction("broadcast_phone_state_change");
    intentFilter.addAction("broadcast_play_finish");
    // Action strings must match the senders exactly. NetworkReceiver sends broadcast_net_change
    // and broadcast_phone_state_change, and MyApplication sends broadcast_return_from_home.
    context.registerReceiver(this, intentFilter);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    try
    {
      if ("broadcast_update_float_bg".equals(intent.getAction()))
      {
        MainActivity.loadPlayBackground(activity, intent.getStringExtra("url"));
      }
      else if ("broadcast_download_auido_finish".equals(intent.getAction()))
      {
        String audioId = intent.getStringExtra("id");
        String audioTitle = intent.getStringExtra("name");
        String specialId = intent.getStringExtra("specialId");
        MainActivity.handleDownloadFinished(activity, audioId, audioTitle, specialId);
      }
      else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()))
      {
        // The system sets reason to "homekey" when the Home key is pressed; any other reason, such
        // as the recent-apps key, is ignored.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason))
        {
          MainActivity.showFloatingView(activity);
        }
      }
      else if ("broadcast_play_error".equals(intent.getAction()))
      {
        // A play error and reaching the timer both reset the play icon to its play_2 theme image.
        activity.playIconView.setThemeImage(R.drawable.play_2, "play_2");
      }
      else if ("broadcast_net_change".equals(intent.getAction()))
      {
        // A missing extra defaults to false and is treated as not on Wi-Fi.
        boolean isWifi = intent.getBooleanExtra("wifi", false);
        MainActivity.handleNetworkChanged(activity, isWifi);
      }
      else if ("broadcast_reach_to_time".equals(intent.getAction()))
      {
        activity.playIconView.setThemeImage(R.drawable.play_2, "play_2");
      }
      else if ("broadcast_return_from_home".equals(intent.getAction()))
      {
        MainActivity.hideFloatingView(activity);
      }
      else if ("broadcast_phone_state_change".equals(intent.getAction()))
      {
        MainActivity.pausePlayback(activity);
      }
      else if ("broadcast_play_finish".equals(intent.getAction()))
      {
        MainActivity.handlePlayComplete(activity, intent);
      }
    }
    catch (Exception e)
    {
      Logger.d(activity.logTag, e.toString());
    }
  }
}
