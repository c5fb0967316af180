package ctrip.business.map;

/**
 * The page of the overseas simple map: a Google Maps JS map that reads its places from the
 * "mapDAO" bridge and reports load, load failure, marker taps, zoom and centre changes back to it.
 * The activity drives it through addMarker(), setMapCenterAndZoom(lat, lng, zoom),
 * zoomToSpan(minLat, minLng, maxLat, maxLng) and performClickMarker(index).
 */
public class GoogleJSMapHelper {
    private static final GoogleJSMapHelper INSTANCE = new GoogleJSMapHelper();

    private String mapApiUrl = "https://maps.googleapis.com/maps/api/js?callback=initMap";

    public static GoogleJSMapHelper getInstance() {
        return INSTANCE;
    }

    /** Where the Maps JS API is loaded from (a key or another host can be given here). */
    public void setMapApiUrl(String mapApiUrl) {
        this.mapApiUrl = mapApiUrl;
    }

    public String getMapHTML() {
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>"
                + "<style>html,body,#map{height:100%;margin:0;padding:0}"
                + ".tips_poi{padding:4px 8px}.tips_poi .title{display:block;font-weight:bold}"
                + ".tips_poi .desc{display:block;color:#666}</style>"
                + "<script>"
                + "var map=null,markers=[],infos=[];"
                + "function initMap(){try{"
                + "map=new google.maps.Map(document.getElementById('map'),{zoom:13,center:{lat:0,lng:0},disableDefaultUI:true,zoomControl:true});"
                + "google.maps.event.addListener(map,'zoom_changed',function(){mapDAO.onMapZoomChanged(map.getZoom());});"
                + "google.maps.event.addListener(map,'idle',function(){var c=map.getCenter();mapDAO.onMapCenterChanged(c.lat(),c.lng());});"
                + "mapDAO.onMapLoaded();"
                + "}catch(e){mapDAO.onMapLoadFailed();}}"
                + "function addMarker(){if(!map)return;var n=mapDAO.getDataSize();"
                + "for(var i=0;i<n;i++){(function(i){"
                + "var m=new google.maps.Marker({position:{lat:mapDAO.getItemLat(i),lng:mapDAO.getItemLon(i)},map:map,icon:mapDAO.getMarkerIcon(i)});"
                + "var name=mapDAO.getItemName(i);var info=name?new google.maps.InfoWindow({content:name}):null;"
                + "m.addListener('click',function(){performClickMarker(i);});markers.push(m);infos.push(info);"
                + "})(i);}}"
                + "function performClickMarker(i){if(i<0||i>=markers.length)return;"
                + "for(var k=0;k<infos.length;k++){if(infos[k])infos[k].close();}"
                + "if(infos[i])infos[i].open(map,markers[i]);mapDAO.onMarkerClicked(i);}"
                + "function setMapCenterAndZoom(lat,lng,zoom){if(!map)return;map.setCenter({lat:lat,lng:lng});map.setZoom(zoom);}"
                + "function zoomToSpan(minLat,minLng,maxLat,maxLng){if(!map)return;"
                + "map.fitBounds(new google.maps.LatLngBounds({lat:minLat,lng:minLng},{lat:maxLat,lng:maxLng}));}"
                + "</script></head><body><div id=\"map\"></div>"
                + "<script async defer src=\"" + mapApiUrl + "\" onerror=\"mapDAO.onMapLoadFailed()\"></script>"
                + "</body></html>";
    }
}
