/*
 * Holds what one hybrid project owns: its web views, a PluginManager and a Bridge built on that
 * same manager, ordered filter and lifecycle-listener queues, and first-load display settings.
 * Views are added and removed as they come and go. Removing a view can tear down this project's
 * plugins and, by checking every project through ProjectManager, the global plugins once no
 * project has a view left. Filters and listeners live in concurrent queues that keep insertion
 * order, while the view list is an ArrayList handed to callers live.
 */
package com.lantalio.hy;

import com.lantalio.hy.bridge.Bridge;
import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Project用来表示业务方。<br>
 * hybridId属性唯一确定一个Project。<br>
 * 
 * 
 */
public class Project {

    /**
     * Identifies the project; it is set in the constructor and no method here changes it.
     */
    private String hybridId = null;
    private List<HyPRWebView> hyPRWebViewList = null;// 存放属于此project的HyPRWebView对象。
    private IBridge bridge = null;// 此属性方便调用bridge的各种方法
    private PluginManager pluginManager = null;//管理当前project的插件
    /**
     * 过滤器队列。
     */
    private ConcurrentLinkedQueue<IFilter> filters = null;
    /**
     * WebView生命周期监听集合。
     */
    private ConcurrentLinkedQueue<WebViewStateListener> webViewStateListeners = null;

    private ILoadingView firstLoading;
    /**
     * Both loading times start at 0 and change only through setLoadingTime; no unit is fixed here.
     */
    private int loadingMinTime = 0;
    private int loadingMaxTime = 0;
    /**
     * Defaults to true; the getter and setter use the FirstBackButton name.
     */
    private boolean hideFirstBackButton = true;

    public Project(String hybridId) {
        this.hybridId = hybridId;
        hyPRWebViewList = new ArrayList<HyPRWebView>();
        pluginManager = new PluginManager();
        // The bridge is built on the same PluginManager that addPlugin and the destroy methods act
        // on.
        bridge = new Bridge(pluginManager);
        filters = new ConcurrentLinkedQueue<IFilter>();
        webViewStateListeners = new ConcurrentLinkedQueue<WebViewStateListener>();
    }

    public String getHybridId() {
        return hybridId;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * 获得Bridge对象。
     */
    public IBridge getBridge() {
        return bridge;
    }

    /**
     * 将hyPRWebView对象添加到project对象
     */
    public boolean addHyPRWebView(HyPRWebView hyPRWebView) {
        return hyPRWebViewList.add(hyPRWebView);
    }

    /**
     * 将hyPRWebView对象从project对象中移除
     */
    public boolean removeHyPRWebView(HyPRWebView hyPRWebView) {
        // Teardown does not depend on result: any call that leaves the list empty destroys the
        // project plugins, even when the view was never in the list.
        boolean result = hyPRWebViewList.remove(hyPRWebView);
        //当前project清除后，销毁当前project的所有插件
        if (hyPRWebViewList.size() == 0){
            destroyProjectPlugins();
        }

        //如果所有的project的webview都为空时，销毁global plugin
        boolean flag = true;
        // Scans every project, this one included, and destroys the global plugins only when none
        // holds a view.
        for (Project project : ProjectManager.getInstance().getProjectCollection()){
            if (project.getHyPRWebViewList().size() > 0){
                flag = false;
                break;
            }
        }

        if (flag){
            destroyGlobalPlugins();
        }
        return result;
    }

    /**
     * 判断hyPRWebView对象是否存在于project对象中
     */
    public boolean containsHyPRWebView(HyPRWebView hyPRWebView) {
        return hyPRWebViewList.contains(hyPRWebView);
    }

    /**
     * 返回project对象的hyPRWebView对象队列。
     */
    public List<HyPRWebView> getHyPRWebViewList() {
        // The list is returned live, so changes made through it bypass the plugin teardown in
        // removeHyPRWebView.
        return hyPRWebViewList;
    }

    

    /**
     * 将插件类名添加到project的pluginManager中。
     * 
     * @param className
     */
    public void addPlugin(String className) {
        pluginManager.addPlugin(className);
    }

    /**
     * 将多个插件类名批量添加到project的pluginManager中。
     * 
     * @param linkedList
     */
    public void addPlugins(List<String> linkedList) {
        pluginManager.addPlugins(linkedList);
    }

    /**
     * 销毁当前project的插件
     */
    private void destroyProjectPlugins(){
        pluginManager.projectPluginDestroy();
    }

    /**
     * 销毁全局插件
     */
    private void destroyGlobalPlugins(){
        pluginManager.globalPluginDestroy();
    }

    /**
     * 添加拦截器，放入队列的最后。
     * 
     * @param filter
     */
    public void addFilter(IFilter filter) {
        // Queue order is insertion order; a filter added twice is held twice, and removeFilter
        // drops one entry.
        filters.add(filter);
    }

    /**
     * 移除拦截器
     * 
     * @param filter
     */
    public void removeFilter(IFilter filter) {
        filters.remove(filter);
    }

    /**
     * 判断拦截器是否在队列中
     * 
     * @param filter
     */
    public boolean containsFilter(IFilter filter) {
        return filters.contains(filter);
    }

    /**
     * 返回拦截器队列。
     */
    public Queue<IFilter> getFilters() {
        return filters;
    }

    /**
     * 添加一个WebView生命周期监听在监听队列的尾部。
     * 
     * @param webViewStateListener
     */
    public void addWebViewStateListener(WebViewStateListener webViewStateListener) {
        // Listeners keep insertion order in the same way as filters, and duplicates are kept.
        webViewStateListeners.add(webViewStateListener);
    }

    /**
     * 将webViewStateListener从监听队列中删除。
     * 
     * @param webViewStateListener
     */
    public void removeWebViewStateListener(WebViewStateListener webViewStateListener) {
        webViewStateListeners.remove(webViewStateListener);
    }

    /**
     * 返回监听队列
     */
    public Queue<WebViewStateListener> getWebViewStateListeners() {
        return webViewStateListeners;
    }

    public void setFirstLoading(ILoadingView loadingView) {
        this.firstLoading = loadingView;
    }

    /**
     * Invalid input is ignored silently: min must be positive, max must not be negative, and min
     * must not exceed max unless max is 0. Equal values update only the minimum, e.g. after (2, 5)
     * then (3, 3) the times are 3 and 5, while max 0 with a positive min stores 0 as the maximum.
     */
    public void setLoadingTime(int min, int max) {
        if (min <= 0) {
            return;
        }
        if (max < 0) {
            return;
        }
        if (max != 0 && min > max) {
            return;
        }
        if (max == min) {
            this.loadingMinTime = min;
        } else {
            this.loadingMinTime = min;
            this.loadingMaxTime = max;
        }
    }

    public int getLoadingMinTime() {
        return this.loadingMinTime;
    }

    public int getLoadingMaxTime() {
        return this.loadingMaxTime;
    }

    public ILoadingView getFirstShowLoading() {
        return firstLoading;
    }

    public void setFirstBackButton(boolean boo) {
        this.hideFirstBackButton = boo;
    }

    public boolean getFirstBackButton() {
        return this.hideFirstBackButton;
    }
}
