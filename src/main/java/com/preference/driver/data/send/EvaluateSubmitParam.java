/*
 * Submits an evaluation for a seat. tagIds is a single string and freeEvaluation is free text.
 * equals is identity only.
 */
package com.preference.driver.data.send;

public class EvaluateSubmitParam extends BaseParam{
    public String seatId;
    public int evaluationType;
    public String tagIds;
    public String freeEvaluation;
    public int driverId;
    public String phoneSign;

    @Override
    public boolean equals(Object o) {
        return  (this == o);
    }

}
