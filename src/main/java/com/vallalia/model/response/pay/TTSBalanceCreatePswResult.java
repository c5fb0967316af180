/*
 * Result of creating a payment password: a user id and a creation status, both empty strings by
 * default.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;

public class TTSBalanceCreatePswResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String userId = "";
    public String createStatus = "";

}
