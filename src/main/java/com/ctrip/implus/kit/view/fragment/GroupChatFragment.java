package com.ctrip.implus.kit.view.fragment;

import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ctrip.implus.kit.contract.ChatContact;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.presenter.ChatSessionPresenter;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.activity.GroupConSettingActivity;
import com.ctrip.implus.kit.view.activity.InviteMemberActivity;
import com.ctrip.implus.kit.view.activity.TranslateGuidanceActivity;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.dialog.CustomerInfoDialog;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.dialog.InviteBottomDialog;
import com.ctrip.implus.kit.view.widget.dialog.ScoreDialog;
import com.ctrip.implus.kit.view.widget.morepanel.report.ReportFragment;
import com.ctrip.implus.kit.view.widget.toolbar.OptionButton;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.ReportInfoModel;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.im.sdk.AgentApi;
import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.i18n.ChatSettings;
import app.i18n.UserSession;

import core.AgentManager;
import store.GroupManager;

import res.DrawableRes;
import res.IdRes;
import res.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatFragment extends BaseChatFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Map<String, Object> reSendCiteInfo = null;

    private CustomerInfoDialog customerInfoDialog;
    private int vendorAgentCount;
    private String newOwnerId;

    public static GroupChatFragment newInstance(String partnerId) {
        // When a loaded patch supports this method, its result replaces the body below. The same
        // proxy check opens every guarded method here.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{partnerId}, null, changeQuickRedirect, true, 2339, new Class[]{String.class});
        if (patchProxyResult.isSupported) {
            return (GroupChatFragment) patchProxyResult.result;
        }
        Bundle bundle = new Bundle();
        // PARAM_TYPE 2 means only PARTNER_ID is set. The other factory uses type 1 with a
        // CONVERSATION parcelable.
        bundle.putInt("PARAM_TYPE", 2);
        bundle.putString("PARTNER_ID", partnerId);

        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GroupChatFragment newInstance(Conversation conversation) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{conversation}, null, changeQuickRedirect, true, 2338, new Class[]{Conversation.class});
        if (patchProxyResult.isSupported) {
            return (GroupChatFragment) patchProxyResult.result;
        }
        Bundle bundle = new Bundle();
        // PARAM_TYPE 1 pairs with the CONVERSATION key. Type 2 is the partner id variant.
        bundle.putInt("PARAM_TYPE", 1);
        bundle.putParcelable("CONVERSATION", conversation);

        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ChatContact.IChatPresenter createPresenter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0]);
        if (patchProxyResult.isSupported) {
            return (ChatContact.IChatPresenter) patchProxyResult.result;
        }
        return new ChatSessionPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2341, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks are not delivered to this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2342, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onChatFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2344, new Class[0]).isSupported) {
            return;
        }
        super.onChatFinished();
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2408, new Class[0]).isSupported) {
                    return;
                }
                showToast(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_con_is_finish));
                // The local copy is marked finished before checkAndSetInputBarState runs, so the
                // input bar state follows the new status.
                if (conversation != null) {
                    conversation.setStatus(ConversationStatus.FINISH);
                }

                // The menu is hidden once the chat is finished.
                menuView.setVisibility(View.GONE);
                checkAndSetInputBarState();

                LogTraceUtils.logChatFinished(conversation);
            }
        });
    }

    @Override
    public void onConversationReady(final Conversation newConversation) {
        if (PatchProxy.proxy(new Object[]{newConversation}, this, changeQuickRedirect, false, 2346, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        super.onConversationReady(newConversation);
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2410, new Class[0]).isSupported) {
                    return;
                }

                // A null conversation skips both the translation guide and the score icon.
                if (newConversation != null) {
                    showTranslateGuidance();
                    updateScoreIconVisibility();
                }
            }
        });
    }

    @Override
    public void onConversationRefresh(final Conversation refreshConversation) {
        if (PatchProxy.proxy(new Object[]{refreshConversation}, this, changeQuickRedirect, false, 2347, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        super.onConversationRefresh(refreshConversation);
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2411, new Class[0]).isSupported) {
                    return;
                }
                // Only the score icon follows a refresh, and only for a non-null conversation.
                if (refreshConversation != null) {
                    updateScoreIconVisibility();
                }
            }
        });
    }

    @Override
    public void updateTitle(final Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 2345, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // Without a title view nothing is updated, not even the base class title.
        if (title == null) {
            return;
        }
        super.updateTitle(conversation);
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2409, new Class[0]).isSupported) {
                    return;
                }
                // Inside the runnable, the bare name conversation is the parameter. The field is
                // reached through GroupChatFragment.this, and only its star, and for B2O or B2B
                // its title and agent fields, are copied from the parameter.
                if (GroupChatFragment.this.conversation != null) {
                    GroupChatFragment.this.conversation.setStar(conversation.getStar());
                }
                // Star 0, a negative star and any index at or past the color table length remove
                // the dot. Otherwise the star picks its color, drawn as a 15dp oval with 3dp
                // padding.
                if (conversation.getStar() > 0 && conversation.getStar() < Constants.starColors.length) {
                    GradientDrawable myGrad = new GradientDrawable();
                    myGrad.setShape(GradientDrawable.OVAL);
                    myGrad.setColor(Color.parseColor(Constants.starColors[conversation.getStar()]));
                    myGrad.setBounds(0, 0, DensityUtils.dp2px(getContext(), 15.0F), DensityUtils.dp2px(getContext(), 15.0F));
                    title.setCompoundDrawables(null, null, myGrad, null);
                    title.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3.0F));
                } else {
                    title.setCompoundDrawables(null, null, null, null);
                }

                if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.B2B) {
                    if (GroupChatFragment.this.conversation != null) {
                        GroupChatFragment.this.conversation.setTitle(conversation.getTitle());
                        GroupChatFragment.this.conversation.setCtripAgentId(conversation.getCtripAgentId());
                        GroupChatFragment.this.conversation.setExtraStr3(conversation.getExtraStr3());
                    }
                }
            }
        });
    }

    @Override
    public void getInputPredictionList(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2368, new Class[]{int.class}).isSupported) {
            return;
        }
        // Type 2 asks for input predictions and captures the text at request time. That same text
        // is tracked with the result. Every other type loads fast replies.
        if (type == 2) {
            final String inputText = inputBarText;
            IMPlusClient.getService(MessageApi.class).getInputPredictions(inputText, conversation, null, (code, data, msg) -> {
                handleInputPredictionResult(inputText, code, data, msg);
            });
        } else {
            // The fast reply keyword is taken from inputBarText when the result arrives, not when
            // it was requested.
            IMPlusClient.getService(AgentApi.class).getFastReplyContents("", inputBarText, (code, contentData, msg) -> {
                handleFastReplyResult(code, contentData, msg);
            });
        }
    }

    private void handleInputPredictionResult(String inputText, ResultCallBack.StatusCode code, List data, String msg) {
        if (PatchProxy.proxy(new Object[]{inputText, code, data, msg}, this, changeQuickRedirect, false, 2372, new Class[]{String.class, ResultCallBack.StatusCode.class, List.class, String.class}).isSupported) {
            return;
        }
        // A failed request shows an empty prediction list, passed as null.
        if (mView != null) {
            ((ChatContact.IChatView) mView).showPredictionList(code == ResultCallBack.StatusCode.SUCCESS ? data : null, true);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("biztype", conversation.getBizType());
        map.put("inputcontent", inputText);
        map.put("verdoragent", UserSession.getInstance().getAccount());
        // The result flag is "1" only when data is non-empty, whatever the status code. Null or
        // empty data gives "0".
        String result = (CollectionUtils.isEmpty(data)) ? "0" : "1";
        map.put("result", result);
        ActionTracker.getInstance().trace("174048", map);
    }

    private void handleFastReplyResult(ResultCallBack.StatusCode code, List data, String msg) {
        if (PatchProxy.proxy(new Object[]{code, data, msg}, this, changeQuickRedirect, false, 2371, new Class[]{ResultCallBack.StatusCode.class, List.class, String.class}).isSupported) {
            return;
        }
        // Each fast reply becomes a prediction with the current input text as keyword. A failure
        // or an empty list clears the list.
        if (code == ResultCallBack.StatusCode.SUCCESS && !CollectionUtils.isEmpty(data)) {
            List<InputPrediction> resultData = new ArrayList<>();
            for (FastReplyContent content : (List<FastReplyContent>) data) {
                InputPrediction inputPrediction = new InputPrediction();
                inputPrediction.setKeyWord(inputBarText);
                inputPrediction.setQuestion(content.getContent());
                inputPrediction.setType(content.getType());
                resultData.add(inputPrediction);
            }
            if (mView != null) {
                ((ChatContact.IChatView) mView).showPredictionList(resultData, false);
            }
        } else {
            if (mView != null) {
                ((ChatContact.IChatView) mView).showPredictionList(null, false);
            }
        }
    }

    @Override
    public void setReSendCiteInfo(Map<String, Object> reSendCiteInfo) {
        // Stored as given and held until clearResendCiteInfo sets it to null.
        this.reSendCiteInfo = reSendCiteInfo;
    }

    @Override
    public Map<String, Object> getReSendCiteInfo() {
        return reSendCiteInfo;
    }

    @Override
    public void clearResendCiteInfo() {
        reSendCiteInfo = null;
    }

    @Override
    public ChatInputBar getInputBar() {
        return chatMessageInputBar;
    }


    @Override
    public boolean supportCite() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0]);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Citing needs an enabled input view, the INSERVICE session mode (case ignored) and the
        // global cite switch. The first check that fails returns false.
        if (chatMessageInputBar.getInputView() == null || !chatMessageInputBar.getInputView().isEnabled()) {
            return false;
        }

        if (!"INSERVICE".equalsIgnoreCase(((ChatContact.IChatPresenter) mPresenter).getSessionMode())) {
            return false;
        }

        if (!Constants.OPEN_CITE) {
            return false;
        }

        return true;
    }

    @Override
    public List<OptionButton> getOptionsButton() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0]);
        if (patchProxyResult.isSupported) {
            return (List<OptionButton>) patchProxyResult.result;
        }
        List<OptionButton> list = new ArrayList<>();

        OptionButton inviteButton = new OptionButton(DrawableRes.implus_selector_ic_invite) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Context context, View view, Conversation conversation) {
                if (PatchProxy.proxy(new Object[]{context, view, conversation}, this, changeQuickRedirect, false, 2413, new Class[]{Context.class, View.class, Conversation.class}).isSupported) {
                    return;
                }
                // A press the input bar consumes, such as closing an open panel, cancels the
                // click.
                if (chatMessageInputBar.interceptBackPress()) {
                    return;
                }
                // Action 1 runs the invite flow after the member and admin lists have loaded.
                closeConversation(1);
                LogTraceUtils.logConversationPage103730(conversation, "chat");
            }
        };

        OptionButton closeButton = new OptionButton(DrawableRes.implus_selector_ic_close) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Context context, View view, Conversation conversation) {
                if (PatchProxy.proxy(new Object[]{context, view, conversation}, this, changeQuickRedirect, false, 2414, new Class[]{Context.class, View.class, Conversation.class}).isSupported) {
                    return;
                }
                handleCloseConversation();
                LogTraceUtils.logConversationPage103731(conversation, "chat");
            }
        };

        // Role 1 shows the close button only when the bizType allows server close. Role 2 requires
        // MC close support. Both hide it while the robot is serving. Any other role always gets
        // it.
        if (conversation.getCurrentServiceRole() == 1) {
            // 判断是否展示服务结束按钮
            if (ChatSettings.getInstance().isSupportServerClose(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT) {
                list.add(closeButton);
            }

        } else if (conversation.getCurrentServiceRole() == 2) {
            if (ChatSettings.getInstance().isSupportMcClose(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT) {
                list.add(closeButton);
            }

        } else {
            list.add(closeButton);
        }

        OptionButton conSettingButton = new OptionButton(DrawableRes.implus_group_icon) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Context context, View view, Conversation conversation) {
                if (PatchProxy.proxy(new Object[]{context, view, conversation}, this, changeQuickRedirect, false, 2415, new Class[]{Context.class, View.class, Conversation.class}).isSupported) {
                    return;
                }

                if (chatMessageInputBar.interceptBackPress()) {
                    return;
                }
                // A press the input bar consumes cancels opening group settings.
                GroupConSettingActivity.start(getAttachActivity(), conversation);
                LogTraceUtils.logConversationClose(conversation);
            }
        };


        // The settings button, when shown, always comes after the close button.
        if (isNeedShowConSetting()) {
            list.add(conSettingButton);
        }

        return list;
    }

    @Override
    public void onAvatarClick(boolean isMy, String account) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMy ? (byte) 1 : (byte) 0), account}, this, changeQuickRedirect, false, 2366, new Class[]{boolean.class, String.class}).isSupported) {
            return;
        }
        // Clicks on one's own avatar are ignored. Other avatars refresh the group members first,
        // so the cached lookup in showCustomerInfoDialog sees current data.
        if (isMy) {
            return;
        }
        ((ChatSessionPresenter) mPresenter).fetchGroupMembers((code, data, msg) -> {
            showCustomerInfoDialog(account, code, data, msg);
        });
    }

    private void clearCustomerInfoDialog() {
        customerInfoDialog = null;
    }

    private void showCustomerInfoDialog(String account, ResultCallBack.StatusCode code, Object data, String msg) {
        if (PatchProxy.proxy(new Object[]{account, code, data, msg}, this, changeQuickRedirect, false, 2373, new Class[]{String.class, ResultCallBack.StatusCode.class, Object.class, String.class}).isSupported) {
            return;
        }
        // The member comes from the GroupManager cache for this group. An unknown account shows
        // nothing.
        GroupMember member = GroupManager.getInstance().getGroupMember(conversation.getPartnerId(), account);
        if (member == null) {
            return;
        }
        // At most one info dialog at a time. The reference is held until the dialog's finish
        // listener clears it, and further clicks are ignored until then.
        if (customerInfoDialog == null) {
            boolean isCustomer = false;
            // Customer actions are offered only when the bizType supports them, the member is a
            // customer and the chat is not finished.
            if (ChatSettings.getInstance().isSupportCustomerOperation(conversation.getBizType())) {
                isCustomer = GroupMembersUtils.isCustomer(member) && conversation.getStatus() != ConversationStatus.FINISH;
            }
            CustomerInfoDialog dialog = new CustomerInfoDialog(getContext(), isCustomer);
            dialog.setCustomerInfo(member, isSupportCustomerMoreInfoClick());
            dialog.setBtnClickListener(new CustomerInfoDialog.OnBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMoreInfoClick(String ctripAgentId) {
                    if (PatchProxy.proxy(new Object[]{ctripAgentId}, this, changeQuickRedirect, false, 2405, new Class[]{String.class}).isSupported) {
                        return;
                    }
                    onAvatarClickMoreInfo(account);
                }

                @Override
                public void onSetRemarkClick(String remark) {
                    if (PatchProxy.proxy(new Object[]{remark}, this, changeQuickRedirect, false, 2404, new Class[]{String.class}).isSupported) {
                        return;
                    }
                    addFragment(NameEditFragment.newInstance(remark, account), GroupChatFragment.this);
                }

                @Override
                public void onReportClick(ReportInfoModel mReportInfoModel) {
                    if (PatchProxy.proxy(new Object[]{mReportInfoModel}, this, changeQuickRedirect, false, 2406, new Class[]{ReportInfoModel.class}).isSupported) {
                        return;
                    }
                    if (mReportInfoModel != null) {
                        int flag = mReportInfoModel.getFlag();
                        ReportFragment.Params params = new ReportFragment.Params();
                        params.setCustomerId(mReportInfoModel.getCustomerUid());
                        params.setGid(mReportInfoModel.getGid());
                        params.setReason(mReportInfoModel.getReason());
                        params.setServiceType(mReportInfoModel.getServiceType());
                        params.setSessionId(mReportInfoModel.getSessionId());
                        // Flag 0 opens the page in report mode. Any other flag opens it in the
                        // other mode. A null model opens nothing.
                        params.setReport(flag == 0);
                        ReportFragment reportFragment = ReportFragment.newInstance(params);
                        addFragment(reportFragment, GroupChatFragment.this);
                    }
                }
            });
            dialog.setOnFinishListener(() -> {
                clearCustomerInfoDialog();
            });
            dialog.show(conversation.getSessionId(), conversation.getBizType());
            customerInfoDialog = dialog;
        }
    }

    @Override
    public void showDropOutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2363, new Class[0]).isSupported) {
            return;
        }
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        builder.setPostiveText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_ok))
                .setNegativeText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_cancel));

        String message = I18nManager.getInstance().getString(getContext(), StringRes.key_implus_sure_exit_queue);
        builder.setDialogTitle(message)
                .setBackable(true).setSpaceable(true).setHasTitle(true);
        final DialogModel mNoUloadModel = builder.creat();

        final DialogCallBackContainer mDialogCallBackContainer = new DialogCallBackContainer();
        mDialogCallBackContainer.positiveClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0]).isSupported) {
                    return;
                }
                // Confirming asks the presenter to leave the queue manually. Nothing happens if no
                // presenter is attached.
                if (mPresenter != null) {
                    ((ChatContact.IChatPresenter) mPresenter).dropOutManual();
                }
            }
        };
        // The dialog is only shown while the attached activity exists.
        if (checkActivityExist(getAttachActivity())) {
            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(), mNoUloadModel, mDialogCallBackContainer, this, null);
        }
    }

    @Override
    public void showScoreView(ScoreStatusInfo scoreStatusInfo, String sessionMode, ResultCallBack scoreCallback) {
        if (PatchProxy.proxy(new Object[]{scoreStatusInfo, sessionMode, scoreCallback}, this, changeQuickRedirect, false, 2364, new Class[]{ScoreStatusInfo.class, String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // The score dialog is built on the UI thread, because this callback may arrive on another
        // thread.
        ThreadUtils.runOnUiThread(() -> {
            showScoreDialog(sessionMode, scoreStatusInfo, scoreCallback);
        });

    }

    final void handleExitConversation(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2357, new Class[]{List.class}).isSupported) {
            return;
        }
        // Exit flow for action 0. A master with two or more ordinary vendor agents must pick a new
        // owner on the transfer page. With exactly one, that agent is remembered as the new owner.
        // With none, or when the user is not the master, the finish dialog opens directly.
        if (isCurrentUserMaster(members)) {
            int size = getOrdinaryVendorAgents(members).size();

            // The count is stored before branching because the finish dialog's confirm handler
            // reads it later to choose how to finish.
            vendorAgentCount = size;
            if (size > 1) {
                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_transfer_master_exit_group));
                addFragmentWithBottomInAnim(TransferOwnerFragment.newInstance(conversation, true), this);
            } else if (size == 1) {
                List<GroupMember> ordinaryVendorAgents = getOrdinaryVendorAgents(members);

                // The list holds exactly one element here, because the size check above was 1.
                newOwnerId = ordinaryVendorAgents.get(0).getUserId();
                showFinishConversationDialog();
            } else {
                showFinishConversationDialog();
            }
        } else {
            showFinishConversationDialog();
        }

    }

    private void requestOperatorServer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2355, new Class[0]).isSupported) {
            return;
        }
        StartChatC2ORequestParam param = new StartChatC2ORequestParam();
        param.setCustomerUid(conversation.getCustomerUid());
        // partnerId must hold a decimal number, or parseLong throws before the request is sent.
        param.setGroupId(Long.parseLong(conversation.getPartnerId()));
        // The request is sent with CUSTOMER as the initiator, even though an agent starts it here.
        param.setInitiator(StartChatC2ORequestParam.Initiator.CUSTOMER);
        param.setServiceType(conversation.getBizType());
        param.setSessionId(conversation.getSessionId());
        param.setThreadId(conversation.getThreadId());

        ((ChatContact.IChatPresenter) mPresenter).inviteOperatorServer(param);
    }

    private void inviteMember(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2356, new Class[]{List.class}).isSupported) {
            return;
        }
        // Only the group's master vendor agent may open the member picker. Others get a toast.
        if (isCurrentUserMaster(members)) {
            InviteMemberActivity.start(getAttachActivity(), conversation);
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_only_main_customer_can_invite));
        }
    }

    /**
     * The account match ignores case, and the member must also be a master vendor agent. A null or
     * empty list gives false.
     */
    private boolean isCurrentUserMaster(List<GroupMember> members) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2361, new Class[]{List.class});
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                if (UserSession.getInstance().getAccount().equalsIgnoreCase(member.getUserId())) {
                    if (GroupMembersUtils.isMasterVendorAgent(member)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showScoreDialog(String sessionMode, ScoreStatusInfo scoreStatusInfo, ResultCallBack scoreCallback) {
        if (PatchProxy.proxy(new Object[]{sessionMode, scoreStatusInfo, scoreCallback}, this, changeQuickRedirect, false, 2374, new Class[]{String.class, ScoreStatusInfo.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // INSERVICE is the fallback mode when no presenter is attached. The passed sessionMode is
        // forwarded separately.
        String mode = "INSERVICE";
        if (mPresenter != null) {
            mode = ((ChatContact.IChatPresenter) mPresenter).getSessionMode();
        }
        ScoreDialog dialog = new ScoreDialog(getContext(), conversation, mode, sessionMode);
        dialog.initData(scoreStatusInfo);
        dialog.setScoreCallback(scoreCallback);
        dialog.requestScoreTagsAndShowDialog();
    }

    final void showInviteDialog(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2354, new Class[]{List.class}).isSupported) {
            return;
        }
        boolean supportInivte = ChatSettings.getInstance().isSupportInvite(conversation.getBizType());
        boolean supportVendorInvite = ChatSettings.getInstance().isSupportInviteVendor(conversation.getBizType());
        // With the bottom sheet, vendor invite is only an extra choice. Without it, vendor invite
        // goes straight to the member picker, and if neither is supported a toast says so.
        if (supportInivte) {
            InviteBottomDialog dialog = new InviteBottomDialog(getContext());
            dialog.setSupportInviteVendor(supportVendorInvite);
            dialog.setInviteClickListener(new InviteBottomDialog.OnInviteClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAgentClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2396, new Class[0]).isSupported) {
                        return;
                    }
                    // Only one agent server may be in the group, and only the master may request
                    // one.
                    if (GroupMembersUtils.isAgentServerExist(members)) {
                        ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_ctrip_customer_service_already_in_group));
                    } else {
                        if (isCurrentUserMaster(members)) {
                            requestOperatorServer();
                        } else {
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_only_main_customer_can_invite));
                        }
                    }
                }

                @Override
                public void onVendorClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2397, new Class[0]).isSupported) {
                        return;
                    }
                    inviteMember(members);
                }
            });
            dialog.show();
        } else {
            if (supportVendorInvite) {
                inviteMember(members);
            } else {
                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_not_support_show_invite));
            }
        }
    }

    final void closeConversationAfterCheck(final int action) {
        if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 2353, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        //需要先查群成员有哪些
        IMPlusClient.getService(GroupApi.class).getGroupAdmins(conversation.getPartnerId(), new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, Object data, String extra) {
                if (PatchProxy.proxy(new Object[]{code, data, extra}, this, changeQuickRedirect, false, 2394, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                onMembersLoaded(code, (List<GroupMember>) data, extra);
            }

            public void onMembersLoaded(final StatusCode code, final List<GroupMember> members, final String extra) {
                if (PatchProxy.proxy(new Object[]{code, members, extra}, this, changeQuickRedirect, false, 2393, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2395, new Class[0]).isSupported) {
                            return;
                        }
                        // The progress dialog opened by closeConversation is closed here on every
                        // outcome. On failure or an empty admin list, nothing else happens.
                        dismissProgressDialog();

                        if (code == StatusCode.SUCCESS) {
                            if (members != null && members.size() > 0) {
                                // Action codes: 0 is exit (leave the group), 1 is invite, 2 is
                                // finish with owner transfer, 3 is the finish permission check.
                                // Any other value does nothing after the progress dialog closes.
                                if (action == 0) {
                                    handleExitConversation(members);
                                } else if (action == 1) {
                                    showInviteDialog(members);
                                } else if (action == 2) {
                                    checkFinishConversation(members);
                                } else if (action == 3) {
                                    checkFinishPermission(members);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps only the members GroupMembersUtils counts as ordinary vendor agents. The result may be
     * empty, and its size drives the transfer decisions.
     */
    private List<GroupMember> getOrdinaryVendorAgents(List<GroupMember> members) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2362, new Class[]{List.class});
        if (patchProxyResult.isSupported) {
            return (List<GroupMember>) patchProxyResult.result;
        }
        List<GroupMember> ordinaryVendorAgentList = new ArrayList<>();
        for (GroupMember member : members) {
            if (GroupMembersUtils.isOrdinaryVendorAgent(member)) {
                ordinaryVendorAgentList.add(member);
            }
        }
        return ordinaryVendorAgentList;
    }

    /**
     * for MC
     */
    final void checkFinishPermission(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2360, new Class[]{List.class}).isSupported) {
            return;
        }
        if (isCurrentUserMaster(members)) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_con_can_not_finish));
        } else {
            showFinishConversationDialog();
        }
    }

    final void checkFinishConversation(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 2359, new Class[]{List.class}).isSupported) {
            return;
        }
        // Action 2: a master who still has ordinary vendor agents is asked whether to transfer
        // ownership before leaving. Anyone else goes straight to the finish dialog.
        if (isCurrentUserMaster(members)) {
            int size = getOrdinaryVendorAgents(members).size();
            //a.存在主服务
            vendorAgentCount = size;
            if (size > 0) {
                showTransferOwnerDialog();
            } else {
                showFinishConversationDialog();
            }
        } else {
            showFinishConversationDialog();
        }
    }

    private void finishGroupConversation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2358, new Class[0]).isSupported) {
            return;
        }
        // The request starts on a background thread, and its result is moved back to the UI thread
        // before the presenter or a toast is touched.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2398, new Class[0]).isSupported) {
                    return;
                }
                // The new owner id goes along with the conversation. The chat is finished only
                // after the server reports success. Otherwise a failure toast is shown and the
                // chat stays open.
                IMPlusClient.getService(ConversationApi.class).updateConversationName(conversation, newOwnerId, new ResultCallBack<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode code, Object data, String extra) {
                        if (PatchProxy.proxy(new Object[]{code, data, extra}, this, changeQuickRedirect, false, 2399, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                            return;
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0]).isSupported) {
                                    return;
                                }

                                if (code == StatusCode.SUCCESS) {
                                    ((ChatContact.IChatPresenter) mPresenter).finishChat();
                                } else {
                                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_finish_con_failed));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void showTransferOwnerDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2365, new Class[0]).isSupported) {
            return;
        }
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        builder.setPostiveText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_transfer))
                .setNegativeText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_not_transfer));
        // An empty title falls back to the customer uid run through StringUtils.encryptUID.
        String title = TextUtils.isEmpty(conversation.getTitle()) ? StringUtils.encryptUID(ConversationUtils.getConCustomerUid(conversation)) : conversation.getTitle();
        String message = I18nManager.getInstance().getString(getContext(), StringRes.key_implus_sure_transfer_exit_con);
        builder.setDialogContext(title);
        builder.setDialogTitle(message)
                .setBackable(true).setSpaceable(true).setHasTitle(true);
        final DialogModel mNoUloadModel = builder.creat();

        final DialogCallBackContainer mDialogCallBackContainer = new DialogCallBackContainer();
        // Accepting opens the transfer owner page, and no chat is finished from this dialog.
        mDialogCallBackContainer.positiveClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2402, new Class[0]).isSupported) {
                    return;
                }

                addFragmentWithBottomInAnim(TransferOwnerFragment.newInstance(conversation, true), GroupChatFragment.this);
            }
        };
        // Declining the transfer finishes the chat at once, with no score check and no further
        // confirmation.
        mDialogCallBackContainer.negativeClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0]).isSupported) {
                    return;
                }
                ((ChatContact.IChatPresenter) mPresenter).finishChat();
            }
        };
        if (checkActivityExist(getAttachActivity())) {
            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(), mNoUloadModel, mDialogCallBackContainer, this, null);
        }
    }

    private void showFinishConversationDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2343, new Class[0]).isSupported) {
            return;
        }
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        builder.setPostiveText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_finish))
                .setNegativeText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_cancel));
        // An empty title falls back to the customer uid run through StringUtils.encryptUID. This
        // is the same rule as in the transfer dialog.
        String title = TextUtils.isEmpty(conversation.getTitle()) ? StringUtils.encryptUID(ConversationUtils.getConCustomerUid(conversation)) : conversation.getTitle();
        builder.setDialogContext(title);
        String message = I18nManager.getInstance().getString(getContext(), StringRes.key_implus_sure_finish_con);
        builder.setDialogTitle(message)
                .setBackable(true).setSpaceable(true).setHasTitle(true);
        final DialogModel mNoUloadModel = builder.creat();

        final DialogCallBackContainer mDialogCallBackContainer = new DialogCallBackContainer();
        mDialogCallBackContainer.positiveClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0]).isSupported) {
                    return;
                }

                // The two fields are set only by the exit flow. One remaining ordinary vendor
                // agent means confirming hands the group to that agent through
                // finishGroupConversation. Any other count finishes normally through
                // finishChatWithScore. For example, the current master plus one ordinary agent
                // "u2" gives vendorAgentCount 1 and newOwnerId "u2".
                if (vendorAgentCount == 1 && !TextUtils.isEmpty(newOwnerId)) {
                    finishGroupConversation();
                } else {
                    finishChatWithScore();
                }
            }
        };
        // The dialog is skipped when the fragment has no attached activity, so nothing is
        // finished.
        if (getAttachActivity() != null) {
            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(), mNoUloadModel, mDialogCallBackContainer, this, null);
        }
    }

    private void closeConversation(int action) {
        if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 2352, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // The progress dialog opens before the two chained requests. It is closed on the UI thread
        // once either request reports back.
        showProgressDialog(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_loading));
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2390, new Class[0]).isSupported) {
                    return;
                }
                // Only group conversations go on. For any other type the background task stops
                // before any request is made.
                if (conversation == null || conversation.getType() != ConversationType.GROUP) {
                    return;
                }
                IMPlusClient.getService(GroupApi.class).getGroupMemberList(conversation.getPartnerId(), new ResultCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode code, Object data, String extra) {
                        if (PatchProxy.proxy(new Object[]{code, data, extra}, this, changeQuickRedirect, false, 2391, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                            return;
                        }
                        // On success the admin fetch follows, and that fetch closes the progress
                        // dialog. On failure the dialog is closed here and a retry toast is shown.
                        if (code == StatusCode.SUCCESS) {
                            closeConversationAfterCheck(action);
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2392, new Class[0]).isSupported) {
                                        return;
                                    }
                                    dismissProgressDialog();
                                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_operation_failed_retry));
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void handleCloseConversation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2351, new Class[0]).isSupported) {
            return;
        }
        L.d("conversation bizType=" + conversation.getBizType() + ";direction=" + conversation.getDirection());


        // No agent info for the current account skips the bizType check entirely.
        AgentInfo agentInfo = AgentManager.getInstance().getAgentInfo(UserSession.getInstance().getAccount());
        if (agentInfo != null) {
            List<String> c2bCloseTransferMasterAgentBizTypes = agentInfo.getC2BCloseTransferMasterAgentBizTypes();
            // Agents whose bizType list holds this conversation's bizType go through the exit and
            // ownership check, but only in C2B or B2C chats. This check comes before the B2MC
            // check.
            if (c2bCloseTransferMasterAgentBizTypes.contains(conversation.getBizType()) && (conversation.getDirection() == ConversationDirection.C2B || conversation.getDirection() == ConversationDirection.B2C)) {
                closeConversation(0);
                return;
            }
        }

        // B2MC chats are checked for finish permission against the admin list. All remaining cases
        // show the finish dialog with no member lookup.
        if (conversation.getDirection() == ConversationDirection.B2MC) {
            closeConversation(3);
            return;
        }

        showFinishConversationDialog();
    }

    private void finishChatWithScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2367, new Class[0]).isSupported) {
            return;
        }
        // The score check runs only when scoring on close is enabled, the current service role is
        // 1 and the direction is not O2B. In every case the chat is finished, because the check's
        // result code is ignored.
        if (isSupportScoreWhenClose && conversation.getCurrentServiceRole() == 1 && conversation.getDirection() != ConversationDirection.O2B) {
            ((ChatContact.IChatPresenter) mPresenter).checkScoreStatus(new ResultCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode code, Object data, String extra) {
                    if (PatchProxy.proxy(new Object[]{code, data, extra}, this, changeQuickRedirect, false, 2407, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    ((ChatContact.IChatPresenter) mPresenter).finishChat();

                }
            });
        } else {
            ((ChatContact.IChatPresenter) mPresenter).finishChat();
        }
    }

    private void onScoreIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2375, new Class[]{View.class}).isSupported) {
            return;
        }
        // The input bar is reset first. The score check is then started with no callback.
        if (chatMessageInputBar != null) {
            chatMessageInputBar.resetPosition();
        }
        if (mPresenter != null) {
            ((ChatContact.IChatPresenter) mPresenter).checkScoreStatus(null);
        }
    }

    private void updateScoreIconVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2349, new Class[0]).isSupported) {
            return;
        }
        if (conversation == null) {
            return;
        }
        // The view is looked up again on every call. Without a fragment view, or when the view has
        // no score icon, nothing changes.
        ivScore = (ImageView) FindViewUtils.findView(getView(), IdRes.iv_score);
        if (ivScore == null) {
            return;
        }
        // Finished chats always hide the icon.
        if (conversation.getStatus() == ConversationStatus.FINISH) {
            ivScore.setVisibility(View.GONE);
            return;
        }

        if ((conversation.getDirection() == ConversationDirection.B2O
                || conversation.getDirection() == ConversationDirection.B2B)) {
            // In B2O and B2B chats with scoring unsupported for the bizType, the icon keeps its
            // current visibility.
            if (!ChatSettings.getInstance().isSupportScore(conversation.getBizType())) {
                return;
            }
            ivScore.setVisibility(View.VISIBLE);
            ivScore.setOnClickListener(this::onScoreIconClick);
        } else {
            ivScore.setVisibility(View.GONE);
        }
    }

    private void showTranslateGuidance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2348, new Class[0]).isSupported) {
            return;
        }
        // The guide opens only while the preference is still true, which is also its default, and
        // only when the bizType supports translation.
        if (SharedPreferencesUtils.get(getContext(), "show_translate_tip_key", true)) {
            if (ChatSettings.getInstance().isSupportTranslate((conversation.getBizType()))) {
                // Posted with a 1500 ms delay. The activity is read again at run time, because the
                // fragment may have been detached by then.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2412, new Class[0]).isSupported) {
                            return;
                        }
                        FragmentActivity activity = getAttachActivity();
                        if (activity != null) {
                            TranslateGuidanceActivity.start(activity);
                        }
                    }
                }, 1500L);

            }
        }
    }
}
