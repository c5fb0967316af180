package com.vallalia.im.base.util;

/**
 * Fixed addresses of the IM screens.
 */
public final class Constants {
    /** Order management page of the vendor site; ExploreFragment signs in with cookies of its host. */
    public static final String QCHAT_ORDER_MANAGEMENT_URL = "https://vendor.example/";

    private Constants() {
    }
}
