/*
 * Lets the user set a simulated location: two text fields hold longitude and latitude, and tapping
 * a preset in the list copies that preset's pair into them. Both fields are filled from stored
 * preferences when the host activity is created, and onSave writes them back under the QConfig
 * keys, clearing LocationCache when the saved latitude is "999".
 */
package com.vallalia.cfg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.LocationCache;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.inject.From;

public class LocationFragment extends SectionFragment implements AdapterView.OnItemClickListener{

	@From(R.id.et1)
	private TextView longitude;
	@From(R.id.et2)
	private TextView latitude;

	@From(R.id.lvLocation)
	private ListView lvLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cfg_location, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must run first: SectionFragment runs view injection here, and every @From field used
		// below is only set after that call.
		super.onActivityCreated(savedInstanceState);

		lvLocation.setOnItemClickListener(this);

		lvLocation.setAdapter(new QSimpleAdapter<FakeLocation>(getActivity(), locations) {

			@Override
			protected View newView(Context context, ViewGroup p) {
				// simple_list_item_1 has a TextView as its root, which is why bindView casts the
				// row view straight to TextView.
				return getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
			}

			@Override
			protected void bindView(View view, Context context, FakeLocation data, int i) {
				((TextView) view).setText(data.name);
			}
		});

		// When nothing has been stored yet, the field shows an empty string.
		longitude.setText(DataUtils.getPreferences(QConfig.LONGITUDE, ""));
		latitude.setText(DataUtils.getPreferences(QConfig.LATITUDE, ""));

	}

	@Override
	String onCreateTitle() {
		return "模拟位置";
	}

	@Override
	void onSave() {
		// The views are still null if onSave is called before onActivityCreated has injected them;
		// in that case nothing is written.
		if (longitude == null || latitude == null) {
			return;
		}
		DataUtils.putPreferences(QConfig.LONGITUDE, longitude.getText().toString());
		DataUtils.putPreferences(QConfig.LATITUDE, latitude.getText().toString());

		// Only the latitude is tested: picking the 关闭定位 preset writes "999" to both keys, and this
		// check then clears the cache.
		if ("999".equals(latitude.getText().toString())) { // 关闭定位时清掉缓存地址
			LocationCache.clear();
		}

	}

	private static final FakeLocation[] locations = new FakeLocation[] {
			new FakeLocation("关闭定位", "999", "999"),
			new FakeLocation("真实位置", "", ""),
			new FakeLocation("北京天安门", "39.913782", "116.404018"),
			new FakeLocation("上海陆家嘴", "31.243898", "121.507199"),
			new FakeLocation("广州塔", "23.112076", "113.331008"),
			new FakeLocation("成都天府广场", "30.663356", "104.072307"),
			new FakeLocation("哈尔滨", "45.76407", "126.619126"),
			new FakeLocation("乌鲁木齐", "43.887281", "87.586835"),
			new FakeLocation("武汉", "30.583322", "114.280052"),
			new FakeLocation("拉萨", "29.665162", "91.130648"),
			new FakeLocation("王小明的家", "30.000000", "110.000000"),
	};

	private static class FakeLocation {
		String name;
		String latitude;
		String longitude;

		/**
		 * Arguments come as name, latitude, longitude, in that order, so the 北京天安门 entry stores
		 * latitude 39.913782 and longitude 116.404018.
		 */
		public FakeLocation(String name, String latitude, String longitude) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((FakeLocation)parent.getItemAtPosition(position)).name.contains("王小明")) {

        }
        // Each value goes into its own field, so choosing 北京天安门 puts 116.404018 in the longitude
        // field; nothing is stored until onSave runs.
        longitude.setText(((FakeLocation)parent.getItemAtPosition(position)).longitude);
        latitude.setText(((FakeLocation)parent.getItemAtPosition(position)).latitude);
    }
}
