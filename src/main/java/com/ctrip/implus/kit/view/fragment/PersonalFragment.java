/*
 * Shows and edits the signed-in agent's personal settings page: nickname, avatar, work locale,
 * email reminder, working schedule, welcome and leave messages, fast reply groups and an
 * auto-translate switch. onActivityCreated binds the views and applies visibility and switch state
 * from ChatSettings. It then starts four independent AgentApi requests, and their callbacks fill
 * in the rows. The agent-info callback also triggers a second refresh that binds the same data
 * again. Clicks open editor fragments, and the EventBus events handled at the bottom update cached
 * fields and row text or reload the affected data. The cached fields hold the latest values so
 * clicks can hand them to the editors.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.AvatarChangeEvent;
import com.ctrip.implus.kit.events.EmailRemindEvent;
import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.events.WorkScheduleUpdateEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.ImkitSwitch;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.network.model.AgentAboveWords;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import core.ConfigOptionHelper;
import app.i18n.ChatSettings;
import app.i18n.UserSession;

/**
 * Acts as the click listener for every clickable row, and onClick dispatches on the clicked view's
 * id.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private LinearLayout agentLayout;
    private TextView nickNameText;
    private TextView localeText;
    private ImageView emailRedDot;

    private TextView workingTimeText;

    private TextView welcomeText;

    private TextView leaveText;

    private TextView fastReplyText;

    private ImkitSwitch autoTranslateSwitch;

    private RelativeLayout welcomeTip;

    private RelativeLayout autoReplyTip;

    private RelativeLayout openEmailTip;

    private RelativeLayout workLocaleTip;

    private RelativeLayout workingTimeTip;

    private View welcomeTipDivider;

    private View autoReplyTipDivider;

    /**
     * Starts empty and is replaced by bindProfile and by nickname change events; this value is
     * what the name editor receives.
     */
    private String nickName = "";

    /**
     * Set from agent info, then overwritten with the uploaded URL during an avatar change; it is
     * passed to the avatar editor.
     */
    private String avatarUrl = "";

    /**
     * Holds the work locale name shown in localeText and handed to the locale selector; locale
     * change events replace it.
     */
    private String localeName = "";

    private IconFontView nickNameIcon;

    /**
     * These flags are read from ChatSettings in onActivityCreated; toggleAutoTranslate and onClick
     * use autoTranslateOpen, nickNameEditable and emailRemindOpen as the current state.
     */
    private boolean showReplyTips;

    private boolean autoTranslateOpen;

    private boolean nickNameEditable;

    private boolean emailRemindOpen;

    private boolean showEmailAndLocaleTips;

    /**
     * Stays null until agent info arrives; an EmailRemindEvent carrying a non-empty email replaces
     * it.
     */
    private String email;

    /**
     * Stays null until loadAboveWords succeeds, and onClick treats null as empty welcome and leave
     * text.
     */
    private AgentAboveWords agentAboveWords;

    /**
     * Holds a copy made with WorkingScheduleInfo.copy from the last successful schedule response.
     */
    private WorkingScheduleInfo workingSchedule;

    /**
     * A null agentInfo leaves every view as it is. Otherwise this shows the name, falls back to a
     * "not set" locale label, and loads the avatar with the default drawable as placeholder.
     */
    private void bindProfile(AgentInfo agentInfo) {
        if (agentInfo == null) {
            return;
        }
        // The assignment inside the test caches the nickname even when it is null or empty, so the
        // name editor then receives that value while the label shows the encryptUID result for the
        // agent's uid.
        if (TextUtils.isEmpty(nickName = agentInfo.getNickName())) {
            nickNameText.setText(StringUtils.encryptUID(agentInfo.getCtripUid()));
        } else {
            nickNameText.setText(agentInfo.getNickName());
        }
        avatarUrl = agentInfo.getAvatar();
        // localeName is cached the same way, so an empty value is stored even though the label
        // shows "not set".
        if(!TextUtils.isEmpty(localeName = agentInfo.getLocaleName())) {
            localeText.setText(localeName);
        } else {
            localeText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_not_set));
        }
        IMImageLoaderUtil.displayRoundImage(avatarUrl, avatarView, Drawables.implus_common_default_agent_avatar);
    }

    /**
     * The target state comes from the cached autoTranslateOpen flag, not from the switch. For
     * example, if the flag is false, enable is true. On success the field, the switch and
     * ChatSettings all become true, so a later refreshAutoTranslate reads the same value. On
     * failure the switch is set back to false (!enable) and a retry toast appears.
     */
    private void toggleAutoTranslate() {
        final boolean enable = !this.autoTranslateOpen;
        IMPlusClient.getService(AgentApi.class).setAutoReply(enable, new ResultCallBack<Object>() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                if (statusCode == StatusCode.SUCCESS) {
                    PersonalFragment.this.autoTranslateOpen = enable;
                    PersonalFragment.this.autoTranslateSwitch.setChecked(enable);
                    ChatSettings.getInstance().setAutoTranslateOpen(enable);
                } else {
                    PersonalFragment.this.autoTranslateSwitch.setChecked(!enable);
                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                }
            }
        });
    }

    /**
     * Each of the four config flags defaults to false when the key is missing, so those rows are
     * hidden. This runs from the agent-info callbacks, after onActivityCreated, so it overrides
     * the ChatSettings-based visibility set there for the same rows. Unlike bindProfile it has no
     * null check and expects a non-null agentInfo.
     */
    private void bindConfigOptions(AgentInfo agentInfo) {
        boolean updateAutoReplyOption = ConfigOptionHelper.getInstance().getBoolean(agentInfo.getConfigOptionInfo(), "update_auto_reply", false);
        boolean viewWorkTitleOption = ConfigOptionHelper.getInstance().getBoolean(agentInfo.getConfigOptionInfo(), "view_work_time", false);
        // A single option controls both the email row and the work locale row.
        boolean silentEmailOption = ConfigOptionHelper.getInstance().getBoolean(agentInfo.getConfigOptionInfo(), "send_silence_email_notice_entry", false);
        boolean nickNameOption = ConfigOptionHelper.getInstance().getBoolean(agentInfo.getConfigOptionInfo(), "update_agent_nickname", false);
        setWelcomeAndAutoReplyVisible(updateAutoReplyOption);
        setWorkTimeVisible(viewWorkTitleOption);
        setEmailAndLocaleVisible(silentEmailOption);
        setNickNameIconVisible(nickNameOption);
    }

    /**
     * The reminder flag comes from ChatSettings, not from agentInfo. With a non-empty email the
     * red dot is hidden and the row shows the open or unopened reminder text. With an empty email
     * the red dot shows and the row text is left unchanged.
     */
    private void bindEmailRemind(AgentInfo agentInfo) {
        this.emailRemindOpen = ChatSettings.getInstance().isEmailRemindOpen();

        email = agentInfo.getEmail();

        if (!TextUtils.isEmpty(agentInfo.getEmail())) {
            emailRedDot.setVisibility(View.GONE);
            if (emailRemindOpen) {
                emailSettingText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_open_reminder));
            } else {
                emailSettingText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_unopen_reminder));
            }
        } else {
            emailRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the switch is not yet bound. Otherwise it re-reads the flag from
     * ChatSettings so the switch matches the stored setting.
     */
    private void refreshAutoTranslate() {
        if (autoTranslateSwitch == null) {
            return;
        }
        this.autoTranslateOpen = ChatSettings.getInstance().isAutoTranslateOpen();
        autoTranslateSwitch.setChecked(autoTranslateOpen);
    }

    /**
     * Written only when agent info has a non-empty email or when an EmailRemindEvent carries a
     * reminder flag.
     */
    private TextView emailSettingText;


    /**
     * The Bundle is empty, and this class reads no arguments from it.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * First step of an avatar change: the local image path goes to getAgentAttribute. The
     * callback's second value is taken as the new avatar URL and handed to onAvatarUploaded.
     */
    private void uploadAvatarFile(String imgPath) {
        IMPlusClient.getService(AgentApi.class).getAgentAttribute(imgPath, new ResultCallBack<String>() {
            @Override
            public void onResult(StatusCode status, String avatarUrl, String uploadHost) {
                onAvatarUploaded(status, avatarUrl, uploadHost);
            }
        });
    }

    /**
     * Result of the second avatar step. On success it redisplays avatarUrl, which onAvatarUploaded
     * already set to the uploaded URL, then shows a toast; either status ends with a toast.
     */
    private void onAvatarUpdated(ResultCallBack.StatusCode status, Object o, String s) {
        if (status == ResultCallBack.StatusCode.SUCCESS) {
            IMImageLoaderUtil.displayRoundImage(avatarUrl, avatarView, Drawables.implus_common_default_agent_avatar);
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_update_avatar_success));
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_update_avatar_failed));
        }
    }

    /**
     * On success the response is stored in avatarUrl before the second request. avatarUrl
     * therefore keeps the new URL even if addFastReply then fails. On failure avatarUrl is
     * unchanged, and a toast and a debug log are shown.
     */
    private void onAvatarUploaded(ResultCallBack.StatusCode status, String response, String s) {
        if (ResultCallBack.StatusCode.SUCCESS == status) {
            avatarUrl = response;
            IMPlusClient.getService(AgentApi.class).addFastReply(null, avatarUrl, new ResultCallBack() {
                @Override
                public void onResult(StatusCode statusCode, Object o, String s) {
                    onAvatarUpdated(statusCode, o, s);
                }
            });
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_upload_avatar_failed));
            L.d("upload avatar image failed");
        }
    }

    /**
     * Calls refreshAgentInfo from a background thread, and the result hops to the UI thread before
     * views are touched. On success it rebinds the profile, the auto-translate switch, the email
     * row and the config options. A failed refresh is ignored, so the page keeps the data from the
     * first load.
     */
    private void reloadAgentData() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                IMPlusClient.getService(AgentApi.class).refreshAgentInfo(new ResultCallBack() {
                    @Override
                    public void onResult(StatusCode statusCode, Object o, String s) {
                        onAgentInfo(statusCode, (AgentInfo) o, s);
                    }

                    public void onAgentInfo(StatusCode status, AgentInfo agentInfo, String msg) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (status == StatusCode.SUCCESS) {
                                    bindProfile(agentInfo);
                                    refreshAutoTranslate();
                                    bindEmailRemind(agentInfo);
                                    bindConfigOptions(agentInfo);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The callback writes the views directly, without the ThreadUtils.runOnUiThread hop used by
     * loadWorkSchedule and loadAgentInfo. A failed or null result leaves both labels and
     * agentAboveWords as they were. On success each message independently shows "already set" when
     * it is non-empty and "not set" otherwise.
     */
    private void loadAboveWords() {
        IMPlusClient.getService(AgentApi.class).getAgentAboveWords(new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                onAboveWords(statusCode, (AgentAboveWords) o, s);
            }

            public void onAboveWords(StatusCode status, AgentAboveWords aboveWords, String msg) {
                if (status == StatusCode.SUCCESS && aboveWords != null) {
                    agentAboveWords = aboveWords;
                    if (!TextUtils.isEmpty(aboveWords.getWelContent())) {
                        welcomeText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_already_set));
                    } else {
                        welcomeText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_not_set));
                    }
                    if (!TextUtils.isEmpty(aboveWords.getLeaveContent())) {
                        leaveText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_already_set));
                    } else {
                        leaveText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_not_set));
                    }
                }
            }
        });
    }

    /**
     * Queries the schedule for the current UserSession uid and runs again on every
     * WorkScheduleUpdateEvent. Only a successful, non-null result is copied and shown as "already
     * set". Any other outcome shows "not set" and keeps the previous copy.
     */
    private void loadWorkSchedule() {
        IMPlusClient.getService(AgentApi.class).getWorkingSchedule(UserSession.getInstance().getUid(), new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                onWorkSchedule(statusCode, (WorkingScheduleInfo) o, s);
            }

            public void onWorkSchedule(StatusCode status, final WorkingScheduleInfo workingScheduleInfo, String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == StatusCode.SUCCESS && workingScheduleInfo != null) {
                            workingSchedule = WorkingScheduleInfo.copy(workingScheduleInfo);
                            workingTimeText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_already_set));
                        } else {
                            workingTimeText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_not_set));
                        }

                    }
                });
            }
        });
    }

    /**
     * This callback also hides the loading layout, so whichever of this call and agent info
     * answers first removes the loading state. "already set" needs a successful response with at
     * least one group. A null or empty list shows "not set".
     */
    private void loadFastReplyGroups() {
        IMPlusClient.getService(AgentApi.class).getFastReplyGroups(new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                onFastReplyGroups(statusCode, (List<FastReplyGroup>) o, s);
            }

            public void onFastReplyGroups(StatusCode status, List<FastReplyGroup> fastReplyGroups, String msg) {
                hideLoadingLayout();
                if (status == StatusCode.SUCCESS && fastReplyGroups != null && fastReplyGroups.size() > 0) {
                    fastReplyText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_already_set));
                } else {
                    fastReplyText.setText(I18nManager.getInstance().getString(getContext(),Strings.key_implus_not_set));
                }
            }
        });
    }

    /**
     * The null checks let this run before the views are bound. Rows and their dividers switch
     * together, and GONE collapses their space instead of leaving a gap.
     */
    private void setWelcomeAndAutoReplyVisible(boolean visible) {
        if (welcomeTip != null) {
            welcomeTip.setVisibility(visible ?  View.VISIBLE : View.GONE);
        }
        if (welcomeTipDivider != null) {
            welcomeTipDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (autoReplyTip != null) {
            autoReplyTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (autoReplyTipDivider != null) {
            autoReplyTipDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setEmailAndLocaleVisible (boolean visible) {
        if (openEmailTip != null) {
            openEmailTip.setVisibility(visible ?  View.VISIBLE : View.GONE);
        }
        if (workLocaleTip != null) {
            workLocaleTip.setVisibility(visible ?  View.VISIBLE : View.GONE);
        }
    }

    /**
     * The edit icon only signals editability; onClick separately checks nickNameEditable before
     * opening the name editor.
     */
    private void setNickNameIconVisible(boolean visible) {
        if (nickNameIcon != null) {
            nickNameIcon.setVisibility(visible ?  View.VISIBLE : View.GONE);
        }
    }

    private void setWorkTimeVisible(boolean visible) {
        if (workingTimeTip != null) {
            workingTimeTip.setVisibility(visible ?  View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views must be bound before the load calls, because their callbacks write into them. The
     * ChatSettings visibility applied after the requests is overridden later by bindConfigOptions
     * for the welcome/auto-reply, work time, email/locale and nickname-icon rows. The fast-reply
     * row is hidden only here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before any editor can be opened, so events posted by those editors
        // reach this fragment; onDestroyView undoes it.
        EventBusHelper.register2(this);
        initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_personal_page), true);
        initLoadingLayout(Ids.ll_personal_loading);
        nickNameText = $(getView(), Ids.tv_name);
        agentLayout = $(getView(), Ids.rl_agent);
        agentLayout.setOnClickListener(this);
        avatarView = $(getView(), Ids.riv_avatar);
        avatarView.setOnClickListener(this);
        openEmailTip = $(getView(), Ids.rl_open_email_tip);
        openEmailTip.setOnClickListener(this);
        workLocaleTip = $(getView(), Ids.rl_open_work_locale_tip);
        workLocaleTip.setOnClickListener(this);
        emailRedDot = $(getView(), Ids.iv_email_setting_red_dot);
        emailSettingText = $(getView(), Ids.tv_opne_email_setting_tip);
        localeText = $(getView(), Ids.tv_work_locale);
        workingTimeText = $(getView(), Ids.tv_time_setting_tip);
        workingTimeTip = $(getView(), Ids.rl_working_time_tip);
        workingTimeTip.setOnClickListener(this);
        welcomeText = $(getView(), Ids.tv_welcome_setting_tip);
        leaveText = $(getView(), Ids.tv_leave_setting_tip);
        fastReplyText = $(getView(), Ids.tv_fast_reply_setting_tip);
        welcomeTip = $(getView(), Ids.rl_welcome_tip);
        welcomeTipDivider = $(getView(), Ids.rl_welcome_tip_divider);
        welcomeTip.setOnClickListener(this);
        autoReplyTip = $(getView(), Ids.rl_auto_reply_tip);
        autoReplyTipDivider = $(getView(), Ids.rl_auto_reply_tip_divider);
        autoReplyTip.setOnClickListener(this);
        // The fast-reply row is not kept in a field; it is looked up again when it may be hidden
        // below.
        $(getView(), Ids.rl_fast_reply_tip).setOnClickListener(this);
        nickNameIcon = $(getView(), Ids.iv_nickname_setting_tip);
        autoTranslateSwitch = $(getView(), Ids.switch_open_auto_translate);
        autoTranslateSwitch.setOnClickListener(this);
        // The loading state is cleared by whichever of the agent-info or fast-reply callbacks runs
        // first.
        showLoadingLayoutLoading();
        loadAgentInfo();
        loadWorkSchedule();
        loadAboveWords();
        loadFastReplyGroups();
        setWorkTimeVisible(ChatSettings.getInstance().isWorkTimeVisible());
        nickNameEditable = ChatSettings.getInstance().isNickNameEditable();
        showReplyTips = ChatSettings.getInstance().isReplyTipsVisible();
        autoTranslateOpen = ChatSettings.getInstance().isAutoTranslateOpen();
        emailRemindOpen = ChatSettings.getInstance().isEmailRemindOpen();
        showEmailAndLocaleTips = ChatSettings.getInstance().isEmailAndLocaleVisible();
        setNickNameIconVisible(nickNameEditable);
        setWelcomeAndAutoReplyVisible(showReplyTips);
        autoTranslateSwitch.setChecked(autoTranslateOpen);
        if (ChatSettings.getInstance().isFastReplyHidden()) {
            ($(getView(), Ids.rl_fast_reply_tip)).setVisibility(View.GONE);
        }
        setEmailAndLocaleVisible(showEmailAndLocaleTips);
    }

    /**
     * The result is handled on the UI thread. The loading layout is hidden first; then success
     * binds the profile, email and config options, and failure shows the no-data state.
     * reloadAgentData runs after either outcome, so every first response is followed by one
     * refresh.
     */
    private void loadAgentInfo() {
        IMPlusClient.getService(AgentApi.class).getAgentInfo(new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                onAgentInfo(statusCode, (AgentInfo) o, s);
            }

            public void onAgentInfo(final StatusCode status, final AgentInfo agentInfo, String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingLayout();
                        if (status == StatusCode.SUCCESS) {
                            bindProfile(agentInfo);
                            bindEmailRemind(agentInfo);
                            bindConfigOptions(agentInfo);
                        } else {
                            showLoadingLayoutNoData();
                        }
                        reloadAgentData();
                    }
                });
            }
        });
    }

    /**
     * Only request code 1001 with RESULT_OK is handled. The "avatar" extra is read directly, so
     * data and the extra are expected to be non-null, and an empty path starts no upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String avatarPath = data.getStringExtra("avatar");
            if (!avatarPath.isEmpty()) {
                uploadAvatarFile(avatarPath);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The name editor opens only when nickNameEditable is set; otherwise the click does
        // nothing.
        if (view.getId() == Ids.rl_agent) {
            if (nickNameEditable) {
                addFragment(NameEditFragment.newInstance(nickName, ""), this);
            }
        } else if (view.getId() == Ids.riv_avatar) {
            // The avatar editor depends on the current ChatSettings value, checked on each click
            // rather than cached.
            if (ChatSettings.getInstance().isAvatarEditable()) {
                addFragment(AvatarEditFragment.newInstance(avatarUrl), this);
            }
        } else if (view.getId() == Ids.rl_open_email_tip) {
            addFragment(EmailSettingFragment.newInstance(email, emailRemindOpen), this);
        } else if (view.getId() == Ids.rl_working_time_tip) {
            addFragment(WorkTimeSettingFragment.newInstance(), this);
        } else if (view.getId() == Ids.rl_welcome_tip) {
            // Passes the cached welcome text, or "" before loadAboveWords succeeds. The
            // "welcome_content" key is one of the change types that onEvent(NickNameChangeEvent)
            // answers by reloading the messages.
            String welcome = agentAboveWords != null && !TextUtils.isEmpty(agentAboveWords.getWelContent()) ? agentAboveWords.getWelContent() : "";
            // This call and the leave-content one below use the addFragment overload without this
            // as the second argument.
            addFragment(FastReplyEditFragment.newInstance(null, null, welcome, "welcome_content"));
        } else if (view.getId() == Ids.rl_auto_reply_tip) {
            String leaveContent = agentAboveWords != null && !TextUtils.isEmpty(agentAboveWords.getLeaveContent())? agentAboveWords.getLeaveContent() : "";
            addFragment(FastReplyEditFragment.newInstance(null, null, leaveContent, "leave_content"));
        } else if (view.getId() == Ids.rl_fast_reply_tip) {
            addFragment(FastReplyGroupEditFragment.newInstance(), this);
        } else if (view.getId() == Ids.switch_open_auto_translate) {
            toggleAutoTranslate();
        } else if (view.getId() == Ids.rl_open_work_locale_tip) {
            addFragment(WorkLocaleSelectFragment.newInstance(localeName), this);
        }
    }

    /**
     * Inflates without attaching to the container, and setFitsSystemWindows(true) makes the root
     * view pad itself for system window insets.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.implus_fragment_personal, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    /**
     * Unregistering here pairs with the registration in onActivityCreated, so no event handler
     * writes to views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister2(this);
    }

    /**
     * One event type serves several editors and is dispatched on changeType. A "nick_name_change"
     * event with an empty nickName matches none of the branches and is ignored. For "locale" the
     * nickName field carries the new locale name.
     */
    @Subscribe
    public void onEvent(NickNameChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.nickName) && StringUtils.isEquals(event.changeType, "nick_name_change")) {
            nickNameText.setText(event.nickName);
            this.nickName = event.nickName;
        } else if (StringUtils.isEquals(event.changeType, "welcome_content") || StringUtils.isEquals(event.changeType, "leave_content")) {
            loadAboveWords();
        } else if (StringUtils.isEquals(event.changeType, "locale")) {
            localeText.setText(event.nickName);
            this.localeName = event.nickName;
        }
    }

    /**
     * Unlike onActivityResult, the path is passed on without an empty check.
     */
    @Subscribe
    public void onEvent(AvatarChangeEvent event) {
        uploadAvatarFile(event.avatarPath);
    }

    /**
     * Reloads the schedule so the row reflects whatever the schedule editor saved.
     */
    @Subscribe
    public void onEvent(WorkScheduleUpdateEvent event) {
        loadWorkSchedule();
    }

    /**
     * Two event shapes are handled. A non-null reminder flag updates the cached flag and the row
     * text. A null flag with a non-empty email stores the email and hides the red dot. A null flag
     * with an empty email changes nothing.
     */
    @Subscribe
    public void onEvent(EmailRemindEvent event) {
        Boolean openEmailRemind = event.isOpenEmailRemind;
        if (openEmailRemind != null) {
            this.emailRemindOpen = openEmailRemind;
            if (emailRemindOpen) {
                emailSettingText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_open_reminder));
            } else {
                emailSettingText.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_unopen_reminder));
            }
        } else {
            if (!TextUtils.isEmpty(event.email)) {
                this.email = event.email;
                this.emailRedDot.setVisibility(View.GONE);
            }
        }
    }
}
