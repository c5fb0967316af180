/*
 * Turns input into a kit Message, ready to send from the signed-in account. Each public factory
 * wraps a type-specific content object and passes it to create with the matching MessageType.
 * create fills in the addressing, a new local id, the send direction, the SENDING status and the
 * current time. The custom-system factory then reworks that result into an already-sent, incoming
 * notice. The file factory checks the local file first, and the image factory measures it first.
 */
package com.ctrip.implus.lib.model.message;

import app.i18n.UserSession;

import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.MessageType;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.MessageUtils;

import java.io.File;

/** Builds outgoing messages of each type from the signed-in account to a conversation partner. */
public class MessageBuilder {
    /**
     * Every factory goes through this method. The partner id is used both as the conversation
     * partner and as the recipient. The sender is the account the UserSession singleton holds at
     * the moment of the call.
     */
    private static Message create(ConversationType type, String partnerId, String bizType, MessageContent content, MessageType msgType) {
        Message m = new Message();
        m.setConversationType(type);
        m.setPartnerId(partnerId);
        m.setBizType(bizType);
        m.setContent(content);
        // Stores the enum's int value, which is the same number MessageContent.fromType later
        // switches on to rebuild the content.
        m.setMsgType(msgType.getValue());
        m.setLocalId(MessageUtils.generateMsgLocalId());
        m.setMessageFromId(UserSession.getInstance().getAccount());
        m.setMessageToId(partnerId);
        // A new message starts as outgoing and pending. It is marked read because it comes from
        // the account itself.
        m.setMessageDirection(MessageDirection.SEND);
        m.setSendStatus(MessageSendStatus.SENDING);
        m.setReadStatus(MessageReadStatus.READ);
        m.setSendTime(System.currentTimeMillis());
        return m;
    }

    public static Message createTextMessage(ConversationType type, String partnerId, String bizType, String text) {
        return create(type, partnerId, bizType, TextMessage.obtain(text), MessageType.TEXT);
    }

    public static Message creatCustomMessage(ConversationType type, String partnerId, String bizType, String content) {
        return create(type, partnerId, bizType, CustomMessage.obtain(content), MessageType.CUSTOM);
    }

    /** A local system notice (not sent), e.g. "an agent was invited". */
    public static Message createCustomSystemMessage(ConversationType type, String partnerId, String title, String action, String content, boolean local) {
        Message m = create(type, partnerId, null, CustomSystemMessage.obtain(title, action, content, local), MessageType.CUSTOM_SYSTEM);
        // Direction RECEIVE with status SENT overrides the values set in create, so the notice is
        // an incoming, settled entry instead of a pending send; its bizType was passed as null.
        m.setMessageDirection(MessageDirection.RECEIVE);
        m.setSendStatus(MessageSendStatus.SENT);
        // Copies the time stamped in create, so the notice's send time and receive time are equal.
        m.setReceivedTime(m.getSendTime());
        return m;
    }

    public static Message createCardMessageWithImageUrl(ConversationType type, String partnerId, String bizType, String title, String content, String imageUrl, String clickUrl) {
        return create(type, partnerId, bizType, CardMessage.obtain(title, content, imageUrl, clickUrl), MessageType.CARD);
    }

    public static Message creatAudioMessage(ConversationType type, String partnerId, String bizType, String digest, String path, String url, int duration) {
        return create(type, partnerId, bizType, AudioMessage.obtain(path, url, duration), MessageType.AUDIO);
    }

    public static Message creatLocationMessage(ConversationType type, String partnerId, String bizType, double lng, double lat, String address, String country) throws MessageException {
        return create(type, partnerId, bizType, LocationMessage.obtain(lng, lat, address, country), MessageType.LOCATION);
    }

    /** Throws when the file to send does not exist. */
    public static Message creatFileMessage(ConversationType type, String partnerId, String bizType, String fileName, long size, String filePath) throws MessageException {
        // The null check comes first because new File(null) throws. A missing path throws
        // MessageException before any content is built. fileName and size are stored as given, not
        // read from the file.
        if (filePath == null || !new File(filePath).exists()) throw new MessageException("file not found: " + filePath);
        FileMessage f = new FileMessage();
        f.setFileName(fileName);
        f.setFileSize(size);
        f.setFilePath(filePath);
        return create(type, partnerId, bizType, f, MessageType.FILE);
    }

    /** An image from a local file; the size is read from the file. */
    public static Message creatImageMessage(ConversationType type, String partnerId, String bizType, String path) {
        ImageMessage image = new ImageMessage();
        image.setImagePath(path);
        image.setThumbPath(path);
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image bounds and fills outWidth
        // and outHeight without loading pixels.
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, o);
        // When decoding fails, BitmapFactory leaves the sizes at -1, and the clamp stores 0
        // instead; for example, an unreadable file gives 0 by 0.
        image.setThumbWidth(Math.max(o.outWidth, 0));
        image.setThumbHeight(Math.max(o.outHeight, 0));
        return create(type, partnerId, bizType, image, MessageType.IMAGE);
    }
}
