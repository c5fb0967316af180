/*
 * Holds the path layout and whether the install reads from app assets.
 */
package ctrip.android.pkg.common.install

data class Config(var pathConfig: PathConfig, var isFromAssets: Boolean = false)
