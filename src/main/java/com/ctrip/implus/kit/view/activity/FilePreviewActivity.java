/*
 * Shows a chat file attachment's icon, name and size, and moves a single button through the states
 * start download, cancel download, download again and open with another app. onCreate reads the
 * intent extras, then checkLocalFile picks the first state by looking for the sender's local copy
 * or an earlier download under the app's external files directory. Whatever label the button
 * carries decides what a click does, so the show and reset methods that set that label act as the
 * state machine. startDownload2 hands the URL and target path to the shared DownloadManager. Its
 * callbacks post to the UI thread to show progress or to set localPath, which openWithOtherApp
 * later shares through a FileProvider URI.
 */
package com.ctrip.implus.kit.view.activity;

import android.common.lib.downloader.DownloadInfo;
import android.common.lib.downloader.DownloadListener;
import android.common.lib.downloader.DownloadManager;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.dialog.MultiContentDialog;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.NetworkUtil;
import com.ctrip.implus.lib.utils.PermissionRequestCode;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.chat.holder.FileMessageViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilePreviewActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Patch hook checked at the start of every method except toSingleSegment; when a patch reports
     * isSupported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView fileImage;
    private TextView fileNameView;
    private TextView fileSizeView;

    private Button openButton;
    private ProgressBar progressBar;

    /**
     * Extra keys read by onCreate; a missing size falls back to 1 and a missing self flag keeps
     * false.
     */
    public static String EXTRA_FILE_URL = "imFileUrl";
    public static String EXTRA_FILE_NAME = "imFileName";
    public static String EXTRA_FILE_SIZE = "imFileSize";
    public static String EXTRA_IS_SELF = "imFileIsSelf";
    public static String EXTRA_FILE_PATH = "imFilePath";
    public static String EXTRA_MSG_ID = "msgId";
    public static String EXTRA_LOCAL_ID = "localId";

    private String fileName;
    // file size in byte
    private long fileSize;
    private String fileUrl;
    private String msgId;
    private String localId;
    private boolean isSelf;
    /**
     * File opened by openWithOtherApp; it is set from the intent, from an earlier download found
     * by checkLocalFile, or from the download's success callback.
     */
    private String localPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1822, new Class[]{Bundle.class}).isSupported) {
        return;
      }
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white,null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // On API 35 and newer the bars are coloured through the BarColorUtil helpers; older
        // releases use the window's own navigation bar setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
            BarColorUtil.fitBarTextColor(getWindow(),true);
            BarColorUtil.setStatusBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white,null));
        }

        Intent intent = getIntent();
        if (intent != null) {
            fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
            fileName = intent.getStringExtra(EXTRA_FILE_NAME);
            fileSize = intent.getLongExtra(EXTRA_FILE_SIZE,1);
            // Passing the field as the default keeps false when the extra is absent.
            isSelf = intent.getBooleanExtra(EXTRA_IS_SELF,isSelf);
            localPath = intent.getStringExtra(EXTRA_FILE_PATH);
            msgId = intent.getStringExtra(EXTRA_MSG_ID);
            localId = intent.getStringExtra(EXTRA_LOCAL_ID);
        }

        setContentView(LayoutRes.implus_activity_file_preview);
        ((TextView)findViewById(IdRes.tv_title)).setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_file_preview));
        findViewById(IdRes.iv_back).setOnClickListener(this);
        fileImage = findViewById(IdRes.file_img);
        fileNameView = findViewById(IdRes.file_name);
        fileSizeView = findViewById(IdRes.file_size);
        progressBar = findViewById(IdRes.file_loading);

        openButton = findViewById(IdRes.file_open);
        openButton.setOnClickListener(this);

        // The icon comes from the type FileUtil derives from the name, so it is set once and stays
        // the same in every button state.
        fileImage.setImageResource(FileMessageViewHolder.getFileIconRes(FileUtil.getFileType(fileName)));
        fileNameView.setText(fileName);
        // Must run after the views are found, since every state method writes to them.
        checkLocalFile();
    }

    /**
     * Prefixes the display name with the name FileUtil derives from the URL, so attachments that
     * share a display name but have different URLs get different files; if getFileName gives "abc"
     * and the name is "report.pdf", the result is "abc_report.pdf".
     */
    private String buildFileName(String fileUrl, String fileName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl, fileName}, this, changeQuickRedirect, false, 1827, new Class[]{String.class, String.class});
      if(result.isSupported) {
        return (String) result.result;
      } else {
        String name = FileUtil.getFileName(fileUrl);
        return name + "_" + fileName;
      }
    }

    /**
     * Builds the path as the external files dir plus /implus/download/ plus the combined name;
     * checkLocalFile and startDownload2 both use it, so the existence check finds what the
     * download wrote.
     */
    private String buildFilePath(String fileUrl, String fileName){
      PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl, fileName}, this, changeQuickRedirect, false, 1826, new Class[]{String.class, String.class});
      if(result.isSupported) {
        return (String) result.result;
      } else {
        String curPath = ContextHolder.getContext().getExternalFilesDir(null).getAbsoluteFile() + "/implus/download" + File.separator;
        String filePath = curPath + toSingleSegment(buildFileName(fileUrl, fileName));
        return filePath;
      }
    }

    /**
     * Replaces both slash kinds so the name stays one segment inside the download directory;
     * "a/b\c.txt" becomes "a_b_c.txt".
     */
    private static String toSingleSegment(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Chooses the first state in priority order: the sender's own local copy, then an earlier
     * download, then an empty URL, which only shows a toast and leaves the button as laid out, and
     * otherwise the start-download state.
     */
    private void checkLocalFile() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1823, new Class[0]).isSupported) {
        return;
      }
        // Only messages sent by this user use the path extra; localPath is kept as given and
        // opened later.
        if (isSelf && !TextUtils.isEmpty(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                showOpenError();
                return;
            }
        }
        String filePath = buildFilePath(fileUrl, fileName);
        File filtFile = new File(filePath);
        if (filtFile.exists()) {
            // Stores the found download so openWithOtherApp opens it.
            localPath = filePath;
            showOpenError();
        }else if(TextUtils.isEmpty(fileUrl)){
            ToastUtils.showShortToast(this, I18nManager.getInstance().getString(null, StringRes2.key_implus_file_link_error));
        }else{
            resetToDownload();
        }
    }

    @Override
    public void onClick(View v) {
      if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1824, new Class[]{View.class}).isSupported) {
        return;
      } else {
        if (v.getId() == IdRes.file_open) {
          // The button text is compared with the translated strings the state methods set: start
          // or again labels lead to a download, the open label opens the file, and the cancel
          // label stops and resets.
          if (!TextUtils.equals(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_start), openButton.getText()) && !TextUtils.equals(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_again), openButton.getText())) {
            if (TextUtils.equals(I18nManager.getInstance().getString(null, StringRes2.key_implus_file_open_other_app), openButton.getText())) {
              try {
                openWithOtherApp(this);
              } catch (Exception e) {
                ToastUtils.showShortToast(this, I18nManager.getInstance().getString(null, StringRes2.key_implus_file_open_error));
                e.printStackTrace();
              }
            } else if (TextUtils.equals(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_cancel), openButton.getText())) {
              // Stops first, then resets to start-download here, because the listener's onStop
              // does nothing to the UI.
              cancelDownload();
              resetToDownload();
            }
          } else {
            PermissionRequestCode.afterNetworkStatePermission(this, new PermissionRequestCode.AfterPermission() {
              public static ChangeQuickRedirect changeQuickRedirect;
  
              public void afterPermission() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1839, new Class[0]).isSupported) {
                  return;
                } else if (!NetworkUtil.isNetAvailable(FilePreviewActivity.this) || NetworkUtil.getNetworkClassByType(FilePreviewActivity.this) == 1) {
                  FilePreviewActivity.this.startDownload2();
                } else {
                  MultiContentDialog.MultiDialogCallback currentNoticeCallback = new MultiContentDialog.MultiDialogCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
  
                    public void onProceed() {
                      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1840, new Class[0]).isSupported) {
                        return;
                      } else {
                        FilePreviewActivity.this.startDownload2();
                      }
                    }
  
                    public void onCanceled() {
                    }
                  };
                  MultiContentDialog.showNetConfirmDialog(FilePreviewActivity.this, I18nManager.getInstance().getString(null, StringRes2.key_implus_uploads_remind), currentNoticeCallback);
                }
              }
            });
          }
        } else if (v.getId() == IdRes.iv_back) {
          onBackPressed();
        }
      }
    }

    private void startDownload2(){
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1828, new Class[0]).isSupported) {
        return;
      } else {
        Map<String, Object> properties = new HashMap<>();
        properties.put("fileUrl", fileUrl);
        properties.put("msgId", msgId);
        properties.put("localId", localId);
        properties.put("realSize", fileSize + "");
        // The UI switches to downloading before the transfer starts, so a click during the
        // download is read as cancel.
        showDownloading();
        // Same target path that checkLocalFile tests, so a finished file is found the next time
        // the screen opens.
        String filePath = buildFilePath(fileUrl, fileName);
        DownloadManager manager = DownloadManager.getInstance();
        DownloadInfo downloadInfo = manager.generatorDownloadInfo(fileUrl, filePath);
        manager.startDownload(downloadInfo, new DownloadListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
  
          public void onStart(DownloadInfo downloadInfo) {
          }
  
          public void onProgress(DownloadInfo downloadInfo, int progress) {
            if(PatchProxy.proxy(new Object[]{downloadInfo, progress}, this, changeQuickRedirect, false, 1841, new Class[]{DownloadInfo.class, int.class}).isSupported) {
              return;
            } else {
              // Views are changed only inside a runnable posted through ThreadUtils.runOnUiThread;
              // the int progress is set on the bar and also formatted into the process text.
              ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
  
                public void run() {
                  if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1844, new Class[0]).isSupported) {
                    return;
                  } else {
                    FilePreviewActivity.this.progressBar.setProgress(progress);
                     FilePreviewActivity.this.fileSizeView.setText(String.format(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_process),progress));
                  }
                }
              });
            }
          }
  
          public void onStop(DownloadInfo downloadInfo) {
          }
  
          public void onSuccess(DownloadInfo downloadInfo) {
            if(PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 1843, new Class[]{DownloadInfo.class}).isSupported) {
              return;
            } else {
              ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
      
                public void run() {
                  if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0]).isSupported) {
                    return;
                  } else {
                      L.d("file download path=" + downloadInfo.getFilePath());
                      // localPath takes the path the manager reports; it is then used for opening
                      // and passed to the media scanner.
                      FilePreviewActivity.this.localPath = downloadInfo.getFilePath();
                      showOpenError();
                      scanMediaFile(localPath);
                  }
                }
              });
            }
          }
  
          public void onError(DownloadInfo downloadInfo) {
            if(PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 1842, new Class[]{DownloadInfo.class}).isSupported) {
              return;
            } else {
              ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
  
                public void run() {
                  if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0]).isSupported) {
                    return;
                  } else {
                    // A failure restores the size text and offers the download-again state.
                    FilePreviewActivity.this.showDownloadFailed();
                  }
                }
              });
            }
          }
        });
      }
    }

    /**
     * Final state: the size text is replaced by a cannot-open notice, progress is hidden, and the
     * button shows the open-with-other-app label that onClick maps to openWithOtherApp.
     */
    private void showOpenError(){
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0]).isSupported) {
        return;
      } else {
        fileSizeView.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_can_not_open_file));
        progressBar.setVisibility(View.GONE);
        openButton.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_file_open_other_app));
        openButton.setBackgroundResource(DrawableRes2.implus_selector_common_btn_bg);
        openButton.setTextColor(Color.WHITE);
      }
    }

    /**
     * Like resetToDownload, but labels the button download-again and also shows a toast with that
     * text; onClick treats both labels as start-download.
     */
    private void showDownloadFailed(){
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0]).isSupported) {
        return;
      } else {
        progressBar.setVisibility(View.GONE);
        fileSizeView.setText(FileUtil.formatFileSize(fileSize));
        openButton.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_again));
        openButton.setBackgroundResource(DrawableRes2.implus_selector_common_btn_bg);
        openButton.setTextColor(Color.WHITE);
        ToastUtils.showShortToast(this, I18nManager.getInstance().getString(null, StringRes2.key_implus_download_again));
      }
    }

    /**
     * Idle state showing the formatted size and the start-download label.
     */
    private void resetToDownload(){
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0]).isSupported) {
        return;
      } else {
        fileSizeView.setText(FileUtil.formatFileSize(fileSize));
        progressBar.setVisibility(View.GONE);
        openButton.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_start));
        openButton.setBackgroundResource(DrawableRes2.implus_selector_common_btn_bg);
        openButton.setTextColor(Color.WHITE);
      }
    }

    /**
     * Resets progress to 0 and turns the button into cancel with grey text; onClick uses that
     * label to call cancelDownload.
     */
    private void showDownloading() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0]).isSupported) {
        return;
      } else {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        fileSizeView.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_downloading));
        openButton.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_download_cancel));
        openButton.setBackgroundResource(DrawableRes2.implus_selector_common_btn_bg);
        openButton.setTextColor(Color.parseColor("#666666"));
      }
    }

    private void cancelDownload() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0]).isSupported) {
        return;
      } else {
        // stopDownload takes no DownloadInfo, so which transfer stops is decided by the shared
        // manager.
        DownloadManager.getInstance().stopDownload();
      }
    }

    /**
     * Shares localPath through the package name plus ".fileprovider" authority, and the read grant
     * lets the chosen app open that URI. The chooser starts only when some activity resolves the
     * plain VIEW intent; otherwise a no-app toast is shown. onClick catches anything thrown here
     * and shows an open-error toast instead.
     */
    public void openWithOtherApp(Context context) {
      if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1825, new Class[]{Context.class}).isSupported) {
        return;
      } else {
        File file = new File(localPath);
        String mime = FileUtil.generateFileMediaType(FileUtil.getFileType(localPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, mime);
        Intent chooserIntent = Intent.createChooser(intent, I18nManager.getInstance().getString(null, StringRes2.key_implus_choose_app));
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
          intent, PackageManager.MATCH_ALL);
        if (resInfoList != null && resInfoList.size() > 0) {
          startActivity(chooserIntent);
        } else {
          ToastUtils.showShortToast(this, I18nManager.getInstance().getString(null, StringRes2.key_implus_no_app));
        }
      }
    }

    private void scanMediaFile(String file) {
      if(PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1834, new Class[]{String.class}).isSupported) {
        return;
      } else {
        // Passing null MIME types lets the scanner infer the type from the file; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{file}, null, new MediaScannerConnection.OnScanCompletedListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
  
          public void onScanCompleted(String path, Uri uri) {
          }
        });
      }
    }
}
