/*
 * Plays a chat message's audio, either from a local file or after downloading it first. playAudio
 * plays the file at localFilePath if it exists. Otherwise it downloads the message's AudioMessage
 * URL into the external cache and plays the downloaded file once the download succeeds. Download
 * events reach the AudioStateListener on the UI thread. playLocalAudio turns the shared
 * IMPlusPlayerManager's PlayerCallback events into AudioStateListener calls. The class is a lazily
 * created single instance, and stop halts playback on the shared player only when that player
 * already exists.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.downloader.DownloadInfo;
import android.common.lib.downloader.DownloadListener;
import android.common.lib.downloader.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import chat.listener.AudioStateListener;
import player.PlayerCallback;
import res.StringResources;

import java.io.File;
import java.util.UUID;

/**
 * 音频播放，管理器
 */
public class AudioMessagePlayer {
    /**
     * Redirect consulted at the top of each method; each anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AudioMessagePlayer instance;

    public static AudioMessagePlayer getInstance() {
        // When the PatchProxy redirect reports isSupported, its result is returned and the body
        // below is skipped; every method here starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 878, new Class[0]);
        if (result.isSupported) {
            return (AudioMessagePlayer) result.result;
        }
        // Built on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new AudioMessagePlayer();
        }
        return instance;
    }

    /**
     * needRetry allows one more download attempt after a failure. The listener may be null. When
     * the local file is missing, msg's content must be an AudioMessage.
     */
    public void playAudio(final Context context, final Message msg, final String localFilePath, final boolean needRetry, final AudioStateListener listener) {
        if (PatchProxy.proxy(new Object[]{context, msg, localFilePath, new Byte(needRetry ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 879, new Class[]{Context.class, Message.class, String.class, Boolean.TYPE, AudioStateListener.class}).isSupported) {
            return;
        }
        File file = null;
        // A null or empty path skips the file check and goes straight to the download branch.
        if (!TextUtils.isEmpty(localFilePath)) {
            file = new File(localFilePath);
        }
        if (file != null && file.exists()) {
            playLocalAudio(context, localFilePath, listener);
        } else {
            // The cast throws ClassCastException if the content is some other message type.
            AudioMessage audioMessage = (AudioMessage) msg.getContent();
            String url = audioMessage.getUrl();
            // With no URL nothing is downloaded and the listener gets no callback; the toast
            // appears only when a context was given.
            if (TextUtils.isEmpty(url)) {
                if (context != null) {
                    Toast.makeText(context, "url is null", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (listener != null) {
                // onDownloadStarted is posted to the UI thread, like the download-complete
                // callbacks below.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0]).isSupported) {
                            return;
                        }
                        listener.onDownloadStarted();
                    }
                });
            }
            String localFilePath2 = ContextHolder.getContext().getExternalCacheDir().getAbsoluteFile() + "/implus/download" + File.separator + generateFileName(url);
            final DownloadInfo downloadInfo = DownloadManager.getInstance().generatorDownloadInfo(url, localFilePath2);
            DownloadManager.getInstance().startDownload(downloadInfo, new DownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // onStart, onProgress and onStop are ignored; only onError and onSuccess drive the
                // listener and playback.
                @Override // android.common.lib.downloader.DownloadListener
                public void onStart(DownloadInfo downloadInfo) {
                }

                @Override // android.common.lib.downloader.DownloadListener
                public void onProgress(DownloadInfo downloadInfo, int i) {
                }

                @Override // android.common.lib.downloader.DownloadListener
                public void onStop(DownloadInfo downloadInfo) {
                }

                @Override // android.common.lib.downloader.DownloadListener
                public void onError(DownloadInfo downloadInfo) {
                    if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 885, new Class[]{DownloadInfo.class}).isSupported) {
                        return;
                    }
                    // The retry calls playAudio again with needRetry false, so a message is tried
                    // at most twice. The retry re-checks the original localFilePath and, if that
                    // file is still missing, downloads again under a new random name.
                    if (needRetry) {
                        AudioMessagePlayer.this.playAudio(context, msg, localFilePath, false, listener);
                        return;
                    }
                    // Without a listener a failed download is silent, because the toast is shown
                    // only inside this posted block.
                    if (listener != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0]).isSupported) {
                                    return;
                                }
                                ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringResources.key_implus_download_failed));
                                // The path reported is the intended target of the failed download.
                                listener.onDownloadComplete(false, downloadInfo.getFilePath());
                            }
                        });
                    }
                }

                @Override // android.common.lib.downloader.DownloadListener
                public void onSuccess(DownloadInfo downloadInfo) {
                    if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 886, new Class[]{DownloadInfo.class}).isSupported) {
                        return;
                    }
                    // onDownloadComplete is posted to the UI thread, but playLocalAudio below runs
                    // at once on the download callback's thread. Playback may therefore start
                    // before the listener hears the download finished.
                    if (listener != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 888, new Class[0]).isSupported) {
                                    return;
                                }
                                listener.onDownloadComplete(true, downloadInfo.getFilePath());
                            }
                        });
                    }
                    AudioMessagePlayer.this.playLocalAudio(context, downloadInfo.getFilePath(), listener);
                }
            });
        }
    }

    /**
     * Starts playback of an existing file on the shared player and forwards its events to the
     * optional listener.
     */
    private void playLocalAudio(Context context, String localFilePath, final AudioStateListener listener) {
        if (PatchProxy.proxy(new Object[]{context, localFilePath, listener}, this, changeQuickRedirect, false, 880, new Class[]{Context.class, String.class, AudioStateListener.class}).isSupported) {
            return;
        }
        // Player events map as follows: onPrepared and onResume become onAudioStarted, onComplete
        // and onError become onAudioFinished, and onPause and onStop become onAudioStop.
        IMPlusPlayerManager.getInstance(context).play(localFilePath, new PlayerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // player.PlayerCallback
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 889, new Class[0]).isSupported) {
                    return;
                }
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioStarted();
                }
            }

            @Override // player.PlayerCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0]).isSupported) {
                    return;
                }
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioFinished();
                }
            }

            @Override // player.PlayerCallback
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 891, new Class[0]).isSupported) {
                    return;
                }
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioStop();
                }
            }

            @Override // player.PlayerCallback
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 892, new Class[0]).isSupported) {
                    return;
                }
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioStarted();
                }
            }

            @Override // player.PlayerCallback
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 893, new Class[0]).isSupported) {
                    return;
                }
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioStop();
                }
            }

            @Override // player.PlayerCallback
            public void onError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 894, new Class[0]).isSupported) {
                    return;
                }
                // An error ends the listener's playback state the same way a normal completion
                // does.
                AudioStateListener audioStateListener = listener;
                if (audioStateListener != null) {
                    audioStateListener.onAudioFinished();
                }
            }
        });
    }

    /**
     * A null context falls back to ContextHolder's context. The hasInstance check avoids creating
     * a player only to stop it.
     */
    public void stop(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 881, new Class[]{Context.class}).isSupported) {
            return;
        }
        if (context == null) {
            context = ContextHolder.getContext();
        }
        if (IMPlusPlayerManager.hasInstance()) {
            IMPlusPlayerManager.getInstance(context).stop();
        }
    }

    private String generateFileName(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 882, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String ext = "";
        int index = url.lastIndexOf(".");
        if (index != -1) {
            ext = url.substring(index);
        }
        return UUID.randomUUID().toString() + ext;
    }
}
