/*
 * Dialog-style screen that offers an app upgrade described by a parcelled UpgradeInfo. initData
 * sizes the dialog, resolves the entry point and derives the local APK path from an MD5 of the
 * download URL. It then either installs an already complete file at once or shows the version text
 * with confirm and cancel controls. Confirm queues a download task with UpgradeManager and closes
 * the screen. Forced upgrades hide cancel, which also makes the back key do nothing.
 */
package com.dalnodex.me;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.UpgradeDownloadTask;
import com.dalnodex.me.util.UpgradeEntry;
import com.dalnodex.me.util.UpgradeInfo;
import com.dalnodex.me.util.UpgradeManager;
import com.tencent.mm.sdk.platformtools.MD5Util;

import java.io.File;
import java.io.IOException;

public class UpdateActivity extends MyBaseActivity implements View.OnClickListener
{
  private TextView titleView;
  private TextView contentView;
  private View cancelView;
  private TextView confirmButton;

  private UpgradeManager downloader;
  private UpgradeInfo upgradeInfo;
  private long fileSize;
  private String md5;
  private File apkFile;
  private UpgradeEntry entry;


  @Override
  protected final void initData()
  {
    setContentView(R.layout.activity_update);

    View container = findViewById(R.id.ll_container);
    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
    if (layoutParams != null)
    {
      // The dialog is 80% of the screen width; for example, a 1080 px screen gives 864.
      layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
      container.setLayoutParams(layoutParams);
    }

    Intent intent = getIntent();
    String entryKey = intent.getStringExtra("entry");
    try
    {
      // valueOf throws for an unknown name and for a null extra, so both cases fall back to
      // Default.
      entry = UpgradeEntry.valueOf(entryKey);
    }
    catch (Exception e)
    {
      entry = UpgradeEntry.Default;
    }
    upgradeInfo = intent.getParcelableExtra("info");
    if (upgradeInfo == null)
    {
      // Without info there is nothing to show, so the update notification is cancelled and the
      // screen closes.
      Logger.d(logTag, "update info is null");
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(R.drawable.notify_update);
      finish();
      return;
    }
    fileSize = upgradeInfo.fileSize;
    md5 = MD5Util.getMD5String(upgradeInfo.downloadUrl.getBytes());
    // The name joins the URL digest, a fixed text and the version name, so the same URL and
    // version always map to the same file.
    String fileName = md5 + "[hearme-" + upgradeInfo.versionName + ".apk";
    apkFile = new File(AppSettings.getApkDir(), fileName);
    if (UpgradeEntry.Install == entry)
    {
      // The Install entry skips the dialog only when the file exists and its length equals the
      // expected size; a partial file falls through to the dialog.
      if (apkFile.exists() && fileSize == apkFile.length())
      {
        ThemeManager.getInstance(UpdateActivity.this).install(apkFile);
        finish();
        return;
      }
    }
    try
    {
      // An empty file is created if absent; an IOException is only printed and setup continues.
      if (!apkFile.exists())
      {
        apkFile.createNewFile();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText(R.string.title_update);
    confirmButton = (TextView) findViewById(R.id.tv_confirm);
    cancelView = findViewById(R.id.iv_cancel);
    contentView = (TextView) findViewById(R.id.tv_content);
    contentView.setText(upgradeInfo.versionDesc);
    confirmButton.setOnClickListener(this);
    cancelView.setOnClickListener(this);

    if (!upgradeInfo.isForced())
    {
      cancelView.setVisibility(View.VISIBLE);
    }
    else
    {
      confirmButton.setBackgroundResource(R.drawable.button_accent_selector);
      cancelView.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void releaseData()
  {

  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.tv_confirm:
        if (downloader == null)
        {
          downloader = UpgradeManager.getInstance(this, upgradeInfo);
        }
        UpgradeDownloadTask task = new UpgradeDownloadTask();
        task.initFromUpgrade(upgradeInfo, apkFile);
        downloader.enqueue(task);
      // Confirm has no break, so after queuing the task, control falls into this case and the
      // screen finishes either way.
      case R.id.iv_cancel:
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy()
  {
    try
    {
      super.onDestroy();
    }
    catch (Exception e)
    {
      Logger.d(logTag, e.toString());
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0)
    {
      // Back closes the screen only when cancel is visible, meaning for non-forced upgrades, and
      // the key is always consumed.
      if (cancelView.getVisibility() == View.VISIBLE)
      {
        finish();
      }
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
