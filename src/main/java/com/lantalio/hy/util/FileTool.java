package com.lantalio.hy.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reads and writes small text files of the hybrid debug tools. A failure is logged and gives empty content. */
public class FileTool {
    private static final FileTool INSTANCE = new FileTool();

    public static FileTool getInstance() {
        return INSTANCE;
    }

    public List<String> readLines(File file) {
        try {
            return Files.readAllLines(file.toPath(), Charset.defaultCharset());
        } catch (IOException e) {
            LogTool.e("FileTool", "read " + file, e);
            return new ArrayList<>();
        }
    }

    public String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            LogTool.e("FileTool", "read " + file, e);
            return "";
        }
    }

    /** Writes data as dir/name, making dir first. */
    public void writeFile(byte[] data, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        } catch (IOException e) {
            LogTool.e("FileTool", "write " + name, e);
        }
    }
}
