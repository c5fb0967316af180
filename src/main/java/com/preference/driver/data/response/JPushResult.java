/*
 * Payload of a pushed message: id, title, content and a dataMap string, plus order, timing and
 * routing fields. It is Serializable on its own and does not extend BaseResult, unlike the
 * response types around it.
 */
package com.preference.driver.data.response;

import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;
import java.util.ArrayList;

public class JPushResult implements Serializable {
    
    @Transient
    private static final transient long serialVersionUID = 1L;
    
    public String msgId;
    
    public String msgTitle;
    
    public String msgContent;
    
    public String dataMap;
    
    public int type;

    /** 客户端类型 0-客户端  1-司机端 */
    public int drivId;

    /** 短链信息 */
    public String key;
    
    public long sid;
    
    public String timeStamp;

    public String randomNum;
    
    public int speedNum;
    
    public int maxSpeedNum;
    
    public String noReCode;
    
    /**
     * delayTime, times and orderMatchType are boxed Integer values, so any of them can be null;
     * unbox them only after a null check.
     */
    public Integer delayTime;
    
    public Integer times;
    
    public String duid;
    
    public String subDuid;
    
    public String uuid;

    /** 子单号 */
    public String subOrderId;

    public Integer orderMatchType;

    public ArrayList<String> data;
}
