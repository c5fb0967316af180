/*
 * Replaces ContentResolver.query with a policy-checked version. The ActionType resolved for the
 * app key decides whether the real query runs directly (listen), is answered from HookCache
 * (inject) or yields null. Under inject the cursor is serialized by ObjectSerializer2, closed and
 * cached with lifetime 1 * 60 = 60 under a key built from every argument. It is deserialized again
 * on each return.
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

public class d$c$_boostWeave {

	private d$c$_boostWeave() {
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
			// The key is built only on the inject path. A uri printing as u with every other
			// argument null gives "android.content.ContentResolver:query:u:null:null:null:null",
			// since Arrays.toString returns "null" for a null array.
			final String cacheKey = resourceAction + ":" + uri + ":" + Arrays.toString(projection) + ":" + selection
					+ ":" + Arrays.toString(selectionArgs) + ":" + sortOrder;
			String result = HookCache.instance().get(cacheKey);
			if (result == null) {
				try {
					final Cursor resultCursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
					try {
						result = ObjectSerializer2.serialize(resultCursor);
					} finally {
						if (resultCursor != null) {
							resultCursor.close();
						}
					}
				} catch (final Exception e) {
					Log.e("ContentResolverHook", e.toString());
					// A failed query or serialization returns null without caching, so the next
					// call retries the real query.
					return null;
				}
				HookCache.instance().put(cacheKey, result, 1 * 60);
			}
			return (Cursor)ObjectSerializer2.deserialize(result);
		}
		return null;
	}
}
