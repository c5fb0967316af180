/*
 * Plays a chat message's voice file through the shared IMPlusPlayerManager and turns its player
 * events into AudioPlaybackListener calls. When the local file exists, play goes straight to
 * playLocal. Otherwise it gets a URL from the message, downloads the file into the cache and plays
 * the result. Download events reach the listener on the UI thread through ThreadUtils, while
 * playback events come through the PlayerCallback built by callbackFor.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.downloader.DownloadInfo;
import android.common.lib.downloader.DownloadListener;
import android.common.lib.downloader.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.io.File;
import java.util.UUID;

import chat.listener.AudioPlaybackListener;
import player.PlayerCallback;

/**
 * Voice playback with pause and resume for the message list (bullet audio cards and voice
 * messages). A missing local file is downloaded first (from AudioMessage.url, or ext.url of a
 * custom message's JSON), once more on failure when needRetry is set.
 */
public class AudioPlayerManager {
    private static AudioPlayerManager instance;

    /**
     * Lazily created singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) instance = new AudioPlayerManager();
        return instance;
    }

    public void play(final Context context, final Message msg, final String localFilePath, final boolean needRetry, final AudioPlaybackListener listener) {
        if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
            playLocal(context, localFilePath, listener);
            return;
        }
        String url = audioUrl(msg);
        if (TextUtils.isEmpty(url)) {
            // With no URL to fetch, the listener hears of a failed download with no path, and
            // nothing plays.
            if (listener != null) ThreadUtils.runOnUiThread(() -> listener.onDownloadComplete(false, null));
            return;
        }
        if (listener != null) ThreadUtils.runOnUiThread(listener::onDownloadStarted);
        File dir = ContextHolder.getContext().getExternalCacheDir();
        if (dir == null) dir = ContextHolder.getContext().getCacheDir();
        // Each download gets a fresh random file name, so a repeated or retried download does not
        // share a file with an earlier one; the suffix keeps the URL's extension.
        String target = dir.getAbsolutePath() + "/implus/download" + File.separator + UUID.randomUUID() + extension(url);
        final DownloadInfo info = DownloadManager.getInstance().generatorDownloadInfo(url, target);
        DownloadManager.getInstance().startDownload(info, new DownloadListener() {
            @Override public void onStart(DownloadInfo d) { }
            @Override public void onProgress(DownloadInfo d, int percent) { }
            @Override public void onStop(DownloadInfo d) { }

            @Override
            public void onError(DownloadInfo d) {
                if (needRetry) {
                    // The retry passes needRetry as false, so at most one extra attempt is made;
                    // it calls onDownloadStarted again and downloads to a new file.
                    play(context, msg, localFilePath, false, listener);
                } else if (listener != null) {
                    ThreadUtils.runOnUiThread(() -> listener.onDownloadComplete(false, d.getFilePath()));
                }
            }

            @Override
            public void onSuccess(DownloadInfo d) {
                // Completion is reported before playback starts, so the listener has the
                // downloaded path before any player events follow.
                if (listener != null) ThreadUtils.runOnUiThread(() -> listener.onDownloadComplete(true, d.getFilePath()));
                playLocal(context, d.getFilePath(), listener);
            }
        });
    }

    /** When the player still holds this file, its remaining events go to listener. */
    public void attachListener(Context context, String localFilePath, AudioPlaybackListener listener) {
        // Checking hasInstance first avoids creating a player just to attach; only the file the
        // player currently holds gets the new callback.
        if (!IMPlusPlayerManager.hasInstance() || TextUtils.isEmpty(localFilePath)) return;
        IMPlusPlayerManager player = IMPlusPlayerManager.getInstance(context);
        if (localFilePath.equals(player.getDataSource())) {
            player.attachCallback(callbackFor(listener));
        }
    }

    public void stop(Context context) {
        // Stops only a player that already exists; a null context falls back to the application
        // context.
        if (IMPlusPlayerManager.hasInstance()) {
            IMPlusPlayerManager.getInstance(context == null ? ContextHolder.getContext() : context).stop();
        }
    }

    public void stopPlay(Context context) {
        stop(context);
    }

    private void playLocal(Context context, String path, AudioPlaybackListener listener) {
        IMPlusPlayerManager.getInstance(context == null ? ContextHolder.getContext() : context).play(path, callbackFor(listener));
    }

    private static PlayerCallback callbackFor(final AudioPlaybackListener l) {
        return new PlayerCallback() {
            @Override public void onPrepared() { if (l != null) l.onAudioStarted(); }
            @Override public void onComplete() { if (l != null) l.onAudioFinished(); }
            @Override public void onPause() { if (l != null) l.onAudioPause(); }
            @Override public void onResume() { if (l != null) l.onAudioResume(); }
            @Override public void onStop() { if (l != null) l.onAudioStop(); }
            // A player error is reported as a finished clip, so the listener resets as it would at
            // a normal end; a null listener makes every event a no-op.
            @Override public void onError() { if (l != null) l.onAudioFinished(); }
        };
    }

    private static String audioUrl(Message msg) {
        if (msg == null) return null;
        if (msg.getContent() instanceof AudioMessage) return ((AudioMessage) msg.getContent()).getUrl();
        if (msg.getContent() instanceof CustomMessage) {
            try {
                // A custom message carries JSON content and ext.url is read from it; content that
                // does not parse into an object ends in the catch and yields null.
                JSONObject ext = JSON.parseObject(((CustomMessage) msg.getContent()).getContent()).getJSONObject("ext");
                return ext == null ? null : ext.getString("url");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static String extension(String url) {
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        int dot = path.lastIndexOf('.');
        // Any query is dropped first, and then only a dot after the last slash counts. For
        // ".../v/a.amr?k=1" the path is ".../v/a.amr" and the result is ".amr". For
        // ".../host.name/voice" the only dot comes before the last slash, so the result is "".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
