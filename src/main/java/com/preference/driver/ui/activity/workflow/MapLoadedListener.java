/*
 * Once the AMapFragment's map has loaded, builds an ordered list of stops from the fragment's
 * task, places markers for them and starts an asynchronous driving route search. The search result
 * returns to the fragment's onDriveRouteSearched. saleType 0 uses the task's own from and to
 * points; saleType 1 uses its first one or two user orders. The first stop becomes the start, the
 * last becomes the end, and any stops between them become waypoints.
 */
package com.preference.driver.ui.activity.workflow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;

import java.util.ArrayList;
import java.util.List;

final class MapLoadedListener implements AMap.OnMapLoadedListener {
    final
    AMapFragment fragment;
    MapLoadedListener(final AMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapLoaded() {
            // A new RouteSearch is created on each load, with the fragment as its result listener.
            RouteSearch routeSearch = new RouteSearch(fragment.getActivity());
            routeSearch.setRouteSearchListener(fragment);

            List<LatLonPoint> wayPoints = new ArrayList<>(2);
            // taskInfo is non-null here, because AMapFragment registers this listener only after
            // that check. Any saleType other than 0 or 1 adds no stops, so no search is started.
            switch (fragment.taskInfo.saleType)
            {
                case 0:
                {
                    wayPoints.add(new LatLonPoint(fragment.taskInfo.fromLatitude, fragment.taskInfo.fromLongitude));
                    wayPoints.add(new LatLonPoint(fragment.taskInfo.toLatitude, fragment.taskInfo.toLongitude));
                    fragment.addMarker(new LatLng(fragment.taskInfo.fromLatitude, fragment.taskInfo.fromLongitude), R.drawable.amap_start, fragment.taskInfo.fromAddress);
                    fragment.addMarker(new LatLng(fragment.taskInfo.toLatitude, fragment.taskInfo.toLongitude), R.drawable.amap_end, fragment.taskInfo.toAddress);

                    break;
                }

                case 1: {
                    List<TaskListResult.TaskInfo.UserOrder> orderList = fragment.taskInfo.userOrderList;
                    if(orderList != null)
                    {
                        // Both pickups come before both drop-offs: order1 from, order2 from,
                        // order1 to, order2 to. The start marker goes on the first pickup and the
                        // end marker on the last drop-off. Orders after the second are ignored.
                        if(orderList.size() > 1)
                        {
                            TaskListResult.TaskInfo.UserOrder order1 = orderList.get(0);
                            TaskListResult.TaskInfo.UserOrder order2 = orderList.get(1);
                            wayPoints.add(new LatLonPoint(order1.fromLatitude, order1.fromLongitude));
                            wayPoints.add(new LatLonPoint(order2.fromLatitude, order2.fromLongitude));
                            wayPoints.add(new LatLonPoint(order1.toLatitude, order1.toLongitude));
                            wayPoints.add(new LatLonPoint(order2.toLatitude, order2.toLongitude));
                            fragment.addMarker(new LatLng(order1.fromLatitude, order1.fromLongitude), R.drawable.amap_start
                            , order1.fromAddress);
                            fragment.addMarker(new LatLng(order2.fromLatitude, order2.fromLongitude), R.drawable.amap_through
                            , order2.fromAddress);
                            fragment.addMarker(new LatLng(order1.toLatitude, order1.toLongitude), R.drawable.amap_through
                            , order1.toAddress);
                            fragment.addMarker(new LatLng(order2.toLatitude, order2.toLongitude), R.drawable.amap_end
                            , order2.toAddress);
                        } else if(orderList.size() == 1)
                        {
                            TaskListResult.TaskInfo.UserOrder order1 = orderList.get(0);
                            wayPoints.add(new LatLonPoint(order1.fromLatitude, order1.fromLongitude));
                            wayPoints.add(new LatLonPoint(order1.toLatitude, order1.toLongitude));
                            fragment.addMarker(new LatLng(order1.fromLatitude, order1.fromLongitude), R.drawable.amap_start
                                    , order1.fromAddress);
                            // This single-order end marker uses spot_end, not amap_end as in the
                            // other cases.
                            fragment.addMarker(new LatLng(order1.toLatitude, order1.toLongitude), R.drawable.spot_end
                            , order1.toAddress);
                        }
                    }

                    break;
                }
                default:
                    break;
            }

            // Fewer than two stops (saleType 1 with a null or empty list, or any other saleType)
            // means no query is made, though markers already added stay on the map.
            if(!wayPoints.isEmpty() && wayPoints.size() >= 2)
            {

                // 驾车模式
                int routeType;
                // navigationType 2 maps to route type 0; 1 and every other value map to 2.
                if(fragment.taskInfo.navigationType == 1)
                {
                    routeType = 2;
                }else if(fragment.taskInfo.navigationType == 2)
                {
                    routeType = 0;
                }else
                {
                    routeType = 2;
                }

                if(!wayPoints.isEmpty() && wayPoints.size() >= 2)
                {
                    // 起点终点坐标规划路线
                    final RouteSearch.FromAndTo fromAndTo;
                    // Example: with 4 stops, from is index 0 and to is index 3, and the waypoints
                    // are subList(1, 3), the second pickup and the first drop-off. With 2 stops
                    // the waypoints stay null.
                    fromAndTo = new RouteSearch.FromAndTo(wayPoints.get(0), wayPoints.get(wayPoints.size()-1));
                    List<LatLonPoint> points = null;
                    if(wayPoints.size() > 2)
                    {
                        points = wayPoints.subList(1, wayPoints.size() - 1);
                    }
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeType,points , null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    // Asynchronous; AMapFragment reads the waypoints back from the result's drive
                    // query when it draws the route.
                    routeSearch.calculateDriveRouteAsyn(query);
                }


            }

    }
}
