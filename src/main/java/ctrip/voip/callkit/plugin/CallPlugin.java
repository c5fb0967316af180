/*
 * Empty marker interface with no methods, declared in the plugin package.
 */
package ctrip.voip.callkit.plugin;

public interface CallPlugin {
}
