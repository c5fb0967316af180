/*
 * Shows the agent's avatar, nickname and work locale, read from the arguments set by newInstance,
 * and opens an edit fragment when a row is tapped. Nickname and avatar editing are gated by
 * ChatSettings flags read in onActivityCreated, while the locale row always opens its screen.
 * Between onActivityCreated and onDestroyView the fragment is registered on the event bus. A
 * NickNameChangeEvent updates the shown name. An AvatarChangeEvent starts two chained AgentApi
 * calls, and the avatar is redisplayed only if both succeed; results are reported with localized
 * toasts.
 */
package com.ctrip.implus.kit.view.fragment;

import android.common.lib.logcat.L;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.AvatarChangeEvent;
import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import org.greenrobot.eventbus.Subscribe;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import app.i18n.ChatSettings;

public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nicknameView;
    private TextView localeView;
    private ImageView avatarView;

    /**
     * All three start from the arguments. nickName is replaced by accepted NickNameChangeEvents,
     * and avatarUrl by the first call's success response in uploadAvatar. localeName is only ever
     * set from the arguments.
     */
    private String avatarUrl, nickName, localeName;
    /**
     * Filled in onActivityCreated and checked by onClick. A tap before that point sees both as
     * false.
     */
    private boolean nickNameEditable, avatarEditable;

    public static PersonalInfoFragment newInstance(String avatarUrl, String nickName, String localeName) {
        // newInstance is static, so it passes null as the target and true as the static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{avatarUrl, nickName, localeName}, null, changeQuickRedirect, true, 2708, new Class[]{String.class, String.class, String.class});
        if(proxyResult.isSupported) {
            return (PersonalInfoFragment) proxyResult.result;
        }

        // The keys must match those read in onActivityCreated. Null values are stored as they are,
        // and setText(null) then shows empty text.
        Bundle bundle = new Bundle();
        bundle.putString("avatar_url", avatarUrl);
        bundle.putString("nick_name", nickName);
        bundle.putString("locale_name", localeName);
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2709, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = inflater.inflate(LayoutRes.implus_fragment_personal_info, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2710, new Class[]{Bundle.class}).isSupported) {
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // This registration pairs with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBusHelper.register(this);
        this.initToolbar(LanguageManager.getInstance().getLocalizedString(this.getContext(), StringRes2.key_implus_personal_page), true);
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null.
        if (bundle != null) {
            avatarUrl = bundle.getString("avatar_url");
            nickName = bundle.getString("nick_name");
            localeName = bundle.getString("locale_name");
        }

        // All three rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        $(getView(), IdRes.rl_nickname).setOnClickListener(this);
        $(getView(), IdRes.rl_avatar).setOnClickListener(this);
        $(getView(), IdRes.rl_work_locale).setOnClickListener(this);

        nicknameView = (TextView) $(getView(), IdRes.tv_nickname);
        nicknameView.setText(nickName);
        avatarView = (ImageView) $(getView(), IdRes.iv_avatar);
        IMImageLoaderUtil.displayRoundImage(avatarUrl, avatarView, DrawableRes2.implus_common_default_agent_avatar);
        localeView = (TextView) $(getView(), IdRes.tv_locale);
        localeView.setText(localeName);

        nickNameEditable = ChatSettings.getInstance().isNickNameEditable();
        avatarEditable = ChatSettings.getInstance().isAvatarEditable();

        // Hiding the hint icon matches onClick, which checks the same flag and ignores the tap.
        if (!nickNameEditable) {
            $(getView(), IdRes.iv_nickname_setting_tip).setVisibility(View.GONE);
        }
        if (!avatarEditable) {
            $(getView(), IdRes.iv_avatar_setting_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2711, new Class[]{View.class}).isSupported) {
            return;
        }

        int id = v.getId();
        if (id == IdRes.rl_nickname) {
            if (nickNameEditable) {
                // The editor gets the current nickName, which onEvent keeps updated, so it starts
                // from the latest accepted value.
                addFragment(NameEditFragment.newInstance(nickName, ""), this);
            }
        } else if (id == IdRes.rl_avatar) {
            if (avatarEditable) {
                addFragment(AvatarEditFragment.newInstance(avatarUrl), this);
            }
        } else if(id == IdRes.rl_work_locale) {
            // The locale row has no settings gate.
            addFragment(WorkLocaleSettingFragment.newInstance(localeName), this);
        }
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0]).isSupported) {
            return;
        }

        super.onDestroyView();
        // The fragment is unregistered after super.onDestroyView, so no further events reach the
        // views found in onActivityCreated.
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onEvent(NickNameChangeEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2713, new Class[]{NickNameChangeEvent.class}).isSupported) {
            return;
        }

        if(event == null) {
            return;
        }
        // A name is applied only if it is non-empty and changeType equals "nick_name_change". For
        // example, nickName "Ann" with any other changeType, or an empty name, leaves both the
        // view and the field unchanged.
        if (!TextUtils.isEmpty(event.nickName) && StringUtils.isEquals(event.changeType, "nick_name_change")){
            nicknameView.setText(event.nickName);
            this.nickName = event.nickName;
        }

    }

    @Subscribe
    public void onEvent(AvatarChangeEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2714, new Class[]{AvatarChangeEvent.class}).isSupported) {
            return;
        }

        // Unlike the nickname handler, this one does not check the event for null before reading
        // avatarPath.
        this.uploadAvatar(event.avatarPath);
    }

    private void uploadAvatar(String filePath) {
        if(PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 2715, new Class[]{String.class}).isSupported) {
            return;
        }

        // The file path goes to getAgentAttribute. On SUCCESS, the returned string becomes
        // avatarUrl at once, before addFastReply(null, rsp) runs. Only if that second call
        // succeeds is the image redisplayed and the success toast shown. Tracing one case: the
        // first call returns "u", then the second fails; avatarUrl stays "u", but the view keeps
        // showing the old image.
        IMPlusClient.getService(AgentApi.class).getAgentAttribute(filePath, new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void a(StatusCode statusCode, String rsp, String msg) {
                if (PatchProxy.proxy(new Object[]{statusCode, rsp, msg}, this, changeQuickRedirect, false, 2716, new Class[]{StatusCode.class, String.class, String.class}).isSupported) {
                    return;
                }
                if (StatusCode.SUCCESS == statusCode) {
                    PersonalInfoFragment.this.avatarUrl = rsp;
                    IMPlusClient.getService(AgentApi.class).addFastReply((String)null, rsp, new ResultCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(StatusCode statusCode, Object rsp, String msg) {
                            if (PatchProxy.proxy(new Object[]{statusCode, rsp, msg}, this, changeQuickRedirect, false, 2718, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                                return;
                            }
                            if (statusCode == StatusCode.SUCCESS) {
                                IMImageLoaderUtil.displayRoundImage(PersonalInfoFragment.this.avatarUrl, PersonalInfoFragment.this.avatarView, DrawableRes2.implus_common_default_agent_avatar);
                                ToastUtils.showShortToast(PersonalInfoFragment.this.getContext(), LanguageManager.getInstance().getLocalizedString(PersonalInfoFragment.this.getContext(), StringRes2.key_implus_update_avatar_success));
                            } else {
                                ToastUtils.showShortToast(PersonalInfoFragment.this.getContext(), LanguageManager.getInstance().getLocalizedString(PersonalInfoFragment.this.getContext(), StringRes2.key_implus_update_avatar_failed));
                            }

                        }
                    });
                } else {
                    // If the first call does not succeed, avatarUrl is left unchanged and only the
                    // upload-failed toast and a debug log follow.
                    ToastUtils.showShortToast(PersonalInfoFragment.this.getContext(), LanguageManager.getInstance().getLocalizedString(PersonalInfoFragment.this.getContext(), StringRes2.key_implus_upload_avatar_failed));
                    L.d("upload avatar image failed");
                }

            }

            @Override
            public void onResult(StatusCode statusCode, Object rsp, String msg) {
                if (PatchProxy.proxy(new Object[]{statusCode, rsp, msg}, this, changeQuickRedirect, false, 2717, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                // The Object response is cast to String before a runs, so a response of any other
                // type would throw ClassCastException.
                this.a(statusCode, (String)rsp, msg);
            }
        });
    }

}
