package com.vallalia.im.base.util;

import com.vallalia.im.base.XmppPlugin.IMLogic;

/**
 * Fixed addresses of the IM part.
 */
public final class Constants {
    private Constants() {
    }

    public static final class Config {
        /** Turns an uploaded (temporary) image url, given as ?url=, into a lasting one. */
        public static final String PERSISTENT_IMAGE = IMLogic.instance().getConfiguration().getHttpUrl() + "/persistent_image";

        private Config() {
        }
    }
}
