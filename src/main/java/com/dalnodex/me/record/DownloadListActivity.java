/*
 * Lets the user pick chapters of an album to download, either one at a time or in bulk through an
 * edit mode with select-all and a running size total. The album comes from the application object,
 * and its chapters list is shared as items with the adapter. Saved download states are stamped
 * onto each page of chapters, and downloading ones are recorded by position in pendingPositions so
 * a finish event can flip the right row. Further pages come from ChapterListRequest. The listener,
 * handler and receiver objects are built with this activity and reach it through its
 * package-private methods.
 */
package com.dalnodex.me.record;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dangdang.zframework.util.ScreenInfo;
import com.dangdang.zframework.util.ToastUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.record.adapter.DownloadListAdapter;
import com.dalnodex.me.request.ChapterListRequest;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadListActivity extends MyBaseActivity implements OnClickListener {
    PullToRefreshListView pullListView;
    private ListView listView;
    Handler handler;
    DownloadListAdapter adapter;
    AlbumItem album;
    List<AudioInfo> items;
    ViewGroup container;
    /**
     * Number of rows currently ticked in edit mode; only rows in DownloadState.DEFAULT can be
     * counted.
     */
    int selectedCount = 0;
    private long selectedSize = 0L;// 已选大小
    private View headerBar, bottomBar, titleBar;
    private MyTextView titleText, selectAllText, cancelText, infoText;
    private MyButton downloadButton;
    private HashMap<String, Integer> downloadStates;
    private DownloadFinishReceiver receiver;

    /**
     * Builds the views, adapter and handler before looking up the album, so the early finish()
     * paths still leave every field set. The theme lookups near the end return null when the theme
     * supplies nothing, and the layout's own colours then stay.
     */
    @Override
    protected final void initData() {
    	setContentView(R.layout.activity_download_list);
        container = (ViewGroup) findViewById(R.id.container);

        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.cbox_select_all).setVisibility(View.GONE);
        MyTextView editButton = (MyTextView) this.findViewById(R.id.download_edit);
        editButton.setThemeTextColor(R.color.orange, "search_btn");
        editButton.setText(R.string.tool_edit);
        editButton.setOnClickListener(this);
        selectAllText = (MyTextView) this.findViewById(R.id.txt_select_all);
        selectAllText.setOnClickListener(this);
        cancelText = (MyTextView) this.findViewById(R.id.txt_cancel_title);
        cancelText.setOnClickListener(this);
        bottomBar = this.findViewById(R.id.rlayout_download);
        headerBar = this.findViewById(R.id.rlayout_album_nav);
        titleBar = this.findViewById(R.id.rlayout_select_title);
        downloadButton = (MyButton) this.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        infoText = (MyTextView) this.findViewById(R.id.txt_buy_info);

        pullListView = new PullToRefreshListView(this);
        pullListView.init();
        pullListView.setOnRefreshListener(new DownloadRefreshListener(this));

        // The list fills the space between the album nav bar and the download bar, with 15dp side
        // margins.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.rlayout_album_nav);
        params.addRule(RelativeLayout.ABOVE, R.id.rlayout_download);

        int margin = ToastUtil.dipToPx(this, 15f);
        params.setMargins(margin, 0, margin, 0);

        container.addView(pullListView, params);

        listView = pullListView.getRefreshableView();
        // A hint of 0 is transparent, so scrolling does not flash a solid background behind the
        // rows.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(0xffe2e2e2));
        listView.setDividerHeight(1);

        handler = new DownloadHandler(this);

        adapter = new DownloadListAdapter(this, listView, logTag, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));

        // Coming from "detail" takes the album from the application's detail album, otherwise from
        // its play album; with no album there is nothing to list, so the screen closes.
        if ("detail".equals(getIntent().getStringExtra("from"))) {
            album = ((MyApplication) getApplication()).getDetailAlbum();
            if (album == null) {
                finish();
                return;
            }
        }else{
            album = ((MyApplication) getApplication()).getPlayAlbum();
            if (album == null) {
                finish();
                return;
            }
        }

        ((TextView) findViewById(R.id.txt_title)).setText(album.name);

        titleText = (MyTextView) findViewById(R.id.total_select);
        titleText.setText(album.name);

        TextView countText = (TextView) findViewById(R.id.txt_total_info);
        countText.setTextColor(0xff7d5e00);
        countText.setVisibility(View.VISIBLE);
        countText.setText(String.format(getString(R.string.audio_count_format), album.chapterCount));

        // items is the album's own chapters list, so later addAll on album.chapters also grows items
        // and the adapter's records.
        items = album.chapters;
        if (items == null) {
            finish();
        } else {
            adapter.setRecords(items);
            // Start position 0 because this is the first block of rows.
            markDownloadStates(items, 0);

            // An album with no chapters yet fetches its first page right away, with the loading
            // view shown.
            if (album.chapters.isEmpty()) {
                loadMore(true);
            }
        }

        Integer bkColor = ThemeManager.getInstance(this).getColor("down_bg");
        if (null != bkColor) {
            container.setBackgroundColor(bkColor);
        }
        Drawable bkDrawable = ThemeManager.getInstance(this).getDrawable("common_title_bk");
        if (null != bkDrawable) {
            titleBar.setBackgroundDrawable(bkDrawable);
        }
        bkColor = ThemeManager.getInstance(this).getColor("down_bottom");
        if (null != bkColor) {
            bottomBar.setBackgroundColor(bkColor);
        }
        titleText.setThemeTextColor(R.color.detail_selected_text_color, "detail_select");
        selectAllText.setThemeTextColor(R.color.orange, "search_btn");
        cancelText.setThemeTextColor(R.color.orange, "search_btn");
        infoText.setThemeTextColor(R.color.detail_selected_text_color, "detail_select");
        downloadButton.setThemeTextColor(R.color.orange, "search_btn");
        downloadButton.setThemeBackground(R.drawable.bottom_button, "down_btn_click_bg");

        // Registered last and unregistered in releaseData, so download-finish events only arrive
        // while the list is set up.
        receiver = new DownloadFinishReceiver(this);
        receiver.register(this);
    }

    @Override
    protected final void releaseData() {
        if (null != receiver) {
            try {
                unregisterReceiver(receiver);
                // Cleared only when unregistering succeeds; on failure the exception is just
                // logged.
                receiver = null;
            } catch (Exception e) {
                Logger.d(logTag, e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.download_edit:
            // Pressing edit again while already in edit mode changes nothing.
            if (isEditMode()) {
                break;
            }
            headerBar.setVisibility(View.INVISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            adapter.setSelectMode(true);
            break;
        case R.id.txt_select_all:
        	// The label text itself holds the toggle state: select_all means the next press
        	// selects, and any other text means it clears.
        	if(selectAllText.getText().toString().equals(getString(R.string.select_all))){
        		selectAllText.setText(R.string.cur_select);
        		if(null == items || selectedCount == items.size()){
        			break;
        		}
        		// Starts from every row and subtracts those not in DEFAULT. With 10 rows of which
        		// 3 are downloading or downloaded, the count becomes 7 and fileSize sums only
        		// those 7.
        		selectedCount = items.size();
        		long fileSize = 0;
        		for (AudioInfo info : items) {
        			if (info.state != DownloadState.DEFAULT) {
        				selectedCount--;
        				continue;
        			}
        			info.selected = true;
        			fileSize += info.fileSize;
        		}
        		adapter.notifyDataSetChanged();
        		// Reset first so that updateSelection, which adds its delta, ends with exactly the
        		// total of this pass rather than adding to the earlier picks.
        		selectedSize = 0;
        		updateSelection(fileSize);
        	}else{
        		selectAllText.setText(R.string.select_all);
        		if(null == items || 0 == selectedCount){
        			break;
        		}

        		Iterator<AudioInfo> iterator = items.iterator();
        		while (iterator.hasNext()) {
        			iterator.next().selected = false;
        		}
        		selectedCount = 0;
        		adapter.notifyDataSetChanged();
        		selectedSize = 0;
        		updateSelection(0L);
        	}
            break;
        case R.id.txt_cancel_title:
            exitEditMode();
            break;
        case R.id.btn_download:
        	// With nothing ticked the button does nothing but clamp a negative count back to 0.
        	if(selectedCount <= 0){
        		selectedCount = 0;
        		break;
        	}
            if (ThemeManager.getInstance(this).downloadAll(items, album)) {
                Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
            }
            // The screen closes after the download call whether or not it reported a start.
            finish();
            break;
        default:
            break;
        }
    }

    //更新已选大小的信息
    private void updateSelection(long sizeDelta) {
        if (selectedCount <= 0) // 未选中任何资源
        {
            selectedSize = 0;
            infoText.setText("");
            titleText.setText(album.name);
        } else {
            // The running size is added to only when free storage is known (a value of 0 or more);
            // otherwise just the count title changes. For example, 600MB free with 450MB picked
            // shows 450MB and 150MB left, while 700MB picked shows the no_enough text, because
            // remaining is not above 0.
            String hint = String.format(getString(R.string.cur_select_count), selectedCount);
            titleText.setText(hint);

            long available = ScreenInfo.getAvailableStorageBytes();

            if (available >= 0) {
                selectedSize += sizeDelta;
                long remaining = available - (selectedSize);

                String fileSize = FileSizeFormat.formatSize(selectedSize);
                String tail = remaining > 0 ? FileSizeFormat.formatSize(remaining) : getString(R.string.no_enough);
                String tip = String.format(getString(R.string.file_size_tip), fileSize, tail);
                infoText.setText(tip);
            }
        }
    }

    // 下载单个条目
    void startDownload(int position) {
        AudioInfo info = items.get(position);
        // The position is recorded before the download starts, so onDownloadFinished can find this
        // row when it is done.
        pendingPositions.put(info.audioId, position);
        if (ThemeManager.getInstance(this).download(info, album, position)) {
            adapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), "开始下载" + info.audioTitle, Toast.LENGTH_SHORT).show();
        }
    }

    // 编辑模式下切换条目的选中状态
    void toggleSelection(View view, int position) {
        try {
            // Rows already downloading or downloaded cannot be ticked. A bad position throws from
            // items.get, and the exception is caught and logged below.
            if (isEditMode() && items.get(position).state == DownloadState.DEFAULT) {
                AudioInfo info = items.get(position);
                info.selected = !info.selected;
                MyImageView selectImage = (MyImageView) view.findViewById(R.id.radio_select);
                if (info.selected) {
                    selectedCount++;
                    selectImage.setThemeImage(R.drawable.radio_selected, "radio_selected");
                    updateSelection(info.fileSize);
                } else {
                    selectedCount--;
                    selectImage.setThemeImage(R.drawable.radio_default, "radio_default");
                    // Passes the negative size so the running total shrinks by this row's file
                    // size.
                    updateSelection(-1L * info.fileSize);
                }
            }
        } catch (Exception e) {
            Logger.d(logTag, e.toString());
        }
    }

    /**
     * Looks up and removes the row position saved for this id. The row is marked DOWNLOADED only
     * if the item now at that position still has the same id, so a reordered list is not marked
     * wrongly. Ids with no saved position are ignored.
     */
    void onDownloadFinished(String id) {
        if (adapter != null) {
            Integer position = pendingPositions.remove(id);
            if (position != null) {
                AudioInfo info = (AudioInfo) adapter.getItem(position);
                if (info != null && info.audioId.equals(id)) {
                    info.state = DownloadState.DOWNLOADED;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    void onListLoaded(List<AudioInfo> list) {
        hideLoading(container);
        pullListView.onRefreshComplete();
        // An empty page sets reachedEnd and tells the user there is no more data.
        if (list.isEmpty()) {
            reachedEnd = true;
            Toast.makeText(getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        } else {
            // Marked before addAll, so the start position is the old length. With 20 rows and a
            // page of 10, new downloading rows are saved at positions 20 to 29.
            markDownloadStates(list, items.size());
        }
        // items is album.chapters, so this one call grows the adapter's data as well; the album is
        // then saved through AppSettings.
        album.chapters.addAll(list);
        new AppSettings(this).updateLastSpecialList(album);
        adapter.notifyDataSetChanged();
    }

    void showItemDialog(int position) {
        AudioInfo info = items.get(position);
        MessageDialog dialog = new MessageDialog();
        dialog.setClickListener(new DeleteClickListener(this, dialog, info));
        dialog.show(this, String.format(getString(R.string.dialog_tip_format), info.audioTitle));
    }

    /**
     * Ends both the loading view and the pull-to-refresh state, and the user sees the message.
     */
    void onLoadFailed(String message) {
        hideLoading(container);
        pullListView.onRefreshComplete();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the saved id-to-state map once and reuses it for later pages. A value of 0 marks the
     * row DOWNLOADING and saves its absolute position; any other value marks it DOWNLOADED. Ids
     * missing from the map keep their current state.
     */
    private void markDownloadStates(List<AudioInfo> items, int startPosition) {
        if (downloadStates == null) {
            downloadStates = ThemeManager.getInstance(this).getDownloadStates();
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            AudioInfo info = items.get(i);
            if (downloadStates.containsKey(info.audioId)) {
                if (downloadStates.get(info.audioId) == 0) {
                    info.state = DownloadState.DOWNLOADING;
                    pendingPositions.put(info.audioId, startPosition + i);
                } else {
                    info.state = DownloadState.DOWNLOADED;
                }
            }
        }
    }

    // 下载中条目的 id 与其在列表中的位置
    HashMap<String, Integer> pendingPositions = new HashMap<String, Integer>();

    /**
     * Set once a load returns an empty page.
     */
    boolean reachedEnd = false;

    /**
     * Only one request runs at a time: the call is skipped while a loading view is already shown
     * in the container. The offset is the number of chapters already held, so each request asks
     * for the next page.
     */
    void loadMore(boolean showLoading) {
        if (hasLoading(container)) {
            return;
        }
        if (showLoading) {
            showLoading(container, -1);
        }
        sendRequest(new ChapterListRequest(this, handler, album.chapters.size(), album.mediaId, album.name));
    }

    final boolean isEditMode() {
        return adapter == null ? false : adapter.isSelectMode();
    }

    /**
     * Clears every row's selected flag and resets the count and size before hiding the edit bars.
     * The result is true only if edit mode was on, which lets the back key first leave edit mode
     * and then close the screen on the next press.
     */
    private boolean exitEditMode() {
        if (isEditMode()) {
        	Iterator<AudioInfo> iterator = items.iterator();
        	while(iterator.hasNext()){
        		iterator.next().selected = false;
        	}
            selectedCount = 0;
            selectedSize = 0L;
            adapter.setSelectMode(false);
            titleText.setText(album.name);
            selectAllText.setText(R.string.select_all);
            headerBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so one long press cannot both leave edit mode and close
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!exitEditMode()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
