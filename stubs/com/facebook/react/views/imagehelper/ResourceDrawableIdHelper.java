// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.views.imagehelper;

/** Finds drawables named by JS; an app may add a handler for its own local sources. */
public class ResourceDrawableIdHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Object mCRNLocalSourceHandler;

        /** The app's local-source handler (a ctrip.crn.image.CRNLocalSourceHandler). */
        public void setCRNLocalSourceHandler(Object handler) { mCRNLocalSourceHandler = handler; }

        public Object getCRNLocalSourceHandler() { return mCRNLocalSourceHandler; }
    }
}
