/*
 * Declares an empty final helper class with no members.
 */
package ctrip.base.ui.sidetoolbox;

public final  class SideToolBoxHelper {
}
