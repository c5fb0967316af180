/*
 * Empty final class with no members, state or behavior.
 */
package ctrip.android.devtool.plugin;

public final class DevToolPluginMarker {
}
