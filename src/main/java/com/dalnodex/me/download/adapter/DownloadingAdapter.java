/*
 * Binds DownloadTask objects to rows of the downloading list. A task in the DOWNLOADING state
 * shows a pause icon, its file size and a percentage based on how many bytes its file already
 * holds. Any other state hides the progress and shows a waiting or paused label with a download
 * icon. Rows are reused through DownloadingViewHolder, and clicks on the icon and the action area
 * become messages to the handler given at construction.
 */
package com.dalnodex.me.download.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.ThemeManager;

import java.io.File;
import java.util.List;

public final class DownloadingAdapter extends CoverAdapter {

    private List<DownloadTask> tasks;
    Handler handler;

    public DownloadingAdapter(Context context, AbsListView listView, Object fragment, List<DownloadTask> tasks,
            Handler handler) {
        super.init(context, listView, fragment);
        this.tasks = tasks;
        this.handler = handler;
    }

    public final int getCount() {
        // A null task list shows as empty.
        return (tasks == null ? 0 : tasks.size());
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    protected final View createItemView(int position, View convertView) {
        DownloadingViewHolder holder;
        // The theme colour and progress drawable are applied only when a row is first inflated;
        // recycled rows keep them.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_downloading_list, null);
            holder = new DownloadingViewHolder(this);
            holder.title = (MyTextView) convertView.findViewById(R.id.title);
            holder.sizeText = (MyTextView) convertView.findViewById(R.id.tv_file_size);
            holder.percentText = (MyTextView) convertView.findViewById(R.id.tv_percent);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
            holder.actionArea = convertView.findViewById(R.id.download_action_area);
            holder.actionIcon = (MyImageView) convertView.findViewById(R.id.iv_download_state);
            holder.statusText = (MyTextView) convertView.findViewById(R.id.tv_state);
            holder.progressContainer = convertView.findViewById(R.id.ll_progress);
            holder.title.setThemeTextColor(R.color.detail_select, "detail_select");
            Drawable drawable = ThemeManager.getInstance(this.context).getDrawable("progressbar_bg");
            // Without a themed drawable, the layout's own progress drawable stays.
            if (drawable != null) {
                holder.progressBar.setProgressDrawable(drawable);
            }
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }
        DownloadTask task = this.tasks.get(position);
        AudioInfo audio = task.getAudio();
        // set the text
        holder.title.setText(audio.albumTitle + " " + audio.audioTitle);
        // set the action icon
        if (task.getState() == TaskState.DOWNLOADING) {
            holder.actionIcon.setThemeImage(R.drawable.download_manager_pause, "pause");
            holder.statusText.setVisibility(View.GONE);
            holder.progressContainer.setVisibility(View.VISIBLE);
            // get the size string
            String sizeText = FileSizeFormat.formatSize(audio.fileSize);
            holder.sizeText.setText(sizeText);
            File file = task.getFile();
            // A missing file or a non-positive fileSize shows 0%, which avoids dividing by zero.
            // Example: 3,000,000 of 12,000,000 bytes gives 3,000,000 × 100 / 12,000,000 = 25%.
            if (file.exists() && audio.fileSize > 0L) {
                // Integer division rounds down, so 1,999,999 of 2,000,000 bytes shows 99%.
                int percent = (int) (file.length() * 100L / task.getAudio().fileSize);
                holder.percentText.setText(percent + "%");
                holder.progressBar.setProgress(percent);
            } else {
                holder.percentText.setText("0%");
                holder.progressBar.setProgress(0);
            }
        } else {
            holder.actionIcon.setThemeImage(R.drawable.download_manager_download, "download_file");
            // INVISIBLE, unlike GONE, keeps the progress row's space, so the row's layout does not
            // shift between states.
            holder.progressContainer.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            // WAIT and PENDING both count as waiting; every other non-downloading state shows the
            // paused label.
            if (task.getState() == TaskState.WAIT || task.getState() == TaskState.PENDING) {
                holder.statusText.setText("等待下载");
            } else {
                holder.statusText.setText("已暂停");
            }
        }
        // The icon listener carries the task object as message 5, and the area listener carries
        // the position as message 6. Both are rebuilt on every bind, so recycled views refer to
        // the current task.
        holder.actionIcon.setOnClickListener(new DownloadingTaskClickListener(this, task));
        holder.actionArea.setOnClickListener(new DownloadingPositionClickListener(this, position));
        return convertView;
    }

}
