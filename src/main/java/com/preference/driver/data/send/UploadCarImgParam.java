package com.preference.driver.data.send;

public class UploadCarImgParam extends BaseParam
{
    public int driverId;
    public String phoneSign;
    public String driverHeadImg;
    public String frontImg;
    public String rearImg;
    public String trunkImg;
    public String carLienseImg;

    /**
     * Returns true only for this same instance, false for every other argument.
     */
    @Override
    public boolean equals ( Object o )
    {
        return this == o;
    }
}
