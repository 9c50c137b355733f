/*
 * Runs the player screen for one album. It shows the album in playInfo, works out the audio
 * addresses for the current chapter, and asks PlayerService through intents to play or resume
 * them. Chapter pages, media info and favor changes are fetched with requests given handler, and
 * their results come back to the static methods that take the fragment as an argument. playInfo,
 * urls and chapterId are the shared state that bindData, playChapter and startPlayback keep in
 * step. pendingCount keeps the loading overlay up while any request is outstanding. createView
 * must find the views and create the handler before bindData runs, and onResume starts the
 * per-second remaining-time refresh.
 */
package com.dalnodex.me.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DateFormats;
import com.dangdang.zframework.util.NetworkUtil;
import com.dangdang.zframework.util.ScreenInfo;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.request.BehaviorType;
import com.dalnodex.me.request.ChapterListRequest;
import com.dalnodex.me.request.MediaBySaleRequest;
import com.dalnodex.me.request.SaveUserBehaviorRequest;
import com.dalnodex.me.request.StoreOperation;
import com.dalnodex.me.request.StoreUpRequest;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ColorExtractor;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.ShareDialogHelper;
import com.dalnodex.me.util.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import wseemann.media.FFmpegMediaPlayer;

@SuppressWarnings("deprecation")
public class PlayFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Where the screen was opened from. createView skips the media-info request when this is
     * RecordTab.DETAIL.
     */
    private RecordTab source;
    private String chapterId;
    /**
     * Registered with the activity in createView and unregistered in releaseData.
     */
    private PlaybackProgressReceiver playbackReceiver;
    TextView durationView;
    TextView positionView;
    ImageView coverView;
    AlbumInfo playInfo;
    TextView remainView;
    ProgressBar progressBar;
    /**
     * Timer and task that refresh the remaining-time label once a second. onResume replaces both,
     * and releaseData and updateRemainTime cancel them.
     */
    Timer timer;
    TimerTask timerTask;
    SeekBar seekBar;
    View rootView;
    ArrayList<String> urls;
    Handler handler;
    View playButton;
    ImageButton favorButton;
    private ImageCallback imageLoadListener = new PlayCoverCallback(this);
    long totalDuration = 0;
    /**
     * Set once a chapter-list page comes back empty. After that, moving past the last loaded
     * chapter shows a toast instead of requesting another page.
     */
    boolean reachedEnd = false;
    private View bgView;
    /**
     * Requests still in flight. Each request adds one before showLoading, and each result or
     * failure calls hideLoading, which removes the overlay only at zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Lets only the first onResume start playback by itself.
     */
    private boolean firstResume = true;

    /**
     * Converts "H:M:S" text to milliseconds: "01:02:03" gives (1*3600 + 2*60 + 3) * 1000 =
     * 3723000. Text with fewer than three parts, or with non-numeric parts, throws inside the try
     * and returns 0, so "02:30" yields 0.
     */
    private static long parseTime(String pos) {
        long ret = 0;
        try {
            String[] parts = pos.split(":");
            ret = Long.valueOf(parts[0]) * 60L * 60L + Long.valueOf(parts[1]) * 60L + Long.valueOf(parts[2]);
            ret *= 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * There is no bounds check here; the click handlers compare the index with chapters.size()
     * first.
     */
    private void playAt(int i) {
        playChapter(i, playInfo.chapters.get(i), true);
    }

    /**
     * Makes chapter i current in playInfo and the theme manager before binding; playback starts
     * only when startPlaying is true, so selecting a chapter without it just refreshes the view.
     */
    final void playChapter(int i, AudioInfo audioInfo, boolean startPlaying) {
        playInfo.chapterIndex = i;
        urls = audioInfo.tags;
        chapterId = audioInfo.audioId;
        playInfo.tags = urls;
        playInfo.subtitle = audioInfo.audioTitle;
        playInfo.chapterId = audioInfo.audioId;
        ThemeManager.getInstance(getActivity()).updateRecord(playInfo);
        bindData();
        if (startPlaying) startPlayback();
    }

    @SuppressWarnings("deprecation")
	private void setGradientBackground(Drawable drawable) {
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            ColorExtractor sampler = new ColorExtractor(bitmap);
            int[] colors = new int[]{sampler.getTopColor(), sampler.getMiddleColor(), sampler.getBottomColor()};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bgView.setBackgroundDrawable(gradient);

            // The three colors are already copied into the int array, so the bitmap is released
            // once the gradient is set.
            bitmap.recycle();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Refreshes the remaining-time label from the end time stored in AppSettings. A value of 0
     * means no timer and clears the label. Long.MAX_VALUE means stop at the end of the current
     * track. Any other value is an absolute time in milliseconds.
     */
    static void updateRemainTime(PlayFragment fragment) {
        try {
            long endTime = new AppSettings(fragment.getActivity()).getTimingEndTime();
            long now = System.currentTimeMillis();
            if (endTime == 0L) {
                fragment.remainView.setText("");
            } else {
                long remain;
                if (endTime == Long.MAX_VALUE) {
                    // count down what is left of the current track
                    remain = parseTime(fragment.durationView.getText().toString())
                            - parseTime(fragment.positionView.getText().toString());
                } else {
                    remain = endTime - now;
                }
                String text;
                // Once time has run out, the fragment's timer is cancelled and dropped, so the
                // label stays empty until onResume schedules a new one.
                if (remain < 0L) {
                    if (fragment.timer != null) fragment.timer.cancel();
                    fragment.timer = null;
                    if (fragment.timerTask != null) fragment.timerTask.cancel();
                    fragment.timerTask = null;
                    text = "";
                } else if (remain > 3600000L) {
                    text = DateFormats.formatTimeInZone(remain, "HH:mm:ss", "GMT0");
                } else {
                    // Shorter spans read as minutes'seconds without zero padding: remain 125500
                    // gives 125 seconds, so "2'5".
                    long seconds = remain / 1000L;
                    int sec = (int) (seconds % 60L);
                    text = (int) (seconds / 60L) + "'" + sec;
                }
                fragment.remainView.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static wrappers take the fragment as an argument and reach its private methods, so
     * code outside the instance can drive chapter changes and the cover gradient.
     */
    static void playChapterAt(PlayFragment fragment, int index) {
        fragment.playAt(index);
    }

    static void selectChapter(PlayFragment fragment, int index, AudioInfo audioInfo) {
        fragment.playChapter(index, audioInfo, false);
    }

    static void applyCoverColors(PlayFragment fragment, Drawable drawable) {
        fragment.setGradientBackground(drawable);
    }

    /**
     * Result of the media request: syncs favor state to the button and to the local store for this
     * album.
     */
    static void onMediaInfoLoaded(PlayFragment fragment, AlbumItem info) {
        fragment.hideLoading((ViewGroup) fragment.rootView);
        fragment.playInfo.isFavor = info.isFavor;
        // Zero shows the empty icon and any other value the filled one. The same value is written
        // to SearchHistoryStore under the returned mediaId.
        if (info.isFavor == 0) {
            fragment.favorButton.setImageResource(R.drawable.favor_off);
        } else {
            fragment.favorButton.setImageResource(R.drawable.favor_on);
        }
        SearchHistoryStore.getInstance(fragment.getActivity()).updateStoreState(info.mediaId, info.isFavor);
    }

    /**
     * Appends one page of chapters; requests use the loaded count as offset, so pages are added in
     * order. An empty page marks the end of the list. The grown album is saved through
     * AppSettings, and if no audio address is known yet, the first chapter starts playing.
     */
    static void onChaptersLoaded(PlayFragment fragment, List<AudioInfo> chapters) {
        fragment.hideLoading((ViewGroup) fragment.rootView);
        if (chapters.isEmpty()) {
            fragment.reachedEnd = true;
        }
        fragment.playInfo.chapters.addAll(chapters);
        new AppSettings(fragment.getActivity()).updateLastSpecialList(fragment.playInfo);
        if ((fragment.urls == null || fragment.urls.isEmpty()) && !fragment.playInfo.chapters.isEmpty()) {
            fragment.playAt(0);
        }
    }

    static void onRequestFailed(PlayFragment fragment, String message) {
        fragment.hideLoading((ViewGroup) fragment.rootView);
        // With no network the toast is suppressed and only the overlay count is lowered.
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the screen from playInfo, taking the application's current album when none is set;
     * with neither, the activity finishes and false is returned. It also resolves the urls and
     * chapterId that startPlayback uses and asks for the chapter list when none is loaded. It
     * needs the views found in createView.
     */
    private boolean bindData() {
        if (playInfo == null) {
            playInfo = ((MyApplication) getActivity().getApplication()).getPlayAlbum();
            if (playInfo == null) {
                getActivity().finish();
                return false;
            }
        }
        if (playInfo.isFavor == 1) {
            favorButton.setImageResource(R.drawable.favor_on);
        }
        else {
            favorButton.setImageResource(R.drawable.favor_off);
        }
        TextView title = (TextView) rootView.findViewById(R.id.top_title);
        title.setText(playInfo.name);
        title.setTextColor(Color.WHITE);
        ((TextView) rootView.findViewById(R.id.album_author)).setText(playInfo.author);
        ((TextView) rootView.findViewById(R.id.album_reader)).setText(playInfo.artist);
        ((TextView) rootView.findViewById(R.id.chapter_name)).setText(playInfo.subtitle);

        coverView = (ImageView) rootView.findViewById(R.id.imageView1);
        // When loadImage returns true, the gradient is built at once from the drawable now in
        // coverView.
        if (loadImage(coverView, playInfo.coverUrl, "default_cover", "g", imageLoadListener)) {
            setGradientBackground(coverView.getDrawable());
        }
        urls = playInfo.tags;
        chapterId = playInfo.chapterId;
        ThemeManager.getInstance(getActivity()).updateRecord(playInfo);
        Logger.d("tagg", "audio url is " + urls);
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (url.startsWith("file://")) {
                    File file = new File(url.substring("file://".length()));
                    if (file.exists() && file.isFile()) {
                        break;
                    }
                    // the local file is gone, fall back to the chapter's online urls
                    urls = new ArrayList<>();
                    if (playInfo.chapters != null) {
                        if (playInfo.chapters.size() > playInfo.chapterIndex) {
                            urls.addAll(playInfo.chapters.get(playInfo.chapterIndex).tags);
                        }
                        else if (!playInfo.chapters.isEmpty()) {
                            AudioInfo first = playInfo.chapters.get(0);
                            urls.addAll(first.tags);
                            chapterId = first.audioId;
                            playInfo.chapterIndex = 0;
                            playInfo.chapterId = chapterId;
                            playInfo.subtitle = first.audioTitle;
                        }
                    }
                    playInfo.tags = urls;
                    Logger.d("tagg", "new audio url is " + urls);
                    break;
                }
            }
        }
        // chapters is not left null after this point, which ensureChapters and the click handlers
        // rely on.
        if (playInfo.chapters == null) {
            playInfo.chapters = new LinkedList<>();
        }
        if (playInfo.chapters.isEmpty()) {
            loadChapterList();
        }
        return true;
    }

    /**
     * The offset passed is chapters.size(), so each call asks for the page after those already
     * loaded. The counter goes up before the overlay shows so hideLoading can balance it.
     */
    private void loadChapterList() {
        pendingCount.addAndGet(1);
        showLoading((ViewGroup) rootView, -1);
        sendRequest(new ChapterListRequest(getActivity(), handler, playInfo.chapters.size(), playInfo.mediaId, playInfo.name));
    }

    private boolean ensureChapters() {
        if (playInfo.chapters.isEmpty()) {
            loadChapterList();
            return false;
        }
        return true;
    }

    /**
     * While progressBar is visible the player is taken as still preparing, and only the button is
     * updated, so repeated taps send nothing to the service.
     */
    final void startPlayback() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            playButton.setBackgroundResource(R.drawable.player_play_sound);
        }
        else {
            if (urls != null) {
                // Every entry starting with "file" is removed, walking backwards so removals do
                // not shift unvisited indices. The local path is re-added at index 0 only if the
                // chapter is still downloaded, so a deleted download is dropped from the list.
                for (int i = urls.size() - 1; i >= 0; i--) {
                    if (urls.get(i).startsWith("file")) {
                        urls.remove(i);
                    }
                }
            }
            if (ThemeManager.getInstance(getActivity()).isDownloaded(chapterId)) {
                if (urls == null) {
                    urls = new ArrayList<>();
                }
                urls.add(0, "file://" + AppSettings.getAudioFile(chapterId));
            }
            if (urls != null && !urls.isEmpty()) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                String currentUrl = PlayerService.getCurrentUrl();
                FFmpegMediaPlayer player = PlayerService.getPlayer();
                // The service already holds a prepared player on one of these addresses. MSG 1 is
                // sent without a url list, and the play behaviour is reported only when it was not
                // playing.
                if (urls.indexOf(currentUrl) >= 0 && player != null && PlayerService.isPrepared()) {
                    if (player.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.player_sound);
                    }
                    else {
                        playButton.setBackgroundResource(R.drawable.player_play_sound);
                        SaveUserBehaviorRequest request = new SaveUserBehaviorRequest(playInfo.mediaId, chapterId, BehaviorType.PLAY);
                        ((BaseActivity) getActivity()).sendRequest(request);
                    }
                    intent.putExtra("MSG", 1);
                }
                else {
                    // A new source: MSG 0 carries the whole url list, the choice is saved as the
                    // last play, the cover url is broadcast and the progress bar is shown. The
                    // visible bar blocks next, prev and further startPlayback calls until it is
                    // hidden again.
                    intent.putExtra("MSG", 0);
                    intent.putStringArrayListExtra("url", urls);
                    new AppSettings(getActivity()).saveLastPlay(urls, chapterId);
                    new AppSettings(getActivity()).saveLastSpecial(playInfo);
                    SaveUserBehaviorRequest request = new SaveUserBehaviorRequest(playInfo.mediaId, chapterId, BehaviorType.PLAY);
                    ((BaseActivity) getActivity()).sendRequest(request);
                    Intent bgIntent = new Intent("broadcast_update_float_bg");
                    bgIntent.putExtra("url", playInfo.coverUrl);
                    getActivity().sendBroadcast(bgIntent);
                    playButton.setBackgroundResource(R.drawable.player_play_sound);
                    progressBar.setVisibility(View.VISIBLE);
                }
                getActivity().startService(intent);
            }
            else {
                // Reached when urls is null or empty, for example for a chapter with no tags and
                // no download.
                Toast.makeText(getActivity(), "播放地址无效", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips the stored favor state on a StoreUpRequest result: 1 becomes 0 and any other value
     * becomes 1, with a matching icon and toast.
     */
    static void onFavorToggled(PlayFragment fragment) {
        fragment.hideLoading((ViewGroup) fragment.rootView);
        if (fragment.playInfo.isFavor == 1) {
            fragment.playInfo.isFavor = 0;
            fragment.favorButton.setImageResource(R.drawable.favor_off);
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.favor_cancel_success, Toast.LENGTH_SHORT).show();
        }
        else {
            fragment.playInfo.isFavor = 1;
            fragment.favorButton.setImageResource(R.drawable.favor_on);
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.favor_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 when no album is bound, otherwise playInfo.isFavor.
     */
    public final int getFavorState() {
        if (playInfo == null) {
            return -1;
        }
        else {
            return playInfo.isFavor;
        }
    }

    /**
     * Finds and wires the views, registers the progress receiver and creates handler before
     * bindData, because bindData uses favorButton and rootView and the requests it sends use
     * handler.
     */
    @Override
    public final View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_play, null);

        rootView.findViewById(R.id.play_top_bar).setBackgroundColor(0);

        rootView.findViewById(R.id.report_button).setOnClickListener(this);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.back);
        backButton.setOnClickListener(this);

        ImageButton more = (ImageButton) rootView.findViewById(R.id.top_more);
        more.setBackgroundColor(0);
        more.setImageResource(R.drawable.more_selector);
        more.setOnClickListener(this);

        favorButton = (ImageButton) rootView.findViewById(R.id.favor_button);
        favorButton.setOnClickListener(this);
        rootView.findViewById(R.id.download_button).setOnClickListener(this);
        rootView.findViewById(R.id.timing_button).setOnClickListener(this);
        rootView.findViewById(R.id.share_button).setOnClickListener(this);

        playButton = rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.next_button).setOnClickListener(this);
        rootView.findViewById(R.id.prev_button).setOnClickListener(this);

        bgView = rootView.findViewById(R.id.play_layout);

        progressBar = (ProgressBar) rootView.findViewById(R.id.play_progress);
        remainView = (TextView) rootView.findViewById(R.id.remain_time);
        positionView = (TextView) rootView.findViewById(R.id.current_time);
        durationView = (TextView) rootView.findViewById(R.id.total_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));

        playbackReceiver = new PlaybackProgressReceiver(this);
        playbackReceiver.register(getActivity());

        handler = new PlayFragmentHandler(this);

        View cover = rootView.findViewById(R.id.imageView1);
        View imageRing = rootView.findViewById(R.id.image_ring);
        ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
        ViewGroup.LayoutParams ringParams = imageRing.getLayoutParams();
        if (coverParams != null && ringParams != null) {
            // The ring side is the screen width minus 116 dp, and the cover is 40% of that,
            // truncated. A 1080 px screen at 3x density gives 1080 - 348 = 732 for the ring and
            // 292 for the cover.
            int width = ScreenInfo.getInstance(getActivity()).getWidth() - ToastUtil.dipToPx(getActivity(), 116.0F);
            ringParams.width = ringParams.height = width;
            imageRing.setLayoutParams(ringParams);

            coverParams.width = coverParams.height = (int) (width * 0.4);
            cover.setLayoutParams(coverParams);
        }
        bindData();
        // With no album the media request is not sent, since it needs playInfo.saleId.
        if (playInfo == null) {
            if (getActivity() != null) getActivity().finish();
        }
        else {
        	if( source == null || source != RecordTab.DETAIL) {
    	        pendingCount.addAndGet(1);
    	        showLoading((ViewGroup) rootView, -1);
    	        sendRequest(new MediaBySaleRequest(getActivity(), handler, playInfo.saleId));
        	}
        }

        rootView.findViewById(R.id.play_top_bar).findViewById(R.id.top_bg).setBackgroundColor(0);

        ((MyTextView) rootView.findViewById(R.id.album_reader)).setThemeTextColor(R.color.app_one, "play_reader");
        ((MyTextView) rootView.findViewById(R.id.album_author)).setThemeTextColor(R.color.app_one, "play_reader");
        Drawable drawable = ThemeManager.getInstance(getActivity()).getDrawable("seekbar_bg");
        if (drawable != null) seekBar.setProgressDrawable(drawable);

        ThemeManager.getInstance(getActivity());
        ThemeManager.isAppForeground(getActivity());

        return rootView;
    }
    
    public final void setSource(RecordTab source) {
    	this.source = source;
    }

    @Override
    public final void hideLoading(ViewGroup parent) {
        // For example, with the chapter and media requests both pending the count is 2. The first
        // response drops it to 1 and the overlay stays until the second.
        if(pendingCount.decrementAndGet() <= 0) {
            super.hideLoading(parent);
        }
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void releaseData() {
        // If unregisterReceiver throws, as it does for a receiver that is not registered, the
        // timers below are not cancelled and only a log line is written.
        try {
            getActivity().unregisterReceiver(playbackReceiver);

            playInfo = null;
            if (timer != null) timer.cancel();
            if (timerTask != null) timerTask.cancel();
        } catch (Exception e) {
            Logger.d(logTag, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // while loading, only back and report respond
        if (hasLoading((ViewGroup) rootView)) {
            switch (v.getId()) {
                case R.id.top_back:
                case R.id.report_button: {
                    break;
                }
                default: {
                    return;
                }
            }
        }
        // Past this point no request is in flight, or the button is back or report.
        switch (v.getId()) {
            case R.id.top_more: {
                if (ensureChapters()) {
                    Intent intent = new Intent(getActivity(), PlayListActivity.class);
                    intent.putStringArrayListExtra("url", urls);
                    startActivity(intent);
                }
                break;
            }
            case R.id.top_back: {
                // The current favor state goes back to the calling activity under "isFavor".
                if (playInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("isFavor", playInfo.isFavor);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                getActivity().finish();
                break;
            }
            case R.id.next_button: {
                if (!ensureChapters()) return;
                if (progressBar.getVisibility() == View.VISIBLE) return;
                if (hasLoading((ViewGroup) rootView)) return;

                // Past the last loaded chapter, a toast is shown once the end is known; otherwise
                // the next page is requested and the tap ends without playing.
                int curChapter = playInfo.chapterIndex + 1;
                if (curChapter >= playInfo.chapters.size()) {
                    if (reachedEnd) {
                        Toast.makeText(getActivity(), "已播放到最后一章", Toast.LENGTH_SHORT).show();
                    }
                    else if (!hasLoading((ViewGroup) rootView)) {
                        loadChapterList();
                    }
                    return;
                }
                playAt(curChapter);
                break;
            }
            case R.id.report_button: {
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("special", playInfo.name);
                intent.putExtra("chapter", playInfo.subtitle);
                intent.putExtra("chapterId", playInfo.chapterId);
                startActivity(intent);
                break;
            }
            case R.id.download_button: {
                if (ensureChapters()) {
                    startActivity(new Intent(getActivity(), DownloadListActivity.class));
                }
                break;
            }
            case R.id.timing_button: {
                startActivity(new Intent(getActivity(), TimingActivity.class));
                break;
            }
            case R.id.prev_button: {
                if (!ensureChapters()) return;
                if (progressBar.getVisibility() == View.VISIBLE) return;
                if (hasLoading((ViewGroup) rootView)) return;

                // An index of -1 gives the first-chapter toast. An index beyond the loaded list,
                // which happens when chapterIndex already points past it, either reports the
                // chapter as gone once the end is known or loads another page.
                int curChapter = playInfo.chapterIndex - 1;
                if (curChapter < 0) {
                    Toast.makeText(getActivity(), "已播放到第一章", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (curChapter >= playInfo.chapters.size()) {
                    if (reachedEnd) {
                        Toast.makeText(getActivity(), "该章节已下架", Toast.LENGTH_SHORT).show();
                    }
                    else if (!hasLoading((ViewGroup) rootView)) {
                        loadChapterList();
                    }
                    return;
                }
                playAt(curChapter);
                break;
            }
            case R.id.favor_button: {
                // A login is required. The request is SAVE when isFavor is 0 and DELETE for any
                // other value, and onFavorToggled flips the local state when the result comes
                // back.
                if (ThemeManager.getInstance(getActivity()).getLoginInfo() == null) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.favor_require_login, Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingCount.addAndGet(1);
                showLoading((ViewGroup) rootView, -1);
                
                sendRequest((playInfo.isFavor == 0)
                        ? new StoreUpRequest(getActivity(), handler, StoreOperation.SAVE, playInfo.mediaId, 0)
                        : new StoreUpRequest(getActivity(), handler, StoreOperation.DELETE, playInfo.mediaId, 0));
                break;
            }
            case R.id.play_button: {
            	startPlayback();
                break;
            }
            case R.id.share_button: {
                ShareContent content = new ShareContent();
                // The title and body both use the share text with the album name; the bitmap is
                // the launcher icon and the target is AppSettings.loadUrl.
                String text = String.format(getString(R.string.share_text), playInfo.name);
                content.setTitle(text);
                content.setContent(text);
                content.setImageUrl("");
                content.setBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_launcher));
                content.setTargetUrl(AppSettings.loadUrl);
                content.prepare();
                ShareDialogHelper.showShareDialog(getActivity(), content);
                break;
            }
        }
    }

    /**
     * Syncs the play button with the service. On the first resume, playback starts if urls are
     * known; later resumes only update the button. The one-second remaining-time timer is always
     * rebuilt, canceling any earlier one so only one runs.
     */
    @Override
    public void onResume() {
    	super.onResume();
        FFmpegMediaPlayer player = PlayerService.getPlayer();
        // The service's current address belongs to this chapter's list.
        if (player != null && urls != null && urls.indexOf(PlayerService.getCurrentUrl()) >= 0) {
            if (player.isPlaying()) {
                firstResume = false;
                playButton.setBackgroundResource(R.drawable.player_play_sound);
            }
            else if (firstResume) {
                firstResume = false;
                startPlayback();
            }
            else {
                playButton.setBackgroundResource(R.drawable.player_sound);
            }
        }
        else if (firstResume) {
            firstResume = false;
            if (urls != null && !urls.isEmpty()) startPlayback();
        }
        else {
            playButton.setBackgroundResource(R.drawable.player_sound);
        }
    	if (timer != null)
    		timer.cancel();
    	if (timerTask != null)
    		timerTask.cancel();
        // The new task runs at once and then every 1000 ms.
        timer = new Timer();
        timerTask = new RemainTimeTimerTask(this);
        timer.schedule(timerTask, 0, 1000);
    }

}
