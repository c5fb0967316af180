package res;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class CropStringIds {
    public static final int hotel_map_get_position_failed = R.string.hotel_map_get_position_failed;
    public static final int location_loading = R.string.location_loading;
}
