/*
 * Filters web view traffic for a HyView. URLs containing the map host open through an external
 * view intent. URLs with hybrid_back_to_origin=true go to the scheme dispatcher. Requests with the
 * hylocalresource: prefix are answered from a local file when their MIME type is an image.
 * Returning false or null lets the web view handle the request itself.
 */
package com.lantalio.atom.browser.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantalio.atom.browser.patch.plugin.photo.utils.HyMimeTypeUtils;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.QunarWebResourceResponse;
import com.lantalio.tools.log.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;

class HyFilter implements IFilter {
  final HyView hyView;

  HyFilter(HyView hyView) {
    this.hyView = hyView;
  }

  @Override
  public boolean shouldOverrideUrlLoading(View view, String url) {
    boolean result = false;
    try {
      Uri mUri = Uri.parse(url);
      // Because the test is indexOf > 0, a match at position 0 does not count, so the host text
      // must follow some prefix such as the scheme.
      if (url.indexOf("ditu.google") > 0) {
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        Context context = view.getContext();
        context.startActivity(intent);
        result = true;
      } else if ("true".equalsIgnoreCase(mUri.getQueryParameter("hybrid_back_to_origin"))) {
        SchemeDispatcher.sendScheme(view.getContext(), url, true);
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  @Override
  public QunarWebResourceResponse shouldInterceptRequest(View view, String url, String method) {
    if (url != null && url.startsWith("hylocalresource:")) {
      String path = new StringBuilder(url).toString();
      // For example, hylocalresource:%2Fsdcard%2Fa.png becomes %2Fsdcard%2Fa.png, which
      // readLocalImage URL-decodes to /sdcard/a.png.
      path = path.replace("hylocalresource:", "");
      // The type is taken from the whole URL, and anything that is not an image returns null so
      // that only images are served locally.
      String mimeType = HyMimeTypeUtils.obtainMimeType(url);
      if (mimeType == null || !mimeType.startsWith("image/")) {
        return null;
      }
      InputStream readLocalImage = readLocalImage(path);
      if (readLocalImage != null) {
        QunarWebResourceResponse qunarWebResourceResponse = new QunarWebResourceResponse(
            mimeType, "utf-8", readLocalImage);
        return qunarWebResourceResponse;
      }
    }
    return null;
  }

  /**
   * Returns null when decoding fails or the file cannot be opened, so the caller falls through and
   * returns null.
   */
  private InputStream readLocalImage(String path) {
    FileInputStream ins = null;
    try {
      String oldPath = URLDecoder.decode(path, "UTF-8");
      LogTool.i("TEST", "File path = " + oldPath);
      File file = new File(oldPath);
      ins = new FileInputStream(file);
    } catch (Exception e) {
      e.printStackTrace();
      QLog.e(e);
    }
    return ins;
  }
}
