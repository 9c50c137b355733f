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
    context.registerReceiver(this, intentFilter);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    try
    {
      if ("broadcast_update_float_bg".equals(intent.getAction()))
      {
        MainActivity.access$2200(activity, intent.getStringExtra("url"));
      }
      else if ("broadcast_download_auido_finish".equals(intent.getAction()))
      {
        String audioId = intent.getStringExtra("id");
        String audioName = intent.getStringExtra("name");
        String specialId = intent.getStringExtra("specialId");
        MainActivity.access$1900(activity, audioId, audioName, specialId);
      }
      else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()))
      {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason))
        {
          MainActivity.access$2700(activity);
        }
      }
      else if ("broadcast_play_error".equals(intent.getAction()))
      {
        activity.playIconView.setIcon(R.drawable.btn_play_2, "play_2");
      }
      else if ("broadcast_net_change".equals(intent.getAction()))
      {
        boolean isWifi = intent.getBooleanExtra("wifi", false);
        MainActivity.access$2000(activity, isWifi);
      }
      else if ("broadcast_reach_to_time".equals(intent.getAction()))
      {
        activity.playIconView.setIcon(R.drawable.btn_play_2, "play_2");
      }
      else if ("broadcast_return_from_home".equals(intent.getAction()))
      {
        MainActivity.access$2900(activity);
      }
      else if ("broadcast_phone_state_change".equals(intent.getAction()))
      {
        MainActivity.access$3000(activity);
      }
      else if ("broadcast_play_finish".equals(intent.getAction()))
      {
        MainActivity.access$1700(activity, intent);
      }
    }
    catch (Exception e)
    {
      Logger.d(activity.logTag, e.toString());
    }
  }
}
