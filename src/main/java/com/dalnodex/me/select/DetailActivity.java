/*
 * Shows one album's detail page and starts its playback. The album comes from the application
 * object in initData, and its chapters load page by page through ChapterListRequest into the
 * album's own chapter list. Tapping listen or the cover builds or updates a play record and opens
 * the player. The static methods take the activity as an argument and share the work, playRecord,
 * handler and container fields. initData must run first because it creates the handler, the
 * pull-to-refresh scroll container and every view the other methods touch. onClick drives favor
 * toggling, tab switching between description and chapter list, sharing and the download manager.
 */
package com.dalnodex.me.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.record.DownloadListActivity;
import com.dalnodex.me.record.RecordTab;
import com.dalnodex.me.request.ChapterListRequest;
import com.dalnodex.me.request.StoreOperation;
import com.dalnodex.me.request.StoreUpRequest;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.ui.ObservableScrollView;
import com.dalnodex.me.ui.PullToRefreshObservableScrollView;
import com.dalnodex.me.ui.WorksListView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ShareDialogHelper;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

public class DetailActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Album shown on this page, taken from the application in initData; chapter pages loaded here
     * are appended to its chapters list.
     */
    AlbumItem work;

    MyImageView favoriteIcon;

    /**
     * Position passed in the intent extra "index", -1 when absent; finishWithResult hands it back
     * to the calling page.
     */
    private int index;

    /**
     * 0 is the description tab and 1 the chapter list; it indexes tabTexts and tabIndicators.
     */
    int currentTab = 0;

    private MyTextView[] tabTexts = new MyTextView[2];

    private MyView[] tabIndicators = new MyView[2];

    MyTextView descriptionView;

    WorksListView worksList;

    PullToRefreshObservableScrollView scrollContainer;

    private ObservableScrollView scrollView;

    private View bottomBar;

    /**
     * Set when a chapter page comes back empty, meaning every chapter has been loaded.
     */
    boolean noMoreData = false;

    /**
     * Choosing the tab already shown does nothing. Otherwise the new tab's label and indicator are
     * highlighted, the old ones are reset, the target view is shown and animated, and a runnable
     * is posted to run once the animation's duration has passed. currentTab is updated last
     * because the reset lines still need the old index.
     */
    private void selectTab(int tab) {
        if (currentTab != tab) {
            tabTexts[tab].setThemeTextColor(R.color.detail_select, "detail_select");
            tabIndicators[tab].setVisibility(View.VISIBLE);
            tabTexts[currentTab].setThemeTextColor(R.color.detail_normal, "detail_normal");
            tabIndicators[currentTab].setVisibility(View.GONE);
            Animation animation;
            switch (tab) {
                case 0:
                    animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
                    descriptionView.setVisibility(View.VISIBLE);
                    worksList.setVisibility(View.GONE);
                    descriptionView.startAnimation(animation);
                    handler.postDelayed(new DetailDescriptionRunnable(this), animation.getDuration());
                    break;
                case 1:
                    animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right1);
                    descriptionView.setVisibility(View.GONE);
                    worksList.setVisibility(View.VISIBLE);
                    worksList.startAnimation(animation);
                    handler.postDelayed(new DetailLoadRunnable(this), animation.getDuration());
                    break;
            }
            currentTab = tab;
        }
    }

    /**
     * Content layout that hosts the loading overlay and the scroll container.
     */
    ViewGroup container;

    Handler handler;

    private DetailAutoNextReceiver autoNextReceiver;

    /**
     * Saved progress for this album, or null when it has none; it picks the listen button labels
     * and tells saveRecord whether to build a new record.
     */
    AlbumInfo playRecord;


    /**
     * 保存音频播放进度记录（如果存在专辑进度记录则更新）
     *
     * @param info 音频信息
     */
    void saveRecord(AudioInfo info, int index) {
        // Both branches fill the record with the chosen chapter and open the player on the DETAIL
        // tab; the second first copies the album's fields into a fresh record that starts at
        // chapter 0.
        if (playRecord != null) {
            fillRecord(info, index);
            ThemeManager.getInstance(this).openPlayer(this, playRecord, RecordTab.DETAIL);
        } else {
            playRecord = new AlbumInfo();
            playRecord.author = work.author;
            playRecord.coverUrl = work.coverUrl;
            playRecord.mediaId = work.mediaId;
            playRecord.saleId = work.saleId;
            playRecord.storeCount = work.storeCount;
            playRecord.isFull = work.isFull;
            playRecord.artist = work.artist;
            playRecord.name = work.name;
            playRecord.isFavor = work.isFavor;
            playRecord.chapterIndex = 0;
            fillRecord(info, index);
            ThemeManager.getInstance(this).openPlayer(this, playRecord, RecordTab.DETAIL);
        }
    }

    /**
     * onAudioSelected takes the activity explicitly, like the static methods below, and only
     * forwards to saveRecord.
     */
    static void onAudioSelected(DetailActivity activity, AudioInfo info, int index) {
        activity.saveRecord(info, index);
    }

    /**
     * Clears both the loading overlay and the pull-to-refresh spinner before showing the error
     * text.
     */
    static void onLoadFailed(DetailActivity activity, String message) {
        activity.hideLoading(activity.container);
        activity.scrollContainer.onRefreshComplete();
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    static void onAudiosLoaded(DetailActivity activity, List<AudioInfo> list) {
        activity.hideLoading(activity.container);
        activity.scrollContainer.onRefreshComplete();
        // 没有返回数据说明已加载完
        if (list.isEmpty()) {
            activity.noMoreData = true;
        } else {
            // Appends the page to the album's chapters and saves the album through AppSettings,
            // then rebinds the list to the whole chapter list and redraws it.
            activity.work.chapters.addAll(list);
            new AppSettings(activity).updateLastSpecialList(activity.work);
            activity.worksList.setData(activity.work.chapters, activity.handler);
            // Empties the received page list; its items were already copied into chapters by
            // addAll.
            list.clear();
            activity.worksList.populateItems();
        }
    }

    /**
     * Requests the next page, using the current chapter count as the offset: with 20 chapters
     * loaded, the request starts at 20. Nothing is sent while a loading overlay is present in
     * container; showLoad only decides whether to add one.
     */
    static void loadAudios(DetailActivity activity, boolean showLoad) {
        if (!activity.hasLoading(activity.container)) {
            if (showLoad) {
                activity.showLoading(activity.container, -1);
            }
            activity.sendRequest(new ChapterListRequest(activity, activity.handler, activity.work.chapters.size(),
                    activity.work.mediaId, activity.work.name));
        }
    }

    /**
     * With no AudioInfo given, the chapter at index is used, and an index past the loaded chapters
     * leaves the record untouched. Otherwise the record takes the chapter's id, album id,
     * duration, title and tags, plus the full chapter list and the index.
     */
    private void fillRecord(AudioInfo info, int index) {
        if (info == null) {
            if (index >= work.chapters.size()) {
                return;
            }
            info = work.chapters.get(index);
        }
        playRecord.chapterId = info.audioId;
        playRecord.mediaId = info.albumId;
        playRecord.duration = info.duration;
        playRecord.subtitle = info.audioTitle;
        playRecord.tags = info.tags;
        playRecord.chapters = work.chapters;
        playRecord.chapterIndex = index;
    }

    /**
     * Opens the download list and tags the intent with the page it came from.
     */
    final void openDownloadList() {
        Intent intent = new Intent(this, DownloadListActivity.class);
        intent.putExtra("from", "detail");
        startActivity(intent);
    }

    private void finishWithResult() {
        // 未收藏时把列表位置返回给上一页
        if (index >= 0 && work.isFavor == 0) {
            // Example: opened with index 3 and not favorited, the caller receives RESULT_OK with
            // index 3. When favorited, or opened without an index, no result is set.
            Intent result = new Intent();
            result.putExtra("index", index);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    // 切换收藏状态后更新图标和提示
    static void onFavorChanged(DetailActivity activity) {
        // Flips isFavor from its current value instead of reading a reply, so it must only run
        // after a favor request succeeded. 1 becomes 0 with the empty icon, and 0 becomes 1 with
        // the filled one.
        activity.hideLoading(activity.container);
        if (activity.work.isFavor == 1) {
            activity.work.isFavor = 0;
            activity.favoriteIcon.setImageResource(R.drawable.collect_icon1);
            Toast.makeText(activity.getApplicationContext(), R.string.delete_favor_success, Toast.LENGTH_SHORT).show();
        } else {
            activity.work.isFavor = 1;
            activity.favoriteIcon.setImageResource(R.drawable.collect_icon2);
            Toast.makeText(activity.getApplicationContext(), R.string.add_favor_success, Toast.LENGTH_SHORT).show();
        }
        // Keeps the play record's favor flag in step with the album.
        if (activity.playRecord != null) {
            activity.playRecord.isFavor = activity.work.isFavor;
        }
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.activity_detail);
        work = ((MyApplication) getApplication()).getDetailAlbum();
        // Without an album in the application there is nothing to show, so the page closes at
        // once.
        if (work == null) {
            finish();
            return;
        }
        // Ensures a chapter list exists so size offsets, addAll and fillRecord work for an album
        // that has no chapters yet.
        if (work.chapters == null) {
            work.chapters = new LinkedList<AudioInfo>();
        }
        index = getIntent().getIntExtra("index", -1);
        // Looked up by media id; a non-null record switches both listen labels to continue.
        playRecord = ThemeManager.getInstance(this).getPlayRecord(work.mediaId, work.isFavor);
        handler = new DetailHandler(this);
        container = (ViewGroup) findViewById(R.id.content);

        // The scroll container is built in code and placed below the title bar; pulling it calls
        // DetailRefreshListener.
        scrollContainer = new PullToRefreshObservableScrollView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.title_layout);
        container.addView(scrollContainer, params);
        scrollContainer.setOnRefreshListener(new DetailRefreshListener(this));
        scrollView = (ObservableScrollView) scrollContainer.getRefreshableView();

        // The header layout holds the cover, titles, buttons, tabs, description and chapter list,
        // and goes inside the scroll view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_detail_content, null);
        scrollView.addView(headerView);

        bottomBar = findViewById(R.id.layout_bottom_bar);
        // Raised above the scroll container added just before, so the floating bar is drawn on
        // top.
        bottomBar.bringToFront();

        // There are two copies of the listen and download buttons, one in the floating bar and one
        // in the header. The bar's copies use their own listeners and the header's use onClick.
        Button listen = (Button) bottomBar.findViewById(R.id.detail_listen);
        // 绑定播放键
        if (playRecord == null) {
            listen.setText(R.string.detail_listen_all);
        } else {
            listen.setText(R.string.detail_listen_continue);
        }
        listen.setOnClickListener(new DetailListenClickListener(this));

        Button downloadAll = (Button) bottomBar.findViewById(R.id.detail_download_all);
        downloadAll.setText(R.string.download_manager);
        downloadAll.setOnClickListener(new DetailDownloadClickListener(this));

        Button headerListen = (Button) headerView.findViewById(R.id.detail_listen);
        // 绑定播放键
        if (playRecord == null) {
            headerListen.setText(R.string.detail_listen_all);
        } else {
            headerListen.setText(R.string.detail_listen_continue);
        }
        headerListen.setOnClickListener(this);

        Button headerDownloadAll = (Button) headerView.findViewById(R.id.detail_download_all);
        headerDownloadAll.setText(R.string.download_manager);
        headerDownloadAll.setOnClickListener(this);

        // Default bar colour, replaced further down when the theme supplies float_bg.
        bottomBar.setBackgroundColor(0xffebebeb);
        scrollView.bindViews(findViewById(R.id.btns), bottomBar);
        scrollView.setHorizontalFadingEdgeEnabled(false);

        findViewById(R.id.detail_tab_info).setOnClickListener(this);
        findViewById(R.id.detail_tab_list).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.text_right).setVisibility(View.INVISIBLE);

        ImageButton shareButton = (ImageButton) findViewById(R.id.common_menu_btn);
        if (!ThemeManager.getInstance(this).setThemeImage(shareButton, "share")) {
            shareButton.setImageResource(R.drawable.share);
        }
        shareButton.setBackgroundColor(Color.TRANSPARENT);
        shareButton.setOnClickListener(this);

        Button firstDownloadAll = (Button) findViewById(R.id.detail_download_all);
        firstDownloadAll.setText(R.string.download_manager);
        firstDownloadAll.setOnClickListener(this);

        tabTexts[0] = (MyTextView) findViewById(R.id.detail_tab_info_text);
        tabTexts[1] = (MyTextView) findViewById(R.id.detail_tab_list_text);
        tabIndicators[0] = (MyView) findViewById(R.id.detail_tab_info_indicator);
        tabIndicators[1] = (MyView) findViewById(R.id.detail_tab_list_indicator);
        descriptionView = (MyTextView) findViewById(R.id.detail_desc);
        worksList = (WorksListView) findViewById(R.id.works_list);

        TextView mainLineView = (TextView) findViewById(R.id.detail_main_line);
        mainLineView.setText(work.name);
        TextView subLineView = (TextView) findViewById(R.id.author);
        subLineView.setText(work.author);
        TextView artistLineView = (TextView) findViewById(R.id.reader);
        artistLineView.setText(work.artist);

        TextView tipView = (TextView) findViewById(R.id.text_title);
        tipView.setText(R.string.works);

        TextView textView = (TextView) findViewById(R.id.istorage);
        // Fills the store count into the istorage format string.
        textView.setText(String.format(getString(R.string.istorage), work.storeCount));

        findViewById(R.id.isuntilcome).setVisibility(View.GONE);

        favoriteIcon = (MyImageView) findViewById(R.id.favor_btn);

        if (work.isFavor == 1) {
            favoriteIcon.setImageResource(R.drawable.collect_icon2);
        } else {
            favoriteIcon.setImageResource(R.drawable.collect_icon1);
        }
        favoriteIcon.setOnClickListener(this);

        // Descriptions longer than 150 characters are cut to the first 150 plus an ellipsis, and
        // the shortened text is written back to the album. For example, a 200-character text
        // becomes 153 characters.
        if (work.description.length() > 150) {
            work.description = work.description.substring(0, 150) + "...";
        }
        descriptionView.setText(work.description);

        ImageView coverView = (ImageView) findViewById(R.id.detail_icon);
        coverView.setOnClickListener(this);

        // The two calls differ only in the size argument passed for the cover image.
        if (AppSettings.useMediaApi) {
            setBackgroundImage(coverView, work.coverUrl, R.drawable.default_album_thumb_l, "default_cover", "b");
        } else {
            setBackgroundImage(coverView, work.coverUrl, R.drawable.default_album_thumb_l, "default_cover", "aa");
        }

        // Registered here and unregistered in releaseData.
        autoNextReceiver = new DetailAutoNextReceiver(this);
        autoNextReceiver.register(this);

        // 调整封面图片大小
        if (AppSettings.useMediaApi) {
            View iCoverContent = findViewById(R.id.detail_icon_content);
            ViewGroup.LayoutParams coverParam = iCoverContent.getLayoutParams();
            if (coverParam != null) {
                // With the media API the cover box becomes 93 by 124 dp, converted to pixels for
                // this screen.
                coverParam.width = ToastUtil.dipToPx(this, 93.0F);
                coverParam.height = ToastUtil.dipToPx(this, 124.0F);

                iCoverContent.setLayoutParams(coverParam);
            }
        }
        MyView contentBg = (MyView) findViewById(R.id.bg_view);
        contentBg.setThemeBackground(R.drawable.play_list_content_bg, "play_list_content_bg");

        // 底部按钮栏背景色
        Integer floatColor = ThemeManager.getInstance(this).getColor("float_bg");
        if (floatColor != null) {
            bottomBar.setBackgroundColor(floatColor.intValue());
            headerView.findViewById(R.id.top_layout).setBackgroundColor(floatColor.intValue());
        }
        // Theme styling for both copies of each button; each call passes a resource fallback and a
        // theme key.
        MyButton headListen = (MyButton) headerView.findViewById(R.id.detail_listen);
        headListen.setThemeBackground(R.drawable.item_green_normal1, "listen_btn_click_bg");
        headListen.setThemeTextColor(R.color.white, "listen_tv");
        MyButton bottomListen = (MyButton) bottomBar.findViewById(R.id.detail_listen);
        bottomListen.setThemeBackground(R.drawable.item_green_normal1, "listen_btn_click_bg");
        bottomListen.setThemeTextColor(R.color.white, "listen_tv");
        MyButton headDownload = (MyButton) headerView.findViewById(R.id.detail_download_all);
        headDownload.setThemeBackground(R.drawable.item_grey_normal1, "down_btn_click_bg");
        headDownload.setThemeTextColor(R.color.detail_font, "search_btn");
        MyButton bottomDownload = (MyButton) bottomBar.findViewById(R.id.detail_download_all);
        bottomDownload.setThemeBackground(R.drawable.item_grey_normal1, "down_btn_click_bg");
        bottomDownload.setThemeTextColor(R.color.detail_font, "search_btn");
        // Themed favor icon for the current state, replacing the plain icon set earlier.
        if (work.isFavor == 1) {
            favoriteIcon.setThemeImage(R.drawable.collect_icon2, "collect_pressed");
        } else {
            favoriteIcon.setThemeImage(R.drawable.collect_icon1, "collect");
        }

        // Tab 0 starts selected, which matches the initial currentTab.
        tabTexts[0].setThemeTextColor(R.color.detail_select, "detail_select");
        tabIndicators[0].setThemeBackgroundColor(R.color.detail_normal, "detail_normal");
        tabIndicators[1].setThemeBackgroundColor(R.color.detail_normal, "detail_normal");

        descriptionView.setThemeTextColor(R.color.detail_normal, "detail_select");

        MyTextView collectView = (MyTextView) findViewById(R.id.istorage);
        collectView.setThemeTextColor(R.color.detail_istoray, "detail_state");
    }

    @Override
    protected final void releaseData() {
        Logger.debug("detail ondestroy");
        // Empties the album's chapter list on destroy, so the next visit starts paging again from
        // offset 0.
        if (work != null && work.chapters != null) {
            work.chapters.clear();
        }
        if (autoNextReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered; the exception is caught
            // and printed so teardown goes on.
            try {
                unregisterReceiver(autoNextReceiver);
                autoNextReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK updates the favor state, and a missing isFavor extra
        // counts as not favorited.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            int favor = data.getIntExtra("isFavor", 0);
            work.isFavor = favor;
            if (favor == 1) {
                favoriteIcon.setImageResource(R.drawable.collect_icon2);
            } else {
                favoriteIcon.setImageResource(R.drawable.collect_icon1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishWithResult();
                break;
            case R.id.common_menu_btn:
                // The share text comes from the share_content format filled with the album name.
                // The bundled picture is attached as a bitmap and the link is AppSettings.loadUrl.
                ShareContent shareContent = new ShareContent();
                String content = String.format(getString(R.string.share_content), work.name);
                shareContent.setTitle(content);
                shareContent.setContent(content);
                shareContent.setImageUrl("");
                shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_share_pic));
                shareContent.setTargetUrl(AppSettings.loadUrl);
                shareContent.prepare();
                ShareDialogHelper.showShareDialog(this, shareContent);
                break;
            case R.id.favor_btn:// 收藏
                // Favoriting needs a login; without one only a toast is shown.
                if (ThemeManager.getInstance(this).getLoginInfo() == null) {
                    Toast.makeText(getApplicationContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The overlay stays up until onFavorChanged hides it.
                showLoading(container, -1);
                StoreUpRequest requester;
                // The current state picks the operation: not favorited sends SAVE and favorited
                // sends DELETE, both for this media id.
                if (work.isFavor == 0) {
                    requester = new StoreUpRequest(this, handler, StoreOperation.SAVE,
                            work.mediaId, 0);
                } else {
                    requester = new StoreUpRequest(this, handler, StoreOperation.DELETE,
                            work.mediaId, 0);
                }
                sendRequest(requester);
                break;
            // The cover and both listen buttons start at chapter 0. saveRecord(null, 0) fills the
            // record from the first loaded chapter, or leaves the chapter fields as they are when
            // none are loaded.
            case R.id.detail_icon:
            case R.id.detail_listen:
                saveRecord(null, 0);
                break;
            case R.id.detail_download_all:
                openDownloadList();
                break;
            case R.id.detail_tab_info:
                selectTab(0);
                break;
            case R.id.detail_tab_list:
                selectTab(1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes through finishWithResult so the caller gets the index result;
        // repeats from a held key fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
