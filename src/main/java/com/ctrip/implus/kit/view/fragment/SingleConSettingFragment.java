/*
 * Shows the settings screen for a single-chat conversation and fills in the partner's avatar and
 * display name. newInstance stores the Conversation in the arguments, and onActivityCreated reads
 * it back, builds round avatar options and calls loadContact. loadContact reads a contact on a
 * background thread and renders it, then fetchContact asks GroupApi again by conversation type and
 * re-renders on success, so the second result overwrites the first. showAvatar and showTitle post
 * their view updates to the UI thread, so callers on any thread can use them.
 */
package com.ctrip.implus.kit.view.fragment;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.im.sdk.GroupApi;
import sdk.PlusClient;

public class SingleConSettingFragment extends BaseFragment {

    /**
     * Read from the "CONVERSATION" argument in onActivityCreated; the loaders and the null-contact
     * fallbacks dereference it, so they must run after that.
     */
    private Conversation conversation;
    private ImageView avatarView;
    private TextView nameView;
    private DisplayImageOptions avatarOptions;

    private void fetchContact() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The callback redraws only when the status is SUCCESS and a contact came back, so
                // a failed lookup keeps whatever loadContact showed.
                PlusClient.getService(GroupApi.class).getContactByType(conversation.getType(), conversation.getPartnerId(), new ResultCallBack<Contact>() {
                    @Override
                    public void onResult(StatusCode code, Contact contact, String msg) {
                        if (code == StatusCode.SUCCESS && contact != null) {
                            showAvatar(contact);
                            showTitle(contact);
                        }
                    }
                });
            }
        });
    }

    private void loadContact() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Synchronous lookup by partner id, which is why it runs on a background thread; a
                // null result skips the first render, but fetchContact is still called.
                Contact contact = PlusClient.getService(GroupApi.class).getContact(conversation.getPartnerId());
                if (contact != null) {
                    showTitle(contact);
                    showAvatar(contact);
                }

                fetchContact();
            }
        });
    }

    private void showAvatar(final Contact contact) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url;

                // Without a contact, the conversation's own avatar URL is used; an empty URL, a
                // failure or an ongoing load all show the same default drawable set in
                // avatarOptions.
                if (contact == null) {
                    url = conversation.getAvatarUrl();
                } else {
                    url = contact.getAvatar();
                }

                ImageLoaderManager.getInstance().displayImage(url, avatarView, avatarOptions);

            }
        });
    }

    private void showTitle(final Contact contact) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title;
                if (contact == null) {
                    title = conversation.getTitle();
                } else {
                    // Fallback order is remark name, then nickname, then name, then encryptUID of
                    // the contact id, and TextUtils.isEmpty treats null and "" alike. Example:
                    // remark "" and nick "Amy" gives "Amy".
                    title = contact.getRemarkName();

                    if (TextUtils.isEmpty(title)) {
                        title = contact.getNick();
                    }

                    if (TextUtils.isEmpty(title)) {
                        title = contact.getName();
                    }

                    if (TextUtils.isEmpty(title)) {
                        title = StringUtils.encryptUID(contact.getContactId());
                    }
                }
                nameView.setText(title);
            }
        });
    }

    /**
     * Use this factory instead of the constructor, because onActivityCreated reads the
     * conversation from these arguments under the same key.
     */
    public static SingleConSettingFragment newInstance(Conversation conversation) {
        Bundle args = new Bundle();
        args.putParcelable("CONVERSATION", conversation);
        SingleConSettingFragment fragment = new SingleConSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_singlechat_set";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolbar(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_conversation_setting), true);

        // getArguments is null unless the fragment was built with newInstance or given arguments
        // some other way.
        conversation = getArguments().getParcelable("CONVERSATION");

        avatarView = (ImageView) FindViewUtils.findView(getView(), IdRes.iv_user_avatar);
        nameView = (TextView) FindViewUtils.findView(getView(), IdRes.tv_user_name);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The first RoundParams argument is 50dp converted to pixels for the current screen
        // density.
        RoundParams roundParams = new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 50), 0, 0);
        builder.setRoundParams(roundParams);
        avatarOptions = builder
                .showImageForEmptyUri(DrawableRes.implus_common_default_customer_avatar)
                .showImageOnFail(DrawableRes.implus_common_default_customer_avatar)
                .showImageOnLoading(DrawableRes.implus_common_default_customer_avatar)
                .build();
        // The loading state is shown before loadContact starts its background lookups.
        showLoadingLayoutLoading();
        loadContact();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(LayoutRes.implus_fragment_single_con_setting, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
