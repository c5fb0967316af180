// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

/** The layout node of a view. */
public interface ReactShadowNode<T extends ReactShadowNode> {
    ThemedReactContext getThemedContext();
    int getReactTag();
    T getParent();
    /** Asks for a new layout of this node at the next UI batch. */
    void markUpdated();
}
