/*
 * Carries only the driver's phone number for a verification-code request, and equals is
 * identity-based.
 */
package com.preference.driver.data.send;

public class VerifyCodeParam extends BaseParam
{
    private static final long serialVersionUID = 1L;

    /** 手机号*/
    public String driverPhone;

    @Override
    public boolean equals ( Object obj )
    {
        return this == obj;
    }
}
