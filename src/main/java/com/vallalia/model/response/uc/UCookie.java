/*
 * Result holding three cookie strings, each starting as "" rather than null.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;

public class UCookie extends BaseResult {

    public String qcookie = "";

    public String vcookie = "";

    public String tcookie = "";

}
