/*
 * Maps chat messages to integer view types, and view types to holder instances. getMessageType
 * inspects a message's content class, its direction and, for custom messages, the JSON action
 * field. createHolder and createAltHolder turn that number into one of two holder sets; the lower
 * number of each pair means a sent message and is passed as the right-side flag. Numbers the
 * switches do not handle are looked up in two static registries, defaultTypes and then
 * customTypes, and otherwise get UnsupportedMessageHolder. registerCustomType fills customTypes
 * with numbers from 49 upward, and findCustomType lets getMessageType reach those entries by
 * action name.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import chat.CardMessageHolder;
import chat.CustomMessageHolder;
import chat.EmojiMessageHolder;
import chat.FileMessageHolder;
import chat.SearchTextMessageHolder;
import chat.VoiceMessageHolder;

import chat.custom.CustomMessageTypeEntry;
import chat.custom.CustomMsgHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageHolderFactory {
    /**
     * Static redirect slot; every method here passes it with a null target and the static flag
     * set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number the next new registration receives. Starting at 49 keeps registered types clear of
     * every built-in case (1 to 45), so they always reach the default branches of the switches.
     */
    private static int nextCustomType = 49;
    /**
     * Searched before customTypes in both holder lookups, and the only list getTypeByContent
     * reads.
     */
    private static ArrayList<CustomMessageTypeEntry> defaultTypes = new ArrayList<>();
    /**
     * Registrations from registerCustomType. The registry is static, so all callers of this class
     * share it.
     */
    private static ArrayList<CustomMessageTypeEntry> customTypes = new ArrayList<>();

    /**
     * Builds a holder for a number from getMessageType. Paired cases pass whether the number is
     * the first of its pair, e.g. 8 gives AudioMessageHolder(context, true) for a sent voice
     * message and 9 gives false. Single cases such as 3, 10, 19, 22 and 27 to 29 take no side.
     */
    public static MessageViewHolder createHolder(Context context, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type},null,changeQuickRedirect,true,512,new Class[]{Context.class, int.class});
        if(result.isSupported){
            return (MessageViewHolder) result.result;
        }
        switch (type) {
            case 1:
            case 2:
                return new TextMessageHolder(context, 1 == type);
            case 3:
                return new SystemMessageViewHolder(context);
            case 4:
            case 5:
                return new ImageMessageHolder(context, 4 == type);
            case 6:
            case 7:
                return new LocationMessageHolder(context, 6 == type);
            case 8:
            case 9:
                return new AudioMessageHolder(context, 8 == type);
            case 10:
                return new SystemMessageHolder2(context);
            case 11:
            case 12:
                return new FileMessageViewHolder(context, 11 == type);
            case 13:
            case 14:
                return new ChatTextTranslateHolder(context, 13 == type);
            case 15:
            case 16:
                return new EmojiMessageViewHolder(context, 15 == type);
            case 17:
            case 18:
                return new OrderMessageHolder(context, 17 == type);
            case 19:
                return new SystemMessageHolder(context);
            case 20:
            case 21:
                return new CardMessageViewHolder(context, 20 == type);
            case 22:
                return new RecallHolder(context);

            case 23:
            case 24:
                return new BulletAudioMessageHolder(context, 23 == type);
            case 25:
            case 26:
                return new QaMessageViewHolder(context, 25 == type);
            case 27:
                return new PromptMessageHolder(context);
            case 28:
                return new QueueCardHolder(context);
            case 29:
                return new RateHolder(context);
            case 30:
            case 31:
                return new RichTextMsgHolder(context, 30 == type);
            case 32:
            case 33:
                return new VideoMessageHolder(context, 32 == type);
            case 34:
            case 35:
                return new ProductCardViewHolder(context, 34 == type);
            case 36:
            case 37:
                return new CardMessageViewHolder2(context, 36 == type);
            case 38:
            case 39:
                return new TranslatableNotifyViewHolder(context, 38 == type);
            case 40:
            case 41:
                return new EbkCouponHolder(context, 40 == type);
            case 42:
            case 43:
                return new AiTravelProdHolder(context, 42 == type);
            case 44:
            case 45:
                return new AiSummaryCommentHolder(context, 44 == type);
            default:
                // Any other number, including 0 from getMessageType, is looked up by exact type.
                // The first non-null entry in defaultTypes and then in customTypes that has that
                // type and a handler builds the holder.
                if(defaultTypes != null && defaultTypes.size() > 0){
                    for(CustomMessageTypeEntry customMessageTypeEntry : defaultTypes) {
                        if(customMessageTypeEntry != null && customMessageTypeEntry.getType() == type && customMessageTypeEntry.getHandler() != null) {
                            return customMessageTypeEntry.getHandler().createHolder(customMessageTypeEntry.getClass(), true);
                        }
                    }
                }
                if(customTypes != null && customTypes.size() > 0){
                    for(CustomMessageTypeEntry customMessageTypeEntry : customTypes) {
                        if(customMessageTypeEntry != null && customMessageTypeEntry.getType() == type && customMessageTypeEntry.getHandler() != null) {
                            return customMessageTypeEntry.getHandler().createHolder(customMessageTypeEntry.getClass(), true);
                        }
                    }
                }
                // With no match, this branch returns an UnsupportedMessageHolder rather than null.
                return new UnsupportedMessageHolder(context);
        }
    }

    /**
     * Uses the same numbering as createHolder but builds the chat-package holders for several
     * pairs: for example, 8/9 give VoiceMessageHolder, 13/14 SearchTextMessageHolder and 23/24
     * CustomMessageHolder. Numbers 28 and 40 to 43 have no case here, so they go through the
     * registry lookup and end in UnsupportedMessageHolder unless a registered entry carries that
     * number.
     */
    public static MessageViewHolder createAltHolder(Context context, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type},null,changeQuickRedirect,true,513,new Class[]{Context.class, int.class});
        if(result.isSupported){
            return (MessageViewHolder) result.result;
        }
        switch (type) {
            case 1:
            case 2:
                return new chat.TextMessageHolder(context, 1 == type);
            case 3:
                return new SystemMessageViewHolder(context);
            case 4:
            case 5:
                return new chat.ImageMessageHolder(context, 4 == type);
            case 6:
            case 7:
                return new chat.LocationMessageHolder(context, 6 == type);
            case 8:
            case 9:
                return new VoiceMessageHolder(context, 8 == type);
            case 10:
                return new SystemMessageHolder2(context);
            case 11:
            case 12:
                return new FileMessageHolder(context, 11 == type);
            case 13:
            case 14:
                return new SearchTextMessageHolder(context, 13 == type);
            case 15:
            case 16:
                return new EmojiMessageHolder(context, 15 == type);
            case 17:
            case 18:
                return new chat.OrderMessageHolder(context, 17 == type);
            case 19:
                return new SystemMessageHolder(context);
            case 20:
            case 21:
                return new CardMessageHolder(context, 20 == type);
            case 22:
                return new RecallHolder(context);
            case 23:
            case 24:
                return new CustomMessageHolder(context,  23 == type);
            case 25:
            case 26:
                return new QaMessageViewHolder(context, 25 == type);
            case 27:
                return new PromptMessageHolder(context);
            case 29:
                return new RateHolder(context);
            case 30:
            case 31:
                return new RichTextMsgHolder(context, 30 == type);
            case 32:
            case 33:
                return new VideoMessageHolder(context, 32 == type);
            case 34:
            case 35:
                return new ProductCardViewHolder(context, 34 == type);
            case 36:
            case 37:
                return new CardMessageViewHolder2(context, 36 == type);
            case 38:
            case 39:
                return new TranslatableNotifyViewHolder(context, 38 == type);
            case 44:
            case 45:
                return new AiSummaryCommentHolder(context, 44 == type);
            default:
                if(defaultTypes != null && defaultTypes.size() > 0){
                    for(CustomMessageTypeEntry customMessageTypeEntry : defaultTypes) {
                        if(customMessageTypeEntry != null && customMessageTypeEntry.getType() == type && customMessageTypeEntry.getHandler() != null) {
                            return customMessageTypeEntry.getHandler().createHolder(customMessageTypeEntry.getClass(), true);
                        }
                    }
                }
                if(customTypes != null && customTypes.size() > 0){
                    for(CustomMessageTypeEntry customMessageTypeEntry : customTypes) {
                        if(customMessageTypeEntry != null && customMessageTypeEntry.getType() == type && customMessageTypeEntry.getHandler() != null) {
                            return customMessageTypeEntry.getHandler().createHolder(customMessageTypeEntry.getClass(), true);
                        }
                    }
                }

                return new UnsupportedMessageHolder(context);
        }
    }

    /**
     * Finds a type for content that no instanceof branch matched. Only defaultTypes is searched,
     * the content class must equal the entry's class exactly so a subclass does not match, and -1
     * means no entry.
     */
    private static int getTypeByContent(MessageContent content){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content},null,changeQuickRedirect,true,517,new Class[]{MessageContent.class});
        if(result.isSupported){
            return (Integer) result.result;
        }
        if(defaultTypes != null && defaultTypes.size() > 0){
            for(int i = 0; i < defaultTypes.size(); i++){
                CustomMessageTypeEntry entry = defaultTypes.get(i);
                if(entry != null && entry.getContentClass() != null && entry.getContentClass().equals(content.getClass())){
                    return entry.getType();
                }
            }
        }
        return -1;
    }
    /**
     * Looks up a registration by action name. A null or empty action, or an empty registry, gives
     * null. Matching uses TextUtils.equals, so unlike the built-in action checks it is
     * case-sensitive, and the first matching entry wins.
     */
    private static CustomMessageTypeEntry findCustomType(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action},null,changeQuickRedirect,true,518,new Class[]{String.class});
        if(result.isSupported){
            return (CustomMessageTypeEntry) result.result;
        }
        if(TextUtils.isEmpty(action)) {
            return null;
        }
        if(customTypes == null || customTypes.size() == 0){
            return null;
        }
        for(CustomMessageTypeEntry customMessageTypeEntry : customTypes) {
            if(customMessageTypeEntry != null && TextUtils.equals(action, customMessageTypeEntry.getName())) {
                return customMessageTypeEntry;
            }
        }
        return null;
    }

    /**
     * Classifies a message by checking revocation and then content classes in order; the first
     * match decides, so the order of the branches matters for content that fits more than one. Any
     * direction other than SEND gets the second number of a pair.
     */
    public static int getMessageType(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message},null,changeQuickRedirect,true,514,new Class[]{Message.class});
        if(result.isSupported){
            return (Integer) result.result;
        }
        MessageContent content = message.getContent();
        // Revocation is checked before content, so a revoked message of any kind maps to 22.
        if (MessageUtils.isRevokeMessage(message)) {
            return 22;
        } else if (content instanceof TextMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 1 : 2;
        } else if (content instanceof ImageMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 4 : 5;
        } else if(content instanceof VideoMessage){
            return message.getMessageDirection() == MessageDirection.SEND ? 32 : 33;
        } else if (content instanceof LocationMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 6 : 7;
        } else if (content instanceof AudioMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 8 : 9;
        } else if (content instanceof FileMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 11 : 12;
        } else if (content instanceof CardMessage) {
            return message.getMessageDirection() == MessageDirection.SEND ? 20 : 21;
        } else if (content instanceof CustomMessage) {
            // Any failure here is printed and falls through to the 13/14 fallback below, for
            // example content that is not valid JSON.
            try {
                CustomMessage msg = (CustomMessage) content;
                String content1 = msg.getContent();
                JSONObject jsonObject = new JSONObject(content1);
                // A missing action becomes an empty string, which matches no built-in action, and
                // findCustomType also returns null for it.
                String action = jsonObject.optString("action", "");
                // Built-in actions match ignoring case, e.g. "cbz05" in a sent message also gives
                // 15.
                if (StringUtils.equalsIgnoreCase(action, "CBZ05")) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 15 : 16;
                }
                if (StringUtils.equalsIgnoreCase(action, "CBZ03") || StringUtils.equalsIgnoreCase(action, "CBZ30")) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 17 : 18;
                }
                if (StringUtils.equalsIgnoreCase(action, "CBZ09")) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 23 : 24;
                }
                if (StringUtils.equalsIgnoreCase(action, "CBZ04")) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 25 : 26;
                }
                if(StringUtils.equalsIgnoreCase(action, "CBZ10") || StringUtils.equalsIgnoreCase(action, "CBZ32")){
                    return message.getMessageDirection() == MessageDirection.SEND ? 30 : 31;
                }
                // The two LOCAL_ actions map to one type each, with no sent or received side.
                if (StringUtils.equalsIgnoreCase(action, "LOCAL_CBZ01")) {
                    return 27;
                }
                if (StringUtils.equalsIgnoreCase(action, "LOCAL_CBZ02")) {
                    return 28;
                }
                if("CBZ58".equalsIgnoreCase(action)){
                    return message.getMessageDirection() == MessageDirection.SEND ? 34 : 35;
                }
                if("CBZ59".equalsIgnoreCase(action)){
                    return message.getMessageDirection() == MessageDirection.SEND ? 36 : 37;
                }
                if("CBZ16".equalsIgnoreCase(action)){
                    return message.getMessageDirection() == MessageDirection.SEND ? 38 : 39;
                }
                if ("CBZ25".equalsIgnoreCase(action)) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 40 : 41;
                }
                if ("CBZ70".equalsIgnoreCase(action)
                        || "CBZ69".equalsIgnoreCase(action)
                        || "CBZ71".equalsIgnoreCase(action)) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 42 : 43;
                }
                if ("CBZ89".equalsIgnoreCase(action)) {
                    return message.getMessageDirection() == MessageDirection.SEND ? 44 : 45;
                }

                // Registered actions are tried only after every built-in action. An entry whose
                // handler is null is ignored here, and the message falls to 13/14.
                CustomMessageTypeEntry customType = findCustomType(action);
                if(customType != null && customType.getHandler() != null){
                    return customType.getType();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Custom messages with an unknown action, or with unreadable content, map to 13/14.
            return message.getMessageDirection() == MessageDirection.SEND ? 13 : 14;
        } else if (content instanceof SystemMessage) {
            SystemMessage systemMessage = (SystemMessage) content;
            // Only SYSTEM_TIME gets 10; every other system message type gets 3.
            if (systemMessage.getType() == SystemMessageType.SYSTEM_TIME) {
                return 10;
            } else {
                return 3;
            }
        } else if (content instanceof CustomSystemMessage) {
            // Only the NBZ22 action, compared ignoring case, gets 29; other custom system messages
            // get 19.
            if(StringUtils.isEqualsIgnoreCase(((CustomSystemMessage) content).getAction(), "NBZ22")){
                return 29;
            }
            return 19;
        }

        // Content matching none of the branches above is looked up by class in defaultTypes.
        int type = getTypeByContent(content);
        if(type != -1){
            return type;
        }
        // 0 has no case in either switch, so its holder comes from the registries or is
        // UnsupportedMessageHolder.
        return 0;
    }

    /**
     * Registers a custom action with its content class and handler. getMessageType then returns
     * the entry's type for that action, and both holder lookups find the entry by that type.
     */
    public static void registerCustomType(String action, Class<?> clz, CustomMsgHandler<?> handler) {
        if(PatchProxy.proxy(new Object[]{action, clz, handler},null,changeQuickRedirect,true,516,new Class[]{String.class, Class.class, CustomMsgHandler.class}).isSupported){
            return;
        }
        // The entry is built with the next number even when an equal entry already exists. In that
        // case the number is overwritten below, so the counter is not used up.
        CustomMessageTypeEntry entry = new CustomMessageTypeEntry<>(action, nextCustomType, clz, handler);
        if(customTypes == null){
            customTypes = new ArrayList<>();
        }
        if(customTypes.contains(entry)) {
            // an existing registration keeps its type and name, only the handler is replaced
            int index = customTypes.indexOf(entry);
            entry.setType(customTypes.get(index).getType());
            entry.setName(customTypes.get(index).getName());
            customTypes.set(index, entry);
        } else {
            // Only a new entry advances the counter. For example, the first two registrations get
            // 49 and 50; registering an entry equal to the first again keeps 49 and leaves the
            // counter at 51.
            customTypes.add(entry);
            nextCustomType++;
        }
    }
}
