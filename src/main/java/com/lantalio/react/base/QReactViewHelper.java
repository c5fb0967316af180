/*
 * Manages a stack of React page modules that share one FrameLayout, keeping only the top two root
 * views attached so the page under the top is ready when the top leaves. add pushes a page; back,
 * backTo, backToHome and close pop or remove pages, reattach the page that becomes visible and
 * unmount the ones that leave. Lifecycle events reach JS through a per-module state check: ready
 * from init, show from ready or hide, hide from shown, destroy from hide back to init, and
 * receive-data only while hidden. Events are emitted only after setReactInstanceManager supplies a
 * manager with a live context.
 */
package com.lantalio.react.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.utils.ArgumentsExtend;
import com.lantalio.react.utils.animation.QAnimationUtil;
import com.cyvabex.core.log.Timber;

import java.util.LinkedList;

public class QReactViewHelper {
    private static final String EVENT_READY = "onReady";
    private static final String EVENT_SHOW = "onShow";
    private static final String EVENT_HIDE = "onHide";
    private static final String EVENT_DESTROY = "onDestroy";
    private static final String EVENT_RECEIVE_DATA = "onReceiveData";
    private static final String EVENT_INIT_DATA = "onInitData";

    /**
     * Number of root views kept attached: the top page and the one below it. add and close use it
     * to pick which older view to detach or reattach.
     */
    private static final int MAX_CHILDREN_VIEW_COUNT = 2;

    /**
     * Page stack with home at index 0 and the visible page last; lookups scan from the end, so the
     * newest match wins.
     */
    private LinkedList<QReactViewModule> linkedList = new LinkedList<QReactViewModule>();
    private FrameLayout viewGroup = null;
    /**
     * Null until setReactInstanceManager is called; sendViewEvent and sendEvent drop every event
     * while it or its current context is null.
     */
    private ReactInstanceManager mReactInstanceManager;

    public QReactViewHelper(FrameLayout viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        this.mReactInstanceManager = reactInstanceManager;
    }

    /**
     * The new page's view is attached first. Once the stack exceeds two, the page that just
     * dropped to third from the top is detached. Example: after adding a fourth page the size is
     * 4, so index 4-2-1 = 1 is removed from the container while pages 2 and 3 stay attached. The
     * module itself stays in the stack.
     */
    public void add(QReactViewModule viewModule) {
        viewGroup.addView(viewModule.getReactRootView());
        linkedList.add(viewModule);
        int linkedViewCount = linkedList.size();
        if (linkedViewCount > MAX_CHILDREN_VIEW_COUNT) {
            viewGroup.removeView(linkedList.get(linkedViewCount - MAX_CHILDREN_VIEW_COUNT - 1).getReactRootView());
        }
    }

    public void showOpenAnimation(QReactViewModule currentViewModule) {
    }

    /**
     * Targets the page under the top; with a single page the index is -1 and backToPage does
     * nothing.
     */
    public void back(boolean animated, ReadableMap param) {
        backToPage(linkedList.size() - 2, animated, param, false);
    }

    /**
     * Always animated, and never forces events when the target is already on top. An empty name is
     * ignored, and a name not in the stack yields -1, which backToPage ignores.
     */
    public void backTo(String pageName, ReadableMap param) {
        if (!TextUtils.isEmpty(pageName)) {
            backToPage(getModuleIndex(pageName), true, param, false);
        }
    }

    public void backTo(boolean animated, String pageName, ReadableMap param, boolean alwaysSendJs) {
        if (!TextUtils.isEmpty(pageName)) {
            backToPage(getModuleIndex(pageName), animated, param, alwaysSendJs);
        }
    }

    /**
     * Pops every page above index and makes the target visible. The received data is stored on the
     * target before any branch, so it is kept even when no event is sent.
     */
    private void backToPage(int index, boolean animated, ReadableMap param, boolean alwaysSendJs) {
        if (index == -1) {
            return;
        }
        QReactViewModule targetViewModule = linkedList.get(index);
        targetViewModule.setReceiveDate(param);

        // 判断是否是从栈顶返回
        if (index == linkedList.size() - 1) {
            // The target is already visible, so nothing is popped. Events go out only when forced,
            // and sendReceiveData still requires the target to be in hide state.
            if (alwaysSendJs) {
                sendReceiveData(targetViewModule);
                sendShowEvent(targetViewModule);
            }
        } else {
            // 非栈顶页面，需要重新判断是否需要加入window
            if (viewGroup.indexOfChild(targetViewModule.getReactRootView()) == -1) {
                // Inserted at position 0 so it sits beneath the page that is still on top until
                // that page is removed or its exit animation ends.
                viewGroup.addView(targetViewModule.getReactRootView(), 0);
            }

            // Restores the two-attached-views rule: the page below the target is inserted under it
            // so it is ready for the next back.
            if (index != 0) {
                viewGroup.addView(linkedList.get(index - 1).getReactRootView(), 0);
            }

            // 移除中间的module
            int currentStackSize = linkedList.size();
            // i only counts. Each pass removes the element right after the target, so
            // currentStackSize - index - 2 modules go. Example: size 5, index 1 removes the
            // originals at 2 and 3, leaving [0, 1, 4] before pollLast takes 4. Destroy reaches
            // only modules in hide state.
            for (int i = index + 1; i < currentStackSize - 1; i++) {
                QReactViewModule removed = linkedList.remove(index + 1);
                sendDestroyEvent(removed);
                // 清除缓存的view所持有的引用
                ReactRootView oldRootView = removed.getReactRootView();
                if (oldRootView != null) {
                    viewGroup.removeView(oldRootView);
                    removed.unmountRootView();
                }
            }
            // 移除顶上的module
            QReactViewModule destroyModule = linkedList.pollLast();

            // Receive-data must precede show: it is only sent while the target is in hide state,
            // and sendShowEvent moves the target to shown.
            sendReceiveData(targetViewModule);
            sendShowEvent(targetViewModule);
            // Hide comes before destroy because destroy only fires from hide state.
            sendHideEvent(destroyModule);
            sendDestroyEvent(destroyModule);
            // When animated, the view stays attached until the exit animation ends; otherwise it
            // is detached and unmounted at once.
            if (animated) {
                showExitAnimation(destroyModule);
            } else {
                viewGroup.removeView(destroyModule.getReactRootView());
                destroyModule.unmountRootView();
            }
        }
    }

    /**
     * Removes the newest page with this name from anywhere in the stack. A missing name, or a
     * stack holding one page, leaves everything as is.
     */
    public void close(String namespace) {
        int moduleIndex = getModuleIndex(namespace);
        if (moduleIndex != -1) {
            int currentIndex = moduleIndex;
            // 找到要关闭的Module
            int linkedViewCount = linkedList.size();
            if (linkedViewCount == 1) {
                return;
            }

            QReactViewModule destroy = linkedList.remove(moduleIndex);
            // linkedViewCount is the size before removal, so this tests whether the closed page
            // was the visible one; the page now on top then gets onShow.
            if (currentIndex == linkedViewCount - 1) {
                // 关闭当前Namespace的页面，上一个Namespace，应当收到onShow的通知，当前页面应收到onHide通知
                sendShowEvent(linkedList.get(moduleIndex - 1));
                sendHideEvent(destroy);
            }
            // 将当前的QReactViewModule销毁掉
            sendDestroyEvent(destroy);

            // With two or fewer pages every view was attached, so the closed view only needs
            // detaching.
            if (linkedViewCount <= MAX_CHILDREN_VIEW_COUNT) {
                ReactRootView destroyRootView = destroy.getReactRootView();
                viewGroup.removeView(destroyRootView);
            } else if (currentIndex > linkedViewCount - MAX_CHILDREN_VIEW_COUNT - 1) {
                ReactRootView last2rView = linkedList.get(linkedViewCount - MAX_CHILDREN_VIEW_COUNT - 1).getReactRootView();

                if (viewGroup.indexOfChild(last2rView) == -1) {
                    viewGroup.addView(last2rView, 0);
                }

                ReactRootView currentView = destroy.getReactRootView();
                viewGroup.removeView(currentView);
            }
            // Runs in every branch, including for a page whose view add had already detached.
            destroy.unmountRootView();
        }
    }

    /**
     * Pops to index 0 with animation; when only the home page remains, it is the top and no event
     * is sent.
     */
    public void backToHome(ReadableMap param) {
        backToPage(0, true, param, false);
    }

    /**
     * The exit animation is chosen by the module's animation type and loaded with the application
     * context. When it ends, detaching and unmounting are posted to the UI thread, so the view
     * stays in the container while it animates.
     */
    public void showExitAnimation(final QReactViewModule currentViewModule) {
        QAnimationUtil.AnimateItem animateItem = QAnimationUtil.getInstance().selectAnimate(currentViewModule.getAnimationType());
        Animation animation = AnimationUtils.loadAnimation(ReactSdk.getApplication(), animateItem.getExit());
        final ReactRootView reactRootView = currentViewModule.getReactRootView();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeView(reactRootView);
                        currentViewModule.unmountRootView();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        reactRootView.startAnimation(animation);
    }

    public boolean hasModuleName(String namespace) {
        int moduleIndex = getModuleIndex(namespace);
        return moduleIndex != -1;
    }

    public QReactViewModule getReactViewModule(String namespace) {
        int moduleIndex = getModuleIndex(namespace);
        return moduleIndex == -1 ? null : linkedList.get(moduleIndex);
    }

    /**
     * Returns the highest index whose name equals namespace, or -1. Modules with an empty name
     * never match, and neither does a null namespace.
     */
    private int getModuleIndex(String namespace) {
        for (int i = linkedList.size() - 1; i >= 0; i--) {
            QReactViewModule viewModule = linkedList.get(i);
            String moduleName = viewModule.getModuleName();
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals(namespace)) {
                return i;
            }
        }
        return -1;
    }

    public QReactViewModule getLatestModule() {
        return linkedList.peekLast();
    }

    /**
     * Null when fewer than two pages are on the stack.
     */
    public QReactViewModule getPreviousModule() {
        return linkedList.size() > 1 ? linkedList.get(linkedList.size() - 2) : null;
    }

    /**
     * Fires once per init cycle: only a module in init state moves to ready.
     */
    public void sendReadyEvent(QReactViewModule viewModule) {
        // 向对应的Namespace发送onReady事件
        if (viewModule.isInitState()) {
            viewModule.setReadyState();
            sendViewEvent(viewModule.getReactRootView(), viewModule.getModuleName(), EVENT_READY, viewModule.getTag());
        }
    }

    /**
     * Accepted from ready (first show) or hide (returning to a page); a page that is already shown
     * gets no second event.
     */
    public void sendShowEvent(QReactViewModule viewModule) {
        // 向对应的Namespace发送onShow事件
        if (viewModule.isReadyState() || viewModule.isHideState()) {
            viewModule.setShowState();
            sendViewEvent(viewModule.getReactRootView(), viewModule.getModuleName(), EVENT_SHOW, viewModule.getTag());
        }
    }

    /**
     * Only a shown page can be hidden.
     */
    public void sendHideEvent(QReactViewModule viewModule) {
        // 向对应的Namespace发送onHide事件
        if (viewModule.isShownState()) {
            viewModule.setHideState();
            sendViewEvent(viewModule.getReactRootView(), viewModule.getModuleName(), EVENT_HIDE, viewModule.getTag());
        }
    }

    /**
     * Only a hidden page is destroyed. It goes back to init state, so sendReadyEvent can fire for
     * it again.
     */
    public void sendDestroyEvent(QReactViewModule viewModule) {
        // 向对应的Namespace发送onDestroy事件
        if (viewModule.isHideState()) {
            viewModule.setInitState();
            sendViewEvent(viewModule.getReactRootView(), viewModule.getModuleName(), EVENT_DESTROY, viewModule.getTag());
        }
    }

    /**
     * Builds the payload from the data stored by setReceiveDate. A map under the key "param" is
     * copied into "data"; if reading it as a map throws, it is sent as a string. Without that key
     * no data field is sent, and only hidden pages receive the event.
     */
    public void sendReceiveData(QReactViewModule viewModule) {
        // 向对应的Namespace发送onReceiveData事件
        if (viewModule.isHideState()) {
            ReadableMap param = viewModule.getReceiveDate();
            WritableMap writableDate = Arguments.createMap();
            if (param.hasKey("param")) {
                try {
                    ReadableMap localMap = param.getMap("param");
                    writableDate.putMap("data", ArgumentsExtend.fromReadToWriteMap(localMap));
                } catch (Exception e) {
                    // 无法解析成Map就当做String处理
                    String localString = param.getString("param");
                    writableDate.putString("data", localString);
                }
            }
            writableDate.putString("name", viewModule.getModuleName());
            writableDate.putInt("index", viewModule.getTag());
            sendEvent(viewModule.getReactRootView(), EVENT_RECEIVE_DATA, writableDate);
        }
    }

    /**
     * Only in ready state: the JSON string under qJsonInitProps in the init props is parsed, and
     * its "param" object is sent as data. If parsing or conversion throws, the raw string is sent
     * instead. An empty string, or JSON without "param", sends name and index only.
     */
    public void sendInitData(QReactViewModule viewModule) {
        // 向对应的Namespace发送onInitData事件
        if (viewModule.isReadyState()) {
            JSONObject newparam = new JSONObject();
            String param = viewModule.getInitProps().getString("qJsonInitProps");
            WritableMap writableDate = Arguments.createMap();
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject localJson = JSON.parseObject(param);
                    if (localJson.containsKey("param")) {
                        writableDate.putMap("data", ArgumentsExtend.fromJsonToMap(localJson.getJSONObject("param")));
                    }
                } catch (Exception e) {
                    // 无法解析成Map就当做String处理
                    writableDate.putString("data", param);
                }
            }
            writableDate.putString("name", viewModule.getModuleName());
            writableDate.putInt("index", viewModule.getTag());
            sendEvent(viewModule.getReactRootView(), EVENT_INIT_DATA, writableDate);
        }
    }

    /**
     * Renames the newest module whose tag matches and reports whether one was found; null entries
     * are skipped.
     */
    public boolean setViewModuleName(int viewTag, String name) {
        boolean result = false;
        for (int i = linkedList.size() - 1; i >= 0; i--) {
            QReactViewModule viewModule = linkedList.get(i);
            if (viewModule != null && viewModule.getTag() == viewTag) {
                viewModule.setModuleName(name);
                result = true;
                break;
            }
        }
        return result;
    }

    public QReactViewModule getHomeModule() {
        return linkedList.peekFirst();
    }

    public boolean hasOnlyHomePage() {
        return linkedList.size() == 1;
    }

    /**
     * A negative tag suppresses the event; otherwise the payload carries the tag as index and the
     * module name.
     */
    private void sendViewEvent(ReactRootView view, String moduleName, String eventName, int index) {
        if (mReactInstanceManager != null && view != null && mReactInstanceManager.getCurrentReactContext() != null) {
            if (index < 0) {
                return;
            }
            WritableMap param = Arguments.createMap();
            param.putInt("index", index);
            param.putString("name", moduleName);
            sendEvent(view, eventName, param);
            Timber.tag("QRN").d("发送%s事件到Js, index: %s", eventName, index);
        }
    }

    /**
     * Broadcasts through the device event emitter to every JS listener of eventName. The view is
     * only checked for null and is not used to address the event.
     */
    private void sendEvent(ReactRootView view, String eventName, WritableMap param) {
        if (mReactInstanceManager != null && view != null && mReactInstanceManager.getCurrentReactContext() != null) {
            mReactInstanceManager
                    .getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, param);
        }
    }

    /**
     * Lets an owner hand out its helper.
     */
    public interface QReactViewHolder {
        QReactViewHelper getReactViewHelper();
    }

    /**
     * Walks from the top down to home sending hide, then destroy, so a shown page gets both. It
     * then unmounts each module and empties the stack. Views stay in the container; clearAllView
     * removes them.
     */
    public void destroy() {
        if (linkedList != null && !linkedList.isEmpty()) {
            for (int i = linkedList.size() - 1; i >= 0; i--) {
                QReactViewModule module = linkedList.get(i);
                sendHideEvent(module);
                sendDestroyEvent(module);
                module.unmountRootView();
            }
            linkedList.clear();
        }
    }

    public void clearAllView() {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    public void changeContainerToWhiteBackGround() {
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(Color.WHITE);
        }
    }
}
