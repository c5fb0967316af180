package com.vallalia;

import java.util.Map;

/**
 * Takes a call of a page or scheme: a method name and its arguments. As a schema dealer it is
 * handed every call that SchemaDispatcher routes to it.
 */
public interface JsCallback extends SchemaDispatcher.ISchemaDealer {

    void onJsCall(String method, Map<String, String> paras);

    @Override
    default void deal(String method, Map<String, String> args) {
        onJsCall(method, args);
    }
}
