/*
 * Keeps a process-wide list of live activities with the most recently pushed one at index 0, so
 * the top is the first element, not the last. pushActivity drops any earlier entry of the same
 * class before inserting. removeActivity and several finish helpers take entries out, and some
 * helpers call finish while leaving the entry in place. The query methods look at the top entry or
 * scan the whole list to tell which kind of page is showing; the push handler uses getTopActivity
 * this way. finishAll clears the singleton, so the next getInstance starts with a fresh empty
 * list.
 */
package com.preference.driver.tools;

import android.app.Activity;

import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.activity.AskForLeaveListActivity;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.MainTabActivity;
import com.preference.driver.ui.activity.TTSDesignateOrderActivity;
import com.preference.driver.ui.activity.VerifyPhoneActivity;
import com.preference.driver.ui.activity.address.AddressQueryActivity;
import com.preference.driver.ui.activity.address.ShowAddressActivity;
import com.preference.driver.ui.activity.crm.OrderPayFinish;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity;
import com.preference.driver.ui.activity.crm.WaitFUserPayActivity;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.activity.exam.ExamHistoryFragment;
import com.preference.driver.ui.activity.fragment.dialog.OrderTODODialog;
import com.preference.driver.ui.activity.line.LineServiceActivity;
import com.preference.driver.ui.activity.pay.DrawalSuccessActivity;
import com.preference.driver.ui.activity.pay.MyBankCardListActivity;
import com.preference.driver.ui.activity.pay.SetPayPwd1Activity;
import com.preference.driver.ui.activity.pay.SetPayPwd2Activity;
import com.preference.driver.ui.activity.pay.SupportBanksActivity;
import com.preference.driver.ui.activity.pay.WithDrawActivity;
import com.preference.driver.ui.activity.workflow.NaviActivity;
import com.vallalia.WebActivity;
import com.vallalia.im.ui.activity.QchatActivity;
import com.vallalia.im.ui.activity.QchatStartUpActivity;
import com.vallalia.pay.activity.CashierActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityStack {

    private static ActivityStack instance = null;
    /**
     * Ordered newest first; the capacity of 10 only sizes the initial backing array.
     */
    private ArrayList<Activity> activities = null;

    /**
     * Being public, the constructor lets code build separate instances, each with its own list,
     * apart from the one getInstance hands out.
     */
    public ActivityStack() {
        activities = new ArrayList<Activity>(10);
    }

    /**
     * Creates the instance lazily on first use with no locking, unlike the synchronized
     * getInstance in MonotonicTimer.
     */
    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    /**
     * Removes every entry whose class name matches, including the same object pushed again, then
     * inserts at the top. For example, [B, A] followed by pushing a new A gives [A2, B], so two
     * activities of one class are never tracked together through this path.
     */
    public void pushActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
            if (((Activity) iterator.next()).getClass().getName().equals(name))
                iterator.remove();
        }
        activities.add(0, activity);
    }

    /**
     * Matches by reference; Activity does not override equals, so remove(Object) drops that same
     * instance. A null or absent activity leaves the list unchanged.
     */
    public void removeActivity(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity1 = activities.get(i);
            if (activity1 != null && activity1 == activity) {
                activities.remove(activity);
                break;
            }
        }

    }

    public boolean isEmpty() {
        return activities == null || activities.isEmpty() || activities.size() == 0;
    }

    /**
     * Each non-null entry is removed before finish is called on it. Setting instance to null makes
     * the next getInstance build a new stack, while this object's list is left behind.
     */
    public void finishAll() {
        Iterator iterator = activities.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Activity activity = (Activity) iterator.next();
            if (activity != null) {
                iterator.remove();
                activity.finish();
            }
        } while (true);
        instance = null;
    }

    /**
     * Keeps MainTabActivity and any activity hosted inside one, whose parent is a MainTabActivity;
     * everything else is removed and finished.
     */
    public void finishAllExceptMain() {
        if (activities != null) {
            Iterator iterator = activities.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Activity activity = (Activity) iterator.next();
                if (!(activity instanceof MainTabActivity) && !(activity.getParent() instanceof MainTabActivity)) {
                    iterator.remove();
                    activity.finish();
                }
            } while (true);
        }
    }

    /**
     * Index 0 holds the most recently pushed activity; returns null when the list is empty.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(0);
    }

    public boolean isTtsOrderOnTop() {
        return getTopActivity() instanceof com.preference.driver.ui.activity.TTSOrderActivity
                || getTopActivity() instanceof TTSDesignateOrderActivity;
    }

    /**
     * True when any one of the listed order-related dialogs or pages is the top activity.
     */
    public boolean isOrderDialogOnTop() {
        return getTopActivity() instanceof com.preference.driver.ui.activity.TTSNotifyActivity
                || (getTopActivity() instanceof com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog)
                || (getTopActivity() instanceof com.preference.driver.ui.activity.fragment.dialog.OrderTODODialog)
                || (getTopActivity() instanceof com.preference.driver.ui.activity.TTSAssignOrderActivity)
                || (getTopActivity() instanceof com.preference.driver.ui.activity.fragment.dialog.OrderConflictDialog)
                || (getTopActivity() instanceof com.preference.driver.ui.activity.fragment.dialog.RelevantFailureDialog)
                || (getTopActivity() instanceof com.preference.driver.ui.activity.UnreachableReasonActivity);
    }

    public boolean isOrderTodoOrSuccessOnTop() {
        return getTopActivity() instanceof com.preference.driver.ui.activity.fragment.dialog.OrderTODODialog
                || (getTopActivity() instanceof com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog);
    }

    /**
     * Scans the whole list, not just the top, so it is true even when the map page is buried under
     * others.
     */
    public boolean hasCrmOverlayMap() {
        if (activities != null && !activities.isEmpty()) {
            for (Iterator iterator = activities.iterator(); iterator.hasNext(); )
                if (iterator.next() instanceof CRMOverlayMapActivity)
                    return true;

        }
        return false;
    }

    /**
     * Static; true when navigation is on top, or when the map or line service page is on top and
     * its task's orderStatus is 5. A null task is not a match.
     */
    public static boolean isNaviOrCrmInProgress() {
        if (getInstance().getTopActivity() instanceof NaviActivity)
            return true;
        // order status 5 on the map or line service page
        if (getInstance().getTopActivity() instanceof CRMOverlayMapActivity) {
            TaskListResult.TaskInfo taskinfo = ((CRMOverlayMapActivity) getInstance().getTopActivity()).getTaskInfo();
            if (taskinfo != null && taskinfo.orderStatus == 5)
                return true;
        }
        if (getInstance().getTopActivity() instanceof LineServiceActivity) {
            TaskListResult.TaskInfo taskinfo1 = ((LineServiceActivity) getInstance().getTopActivity()).getTaskInfo();
            if (taskinfo1 != null && taskinfo1.orderStatus == 5)
                return true;
        }
        return false;
    }

    public boolean isPaymentShowing() {
        return isOnPaymentPage();
    }

    /**
     * The two WebActivity clauses mean a web page counts unless it is both for a user order and
     * opened from home. For example, isOrderForUser true with isComeFromHome false still returns
     * true.
     */
    public boolean isOnPaymentPage() {
        if (activities != null && !activities.isEmpty()) {
            Activity top = getTopActivity();
            if (top instanceof WaitFUserPayActivity
                    || top instanceof PaymentActivity
                    || top instanceof CashierActivity
                    || top instanceof WithDrawActivity
                    || top instanceof SupportBanksActivity
                    || top instanceof MyBankCardListActivity
                    || top instanceof SetPayPwd1Activity
                    || top instanceof SetPayPwd2Activity
                    || top instanceof DrawalSuccessActivity
                    || top instanceof PaymentTaxiActivity
                    || (top instanceof WebActivity && !((WebActivity) top)
                    .isOrderForUser())
                    || (top instanceof WebActivity && !((WebActivity) top)
                    .isComeFromHome()))
                return true;
        }
        return false;
    }

    public boolean hasMainTab() {
        if (activities != null && !activities.isEmpty()) {
            for (Iterator iterator = activities.iterator(); iterator.hasNext(); )
                if (iterator.next() instanceof MainTabActivity)
                    return true;
        }
        return false;
    }

    /**
     * Scanning from index 0 returns the most recently pushed MainTabActivity.
     */
    public Activity getMainTab() {
        if (activities != null && !activities.isEmpty()) {
            Iterator iterator = activities.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Activity activity = (Activity) iterator.next();
                if (activity instanceof MainTabActivity)
                    return activity;
            } while (true);
        }
        return null;
    }

    /**
     * flag is used only on the empty path; a non-empty list returns from inside the else branch.
     */
    public boolean hasOrderPayFinish() {
        boolean flag;
        if (activities == null || activities.isEmpty())
            flag = false;
        else {
            for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
                if (iterator.next() instanceof OrderPayFinish) {
                    return true;
                }
            }
            return false;
        }
        return flag;
    }

    /**
     * Finishes only the WaitFUserPayActivity nearest the top and leaves its entry in the list
     * until removeActivity is called for it.
     */
    public void finishWaitPay() {
        if (activities.size() != 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (activity instanceof WaitFUserPayActivity) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Same as finishWait but for the WebActivity nearest the top; the entry also stays in the
     * list.
     */
    public void finishWeb() {
        if (activities.size() != 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (activity instanceof WebActivity) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Walks backward by index so removing an entry does not skip the one after it. It keeps
     * VerifyPhoneActivity, pages hosted in it, and null entries.
     */
    public void finishAllExceptVerify() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !(activity instanceof VerifyPhoneActivity)
                    && !(activity.getParent() instanceof VerifyPhoneActivity)) {
                activities.remove(i);
                activity.finish();
            }
        }

    }

    /**
     * Finishes every web page opened for a user order, not just the top one, without removing any
     * of them from the list.
     */
    public void finishWebIfNeeded() {
        for (Iterator iterator = activities.iterator(); iterator
                .hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            if ((activity instanceof WebActivity)
                    && ((WebActivity) activity).isOrderForUser()) {
                activity.finish();

            }
        }

    }

    /**
     * True when the exam container is on top, or when an EmptyActivity is on top and its fragment
     * tagged "2" is an ExamHistoryFragment.
     */
    public boolean isExamShowing() {
        if (getTopActivity() instanceof ExamContainerActivity
                || (getTopActivity() instanceof EmptyActivity && ((EmptyActivity) getTopActivity())
                .getSupportFragmentManager().findFragmentByTag("2") instanceof ExamHistoryFragment)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isQchatShowing() {
        return getTopActivity() != null && (getTopActivity() instanceof QchatActivity
                || getTopActivity() instanceof QchatStartUpActivity);
    }

    public boolean isAskForLeaveShowing() {
        return getTopActivity() instanceof AskForLeaveListActivity;
    }

    /**
     * Finishes every address query or address display page but leaves their entries in the list.
     */
    public void finishAddressActivities() {
        for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            if ((activity instanceof AddressQueryActivity) || (activity instanceof ShowAddressActivity))
                activity.finish();
        }
    }

    public static boolean isSafeForOrderPopup() {
        return !getInstance().hasCrmOverlayMap() && !getInstance().hasMainTab() && !(getInstance().getTopActivity() instanceof OrderTODODialog);
    }

    // ---- Members under the names their callers use

    public void push(Activity activity) { pushActivity(activity); }
    public void pop(Activity activity) { removeActivity(activity); }
    public Activity currentActivity() { return getTopActivity(); }
    /** 结束并清空所有页面 (退出登录) */
    public void clearStack() { finishAll(); }
    public boolean isCRMShow() { return hasCrmOverlayMap(); }
    public boolean payFinishShow() { return hasOrderPayFinish(); }
    /**
     * Both isMainTabExit and shouldJump2Main return true when no MainTabActivity is in the list.
     */
    public boolean isMainTabExit() { return !hasMainTab(); }
    /** 首页不在栈中 (从后台直接打开的页面关闭时回到首页) */
    public boolean shouldJump2Main() { return !hasMainTab(); }
    /** 待办或接单成功弹窗在最上面时不再打开其它订单页 */
    public boolean isNeedNotPlayOrder() { return isOrderTodoOrSuccessOnTop(); }
    public void finishWebActivity() { finishWeb(); }
    public boolean isExamActivity() { return isExamShowing(); }
    public boolean isAskLeaveActivity() { return isAskForLeaveShowing(); }
    public void finishWaitFUserPay() { finishWaitPay(); }
    public void finishAddressActivity() { finishAddressActivities(); }

    /** 隐藏所有页面上的提示条 */
    public void hideSnackBar() {
        // Iterating over a copy means hiding a snackbar can change the stack without disturbing
        // this loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity instanceof com.preference.driver.ui.callback.SnackbarHost) {
                ((com.preference.driver.ui.callback.SnackbarHost) activity).hideSnackbar();
            }
        }
    }

    /** 栈中最上面的 RN 页面的 view helper (其上可有原生页面), 栈中没有 RN 页面时为 null */
    public com.lantalio.react.base.QReactViewHelper getRNViewHelper() {
        // Holder pages are matched by interface, so any activity type that implements
        // QReactViewHolder counts.
        for (Activity activity : activities) {
            if (activity instanceof com.lantalio.react.base.QReactViewHelper.QReactViewHolder)
                return ((com.lantalio.react.base.QReactViewHelper.QReactViewHolder) activity).getReactViewHelper();
        }
        return null;
    }

    public com.lantalio.react.base.QReactViewModule getLastRNModule() {
        com.lantalio.react.base.QReactViewHelper helper = getRNViewHelper();
        return helper == null ? null : helper.getLatestModule();
    }

    /** 最上面的页面是 RN 页面时它的当前页面名 (JS 改过的模块名, 否则 pageName / qInitView), 否则为 null */
    public String getCurrentRNPageName() {
        com.lantalio.react.base.QReactViewModule module = getTopActivity() instanceof com.lantalio.react.base.QReactViewHelper.QReactViewHolder ? getLastRNModule() : null;
        return module == null ? null : module.getPageName();
    }

    public void finishFaceVerifyActivity() {
        // The copy lets entries be removed from activities inside the loop; every
        // FaceVerifyWebActivity is removed and finished.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity instanceof com.preference.driver.webview.FaceVerifyWebActivity) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** 新的弹单页打开时关掉其它弹单页 (与 current 同类的页面) */
    public void clearOtherOrderCastActivity(Activity current) {
        // Compares exact classes, so subclasses do not match, and current itself is kept. For
        // example, with two older pages of current's class in the list, both are removed and
        // finished.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != current && activity.getClass() == current.getClass()) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Closes the order-cast pages that show this order. */
    public void finishOrderCast(String orderId) {
        // Matches against the orderId of the JPushInfo stored under "activity_extra" in each
        // page's launching intent. Pages without that extra or with a null task are kept, and a
        // null orderId closes nothing.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity instanceof com.preference.driver.ui.activitys.OrderCastNewActivity) {
                java.io.Serializable extra = activity.getIntent().getSerializableExtra("activity_extra");
                if (extra instanceof com.preference.driver.data.JPushInfo) {
                    TaskListResult.TaskInfo task = ((com.preference.driver.data.JPushInfo) extra).getTaskInfo();
                    if (task != null && orderId != null && orderId.equals(task.orderId)) {
                        activities.remove(activity);
                        activity.finish();
                    }
                }
            }
        }
    }
}
