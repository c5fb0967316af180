/*
 * Keeps a fixed pool of React Native host activity classes and hands one out for each new native
 * page. It tracks which classes are in use and drives back, close, jump-to and exit navigation
 * across those hosts. A single instance wraps a StackWorker that owns three things: a free stack
 * of classes with no running activity, a used stack of classes whose activity is being created or
 * is running, and a token map of pending activities held weakly. A host is launched through
 * startAcitivtyForResult, which moves its class to the used stack. The host then calls signUsed
 * once it has a view holder, and unassign when it ends. Navigation methods find each used item's
 * view helper and home module by hybridId. They then either act inside that helper or bring an
 * older host to the front with goBack.
 */
package com.lantalio.react.base.stack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.lantalio.react.base.QReactViewHelper;
import com.lantalio.react.base.QReactViewModule;
import com.cyvabex.core.log.Timber;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Process-wide entry point; all public methods read or change the one StackWorker, so every host
 * activity shares one pool and one used stack.
 */
public class QActivityStackManager {
    /**
     * Created eagerly, so the StackWorker constructor loads the host classes by reflection when
     * this class is first initialised.
     */
    private static final QActivityStackManager sInstance = new QActivityStackManager();

    private StackWorker mWorker = new StackWorker();

    private QActivityStackManager() {
    }

    public static QActivityStackManager getInstance() {
        return sInstance;
    }

    /**
     * Fills in the activity and view holder for its class's item and marks it used; until this
     * runs, getViewHelper returns null for the item and every hybridId search skips it.
     */
    public void signUsed(Activity act, QReactViewHelper.QReactViewHolder viewHolder) {
        mWorker.signUsed(act, viewHolder);
    }

    /**
     * Returns the activity's class to the free pool; the item must have been signed by this same
     * activity instance, or StackWorker throws IllegalStateException.
     */
    public void unassign(Activity act) {
        mWorker.unassign(act);
    }

    /**
     * Passing -1 for both animations means no transition override, because beginStartActivity only
     * overrides when both values are at least 0.
     */
    public void startAcitivtyForResult(final Activity act, @Nullable final Bundle bundle, final int requestCode) {
        startAcitivtyForResult(act, bundle, requestCode, -1, -1);
    }

    public void startAcitivtyForResult(final Activity act, @Nullable final Bundle bundle, final int requestCode,
                                       final int startEnterAnim, final int startExitAnim) {
        // Runs at once on the UI thread; otherwise it is posted, and this call returns before the
        // activity has been started.
        if (UiThreadUtil.isOnUiThread()) {
            beginStartActivity(act, bundle, requestCode, startEnterAnim, startExitAnim);
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    beginStartActivity(act, bundle, requestCode, startEnterAnim, startExitAnim);
                }
            });
        }
    }

    /**
     * The class moves from the free to the used stack here, in the creating state, before the
     * activity exists; signUsed later attaches the real activity.
     */
    private void beginStartActivity(final Activity act, @Nullable final Bundle bundle, final int requestCode,
                                    final int startEnterAnim, final int startExitAnim) {
        Assertions.assertNotNull(act);

        // Fails with this message when all host classes are in use, so no launch happens with an
        // empty pool.
        Assertions.assertCondition(mWorker.hasFreeWorker(), "There is no any available activity for rn use!");

        // When all host classes load, initWorkers pushes them from 20 down to 1, so the first
        // assign returns QReactNativeActivity1, the next QReactNativeActivity2, and so on.
        Class<?> actCls = mWorker.assign();

        Intent intent = new Intent(act, actCls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The result comes back to act under requestCode; finishAct supplies it as RESULT_OK with
        // the props as extras.
        act.startActivityForResult(intent, requestCode);
        // Both ids must be non-negative; the three-argument overload passes -1 and -1, so the
        // platform's default transition stays.
        if (startEnterAnim >= 0 && startExitAnim >= 0) {
            act.overridePendingTransition(startEnterAnim, startExitAnim);
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing instance of activityClass to the front and
     * finishes every activity above it. A class still in the free stack has no live instance, so
     * starting it would create a fresh activity that was never assigned, and that case is refused.
     * The zero animations turn off the transition.
     */
    public void goBack(final Activity act, final Class<?> activityClass, final Bundle bundle) {
        // Always posted, even from the UI thread, so callers such as backTo and exit have their
        // navigation run after their own task finishes.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Assertions.assertNotNull(act);

                // The lookup compares Class objects by identity against the free stack only.
                if (mWorker.inFreeStack(activityClass)) {
                    Timber.e("Can't go back to specific activity because it should be released!");
                } else {
                    Intent intent = new Intent(act, activityClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    act.startActivity(intent);
                    act.overridePendingTransition(0, 0);
                }
            }
        });
    }

    public void addPendingActivity(String token, Activity act) {
        mWorker.addPendingActivity(token, act);
    }

    public Activity getPendingActivityByToken(String token) {
        return mWorker.getPendingActivityByToken(token);
    }

    public void removePendingActivityByToken(String token) {
        mWorker.removePendingActivityByToken(token);
    }

    /**
     * An empty map is sent as the result data so the receiver never gets null props.
     */
    public void back() {
        back(true, Arguments.createMap());
    }

    public void back(ReadableMap receiveData) {
        back(true, receiveData);
    }

    public void backNoAnimation() {
        back(false, Arguments.createMap());
    }

    /**
     * Chooses between popping a page inside the React view and finishing the whole host activity.
     */
    public void back(final boolean hasAnimation, final ReadableMap receiveData) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getCurrentItem gives the topmost used item whose activity is still alive and not
                // finishing; with no such item, the helper is null and nothing happens.
                QReactViewHelper viewHelper = getViewHelper(mWorker.getCurrentItem());
                if (viewHelper == null) {
                    return;
                }

                //如果已经是归栈, 表明此时应该进行原生页面的归栈了
                if (viewHelper.hasOnlyHomePage()) {
                    // Nothing is left to pop inside the React view, so the host activity finishes
                    // and receiveData becomes its result extras.
                    finishAct(mWorker.getCurrentItem(), receiveData);
                } else {
                    // More than the home page is shown, so only the React page stack moves back,
                    // and the activity stays.
                    viewHelper.back(hasAnimation, receiveData);
                }
            }
        });
    }

    //backTo跳转逻辑，先查找目标module是否在当前实例的栈内，如果在栈内直接回退。
    public void backTo(final String hybridId, final String module, final ReadableMap initProps) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null hybridId is ignored without any navigation.
                if (TextUtils.isEmpty(hybridId)) {
                    return;
                }

                QReactViewHelper currentViewHelper = getCurrentViewHelper();
                if (currentViewHelper == null) {
                    return;
                }

                QReactViewModule home = currentViewHelper.getHomeModule();
                if (home == null) {
                    return;
                }

                String currentHybrid = home.getHybridId();
                // Read from the used stack, not from getCurrentItem, so it counts creating and
                // finishing items too.
                int usedStackSize = mWorker.mUsedStack.size();
                // The target is handled in place when the current helper's home has this hybridId
                // and the helper holds the module.
                if (hybridId.equals(currentHybrid) && currentViewHelper.hasModuleName(module)) {
                    currentViewHelper.backTo(module, initProps);
                } else if (usedStackSize > 1) {
                    //查找之前的页面是否有backTo的页面，有就直接跳背后
                    for (int i = usedStackSize - 2; i >= 0; i--) {
                        StackWorker.Item itemTemp = mWorker.mUsedStack.get(i);

                        QReactViewHelper viewHelper = getViewHelper(itemTemp);
                        if (viewHelper == null) {
                            continue;
                        }

                        QReactViewModule viewModuleTemp = viewHelper.getHomeModule();
                        if (viewModuleTemp == null) {
                            continue;
                        }

                        String tmpHybrid = viewModuleTemp.getHybridId();
                        if (hybridId.equals(tmpHybrid)) {
                            if (viewHelper.hasModuleName(module)) {
                                // The older helper is rewound to the module before its activity is
                                // brought to the front, so the page is ready when shown.
                                viewHelper.backTo(false, module, initProps, true);
                                Activity act = itemTemp.getActivity();
                                if (act == null) {
                                    return;
                                }

                                // These extras travel with goBack's intent to the older activity,
                                // which receives them through its existing instance.
                                Bundle bundle = new Bundle();
                                bundle.putString("hybridId", Assertions.assertNotNull(hybridId));
                                bundle.putString("module", module);
                                bundle.putBundle("initProps", Arguments.toBundle(initProps));

                                // The intent is sent from the current top activity; CLEAR_TOP then
                                // finishes every activity above the target.
                                StackWorker.Item topItem = mWorker.getCurrentItem();
                                if (topItem != null) {
                                    Activity topAct = topItem.getActivity();
                                    if (topAct != null) {
                                        goBack(topAct, act.getClass(), bundle);
                                    }
                                }

                                // Only the match nearest the top is used; older hosts with the
                                // same hybridId are left alone.
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run on the UI thread. Unlike backTo, the search includes the top item. Returns true
     * only when a matching page was found and a goBack was queued. Returns false for an empty
     * hybridId or a null activity. Items with no helper or home module are skipped.
     */
    public boolean gotoPage(Activity currentAct, String hybridId, String moduleName, ReadableMap initProps) {
        UiThreadUtil.assertOnUiThread();

        if (TextUtils.isEmpty(hybridId)) {
            return false;
        }

        if (currentAct != null) {
            // The scan starts at size-1, so the current host can match as well.
            for (int i = mWorker.mUsedStack.size() - 1; i >= 0; i--) {
                StackWorker.Item itemTemp = mWorker.mUsedStack.get(i);

                QReactViewHelper viewHelper = getViewHelper(itemTemp);
                if (viewHelper == null) {
                    continue;
                }

                QReactViewModule viewModuleTemp = viewHelper.getHomeModule();
                if (viewModuleTemp == null) {
                    continue;
                }

                String tmpHybrid = viewModuleTemp.getHybridId();
                if (hybridId.equals(tmpHybrid)) {
                    if (viewHelper.hasModuleName(moduleName)) {
                        viewHelper.backTo(false, moduleName, initProps, true);
                        Activity act = itemTemp.getActivity();
                        if (act == null) {
                            return false;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("hybridId", Assertions.assertNotNull(hybridId));
                        bundle.putString("module", moduleName);
                        bundle.putBundle("initProps", Arguments.toBundle(initProps));
                        // The intent is sent from the caller's activity instead of the top item's
                        // activity.
                        goBack(currentAct, act.getClass(), bundle);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs on the caller's thread; only items in the used state count, so a host that was assigned
     * but not yet signed is never reported.
     */
    public boolean hasPage(String hybridId, String moduleName) {
        if (TextUtils.isEmpty(hybridId)) {
            return false;
        }

        for (int i = mWorker.mUsedStack.size() - 1; i >= 0; i--) {
            StackWorker.Item itemTemp = mWorker.mUsedStack.get(i);

            if (itemTemp.getState() == StackWorker.Item.STATE_USED) {
                QReactViewHelper viewHelper = getViewHelper(itemTemp);
                if (viewHelper == null) {
                    continue;
                }

                QReactViewModule viewModuleTemp = viewHelper.getHomeModule();
                if (viewModuleTemp == null) {
                    continue;
                }

                String tmpHybrid = viewModuleTemp.getHybridId();
                if (hybridId.equals(tmpHybrid) && viewHelper.hasModuleName(moduleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void close(final String hybridId, final String module) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no module, the current host goes back one page with animation.
                if (TextUtils.isEmpty(module)) {
                    back();
                } else {
                    for (int i = mWorker.mUsedStack.size() - 1; i >= 0; i--) {
                        StackWorker.Item itemTemp = mWorker.mUsedStack.get(i);
                        // Creating items are skipped, as in hasPage.
                        if (itemTemp.getState() == StackWorker.Item.STATE_USED) {
                            QReactViewHelper viewHelper = getViewHelper(itemTemp);
                            if (viewHelper == null) {
                                continue;
                            }

                            QReactViewModule viewModuleTemp = viewHelper.getHomeModule();
                            if (viewModuleTemp == null) {
                                continue;
                            }

                            String tmpHybrid = viewModuleTemp.getHybridId();
                            // hybridId must not be null, because equals is called on it here.
                            if (hybridId.equals(tmpHybrid)) {
                                if (viewHelper.hasModuleName(module)) {
                                    //如果已经是归栈, 表明此时应该进行原生页面的归栈了
                                    if (viewHelper.hasOnlyHomePage()) {
                                        viewHelper.sendDestroyEvent(viewHelper.getHomeModule());
                                        finishAct(itemTemp, null);
                                    } else {
                                        // Otherwise only that module is closed inside the helper,
                                        // and its activity keeps running.
                                        viewHelper.close(module);
                                    }

                                    // Stops after the first host from the top that holds the
                                    // module.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void backToHome(final String hybridId, final ReadableMap initProps) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns null when hybridId is not found. Items with no helper or home module
                // are skipped.
                StackWorker.Item itemTemp = getFirstItemByHybridId(hybridId);
                if (itemTemp == null) {
                    return;
                }

                // getFirstItemByHybridId scans from the bottom, so this compares the oldest host
                // with this hybridId against the current one.
                if (itemTemp == mWorker.getCurrentItem()) {
                    QReactViewHelper viewHelper = getCurrentViewHelper();
                    if (viewHelper != null) {
                        // The oldest host is the current one, so the rewind happens in place
                        // without starting an activity.
                        viewHelper.backToHome(initProps);
                    }
                } else {
                    QReactViewHelper viewHelper = getViewHelper(itemTemp);
                    if (viewHelper == null) {
                        return;
                    }

                    QReactViewModule viewModuleTemp = viewHelper.getHomeModule();
                    if (viewModuleTemp == null) {
                        return;
                    }

                    // The home module's own name is the target, so backTo rewinds the helper to
                    // its first page.
                    String moduleName = viewModuleTemp.getModuleName();
                    viewHelper.backTo(false, moduleName, initProps, true);

                    Activity act = itemTemp.getActivity();
                    if (act == null) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("hybridId", Assertions.assertNotNull(hybridId));
                    bundle.putString("module", moduleName);
                    bundle.putBundle("initProps", Arguments.toBundle(initProps));

                    // As in backTo, the top live activity issues the CLEAR_TOP intent that closes
                    // the hosts above the target.
                    StackWorker.Item topItem = mWorker.getCurrentItem();
                    if (topItem != null) {
                        Activity topAct = topItem.getActivity();
                        if (topAct != null) {
                            goBack(topAct, act.getClass(), bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Not posted to the UI thread. Searches from the top and stops at the first item with this
     * hybridId whose helper accepts the rename. Items that lack a helper or a home module are
     * skipped.
     */
    public void setViewName(String hybridId, int index, String moduleName) {
        for (int i = mWorker.mUsedStack.size() - 1; i >= 0; i--) {
            StackWorker.Item it = mWorker.mUsedStack.get(i);

            QReactViewHelper viewHelper = getViewHelper(it);
            if (viewHelper == null) {
                continue;
            }

            QReactViewModule home = viewHelper.getHomeModule();
            if (home == null) {
                continue;
            }

            // hybridId must not be null, because equals is called on it.
            if (hybridId.equals(home.getHybridId())) {
                // When the helper rejects the index, the search goes on to older hosts with the
                // same hybridId.
                if (viewHelper.setViewModuleName(index, moduleName)) {
                    break;
                }
            }
        }
    }

    public void exit(final String hybridId, final ReadableMap initProps) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stack iteration runs from index 0 upward, so this walks from the oldest host
                // toward the top.
                for (StackWorker.Item it : mWorker.mUsedStack) {
                    // Reaching the current item before any match finishes it with initProps as the
                    // result; for [A(h1), B(h2)] with B current, exit("h3") finishes B, while
                    // exit("h1") matches A first.
                    if (it == mWorker.getCurrentItem()) {
                        finishAct(it, initProps);
                        break;
                    }

                    QReactViewHelper viewHelper = getViewHelper(it);
                    if (viewHelper == null) {
                        continue;
                    }

                    QReactViewModule home = viewHelper.getHomeModule();
                    if (home == null) {
                        continue;
                    }

                    if (home.getHybridId().equals(hybridId)) {
                        // All views of the matched helper are cleared before its activity is
                        // brought forward.
                        viewHelper.clearAllView();

                        Activity act = it.getActivity();
                        if (act == null) {
                            break;
                        }

                        Bundle bundle = new Bundle();
                        // The exit flag and the props go to the matched activity as extras with
                        // the goBack intent.
                        bundle.putBoolean("exit", true);
                        bundle.putBundle("initProps", Arguments.toBundle(initProps));

                        StackWorker.Item topItem = mWorker.getCurrentItem();
                        if (topItem != null) {
                            Activity topAct = topItem.getActivity();
                            if (topAct != null) {
                                goBack(topAct, act.getClass(), bundle);
                            }
                        }

                        break;
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a null item or a collected activity; otherwise it sets RESULT_OK with the
     * props as extras and finishes.
     */
    private void finishAct(StackWorker.Item item, ReadableMap initProps) {
        if (item != null) {
            Activity act = item.getActivity();
            if (act != null) {
                Bundle bundle = Arguments.toBundle(initProps);
                Intent intent = new Intent();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
            }
        }
    }

    /**
     * Acts only when the current activity is a QReactFrameBaseActivity whose hybrid id equals the
     * bundle's "hybridid" value; otherwise the bundle is dropped.
     */
    public void open(final Bundle bundle) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StackWorker.Item curItem = mWorker.getCurrentItem();
                if (curItem != null) {
                    Activity act = curItem.getActivity();
                    if (act != null && act instanceof QReactFrameBaseActivity) {
                        String hybrid = bundle.getString("hybridid");
                        if (hybrid.equals(((QReactFrameBaseActivity) act).getHybridId())) {
                            ((QReactFrameBaseActivity) act).openNewPage(bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null item or an item with no holder, which covers items before signUsed
     * and after unassign.
     */
    private QReactViewHelper getViewHelper(QActivityStackManager.StackWorker.Item item) {
        if (item == null) {
            return null;
        }

        QReactViewHelper.QReactViewHolder reactViewHolder = item.getReactViewHolder();
        if (reactViewHolder == null) {
            return null;
        }

        return reactViewHolder.getReactViewHelper();
    }

    /**
     * getPreviousItem takes the second item from the top of the used stack without checking
     * whether its activity is alive.
     */
    public QReactViewHelper getPreviousViewHelper() {
        return getViewHelper(mWorker.getPreviousItem());
    }

    public QReactViewHelper getCurrentViewHelper() {
        return getViewHelper(mWorker.getCurrentItem());
    }

    /**
     * Scans from the bottom of the used stack, so the oldest host with this hybridId is returned;
     * hybridId must not be null.
     */
    private StackWorker.Item getFirstItemByHybridId(String hybridId) {
        for (StackWorker.Item it : mWorker.mUsedStack) {
            QReactViewHelper viewHelper = getViewHelper(it);
            if (viewHelper == null) {
                continue;
            }

            QReactViewModule home = viewHelper.getHomeModule();
            if (home == null) {
                continue;
            }

            if (hybridId.equals(home.getHybridId())) {
                return it;
            }
        }

        return null;
    }

    /**
     * Idle means no used item hosts hybridId, so the instance can be destroyed. Items with no
     * helper or home module are skipped.
     */
    public boolean isReactInstanceManagerIdle(String hybridId) {
        // Holds the used stack's monitor during the scan; Stack methods synchronize on that same
        // object, so StackWorker's push and remove calls wait for the scan to end.
        synchronized (mWorker.mUsedStack) {
            for (int i = mWorker.mUsedStack.size() - 1; i >= 0; i--) {
                StackWorker.Item it = mWorker.mUsedStack.get(i);

                QReactViewHelper viewHelper = getViewHelper(it);
                if (viewHelper == null) {
                    continue;
                }

                QReactViewModule home = viewHelper.getHomeModule();
                if (home == null) {
                    continue;
                }

                if (hybridId.equals(home.getHybridId())) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Same answer as isReactInstanceManagerIdle, also logged under the ReactNative tag.
     */
    public boolean isIdle(String hybridId) {
        boolean idle = isReactInstanceManagerIdle(hybridId);
        Timber.tag("ReactNative").d(" YReactCacheManager " + "当前查询实例 hybridId 为: " + hybridId + ", 是否可以销毁： " + idle);
        return idle;
    }

    /**
     * Owns the pool state; every item sits in exactly one of the two stacks, since assign,
     * signUsed and unassign each remove an item from one stack before pushing it onto the other.
     */
    private static class StackWorker {
        /**
         * Upper bound on how many numbered host classes are loaded, and so on how many React hosts
         * can be in use at once.
         */
        public static final int MAX_NUM = 20;

        private final Stack<Item> mFreeStack = new Stack<>();

        private final Stack<Item> mUsedStack = new Stack<>();

        /**
         * Weak references keep this map from holding finished activities alive; 5 is only the
         * initial capacity.
         */
        private Map<String, WeakReference<Activity>> mPendingActivityMap = new ArrayMap<>(5);

        public StackWorker() {
            initWorkers(mFreeStack);
        }

        private void initWorkers(Stack<Item> freeStack) {
            // Tries class 20 first and stops at the first class that fails to load, keeping the
            // classes already pushed.
            for (int i = MAX_NUM; i >= 1; i--) {
                try {
                    Class activityClass = Class.forName("com.lantalio.react.base.stack.container.QReactNativeActivity" + i);
                    // -1 marks an item with no activity hash yet; unassign resets it to -1.
                    freeStack.push(new Item(activityClass, -1));
                } catch (ClassNotFoundException e) {
                    Timber.e(e);
                    break;
                }
            }
        }

        public boolean hasFreeWorker() {
            return mFreeStack.size() > 0;
        }

        /**
         * Stack.pop throws EmptyStackException when the free stack is empty, so callers check
         * hasFreeWorker first.
         */
        public Class<?> assign() {
            Item it = mFreeStack.pop();
            mUsedStack.push(it);

            it.setStateCreating();

            Timber.d("Assign activity class: [FreeStack: %s, UsedStack: %s]", mFreeStack.size(), mUsedStack.size());

            return it.actCls;
        }

        public void signUsed(Activity act, QReactViewHelper.QReactViewHolder viewHolder) {
            // Items are matched by class, so two live instances of the same host class share one
            // item.
            Item item = findByActivityClass(mUsedStack, act.getClass());

            // A host that signs in without an earlier assign is moved straight from the free stack
            // to the used stack.
            if (item == null) {
                item = findByActivityClass(mFreeStack, act.getClass());
                mFreeStack.remove(item);
                mUsedStack.push(item);
            }

            item.setStateUsed();
            // The hash is stored so unassign can check that the activity ending is the one that
            // signed in.
            item.actHash = act.hashCode();
            item.setActivity(act);
            item.setReactViewHolder(viewHolder);
            Timber.d("SignUsed activity class: [FreeStack: %s, UsedStack: %s]", mFreeStack.size(), mUsedStack.size());
        }

        public void unassign(Activity act) {
            // A class not on the used stack is ignored, so a second unassign for the same activity
            // does nothing.
            Item item = findByActivityClass(mUsedStack, act.getClass());

            if (item != null) {
                if (item.actHash != act.hashCode()) {
                    throw new IllegalStateException("Unexpected error because same activity but different hashcode.");
                }
                mUsedStack.remove(item);
                item.setStateFree();
                item.actHash = -1;
                // The holder is dropped but the weak activity reference stays; getViewHelper
                // already returns null for a free item.
                item.reactViewHolder = null;
                mFreeStack.push(item);
                Timber.d("Unassign activity class: [FreeStack: %s, UsedStack: %s]",
                        mFreeStack.size(), mUsedStack.size());
            }
        }

        public boolean inFreeStack(Class<?> activityClass) {
            return findByActivityClass(mFreeStack, activityClass) != null;
        }

        public void addPendingActivity(String token, Activity activity) {
            // Cleared entries are removed before each add, so the map only grows with activities
            // that are still reachable.
            trimPendingActivityMap();
            // A repeated token replaces the earlier activity.
            mPendingActivityMap.put(token, new WeakReference<>(activity));
            Timber.d("PendingActivity add, size: %s", mPendingActivityMap.size());
        }

        /**
         * Returns null for an unknown token or an activity that has been collected.
         */
        public Activity getPendingActivityByToken(String token) {
            Activity act = null;
            WeakReference<Activity> reference = mPendingActivityMap.get(token);
            if (reference != null) {
                act = reference.get();
            }

            return act;
        }

        public void removePendingActivityByToken(String token) {
            Activity act = null;
            // The entry is removed even when its activity has been collected; a live activity is
            // finished on the UI thread with no transition.
            WeakReference<Activity> reference = mPendingActivityMap.remove(token);
            if (reference != null) {
                act = reference.get();
            }

            if (act != null) {
                final Activity tempAct = act;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempAct.finish();
                        tempAct.overridePendingTransition(0, 0);
                    }
                });
            }
            Timber.d("PendingActivity remove, size: %s", mPendingActivityMap.size());
        }

        /**
         * Scans from the top for the first item whose activity is alive and not finishing; for [A,
         * B] with B finishing, A is returned, and null is returned when none qualifies.
         */
        public Item getCurrentItem() {
            Item currentItem = null;
            try {
                for(int i = mUsedStack.size() - 1; i >=0; i--) {
                    Item item = mUsedStack.get(i);

                    Activity act = item.getActivity();
                    if (act != null && !act.isFinishing()) {
                        currentItem = item;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentItem;
        }

        /**
         * Returns the second item from the top, whatever the state of its activity.
         */
        public Item getPreviousItem() {
            if (mUsedStack.size() > 1) {
                try {
                    return mUsedStack.get(mUsedStack.size() - 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * 擦除不可用的activity，防止内存泄漏
         */
        private void trimPendingActivityMap() {
            Iterator<Map.Entry<String, WeakReference<Activity>>> it = mPendingActivityMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, WeakReference<Activity>> entry = it.next();
                // Values are never null because add always wraps the activity, so an empty
                // reference means the activity was collected.
                if (entry.getValue().get() == null) {
                    it.remove();
                }
            }
        }

        /**
         * Compares Class objects by identity and returns the first match from the bottom of the
         * stack, or null.
         */
        private Item findByActivityClass(final Stack<Item> stack, Class<?> activityClass) {
            Item item = null;
            for (Item it : stack) {
                if (it.actCls == activityClass) {
                    item = it;
                    break;
                }
            }
            return item;
        }

        /**
         * Moves FREE to CREATING in assign, CREATING or FREE to USED in signUsed, and back to FREE
         * in unassign.
         */
        private static class Item {
            private static final int STATE_FREE = 0;
            private static final int STATE_CREATING = 1;
            private static final int STATE_USED = 2;

            Class<?> actCls;
            int actHash;

            /**
             * Held weakly so the pool never keeps a finished activity alive.
             */
            private WeakReference<Activity> weakReferenceAct;

            private QReactViewHelper.QReactViewHolder reactViewHolder;

            private int state;

            public Item(Class<?> actCls, int actHash) {
                this.weakReferenceAct = null;
                this.state = STATE_FREE;
                this.actCls = actCls;
                this.actHash = actHash;
            }

            public QReactViewHelper.QReactViewHolder getReactViewHolder() {
                return reactViewHolder;
            }

            public void setReactViewHolder(QReactViewHelper.QReactViewHolder reactViewHolder) {
                this.reactViewHolder = reactViewHolder;
            }

            public void setActivity(Activity act) {
                weakReferenceAct = new WeakReference<>(act);
            }

            /**
             * Returns null before setActivity and once the activity has been collected.
             */
            public Activity getActivity() {
                // The reference is only set by signUsed, so a creating item still reports null
                // here.
                return weakReferenceAct == null ? null : weakReferenceAct.get();
            }

            public void setStateCreating() {
                this.state = STATE_CREATING;
            }

            public void setStateFree() {
                this.state = STATE_FREE;
            }

            public void setStateUsed() {
                this.state = STATE_USED;
            }

            public int getState() {
                return state;
            }
        }
    }
}
