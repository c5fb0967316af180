/*
 * Shows the working locale name and opens a selection screen when its row is tapped. newInstance
 * stores the name in the arguments under LOCALE. onActivityCreated registers with the event bus,
 * sets the toolbar title, copies the argument into localeInfo and shows it. When a
 * NickNameChangeEvent with changeType LOCALE arrives, onEvent updates both localeInfo and the
 * label, so the next tap passes the new name on. Registration in onActivityCreated is paired with
 * unregistering in onDestroyView.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.network.model.LocaleInfo;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import org.greenrobot.eventbus.Subscribe;

public class WorkLocaleSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Serves as both the argument key and the changeType that onEvent accepts.
     */
    public static final String LOCALE = "locale";
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView localeText;
    private LocaleInfo localeInfo;

    public static WorkLocaleSettingFragment newInstance(String locale) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{locale}, null, changeQuickRedirect, true, 2835, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (WorkLocaleSettingFragment) proxyResult.result;
        }
        Bundle args = new Bundle();
        args.putString(LOCALE, locale);
        WorkLocaleSettingFragment frag = new WorkLocaleSettingFragment();
        // The name travels in the arguments so it survives fragment re-creation.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2837, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBusHelper.register2(this);

        initToolbar(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_working_language_setting), true);
        Bundle args = getArguments();

        // A fresh LocaleInfo each time; with no arguments the name stays unset.
        localeInfo = new LocaleInfo();
        if (args != null) {
            localeInfo.setLocaleName(args.getString(LOCALE));
        }
        localeText = (TextView) $(getView(), IdRes.tv_locale);

        $(getView(), IdRes.rl_work_locale).setOnClickListener(this);
        // A null or empty name leaves the label as laid out.
        if (!TextUtils.isEmpty(localeInfo.getLocaleName())){
            localeText.setText(localeInfo.getLocaleName());
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2838, new Class[]{View.class}).isSupported) {
            return;
        }
        if (v.getId() == IdRes.rl_work_locale) {
            // Passes the current name, taken from the arguments or from the latest onEvent.
            addFragment(WorkLocaleSelectFragment.newInstance(localeInfo.getLocaleName()), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2836, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = inflater.inflate(LayoutRes.implus_fragment_work_locale, container, false);
        // Lets the root view pad itself for the system bars.
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2843, new Class[0]).isSupported) {
            return;
        }
        super.onDestroyView();
        // Unregistered after super, mirroring the registration in onActivityCreated.
        EventBusHelper.unregister2(this);
    }

    @Subscribe
    public void onEvent(NickNameChangeEvent nameEvent) {
        if (PatchProxy.proxy(new Object[]{nameEvent}, this, changeQuickRedirect, false, 2839, new Class[]{NickNameChangeEvent.class}).isSupported) {
            return;
        }
        // Ignores null events and any changeType other than LOCALE, compared without regard to
        // case.
        if (nameEvent != null && StringUtils.isEqualsIgnoreCase(nameEvent.changeType, LOCALE)) {
            // Storing the name as well as showing it keeps onClick in step with the label.
            localeInfo.setLocaleName(nameEvent.nickName);
            localeText.setText(nameEvent.nickName);
        }
    }
}
