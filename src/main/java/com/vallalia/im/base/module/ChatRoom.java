/*
 * Holds one group chat's values in private fields. getJid and setJid read and write the id field,
 * and isJoined and password have both a getter and a setter. Every other field can only be set
 * from outside.
 */
package com.vallalia.im.base.module;

/**
 * A group chat as stored in the ChatRoom table: its jid (the id column), name, subject,
 * description, picture, version, password and the room flags (0/1), and whether the user has
 * joined it.
 */
public class ChatRoom extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Stores the room jid; no accessor uses the name id, so callers see it only as jid.
     */
    private String id;
    private String name;
    private String description;
    private String picUrl;
    private int version;
    private String subject;
    /**
     * An int, not a boolean; a new object has 0 here and in every flag below until a setter runs.
     */
    private int isJoined;
    private String password;
    /**
     * The six room flags are ints holding 0 or 1; there are no getters, so they only travel into
     * this object.
     */
    private int isSubjectModifiable;
    private int isMembersOnly;
    private int isModerated;
    private int isNonanonymous;
    private int isPasswordProtected;
    private int isPersistent;

    public String getJid() {
        return id;
    }

    public void setJid(String jid) {
        this.id = jid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsSubjectModifiable(int isSubjectModifiable) {
        this.isSubjectModifiable = isSubjectModifiable;
    }

    public void setIsMembersOnly(int isMembersOnly) {
        this.isMembersOnly = isMembersOnly;
    }

    public void setIsModerated(int isModerated) {
        this.isModerated = isModerated;
    }

    public void setIsNonanonymous(int isNonanonymous) {
        this.isNonanonymous = isNonanonymous;
    }

    public void setIsPasswordProtected(int isPasswordProtected) {
        this.isPasswordProtected = isPasswordProtected;
    }

    public void setIsPersistent(int isPersistent) {
        this.isPersistent = isPersistent;
    }
}
