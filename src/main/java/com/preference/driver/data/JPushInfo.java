/*
 * Database row for one push message, stored in the pushMsgs table and listed through
 * ExpanArrayList. Both getRealId and getRealCursorId return the string id. Two persisted fields
 * hold JSON text, taskInfoJson and dataMap, and each has a parsed companion marked @Transient.
 * Setting the string parses it into the object, and setting the object serializes it back into the
 * string.
 */
package com.preference.driver.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.db.annotation.sqlite.Id;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;
import app.common.JsonUtil;

import java.io.Serializable;
import java.util.UUID;

/**
 * 所有推送信息均由数据库来管理，推送信息的内容范围均来自此实体
 * 
 */
@Table(name = "pushMsgs")
public class JPushInfo extends BaseListData implements Serializable ,Cloneable{

	@Transient
	private static final long serialVersionUID = 1L;

	@Id
	public long _id;
	
	/**
	 * 消息id 
	 */
	public String id = UUID.randomUUID().toString().replaceAll("-", "");
	public String msgTitle;
	
	/**
	 * 推送类型 = 自定义为0，通知为1
	 */
	public int pushType;
	public String msgContext;
	
	/**
	 * 加入队列的时间
	 */
	public Long addQueueTime;
	
	/**
	 * 时间戳
	 */
	@Transient
	public String timeStamp;
	
	@Transient
	public int channel;

	/**
	 * 推送与弹窗相关所有参数
	 */
	private String dataMap;

	/**
	 * 消息来源key
	 */
	private String msgId;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgContext() {
		return msgContext;
	}

	public void setMsgContext(String msgContext) {
		this.msgContext = msgContext;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	@Override
	public String getRealCursorId() {
		return id;
	}

	/**
	 * @return the _id
	 */
	public long get_id() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(long _id) {
		this._id = _id;
	}

	@Override
	public String getRealId() {
		return id;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
	
	/**
	 * Object.clone makes a shallow copy, so the clone shares taskInfo and dataMapObj with the
	 * original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Boxed Long: null until set, so unboxing an unset value throws NullPointerException.
	 */
	public Long getAddQueueTime() {
		return addQueueTime;
	}

	public void setAddQueueTime(Long addQueueTime) {
		this.addQueueTime = addQueueTime;
	}

	/**
	 * 推送信息实体
	 */
	private String taskInfoJson;
	@Transient
	private TaskListResult.TaskInfo taskInfo;

	public String getTaskInfoJson() {
		return taskInfoJson;
	}

	/**
	 * Parses right away with fastjson, so malformed text fails in this setter rather than on a
	 * later read.
	 */
	public void setTaskInfoJson(String taskInfoJson) {
		this.taskInfoJson = taskInfoJson;
		taskInfo = JSON.parseObject(taskInfoJson, TaskListResult.TaskInfo.class);
	}

	public TaskListResult.TaskInfo getTaskInfo() {
		return taskInfo;
	}

	/**
	 * Serializes with fastjson so the stored text follows the object.
	 */
	public void setTaskInfo(TaskListResult.TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
		taskInfoJson = JSON.toJSONString(taskInfo);
	}

	public String getDataMap() {
		return dataMap;
	}

	/**
	 * The cached object is dropped and rebuilt from the new string; see getdataMapObj.
	 */
	public void setDataMap(String dataMap) {
		this.dataMap = dataMap;
		this.dataMapObj = null;
		getdataMapObj();
	}

	@Transient
	private transient DataMap dataMapObj;

	/**
	 * 将dataMap字段的json字符串转成DataMap对象
	 */
	public DataMap getdataMapObj() {
		// Parses lazily, only when nothing is cached and dataMap has text. If fromJson throws, the
		// method returns null and caches nothing, so the next call tries again.
		if (dataMapObj == null && !TextUtils.isEmpty(dataMap)) {
			try {
				dataMapObj = JsonUtil.fromJson(dataMap, DataMap.class);
			} catch (Exception e) {
				return null;
			}
		}
		return dataMapObj;
	}

	/**
	 * 将DataMap对象转成dataMap字段的json字符串
	 */
	public void setDataMapObj(DataMap dataMapObj) {
		// Uses the same JsonUtil helper that getdataMapObj parses with.
		this.dataMapObj = dataMapObj;
		this.dataMap = JsonUtil.toJson(dataMapObj);
	}
}
