/*
 * Plays a list of URLs through one static FFmpegMediaPlayer. onStartCommand is driven by intents
 * whose int extra MSG selects one of five commands: play or toggle, toggle pause, stop, seek, or
 * sleep timer. The player, playlist, index and prepared flag are static, so getPlayer, isPrepared
 * and getCurrentUrl work without binding. Other components learn the state only through broadcasts
 * carrying play_url: prepared, buffering, per-second progress from a worker thread, seek done,
 * finish and error. onError records failures in hasError, and onCompletion then either moves to
 * the next URL via ServiceHandler or reports the error.
 */
package com.dalnodex.me.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DateFormats;
import com.dangdang.zframework.util.NetworkUtil;
import com.dalnodex.me.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import wseemann.media.FFmpegMediaPlayer;

public class PlayerService extends Service implements FFmpegMediaPlayer.OnPreparedListener, Runnable,
        FFmpegMediaPlayer.OnCompletionListener, FFmpegMediaPlayer.OnBufferingUpdateListener, FFmpegMediaPlayer.OnSeekCompleteListener,
        FFmpegMediaPlayer.OnErrorListener {
    /**
     * Static state read by the static accessors. initPlayer clears playlist and index but keeps
     * the player object, while stopPlayback releases the player and sets it to null.
     */
    private static ArrayList<String> playlist;
    private static FFmpegMediaPlayer player = null;
    /**
     * True from onPrepared until the next initPlayer or stopPlayback; togglePause does nothing
     * while it is false.
     */
    private static AtomicBoolean prepared = new AtomicBoolean(false);
    private static int index = 0;
    /**
     * Keeps the progress loop in run going; onPrepared sets it and stopPlayback clears it.
     */
    private boolean running = false;
    private Thread progressThread;
    private String durationText;
    private int msgCode;
    /**
     * Set by the timer command with Long.MAX_VALUE: stop after the current track rather than at a
     * set time.
     */
    private boolean stopAtEnd = false;
    private long totalDuration = 0;
    /**
     * For a timed stop, these hold the delay in ms and the wall-clock start; onCompletion uses
     * them to tell whether the timer fires within 2 s.
     */
    private long timerDuration = 0;
    private long timerStart = 0;
    private Handler handler;
    /**
     * False while a seek is in progress, so further seek commands are dropped until onSeekComplete
     * runs or a failed seekTo sets it back.
     */
    private AtomicBoolean seekReady = new AtomicBoolean(true);
    private AtomicBoolean hasError = new AtomicBoolean(false);
    private String errorMessage = "";
    private String logTag;

    public static FFmpegMediaPlayer getPlayer() {
        return player;
    }

    public static boolean isPrepared() {
        return prepared.get();
    }
    
    public static String getCurrentUrl() {
        // Returns an empty string instead of throwing when there is no playlist or the index is
        // out of range.
        return playlist != null && index >= 0 && index < playlist.size() ? playlist.get(index) : "";
    }

    /**
     * The first call creates the player and registers this service for all five callbacks. Later
     * calls keep that instance and its listeners, reset it to idle, and clear the playlist and
     * flags, so the caller must assign playlist again before preparing.
     */
    private synchronized void initPlayer() {
        if (player != null) {
            player.reset();
            prepared.set(false);
            index = 0;
            playlist = null;
            seekReady.set(true);
            hasError.set(false);
            errorMessage = "";
        } else {
            player = new FFmpegMediaPlayer();
            player.setOnCompletionListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
        }
    }
    
    /**
     * Broadcasts the current URL as broadcast_reach_to_time, releases the player, sets it to null
     * and stops the service. Clearing running first ends the progress loop on its next check.
     */
    final void stopPlayback() {
        running = false;
        try {
            // A failure while building the broadcast is only logged, so the player is still
            // released and the service still stops.
            if (playlist != null && index < playlist.size()) {
                Intent intent = new Intent("broadcast_reach_to_time");
                intent.putExtra("play_url", playlist.get(index));
                sendBroadcast(intent);
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.toString());
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        prepared.set(false);
        stopSelf();
    }
    
    /**
     * Before onPrepared has run, a pause or resume request is ignored.
     */
    private static void togglePause() {
        if (prepared.get() && player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }
    
    /**
     * Broadcasts the failed URL, then chooses a toast reason. An http URL with no network gets the
     * no_net string, a file URL gets advice to delete the local file and download it again, and
     * anything else gets no reason.
     */
    private void notifyPlayError() {
        Intent errorIntent = new Intent("broadcast_play_error");
        errorIntent.putExtra("play_url", getCurrentUrl());
        sendBroadcast(errorIntent);
        String reason = "";
        try {
            String url = playlist.get(index);
            if (url.startsWith("http") && !NetworkUtil.isNetworkAvailable(this)) {
                reason = getString(R.string.no_net);
            } else if(url.startsWith("file")) {
                reason = "请删除本地文件，重新下载";
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.toString());
        }
        // Runs only after the URL has been read, because initPlayer sets playlist to null.
        initPlayer();
        Toast.makeText(this, "播放失败 " + reason, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Loads playlist[index] and starts asynchronous preparation; onPrepared fires later. Returns
     * false if any step throws, which lets the caller move on to the next URL.
     */
    final boolean prepareCurrent() {
        try {
            hasError.set(false);
            player.reset();
            player.setDataSource(playlist.get(index));
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            Logger.d(logTag, e.toString());
        }
        return false;
    }
    
    private long loadDuration() {
        long result = 0;
        try {
            String playUrl = playlist.get(index);
            if (playUrl.startsWith("file://")) {
                String filePath = playUrl.substring(7);
                MediaPlayer tempPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(filePath)));
                int duration = tempPlayer.getDuration();
                tempPlayer.release();
                result = duration;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBufferingUpdate(FFmpegMediaPlayer mp, int percent) {
        Intent bufferUpdateIntent = new Intent("broadcast_secondary_progress");
        bufferUpdateIntent.putExtra("secondary_progress", percent);
        bufferUpdateIntent.putExtra("play_url", playlist.get(index));
        sendBroadcast(bufferUpdateIntent);
    }

    @Override
    public void onCompletion(FFmpegMediaPlayer mp) {
        // After an error, index moves to the next URL and message 1 re-prepares it after 1000 ms.
        // If no URL is left, index steps back to the last one and the error is reported.
        if (hasError.get()) {
            if (playlist == null) {
                notifyPlayError();
            } else {
                if (++index >= playlist.size()) {
                    --index;
                    notifyPlayError();
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        } else {
            // On a normal end, the finished URL is read before initPlayer clears the playlist.
            String finishUrl = null;
            if (playlist != null) {
                finishUrl = playlist.get(index);
                initPlayer();
                Intent intent = new Intent("broadcast_play_finish");
                intent.putExtra("play_url", finishUrl);
                if (stopAtEnd) {
                    intent.putExtra("is_stop", true);
                } else if (timerDuration > 0 && timerDuration - System.currentTimeMillis() + timerStart < 2000) {
                    intent.putExtra("is_stop", true);
                }
                sendBroadcast(intent);
            }
            
            Toast.makeText(this, "播放完了", Toast.LENGTH_SHORT).show();
            // In stop-at-end mode, message 0 makes ServiceHandler stop playback and the service.
            if (stopAtEnd) {
                stopAtEnd = false;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler keeps only a weak reference to this service.
        handler = new ServiceHandler(this);
        logTag = getClass().getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }

    @Override
    public boolean onError(FFmpegMediaPlayer mp, int what, int extra) {
        // Only records the failure; onCompletion checks hasError and acts on it.
        hasError.set(true);
        errorMessage = what + ", " + extra;
        return false;
    }

    @Override
    public void onPrepared(FFmpegMediaPlayer mp) {
        try {
            prepared.set(true);
            totalDuration = mp.getDuration();
            // Formatting in GMT0 makes the duration read as elapsed time; for example 3723000 ms
            // gives 01:02:03.
            durationText = DateFormats.formatTimeInZone(totalDuration, "HH:mm:ss", "GMT0");

            Intent mediaPreparedIntent = new Intent("broadcast_media_prepared");
            mediaPreparedIntent.putExtra("total_time", durationText);
            mediaPreparedIntent.putExtra("total_progress", totalDuration);
            mediaPreparedIntent.putExtra("play_url", playlist.get(index));
            sendBroadcast(mediaPreparedIntent);
            
            mp.start();
            running = true;
            // A new progress thread starts on every prepare; the older one is interrupted and ends.
            if (progressThread != null) {
                progressThread.interrupt();
            }
            progressThread = new Thread(this);
            progressThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekComplete(FFmpegMediaPlayer mp) {
        seekReady.set(true);
        Intent seekIntent = new Intent("broadcast_seek_finish");
        seekIntent.putExtra("play_url", playlist.get(index));
        sendBroadcast(seekIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed straight to the superclass without running any command.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        long seekTo;

        msgCode = intent.getIntExtra("MSG", 0);
        switch (msgCode) {
            case 0:
                ArrayList<String> urls = intent.getStringArrayListExtra("url");
                // A play command whose list contains the URL already loaded only toggles pause and
                // resume, without restarting. urls must be non-null whenever a playlist exists,
                // because indexOf is called on it.
                boolean pause = playlist != null && index >= 0 && index < playlist.size()
                        && player != null && urls.indexOf(playlist.get(index)) >= 0;
                if (pause) {
                    togglePause();
                    break;
                }
                try {
                    // initPlayer sets index to 0, so playback starts at the first URL. Each URL
                    // that fails prepareCurrent is skipped; if every one fails, index stays on the
                    // last URL and the error is reported.
                    initPlayer();
                    playlist = urls;
                    do {
                        if (prepareCurrent()) {
                            break;
                        }
                        
                        if (++index < playlist.size()) {
                            continue;
                        }
                        index--;
                        notifyPlayError();
                        break;
                    } while (true);
                } catch (Exception e) {
                    notifyPlayError();
                }
                break;
                
            case 1:
                togglePause();
                break;

            case 2:
                stopPlayback();
                break;

            case 3:
                seekTo = intent.getLongExtra("seekTo", 0);
                // A seek is ignored while an earlier one is pending. If seekTo throws, the flag is
                // restored and broadcast_seek_finish is sent as if the seek had completed.
                if (player != null && seekReady.get()) {
                    try {
                        seekReady.set(false);
                        player.seekTo((int) seekTo);
                    } catch (Exception ex) {
                        Logger.d(logTag, ex.toString());
                        seekReady.set(true);
                        Intent seekIntent = new Intent("broadcast_seek_finish");
                        seekIntent.putExtra("play_url", playlist.get(index));
                        sendBroadcast(seekIntent);
                    }
                }
                break;

            case 4:
                // Every timer command first clears any earlier timer. A duration of 0, or no
                // player, only cancels; Long.MAX_VALUE (also the default) means stop at the end of
                // the track; any other value posts message 0 after that many ms.
                long duration = intent.getLongExtra("duration", Long.MAX_VALUE);
                timerDuration = 0;
                timerStart = 0;
                stopAtEnd = false;
                handler.removeMessages(0);
                if(duration == 0 || player == null) {
                } else if (duration == Long.MAX_VALUE) {
                    stopAtEnd = true;
                } else {
                    stopAtEnd = false;
                    timerDuration = duration;
                    timerStart = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(0, duration);
                }
        }
        // Every command except the timer broadcasts the standard music-service pause command,
        // which asks other music players to pause.
        if (msgCode != 4) {
            Intent pauseIntent = new Intent();
            pauseIntent.setAction("com.android.music.musicservicecommand");
            pauseIntent.putExtra("command", "pause");
            sendBroadcast(pauseIntent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        if (player != null) {
            while (running) {
                try {
                    long currentPosition;

                    Thread.sleep(1000);
                    
                    if (player != null && player.isPlaying()) {
                        if (totalDuration == 0) {
                            totalDuration = loadDuration();
                            if (totalDuration > 0) {
                                durationText = DateFormats.formatTimeInZone(totalDuration, "HH:mm:ss", "GMT0");
                            }
                        }
                        
                        currentPosition = player.getCurrentPosition();
                        if(totalDuration > 0) {
                            int currentProgress = (int) ((100 * currentPosition) / totalDuration);
                            String currentTime = DateFormats.formatTimeInZone(currentPosition, "HH:mm:ss", "GMT0");

                            Intent currentProgressIntent = new Intent("broadcast_current_progress");
                            currentProgressIntent.putExtra("play_url", playlist.get(index));
                            currentProgressIntent.putExtra("current_progress", currentProgress);
                            currentProgressIntent.putExtra("current_time", currentTime);
                            currentProgressIntent.putExtra("total_time", durationText);
                            currentProgressIntent.putExtra("total_progress", totalDuration);
                            sendBroadcast(currentProgressIntent);
                        } else if(currentPosition > 0) {
                            String currentTime = DateFormats.formatTimeInZone(currentPosition, "HH:mm:ss", "GMT0");
                            Intent intent = new Intent("broadcast_current_progress");
                            intent.putExtra("play_url", playlist.get(index));
                            intent.putExtra("current_time", currentTime);
                            sendBroadcast(intent);
                        }
                    }
                } catch (InterruptedException ex) {
                    // An interrupt from a newer thread started by onPrepared, or an
                    // IllegalStateException from a player in the wrong state, ends this thread;
                    // other errors are logged and the loop continues.
                    break;
                } catch (IllegalStateException ex) {
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
