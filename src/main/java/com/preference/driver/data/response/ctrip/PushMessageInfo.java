/*
 * Holds one message's text fields such as body and title, a category, nested form, event and
 * option objects, and a local sequence number. It implements Serializable, and so do all four of
 * its nested classes, because Java serialization fails with NotSerializableException when a
 * non-transient field holds a value that is not serializable. The bgSideEffectDone flag is
 * transient, so it is kept only in memory and reads false on a deserialized copy.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's members; adding,
 * removing or retyping a field changes it, and copies written before such a change cannot be read
 * back.
 */
public class PushMessageInfo implements Serializable {
    /**
     * Static, so Java serialization does not write it and it is shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String body;
    private int category;
    private boolean recheck;
    private Form form;
    private Event event;
    /**
     * Set only through its setter; nothing here increments it, so each value comes from whoever
     * calls setLocalMessageSequence, and unlike bgSideEffectDone it survives serialization.
     */
    private long localMessageSequence = 0L;

    public long getLocalMessageSequence() {
        return localMessageSequence;
    }

    public void setLocalMessageSequence(long localMessageSequence) {
        this.localMessageSequence = localMessageSequence;
    }

    public String getBody() {
        return body;
    }

    public int getCategory() {
        return category;
    }

    public Event getEvent() {
        return event;
    }

    public Form getForm() {
        return form;
    }

    /**
     * Uses fields declared further down, which Java allows; this top-level images list is separate
     * from Opts.images, and the two can hold different values.
     */
    public List<String> getImages() {
        return images;
    }

    public String getKeyinfo() {
        return keyinfo;
    }

    public String getMsgId() {
        return msgId;
    }

    public Opts getOpts() {
        return opts;
    }

    public String getReference() {
        return reference;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isRecheck() {
        return recheck;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setKeyinfo(String keyinfo) {
        this.keyinfo = keyinfo;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOpts(Opts opts) {
        this.opts = opts;
    }

    public void setRecheck(boolean recheck) {
        this.recheck = recheck;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A plain, non-volatile field with unsynchronized accessors, so a write on one thread is not
     * guaranteed to be seen by a read on another without outside synchronization.
     */
    private transient boolean bgSideEffectDone;

    public boolean isBgSideEffectDone() {
        return bgSideEffectDone;
    }

    public void setBgSideEffectDone(boolean bgSideEffectDone) {
        this.bgSideEffectDone = bgSideEffectDone;
    }

    private List<String> images;
    private String keyinfo;
    private String msgId;
    private Opts opts;
    private String reference;
    private String subType;
    private String title;
    private String type;

    /**
     * Two flags, two strings and an int notice type; the primitive fields read false or 0 when the
     * message omits them.
     */
    public static class Form implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean msg;
        private boolean textDynamic;
        private String dialog;
        private String read;
        private int noticeType;

        public String getDialog() {
            return dialog;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getRead() {
            return read;
        }

        public boolean isMsg() {
            return msg;
        }

        public boolean isTextDynamic() {
            return textDynamic;
        }

        public void setDialog(String dialog) {
            this.dialog = dialog;
        }

        public void setMsg(boolean msg) {
            this.msg = msg;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public void setTextDynamic(boolean textDynamic) {
            this.textDynamic = textDynamic;
        }
    }

    /**
     * Btns here resolves to the nested PushMessageInfo.Btns, which has a uri and params, not the
     * same-named class inside CheckFaceInfo.
     */
    public static class Opts implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<Btns> btns;
        private List<String> images;

        public List<Btns> getBtns() {
            return btns;
        }

        public List<String> getImages() {
            return images;
        }

        public void setBtns(List<Btns> btns) {
            this.btns = btns;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

    public static class Event implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean exist;
        /**
         * Values are typed Object, so for the whole message to serialize, the map and every value
         * placed in it must be serializable at run time.
         */
        private Map<String, Object> params;
        private String type;

        public Map<String, Object> getParams() {
            return params;
        }

        public String getType() {
            return type;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Each button has a name, a uri, a params map and a primary flag; its params map has the same
     * serializability rule as Event.params.
     */
    public static class Btns implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String name;
        private Map<String, Object> params;
        private boolean primary;
        private String uri;

        public String getName() {
            return name;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public String getUri() {
            return uri;
        }

        public boolean isPrimary() {
            return primary;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public void setPrimary(boolean primary) {
            this.primary = primary;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
