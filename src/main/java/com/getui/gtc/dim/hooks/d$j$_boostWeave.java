/*
 * Replaces ContentResolver.query so that each call first resolves an ActionType for the
 * FirewallConfig app key. Listen runs the real query and lets its exceptions propagate. Inject
 * serves a serialized cursor from HookCache and fills it on a miss. Any other result, null
 * included, returns null. Cached entries live for lifetime 1 * 60 = 60 and are deserialized into a
 * cursor on every return, including the call that filled the cache.
 */
package com.getui.gtc.dim.hooks;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import policy.ActionPolicyRegistry;
import config.FirewallConfig;
import store.HookCache;
import store.ObjectSerializer2;

public class d$j$_boostWeave {

    private d$j$_boostWeave() {
    }


    @TargetClass("android.content.ContentResolver")
    @Proxy("query")
    static Cursor com_ctrip_infosec_firewall_v2_sdk_aop_android_content_ContentResolverHook_query(
            final ContentResolver contentResolver, final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder)
            throws Exception {
        final String resourceAction = "android.content.ContentResolver:query";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType = ActionPolicyRegistry.instance().resolve(appKey, "android.content.ContentResolver", "query");
        if (ActionType.listen.equals(actionType)) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder );
        }
        if (ActionType.inject.equals(actionType)) {
            // Every argument goes into the key, so two queries share an entry only when their
            // printed arguments match. Projection {"_id"} with all else null and a uri printing as
            // u gives "android.content.ContentResolver:query:u:[_id]:null:null:null".
            final String cacheKey = resourceAction + ":" + uri + ":" + Arrays.toString(projection) + ":" + selection
                    + ":" + Arrays.toString(selectionArgs) + ":" + sortOrder;
            String result = HookCache.instance().get(cacheKey);
            if (result == null) {
                try {
                    final Cursor resultCursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                    try {
                        result = ObjectSerializer2.serialize(resultCursor);
                    } finally {
                        // The finally closes the real cursor whether or not serialization
                        // succeeds, so it is released before any cached value is used.
                        if (resultCursor != null) {
                            resultCursor.close();
                        }
                    }
                } catch (final Exception e) {
                    Log.e("ContentResolverHook", e.toString());
                    // A failure is logged and returns null without writing to the cache, so no
                    // empty result is kept and the next call retries.
                    return null;
                }
                HookCache.instance().put(cacheKey, result, 1 * 60);
            }
            return (Cursor)ObjectSerializer2.deserialize(result);
        }
        return null;
    }
}
