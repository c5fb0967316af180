/*
 * Callbacks fired when something is shown and when it is dismissed.
 */
package qunar.legoOld.utils.tuski;

public interface TuskiListener {

    public void onShow();

    public void onDismiss();
}
