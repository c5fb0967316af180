/*
 * Picks which map engine a CAdapterMapView should show, builds it by reflection and falls back
 * along a list of engine types when one reports it cannot be used. initCreateMapView works out a
 * starting type from a debug override, the init props, remote config and whether the network is
 * overseas. It expands that type into a fallback list, and createOrSwitchMap creates the first
 * entry, adds it to the host view and waits for its availability callback. When the callback
 * reports failure, the failed view is destroyed and removed and the next index is tried.
 * mCurrentMapView holds the engine last created, and the lifecycle methods forward to it.
 */
package ctrip.android.map.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.map.adapter.externalapi.CAdapterMapExternalApiProvider;
import ctrip.android.map.adapter.listener.OnAdapterMapAvailableListener;
import ctrip.android.map.adapter.model.CAdapterMapInitProps;
import ctrip.android.map.adapter.model.CAdapterMapLogStep;
import ctrip.android.map.adapter.model.CAdapterMapPreviousMapInfo;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.android.map.adapter.util.CAdapterMapConfigUtil;
import ctrip.android.map.adapter.util.CAdapterMapDebugSwitchMapUtil;
import ctrip.android.map.adapter.util.CAdapterMapLogUtil;
import ctrip.android.map.adapter.util.CAdapterMapUtil;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CAdapterMapInstanceCreator {
    private static final String TAG = CAdapterMapInstanceCreator.class.getName();
    /**
     * Engine classes are named as strings so that each engine module can be left out of a build;
     * loading a missing one throws instead of failing to compile.
     */
    private static final String BAIDU_CLASS = "ctrip.android.map.adapter.baidu.CAdapterBaiduMapView";
    private static final String GOOGLE_JS_CLASS = "ctrip.android.map.adapter.google.CAdapterGoogleMapView";
    private static final String GMS_CLASS = "ctrip.android.map.adapter.gms.CAdapterGMSMapView";
    private static final String MAPBOX_CLASS = "ctrip.android.map.adapter.mapbox.CAdapterMapboxMapView";
    private static final String AMAP_CLASS = "ctrip.android.map.adapter.amap.CAdapterAMapView";

    private final CAdapterMapView mAdapterMapView;
    private final CAdapterMapInitProps mInitProps;
    /**
     * Set as soon as a view is created, before it reports availability, so lifecycle calls reach
     * an engine that may still fail; cleared only during fallback.
     */
    private ICAdapterMap mCurrentMapView;

    CAdapterMapInstanceCreator(CAdapterMapView mapView, CAdapterMapInitProps initProps) {
        mAdapterMapView = mapView;
        mInitProps = initProps;
    }

    // Instantiates a map view implementation by its class name
    private View createMapViewByClass(String className) throws Throwable {
        // Throws when the engine module is not on the classpath; createOrSwitchMap catches this
        // and logs it as the creation error.
        final Class clazz = Class.forName(className);
        // getConstructor finds only a public constructor taking exactly (Context,
        // CAdapterMapInitProps), so every engine view must declare one.
        final Constructor constructor = clazz.getConstructor(new Class[]{
                Context.class, CAdapterMapInitProps.class
        });
        constructor.setAccessible(true);
        return (View)
                constructor.newInstance(new Object[]{
                        mAdapterMapView.getContext(), mInitProps
                });
    }

    /**
     * Returns null for any other type, including a null mapType, which createOrSwitchMap logs as a
     * creation failure.
     */
    private View createMapViewInstance(CAdapterMapType mapType) throws Throwable {
        if (mapType == CAdapterMapType.BAIDU) {
            return createMapViewByClass(BAIDU_CLASS);
        } else if (mapType == CAdapterMapType.GOOGLE) {
            return createMapViewByClass(GOOGLE_JS_CLASS);
        } else if (mapType == CAdapterMapType.GMS) {
            return createMapViewByClass(GMS_CLASS);
        } else if (mapType == CAdapterMapType.MAPBOX) {
            return createMapViewByClass(MAPBOX_CLASS);
        } else if (mapType == CAdapterMapType.AMAP) {
            return createMapViewByClass(AMAP_CLASS);
        } else {
            return null;
        }
    }

    /**
     * Callers pass index 0, or index + 1 only after checking it is below the list size.
     */
    private void createOrSwitchMap(final List<CAdapterMapType> mapTypeList, final int index, final CAdapterMapPreviousMapInfo previousMapInfo) {
        if (mapTypeList == null || mapTypeList.size() == 0) {
            CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.CREATE_INSTANCE_FAIL, "mapTypeList is null return", null);
            return;
        }
        // Needed on the fallback path, because the availability callback can arrive after the host
        // view has been destroyed.
        if (mAdapterMapView.hasCallDestroy()) {
            CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.CREATE_INSTANCE_FAIL, "map hasCallDestroy return", null);
            return;
        }
        final CAdapterMapType mapType = mapTypeList.get(index);
        String errorInfo = null;
        View instanceView = null;
        try {
            instanceView = createMapViewInstance(mapType);
        } catch (Throwable throwable) {
            errorInfo = throwable.toString();
        }
        // A creation failure ends the attempt here and does not move on to the next entry; for an
        // unknown type errorInfo stays null.
        if (instanceView == null) {
            CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.CREATE_INSTANCE_FAIL, "createMapViewInstance error," + errorInfo, mapType, null);
            return;
        }

        final View finalView = instanceView;
        // These casts sit outside the try block, so an engine class that does not implement both
        // interfaces throws out of this method.
        final ICAdapterMap mapView = (ICAdapterMap) finalView;
        final ICAdapterMapInternal mapViewInner = (ICAdapterMapInternal) finalView;
        mCurrentMapView = mapView;
        // Null on the first attempt; on fallback this is the info the failed engine passed to its
        // callback.
        mapViewInner.setPreviousMapInfo(previousMapInfo);
        mAdapterMapView.addView(finalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mapViewInner.setOnAdapterMapAvailableListener(new OnAdapterMapAvailableListener() {
            @Override
            public void onMapAvailableResult(boolean result, CAdapterMapPreviousMapInfo previousMapInfo) {
                if (result) {
                    CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.ON_MAP_AVAILABLE, "onMapAvailableResult=" + result, mapView.getAdapterMapType());
                    mAdapterMapView.onMapInstanceAvailable(mapView);

                } else {
                    CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.ON_MAP_NOT_AVAILABLE, "onMapAvailableResult=" + result, mapView.getAdapterMapType());

                    // Fall back to the next map type in the list
                    final int nextPos = index + 1;
                    // Example: with [GOOGLE, BAIDU] and GOOGLE failing at index 0, nextPos 1 is
                    // below size 2, so BAIDU is tried; if BAIDU then fails, nextPos 2 ends the
                    // chain and the failed view stays attached.
                    if (mapTypeList.size() > nextPos) {
                        mapView.onDestroy();
                        if (mCurrentMapView == mapView) {
                            mCurrentMapView = null;
                        }
                        try {
                            // Errors from removal are ignored so that the next engine is still
                            // tried.
                            mAdapterMapView.removeView(finalView);
                        } catch (Exception exception) {
                        }
                        // previousMapInfo here is the callback's own parameter, which shadows the
                        // method parameter, so the failed engine's info is handed on to the next
                        // one.
                        createOrSwitchMap(mapTypeList, nextPos, previousMapInfo);
                    } else {
                        Log.e(TAG," no map Switch");
                    }
                }
            }
        });
    }

    /**
     * Used only when no starting type could be resolved; whether the Mapbox module is present
     * decides between GOOGLE and BAIDU.
     */
    private static CAdapterMapType getDefaultMapType() {
        if(isInternationalizedSDK()) {
            return CAdapterMapType.GOOGLE;
        } else {
            return CAdapterMapType.BAIDU;
        }
    }

    /**
     * A GOOGLE request gets a second fallback entry, while BAIDU has none. Outside debug, a MAPBOX
     * or AMAP request is decided again by mapboxOrAMapType, so either one can turn into the other.
     * Any other type yields null, which createOrSwitchMap rejects.
     */
    private List<CAdapterMapType> getDemoteMapTypeList(CAdapterMapType initMapType, boolean debug) {
        if (initMapType == CAdapterMapType.GOOGLE) {
            if(isInternationalizedSDK()) {
                return Arrays.asList(CAdapterMapType.GOOGLE, mapboxOrAMapType());
            } else {
                return Arrays.asList(CAdapterMapType.GOOGLE, CAdapterMapType.BAIDU);
            }
        } else if (initMapType == CAdapterMapType.BAIDU) {
            return Collections.singletonList(CAdapterMapType.BAIDU);
        } else if (initMapType == CAdapterMapType.GMS) {
            return Arrays.asList(CAdapterMapType.GMS, mapboxOrAMapType());
        } else if (initMapType == CAdapterMapType.MAPBOX) {
            if (debug) {
                return Collections.singletonList(CAdapterMapType.MAPBOX);
            } else {
                return Collections.singletonList(mapboxOrAMapType());
            }
        } else if (initMapType == CAdapterMapType.AMAP) {
            if (debug) {
                return Collections.singletonList(CAdapterMapType.AMAP);
            } else {
                return Collections.singletonList(mapboxOrAMapType());
            }
        } else {
            return null;
        }
    }


    /**
     * The debug override is checked here as well as in initCreateMapView. Types other than GOOGLE
     * and GMS, including null, are returned unchanged.
     */
    private CAdapterMapType getInitMapType(CAdapterMapType initMapType, boolean forceMapType) {
        final CAdapterMapType mapTypeByDebug = CAdapterMapDebugSwitchMapUtil.getAdapterMapTypeFroDebug();
        if (mapTypeByDebug != null) {
            return mapTypeByDebug;
        }
        final boolean isOversea = CAdapterMapExternalApiProvider.isNetworkOversea();
        if (initMapType == CAdapterMapType.GOOGLE) {
            // Example: with Google enabled by config, forceMapType false and a domestic network, a
            // GOOGLE request becomes Mapbox or AMap when the Mapbox module exists, and BAIDU
            // otherwise.
            if (CAdapterMapConfigUtil.isGoogleMapEnableFromMCDConfig() && (forceMapType || isOversea)) {
                return CAdapterMapType.GOOGLE;
            } else if (isInternationalizedSDK()) {
                return mapboxOrAMapType();
            } else {
                return CAdapterMapType.BAIDU;
            }
        } else if (initMapType == CAdapterMapType.GMS) {
            if (CAdapterMapConfigUtil.isGMSMapEnableFromMCDConfig() && (forceMapType || isOversea)) {
                // When GMS is allowed, config may still redirect it to the Google JS view. When it
                // is not allowed, it goes to Mapbox or AMap, whether or not the Mapbox module is
                // present.
                if (!CAdapterMapConfigUtil.isGMSToGoogleJS()) {
                    return CAdapterMapType.GMS;
                } else {
                    return CAdapterMapType.GOOGLE;
                }
            } else {
                initMapType = mapboxOrAMapType();
            }
        }
        return initMapType;
    }

    private static boolean isInternationalizedSDK() {
        return isMapboxMapExist();
    }

    /**
     * The lookup is repeated on every call; a failure prints its stack trace and counts as an
     * absent module.
     */
    private static boolean isMapboxMapExist() {
        try {
            Class.forName(MAPBOX_CLASS);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Checks run in order: props and the config kill switch, then user location, then use mode 3.
     * Each exit logs exactly one reason string through logHitAmapResult.
     */
    private boolean isMapboxToAMap(CAdapterMapInitProps initProps) {
        if (initProps == null || CAdapterMapConfigUtil.disableAMap()) {
            CAdapterMapLogUtil.logHitAmapResult("mcdDisableAMap");
            return false;
        }

        if (!CAdapterMapUtil.checkIsUserLocationPassFroAMapLimit()) {
            CAdapterMapLogUtil.logHitAmapResult("UserLocationNoPass");
            return false;
        }

        if (initProps.getAmapUseMode() == 3) {
            CAdapterMapLogUtil.logHitAmapResult("useModeNotSupport3");
            return false;
        }

        String log = "";
        boolean useAMap;
        // Example: use mode 2 with openAmapUseMode on gives false with "useModeNotSupport"; with
        // openAmapUseMode off, the biztype config decides.
        if (CAdapterMapConfigUtil.openAmapUseMode() && (initProps.getAmapUseMode() == 1 || initProps.getAmapUseMode() == 2)) {
            useAMap = initProps.getAmapUseMode() == 1;
            log = useAMap ? "hit" : "useModeNotSupport";
        } else {
            useAMap = CAdapterMapConfigUtil.openMapboxToAMapWithBiztype(initProps.getBiztype());
            log = useAMap ? "hit" : "biztypeNotSupport";
        }

        // Even a positive decision is overridden when config requires arm64 and the device lacks
        // it.
        if (useAMap && CAdapterMapConfigUtil.disableAMapIfArm64NotSupport() && !CAdapterMapUtil.isArm64Supported()) {
            log = "arm64NotSupport";
            useAMap = false;
        }

        CAdapterMapLogUtil.logHitAmapResult(log);
        return useAMap;
    }


    /**
     * Runs the whole AMap decision, logging included, on every call, and one creation can make
     * several such calls.
     */
    private CAdapterMapType mapboxOrAMapType() {
        return isMapboxToAMap(mInitProps) ? CAdapterMapType.AMAP : CAdapterMapType.MAPBOX;
    }


    void initCreateMapView() {
        final CAdapterMapType mapTypeByDebug = CAdapterMapDebugSwitchMapUtil.getAdapterMapTypeFroDebug();
        // A debug type takes priority and also tells getDemoteMapTypeList to keep MAPBOX or AMAP
        // as chosen.
        final CAdapterMapType initMapType = mapTypeByDebug != null ? mapTypeByDebug : getInitMapType(CAdapterMapType.convertMapTypeFromInt(mInitProps.getShowMapType()), mInitProps.isForceMapType());
        // A null starting type falls back to getDefaultMapType.
        List<CAdapterMapType> demoteMapTypeList = getDemoteMapTypeList(initMapType == null ? getDefaultMapType() : initMapType, mapTypeByDebug != null);
        createOrSwitchMap(demoteMapTypeList, 0, null);
    }


    /**
     * mCurrentMapView is left set after destroy, so later lifecycle calls still reach the
     * destroyed engine.
     */
    void onDestroy() {
        if (mCurrentMapView != null) {
            mCurrentMapView.onDestroy();
        }
    }

    /**
     * Each lifecycle forwarder does nothing when no engine has been created, or when the last one
     * was cleared during fallback.
     */
    void onPause() {
        if (mCurrentMapView != null) {
            mCurrentMapView.onPause();
        }
    }

    void onResume() {
        if (mCurrentMapView != null) {
            mCurrentMapView.onResume();
        }
    }

    void onStart() {
        if (mCurrentMapView != null) {
            mCurrentMapView.onStart();
        }
    }

    void onStop() {
        if (mCurrentMapView != null) {
            mCurrentMapView.onStop();
        }
    }
}
