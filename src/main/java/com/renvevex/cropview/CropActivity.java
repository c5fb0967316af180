/*
 * Lets the user crop the image file named by the crop_path extra and hands the result back to the
 * caller. onCreate reads the intent extras, configures the CropView with source URI, aspect and
 * output size, and wires the save, cancel, rotate and rollback controls; setupLabels fills the
 * remaining texts from LocaleStrings. Saving shows progressLayout, renders the crop on a
 * background thread, writes it as JPEG through Util and the ContentResolver, then moves to the UI
 * thread to put paths, size and orientation into the result intent and finish. Each method first
 * calls PatchProxy.proxy and returns early when that reports the call as supported.
 */
package com.renvevex.cropview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.pic.picupload.cropimage.Util;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import app.ui.res.CropViewIds;
import app.ui.res.CropLayoutIds;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import i18n.LocaleStrings;

/**
 * Activity for image cropping.
 */
public class CropActivity extends CtripBaseActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call below; when the returned result is supported, that
     * result takes the place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CropView cropView;

    private ContentResolver contentResolver;
    private String cropPath;
    private LinearLayout progressLayout;

    // Limits passed in by the caller; currently only stored
    private int maxFileSize;
    private float maxFileRatio;
    private boolean allowPickingOriginalPhoto;

    private TextView cancelView;
    private TextView saveView;
    private Button rollbackView;
    private Uri originalUri;
    private Context context;

    /**
     * Static accessors that the anonymous listeners and Runnables below use to read this
     * activity's private state.
     */
    static CropView getCropView(CropActivity activity) {
        return activity.cropView;
    }

    static ContentResolver getResolver(CropActivity activity) {
        return activity.contentResolver;
    }

    static String getCropPath(CropActivity activity) {
        return activity.cropPath;
    }

    static LinearLayout getProgressLayout(CropActivity activity) {
        return activity.progressLayout;
    }

    static Uri getOriginalUri(CropActivity activity) {
        return activity.originalUri;
    }

    /**
     * Turns a saved file path into a Uri through the private toFileUri.
     */
    static Uri convertPath(CropActivity activity, String pathName) {
        return activity.toFileUri(pathName);
    }

    private Uri toFileUri(final String pathName) {
        // A supported proxy result is returned as the Uri instead of the one from FileUtil.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pathName}, this, changeQuickRedirect, false, 5897, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }

        // FileUtil.getFileUri decides the Uri form; the save flow then opens that Uri for writing
        // through the ContentResolver.
        File file = new File(pathName);
        return FileUtil.getFileUri(file);
    }

    /**
     * Called at the end of onCreate, after setContentView, because findViewById needs the inflated
     * layout. Each text is requested by key, together with a fallback text.
     */
    private void setupLabels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5894, new Class[0]).isSupported) {
            return;
        }
        ((Button) findViewById(CropViewIds.corp_avatar_head_top)).setText(LocaleStrings.getString("key.front.end169", "\u5934\u9876\u533a\u57df"));
        ((Button) findViewById(CropViewIds.corp_avatar_head_bottom)).setText(LocaleStrings.getString("key.front.end170", "\u4e0b\u988c\u533a\u57df"));
        ((Button) findViewById(CropViewIds.corp_avatar_notice_width)).setText(LocaleStrings.getString("key.front.end171", "\u5de6\u53f3\u8033\u8bf7\u52ff\u8d85\u8fc7\u6b64\u7ebf"));
        ((Button) findViewById(CropViewIds.corp_avatar_notice_height)).setText(LocaleStrings.getString("key.front.end172", "\u5934\u9876\u548c\u4e0b\u988c\u9700\u5728\u6b64\u533a\u57df\u5185"));
        ((TextView) findViewById(CropViewIds.corp_avatar_cutting)).setText(LocaleStrings.getString("key.photo.cutting", "\u6b63\u5728\u88c1\u526a"));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5896, new Class[]{View.class}).isSupported) {
            return;
        }
        // Only the cancel and save ids are handled here; rotate and rollback get their own
        // listeners in onCreate.
        if (v.getId() == CropViewIds.corp_avatar_cancel) {
            // Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
            finish();
        } else if (v.getId() == CropViewIds.corp_avatar_save) {
            // The progress view stays visible until the UI-thread Runnable hides it after a
            // successful save.
            progressLayout.setVisibility(View.VISIBLE);
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0]).isSupported) {
                        return;
                    }
                    // getOutput runs off the UI thread so rendering the crop does not block it; a
                    // null bitmap is treated as a failed crop.
                    final Bitmap bitmap = getCropView(CropActivity.this).getOutput();
                    if (bitmap == null) {
                        LogUtil.e("CropActivity", "剪切失败" + getCropPath(CropActivity.this));
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                    // The bitmap is saved first by Util. The same file is then opened through the
                    // ContentResolver and rewritten as JPEG at quality 90.
                    final String savedPath = Util.saveBitmapToSDCard(bitmap);
                    final Uri fileUri = convertPath(CropActivity.this, savedPath);
                    OutputStream outputStream = null;
                    try {
                        outputStream = getResolver(CropActivity.this).openOutputStream(fileUri);
                        // If openOutputStream returns null, compression is skipped and the flow
                        // continues to the result below.
                        if (outputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        }
                    } catch (IOException e) {
                        LogUtil.e("CropActivity", "Cannot open file: " + fileUri, e);
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    } finally {
                        // Runs on both the success and the IOException path and closes whatever
                        // stream was opened.
                        Util.closeSilently(outputStream);
                    }

                    // The visibility change, setResult and finish are done on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5901, new Class[0]).isSupported) {
                                return;
                            }
                            Intent intent = new Intent();
                            // crop_path echoes the source path, while crop_image_path names the
                            // newly written file.
                            intent.putExtra("crop_path", cropPath);
                            intent.putExtra("crop_image_path", savedPath);
                            intent.putExtra("crop_bitmap_width", bitmap.getWidth());
                            intent.putExtra("crop_bitmap_height", bitmap.getHeight());
                            intent.putExtra("orientation_in_degrees", Util.getOrientationInDegree(CropActivity.this));

                            // Recycled only after its width and height have been copied into the
                            // intent.
                            bitmap.recycle();
                            progressLayout.setVisibility(View.GONE);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        if (PatchProxy.proxy(new Object[]{inState}, this, changeQuickRedirect, false, 5893, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(inState);

        // Kept so the save Runnable can open the output stream through getResolver.
        contentResolver = getContentResolver();
        context = this;
        setContentView(CropLayoutIds.common_crop_avatar_image);
        cropView = (CropView) findViewById(CropViewIds.cropView);
        saveView = (TextView) findViewById(CropViewIds.corp_avatar_save);
        saveView.setOnClickListener(this);
        saveView.setText(LocaleStrings.getString("key.front.end174", "\u5b8c\u6210"));
        cancelView = (TextView) findViewById(CropViewIds.corp_avatar_cancel);
        cancelView.setOnClickListener(this);
        cancelView.setText(LocaleStrings.getString("key.front.end173", "\u53d6\u6d88"));

        progressLayout = ((LinearLayout) findViewById(CropViewIds.prg));

        // Defaults for missing extras are a 1:1 aspect and a 0x0 output size. A missing crop_path
        // makes new File throw, which the catch below logs before finishing the activity with
        // RESULT_CANCELED.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // These three calls use getIntent() again rather than the local intent; both refer
                // to the same intent here.
                maxFileSize = getIntent().getIntExtra("maxFileSize", 0);
                maxFileRatio = getIntent().getFloatExtra("maxFileRatio", 0);
                allowPickingOriginalPhoto = getIntent().getBooleanExtra("allowPickingOriginalPhoto", false);
                cropPath = intent.getStringExtra("crop_path");
                int aspectX = intent.getIntExtra("crop_aspect_x", 1);
                int aspectY = intent.getIntExtra("crop_aspect_y", 1);
                int bitmapW = intent.getIntExtra("crop_bitmap_width", 0);
                int bitmaoH = intent.getIntExtra("crop_bitmap_height", 0);
                // originalUri is kept so the rollback control can reinitialize the CropView from
                // the unmodified source.
                originalUri = Uri.fromFile(new File(cropPath));
                // Example: extras crop_aspect_x 3 and crop_aspect_y 4 with no size extras give
                // withAspect(3, 4) and withOutputSize(0, 0).
                cropView
                        .of(originalUri)
                        .withAspect(aspectX, aspectY)
                        .withOutputSize(bitmapW, bitmaoH)
                        .initialize(this);

            } catch (Exception e) {
                LogUtil.e("CropActivity", "Cannot initialise crop view: " + cropPath, e);
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        // The listeners are still attached when initialization failed above, because finish only
        // schedules the end of the activity and onCreate carries on.
        findViewById(CropViewIds.corp_avatar_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5898, new Class[]{View.class}).isSupported) {
                    return;
                }
                getCropView(CropActivity.this).leftRotateImage();
            }
        });

        rollbackView = (Button) findViewById(CropViewIds.corp_avatar_rollback);
        rollbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5899, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Rollback rebuilds from originalUri with a fixed 1:1 aspect and no withOutputSize
                // call, so the aspect and size from the intent are not reapplied.
                getCropView(CropActivity.this)
                        .of(getOriginalUri(CropActivity.this))
                        .withAspect(1, 1)
                        .initialize(CropActivity.this);
            }
        });

        rollbackView.setText(LocaleStrings.getString("key.front.end175", "\u8fd8\u539f"));

        setupLabels();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the proxy check and the superclass call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5895, new Class[0]).isSupported) {
            return;
        }
        super.onDestroy();
    }
}
