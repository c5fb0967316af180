/*
 * Replaces calls to ContentResolver.query and Environment.getExternalStorageDirectory with
 * versions that check a policy first. Each asks the registry for the action type of the current
 * caller and the target method. For listen it passes the call through unchanged, and for any type
 * it does not handle it returns null. For query, inject serves a serialized copy of the result
 * from a cache and runs the real query only on a miss.
 */
package com.sina.weibo.sdk.b;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import policy.ActionPolicyRegistry;
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import config.FirewallConfig;
import store.HookCache;
import store.ObjectSerializer2;

import java.io.File;
import java.util.Arrays;

public class BoostWeave {
    private BoostWeave() {}

    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) throws Exception {
        ActionType actionPolicy = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(),
                "android.content.ContentResolver", "query");

        if (ActionType.listen.equals(actionPolicy)) {
            return cr.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        if (ActionType.inject.equals(actionPolicy)) {
            // get cache
            HookCache c = HookCache.getInstance();
            String key = "android.content.ContentResolver:query:" + uri + ":" + Arrays.toString(projection) + ":" + selection
                    + ":" + Arrays.toString(selectionArgs) + ":" + sortOrder;

            String value = c.get(key);
            if (value == null) {
                try {
                    Cursor retValue = cr.query(uri, projection, selection, selectionArgs, sortOrder);
                    try {
                        // Serializes the cursor and then closes it in finally, so the cached
                        // string does not depend on an open cursor.
                        value = ObjectSerializer2.serialize(retValue);
                    } finally {
                        if (retValue != null) {
                            retValue.close();
                        }
                    }
                } catch (Exception e) {
                    // A failing query is logged and answered with null, and nothing is cached, so
                    // the next identical call tries the query again.
                    Log.e("ContentResolverHook", e.toString());
                    return null;
                }
                // cache result
                c.put(key, value, 60);
            }

            // Hits and misses both go through deserialization, so the caller gets a cursor rebuilt
            // from the string; a miss first stores that string with lifetime 60.
            return (Cursor) ObjectSerializer2.deserialize(value);
        } else {
            return null;
        }
    }

    /**
     * The negative lookahead limits weaving to classes outside the path prefix in the regex, so
     * calls from inside that prefix keep the real method.
     */
    @NameRegex("(?!ctrip/foundation/util/).*")
    @Proxy("getExternalStorageDirectory")
    @TargetClass("android.os.Environment")
    static File getExternalStorageDirectory() {
        ActionType actionPolicy = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(),
                "android.os.Environment", "getExternalStorageDirectory");

        if (ActionType.listen.equals(actionPolicy)) {
            return Environment.getExternalStorageDirectory();
        }

        // Any policy other than listen, including inject, returns null instead of a directory.
        return null;
    }
}
