/*
 * Plain holder of one call's data, read and written through accessors with no checks. Only the
 * contact, channel, status and translation fields have setters; the avatar, sip id, feedback and
 * other ids have getters only, so no method of this class writes them and they read null, false or
 * -1 until filled from outside.
 */
package model;

/**
 * One VoIP call as the call screens show it: who is called (name, number, avatar), the call
 * channel (type, e.g. "agent"), the translation line when the call is translated, and the ids
 * the feedback page reports with. avatarResId is -1 when no avatar resource was given.
 */
public class CallInfo {
    private String name;
    private String number;
    private String type;
    /**
     * Written only by setStatus; the class has no getter for it, and it starts at 0.
     */
    private int status;
    private String avatarUrl;
    private String avatar;
    private int avatarResId = -1;
    private String sipId;
    private String title;
    private String role;
    private String callNumber;
    private String calleeNumber;
    private String callerName;
    private String sessionId;
    private String bizType;
    private String scene;
    private String inviteTitle;
    /**
     * The four feedback fields are read-only here and stay null unless filled from outside.
     */
    private String feedbackId;
    private String feedbackType;
    private String feedbackScene;
    private String feedbackSource;
    private boolean retained;
    /**
     * The translation flag and the four translate fields below are write-only here: each has a
     * setter and none has a getter, and the flag starts false.
     */
    private boolean translate;
    private String translateNumber;
    private String translateName;
    private String translateType;
    private String translateChannel;

    /**
     * Leaves every field at its default, with avatarResId at -1 from its initializer.
     */
    public CallInfo() {
    }

    /**
     * Fills only the name, number and channel type; all other fields keep their defaults.
     */
    public CallInfo(String name, String number, String type) {
        this.name = name;
        this.number = number;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public String getSipId() {
        return sipId;
    }

    public String getTitle() {
        return title;
    }

    public String getRole() {
        return role;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getScene() {
        return scene;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackScene() {
        return feedbackScene;
    }

    public String getFeedbackSource() {
        return feedbackSource;
    }

    /**
     * Nothing in this class sets the retained flag, so it reads false unless written from outside.
     */
    public boolean isRetained() {
        return retained;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public void setTranslateNumber(String translateNumber) {
        this.translateNumber = translateNumber;
    }

    public void setTranslateName(String translateName) {
        this.translateName = translateName;
    }

    public void setTranslateType(String translateType) {
        this.translateType = translateType;
    }

    public void setTranslateChannel(String translateChannel) {
        this.translateChannel = translateChannel;
    }
}
