package ctrip.android.reactnative.plugins;

/** A native plugin JS calls by name; its methods are marked with {@link CRNPluginMethod}. */
public interface CRNPlugin {
    String getPluginName();
}
