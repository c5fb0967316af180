/*
 * Response listing team members together with their count. The outer constants name the codes held
 * in MemberInfo's workStatus, role, isProhibited and approvedStatus fields. Each MemberInfo turns
 * its numeric id into a string and uses it as both list id and cursor.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

/**
 * 组成员类
 */
public class MemberListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static final int DAY_WORK_STATUS     = 0;// 白班
    public static final int NIGHT_WORK_STATUS   = 1;// 夜班
    public static final int DAY_NIGHT_WORK_STATUS    = 2;// 两者
    
    public static final int MEMBER_ROLE = 0;// 成员
    public static final int ADMIN_ROLE  = 1;// 管理员
    
    public static final int PROHIBITED_NO = 0;// 不被禁
    public static final int PROHIBITED_YES = 1;// 被禁
    
    public static final int CODE_NOT_SUBMMIT = 0;// 未提交审核材料
    public static final int CODE_NOT_AUDITING = 1; // 未审核
    public static final int CODE_HAS_AUDITING = 2;// 已审核
    public static final int CODE_NOT_PASSED = 3;// 审核未通过

    public MemberInfoData data;

    public static class MemberInfoData{
        public int count;
        public ArrayList<MemberInfo> memberList;
    }

    public static class MemberInfo extends BaseListData{
        private static final long serialVersionUID = 1L;

        public int id;

        public int workStatus;// 0.是白班，1.是夜班，2.是白班和夜班都适合
        
        /**teamId 和 teammemberId 在一起表示是否已删除*/
        public String teammemberId = "";
        
        public int isDeleted = 0;// 1是已删除(需要添加)，0是未删除（不需要添加，已存在）

        public int rank;                //评价
        
        public String name;
        
        public int role;
        
        public String driverPhone;
        
        public int doneNum;
        
        public int isProhibited;// 是否被禁
        
        public int approvedStatus;//审核状态 0未提交审核材料 1未审核 2已审核 3审核未通过

        /**
         * The int id becomes a decimal string, so id 42 gives "42", and an id that was never set
         * gives "0".
         */
        @Override
        public String getRealId() {
            return String.valueOf(id);
        }

        @Override
        public String getRealCursorId() {
            return String.valueOf(id);
        }
    }
}
