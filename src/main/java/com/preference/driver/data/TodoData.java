/*
 * Persists a to-do entry in the _todotable table through the project's annotation-driven database
 * layer, storing the task and its DataMap as JSON strings. The parsed TaskInfo and DataMap are
 * transient caches. Getters parse the JSON lazily on first access, and setters write both the
 * string and the cached object so the two match. Setting the task also copies its orderId into its
 * own column.
 */
package com.preference.driver.data;

import android.text.TextUtils;

import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;
import app.common.JsonUtil;

import java.io.Serializable;

@Table(name = "_todotable")
public class TodoData implements Serializable{

    @Transient
    private static final transient long serialVersionUID = 1L;

    /**
     * Not stored; getTaskInfo rebuilds it from taskinfoString.
     */
    @Transient
    private transient TaskListResult.TaskInfo taskInfo;

    @Transient
    private transient DataMap dataMap;

    private String orderId;

    private long _id;

    /**
     * JSON of the DataMap and the persisted source for getDataMap.
     */
    private String dataMapString;

    private String taskinfoString;

    public DataMap getDataMap() {
        // Parses only when nothing is cached and the string is non-empty, so an empty string gives
        // null without parsing.
        if (dataMap == null && !TextUtils.isEmpty(dataMapString)) {
            dataMap = JsonUtil.fromJson(dataMapString, DataMap.class);
        }
        return dataMap;
    }

    public void setDataMap(DataMap dataMap) {
        dataMapString = JsonUtil.toJson(dataMap);
        this.dataMap = dataMap;
    }

    public String getDataMapString() {
        return dataMapString;
    }

    public void setDataMapString(String dataMapString) {
        this.dataMapString = dataMapString;
        // Unlike getDataMap, this parses eagerly and replaces any cached object with whatever
        // JsonUtil.fromJson returns for the new string.
        this.dataMap = JsonUtil.fromJson(dataMapString,DataMap.class);
    }

    public int getType(){
        // Returns 0 when no DataMap can be had.
        return getDataMap() != null ? getDataMap().type : 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTaskinfoString() {
        return taskinfoString;
    }

    public void setTaskinfoString(String taskinfoString) {
        // orderId is taken from the parsed task when there is one, so this setter keeps the JSON,
        // the cached task and the orderId column in step.
        taskInfo = JsonUtil.fromJson(taskinfoString, TaskListResult.TaskInfo.class);
        if (taskInfo != null) {
            orderId = taskInfo.orderId;
        }
        this.taskinfoString = taskinfoString;
    }

    public TaskListResult.TaskInfo getTaskInfo() {
        if (taskInfo == null && !TextUtils.isEmpty(taskinfoString)) {
            taskInfo = JsonUtil.fromJson(taskinfoString, TaskListResult.TaskInfo.class);
        }
        return taskInfo;
    }

    public void setTaskInfo(TaskListResult.TaskInfo taskInfo) {
        // Precondition: taskInfo must not be null, since its orderId is read before anything is
        // stored.
        orderId = taskInfo.orderId;
        taskinfoString = JsonUtil.toJson(taskInfo);
        this.taskInfo = taskInfo;
    }
}
