/*
 * Holds the driver's personal profile from the server: name, ID card and phone, certificate and
 * validity dates, license text and image URLs, all as plain strings.
 */
package com.preference.driver.data.response;

public class PersonalInformationResult extends BaseResult {

    public Data data;

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData{
        public String drvName;
        public String drvIdCard;
        public String drvPhone;
        public String certiDate;
        public String expiryBeginDate;
        public String expiryEndDate;
        public String drvcardUrl;
        public String idcardUrl;
        public String drvLicense;
        public String picUrl;
    }
}
