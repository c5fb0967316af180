package ctrip.android.location;

/** The postal address of a coordinate. */
public class CTGeoAddress {
    public CTCoordinate2D coordinate;
    public String formattedAddress;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
}
