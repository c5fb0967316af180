package com.vallalia.im.base.module;

/**
 * A member of a group chat as stored in the ChatRoomMember table: the room, the member's jid and
 * nickname in it, a search key (fuzzy) and the member's power level (lower sorts first).
 */
public class ChatRoomMember extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String roomId;
    private String nickName;
    private String jid;
    private String fuzzy;
    private int powerLevel;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setFuzzy(String fuzzy) {
        this.fuzzy = fuzzy;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }
}
