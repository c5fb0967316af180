/*
 * Caches one order's details as a table row: parse2JsonString4Save flattens a
 * TaskListResult.TaskInfo into a JSON string plus its click source, times and a combined order
 * key, and parseTaskInfo rebuilds the object from that string. The row must be filled, by that
 * method or the setters, before parseTaskInfo can return anything but null.
 */
package com.preference.driver.data.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;

/**
 * 订单详情缓存表
 */
@Table(name = "orderDetailsCache")
public class TaskInfo4Sql implements Serializable {
    @Transient
    private static final long serialVersionUID= 1L;

    private long _id=0;
    private int clickFrom;
    private Integer times;
    private String savedJsonString;//详情的json
    private String allOrderId;//主订单号和子订单号拼起来

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getClickFrom() {
        return clickFrom;
    }

    public void setClickFrom(int clickFrom) {
        this.clickFrom = clickFrom;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getSavedJsonString() {
        return savedJsonString;
    }

    public void setSavedJsonString(String savedJsonString) {
        this.savedJsonString = savedJsonString;
    }

    public String getAllOrderId() {
        return allOrderId;
    }

    public void setAllOrderId(String allOrderId) {
        this.allOrderId = allOrderId;
    }


    /**
     * A null argument is replaced by an empty TaskInfo, so the row is still filled with its
     * defaults. allOrderId joins the main and sub order ids with no separator, using an empty sub
     * id when subOrder or its id is null: "A1" and "B2" give "A1B2", and a null main id is written
     * as the text null.
     */
    public void parse2JsonString4Save(TaskListResult.TaskInfo taskInfo) {
        if (taskInfo == null) {
            taskInfo = new TaskListResult.TaskInfo();
        }
        this.clickFrom = taskInfo.clickFrom;
        this.times = taskInfo.times;

        this.savedJsonString= JSON.toJSONString(taskInfo);
        String subOrderId="";
        if(taskInfo.subOrder!=null&&taskInfo.subOrder.orderId!=null){
            subOrderId=taskInfo.subOrder.orderId;
        }
        this.allOrderId=taskInfo.orderId+subOrderId;

    }

    public TaskListResult.TaskInfo parseTaskInfo() {
        if(!TextUtils.isEmpty(this.savedJsonString)){
            return JSON.parseObject(this.savedJsonString, TaskListResult.TaskInfo.class);}
        else{
            return null;
        }
    }
}
