/*
 * Plays a fixed set of four bundled alert sounds through one shared SoundPool, keyed by indexes 1
 * to 4. The static initializer and each play call go through ensureLoaded. ensureLoaded builds the
 * pool on first use and rebuilds it every eleventh call while no load has succeeded. play stays
 * silent while a call is in progress. It keeps the last stream id for each index so that stop can
 * end that stream.
 */
package app.common;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.DriverApplication;
import com.preference.driver.utils.TraceLogger;

import java.io.IOException;

public class SoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts ensureLoaded calls. After a retry it is set to 0 and then incremented to 1, so the
     * calls that follow see 1, 2 and so on, and the one that sees 11 retries again.
     */
    static int playCounter = 1;
    /**
     * Each load-complete callback overwrites this flag with its own status. The sound that
     * finishes last therefore decides it, and one failing asset can clear it even when the others
     * loaded.
     */
    static boolean loaded = false;
    static SoundPool soundPool = null;
    /**
     * Maps a sound index to the pool's sample id. An index that was never put reads as 0.
     */
    static SparseIntArray soundIds = new SparseIntArray();
    /** 每个声音最近一次播放的 stream, 供 stop */
    static SparseIntArray streamIds = new SparseIntArray();

    static {
        // Loading begins as soon as the class is first used, so DriverApplication's context is
        // needed at that point. Any exception is caught and logged inside loadSounds.
        ensureLoaded();
    }

    private static synchronized void loadSounds() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7542, new Class[0]).isSupported) {
            return;
        }
        try {
            // Cleared first so that play stays silent until the new pool reports a completed load.
            loaded = false;
            if (soundPool != null) {
                // The previous pool is released before the new one is built, so a rebuild does not
                // leave the old pool's resources held.
                soundPool.release();
                soundPool = null;
            }
            // This pool allows at most one stream to play at a time.
            soundPool = new SoundPool(1, 3, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int status) {
                    SoundPlayer.loaded = status == 0;
                }
            });
            AssetManager manager = DriverApplication.getContext().getAssets();
            if (manager != null) {
                // Indexes 1 to 4 are the values callers pass to play and stop. If openFd throws
                // for one asset, the outer catch ends this attempt and the later assets are not
                // loaded.
                soundIds.put(1, loadAsset(manager, "tts/tts_order.mp3", 2));
                soundIds.put(2, loadAsset(manager, "tts/tts_notify.mp3", 1));
                soundIds.put(3, loadAsset(manager, "tts/tip_late.mp3", 3));
                soundIds.put(4, loadAsset(manager, "tts/tip_money_ding.mp3", 4));
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger.logEvent("tts_sound_order_error", e.getMessage());
        }
    }

    private static int loadAsset(AssetManager manager, String path, int priority) throws IOException {
        AssetFileDescriptor afd = manager.openFd(path);
        try {
            // The descriptor is closed in finally whether or not load throws. The sample id that
            // load returns is what goes into soundIds.
            return soundPool.load(afd, priority);
        } finally {
            afd.close();
        }
    }

    public static void ensureLoaded() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7541, new Class[0]).isSupported) {
            return;
        }
        // The first call builds the pool. After that, a rebuild happens only while loaded is false
        // and the counter is a multiple of 11.
        if (soundPool == null) {
            loadSounds();
        } else if (!loaded && playCounter % 11 == 0) {
            // retry loading every 11 calls while the sounds are not ready
            loadSounds();
            playCounter = 0;
        }
        playCounter++;
    }

    public static void play(int soundIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(soundIndex)}, null, changeQuickRedirect, true, 7539, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // While DriverApplication.isCalling is set, play does nothing at all, not even a load
        // retry.
        if (!DriverApplication.isCalling) {
            try {
                ensureLoaded();
                // Playback is skipped, not queued, until loaded is true, so calls made just after
                // a rebuild are silent.
                if (loaded) {
                    // Plays at full left and right volume with priority Integer.MAX_VALUE, no loop
                    // and normal rate. The returned stream id replaces the previous one for this
                    // index. A 0 from a failed play is stored as well, and stop ignores it.
                    streamIds.put(soundIndex, soundPool.play(soundIds.get(soundIndex), 1.0f, 1.0f, Integer.MAX_VALUE, 0, 1.0f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void load() {
        ensureLoaded();
    }

    public static void playSound(int soundIndex) {
        play(soundIndex);
    }

    /** 停止该声音最近一次的播放 */
    public static void stop(int soundIndex) {
        // A 0 entry means no stream is recorded: the sound was never played, was already stopped,
        // or its play failed.
        if (soundPool != null && streamIds.get(soundIndex) != 0) {
            soundPool.stop(streamIds.get(soundIndex));
            // Removing the entry makes a second stop for the same index a no-op.
            streamIds.delete(soundIndex);
        }
    }

    public static void stopSound(int soundIndex) {
        stop(soundIndex);
    }
}
