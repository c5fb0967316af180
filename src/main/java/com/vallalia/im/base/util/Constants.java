package com.vallalia.im.base.util;

import com.vallalia.im.base.XmppPlugin.IMLogic;

/**
 * Fixed addresses of the IM part.
 */
public final class Constants {
    /** Order management page of the vendor site; ExploreFragment signs in with cookies of its host. */
    public static final String QCHAT_ORDER_MANAGEMENT_URL = "https://vendor.example/";

    private Constants() {
    }

    public static final class Config {
        /** Turns an uploaded (temporary) image url, given as ?url=, into a lasting one. */
        public static final String PERSISTENT_IMAGE = IMLogic.instance().getConfiguration().getHttpUrl() + "/persistent_image";

        private Config() {
        }
    }
}
