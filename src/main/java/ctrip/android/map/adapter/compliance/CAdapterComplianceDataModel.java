/*
 * Parses compliance JSON into plain lists; missing or malformed parts give empty content instead
 * of an error.
 */
package ctrip.android.map.adapter.compliance;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map compliance data from config: border lines every map must draw and, by id, the places of
 * map labels that markers must cover. JSON {"borderLines":[[{"lat","lng"}...]], "markers":{id:[...]}}.
 */
public class CAdapterComplianceDataModel {
    public static class SimpleLatLng {
        public double lat;
        public double lng;

        public SimpleLatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public final List<List<SimpleLatLng>> borderLines = new ArrayList<>();
    public final Map<String, List<SimpleLatLng>> markers = new HashMap<>();

    /**
     * A null array gives an empty list, and non-object entries are skipped. A missing lat or lng
     * becomes NaN through optDouble.
     */
    private static List<SimpleLatLng> points(JSONArray array) {
        List<SimpleLatLng> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject p = array.optJSONObject(i);
            if (p != null) list.add(new SimpleLatLng(p.optDouble("lat"), p.optDouble("lng")));
        }
        return list;
    }

    public static CAdapterComplianceDataModel parse(JSONObject json) {
        CAdapterComplianceDataModel model = new CAdapterComplianceDataModel();
        // A null config yields an empty model, so callers draw no lines and find no label places.
        if (json == null) return model;
        JSONArray lines = json.optJSONArray("borderLines");
        // Each entry becomes one line; an entry that is not an array still adds an empty line.
        for (int i = 0; lines != null && i < lines.length(); i++) model.borderLines.add(points(lines.optJSONArray(i)));
        JSONObject markers = json.optJSONObject("markers");
        if (markers != null) {
            for (Iterator<String> it = markers.keys(); it.hasNext(); ) {
                String id = it.next();
                // An id whose value is not an array maps to an empty list, not null.
                model.markers.put(id, points(markers.optJSONArray(id)));
            }
        }
        return model;
    }
}
