/*
 * Plays one audio URL at a time through a single static MediaPlayer shared by all callers, so each
 * play call replaces whatever was loaded. play resets the player, loads the URI and prepares it
 * asynchronously, then starts it from the prepared callback; the completion and error callbacks
 * forward to the optional PlayerCallback and clear the volatile playing flag. Each stage is logged
 * with the URL through UbtLogUtils. release stops and frees the player, and the next play builds a
 * new one.
 */
package driver.app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.utils.UbtLogUtils;

public class MediaPlayerHelper {
    /**
     * Created lazily by play and set to null by release or by a setup exception, so the next play
     * rebuilds it.
     */
    private static MediaPlayer player;
    /**
     * Set true when a play attempt begins and false on completion, error, setup failure or
     * release; volatile so readers on other threads see the latest write.
     */
    public static volatile boolean playing = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6811, new Class[0]).isSupported) {
            return;
        }
        // Cleared before the null check, so the flag resets even when no player exists.
        playing = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public static void play(Context context, String url, final PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, url, callback}, null, changeQuickRedirect, true, 6810, new Class[]{Context.class, String.class, PlayerCallback.class}).isSupported) {
            return;
        }
        // Logged before any check, so null contexts and empty URLs are still recorded.
        UbtLogUtils.uploadPushLog("media_play", url);
        if (player == null) {
            player = new MediaPlayer();
        }
        // On a null context or empty url the call returns after the player has been created,
        // leaving playing unchanged and firing no callback.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            playing = true;
            // Stop and reset return the shared player to its idle state so a new data source can
            // be set, dropping any previous track.
            player.stop();
            player.reset();
            player.setDataSource(context, uri);
            // Preparation runs asynchronously; playback starts only once onPrepared fires.
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 6812, new Class[]{MediaPlayer.class}).isSupported) {
                        return;
                    }
                    // The caller is told before start() is invoked, so onPrepared comes before
                    // audible playback.
                    if (callback != null) {
                        callback.onPrepared();
                    }
                    UbtLogUtils.uploadPushLog("media_onPrepared", url);
                    mp.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 6813, new Class[]{MediaPlayer.class}).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    // Cleared after the caller's onCompletion, so a check of playing inside that
                    // callback still sees true.
                    playing = false;
                    UbtLogUtils.uploadPushLog("media_onCompletion", url);
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{player, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 6814,
                            new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE});
                    if (proxy.isSupported) {
                        return (boolean) proxy.result;
                    }
                    if(callback != null){
                        callback.onError();
                    }
                    UbtLogUtils.uploadPushLog("media_onError", url);
                    playing = false;
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            // A setup failure, such as a bad data source, discards the player so the next play
            // creates a fresh one, then reports onError.
            UbtLogUtils.uploadPushLog("media_onPrepared_error", e.getMessage());
            playing = false;
            player.release();
            player = null;
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Optional listener; play accepts null, and each call site checks for null before invoking it.
     */
    public interface PlayerCallback {
        void onPrepared();

        void onCompletion();

        void onError();
    }
}
