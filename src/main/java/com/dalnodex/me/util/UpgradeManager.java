/*
 * Singleton that downloads an upgrade package through its own download queue, one task at a time,
 * and shows progress in an ongoing notification. The constructor registers UpgradeDownloadListener
 * on the queue's task manager and posts a 0% progress notification that opens UpdateActivity.
 * Callers then pass UpgradeDownloadTask objects to `enqueue`, which keys them by URL.
 * `updateProgress` redraws the notification at a limited rate, and on failure the progress
 * notification is replaced by a dismissible one. `release` and `onDownloadFailed` both remove the
 * queue from the engine and clear the singleton, so the next `getInstance` builds a new manager.
 */
package com.dalnodex.me.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.dangdang.zframework.network.download.DownloadListener;
import com.dangdang.zframework.network.download.DownloadEngine;
import com.dangdang.zframework.network.download.DownloadQueue;
import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.network.download.TaskManager;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.R;
import com.dalnodex.me.UpdateActivity;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <版本更新下载、安装管理器类>
 */
public class UpgradeManager
{
    private static UpgradeManager instance;

    /**
     * Last bar value drawn, used to skip redraws that would not change the bar.
     */
    int lastProgress = 0;
    /**
     * The logo drawable id doubles as the notification id, so the progress and failure
     * notifications replace each other.
     */
    int notificationId = R.drawable.logo;
    UpgradeInfo upgradeInfo;
    /**
     * Tasks keyed by URL; a later `enqueue` for the same URL reuses the stored task.
     */
    ConcurrentHashMap<String, UpgradeDownloadTask> downloadTasks;
    NotificationManager notificationManager;
    Notification notification;
    Handler progressHandler;
    Context context;
    /**
     * The apk's size from the upgrade info.
     */
    long totalSize;
    /**
     * Time of the last throttle window opened by `updateProgress`, in milliseconds.
     */
    long lastUpdateTime;

    private DownloadEngine downloader;
    private TaskManager taskManager;
    /**
     * All upgrade downloads share this group, which release removes from the downloader.
     */
    private DownloadQueue downloadQueue = new DownloadQueue("upgrade");
    private Class<?> callerClass = UpgradeManager.class;

    /**
     * Created with the field initializers, so it already exists when the constructor registers it.
     */
    final DownloadListener downloadListener = new UpgradeDownloadListener(this);
    String tag;

    /**
     * 构造函数
     *
     * @param context     Context
     * @param upgradeInfo 版本信息
     */
    private UpgradeManager(Context context, UpgradeInfo upgradeInfo)
    {
        downloadTasks = new ConcurrentHashMap<String, UpgradeDownloadTask>();
        // Only one task in the upgrade queue downloads at a time.
        downloadQueue.setMaxConcurrent(1);
        downloader = DownloadEngine.getInstance();
        taskManager = downloader.getTaskManager(downloadQueue);
        // 注册下载任务监听器
        taskManager.register(callerClass, downloadListener);
        // 应用级别的
        this.context = context.getApplicationContext();
        // 版本信息
        this.upgradeInfo = upgradeInfo;
        // Copied once here; the notification text and percentage both divide by this value.
        totalSize = upgradeInfo.fileSize;
        // 下载进度处理
        progressHandler = new DownloadHandler(this);
        this.tag = getClass().getName();
        // 通知栏管理器
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 取消先前的通知
        notificationManager.cancel(notificationId);
        // 构造Notification
        notification = new Notification();
        // 设置图标
        notification.icon = R.drawable.logo;
        // 禁止撤销
        notification.flags = Notification.FLAG_NO_CLEAR;
        // 通知提示
        notification.tickerText = "";
        // 远程视图
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.upgrade_notification_progress);
        // 进度条
        remoteViews.setProgressBar(R.id.pb, 100, 1, false);
        // Initial notification text matching a 1% bar, before any progress arrives.
        remoteViews.setTextViewText(R.id.btn_confirm, "0KB / " + FileSizeFormat.formatSize(totalSize));
        remoteViews.setTextViewText(R.id.btn_cancel, "0.00%");
        notification.contentView = remoteViews;
        Intent intent = new Intent(this.context, UpdateActivity.class);
        intent.putExtra("info", this.upgradeInfo);
        intent.putExtra("entry", UpgradeEntry.Default.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The failure notification uses this same request code and target, so with
        // `FLAG_UPDATE_CURRENT` it refreshes this PendingIntent's extras to entry Install.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 2131165184, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // 发出通知
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 获取单例
     */
    public static synchronized UpgradeManager getInstance(Context context, UpgradeInfo upgradeInfo)
    {
        // `upgradeInfo` is used only when the instance is created; later calls get the existing
        // manager whatever info they pass.
        if (instance == null)
        {
            instance = new UpgradeManager(context, upgradeInfo);
        }
        return instance;
    }

    /**
     * 停止版本更新
     */
    public static void stop()
    {
        if (instance != null)
        {
            // Does nothing when no manager exists.
            instance.release();
        }
    }

    /**
     * 释放资源
     */
    final void release()
    {
        // 取消先前的通知
        if (notificationManager != null)
        {
            notificationManager.cancel(notificationId);
        }
        // 释放组
        if (downloader != null)
        {
            downloader.removeGroup(downloadQueue);
        }
        // Clearing the static lets the next `getInstance` build a new manager with new info.
        instance = null;
    }

    /**
     * 更新通知栏中的下载进度，最多每1.5秒刷新一次
     */
    void updateProgress(long downloadedSize)
    {
        String sizeText = FileSizeFormat.formatSize(downloadedSize) + " / " + FileSizeFormat.formatSize(totalSize);
        float percent = 0.0F;
        // The byte count is scaled before dividing: 512 KB of 2048 KB gives 51200 / 2048 = 25.0,
        // so the bar shows 25 and the text "25.00%".
        float scaled = downloadedSize * 100.0F;
        try
        {
            percent = scaled / totalSize;
        }
        catch (Exception e)
        {
        }
        DecimalFormat format = new DecimalFormat("0.00");
        int progress;
        // Below 1% the bar is drawn at 2 so it is not empty, while the text still shows the real
        // figure, such as "0.50%".
        if (percent < 1.0F)
        {
            progress = 2;
        }
        else
        {
            progress = (int) percent;
        }
        String percentText = format.format(percent) + "%";
        long now = System.currentTimeMillis();
        // Redraws at most once per 1.5 s, but always at 100: with the last window at 9000 ms, a
        // call at 10000 is skipped unless the bar is full.
        if (now - lastUpdateTime > 1500L || progress == 100)
        {
            lastUpdateTime = now;
            // A window opened with the same bar value as the last redraw does not post, yet still
            // moves `lastUpdateTime` forward.
            if (notification != null && lastProgress != progress)
            {
                notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
                notification.contentView.setTextViewText(R.id.btn_confirm, sizeText);
                notification.contentView.setTextViewText(R.id.btn_cancel, percentText);
                notification.tickerText = null;
                notificationManager.notify(notificationId, notification);
            }
            lastProgress = progress;
        }
    }

    /**
     * Download failed: the progress notification gives way to one that reopens the update dialog.
     */
    void onDownloadFailed()
    {
        // The progress notification is cancelled first; its no-clear flag would otherwise keep it
        // in the shade.
        notificationManager.cancel(notificationId);
        showInstallNotification();
        // After this the manager must not be reused; a new `getInstance` call builds a fresh queue
        // and task manager.
        downloader.removeGroup(downloadQueue);
        instance = null;
    }

    /**
     * 下载完成，发出安装通知
     */
    void showInstallNotification()
    {
        String title = context.getString(R.string.tip);
        String text = context.getString(R.string.downloadfailed);
        Notification installNotification = new Notification();
        installNotification.icon = R.drawable.logo;
        // Dismissed on tap, unlike the no-clear progress notification.
        installNotification.flags = Notification.FLAG_AUTO_CANCEL;
        installNotification.tickerText = text;
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("info", upgradeInfo);
        intent.putExtra("entry", UpgradeEntry.Install.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2131165184, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        installNotification.setLatestEventInfo(context, title, text, pendingIntent);
        notificationManager.notify(notificationId, installNotification);
    }

    /**
     * 入队
     */
    public final void enqueue(UpgradeDownloadTask task)
    {
        // For a known URL the stored task is queued again and the passed task is ignored.
        if (downloadTasks.containsKey(task.getUrl()))
        {
            UpgradeDownloadTask downloadTask = downloadTasks.get(task.getUrl());
            // The states listed fall through to re-adding the task; any other state leaves it
            // alone.
            switch (downloadTask.getState())
            {
                case UNSTART:
                case PAUSE:// 暂停

                case PENDING:
                case WAIT:
                case FAILED:
                case RESUME:
                    taskManager.add(downloadTask);
                    break;

                default:
                    break;
            }
        }
        else
        {
            // A new task is marked WAIT before it is queued, so a repeat `enqueue` for the same
            // URL is re-added through the switch above.
            task.setState(TaskState.WAIT);
            downloadTasks.put(task.getUrl(), task);
            taskManager.add(task);
        }
    }
}
