/*
 * Callback interface with one method that receives a single boolean, p0.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

public interface OnExtAreaStatusChangedListener {
    void onAreaStatusChanged(boolean p0);
}
