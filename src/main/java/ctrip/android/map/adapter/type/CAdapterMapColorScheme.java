package ctrip.android.map.adapter.type;

/** The map's colour scheme. */
public enum CAdapterMapColorScheme {
    LIGHT, DARK
}
