package ctrip.android.map.adapter.model;

/** Changes to a shown overlay (line, polygon, ...); subclasses carry the attributes of their kind. */
public abstract class CAdapterMapUpdateOverlayAttributes {
}
