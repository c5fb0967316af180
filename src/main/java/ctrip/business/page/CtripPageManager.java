package ctrip.business.page;

import ctrip.android.reactnative.IPageManager;

/** The app's page manager handed to the CRN container. */
public class CtripPageManager implements IPageManager {
    private static final CtripPageManager INSTANCE = new CtripPageManager();

    public static CtripPageManager instance() { return INSTANCE; }
}
