/*
 * Shows the in-progress download tasks with progress for each row, plus pause-all and clear-all
 * buttons. It reuses the downloaded_fragment layout and its button ids. While resumed it is
 * registered with ThemeManager as a DownloadObserver. Each callback only posts the task to a
 * handler with a message code, and the update methods below take such a message. Those methods
 * find the task's row among the visible children by chapter id, set the new state on the list
 * entry and redraw only that row. Rows that are off screen are not touched.
 */
package com.dalnodex.me.download;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.download.adapter.DownloadingAdapter;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.DownloadObserver;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 下载中页
 */
public class DownloadingFragment extends MyBaseFragment implements
		OnClickListener, DownloadObserver {

	/**
	 * Bound to btn_listen_all, which this page uses as pause-all.
	 */
	private View pauseAllButton;
	private View clearAllButton;
	View listContainer;
	private MyTextView emptyText;
	private ListView listView;
	/**
	 * The adapter gets this same list, so list view positions are indices into it.
	 */
	List<DownloadTask> tasks;
	// 下载刷新
	boolean progressEnabled = true;

	private DownloadingFragmentReceiver receiver;
	DownloadingAdapter adapter;
	private Handler handler;
	/**
	 * Set by DownloadFragment.selectTab with the chosen tab position.
	 */
	private int tabIndex;

	/**
	 * 更新可见列表项
	 * 
	 * @param task
	 *            下载任务
	 * @param state
	 *            任务状态
	 * @return 列表位置, 未找到时为-1
	 */
	private int updateVisibleState(DownloadTask task, TaskState state) {
		// With no list loaded there is nothing to match, so the result is -1.
		if (this.tasks == null)
			return -1;
		int position = -1;
		// Only visible positions are scanned, so a task scrolled out of view keeps its old state
		// and -1 comes back. With no children, lastVisible is below firstVisible and the loop does
		// not run.
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition();
		for (int i = firstVisible; i <= lastVisible; i++) {
			DownloadTask entry = tasks.get(i);
			// Tasks are matched by chapter id, not by identity, so the entry in tasks gets the
			// state even when the callback passes a different task object.
			if (entry.getChapterId().equals(task.getChapterId())) {
				position = i;
				entry.setState(state);
				break;
			}
		}
		return position;
	}

	/**
	 * 显示空白提示或列表
	 */
	final void refreshEmptyView() {
		// Only toggles the hint; listContainer is set by refreshList and onResume.
		if (tasks.isEmpty())
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.GONE);
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// The container hides for a null or empty list. Then the rows are rebound and the hint is
		// updated.
		if (tasks != null && !tasks.isEmpty())
			listContainer.setVisibility(View.VISIBLE);
		else
			listContainer.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
		refreshEmptyView();
	}

	/**
	 * 删除单个下载任务确认框
	 */
	final void showDeleteDialog(int position) {
		MessageDialog dialog = new MessageDialog();
		// position serves both for the title lookup and as the index handed to
		// DeleteTaskConfirmListener.
		dialog.setClickListener(new DeleteTaskConfirmListener(this, dialog, position));
		String text = String.format(getString(R.string.delete_one_audio),
				tasks.get(position).getAudio().audioTitle);
		dialog.show(getActivity(), text);
	}

	/**
	 * 更新下载进度
	 */
	final void updateProgress(Message message) {
		DownloadTask task = (DownloadTask) message.obj;
		// updateVisibleState marks the entry DOWNLOADING. Its -1 result makes getItemViewAt return
		// null, so nothing is drawn for off-screen tasks.
		View view = getItemViewAt(updateVisibleState(task, TaskState.DOWNLOADING));
		if (view != null) {
			// Example: 3,000,000 of 12,000,000 bytes gives 25.0, so the bar gets 25 and the label
			// reads 25.00%.
			float percent = task.getDownloadedSize() * 100.0F / task.getTotalSize();
			((ProgressBar) view.findViewById(R.id.pb_download)).setProgress((int) percent);
			((TextView) view.findViewById(R.id.tv_percent)).setText(new DecimalFormat(".00").format(percent) + "%");
			((MyImageView) view.findViewById(R.id.iv_download_state)).setThemeImage(R.drawable.pause, "pause");
			// Shows the progress group and hides the state text that showPaused and showFailed
			// make visible.
			view.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_state).setVisibility(View.GONE);
			TextView sizeText = (TextView) view.findViewById(R.id.tv_file_size);
			// The size label is filled from the audio's file size only while it still holds the
			// fixed placeholder string, so a size already shown is kept.
			if ("\u672a\u77e5".equals(sizeText.getText().toString())) {
				sizeText.setText(FileSizeFormat.formatSize(task.getAudio().fileSize));
			}
		}
	}

	/**
	 * 更新文件大小
	 */
	final void updateFileSize(Message message) {
		DownloadTask task = (DownloadTask) message.obj;
		// A size event also marks the entry DOWNLOADING.
		View view = getItemViewAt(updateVisibleState(task, TaskState.DOWNLOADING));
		if (view != null) {
			((TextView) view.findViewById(R.id.tv_file_size)).setText(FileSizeFormat.formatSize(task.getAudio().fileSize));
		}
	}

	/**
	 * 显示下载失败
	 */
	final void showFailed(Message message) {
		DownloadTask task = (DownloadTask) message.obj;
		// The toast appears even when the row is off screen.
		Toast.makeText(getActivity(), task.getAudio().audioTitle + "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
		// The entry is marked FAILED in tasks, but the row is drawn with the same icon and state
		// text as a paused row.
		View view = getItemViewAt(updateVisibleState(task, TaskState.FAILED));
		if (view != null) {
			((MyImageView) view.findViewById(R.id.iv_download_state)).setThemeImage(R.drawable.download_file, "download_file");
			view.findViewById(R.id.ll_progress).setVisibility(View.INVISIBLE);
			TextView stateText = (TextView) view.findViewById(R.id.tv_state);
			stateText.setVisibility(View.VISIBLE);
			stateText.setText("\u5df2\u6682\u505c");
		}
	}

	/**
	 * 显示已暂停
	 */
	final void showPaused(Message message) {
		// Same row drawing as showFailed, without the toast, and the entry is marked PAUSE.
		View view = getItemViewAt(updateVisibleState((DownloadTask) message.obj, TaskState.PAUSE));
		if (view != null) {
			((MyImageView) view.findViewById(R.id.iv_download_state)).setThemeImage(R.drawable.download_file, "download_file");
			TextView stateText = (TextView) view.findViewById(R.id.tv_state);
			stateText.setVisibility(View.VISIBLE);
			stateText.setText("\u5df2\u6682\u505c");
			view.findViewById(R.id.ll_progress).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 取可见列表项
	 * 
	 * @param position
	 */
	private View getItemViewAt(int position) {
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition();
		// Example: with positions 3 to 7 visible, position 5 is child 2, while -1 or 9 gives null.
		if (position < firstVisible || position > lastVisible) {
			return null;
		}
		return listView.getChildAt(position - firstVisible);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		// Same layout as DownloadedFragment; its btn_listen_all serves here as pause-all.
		View view = inflater.inflate(R.layout.downloaded_fragment, null);

		// 空白提示
		emptyText = (MyTextView) view.findViewById(R.id.tv_empty);
		emptyText.setThemeText(R.string.no_downloading, "no_downloading");
		listContainer = view.findViewById(R.id.rl_container);

		// 按钮
		pauseAllButton = view.findViewById(R.id.btn_listen_all);
		pauseAllButton.setOnClickListener(this);
		clearAllButton = view.findViewById(R.id.btn_clear_all);
		clearAllButton.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnScrollListener(new DownloadingFragmentScrollListener(this));
		tasks = ThemeManager.getInstance(getActivity()).getDownloadingList();
		handler = new DownloadingFragmentHandler(this);
		adapter = new DownloadingAdapter(getActivity(), listView, logTag, tasks, handler);
		listView.setAdapter(adapter);
		// Only the empty hint is set here; listContainer visibility waits for onResume.
		refreshEmptyView();
		// Registered on each createView and unregistered in releaseData.
		receiver = new DownloadingFragmentReceiver(this);
		receiver.register(getActivity());

		// 设置皮肤
		MyTextView tempButton = (MyTextView) view.findViewById(R.id.btn_listen_all);
		tempButton.setThemeBackground(R.drawable.red_stroke_btn_bg, "red_stroke_btn_click_bg");
		tempButton.setThemeTextColor(R.color.listen_tv, "listen_tv");
		tempButton = (MyTextView) view.findViewById(R.id.btn_clear_all);
		tempButton.setThemeBackground(R.drawable.red_stroke_btn_bg, "red_stroke_btn_click_bg");
		tempButton.setThemeTextColor(R.color.listen_tv, "listen_tv");
		Integer color = ThemeManager.getInstance(getActivity()).getColor("divider");
		// Without a themed divider color, the list keeps its layout's default divider.
		if (color != null) {
			listView.setDivider(new ColorDrawable(color));
			listView.setDividerHeight(1);
		}
		return view;
	}

	@Override
	public final void initData() {
	}

	public final void setTabIndex(int index) {
		tabIndex = index;
	}

	@Override
	public final void onFileTotalSize(DownloadTask task) {
		// Each observer callback hands the task to the handler with its own code: 17 total size,
		// 10 progress, 13 paused, 12 failed. This keeps view changes out of the observer call.
		Message msgObj = handler.obtainMessage(17, task);
		handler.sendMessage(msgObj);
	}

	@Override
	public final void onDownloading(DownloadTask task) {
		// Only progress messages are dropped while progressEnabled is false; the other three
		// events always post.
		if (progressEnabled) {
			Message msgObj = handler.obtainMessage(10, task);
			handler.sendMessage(msgObj);
		}
	}

	@Override
	public final void onPaused(DownloadTask task) {
		Message msgObj = handler.obtainMessage(13, task);
		handler.sendMessage(msgObj);
	}

	@Override
	public final void onFailed(DownloadTask task) {
		Message msgObj = handler.obtainMessage(12, task);
		handler.sendMessage(msgObj);
	}

	@Override
	public final void releaseData() {
		// The try sits inside the null check, so a failed unregister leaves receiver set and a
		// later release tries again.
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_listen_all:
			// stopDownloads is skipped only when no list was loaded; an empty list still calls it.
			if (tasks != null) {
				ThemeManager.getInstance(getActivity()).stopDownloads();
			}
			break;
		case R.id.btn_clear_all:
			final MessageDialog dialog = new MessageDialog();
			// The dialog is passed to its own listener so either button can dismiss it.
			dialog.setClickListener(new ClearTasksConfirmListener(this, dialog));
			String text = getString(R.string.clear_all_downloading);
			dialog.show(getActivity(), text);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Observer callbacks arrive only between onResume and onPause, so no row updates are
		// posted while the page is paused.
		ThemeManager.getInstance(getActivity()).removeObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ThemeManager.getInstance(getActivity()).addObserver(this);
		// Container visibility is set here on each resume, and refreshList sets it again after
		// list changes.
		if (this.tasks == null || this.tasks.isEmpty())
			this.listContainer.setVisibility(View.INVISIBLE);
		else
			this.listContainer.setVisibility(View.VISIBLE);
	}
}
