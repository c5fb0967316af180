package ctrip.android.bundle.framework;

/** An installed plugin bundle, known by its package name. */
public interface Bundle {
    String getLocation();
}
