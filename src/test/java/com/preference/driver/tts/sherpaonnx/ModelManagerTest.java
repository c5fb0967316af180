/*
 * Two Robolectric tests drive ModelManager against the test application's real storage. The first
 * resolves the bundled registry's zh model and shows that its directory counts as ready only once
 * the expected files exist on disk. The second plants a partial tarball next to a JSON checkpoint
 * in the "tts_download" preferences. It then checks that resume is offered only when the
 * checkpoint's URL matches TAR_URL. Any other checkpoint deletes the tarball, and a mismatched one
 * is also blanked to "".
 */
package com.preference.driver.tts.sherpaonnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {

    /**
     * Language and model ids passed to every ModelManager query in both tests.
     */
    private static final String ZH = "zh", MODEL = "zh-matcha-baker";
    /**
     * The checkpoint verdict compares against this URL, so the test expects it to match the
     * bundled registry's tarball URL for MODEL.
     */
    private static final String TAR_URL = "https://download-cn.example/tts/zh-matcha-baker/matcha-icefall-zh-baker.tar.bz2";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The bundled registry names the offline model; a complete model directory resolves without any download. */
    @Test
    public void resolvesBundledModelOffline() throws IOException {
        ModelManager manager = new ModelManager(app);
        ModelManager.ModelEntry entry = manager.listLanguages().get(0).getModels().get(0);
        assertEquals(MODEL, entry.getId());
        assertEquals("matcha", entry.getEngine());
        ModelManager.DownloadPromptInfo prompt = manager.getDownloadPromptInfo(ZH, MODEL);
        // 80L << 20 is 80 × 1,048,576 = 83,886,080 bytes, the same figure writePartial puts in
        // totalBytes.
        assertEquals(80L << 20, prompt.getRemainingBytes());
        // The unknown-size flag is expected to be set even though a byte figure is reported.
        assertTrue(prompt.getHasUnknownRemainingBytes());
        // No model files exist yet, so the model is not ready and the result is null.
        assertNull(manager.getReadyModelDirLocal(ZH, MODEL));

        // Readiness is checked by presence only: an empty dict directory and four zero-length
        // files under filesDir/tts_models/<model> are enough to resolve.
        File dir = new File(app.getFilesDir(), "tts_models/" + MODEL);
        new File(dir, "dict").mkdirs();
        for (String f : new String[] {"model-steps-3.onnx", "lexicon.txt", "tokens.txt", "vocos-22khz-univ.onnx"}) {
            new FileOutputStream(new File(dir, f)).close();
        }
        assertEquals(dir.getAbsolutePath(), manager.getReadyModelDirLocal(ZH, MODEL));
    }

    /** Resume only a partial tarball whose checkpoint names the same URL; anything else is discarded. */
    @Test
    public void checkpointVerdictDecidesResume() throws IOException {
        ModelManager manager = new ModelManager(app);
        // getExternalFilesDir(null) can return null, so the test falls back to cacheDir; the
        // tarball is named tts_dl_<model>.tar.bz2 in that root.
        File root = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getCacheDir();
        File tmp = new File(root, "tts_dl_" + MODEL + ".tar.bz2");

        writePartial(tmp, TAR_URL);
        assertTrue(manager.hasResumableDownload(ZH, MODEL));
        // The policy comes from the checkpoint's networkPolicy field, "WIFI_ONLY" as written by
        // writePartial.
        assertEquals(NetworkPolicy.WIFI_ONLY, manager.getResumableDownloadPolicy(ZH, MODEL));
        assertTrue(tmp.exists());

        // A checkpoint naming a different URL is rejected: the check itself deletes the partial
        // file and blanks the stored checkpoint to "".
        writePartial(tmp, "https://download-cn.example/old.tar.bz2");
        assertFalse(manager.hasResumableDownload(ZH, MODEL));
        assertFalse(tmp.exists());
        assertEquals("", prefs().getString(MODEL + "__tarball", null));

        // A null URL stores an empty checkpoint, which is also not resumable and also removes the
        // partial file.
        writePartial(tmp, null);
        assertFalse(manager.hasResumableDownload(ZH, MODEL));
        assertFalse(tmp.exists());
    }

    /**
     * Writes 10 zero bytes as the partial tarball and stores a version-1 checkpoint JSON (or ""
     * for null). commit() is synchronous, so the manager reads it at once.
     */
    private void writePartial(File tmp, String checkpointUrl) throws IOException {
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(new byte[10]);
        }
        String json = checkpointUrl == null ? ""
                : "{\"v\":1,\"url\":\"" + checkpointUrl + "\",\"totalBytes\":83886080,\"networkPolicy\":\"WIFI_ONLY\"}";
        prefs().edit().putString(MODEL + "__tarball", json).commit();
    }

    /**
     * Same preferences file and MODEL + "__tarball" key that the manager's checkpoint lookups use
     * in these assertions.
     */
    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("tts_download", Context.MODE_PRIVATE);
    }
}
