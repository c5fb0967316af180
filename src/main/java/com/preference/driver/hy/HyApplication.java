/*
 * Application subclass that sets up the hybrid web framework, but only in the app's main process,
 * identified by the process name equalling the package name. In that process it builds Config,
 * hands it to GlobalEnv, and configures ProjectManager's cookie sync and resource interception. It
 * may ask HyResInitializer for an offline-package update, then registers the global and project
 * plugins, starts foreground tracking and installs WebViewProvider. WebViewProvider picks a web
 * view each time an activity asks for one. In every other process config stays null.
 */
package com.preference.driver.hy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.lantalio.atom.browser.patch.plugin.CheckApps;
import com.lantalio.atom.browser.patch.plugin.deviceInfo.DeviceInfoPlugin;
import com.lantalio.atom.browser.patch.plugin.download.AppDownloadPlugin;
import com.lantalio.atom.browser.patch.plugin.photo.PhotoPlugin;
import com.lantalio.atom.browser.patch.plugin.uploadpic.ImageUploadPlugin;
import com.lantalio.atom.browser.patch.plugin.uploadpic.ImageUploadPluginV1;
import com.lantalio.atom.browser.plugin.common.CommPlugin;
import com.lantalio.atom.browser.plugin.menu.MenuPlugin;
import com.lantalio.atom.browser.plugin.webview.HeaderPlugin;
import com.lantalio.atom.browser.plugin.webview.WebViewControlPlugin;
import com.lantalio.atom.browser.plugin.webview.WebViewPlugin;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.IRealWebView;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.hywebview.HyAndroidWebView;
import com.lantalio.hy.hywebview.HyIWebView;
import com.lantalio.hy.hywebview.xwalk.dynamic.CrossSpUtils;
import com.lantalio.hy.plugin.datatransfer.DataTransfer;
import com.lantalio.hy.plugin.network.NetworkType;
import com.lantalio.hy.plugin.scheme.SendScheme;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.hy.util.DefaultGlobalSyncCookie;
import com.lantalio.hy.util.Foreground;
import com.lantalio.hy.util.LogTool;
import com.preference.driver.hy.plugin.UserInfoPlugin;
import com.preference.driver.hy.plugin.PositionPlugin;
import com.preference.driver.hy.plugin.EncryptPlugin;
import com.preference.driver.hy.plugin.DecryptPlugin;
import com.preference.driver.hy.plugin.RequestParamPlugin;
import com.preference.driver.hy.plugin.LogoutPlugin;

import java.util.ArrayList;
import java.util.List;

public class HyApplication extends QApplication {

    /**
     * Set only by onCreate in the main process, so getConfig returns null in other processes and
     * before onCreate has run.
     */
    private static Config config = null;
    private static final String TAG = HyApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        // getCurProcessName returns null when no running process matches this pid, and the guard
        // below then skips all setup.
        String processName = getCurProcessName(this);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName)
                && packageName.equals(processName)) {
            // 加载配置
            config = new Config(this);
            /**初始化全局配置*/
            GlobalEnv.getInstance().init(config);
            // 初始化全局cookie同步callback
            ProjectManager.getInstance().setSyncCookieCallback(new DefaultGlobalSyncCookie());
            // 是否需要离线资源热插拔
            ProjectManager.getInstance().isNeedResourceIntercept(config.needResourceIntercept);
            if (config.needResourceIntercept) {
                // The server URL is set before sendUpdateRequest so the update goes to the
                // release, beta or system-property address that Config chose.
                HyResInitializer.getInstance(this).setServerUrl(config.getResourceServerUrl());
                try {
                    HyResInitializer.getInstance(this).sendUpdateRequest();
                } catch (Exception e) {
                    // A failed update request is only logged; startup continues with the plugins
                    // and web view provider.
                    LogTool.e(TAG, "离线资源包更新异常。", e);
                }
            }
            // 添加插件
            addGlobalplugins();
            // The project-level plugins are added on top of the global list; they are registered
            // only on the project with id HYBRID_ID.
            addProjectplugins();
            // 进入前后台
            Foreground.init(this);
            // 需要请求是否开启crossWalk
            ProjectManager.getInstance().setIRealWebView(new WebViewProvider());
        }
    }

    /**
     * 返回全局混合配置
     */
    public static Config getConfig() {
        return config;
    }

    /**
     * 添加全局的插件
     */
    private void addGlobalplugins() {
        // Plugins are registered by fully qualified class name rather than as instances.
        List<String> globalPlugins = new ArrayList<>();
        //基础功能的插件
        globalPlugins.add(WebViewPlugin.class.getName());
        //用于JS获取当前网络信息
        globalPlugins.add(NetworkType.class.getName());
        //Scheme支持
        globalPlugins.add(SendScheme.class.getName());
        //从相册选择图片和拍照的插件
        globalPlugins.add(PhotoPlugin.class.getName());
        //图片上传的的插件
        globalPlugins.add(ImageUploadPlugin.class.getName());
        //图片上传
        globalPlugins.add(ImageUploadPluginV1.class.getName());
        //获取本地化用户信息和公共信息的插件
        globalPlugins.add(CommPlugin.class.getName());
        //修改标题和窗体的插件
        globalPlugins.add(WebViewControlPlugin.class.getName());
        //文件传输插件
        globalPlugins.add(DataTransfer.class.getName());
        //设备信息的插件
        globalPlugins.add(DeviceInfoPlugin.class.getName());
        //菜单选项的插件
        globalPlugins.add(MenuPlugin.class.getName());
        //头部的插件
        globalPlugins.add(HeaderPlugin.class.getName());
        //检测是否存在app的插件
        globalPlugins.add(CheckApps.class.getName());
        //下载apk的插件
        globalPlugins.add(AppDownloadPlugin.class.getName());

        ProjectManager.getInstance().addGlobalPlugins(globalPlugins);
    }

    /**
     * 添加混合的Plugin
     */
    private void addProjectplugins() {
        // Looks up the project by the same id that Config exposes as hybridId, so these plugins
        // attach to this app's hybrid pages.
        Project bProject = ProjectManager.getInstance().getProject(Config.HYBRID_ID);
        bProject.addPlugin(UserInfoPlugin.class.getName());
        bProject.addPlugin(PositionPlugin.class.getName());
        bProject.addPlugin(EncryptPlugin.class.getName());
        bProject.addPlugin(DecryptPlugin.class.getName());
        bProject.addPlugin(RequestParamPlugin.class.getName());
        bProject.addPlugin(LogoutPlugin.class.getName());

    }

    /**
     * 添加AndroidWebView和xWalk的判断, crosswalk未接入时始终使用系统WebView
     */
    HyIWebView createHyXWalkWebView(Activity activity) {
        HyIWebView webView = null;
        // webView is still null here, so this method always returns createHyAndroidWebView's
        // result.
        if (webView == null) {
            webView = createHyAndroidWebView(activity);
        } else {
            HyIWebView crossWalkView = null;
            if (crossWalkView.createView(activity) == null) {
                webView = createHyAndroidWebView(activity);
            } else {
                LogTool.i("HyWebView", "use crosswalk");
            }
        }
        return webView;
    }

    /**
     * 添加系统AndroidWebView
     */
    HyIWebView createHyAndroidWebView(Activity activity) {
        HyIWebView webView = new HyAndroidWebView();
        // createView runs before returning, so callers receive an instance whose view has already
        // been created for the activity.
        webView.createView(activity);
        LogTool.e("HyWebView", "use webview");
        return webView;
    }

    /**
     * 获取当前进程的名字
     *
     * @return 进程的名字
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String procName = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running app processes for the entry whose pid equals this process's pid and
        // takes its name; the first match ends the loop.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                procName = appProcess.processName;
                break;
            }
        }
        return procName;
    }


    /**
     * Chooses the web view for each activity request. In a non-release build with debug settings
     * open, a false getCrossRet forces the system web view, and a true one defers to
     * CrossSpUtils.isUserCrossWalk. In every other case isUserCrossWalk alone decides. Both routes
     * currently end in createHyAndroidWebView.
     */
    class WebViewProvider implements IRealWebView {

        @Override
        public HyIWebView getRealWebView(Activity activity) {
            if (!GlobalEnv.getInstance().isRelease() && DebugSettingHelper.isDebugOpen()) {
                if (DebugSettingHelper.getCrossRet()) {
                    if (CrossSpUtils.isUserCrossWalk()) {
                        return createHyXWalkWebView(activity);
                    } else {
                        return createHyAndroidWebView(activity);
                    }
                } else {
                    return createHyAndroidWebView(activity);
                }
            } else {
                if (CrossSpUtils.isUserCrossWalk()) {
                    return createHyXWalkWebView(activity);
                } else {
                    return createHyAndroidWebView(activity);
                }
            }
        }
    }

}
