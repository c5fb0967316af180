/*
 * Service type filter for the order hall. FilterResult gives a count and the FilterInfo options.
 * FilterInfo is both a response item and a row of the filterInfo table, with _id as its key and a
 * getter and setter for each field.
 */
package com.preference.driver.data.response;

import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderHallFilterResult extends BaseResult{
    
    private static final long serialVersionUID = 1L;
    
    public FilterResult data;
    
    public static class FilterResult{
        
        public int serviceTypeCount;
        
        public ArrayList<FilterInfo> serviceTypeList;
        
    }
    
    @Table(name="filterInfo")
    public static class FilterInfo implements Serializable{
        
        @Transient private static final long serialVersionUID = 1L;
        
        /**
         * _id is public and also has accessors, so it can be set directly or through set_id.
         */
        public long _id;
        
        public int serviceTypeId;
        
        public String serviceTypeName;
        
        public boolean isCheck;
        
        public long get_id() {
            return _id;
        }
        
        public void set_id(long _id) {
            this._id = _id;
        }
        
        public int getServiceTypeId() {
            return serviceTypeId;
        }
        
        public void setServiceTypeId(int serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
        }
        
        public String getServiceTypeName() {
            return serviceTypeName;
        }
        
        public void setServiceTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName;
        }
        
        /**
         * Under JavaBeans naming, isCheck() and setCheck() describe a property named check, not
         * isCheck.
         */
        public boolean isCheck() {
            return isCheck;
        }
        
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
