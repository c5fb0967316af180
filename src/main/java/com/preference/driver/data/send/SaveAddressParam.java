/*
 * Carries a named address with its longitude and latitude, both kept as strings, and a 0/1
 * domestic or international flag.
 */
package com.preference.driver.data.send;

public class SaveAddressParam extends DefaultParam
{
    private static final long serialVersionUID = 1L;

    //经度
    public String longitude;
    //纬度
    public String latitude;
    public String address;
    public String name;

    /**
     * 区分是国内还是国际，传0，1
     */
    public Integer inGb;

    /**
     * Identity-only equality, so copies with identical fields are not equal.
     */
    @Override
    public boolean equals ( Object obj )
    {
        return this == obj;
    }
}
