/*
 * Filters a fixed list of map apps down to those that have a launch intent and shows their names
 * in a dialog. On a choice it builds an app-specific route URI with routeUri and starts a VIEW
 * intent bound to that package. The listener hears only about launches that did not throw.
 */
package ctrip.android.map.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.map.navigation.model.CTMapNavigationLatLng;
import ctrip.android.map.navigation.model.CTMapNavigationModel;

/** Lets the user pick an installed map app (Amap, Baidu, Tencent, Google) and opens the route in it. */
public class CTMapNavigationManager {
    public interface OnMapSelectedListener {
        void onMapSelected(String mapPackage);
    }

    /**
     * Each entry is a package name followed by the name shown in the dialog; this order is also
     * the dialog's order.
     */
    private static final String[][] MAPS = {
            {"com.autonavi.minimap", "高德地图"}, {"com.baidu.BaiduMap", "百度地图"},
            {"com.tencent.map", "腾讯地图"}, {"com.google.android.apps.maps", "Google Maps"}};

    public static void popMapNavigationDialog(final Activity activity, final CTMapNavigationModel model, final OnMapSelectedListener listener) {
        // Without an activity, model or destination, nothing is shown and no toast appears.
        if (activity == null || model == null || model.to == null) {
            return;
        }
        PackageManager pm = activity.getPackageManager();
        final List<String[]> installed = new ArrayList<>();
        for (String[] map : MAPS) {
            if (pm.getLaunchIntentForPackage(map[0]) != null) installed.add(map);
        }
        if (installed.isEmpty()) {
            CommonUtil.showToast("未安装相应的App");
            return;
        }
        String[] names = new String[installed.size()];
        for (int i = 0; i < names.length; i++) names[i] = installed.get(i)[1];
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            String pkg = installed.get(which)[0];
            try {
                // setPackage keeps the URI from opening in another app. A start that throws, for
                // example when the app has no handler for it, shows a launch-failed toast and
                // skips the listener.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(routeUri(pkg, model))).setPackage(pkg));
                if (listener != null) listener.onMapSelected(pkg);
            } catch (Exception e) {
                CommonUtil.showToast(installed.get(which)[1] + "启动失败");
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private static boolean hasPoint(CTMapNavigationLatLng p) {
        // A start at exactly 0,0 counts as missing, so no start is put in the URI.
        return p != null && !(p.latitude == 0 && p.longitude == 0);
    }

    static String routeUri(String pkg, CTMapNavigationModel m) {
        CTMapNavigationLatLng to = m.to;
        // Encoded so that spaces or & in the name cannot break the query; a null name becomes
        // empty.
        String toName = Uri.encode(m.toName == null ? "" : m.toName);
        boolean from = hasPoint(m.from);
        switch (pkg) {
            case "com.autonavi.minimap":
                // Only the Amap URI carries a start point. Example: mode "walking", destination
                // GCJ02 31.2,121.4 and no start give dlat=31.2&dlon=121.4&dname=...&dev=0&t=2.
                int t = "walking".equals(m.mode) ? 2 : "transit".equals(m.mode) ? 1 : 0;
                return "amapuri://route/plan/?" + (from ? "slat=" + m.from.latitude + "&slon=" + m.from.longitude + "&" : "")
                        + "dlat=" + to.latitude + "&dlon=" + to.longitude + "&dname=" + toName + "&dev=" + ("WGS84".equals(to.coordinateType) ? 1 : 0) + "&t=" + t;
            case "com.baidu.BaiduMap":
                // BD09 maps to bd09ll, WGS84 to wgs84, and any other or null type to gcj02; the
                // mode string is passed through as given.
                String coord = "BD09".equals(to.coordinateType) ? "bd09ll" : "WGS84".equals(to.coordinateType) ? "wgs84" : "gcj02";
                return "baidumap://map/direction?destination=latlng:" + to.latitude + "," + to.longitude + "|name:" + toName
                        + "&coord_type=" + coord + "&mode=" + m.mode;
            case "com.tencent.map":
                return "qqmap://map/routeplan?type=" + ("walking".equals(m.mode) ? "walk" : "transit".equals(m.mode) ? "bus" : "drive")
                        + "&tocoord=" + to.latitude + "," + to.longitude + "&to=" + toName;
            default:
                // Any mode other than walking, including transit, becomes d.
                return "google.navigation:q=" + to.latitude + "," + to.longitude + "&mode=" + ("walking".equals(m.mode) ? "w" : "d");
        }
    }
}
