/*
 * Response for a level page. LevelInfoData bundles the level, downgrade texts, rights and rule
 * links, and one block per requirement. Exam, HighProportion, Service and OrderTask are single
 * blocks, while Dynamic and Stable come as lists and extend BaseListData. The class constants name
 * two pairs of state codes, each using 0 and 1.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.List;

public class LevelDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public LevelInfoData data;

    /**
     * This nested data class itself extends BaseResult, so it also inherits whatever that base
     * declares, alongside its own level fields.
     */
    public static class LevelInfoData extends BaseResult {

        public Integer level;

        public String degradeTips;

        public String degradeDocument;

        public String rightUrl;

        public String ruleUrl;

        public Exam exam;

        public HighProportion highProportion;

        public Service service;

        public List<Dynamic> dynamic;

        public List<Stable> stable;

        public OrderTask orderTask;

        /**
         * Exam keeps state and status as two separate boxed codes, so either may be null
         * independently of the other.
         */
        public static class Exam implements com.vallalia.model.response.BaseResult.BaseData{
            public String document;

            public Integer state;

            public Integer status;
        }

        public static class HighProportion implements com.vallalia.model.response.BaseResult.BaseData{
            public String document;

            public Integer state;

            public Integer point;
        }

        public static class Service implements com.vallalia.model.response.BaseResult.BaseData{

            public Integer state;
            public String document;
            public Integer nowPoint;
            public List<String> levelPointDocument;
            public List<Integer> levelPoint;
            public Integer totalPoint;
        }

        public static class Dynamic extends BaseListData{
            public String name;
            public String document;
            public Integer state;
            public Integer nowPoint;
            public List<String> levelPointDocument;
            public List<Integer> levelPoint;
            public Integer totalPoint;
            /**
             * Both id methods return null, so Dynamic items carry no id and no cursor value.
             */
            @Override
            public String getRealId() {
                return null;
            }

            @Override
            public String getRealCursorId() {
                return null;
            }
        }

        public static class Stable extends BaseListData{

            public Integer state;
            public String document;
            /**
             * doneNum and taskNum are boxed and may be null, so check both before working out
             * progress as doneNum out of taskNum.
             */
            public Integer doneNum;
            public Integer taskNum;
            public String name;

            /**
             * Like Dynamic, Stable returns null for both its id and its cursor.
             */
            @Override
            public String getRealId() {
                return null;
            }

            @Override
            public String getRealCursorId() {
                return null;
            }
        }

        public static class OrderTask implements com.vallalia.model.response.BaseResult.BaseData {
            public String document;
            public Integer state;
            public Integer doneNum;
            public Integer taskNum;
        }

    }

    /**
     * Both pairs share the values 0 and 1. A field compared against the wrong pair still compiles
     * and gives a plausible result, so use only the pair meant for that field.
     */
    public static final int MISSION_NORMAL = 0;
    public static final int MISSION_LOCKED = 1;
    public static final int EXAM_NEED = 0;
    public static final int EXAM_FINISHED = 1;
}
