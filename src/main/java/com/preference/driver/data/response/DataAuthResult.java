/*
 * Response envelope listing certifications, each with a type, name, approval status, description
 * and required flag. The class also declares two int code sets.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class DataAuthResult extends BaseResult {

    /**
     * Codes 1 to 3. This set is separate from the verifyState_ set below, which runs 0 to 3.
     */
    public final static int type_personalInformation = 1;
    public final static int type_carInformation = 2;
    public final static int type_bussinessInformation = 3;

    public final static int verifyState_unnessary = 0;
    public final static int verifyState_not_pass = 1;
    public final static int verifyState_verifying = 2;
    public final static int verifyState_passed = 3;

    public CertificationList data;

    public static class CertificationList implements com.vallalia.model.response.BaseResult.BaseData {
        public ArrayList<Data> certificationList;

    }

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData {
        public int type;
        public String certificateName;
        public int approveStatus;
        public String certificateDesc;
        public int required;//（0可以不认证，1需要认证）
    }
}
