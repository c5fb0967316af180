package ctrip.android.map.adapter.model;

/** Steps of bringing up an adapter map, as logged. */
public enum CAdapterMapLogStep {
    CREATE_INSTANCE_FAIL, ON_MAP_AVAILABLE, ON_MAP_NOT_AVAILABLE, ON_MAP_LOAD_TIMEOUT
}
