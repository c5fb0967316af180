/*
 * Holds a verification code submission with user name, JSON text and a loginT that starts at 1.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.utils.uc.UCUtils;

public class UCVerifyParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;
    public String paramJson;
    public String uname;
    public String veryifycode;
    public int loginT = 1;
    /**
     * Read from UCUtils once, when the instance is built; a later uuid change there does not reach
     * this field.
     */
    public String uuid = UCUtils.getInstance().getUuid();
}
