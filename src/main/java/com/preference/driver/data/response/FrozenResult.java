/*
 * Response data for a freeze: a state code with its display name, the freeze length in days and
 * hours, and a text.
 */
package com.preference.driver.data.response;

public class FrozenResult extends BaseResult{

    public Data data;

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData{
        public int state;
        public String stateName;
        public int freezeDay;
        public int freezeHour;
        public String document;
    }
}
