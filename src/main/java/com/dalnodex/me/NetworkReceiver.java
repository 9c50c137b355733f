/*
 * Routes three kinds of broadcast. A notification-click action opens a web page or the main
 * screen. A connectivity change is re-sent as broadcast_net_change with a Wi-Fi flag. Any other
 * action is re-sent as broadcast_phone_state_change. MainReceiver listens for both re-sent
 * actions.
 */
package com.dalnodex.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dangdang.zframework.util.NetworkUtil;

public class NetworkReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("bbttt_broadcast_click_notify".equals(intent.getAction()))
    {
      int type = intent.getIntExtra("type", 0);
      Intent target = null;
      // Type 0 opens WebActivity with url, title and read flag; types 1 and 2 open MainActivity
      // with a sale id or a column. Any other type builds no intent and returns.
      switch (type)
      {
        case 0:
          target = new Intent(context, WebActivity.class);
          // NEW_TASK is required because a receiver's context is not an activity.
          target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          target.putExtra("url", intent.getStringExtra("url"));
          target.putExtra("title", intent.getStringExtra("title"));
          target.putExtra("read", intent.getBooleanExtra("read", false));
          break;
        case 1:
          target = new Intent(context, MainActivity.class);
          target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          target.putExtra("saleId", intent.getStringExtra("saleId"));
          target.putExtra("msg", "");
          break;
        case 2:
          target = new Intent(context, MainActivity.class);
          target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          target.putExtra("column", intent.getStringExtra("column"));
          target.putExtra("title", intent.getStringExtra("title"));
          target.putExtra("msg", "");
          break;
      }
      if (target == null)
      {
        return;
      }
      target.putExtra("type", type);
      // The integer message id is sent as a string, so a missing extra becomes "0".
      target.putExtra("msgId", "" + intent.getIntExtra("msgId", 0));
      context.startActivity(target);
    }
    else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
    {
      boolean isWifi = NetworkUtil.isWifiConnected(context);
      Intent netChange = new Intent("broadcast_net_change");
      netChange.putExtra("wifi", isWifi);
      context.sendBroadcast(netChange);
    }
    else
      context.sendBroadcast(new Intent("broadcast_phone_state_change"));
  }
}
