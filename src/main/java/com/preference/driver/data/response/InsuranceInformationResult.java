/*
 * Insurance information response. Data carries the list of policies and the list of insurance
 * types, each a BaseData holder with public fields. Insurance gives a policy's period, number,
 * types text, link, approval status and id, and InsuranceType pairs a type code with its name.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

/**
 * 保险信息返回
 *
 */
public class InsuranceInformationResult extends BaseResult {

    public Data data;

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData{
        public ArrayList<Insurance> insuranceList;
        public ArrayList<InsuranceType> insuranceTypeList;
    }

    public static class Insurance implements com.vallalia.model.response.BaseResult.BaseData{
        public String beginTime;
        public String endTime;
        public String insuranceNo;
        public String insuranceTypes;
        public String insuranceUrl;
        public int approveStatus;
        public int insuranceId;
    }

    public static class InsuranceType implements com.vallalia.model.response.BaseResult.BaseData{
        public int insuranceType;
        public String insuranceName;
    }
}
