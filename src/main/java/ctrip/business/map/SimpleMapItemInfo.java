package ctrip.business.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place to show on the simple map screens: its position (coorType "wgs84", "bd09ll"/"bd09",
 * or empty for GCJ-02), the marker texts, or a ready HTML bubble (customContent) with the JS
 * callback to run when it is tapped.
 */
public class SimpleMapItemInfo implements Parcelable {
    public double latitude;
    public double longitude;
    public String title;
    public String subTitle;
    public String coorType;
    public String customContent;
    public String callBack;

    public SimpleMapItemInfo() {
    }

    protected SimpleMapItemInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        subTitle = in.readString();
        coorType = in.readString();
        customContent = in.readString();
        callBack = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(coorType);
        dest.writeString(customContent);
        dest.writeString(callBack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleMapItemInfo> CREATOR = new Creator<SimpleMapItemInfo>() {
        @Override
        public SimpleMapItemInfo createFromParcel(Parcel in) {
            return new SimpleMapItemInfo(in);
        }

        @Override
        public SimpleMapItemInfo[] newArray(int size) {
            return new SimpleMapItemInfo[size];
        }
    };
}
