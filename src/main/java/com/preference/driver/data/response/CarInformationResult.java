/*
 * Response envelope for vehicle details: license, VIN, engine number, registration date, insurance
 * data and two document URLs. Data also implements the BaseData interface of another response
 * model.
 */
package com.preference.driver.data.response;

public class CarInformationResult extends BaseResult {
    public Data data;

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData {
        public String carLicense;
        public String carVinNo;
        public String engineNum;
        public String regstDate;
        public String insuranceNo;
        public String beginTime;
        public String endTime;
        public String insuranceUrl;
        public String carcertiUrl;

    }

}
