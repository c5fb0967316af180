/*
 * Keeps log records in a plain text file, one JSON value per line. Writes append a line, reads
 * parse each line back into a JSONArray, and the file can be emptied or deleted.
 */
package com.preference.driver.tools.log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * LogManager 的日志文件读写: 每条日志 (JSON) 占一行.
 */
class LogFileStore {

    /** 逐行读出日志, 不是 JSON 的行跳过 */
    JSONArray readFromFile(String filePath) {
        JSONArray array = new JSONArray();
        // A blank path or a missing file yields an empty array, not an error.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return array;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) continue;
                try {
                    array.add(JSON.parse(line));
                } catch (Exception ignored) {
                }
            }
        } catch (IOException e) {
            // On a read error, the lines parsed so far are still returned.
            return array;
        }
        return array;
    }

    /** 追加一行 */
    void writeToFile(String message, String path) {
        if (TextUtils.isEmpty(path) || message == null) return;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Opened in append mode as UTF-8. Newlines in the message become spaces, so one record
        // never spans two lines for readFromFile.
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(message.replace('\n', ' '));
            out.write('\n');
        } catch (IOException ignored) {
        }
    }

    void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        new File(path).delete();
    }

    /** 清空内容, 文件保留 */
    void clearFileContent(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
        // Opening with append false truncates the file to zero length. A missing file is not
        // created here.
        try (FileOutputStream out = new FileOutputStream(path, false)) {
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
