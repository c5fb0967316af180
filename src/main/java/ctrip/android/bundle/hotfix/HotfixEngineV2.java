package ctrip.android.bundle.hotfix;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import dalvik.system.DexClassLoader;

import ctrip.foundation.FoundationContextHolder;

/**
 * Applies the Robust hot-fix patches kept in the app's "hotfix" directory (one "<name>.jar" per
 * patch) at start, and removes them when a new package version boots for the first time, since a
 * patch is built against one version only. A patch jar holds
 * com.meituan.robust.patch.PatchesInfoImpl, which lists (patched class, patch control class)
 * pairs; applying the patch sets the patched class's static changeQuickRedirect to a control
 * instance, so PatchProxy routes its methods into the patch.
 */
public class HotfixEngineV2 {
    private static final String TAG = "HotfixEngineV2";
    private static final HotfixEngineV2 INSTANCE = new HotfixEngineV2();

    public static HotfixEngineV2 getInstance() {
        return INSTANCE;
    }

    private static File patchDir(Context context) {
        return new File(context.getFilesDir(), "hotfix");
    }

    public void clearObsoletePatches() {
        Context context = FoundationContextHolder.getContext();
        File[] files = context == null ? null : patchDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                Log.w(TAG, "cannot delete obsolete patch " + file);
            }
        }
    }

    public void runAllPatches() {
        Context context = FoundationContextHolder.getContext();
        File[] files = context == null ? null : patchDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".jar")) {
                try {
                    applyPatch(context, file);
                } catch (Throwable t) {
                    Log.e(TAG, "patch " + file.getName() + " not applied", t);
                }
            }
        }
    }

    private void applyPatch(Context context, File jar) throws Exception {
        File optDir = new File(context.getCacheDir(), "hotfix_opt");
        optDir.mkdirs();
        ClassLoader appLoader = getClass().getClassLoader();
        DexClassLoader loader = new DexClassLoader(jar.getAbsolutePath(), optDir.getAbsolutePath(), null, appLoader);
        Object info = loader.loadClass("com.meituan.robust.patch.PatchesInfoImpl").newInstance();
        List<?> classes = (List<?>) info.getClass().getMethod("getPatchedClassesInfo").invoke(info);
        for (Object item : classes) {
            String patchedName = (String) item.getClass().getField("patchedClassName").get(item);
            String controlName = (String) item.getClass().getField("patchClassName").get(item);
            Class<?> patched = appLoader.loadClass(patchedName);
            Field redirect = patched.getDeclaredField("changeQuickRedirect");
            redirect.setAccessible(true);
            redirect.set(null, loader.loadClass(controlName).newInstance());
        }
        Log.i(TAG, "patch " + jar.getName() + " applied to " + classes.size() + " classes");
    }
}
