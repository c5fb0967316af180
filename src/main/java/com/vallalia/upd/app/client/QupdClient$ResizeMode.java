/*
 * Two named resize choices, RESIZE and CROP, with no extra data.
 */
package com.vallalia.upd.app.client;

public enum QupdClient$ResizeMode {

        RESIZE, CROP
    }
