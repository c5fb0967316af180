/*
 * Shows a system notice's title and, when a successful translation exists, replaces it with the
 * translated title followed by a source label in parentheses. bindSystemMessage stores the
 * message, conversation and members and sets the original title. updateTranslateState may then
 * overwrite that title and sets translateShown. The long-press listener relies on those stored
 * fields and on getPopActions, which offers Translate with Copy only for allowed action codes
 * while no translation is shown. Binding must therefore happen before any long press.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.OSUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.Arrays;
import java.util.List;

public class SystemMessageHolder extends BaseNoticeViewHolder<MessageContent> {

    private TextView textView;
    private Message message;
    private Conversation conversation;
    private List<GroupMember> groupMembers;
    /**
     * True only while the text view shows a translated title; while it is true the Translate menu
     * action is withheld.
     */
    private boolean translateShown = false;

    /**
     * Reads the fields from the latest bind, so it relies on bindSystemMessage having run for this
     * holder.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ChatMessageManager.getInstance().showPopupMenu(v, message, conversation, groupMembers, getPopActions(), false, false);
            return true;
        }
    };

    public SystemMessageHolder(Context context) {
        super(context);
        FindViewUtils.findView(itemView, IdRes.rl_msg_container).setOnLongClickListener(longClickListener);
        textView = FindViewUtils.findView(itemView, IdRes.chat_text);
    }

    /**
     * Only status 3 can leave translateShown true. Every other case resets it to false and keeps
     * the original title, including no model, a translation equal to the original, and status 1
     * after its toast.
     */
    private void updateTranslateState() {
        TranslateMsgModel translateMsgModel = message.getTranslateContent();
        if (translateMsgModel == null || translateMsgModel.isSameWithOrigin() ) {

        } else if (translateMsgModel.getTranslateStatus() == 1) {
            // Status 1 shows the localized no-result message as a long toast rather than an inline
            // tip.
            ToastUtils.showLongToast(itemView.getContext(),I18nManager.getInstance().getString(itemView.getContext(), StringRes.key_implus_translate_no_result));
        } else if (translateMsgModel.getTranslateStatus() == 3) {
            showTranslatedText(translateMsgModel);
            return;
        }

        translateShown = false;

    }

    private void showTranslatedText(final TranslateMsgModel translateMsgModel) {
        // The stored result is JSON whose "title" holds the translated text; an empty or missing
        // title leaves the original title on screen.
        String title = JSON.parseObject(translateMsgModel.getTranslateResult()).getString("title");
        if(TextUtils.isEmpty(title)) {
            translateShown = false;
            return;
        }
        translateShown = true;
        String source = translateMsgModel.getSource();
        String sourceText;
        // Uses the same source-label mapping as the bubble holder: "vacation" and "ai" share one
        // label, "baidu" has its own, and others are formatted into the generic string.
        if ("vacation".equals(source) || "ai".equals(source)) {
            sourceText = I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_ctrip);
        } else if ("baidu".equals(source)) {
            sourceText = I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_baidu);
        } else {
            sourceText = String.format(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_by), source);
        }
        String localeString = OSUtils.getCurrentLocale();
        // Chinese locales get full-width parentheses, so "Hi" with label L shows as "Hi（L）" there
        // and as "Hi(L)" elsewhere.
        if ((localeString.equalsIgnoreCase("zh-CN")) || (localeString.equalsIgnoreCase("zh-TW")) || localeString.equalsIgnoreCase("zh-HK")) {
            textView.setText(title + "（" + sourceText + "）");
        } else {
            textView.setText(title + "(" + sourceText + ")");
        }

    }


    @Override
    public void onBindMessage(Message message, MessageContent bindingMessage, Conversation conversation, List groupMembers) {
        // Expects CustomSystemMessage content; other types throw ClassCastException here.
        CustomSystemMessage systemMessage = (CustomSystemMessage) bindingMessage;
        bindSystemMessage(message, systemMessage, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        return LayoutRes.implus_recycle_item_chat_system;
    }

    public List<ChatMessageManager.PopActions> getPopActions() {
        // The content's action field decides translatability; an empty action is never
        // translatable.
        CustomSystemMessage templateMessage = (CustomSystemMessage) message.getContent();
        boolean translatable = false;
        if (!TextUtils.isEmpty(templateMessage.getAction())) {
            translatable = Constants.AllowTranslateActionCodes.contains(templateMessage.getAction());
        }
        if (translatable && !translateShown) {
            return Arrays.asList(ChatMessageManager.PopActions.TRANSLATE,ChatMessageManager.PopActions.COPY);
        } else {
            return Arrays.asList(ChatMessageManager.PopActions.COPY);
        }
    }

    public void bindSystemMessage(Message message, CustomSystemMessage templateMessage, Conversation conversation, List<GroupMember> groupMembers) {
        this.message = message;
        this.groupMembers = groupMembers;
        this.conversation = conversation;

        // The original title is set first so the translation step only needs to overwrite it on
        // success.
        textView.setText(templateMessage.getTitle()); // 默认

        updateTranslateState();
    }


}
