package com.ctrip.implus.lib.database.entity;

/** Row of the MessageEntity table (greenDAO entity; columns as in MessageDao). */
public class MessageEntity {
    private Long id;
    private String local_id;
    private String msg_id;
    private String conversation_id;
    private Integer conversation_type;
    private Integer msg_type;
    private String biz_type;
    private String msg_from;
    private String msg_to;
    private Long msg_time;
    private Integer direction;
    private Integer send_status;
    private Integer read_status;
    private Integer play_status;
    private Integer receipt_status;
    private Long receipt_time;
    private String content;
    private String extra_content;
    private String thread_id;
    private Integer is_delete;
    private String description;
    private Integer extra_int_1;
    private Integer extra_int_2;
    private Integer extra_int_3;
    private String extra_str_1;
    private String extra_str_2;
    private String extra_str_3;

    public MessageEntity() {
    }

    public MessageEntity(Long id, String local_id, String msg_id, String conversation_id, Integer conversation_type, Integer msg_type, String biz_type, String msg_from, String msg_to, Long msg_time, Integer direction, Integer send_status, Integer read_status, Integer play_status, Integer receipt_status, Long receipt_time, String content, String extra_content, String thread_id, Integer is_delete, String description, Integer extra_int_1, Integer extra_int_2, Integer extra_int_3, String extra_str_1, String extra_str_2, String extra_str_3) {
        this.id = id;
        this.local_id = local_id;
        this.msg_id = msg_id;
        this.conversation_id = conversation_id;
        this.conversation_type = conversation_type;
        this.msg_type = msg_type;
        this.biz_type = biz_type;
        this.msg_from = msg_from;
        this.msg_to = msg_to;
        this.msg_time = msg_time;
        this.direction = direction;
        this.send_status = send_status;
        this.read_status = read_status;
        this.play_status = play_status;
        this.receipt_status = receipt_status;
        this.receipt_time = receipt_time;
        this.content = content;
        this.extra_content = extra_content;
        this.thread_id = thread_id;
        this.is_delete = is_delete;
        this.description = description;
        this.extra_int_1 = extra_int_1;
        this.extra_int_2 = extra_int_2;
        this.extra_int_3 = extra_int_3;
        this.extra_str_1 = extra_str_1;
        this.extra_str_2 = extra_str_2;
        this.extra_str_3 = extra_str_3;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public Integer getConversation_type() {
        return conversation_type;
    }

    public void setConversation_type(Integer conversation_type) {
        this.conversation_type = conversation_type;
    }

    public Integer getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getMsg_from() {
        return msg_from;
    }

    public void setMsg_from(String msg_from) {
        this.msg_from = msg_from;
    }

    public String getMsg_to() {
        return msg_to;
    }

    public void setMsg_to(String msg_to) {
        this.msg_to = msg_to;
    }

    public Long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(Long msg_time) {
        this.msg_time = msg_time;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getSend_status() {
        return send_status;
    }

    public void setSend_status(Integer send_status) {
        this.send_status = send_status;
    }

    public Integer getRead_status() {
        return read_status;
    }

    public void setRead_status(Integer read_status) {
        this.read_status = read_status;
    }

    public Integer getPlay_status() {
        return play_status;
    }

    public void setPlay_status(Integer play_status) {
        this.play_status = play_status;
    }

    public Integer getReceipt_status() {
        return receipt_status;
    }

    public void setReceipt_status(Integer receipt_status) {
        this.receipt_status = receipt_status;
    }

    public Long getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(Long receipt_time) {
        this.receipt_time = receipt_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra_content() {
        return extra_content;
    }

    public void setExtra_content(String extra_content) {
        this.extra_content = extra_content;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getExtra_int_1() {
        return extra_int_1;
    }

    public void setExtra_int_1(Integer extra_int_1) {
        this.extra_int_1 = extra_int_1;
    }

    public Integer getExtra_int_2() {
        return extra_int_2;
    }

    public void setExtra_int_2(Integer extra_int_2) {
        this.extra_int_2 = extra_int_2;
    }

    public Integer getExtra_int_3() {
        return extra_int_3;
    }

    public void setExtra_int_3(Integer extra_int_3) {
        this.extra_int_3 = extra_int_3;
    }

    public String getExtra_str_1() {
        return extra_str_1;
    }

    public void setExtra_str_1(String extra_str_1) {
        this.extra_str_1 = extra_str_1;
    }

    public String getExtra_str_2() {
        return extra_str_2;
    }

    public void setExtra_str_2(String extra_str_2) {
        this.extra_str_2 = extra_str_2;
    }

    public String getExtra_str_3() {
        return extra_str_3;
    }

    public void setExtra_str_3(String extra_str_3) {
        this.extra_str_3 = extra_str_3;
    }

    // Message-model view of the row, as MessageStore reads and writes it. Columns of MessageDao:
    // msg_id, conversation_id (partner), msg_from/msg_to, msg_time, direction and the statuses map
    // one to one; the translation is kept in extra_content, the cited message id in extra_str_1
    // (it is queried), the cited message JSON in extra_str_2, receiptRange in extra_int_1, the
    // delete flag in is_delete, and valid/visible/status together as a JSON object in extra_str_3.

    public String getMessageId() { return msg_id; }
    public void setMessageId(String messageId) { this.msg_id = messageId; }
    public String getLocalId() { return local_id; }
    public void setLocalId(String localId) { this.local_id = localId; }
    public String getPartnerId() { return conversation_id; }
    public void setPartnerId(String partnerId) { this.conversation_id = partnerId; }
    public Integer getConversationType() { return conversation_type; }
    public void setConversationType(int conversationType) { this.conversation_type = conversationType; }
    public Integer getMsgType() { return msg_type; }
    public void setMsgType(int msgType) { this.msg_type = msgType; }
    public String getBizType() { return biz_type; }
    public void setBizType(String bizType) { this.biz_type = bizType; }
    public String getMessageFromId() { return msg_from; }
    public void setMessageFromId(String messageFromId) { this.msg_from = messageFromId; }
    public String getMessageToId() { return msg_to; }
    public void setMessageToId(String messageToId) { this.msg_to = messageToId; }
    public Long getMessageTime() { return msg_time; }
    public void setMessageTime(long messageTime) { this.msg_time = messageTime; }
    public Integer getMessageDirection() { return direction; }
    public void setMessageDirection(int messageDirection) { this.direction = messageDirection; }
    public Integer getSendStatus() { return send_status; }
    public void setSendStatus(int sendStatus) { this.send_status = sendStatus; }
    public Integer getReadStatus() { return read_status; }
    public void setReadStatus(int readStatus) { this.read_status = readStatus; }
    public Integer getPlayStatus() { return play_status; }
    public void setPlayStatus(int playStatus) { this.play_status = playStatus; }
    public Integer getReceiptStatus() { return receipt_status; }
    public void setReceiptStatus(int receiptStatus) { this.receipt_status = receiptStatus; }
    public Long getReceiptTime() { return receipt_time; }
    public void setReceiptTime(long receiptTime) { this.receipt_time = receiptTime; }
    public String getThreadId() { return thread_id; }
    public void setThreadId(String threadId) { this.thread_id = threadId; }
    public String getTranslateContent() { return extra_content; }
    public void setTranslateContent(String translateContent) { this.extra_content = translateContent; }
    public String getCiteMsgId() { return extra_str_1; }
    public void setCiteMsgId(String citeMsgId) { this.extra_str_1 = citeMsgId; }
    public String getCiteInfo() { return extra_str_2; }
    public void setCiteInfo(String citeInfo) { this.extra_str_2 = citeInfo; }
    public Integer getReceiptRange() { return extra_int_1 == null ? 0 : extra_int_1; }
    public void setReceiptRange(int receiptRange) { this.extra_int_1 = receiptRange; }
    public void setFlag(int flag) { this.is_delete = flag; }
    public String getValid() { return stateValue("valid"); }
    public void setValid(String valid) { setStateValue("valid", valid); }
    public String getVisible() { return stateValue("visible"); }
    public void setVisible(String visible) { setStateValue("visible", visible); }
    public String getStatus() { return stateValue("status"); }
    public void setStatus(String status) { setStateValue("status", status); }

    private String stateValue(String key) {
        return extra_str_3 == null ? null : com.alibaba.fastjson.JSON.parseObject(extra_str_3).getString(key);
    }

    private void setStateValue(String key, String value) {
        com.alibaba.fastjson.JSONObject state = extra_str_3 == null ? new com.alibaba.fastjson.JSONObject() : com.alibaba.fastjson.JSON.parseObject(extra_str_3);
        state.put(key, value);
        extra_str_3 = state.toJSONString();
    }
}
