/*
 * Shows the contacts currently picked for an invitation as a bottom sheet, with a count label and
 * a confirm button. The selection itself lives in InviteMemberFragment's static
 * selectedInviteContacts and selectedMemberIds. Tapping a member toggles it in both collections
 * and then either refreshes the list or closes the sheet once nothing is left. Tapping a work
 * status fetches that agent's schedule through AgentApi and, back on the UI thread, opens a
 * WorkScheduleShowDialog or shows a toast. Confirm passes the adapter's selected ids to the
 * listener and closes the sheet, or asks the user to choose someone when none are selected.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.fragment.InviteMemberFragment;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.InviteContact;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleIds;

import app.chat.adapter.InviteContactAdapter;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import java.util.List;

public class InviteSelectedDialog extends BaseBottomDialog implements InviteContactAdapter.InviteActionListener, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View dialogView;
    private TextView tvSelectedNum;
    private InviteContactAdapter adapter;
    private OnConfirmClickListener clickListener;
    /**
     * The context passed to the constructor, used for the schedule-failure toast. The other
     * lookups use getContext().
     */
    private Context context;
    /**
     * Optional. It is only set through setConversation and only supplies the bizType for the
     * schedule dialog.
     */
    private Conversation conversation;

    public InviteSelectedDialog(@NonNull Context context) {
        super(context);
        getWindow().setWindowAnimations(StyleIds.BottomDialog_Animation);
        this.context = context;
    }

    @Override
    View getDialogView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3557, new Class[]{Context.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        // The view is inflated with no parent. Its fields (tvSelectedNum, adapter) exist only
        // after this method has run.
        dialogView = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutRes.implus_dialog_invite_selected, null);

        CustomRecyclerView invitedContact = FindViewUtils.findView(dialogView, IdRes.rv_invite_selected);
        // The arrow, the count label and confirm all route to this class's onClick, which tells
        // them apart by view id.
        FindViewUtils.findView(dialogView, IdRes.iv_selected_arrow).setOnClickListener(this);
        tvSelectedNum = (TextView) FindViewUtils.findView(dialogView, IdRes.tv_selected_number);
        tvSelectedNum.setOnClickListener(this);
        FindViewUtils.findView(dialogView, IdRes.tv_selected_confirm).setOnClickListener(this);
        RecyclerViewDecoration decoration = new RecyclerViewDecoration();
        // The divider is 1 unit thick in opaque light grey (alpha 0xff).
        decoration.setSize(1);
        decoration.setColor(0xffdddddd);
        invitedContact.setLayoutManager(new LinearLayoutManager(getContext()));
        invitedContact.addItemDecoration(decoration);
        // The list grows with its content up to 80% of the display height. For example, on a 2000
        // px display it stops at 1600 px and scrolls after that.
        invitedContact.setMaxHeight((int) (DensityUtils.getDisplayHeightPixelsNew(context) * 0.8));
        adapter = new InviteContactAdapter(LayoutRes.implus_recycle_item_invite_member, getContext());
        adapter.setListener(this);
        invitedContact.setAdapter(adapter);
        return dialogView;
    }

    /**
     * Requires getDialogView to have run and a non-null list. The label is the localized pattern
     * formatted with the number of contacts; three contacts put 3 into the pattern.
     */
    public void updateContacts(List<InviteContact> contacts) {
        if (PatchProxy.proxy(new Object[]{contacts}, this, changeQuickRedirect, false, 3558, new Class[]{List.class}).isSupported) {
            return;
        }
        adapter.setDataList(contacts);
        tvSelectedNum.setText(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_select_people), contacts.size()));
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onSelectChanged(List<String> ids) {
        if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 3559, new Class[]{List.class}).isSupported) {
            return;
        }
        // The adapter reports the new set of selected ids, and the label is refreshed to their
        // count. A null list leaves the label unchanged.
        if (ids != null) {
            tvSelectedNum.setText(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_select_people), ids.size()));
        }
    }

    @Override
    public void onInviteMemberClick(InviteContact contact) {
        if (PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, 3560, new Class[]{InviteContact.class}).isSupported) {
            return;
        }
        if (contact == null) {
            return;
        }
        // The contact is toggled in the shared static list, so the change is also visible to
        // InviteMemberFragment.
        if (InviteMemberFragment.selectedInviteContacts.contains(contact)) {
            InviteMemberFragment.selectedInviteContacts.remove(contact);
        } else {
            InviteMemberFragment.selectedInviteContacts.add(contact);
        }

        String contactId = contact.getContactId();
        // The id set is toggled separately, and only when the contact has a non-empty id. A
        // contact without an id changes the contact list only.
        if (!TextUtils.isEmpty(contactId)) {
            if (InviteMemberFragment.selectedMemberIds.contains(contactId)) {
                InviteMemberFragment.selectedMemberIds.remove(contactId);
            } else {
                InviteMemberFragment.selectedMemberIds.add(contactId);
            }
        }
        // When the last contact is removed the sheet closes instead of showing an empty list.
        // Otherwise the adapter is reloaded from the shared list.
        if (InviteMemberFragment.selectedInviteContacts.size() > 0) {
            adapter.setDataList(InviteMemberFragment.selectedInviteContacts);
        } else {
            dismiss();
        }
    }

    @Override
    public void onWorkStatusClick(InviteContact contact) {
        if (PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, 3561, new Class[]{InviteContact.class}).isSupported) {
            return;
        }
        if (contact == null) {
            return;
        }
        //点击坐席事件，展示坐席排班
        showWorkSchedule(contact);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3562, new Class[]{View.class}).isSupported) {
            return;
        }
        int id = v.getId();
        // The count label and the arrow both act as collapse controls.
        if (id == IdRes.tv_selected_number || id == IdRes.iv_selected_arrow) {
            dismiss();
        } else if (id == IdRes.tv_selected_confirm) {
            // Confirm goes through only when the adapter holds at least one selected id. The
            // listener is optional, but the sheet closes either way. With no selection a toast
            // asks the user to choose and the sheet stays open.
            if (adapter.getSelectedIds().size() > 0) {
                if (clickListener != null) {
                    clickListener.onConfirmClick(adapter.getSelectedIds());
                }
                dismiss();
            } else {
                ToastUtils.showShortToast(v.getContext(), I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_choose_customer_service));
            }
        }
    }

    public void setInviteClickListener(OnConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Gives callers the adapter created in getDialogView. It returns null before that method has
     * run.
     */
    public InviteContactAdapter getAdapter() {
        return adapter;
    }


    public interface OnConfirmClickListener {

        void onConfirmClick(List<String> selectedIds);
    }

    private void showWorkSchedule(final InviteContact contact) {
        if (PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, 3563, new Class[]{InviteContact.class}).isSupported) {
            return;
        }
        // The contact's id is sent to the schedule service. The answer comes back through onResult
        // with a status, the schedule data and the raw network string.
        AgentApi agentApi = IMPlusClient.getService(AgentApi.class);
        agentApi.getWorkingSchedule(contact.getContactId(), new ResultCallBack<WorkingScheduleInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(final StatusCode statusCode, final WorkingScheduleInfo data, String networkResult) {
                if (PatchProxy.proxy(new Object[]{statusCode, data, networkResult}, this, changeQuickRedirect, false, 3564,
                        new Class[]{ResultCallBack.StatusCode.class, WorkingScheduleInfo.class, String.class}).isSupported) {
                    return;
                }
                // Both the schedule dialog and the toast are built inside a Runnable posted
                // through runOnUiThread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3566, new Class[0]).isSupported) {
                            return;
                        }
                        // Only a SUCCESS status opens the schedule dialog. It is filled with the
                        // agent's info, the schedule and the job position before it is shown.
                        if (statusCode == StatusCode.SUCCESS) {
                            WorkScheduleShowDialog dialog = new WorkScheduleShowDialog(getContext());
                            dialog.updateAgentInfo(contact);
                            dialog.updateWorkSchedule(data);
                            // The bizType is passed on only when setConversation was called
                            // earlier.
                            if (conversation != null) {
                                dialog.setBizType(conversation.getBizType());
                            }
                            dialog.setJobPosition(contact.getJobPosition());
                            dialog.show();
                        } else {
                            // Any status other than SUCCESS ends in a short failure toast. The
                            // returned data is not used in that case.
                            ToastUtils.showShortToast(context, I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_get_work_time_failed));
                        }
                    }
                });
            }
        });
    }
}
