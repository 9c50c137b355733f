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
      Intent intent1 = null;
      switch (type)
      {
        case 0:
          intent1 = new Intent(context, WebActivity.class);
          intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent1.putExtra("url", intent.getStringExtra("url"));
          intent1.putExtra("title", intent.getStringExtra("title"));
          intent1.putExtra("read", intent.getBooleanExtra("read", false));
          break;
        case 1:
          intent1 = new Intent(context, MainActivity.class);
          intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent1.putExtra("saleId", intent.getStringExtra("saleId"));
          intent1.putExtra("msg", "");
          break;
        case 2:
          intent1 = new Intent(context, MainActivity.class);
          intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent1.putExtra("column", intent.getStringExtra("column"));
          intent1.putExtra("title", intent.getStringExtra("title"));
          intent1.putExtra("msg", "");
          break;
      }
      if (intent1 == null)
      {
        return;
      }
      intent1.putExtra("type", type);
      intent1.putExtra("msgId", "" + intent.getIntExtra("msgId", 0));
      context.startActivity(intent1);
    }
    else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
    {
      boolean isWifi = NetworkUtil.isWifiConnected(context);
      Intent intent1 = new Intent("broadcast_net_change");
      intent1.putExtra("wifi", isWifi);
      context.sendBroadcast(intent1);
    }
    else
      context.sendBroadcast(new Intent("broadcast_phone_state_change"));
  }
}
