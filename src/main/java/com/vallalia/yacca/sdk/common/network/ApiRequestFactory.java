/*
 * Maps an action index to an HTTP request. getRequestEntity always yields null, and getRequest
 * builds a GET for ACTION_REQUEST_HOST and returns null for any other action.
 */
package com.vallalia.yacca.sdk.common.network;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class ApiRequestFactory {

    public static Object getRequestEntity(Context context, int requestedAction, Object parameter)
            throws UnsupportedEncodingException {
        Object entity = null;

        return entity;
    }

    public static HttpUriRequest getRequest(String url, int action, Object entity) {
        HttpUriRequest request = null;
        switch (action) {
            // Only this action builds a request; a GET does not use the entity argument.
            case YaccaAPI.ACTION_REQUEST_HOST:
                request = new HttpGet(url);
                break;
        }

        return request;
    }

}
