/*
 * Entry point that starts a URLBuilder for an image object key.
 */
package com.vallalia.upd.app.client;

public class StoreClient extends ClientBase {
    public static URLBuilder genImageURL(String objKey) {
        return new URLBuilder(objKey);
    }
}
