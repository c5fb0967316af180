/*
 * Shows a full-width dialog pinned to the top of the window, with a grid of shortcut entries above
 * a panel of product tabs. The grid holds home, message and order, then optional feedback,
 * customer service and share entries, then up to four custom entries. onCreate sets the window
 * flags, inflates the layout and builds the grid in initView, then starts a
 * CTSideToolBoxDialogController, which drives the product panel through showProductsLoadingView,
 * showTab or showTabs, showList, removeItemFromList, deleteFailed and hideProductsView. A blurred
 * snapshot of the owner activity is cropped to the content view each time its size changes, and
 * every user action logs an event with the shared config's biz type, page id and extension.
 */
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCustomEntryModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxSizeChangeLinearLayout;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabItem;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabLayout;
import ctrip.business.feedback.model.CommonFeedBack;
import ctrip.business.feedback.model.CommonFeedbackModel;
import ctrip.common.messagecenter.CtripMessageCenterManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import res.TaskTimerHelper;
import res.AsrStateListener;
import app.ui.res.CropViewIds;
import app.ui.res.CropLayoutIds;
import res.SideToolBoxStringIds;
import res.SideToolBoxAnimIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CTSideToolBoxDialog extends Dialog {
    private static final int DISMISS_ALPHA = 1;
    private static final int DISMISS_TRANSLATE = 0;
    private static final String TAG = "CTSideToolBoxDialog";
    private CTSideToolBoxMainFuncAdapter mAdapter;
    /**
     * A downscaled, blurred snapshot of the owner activity. It stays null until a capture
     * succeeds, and setBlurBackground does nothing while it is null.
     */
    private Bitmap mBlurBackgroundBitmap;
    private ImageView mBackgroundIv;
    private CTSideToolBoxSizeChangeLinearLayout mContentView;
    /**
     * The shared config also supplies the biz type, page id and extension fields that every log
     * map in this class copies.
     */
    private final CTSideToolBoxConfig mConfig;// 外部传递，公共的一个设置
    private CTSideToolBoxDialogController mController;
    private CTSideToolBoxMessageHandler mMessageHandler;
    /**
     * Held so setMessageStatus can change its red dot and tag. It is always the second grid item
     * (index 1), which is the position setMessageStatus refreshes.
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem mMessageItem;
    private CTSideToolBoxProductAdapter mProductAdapter;
    private LinearLayoutManager mProductLayoutManager;
    private RecyclerView mProductRv;
    /**
     * The real share action, set through setRNShareCallback. The default share callback that
     * initView installs forwards to it, or logs a dev trace when it is null.
     */
    private CTSideToolBoxShareModel.Callback mRNShareCallback = null;
    private View mProductsContentView;
    private View mProductsLoadingView;
    private View mProductsView;
    /**
     * Must be set before the dialog is shown, because onCreate reads it to decide whether to
     * create mMessageHandler. close and cancel stop the handler only when it is true.
     */
    private boolean mWakeUpFromHybrid = false;


    /**
     * Style 0 selects the default dialog theme. The owner activity comes from the context itself,
     * or from the current activity of a React Native themed context. resolveOwnerActivity in
     * onCreate may replace this choice.
     */
    public CTSideToolBoxDialog(@NonNull Context context, CTSideToolBoxConfig config) {
        super(context, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mConfig = config;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        } else if (context instanceof ThemedReactContext) {
            Activity activity = ((ThemedReactContext) context).getCurrentActivity();
            if (activity != null) {
                setOwnerActivity(activity);
            }
        }
    }

    /**
     * Used by every grid entry, product click and close button. It dismisses first, then stops
     * message polling when the dialog was woken from hybrid.
     */
    private void close(@IntRange(from = DISMISS_TRANSLATE, to = DISMISS_ALPHA) int type) {
        dismiss();
        if (mWakeUpFromHybrid) {
            mMessageHandler.stop();
        }
    }

    /**
     * Back presses and outside touches end here rather than in close. The null check covers the
     * case where onCreate never created the handler.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (mWakeUpFromHybrid && mMessageHandler != null) {
            mMessageHandler.stop();
        }
    }

    /**
     * 获取背景
     */
    private void createSnapshotFromActivity() {
        // PixelCopy needs API 26. Older devices, and any PixelCopy failure, fall back to capturing
        // the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getBackgroundByPixelCopy();
        } else {
            getBackgroundByViewCache();
        }

    }

    /**
     * 生成自定义入口List
     */
    private String generateCustomerItemList(List<CTSideToolBoxMainFuncAdapter.MainEntranceItem> list, List<CTSideToolBoxCustomEntryModel> entriesList) {
        // Returns null when there is no grid list or no entries. Otherwise it appends up to four
        // valid entries to the grid and returns their tag names, each prefixed by a comma, so
        // initView can append the result directly. For example, entries tagged a and b give
        // ",a,b". If every entry is invalid, it returns an empty string.
        if (list == null || entriesList == null || entriesList.isEmpty()) {
            return null;
        }
        Iterator<CTSideToolBoxCustomEntryModel> iterator = entriesList.iterator();
        while (iterator.hasNext()) {
            CTSideToolBoxCustomEntryModel model = iterator.next();
            if (TextUtils.isEmpty(model.title)
                    || TextUtils.isEmpty(model.url)
                    || TextUtils.isEmpty(model.tagName)) {
                // Removes the invalid entry from the config's own list, so the config list is
                // changed for later callers as well.
                iterator.remove();
            }
        }
        StringBuilder tags = new StringBuilder();
        // Only the first four surviving entries become grid items, so a fifth valid entry is
        // neither shown nor logged.
        for (int i = 0; i < Math.min(4, entriesList.size()); i++) {
            final CTSideToolBoxCustomEntryModel entryModel = entriesList.get(i);
            CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
            item.title = entryModel.title;
            if (!TextUtils.isEmpty(entryModel.imgUrl)) {
                item.remoteImageUrl = entryModel.imgUrl;
            }
            item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
                @Override
                public void handleJump() {
                    // Each handler captures its own final entryModel, so each tile opens its own
                    // url.
                    CTRouter.openUri(getContext(), entryModel.url);
                    close(DISMISS_ALPHA);
                }
            };
            list.add(item);
            tags.append(",");
            tags.append(entryModel.tagName);
        }
        return tags.toString();
    }

    /**
     * The customer service tile opens the model's jump url, read at click time, and logs the tag
     * name "IM".
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateCustomerServiceItem(CTSideToolBoxCustomerServiceModel customerServiceModel) {
        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_customer_service;
        item.iconId = CTSideToolBoxConstants.ICON_CUSTOMER_SERVICE;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                CTRouter.openUri(getContext(), customerServiceModel.getJumpUrl());
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "IM");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * A null model is replaced by a fresh default. A CommonFeedbackModel is created and stored
     * when missing, so the click handler always passes a non-null feedback model. The source field
     * on it is set to 20 each time.
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateFeedbackItem(CTSideToolBoxFeedbackModel model) {
        CTSideToolBoxFeedbackModel feedbackModel;
        if (model != null) {
            feedbackModel = model;
        } else {
            feedbackModel = new CTSideToolBoxFeedbackModel();
        }
        CommonFeedbackModel commonFeedbackModel = feedbackModel.getFeedbackModel();
        if (commonFeedbackModel == null) {
            commonFeedbackModel = new CommonFeedbackModel();
            feedbackModel.setFeedbackModel(commonFeedbackModel);
        }
        commonFeedbackModel.source = 20;

        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_feedback;
        // The feedback tag is shown on the tile and is also logged as the label when it is not
        // empty.
        item.tag = feedbackModel.getFeedbackTag();
        item.iconId = CTSideToolBoxConstants.ICON_FEEDBACK;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                CommonFeedBack.start(getContext(), feedbackModel.getFeedbackModel());
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "suggestion");
                // The label is always present in the log map and is an empty string when there is
                // no feedback tag.
                if (StringUtil.isNotEmpty(feedbackModel.getFeedbackTag())) {
                    logMap.put("label", feedbackModel.getFeedbackTag());
                } else {
                    logMap.put("label", "");
                }
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateHomeItem() {
        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_home;
        item.iconId = CTSideToolBoxConstants.ICON_HOME;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                CTRouter.openUri(getContext(), "ctrip://wireless");
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "home");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * The handler reads mMessageItem at click time rather than when the item is created. That way
     * the log reflects the latest status from setMessageStatus: the label is "dot" while the red
     * dot shows, and the current tag otherwise.
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateMessageItem() {
        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_message;
        item.iconId = CTSideToolBoxConstants.ICON_MESSAGE;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                CtripMessageCenterManager.getInstance().gotoIMMessage(getOwnerActivity());
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "message");
                if (mMessageItem.showRedDot) {
                    logMap.put("label", "dot");
                } else {
                    logMap.put("label", mMessageItem.tag);
                }
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * The order tile opens a fixed route to the order list page and logs the tag name "order".
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateOrderItem() {
        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_order;
        item.iconId = CTSideToolBoxConstants.ICON_ORDER;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                CTRouter.openUri(getContext(), "/rn_myctrip_orders/_crn_config?CRNModuleName=H5MyCtrip-RN&CRNType=1&initialPage=OrderListPage");
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "order");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * Requires shareModel.getCallback() to be non-null at click time. initView adds this item only
     * after checking that.
     */
    private CTSideToolBoxMainFuncAdapter.MainEntranceItem generateShareItem(CTSideToolBoxShareModel shareModel) {
        CTSideToolBoxMainFuncAdapter.MainEntranceItem item = new CTSideToolBoxMainFuncAdapter.MainEntranceItem();
        item.titleId = SideToolBoxStringIds.side_tool_box_share;
        item.iconId = CTSideToolBoxConstants.ICON_SHARE;
        item.handler = new CTSideToolBoxMainFuncAdapter.MainEntranceHandler() {
            @Override
            public void handleJump() {
                shareModel.getCallback().onResult();
                close(DISMISS_ALPHA);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", "share");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * Copies the top of the owner window, screen width by 500dp, into a bitmap one thirty-second
     * of that size on each side. For example, 1080 by 1500 pixels gives a 33 by 46 bitmap, which
     * is then blurred with radius 8. The result arrives on the main looper. A failed copy or any
     * exception falls back to getBackgroundByViewCache, and a missing activity or window leaves no
     * background.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getBackgroundByPixelCopy() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        try {
            long startTime = System.currentTimeMillis();
            int screenWidth = DeviceUtil.getScreenWidth();
            int screenHeight = DeviceUtil.getPixelFromDip(500F);
            Rect srcRect = new Rect(0, 0, screenWidth, screenHeight);
            Bitmap dest = Bitmap.createBitmap(screenWidth / 32, screenHeight / 32, Bitmap.Config.ARGB_8888);
            PixelCopy.request(window, srcRect, dest, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        // This is called from onCreate after mContentView is assigned, so
                        // setBlurBackground can read its size here.
                        mBlurBackgroundBitmap = CTSideToolBoxUtils.fastblur(dest, 8);
                        LogUtil.d(TAG, "getBackgroundByPixelCopy time: " + (System.currentTimeMillis() - startTime));
                        setBlurBackground();
                    } else {
                        getBackgroundByViewCache();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            getBackgroundByViewCache();
        }
    }

    /**
     * Passes the status bar height and a 500dp height to shotActivity, then blurs the result with
     * radius 8. Exceptions are swallowed and mBlurBackgroundBitmap keeps its previous value.
     * setBlurBackground still runs, and does nothing if no bitmap exists.
     */
    private void getBackgroundByViewCache() {
        try {
            long startTime = System.currentTimeMillis();

            int height = CtripStatusBarUtil.getStatusBarHeight(getContext());
            mBlurBackgroundBitmap = CTSideToolBoxUtils.fastblur(
                    CTSideToolBoxUtils.shotActivity(
                            getOwnerActivity(),
                            height,
                            DeviceUtil.getPixelFromDip(500F)), 8);

            LogUtil.d(TAG, "getBackgroundByViewCache time: " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
        }
        setBlurBackground();
    }

    /**
     * Reads the platform dimen "navigation_bar_height" from the "android" package. initWindow
     * subtracts it from the window height.
     */
    private int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Must run after setContentView, because every findViewById below looks into the inflated
     * layout.
     */
    private void initView() {
        // 把statusBarHolderView空出状态栏高度
        View statusBarHolderView = findViewById(CropViewIds.side_tool_box_status_bar_holder_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarHolderView.getLayoutParams();
        // The holder's height becomes the status bar height, which keeps the grid clear of the
        // status bar drawn over the translucent dialog.
        layoutParams.height = CtripStatusBarUtil.getStatusBarHeight(getContext());
        statusBarHolderView.setLayoutParams(layoutParams);
        // A tap on the blank area closes the dialog and logs way "blank". The close icon below
        // does the same with way "icon".
        findViewById(CropViewIds.side_tool_box_cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(DISMISS_TRANSLATE);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("way", "blank");
                UBTLogUtil.logAction("c_platform_sider_close", logMap);
            }
        });
        findViewById(CropViewIds.side_tool_box_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(DISMISS_TRANSLATE);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("way", "icon");
                UBTLogUtil.logAction("c_platform_sider_close", logMap);
            }
        });
        RecyclerView mainFunctionRv = findViewById(CropViewIds.side_tool_box_main_function_rv);
        // Five columns, so up to five entries fit in the first row of the grid.
        int spanCount = 5;
        mainFunctionRv.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount));
        mainFunctionRv.addItemDecoration(new MainItemDecoration());
        // When there are at least five children, children 3 and 4 swap drawing order. With five
        // children, drawing step 3 draws child 4 and step 4 draws child 3. With four or fewer
        // children, the order is unchanged.
        mainFunctionRv.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // 交换第四、第五个子View的绘制顺序
                if (i == 4) {
                    return 3;
                } else if (i == 3) {
                    if (childCount <= 4) {
                        return i;
                    } else {
                        return 4;
                    }
                }
                return i;
            }
        });

        mAdapter = new CTSideToolBoxMainFuncAdapter();

        String tagNames;

        List<CTSideToolBoxMainFuncAdapter.MainEntranceItem> functionList = new ArrayList<>();
        // Adding the home item first keeps the message item at index 1, the position
        // setMessageStatus refreshes.
        functionList.add(generateHomeItem());
        mMessageItem = generateMessageItem();
        functionList.add(mMessageItem);
        functionList.add(generateOrderItem());
        tagNames = "home,message,order";
        // Feedback is shown when there is no feedback model, or when the model is not marked
        // hidden.
        if (mConfig.getFeedbackModel() == null || !mConfig.getFeedbackModel().isHide()) {
            functionList.add(generateFeedbackItem(mConfig.getFeedbackModel()));
            tagNames = tagNames + "," + "suggestion";
        }

        if (mConfig.getCustomerServiceModel() != null) {
            functionList.add(generateCustomerServiceItem(mConfig.getCustomerServiceModel()));
            tagNames = tagNames + "," + "IM";
        }

        CTSideToolBoxShareModel shareModel = mConfig.getShareModel();

        if (shareModel != null) {
            // When sharing is shown but no callback is given, a default callback is installed on
            // the config's model that forwards to mRNShareCallback. The share tile is then added
            // whenever any callback exists, whatever isShow returns.
            if (shareModel.isShow() && shareModel.getCallback() == null) {
                shareModel.setCallback(new CTSideToolBoxShareModel.Callback() {
                    @Override
                    public void onResult() {
                        if (mRNShareCallback != null) {
                            mRNShareCallback.onResult();
                            UBTLogUtil.logDevTrace("side_tool_box_rn_share_success", null);
                        } else {
                            UBTLogUtil.logDevTrace("side_tool_box_no_rn_share", null);
                        }
                    }
                });
            }
            if (shareModel.getCallback() != null) {
                functionList.add(generateShareItem(shareModel));
                tagNames = tagNames + "," + "share";
            }
        }

        // The returned string starts with a comma, so plain concatenation gives, for example,
        // "home,message,order,a,b".
        String custom = generateCustomerItemList(functionList, mConfig.getCustomEntriesList());
        if (!TextUtils.isEmpty(custom)) {
            tagNames = tagNames + custom;
        }

        mAdapter.setMainEntranceItems(functionList);
        mainFunctionRv.setAdapter(mAdapter);

        // 初始化商品panel
        mProductsView = findViewById(CropViewIds.side_tool_box_product_view);
        mProductsLoadingView = findViewById(CropViewIds.side_tool_box_product_loading_view);
        mProductsContentView = findViewById(CropViewIds.side_tool_box_product_content_view);

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", mConfig.getBizType());
        logMap.put("pageid", mConfig.getPageId());
        logMap.put("extension", mConfig.getExtension());
        logMap.put("tagname", tagNames);
        // The show event carries the feedback tag as its label, or an empty string when there is
        // none.
        if (mConfig.getFeedbackModel() != null && StringUtil.isNotEmpty(mConfig.getFeedbackModel().getFeedbackTag())) {
            logMap.put("label", mConfig.getFeedbackModel().getFeedbackTag());
        } else {
            logMap.put("label", "");
        }
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    /**
     * The dialog is laid out as a full-width, undimmed panel at the top, using the slide animation
     * style. Its height is the window height minus the navigation bar, so a 2000px window with a
     * 120px bar gives 1880px.
     */
    private void initWindow(Window window) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f; // 设置黑色透明度
            lp.gravity = Gravity.TOP;//设置靠近顶部
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度持平
            // 需要去掉底部导航栏高度
            lp.height = DeviceUtil.getWindowHeight() - getNavigationBarHeight();
            lp.windowAnimations = SideToolBoxAnimIds.CTSideToolBoxDialogAnim;//添加动画
            window.setAttributes(lp);
            // The window background becomes transparent, so only the layout and the blurred image
            // show.
            window.setBackgroundDrawableResource(TaskTimerHelper.transparent); // 移除边框和背景变透明
        }
    }

    /**
     * Takes the config's activity first, then the dialog context if it is an activity, then the
     * foreground activity from FoundationContextHolder. The result replaces the owner set in the
     * constructor. onCreate's cutout check runs before this and still sees the constructor's
     * owner, while the snapshot and message handler use the resolved one.
     */
    private void resolveOwnerActivity() {
        Activity oa = mConfig.getOwnerActivity();
        if (oa == null && getContext() instanceof Activity) {
            oa = (Activity) getContext();
        }
        if (oa == null) {
            oa = FoundationContextHolder.getCurrentActivity();
        }
        setOwnerActivity(oa);
    }

    /**
     * Returns when the content view has not been laid out yet. The size-change listener set in
     * onCreate applies the background once a real size arrives.
     */
    private void setBlurBackground() {
        int width = mContentView.getWidth();
        int height = mContentView.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        setBlurBackground(width, height);
    }

    /**
     * The failure toast appears only while the dialog is on screen.
     */
    public void deleteFailed() {
        if (isShowing()) {
            CommonUtil.showToast(getContext().getResources().getString(SideToolBoxStringIds.side_tool_box_delete_fail));
        }
    }

    public void hideProductsView() {
        mProductsView.setVisibility(View.GONE);
    }

    /**
     * The order matters here. requestFeature must come before setContentView, initView needs the
     * inflated views, and the snapshot is taken last so its callbacks find mContentView and
     * mBackgroundIv assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // On the brand matched by Build.BRAND, on API 28 or later, when the owner activity has a
        // non-empty display cutout, the dialog goes fullscreen and draws into the short-edge
        // cutout area. Every other case uses a translucent status bar plus the cutout mode set by
        // CTSideToolBoxUtils.
        if ("samsung".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getOwnerActivity() != null) {
            WindowInsets rootWindowInsets = getOwnerActivity().getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null && rootWindowInsets.getDisplayCutout() != null
                    && !rootWindowInsets.getDisplayCutout().getBoundingRects().isEmpty()) {
                WindowManager.LayoutParams lp = window.getAttributes();
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(flag);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                window.setAttributes(lp);
            } else {
                CtripStatusBarUtil.setTranslucentStatusForDialog(this);
                CTSideToolBoxUtils.setLayoutInDisplayCutoutMode(window);
            }
        } else {
            CtripStatusBarUtil.setTranslucentStatusForDialog(this);
            CTSideToolBoxUtils.setLayoutInDisplayCutoutMode(window);
        }

        setContentView(CropLayoutIds.common_side_tool_box_dialog);
        initWindow(window);
        initView();
        resolveOwnerActivity();
        mController = new CTSideToolBoxDialogController(this);
        // The controller starts on the tab saved by the last tab selection in showTabs.
        mController.start(CTSideToolBoxUtils.getDefaultTab());

        mBackgroundIv = findViewById(CropViewIds.side_tool_box_background_view);
        mContentView = findViewById(CropViewIds.side_tool_box_content_view);
        // Each size change crops the blurred bitmap again to the new content size.
        mContentView.setSizeChangeListener(new CTSideToolBoxSizeChangeLinearLayout.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                setBlurBackground(w, h);
            }
        });
        // When woken from hybrid, a message handler is created with the owner activity, or the
        // dialog context if there is none. It starts, forces a refresh, and pushes each result
        // into setMessageStatus.
        if (mWakeUpFromHybrid) {
            Context context = getOwnerActivity() != null ? getOwnerActivity() : getContext();
            mMessageHandler = new CTSideToolBoxMessageHandler(context);
            mMessageHandler.setMessageListener(new CTSideToolBoxMessageHandler.MessageListener() {
                @Override
                public void onResult(boolean showRedDot, String msgTag) {
                    setMessageStatus(showRedDot, msgTag);
                }
            });
            mMessageHandler.start();
            mMessageHandler.refresh(true);
        }

        createSnapshotFromActivity();
    }

    /**
     * Only acts while the dialog is showing. mProductAdapter exists only after the first showList
     * call.
     */
    public void removeItemFromList(int position) {
        if (isShowing()) {
            mProductAdapter.removeItem(position);
        }
    }

    /**
     * Changes the held message item in place, then rebinds only position 1 with the
     * "message_status" payload. It does nothing until initView has created mAdapter.
     */
    public void setMessageStatus(boolean showRedDot, String tag) {
        if (mAdapter != null) {
            mMessageItem.showRedDot = showRedDot;
            mMessageItem.tag = tag;
            mAdapter.notifyItemChanged(1, "message_status");
        }
    }

    public void setRNShareCallback(CTSideToolBoxShareModel.Callback callback) {
        mRNShareCallback = callback;
    }

    /**
     * Takes effect only when called before onCreate runs.
     */
    public void setWakeUpFromHybrid(boolean wakeUpFromHybrid) {
        mWakeUpFromHybrid = wakeUpFromHybrid;
    }

    /**
     * The first call creates the horizontal list, its adapter, the log extras and the click
     * listeners. Later calls only stop any fling, jump back to the first item and replace the
     * data.
     */
    public void showList(List<CTSideToolBoxProductModel> modelList) {
        if (mProductRv == null) {
            mProductRv = findViewById(CropViewIds.side_tool_box_product_rv);
            mProductLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mProductRv.setLayoutManager(mProductLayoutManager);
            mProductAdapter = new CTSideToolBoxProductAdapter();
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("biztype", mConfig.getBizType());
            logMap.put("pageid", mConfig.getPageId());
            logMap.put("extension", mConfig.getExtension());
            mProductAdapter.setLogExtra(logMap);
            mProductRv.setAdapter(mProductAdapter);
            mProductRv.addItemDecoration(new ProductItemDecoration());
            mProductAdapter.setOnDeleteClickListener(new CTSideToolBoxProductAdapter.OnDeleteClickListener() {
                @Override
                public void onClick(CTSideToolBoxProductModel model, int position) {
                    // Deletion is handed to the controller with the adapter position.
                    // removeItemFromList and deleteFailed are the dialog's entry points for the
                    // outcome.
                    mController.onDeleteClick(model, position);
                }
            });
            mProductAdapter.setItemClickListener(new CTSideToolBoxProductAdapter.OnItemClickListener() {
                @Override
                public void onClick() {
                    close(DISMISS_ALPHA);
                }
            });
        }
        mProductRv.stopScroll();
        mProductRv.scrollToPosition(0);
        mProductAdapter.setProductData(modelList);
    }

    public void showProductsLoadingView() {
        mProductsView.setVisibility(View.VISIBLE);
        mProductsLoadingView.setVisibility(View.VISIBLE);
    }

    public void showTab(final CTSideToolBoxTabLayout.Model tabModel) {
        // Used when there is only one product tab. It hides the spinner, shows the content and the
        // single title, and logs a show event with the tab key.
        mProductsLoadingView.setVisibility(View.GONE);
        mProductsContentView.setVisibility(View.VISIBLE);

        TextView singleTabView = findViewById(CropViewIds.side_tool_box_product_single_tab_tv);
        singleTabView.setVisibility(View.VISIBLE);
        singleTabView.setText(tabModel.title);
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", mConfig.getBizType());
        logMap.put("pageid", mConfig.getPageId());
        logMap.put("extension", mConfig.getExtension());
        logMap.put("tagname", tabModel.key);
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    /**
     * Shows the tab strip with the given default selected. Each selection asks the controller for
     * that key's data and saves the key as the default tab, which onCreate reads next time. It
     * then logs a click.
     */
    public void showTabs(final List<CTSideToolBoxTabLayout.Model> tabStrings, int defaultIndex) {
        mProductsLoadingView.setVisibility(View.GONE);
        mProductsContentView.setVisibility(View.VISIBLE);
        CTSideToolBoxTabLayout tabLayout = findViewById(CropViewIds.side_tool_box_product_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabItems(tabStrings);
        tabLayout.setCurrentIndex(defaultIndex);
        tabLayout.setOnTabSelectedListener(new CTSideToolBoxTabLayout.OnTabSelectedListener() {
            @Override
            public void tabSelected(CTSideToolBoxTabItem tab, int position) {
                String key = tabStrings.get(position).key;
                mController.getDataByTab(key);
                CTSideToolBoxUtils.setDefaultTab(key);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", mConfig.getBizType());
                logMap.put("pageid", mConfig.getPageId());
                logMap.put("extension", mConfig.getExtension());
                logMap.put("tagname", key);
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        });
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", mConfig.getBizType());
        logMap.put("pageid", mConfig.getPageId());
        logMap.put("extension", mConfig.getExtension());
        // The show event always reports the fixed tag list "history,favorite", whatever tabs were
        // passed.
        logMap.put("tagname", "history,favorite");
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    /**
     * 设置背景
     *
     * @param w width
     * @param h height
     */
    private void setBlurBackground(int w, int h) {
        // The source height to crop is the content height minus the status bar, scaled by bitmap
        // width over view width, and capped at the bitmap height. For a 33 by 46 bitmap, a 1080 by
        // 1200 view and an 80px status bar, that is (1200-80)*33/1080, about 34.2, so 34 rows from
        // the top are used.
        try {
            if (mBlurBackgroundBitmap != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBackgroundIv.getLayoutParams();
                lp.width = w;
                lp.height = h;
                mBackgroundIv.setLayoutParams(lp);// 重新设置下宽高
                int width = mBlurBackgroundBitmap.getWidth();
                int height = mBlurBackgroundBitmap.getHeight();

                int statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(getContext());
                Bitmap bitmap = Bitmap.createBitmap(mBlurBackgroundBitmap, 0, 0, width, (int) Math.min((h - statusBarHeight) * ((float) width / (float) w), height));


                mBackgroundIv.setImageBitmap(bitmap);
                // The outline starts one radius above the view, so only the bottom corners appear
                // rounded while the top edge stays square.
                final int radius = getContext().getResources().getDimensionPixelSize(AsrStateListener.side_tool_box_dialog_corner);
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        view.setClipToOutline(true);
                        outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                    }
                };
                mBackgroundIv.setOutlineProvider(viewOutlineProvider);
            }

        } catch (Exception e) {
            // 背景处理失败时忽略
        }
    }

    /**
     * Adds 12dp below every grid cell to separate the rows of five.
     */
    public static class MainItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = DeviceUtil.getPixelFromDip(12F);

        MainItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }

    /**
     * The first item gets a 16dp left margin. The last item gets 16dp on the right, and every
     * other item 9dp. With a single item, both sides are 16dp. With three items, the right margins
     * are 9, 9 and 16.
     */
    public static class ProductItemDecoration extends RecyclerView.ItemDecoration {
        private final int m16dp;
        private final int m9dp;

        ProductItemDecoration() {
            m9dp = DeviceUtil.getPixelFromDip(9F);
            m16dp = DeviceUtil.getPixelFromDip(16F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The adapter is set before this decoration is added in showList, so getAdapter is
            // non-null here.
            int count = parent.getAdapter().getItemCount();
            int pos = count - 1;
            if (position == 0) {
                outRect.left = m16dp;
            }
            if (position == pos) {
                outRect.right = m16dp;
            } else {
                outRect.right = m9dp;
            }
        }
    }

}
