/*
 * Builds an options popup for one conversation, with a star colour picker and an end-conversation
 * action, and reports choices through OnOptionsItemClickedListener. The constructor snapshots the
 * conversation's star, unread count and status. onStart then calls initView, which inflates the
 * layout, wires clicks that swap between the menu, star and confirm panels, and sizes the window.
 * The end action is gated by endConvBtnCheck; after confirmation it calls
 * ConversationApi.finishConversation, and the reply is moved onto the UI thread before the
 * listener hears of it.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DimenRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.view.base.CiteSupport;

import app.im.sdk.IMPlusClient;
import app.im.sdk.ConversationApi;

import app.i18n.UserSession;
import app.i18n.ChatSettings;

import core.AgentManager;

public class OptionsPopupDialog extends AlertDialog {
    /**
     * Each method passes its arguments to PatchProxy.proxy with this field first. When the
     * returned result is supported, the method returns early, or returns that result, instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Conversation conversation;
    /**
     * These three are snapshots taken in the constructor and are never refreshed from the
     * conversation. They stay 0, 0 and null when the conversation passed in is null.
     */
    private int starIndex;
    private int unreadCount;
    private ConversationStatus convStatus;
    private CiteSupport mView;
    private OnOptionsItemClickedListener mItemClickedListener;

    public OptionsPopupDialog(Context context, Conversation conversation, CiteSupport view) {
        super(context);
        this.mContext = context;
        this.mView = view;
        // A null conversation leaves the conversation field null, so endConvBtnCheck returns false
        // and the end button is greyed. Because starIndex then stays 0, the star row skips index
        // 0.
        if (conversation != null) {
            this.conversation = conversation;
            this.starIndex = conversation.getStar();
            this.unreadCount = conversation.getUnReadCount();
            this.convStatus = conversation.getStatus();
        }
    }

    /**
     * Adds one clickable image for each entry of Constants.starColors except the current star, so
     * only stars the user can switch to are offered. Example: with starIndex 2, entry 2 is
     * skipped, entry 0 shows the implus_star_all icon, and every other entry shows a 15dp oval in
     * its colour. With starIndex 0, entry 0 is the one skipped. Each image sits in a 40x30dp slot
     * with a 10dp right margin.
     */
    private void addStarView(LinearLayout group) {
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 3577, new Class[]{LinearLayout.class}).isSupported) {
            return;
        }
        for (int i = 0; i < Constants.starColors.length; i++) {
            final int index = i;
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 30));
            params.rightMargin = DensityUtils.dp2px(mContext, 10);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The current star is left out of the row entirely, so the index handed to the
            // listener is never the current one.
            if (i == starIndex) continue;
            // Index 0 is drawn as an icon rather than a colour dot. With a non-negative starIndex
            // it only reaches this branch when starIndex is positive, because index 0 with
            // starIndex 0 was skipped above.
            if (i == 0 && starIndex > 0) {
                imageView.setImageResource(DrawableRes2.implus_star_all);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.parseColor(Constants.starColors[i]));
                drawable.setSize(DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 15));
                imageView.setImageDrawable(drawable);
            }
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3588, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // The popup is dismissed before notifying. The listener receives the tapped
                    // position in Constants.starColors, not a colour value.
                    dismiss();
                    if (mItemClickedListener != null) {
                        mItemClickedListener.onOptionsItemClicked(index);
                    }
                }
            });
            group.addView(imageView, params);
        }
    }

    // Whether the current agent may end this conversation
    private boolean endConvBtnCheck() {
        // Starts from the close setting that matches the service role: role 1 reads the master
        // setting and role 2 the assist setting, and either excludes ROBOT status; any other role
        // starts as allowed. C2B and B2C conversations are then blocked by the agent's biz-type
        // list, and B2MC is always blocked. Finally the snapshot must not be FINISH and must have
        // no unread messages. Example: role 1, master close enabled, not ROBOT, C2B, biz type not
        // listed, unread 0 gives true; the same with unread 3 gives false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3576, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (conversation == null) {
            return false;
        }
        boolean enableTransfer = true;
        if (conversation.getCurrentServiceRole() == 1) {
            enableTransfer = ChatSettings.getInstance().isMasterAgentCloseEnabled(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT;
        } else if (conversation.getCurrentServiceRole() == 2) {
            enableTransfer = ChatSettings.getInstance().isAssistAgentCloseEnabled(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT;
        }

        // If no AgentInfo is found for the logged-in account, the C2B/B2C biz-type block list is
        // not applied at all.
        AgentInfo currentGroup = AgentManager.getInstance().getAgentInfo(UserSession.getInstance().getAccount());
        if (currentGroup != null) {
            boolean disableC2BTransfer = currentGroup.getC2BCloseTransferMasterAgentBizTypes().contains(conversation.getBizType());
            if (conversation.getDirection() == ConversationDirection.C2B ||
                    conversation.getDirection() == ConversationDirection.B2C) {
                enableTransfer = enableTransfer && !disableC2BTransfer;
            }
        }

        // B2MC overrides every earlier outcome.
        if (conversation.getDirection() == ConversationDirection.B2MC) {
            enableTransfer = false;
        }
        // The FINISH and unread tests use the constructor snapshots, while the ROBOT tests above
        // read the conversation's live status.
        return enableTransfer && convStatus != ConversationStatus.FINISH && unreadCount == 0;
    }

    /**
     * The confirm width is the screen width minus the implus_popup_dialog dimension on each side.
     * getDimension returns pixels as a float and the cast truncates it. Example: a 1080px screen
     * with a 40.5px dimension gives 1080 - 2*40 = 1000.
     */
    private int getConfirmWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3579, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int padding = (int) mContext.getResources().getDimension(DimenRes2.implus_popup_dialog);
        return getScreenWidth() - 2 * padding;
    }

    /**
     * Same formula as getConfirmWidth; this one sizes the window when the menu is first shown.
     */
    private int getPopupWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3578, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int padding = (int) mContext.getResources().getDimension(DimenRes2.implus_popup_dialog);
        return getScreenWidth() - 2 * padding;
    }

    private int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3580, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns the width in pixels of the default display, taken from the context's window
        // service.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Inflates a fresh implus_star_select layout on each call, so the star row is built into a new
     * container and earlier views are not kept. The menu, star and confirm panels all live in that
     * one view; clicks only toggle their visibility and adjust the window.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3575, new Class[0]).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent; setContentView at the end attaches it, and the
        // window parameters are set only after that.
        View contentView = inflater.inflate(LayoutRes.implus_star_select, null);

        LinearLayout ll_menu_view = (LinearLayout) contentView.findViewById(IdRes.menu_view);
        LinearLayout ll_star_view = (LinearLayout) contentView.findViewById(IdRes.ll_star_view);
        // The confirm panel's title is filled in now, but its buttons are wired only once the end
        // action passes its checks.
        LinearLayout ll_confirm_view = (LinearLayout) contentView.findViewById(IdRes.confirm2nd);
        TextView confirmTitle = (TextView) ll_confirm_view.findViewById(IdRes.confirm2ndTitle);
        confirmTitle.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_conv_sure_close));

        TextView tv_tag_conv = (TextView) contentView.findViewById(IdRes.tag_conv);
        tv_tag_conv.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_conv_star));
        tv_tag_conv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3582, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Swaps the menu for the star row inside the same window, without resizing it.
                ll_menu_view.setVisibility(View.GONE);
                ll_star_view.setVisibility(View.VISIBLE);
            }
        });

        TextView tv_end_conv = (TextView) contentView.findViewById(IdRes.end_conv);
        tv_end_conv.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_conv_finish));
        // Computed once when the view is built and captured by the click handler below, so it only
        // changes when onStart rebuilds the view.
        boolean enableEndConvBtn = endConvBtnCheck();
        // The colour only signals state. A greyed button stays clickable and explains in a toast
        // why it cannot act.
        tv_end_conv.setTextColor(enableEndConvBtn ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        tv_end_conv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3583, new Class[]{View.class}).isSupported) {
                    return;
                }
                // The checks run from most specific to most general so the toast names the real
                // reason. enableEndConvBtn already fails for FINISH and for unread messages, so
                // those two are tested first and the generic message covers the remaining rules.
                if (convStatus == ConversationStatus.FINISH) {
                    Toast.makeText(mContext, I18nManager.getInstance().getString(null, StringRes2.key_implus_con_is_finish), Toast.LENGTH_SHORT).show();
                } else if (unreadCount > 0) {
                    Toast.makeText(mContext, I18nManager.getInstance().getString(null, StringRes2.key_implus_unread_no_close), Toast.LENGTH_SHORT).show();
                } else if (!enableEndConvBtn) {
                    Toast.makeText(mContext, I18nManager.getInstance().getString(null, StringRes2.key_implus_con_can_not_finish), Toast.LENGTH_SHORT).show();
                } else {
                    ll_menu_view.setVisibility(View.GONE);
                    ll_confirm_view.setVisibility(View.VISIBLE);
                    // The confirm panel gets its own width and is recentred by rewriting the
                    // dialog's window attributes.
                    WindowManager.LayoutParams lp = OptionsPopupDialog.this.getWindow().getAttributes();
                    lp.width = getConfirmWidth();
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                    OptionsPopupDialog.this.getWindow().setAttributes(lp);

                    TextView tv_cancel = (TextView) ll_confirm_view.findViewById(IdRes.btn_cancel);
                    tv_cancel.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_cancel));
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3584, new Class[]{View.class}).isSupported) {
                                return;
                            }
                            // Cancel closes the whole popup rather than returning to the menu.
                            dismiss();
                        }
                    });

                    TextView tv_confirm = (TextView) ll_confirm_view.findViewById(IdRes.btn_confirm);
                    tv_confirm.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_ok));
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // On SUCCESS it shows the finished toast and passes the conversation to
                        // the listener. Any other status code only shows the failure toast.
                        private void onFinishResult(ResultCallBack.StatusCode statusCode) {
                            if (PatchProxy.proxy(new Object[]{statusCode}, this, changeQuickRedirect, false, 3587, new Class[]{ResultCallBack.StatusCode.class}).isSupported) {
                                return;
                            }
                            if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
                                Toast.makeText(mContext, I18nManager.getInstance().getString(null, StringRes2.key_implus_con_is_finish), Toast.LENGTH_SHORT).show();
                                if (mItemClickedListener != null) {
                                    mItemClickedListener.onConversationFinish(conversation);
                                }
                            } else {
                                Toast.makeText(mContext, I18nManager.getInstance().getString(null, StringRes2.key_implus_finish_con_failed), Toast.LENGTH_SHORT).show();
                            }
                        }

                        private void onFinishCallback(ResultCallBack.StatusCode statusCode, Object result, String msg) {
                            if (PatchProxy.proxy(new Object[]{statusCode, result, msg}, this, changeQuickRedirect, false, 3586, new Class[]{ResultCallBack.StatusCode.class, Object.class, String.class}).isSupported) {
                                return;
                            }
                            // Handing the work to ThreadUtils.runOnUiThread makes the toasts and
                            // the listener run on the UI thread, whichever thread the reply
                            // arrives on. result and msg are not used.
                            ThreadUtils.runOnUiThread(() -> onFinishResult(statusCode));
                        }

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3585, new Class[]{View.class}).isSupported) {
                                return;
                            }
                            // The popup is dismissed before the request is sent, so the outcome is
                            // reported only by toast and listener. The session id comes from the
                            // same conversation, and null is passed as the third argument.
                            dismiss();
                            IMPlusClient.getService(ConversationApi.class).finishConversation(conversation,
                                    conversation.getSessionId(),
                                    null,
                                    (code, dataObject, message) -> {
                                        onFinishCallback(code, dataObject, message);
                                    });
                        }
                    });
                }
            }
        });

        LinearLayout starContainer = FindViewUtils.findView(contentView, IdRes.ll_star_container);
        addStarView(starContainer);

        // Window attributes are read and written back only after setContentView.
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getPopupWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // A transparent window background leaves only the layout's own shapes visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A plain factory; attach the listener afterwards with setOptionsPopupDialogListener.
     */
    public static OptionsPopupDialog newInstance(Context ctx, Conversation mConversation, CiteSupport view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, mConversation, view}, null, changeQuickRedirect, true, 3573, new Class[]{Context.class, Conversation.class, CiteSupport.class});
        if (result.isSupported) {
            return (OptionsPopupDialog) result.result;
        }
        return new OptionsPopupDialog(ctx, mConversation, view);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3574, new Class[0]).isSupported) {
            return;
        }
        super.onStart();
        // The view is built on every start rather than once. Each showing therefore begins from
        // the menu panel and uses the current snapshot fields.
        initView();
    }

    /**
     * Returns this so the call can be chained after newInstance. A null listener is allowed
     * because every call site checks for null.
     */
    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener lis) {
        this.mItemClickedListener = lis;
        return this;
    }

    public interface OnOptionsItemClickedListener {
        /**
         * index is the tapped position in Constants.starColors, never the current star.
         */
        void onOptionsItemClicked(int index);
        /**
         * Called only after finishConversation reports SUCCESS, and always on the UI thread.
         */
        void onConversationFinish(Conversation conversation);
    }
}
