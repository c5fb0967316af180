/*
 * Parcelable creator that rebuilds a LatLngAmap from a parcel.
 */
package com.preference.driver.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLngCreator implements Parcelable.Creator<LatLngAmap>{
	
	public static final int CONTENT_DESCRIPTION = 0;

	@Override
	public LatLngAmap createFromParcel(Parcel source) {
		// Reads latitude and then longitude, but passes them to the constructor with longitude
		// first.
		double lat = source.readDouble();
		double lng = source.readDouble();
		return new LatLngAmap(lng, lat);
	}

	@Override
	public LatLngAmap[] newArray(int size) {
		return new LatLngAmap[size];
	}

}
