/*
 * Adds a more-panel entry that, on click, logs a tracking action and then requests a questionnaire
 * list for the current conversation's partner. A successful response opens CollectDemandPanel.
 * Picking an item there posts a CollectDemandEvent carrying that item's message body on the UI
 * thread. A non-success code only shows a load-failed toast.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import collect.CollectQuestionsRequest;

import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.morepanel.CollectDemandPanel;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.ActionTracker;

import app.i18n.UserSession;

import res.DrawableIdRes;
import res.StringRes2;

import java.util.HashMap;

import request.ApiRequest;

/**
 * 收集需求
 */
public class CollectDemandAction extends BaseAction {
    public CollectDemandAction() {
        super(DrawableIdRes.imkit_chat_media_collect_demand, I18nManager.getInstance().getText(null, StringRes2.key_implus_collect_customer_damand));
    }

    @Override
    public void onClick() {
        logClickEvent();
        getCollectQuestions();
    }

    private void logClickEvent() {
        final HashMap<String, String> values = new HashMap<>();
        // Tags the click with the logged-in account under the key "verdoragent", so the tracked
        // action records which account clicked.
        values.put("verdoragent", UserSession.getInstance().getAccount());

        ActionTracker.getInstance().logAction("171366", values);
    }

    /***
     * 获取收集需求的问题列表
     */
    private void getCollectQuestions() {
        CollectQuestionsRequest request = new CollectQuestionsRequest();
        HashMap<String, Object> params = new HashMap<>();
        // The request is scoped by the conversation's biz type and partner id, with the category
        // fixed to questionnaire.
        params.put("bizType", getConversation().getBizType());
        params.put("gid", getConversation().getPartnerId());
        params.put("category", "questionnaire");
        request.setParams(params);

        request.setCallBack((code, list, msg) -> {
            if (code == ResultCallBack.StatusCode.SUCCESS) {
                CollectDemandPanel.show(getActivity(), list, model -> {
                    // Posting through EventBusHelper leaves the use of the chosen text to whatever
                    // subscribes to CollectDemandEvent; this action sends no message itself.
                    EventBusHelper.postOnUiThread(new CollectDemandEvent(model.getMessageBody()));
                });
            } else {
                ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes2.key_implus_load_failed));
            }
        });
        request.execute();
    }

    /**
     * 选中需求后发出的事件，携带消息内容
     */
    public static class CollectDemandEvent {
        public String messageBody;

        public CollectDemandEvent(String messageBody) {
            this.messageBody = messageBody;
        }
    }
}
