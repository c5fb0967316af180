/*
 * Rewrites font and SVG resource URLs in text files so that they point to replaceDomain and carry
 * the original host in a wagon_domain query parameter. getOriginalUrl reverses the rewrite for a
 * single URL. startReplaceFiles walks the tree depth-first and passes each regular file to
 * replaceFile. When isNeedReplace accepts a file, replaceFile streams it line by line through
 * replace into a temporary file, then swaps that file in. One lazily created instance holds the
 * maps, the handler and the extension list.
 */
package com.lantalio.hy.util;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CrossDomainReplace {
    private static CrossDomainReplace mCrossDomainReplace = null;

    private static int counter = 0;

    // 抽取资源URI
    private final static String regexReplace = "//(\\S+?)/(\\S+?\\.(svg|svgz|eot|ttf|woff)\\S*?)(\"|'|\\)|\\s)";

    // 还原资源URI
    private final static String regexReduction = "//(\\S+?)/(\\S+?)(\\?wagon_domain=(\\S+?)\\?)";

    /**
     * Host written into rewritten URLs. It starts empty, and no shown code changes it.
     */
    private String replaceDomain = "";

    private Map<String, String> urlsReplace; // 存储将要进行替换的url字符串

    private Map<String, String> urlsReduction; // 存储将要进行还原的url字符串

    private Handler mHandler = null;

    /**
     * Matches the extensions in the replace pattern: svg, svgz, eot, ttf, woff. Callers read it
     * through getResourceList.
     */
    private List<String> resourceList;

    public List<String> getResourceList() {
        return resourceList;
    }

    private CrossDomainReplace() {
        urlsReplace = new HashMap<>();
        urlsReduction = new HashMap<>();
        mHandler = null;
        resourceList = new ArrayList<>();
        resourceList.add("svg");
        resourceList.add("svgz");
        resourceList.add("eot");
        resourceList.add("ttf");
        resourceList.add("woff");
    }

    public static CrossDomainReplace getInstance() {
        if (mCrossDomainReplace == null) {
            mCrossDomainReplace = new CrossDomainReplace();
        }
        return mCrossDomainReplace;
    }

    private boolean isNeedReplace(final String file) {
        return false;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private void replaceFile(File file) {
        if (!isNeedReplace(file.getName())) {
            return;
        }
        File tempFile = null;
        FileOutputStream fos = null;
        BufferedReader reader = null;
        InputStreamReader is;
        FileInputStream fis;
        // Every directory uses the fixed sibling name "temp.html". Files are handled one after
        // another, so each rename finishes before the next file writes that name again.
        tempFile = new File(file.getParent(), "temp.html");
        try {
            fis = new FileInputStream(file);
            is = new InputStreamReader(fis);
            fos = new FileOutputStream(tempFile);
            reader = new BufferedReader(is);
            String line = null;
            // readLine drops line terminators and each line is written back with "\n", so CRLF
            // files come out with LF endings and always end with a newline.
            while ((line = reader.readLine()) != null) {
                line = replace(line);
                fos.write(line.getBytes());
                fos.write("\n".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deletion and rename sit in finally, so they run even when the copy loop threw
            // partway.
            file.delete();
            tempFile.renameTo(file);
        }
    }

    /**
     * The pattern is compiled on every call and ignores case. Example with replaceDomain set to D:
     * "url(//cdn.example.com/f/a.woff?v=1)" matches with $1 "cdn.example.com", $2 "f/a.woff?v=1"
     * and $4 ")". It becomes "url(//D/f/a.woff?v=1?wagon_domain=cdn.example.com?)". The "\\/" in
     * the replacement is a literal slash.
     */
    private String replace(String content) {
        Pattern pattern = Pattern.compile(regexReplace, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(content).replaceAll("//" + replaceDomain + "\\/$2?wagon_domain=$1?$4");
    }

    /**
     * The indexOf check skips the regex for URLs without the marker. Continuing the example,
     * "//D/f/a.woff?v=1?wagon_domain=cdn.example.com?)" gives $2 "f/a.woff?v=1" and $4
     * "cdn.example.com", and becomes "//cdn.example.com/f/a.woff?v=1)". This match is
     * case-sensitive.
     */
    public String getOriginalUrl(String url) {
        if (url.indexOf("?wagon_domain") > -1) {
            url = url.replaceAll(regexReduction, "//$4/$2");
        }
        return url;
    }

    /**
     * A null result (not a directory, or unreadable) and an empty directory both end this branch.
     */
    private void replaceFiles(File file) {
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                replaceFiles(f);
            } else {
                replaceFile(f);
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    public void startReplaceFiles(final File rootFile) {
        replaceFiles(rootFile);
    }
}
