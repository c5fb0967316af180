/*
 * Shows an upgrade prompt built from a LoginResult passed in the bundle, and lets the user
 * download, pause, resume, cancel and install the new package. Each running download is a
 * DownloadTask kept in a static map keyed by URL. Progress and failure callbacks are posted to a
 * Handler, which updates the clipped progress bar, the text labels and a status-bar notification
 * prepared in initNotification. The address and version of a started download are written to
 * preferences, so reopening the page with the same offer restarts it through
 * startDownloadWithUIUpdate. The start/pause button's label doubles as its state: start, pause or
 * setup, and onClick branches on it.
 */
package com.vallalia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.response.LoginResult;
import com.vallalia.net.DownloadData;
import com.vallalia.net.DownloadTask;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QLog;
import com.vallalia.utils.QunarUtils;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;
import com.vallalia.view.TitleBarItem;
import com.vallalia.view.TitleBarNew;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 升级页面
 */
public class UpgradeActivity extends BaseActivity {
    public static final int UPGRADE_PROGRESS = 3;

    /**
     * Upper bound of the percent progress; a computed progress equal to it is treated as a
     * finished download, both in the handler and in startDownloadWithUIUpdate.
     */
    public static final int PROGRESSBAR_MAX = 100;
    /**
     * Single id used for every notify and cancel of the download notification, so updates replace
     * one entry.
     */
    public static final int NOTIFICATION_UPGRADE = 1;

    /**
     * Given to the title bar close item so onClick can recognise it before casting the other click
     * targets to TextView.
     */
    private static final int CLOSE_BUTTON = R.id.button3;
    /**
     * Filled from resources in onCreate; onClick compares the button text against them, so they
     * must be set before any click or setBtnSP call.
     */
    private static String STR_SETUP;
    private static String STR_PAUSE;
    private static String STR_START;

    /**
     * Read from the bundle in onCreate; onClick and onBackPressed dereference it, so they rely on
     * onCreate not having finished early.
     */
    private LoginResult loginResult = null;
    private TitleBarItem mTitleBarItemClose;

    // 强制升级
    @From(R.id.ll_force)
    private ViewGroup llForce;

    /**
     * Created in onCreate and reused by setImageViewProgress on every progress update.
     */
    private ClipDrawable clipDrawable;
    @From(R.id.btn_webview)
    private Button btnWebview;
    @From(R.id.txtInfo)
    private TextView txtInfo;
    @From(R.id.btn_download)
    private Button btnDownload;

    // 升级管理
    @From(R.id.ll_upgradeManager)
    private ViewGroup llUpgradeManager;

    @From(R.id.iv_progress)
    private ImageView ivProgress;

    @From(R.id.ll_list)
    private ViewGroup llList;
    @From(R.id.txtProgress)
    private TextView txtProgress;

    @From(R.id.txtFileSize)
    private TextView txtFileSize;

    @From(R.id.btnCancleDownload)
    private Button btnCancleDownload;

    @From(R.id.btnStartOrPause)
    private Button btnStartOrPause;

    /**
     * Built once in initNotification; the handler changes its RemoteViews and reposts it for each
     * progress step.
     */
    private Notification notification;
    private NotificationManager mgr;
    private String url;
    /**
     * Version from the upgrade info, saved with the URL so a later launch only restarts a download
     * for the same version.
     */
    private String nversion = "";

    public boolean isBackPress = false;
    /**
     * Set when the web button triggers quitApp; onDestroy checks it to open the web page after the
     * screen closes.
     */
    private boolean clickWeb;

    /**
     * Static, so it is shared by every instance of this screen. startDownload adds a task under
     * the current URL, while pausing, cancelling and getDownloadDataByUrl stop and remove it;
     * onProgressChange forwards callbacks only for URLs still present.
     */
    public static Map<String, DownloadTask> downloadMap = new HashMap<String, DownloadTask>();

    /**
     * Prepares the notification but does not post it; only the handler calls notify. It starts
     * with a zero progress bar out of PROGRESSBAR_MAX, auto-cancels when tapped and carries a
     * content intent wrapping an empty Intent with CLEAR_TOP.
     */
    public void initNotification() {
        mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(android.R.drawable.stat_sys_download, getString(R.string.download_start),
                System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // notification内容
        notification.contentView = new RemoteViews(this.getPackageName(), R.layout.upgrade);
        // The custom icon is only set on API levels above JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_notify);
        }
        notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX, 0, false);
        // Removes a notification left over from an earlier download.
        mgr.cancel(NOTIFICATION_UPGRADE);

        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CLOSE_BUTTON) {
            // 关闭按钮
            onBackPressed();
        } else {
            TextView tv = (TextView) v;
            switch (tv.getId()) {
                case R.id.btn_webview:
                    // 跳转到webview
                    clickWeb = true;
                    quitApp();
                    break;
                case R.id.btn_download:
                    // 开始下载
                    if (!NetConnChangeReceiver.isNetworkConnected(this)) {
                        qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
                        return;
                    }
                    // Only the first offered address is used; if that entry is null nothing
                    // starts.
                    url = loginResult.data.upgradeInfo.upgradeAddress.get(0);
                    if (url != null) {
                        startDownloadWithUIUpdate(getDownloadDataByUrl(url));
                    }
                    break;
                case R.id.btnCancleDownload:
                    // 取消下载
                    if (tv.getTag() != null) {
                        String tagUrl = tv.getTag().toString();
                        DownloadData downloadData;
                        // A running task is stopped and its data reused; otherwise a fresh
                        // DownloadData is made for the same URL and version so its saved state can
                        // be reset.
                        if (downloadMap.containsKey(tagUrl) && downloadMap.get(tagUrl) != null) {
                            DownloadTask downloadTask = downloadMap.get(tagUrl);
                            downloadTask.setStop(true);
                            downloadData = downloadTask.getDownloadData();
                            downloadMap.remove(tagUrl);
                        } else {
                            downloadData = new DownloadData(tagUrl, nversion, UpgradeActivity.this);
                        }
                        // The counters are zeroed and the file deleted before saveDatas, then both
                        // preference keys are cleared so onCreate will not restart this download,
                        // and the screen returns to the offer list.
                        downloadData.downloaded = 0;
                        downloadData.filesize = 0;
                        downloadData.filepath = "";
                        if (downloadData.savefile.exists())
                            downloadData.savefile.delete();
                        downloadData.saveDatas();
                        DataUtils.putPreferences("url_for_upgrade", "");
                        DataUtils.putPreferences("new_version", "");
                        mgr.cancelAll();
                        llUpgradeManager.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.btnStartOrPause:
                    // The label selects the action: start launches a new task, pause stops and
                    // forgets the current one, and any other label (setup) installs the finished
                    // file.
                    if (tv.getText().equals(STR_START)) {
                        // 开始下载
                        startDownload(getDownloadDataByUrl(url));
                        // 变为暂停状态
                        setBtnSP(STR_PAUSE);
                    } else if (tv.getText().equals(STR_PAUSE)) {
                        // 暂停下载
                        if (url != null && downloadMap.containsKey(url)) {
                            // Removing the entry also makes onProgressChange drop any late
                            // callbacks from the stopped task.
                            downloadMap.get(url).setStop(true);
                            downloadMap.remove(url);
                        }
                        mgr.cancelAll();
                        // 变为开始状态
                        setBtnSP(STR_START);
                    } else {
                        // 安装
                        downloadComplete(getDownloadDataByUrl(url));
                    }
                    break;
            }
        }
    }

    /**
     * Sets the label and its icon; the cancel button is hidden only in the setup state. A label
     * matching none of the three only changes the text.
     */
    private void setBtnSP(String label) {
        btnStartOrPause.setText(label);
        if (STR_SETUP.equals(label)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.GONE);
        } else if (STR_PAUSE.equals(label)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.VISIBLE);
        } else if (STR_START.equals(label)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the system installer for the saved APK only when the file is not empty. For internal
     * storage the parent directory is set to 705 and the file to 604, giving other users the right
     * to enter the directory and read the file.
     */
    private void downloadComplete(DownloadData downloadData) {
        setBtnSP(STR_SETUP);
        mgr.cancel(NOTIFICATION_UPGRADE);
        if (downloadData.savefile.length() > 0) {
            if ("internal storage".equals(downloadData.saveLocation)) {
                String parentDirPath = downloadData.savefile.getParentFile().getAbsolutePath();
                String[] commandDir = new String[]{"chmod", "705", parentDirPath};
                String[] commandFile = new String[]{"chmod", "604", downloadData.savefile.getAbsolutePath()};
                QunarUtils.exec(commandDir);
                QunarUtils.exec(commandFile);
            }
            Uri install = Uri.fromFile(downloadData.savefile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(install, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * For a URL with a task in the map, the task is stopped and removed and its DownloadData
     * returned so the caller can start a new task on it; otherwise a new DownloadData is created
     * from the URL and current version.
     */
    public DownloadData getDownloadDataByUrl(String url) {
        DownloadData downloadData = null;
        if (downloadMap.containsKey(url) && downloadMap.get(url) != null) {
            DownloadTask downloadTask = downloadMap.get(url);
            downloadTask.setStop(true);
            downloadData = downloadTask.getDownloadData();
            downloadMap.remove(url);
        } else {
            downloadData = new DownloadData(url, nversion, UpgradeActivity.this);
            if (downloadMap.size() > 0) {
                for (String key : downloadMap.keySet()) {
                    downloadMap.get(key).setStop(true);
                    downloadMap.remove(key);
                }
            }
        }
        return downloadData;
    }

    /**
     * 根据下载的数据信息计算进度值
     */
    private int getProgressByDownloadData(DownloadData downloadData) {
        // Progress is zero until the size is known and the file has bytes. Example: 5,242,880 of
        // 10,485,760 bytes gives 5,242,880 × 100 / 10,485,760 = 50; the 100L keeps the
        // multiplication in long so large byte counts do not overflow int.
        if (downloadData.filesize > 0 && downloadData.savefile.length() > 0) {
            return (int) (downloadData.downloaded * 100L / downloadData.filesize);
        }
        return 0;
    }

    /**
     * 下载进度监听器对象
     */
    private final DownloadTask.DownloadProgressChangeListener progressChangeListener = new DownloadTask.DownloadProgressChangeListener() {
        @Override
        public void onDownloadFailure() {
            // A failure is forwarded only when the notification manager exists, because the
            // handler calls cancelAll on it.
            if (mgr != null) {
                mHandler.sendEmptyMessage(1002);
            }
        }

        @Override
        public void onProgressChange(DownloadData downloadData) {
            if (downloadData != null && !TextUtils.isEmpty(downloadData.url)) {
                // Progress from a task already paused or cancelled is ignored because its URL was
                // removed from the map.
                if (downloadMap.containsKey(downloadData.url)) {
                    Message message = mHandler.obtainMessage(1001, downloadData);
                    mHandler.sendMessage(message);
                }
            }
        }
    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On failure the notification is cleared and the button reverts to start so the user
            // can retry.
            switch (msg.what) {
                case 1002:
                    // 下载出错
                    mgr.cancelAll();
                    setBtnSP(STR_START);
                    break;
                case 1001:

                    DownloadData module = (DownloadData) msg.obj;
                    int progress = getProgressByDownloadData(module);
                    // 显示进度
                    setImageViewProgress(progress);
                    txtProgress.setText(progress + "%");
                    // Size shown in megabytes with two decimals; for example 3,145,728 bytes
                    // becomes 3.00.
                    double sizeInMb = module.filesize / 1024.0 / 1024.0;
                    DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                    txtFileSize.setText("共" + df.format(sizeInMb) + "M");
                    // At 100 percent the install flow starts; below that, the same notification
                    // object is updated and reposted under NOTIFICATION_UPGRADE.
                    if (progress == PROGRESSBAR_MAX) {
                        setBtnSP(STR_SETUP);
                        mgr.cancel(NOTIFICATION_UPGRADE);
                        downloadComplete(module);
                    } else {
                        notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX, progress, false);
                        notification.contentView.setTextViewText(R.id.txtProgress, progress + "%");
                        mgr.notify(NOTIFICATION_UPGRADE, notification);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are loaded before setContentView and before any code below can call setBtnSP.
        STR_SETUP = getString(R.string.setup);
        STR_PAUSE = getString(R.string.download_pause);
        STR_START = getString(R.string.download_start);
        setContentView(R.layout.misc_upgrade_page);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        loginResult = (LoginResult) myBundle.getSerializable("loginResult");
        // Without upgrade data the screen closes at once.
        if (loginResult == null) {
            finish();
        } else {
            nversion = loginResult.data.upgradeInfo.nversion;
            // A non-forced upgrade gets a close item in the title bar; a forced one gets the web
            // button instead and no close item.
            if (!loginResult.data.upgradeInfo.force) {
                // 限制性升级的可以直接关闭
                mTitleBarItemClose = new TitleBarItem(this);
                mTitleBarItemClose.setId(CLOSE_BUTTON);
                mTitleBarItemClose.setImageTypeItem(R.drawable.ic_close_down);
                mTitleBarItemClose.setOnClickListener(new SafeClickListener(this));
                setTitleBar(getString(R.string.misc_title_upgrade), false, mTitleBarItemClose);
            } else {
                // 强制升级
                btnWebview.setVisibility(View.VISIBLE);
                setTitleBar(getString(R.string.misc_title_upgrade), false);
            }
            initNotification();
            llForce.setVisibility(loginResult.data.upgradeInfo.force ? View.VISIBLE : View.GONE);

            txtInfo.setText(loginResult.data.upgradeInfo.upgradeNote);

            // Fill colour of the bar, clipped horizontally from the left edge according to the
            // drawable's level.
            ColorDrawable color = new ColorDrawable(0xff00a9b9);
            clipDrawable = new ClipDrawable(color, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            txtProgress = (TextView) findViewById(R.id.txtProgress);
            btnDownload.setOnClickListener(new SafeClickListener(this));
            btnWebview.setOnClickListener(new SafeClickListener(this));
            btnStartOrPause.setOnClickListener(new SafeClickListener(this));
            btnCancleDownload.setOnClickListener(new SafeClickListener(this));

            // A saved download is restarted only when its address is still among the offered ones
            // and the saved version matches the current one; otherwise both keys are cleared.
            String url = DataUtils.getPreferences("url_for_upgrade", "");
            String newVersion = DataUtils.getPreferences("new_version", "");
            if (url == "" || !loginResult.data.upgradeInfo.upgradeAddress.contains(url) || !newVersion.equals(nversion)) {
                DataUtils.putPreferences("url_for_upgrade", "");
                DataUtils.putPreferences("new_version", "");
            } else {
                this.url = url;
                startDownloadWithUIUpdate(getDownloadDataByUrl(this.url));
            }
        }
    }

    /**
     * Outer window root: a centred layout with a translucent black background and 20 px-scaled
     * padding, so the page looks like a dialog.
     */
    @Override
    public ViewGroup genRealRootView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0x77000000);
        int padding = BitmapHelper.px(20.0f);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /**
     * Inner panel that holds the title bar and body, drawn as a rounded rectangle with 5 px-scaled
     * padding.
     */
    @Override
    public ViewGroup genRootView() {
        ViewGroup root = super.genRootView();
        root.setBackgroundResource(R.drawable.round_rect_alpha);
        int padding = BitmapHelper.px(5.0f);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup realRootView = genRealRootView();
        mRoot = genRootView();
        int bodyWidth = ViewGroup.LayoutParams.FILL_PARENT;

        mTitleBar = new TitleBarNew(this);
        mRoot.addView(mTitleBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View body = getLayoutInflater().inflate(layoutResID, mRoot, false);
        mRoot.addView(body, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        realRootView.addView(mRoot, bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(realRootView);

        mTitleBar.setVisibility(View.GONE);

        Injector.inject(this);
    }

    @Override
    public void onBackPressed() {
        isBackPress = true;
        // Pending fragment back-stack entries are popped first; only with none left does a forced
        // upgrade quit the app, while an optional one just closes this screen.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (loginResult.data.upgradeInfo.force) {
                quitApp();
            } else {
                finish();
            }
        }
    }

    /**
     * ClipDrawable levels run from 0 to 10000, so progress 50 becomes level 5000 and shows half
     * the bar.
     */
    private void setImageViewProgress(int progress) {
        clipDrawable.setLevel(progress * 100);
        ivProgress.setBackgroundDrawable(clipDrawable);
    }

    /**
     * 开始下载
     */
    public void startDownload(DownloadData downloadData) {
        if (downloadData == null) {
            QLog.d(getClass().getSimpleName(), "downloadData must not be null");
            return;
        }
        DownloadTask task = new DownloadTask(downloadData, progressChangeListener);
        task.execute();
        // The field url, not downloadData.url, is saved and used as the map key, so it must
        // already hold the address being downloaded.
        DataUtils.putPreferences("url_for_upgrade", url);
        DataUtils.putPreferences("new_version", nversion);
        downloadMap.put(url, task);
    }

    /**
     * 开始下载，带UI更新
     */
    public void startDownloadWithUIUpdate(DownloadData downloadData) {
        if (downloadData == null) {
            QLog.d(getClass().getSimpleName(), "downloadData must not be null");
            return;
        }
        // 获取下载状态
        int progress = getProgressByDownloadData(downloadData);
        // 显示进度条
        setImageViewProgress(progress);
        txtProgress.setText(progress + "%");
        llList.setVisibility(View.GONE);
        llUpgradeManager.setVisibility(View.VISIBLE);
        // A file already at 100 percent only offers install; otherwise the button shows pause and
        // a new task is started.
        if (progress == PROGRESSBAR_MAX) {
            setBtnSP(STR_SETUP);
        } else {
            setBtnSP(STR_PAUSE);
            startDownload(downloadData);
        }
        // The cancel button learns which URL to reset when clicked.
        btnCancleDownload.setTag(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Opens the web page only when the close came from the web button.
        if (clickWeb)
            this.qOpenWebView("http://touch.example");
    }
}
