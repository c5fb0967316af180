package ctrip.android.map.adapter.compliance;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.android.map.adapter.util.CAdapterMapConfigUtil;

/**
 * Draws the compliance border lines (config "complianceData" of the adapter map config) on one
 * map engine and shows or hides them; engines supply the drawing.
 */
public abstract class CAdapterMapComplianceManager {
    private final List<String> borderIds = new ArrayList<>();
    private CAdapterComplianceDataModel data;

    protected abstract void setPolyLineVisibleById(String borderId, boolean visible);

    protected abstract CAdapterMapType getMapType();

    /** Draws one border line; returns its id (null when nothing was drawn). */
    protected abstract String drawNKBorderLine(List<CAdapterComplianceDataModel.SimpleLatLng> points);

    private CAdapterComplianceDataModel data() {
        if (data == null) {
            org.json.JSONObject config = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
            data = CAdapterComplianceDataModel.parse(config == null ? null : config.optJSONObject("complianceData"));
        }
        return data;
    }

    /** Draws the border lines on first use, then shows or hides them. */
    public void setBorderLinesVisible(boolean visible) {
        if (borderIds.isEmpty() && visible) {
            for (List<CAdapterComplianceDataModel.SimpleLatLng> line : data().borderLines) {
                String id = drawNKBorderLine(line);
                if (id != null) borderIds.add(id);
            }
        }
        for (String id : borderIds) setPolyLineVisibleById(id, visible);
    }

    /** The places of the labels with that id; null when the config has none. */
    protected List<CAdapterMapCoordinate> getMakersPosition(String makersId) {
        List<CAdapterComplianceDataModel.SimpleLatLng> points = data().markers.get(makersId);
        if (points == null) return null;
        List<CAdapterMapCoordinate> list = new ArrayList<>();
        for (CAdapterComplianceDataModel.SimpleLatLng p : points) list.add(new CAdapterMapCoordinate(p.lat, p.lng));
        return list;
    }
}
