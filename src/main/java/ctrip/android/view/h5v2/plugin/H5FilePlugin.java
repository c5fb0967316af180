/*
 * Lets pages write, read, delete and check text files under filesDir/h5_file. Each call resolves
 * its file through fileOf, which turns the fileName argument into a path under that folder, or
 * into null when the name is refused. Each call then answers the command's callback.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.util.FileUtil;

/**
 * File_a: text files of pages, kept in the app's private folder "h5_file"; names are relative to
 * it and may not climb out of it ("..").
 */
public class H5FilePlugin extends H5Plugin {
    public String TAG = "File_a";

    private File fileOf(H5URLCommand command) {
        String name = command.getArgumentsDict().optString("fileName");
        // An empty name would resolve to the folder itself; any name holding ".." is refused,
        // whether "a/../b" or "a..b".
        if (name.isEmpty() || name.contains("..")) return null;
        return new File(new File(mContext.getFilesDir(), "h5_file"), name);
    }

    /** args: fileName, text, isAppend. */
    @JavascriptInterface
    public void writeTextToFile(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        File file = fileOf(command);
        if (file == null) {
            callBackToH5(command.getCallbackTagName(), "invalid fileName", null);
            return;
        }
        // Creates h5_file and any sub-folders named in fileName before writing; the result is
        // ignored, so a failure shows up as the stream's exception.
        file.getParentFile().mkdirs();
        // An absent or false isAppend truncates the file; true adds the UTF-8 bytes of text to its
        // end.
        try (FileOutputStream out = new FileOutputStream(file, command.getArgumentsDict().optBoolean("isAppend"))) {
            out.write(command.getArgumentsDict().optString("text").getBytes(StandardCharsets.UTF_8));
            callBackToH5(command.getCallbackTagName(), json("filePath", file.getAbsolutePath()));
        } catch (Exception e) {
            callBackToH5(command.getCallbackTagName(), e.toString(), null);
        }
    }

    @JavascriptInterface
    public void readTextFromFile(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        File file = fileOf(command);
        // A name that points to a folder is also reported as not found.
        if (file == null || !file.isFile()) {
            callBackToH5(command.getCallbackTagName(), "file not found", null);
            return;
        }
        callBackToH5(command.getCallbackTagName(), json("text", FileUtil.file2String(file)));
    }

    @JavascriptInterface
    public void deleteFile(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        File file = fileOf(command);
        // result is false for a refused name, a missing file or a failed delete; a folder that
        // still holds files also fails to delete.
        callBackToH5(command.getCallbackTagName(), json("result", file != null && file.delete()));
    }

    @JavascriptInterface
    public void checkFileExist(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        File file = fileOf(command);
        callBackToH5(command.getCallbackTagName(), json("isExist", file != null && file.exists()));
    }
}
