package ctrip.android.location;

import java.util.ArrayList;
import java.util.List;

/** The city the device is in, resolved from a coordinate. */
public class CTCtripCity {
    public List<CityEntity> CityEntities = new ArrayList<>();
    String countryName;
    String provinceName;

    public static class CityEntity {
        public String CityName;
        public String CityID;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
