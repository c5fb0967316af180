/*
 * Returns a driver's rating summary: data holds order-level counts and detail lists split into
 * all, good and poor entries, and comment-level tag lists with a count and a proportion.
 * UserRatingData extends BaseResult itself, so the nested payload inherits whatever BaseResult
 * declares.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价的结果展示类
 *
 */
public class UserRatingResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public UserRatingResult.UserRatingData data;

    public static class UserRatingData extends BaseResult {

        private static final long serialVersionUID = 1L;

        public Order order;
        public Comment comment;

    }

    public static class Order implements com.vallalia.model.response.BaseResult.BaseData {
        public Integer count;
        public ArrayList<String> tagList;
        public ArrayList<Detail> detail;
        public ArrayList<Detail> goodDetail;
        public ArrayList<Detail> poorDetail;
    }

    public static class Comment implements com.vallalia.model.response.BaseResult.BaseData {
        public List<String> tagList;
        public Integer num;
        public List<String> goodTagList;
        public List<String> poorTagList;
        public Integer proportion;
    }

    /**
     * GOOD_RATING and BAD_RATING match the 0 and 1 values of status. Both list ids return an empty
     * string, so every Detail has the same id.
     */
    public static class Detail extends BaseListData {

        public static final int GOOD_RATING = 0;
        public static final int BAD_RATING = 1;
        public String date;
        public Integer status; //  0好评标签，1差评标签
        public Integer newFlag;
        public List<String> tagList;
        public String comment;

        @Override
        public String getRealId() {
            return "";
        }

        @Override
        public String getRealCursorId() {
            return "";
        }
    }
}
