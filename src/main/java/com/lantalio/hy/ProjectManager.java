package com.lantalio.hy;

import android.content.Context;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginManager;
import com.lantalio.hy.util.HyWebSynCookieUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hybrid projects (one per hybrid id, made on first use) and the settings shared by all: app
 * scheme and build type (from GlobalEnv), user agent, offline-resource interception, web view
 * choice, cookie sync and global plugins. It also keeps the JS responses waiting for a result of
 * sendSchemeForResult, under their HyCallbackId.
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    private final Map<String, Project> projects = new ConcurrentHashMap<>();
    private final Map<String, JSResponse> jsResponses = new ConcurrentHashMap<>();
    private volatile boolean resourceIntercept;
    private volatile IRealWebView realWebView;

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return GlobalEnv.getInstance().getContext();
    }

    public synchronized Project getProject(String hybridId) {
        Project project = projects.get(hybridId);
        if (project == null) projects.put(hybridId, project = new Project(hybridId));
        return project;
    }

    public Collection<Project> getProjectCollection() {
        return projects.values();
    }

    public String getScheme() {
        return GlobalEnv.getInstance().getScheme();
    }

    public boolean isRelease() {
        return GlobalEnv.getInstance().isRelease();
    }

    /** Added to each hybrid web view's user agent: "QunarHy/<vid> (<pid>)". */
    public String getUserAgent() {
        return " QunarHy/" + GlobalEnv.getInstance().getVid() + " (" + GlobalEnv.getInstance().getPid() + ")";
    }

    /** Sets whether requests are answered from the offline packages. */
    public void isNeedResourceIntercept(boolean need) {
        resourceIntercept = need;
    }

    public boolean isResourceIntercept() {
        return resourceIntercept;
    }

    public void setIRealWebView(IRealWebView realWebView) {
        this.realWebView = realWebView;
    }

    public IRealWebView getIRealWebView() {
        return realWebView;
    }

    public void setSyncCookieCallback(HyWebSynCookieUtil.ISyncCookie callback) {
        HyWebSynCookieUtil.setSyncCookieCallback(callback);
    }

    public void addGlobalPlugins(List<String> classNames) {
        PluginManager.addGlobalPlugins(classNames);
    }

    public void setJsResponse(String id, JSResponse response) {
        jsResponses.put(id, response);
    }

    /** The JS response waiting under a HyCallbackId (removed: a result is answered once). */
    public JSResponse removeJsResponse(String id) {
        return id == null ? null : jsResponses.remove(id);
    }
}
