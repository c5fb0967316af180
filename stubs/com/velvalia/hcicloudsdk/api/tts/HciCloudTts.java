// Stand-in for the HCI cloud speech SDK's TTS engine API (native library, not served by any registry).
// No voice data here: init/release keep the engine state with the SDK's codes (501 already
// initialised, 18 sessions still open), and a synthesis writes silent PCM in the requested
// audioFormat, 150 ms per character, so the player path runs end to end.
package com.velvalia.hcicloudsdk.api.tts;

import com.velvalia.hcicloudsdk.common.tts.TtsConfig;

import java.io.IOException;
import java.io.OutputStream;

public final class HciCloudTts {
    public static final int ERR_PARAM_INVALID = 1;
    public static final int ERR_SESSION_ACTIVE = 18;
    public static final int ERR_SYNTH_CANCELED = 19;
    public static final int ERR_ALREADY_INIT = 501;
    public static final int ERR_NOT_INIT = 502;

    private static boolean initialized;
    private static int openSessions;

    private HciCloudTts() {
    }

    public static synchronized int hciTtsInit(String initConfig) {
        if (initConfig == null) {
            return ERR_PARAM_INVALID;
        }
        if (initialized) {
            return ERR_ALREADY_INIT;
        }
        initialized = true;
        return 0;
    }

    public static synchronized int hciTtsRelease() {
        if (!initialized) {
            return ERR_NOT_INIT;
        }
        if (openSessions > 0) {
            return ERR_SESSION_ACTIVE;
        }
        initialized = false;
        return 0;
    }

    /** Synthesizes text with the given config into out; 0 on success, else an error code. */
    public static int hciTtsSynth(String synthConfig, String text, OutputStream out) {
        synchronized (HciCloudTts.class) {
            if (!initialized) {
                return ERR_NOT_INIT;
            }
            if (text == null || text.isEmpty()) {
                return ERR_PARAM_INVALID;
            }
            openSessions++;
        }
        try {
            TtsConfig tc = new TtsConfig();
            tc.parseStringConfig(synthConfig);
            String format = tc.getParam("audioFormat");
            int rate = 16000;
            int bytesPerSample = 2;
            if (format != null) {
                String f = format.toLowerCase();
                rate = f.startsWith("pcm8k") ? 8000 : f.startsWith("pcm11k") ? 11000 : 16000;
                bytesPerSample = f.endsWith("8bit") ? 1 : 2;
            }
            int total = text.length() * rate * bytesPerSample * 150 / 1000;
            byte[] chunk = new byte[rate * bytesPerSample / 10];
            for (int done = 0; done < total; done += chunk.length) {
                out.write(chunk, 0, Math.min(chunk.length, total - done));
            }
            return 0;
        } catch (IOException e) {
            return ERR_SYNTH_CANCELED;
        } finally {
            synchronized (HciCloudTts.class) {
                openSessions--;
            }
        }
    }
}
