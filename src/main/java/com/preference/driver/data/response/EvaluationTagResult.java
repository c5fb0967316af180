/*
 * Response envelope whose data is a list of evaluation types, each with its name and tag list.
 * Both levels are BaseListData items keyed by their numeric id.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

public class EvaluationTagResult extends BaseResult {


    private static final long serialVersionUID = 1L;
    public ArrayList<Evaluation> data;

    public static class Evaluation extends BaseListData{
        public int evaluationType;
        public String typeName;
        public ArrayList<Tag> tagList;

        /**
         * Both ids are the decimal text of evaluationType, so type 2 gives "2".
         */
        @Override
        public String getRealId() {
            return String.valueOf(evaluationType);
        }

        @Override
        public String getRealCursorId() {
            return String.valueOf(evaluationType);
        }
    }

    public static class Tag extends BaseListData{
        public int id;
        public String name;

        /**
         * Defaults to false until something sets it.
         */
        public boolean isChecked;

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
