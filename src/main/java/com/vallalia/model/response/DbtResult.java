/*
 * Response whose data carries a version number, two titles, a content string and an extN string,
 * with status inherited from BaseResult.
 */
package com.vallalia.model.response;

public class DbtResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public static class Dbt implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public int ver;
        public String title1;
        public String title2;
        public String content;
        public String extN;
    }

    public Dbt data;

}
