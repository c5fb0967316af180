package ctrip.business.pic.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Headless fragment that starts a system picker/camera/crop screen and hands the result back. */
public class MediaResultFragment extends Fragment {
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private ResultHandler handler;

    /** Starts the intent from the activity; the handler gets the result once. */
    public static void start(Activity activity, Intent intent, ResultHandler handler) {
        if (!(activity instanceof FragmentActivity)) throw new IllegalArgumentException("needs a FragmentActivity");
        MediaResultFragment f = new MediaResultFragment();
        f.handler = handler;
        f.setRetainInstance(true);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "media_result_" + System.nanoTime()).commitNowAllowingStateLoss();
        f.startActivityForResult(intent, 0x51);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler h = handler;
        handler = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (h != null) h.onResult(resultCode, data);
    }

    /** Copies a picked content uri into the app cache and returns the file path (null on failure). */
    public static String copyToCache(Activity activity, Uri uri) {
        File dir = new File(activity.getCacheDir(), "album");
        dir.mkdirs();
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
