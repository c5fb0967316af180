/*
 * Coalesces identical in-flight requests by cache key. The first cacheRequest call for a key
 * returns false, leaves an empty waiting list in the shared map, and its caller goes on to send
 * the request. Later calls with the same key return true and are queued behind it. When the
 * response arrives, invokeCachedCallbacks takes the key's list out of the map and replays the
 * first task's results, plus a cloned response, to each waiter's callback. Both methods touch the
 * map only while holding its monitor, and each public method first lets the Robust patch proxy
 * take over the call.
 */
package request.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.cache.DefaultMemCachePolicy;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.SOTPClient;
import ctrip.business.comm.RequestTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestCache {
    /**
     * Maps a cache key to the requests waiting on it; an empty list means one request is in flight
     * and nobody is waiting yet. The concurrent map accepts no null values, so a key that is
     * present always has a list.
     */
    private Map<String, List<PendingRequest>> pendingRequests = new ConcurrentHashMap();
    /**
     * Handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies the result state of the finished task onto a waiting task: response code, message,
     * failure flag, exception, payload, body, cache tag and timing. The waiter then carries the
     * same outcome as the task that ran. Nothing happens when either task is null.
     */
    public void copyFields(RequestTask source, RequestTask target) {
        // When the patch proxy reports the call as supported, the patched code has handled it and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[]{source, target}, this, changeQuickRedirect, false, 12124, new Class[]{RequestTask.class, RequestTask.class}).isSupported) {
            return;
        }
        if (source != null) {
            if (target != null) {
                target.setOperationType(source.getOperationType());
                target.setResponseCode(source.getResponseCode2());
                target.setResponseMessage(source.getResponseMessage());
                target.setTaskFailure(source.getTaskFailure());
                target.setException(source.getException());
                target.setCompressTime(source.getCompressTime());
                target.setResponsePayload(source.getResponsePayload());
                target.setCacheTag(source.getCacheTag());
                target.setResponseBody(source.getResponseBody());
            }
        }
    }

    // Hands a copy of the response to every request that waited on the same cache key.
    public void invokeCachedCallbacks(BusinessRequestEntity requestEntity, BusinessResponseEntity responseEntity, RequestTask task) {
        if (PatchProxy.proxy(new Object[]{requestEntity, responseEntity, task}, this, changeQuickRedirect, false, 12123, new Class[]{BusinessRequestEntity.class, BusinessResponseEntity.class, RequestTask.class}).isSupported) {
            return;
        }
        // The key is derived as in cacheRequest, so a response is matched to the requests queued
        // for it; an empty key means nothing was queued and nothing is done.
        String cacheKey = DefaultMemCachePolicy.cacheKeyWrap(requestEntity);
        if (!TextUtils.isEmpty(cacheKey)) {
            List<PendingRequest> pendingList;
            // Removed before any waiter is called back, under the same lock used for queuing. A
            // request arriving after this starts a new round under the same key.
            synchronized (this.pendingRequests) {
                pendingList = this.pendingRequests.remove(cacheKey);
            }
            if (pendingList != null) {
                Iterator<PendingRequest> iterator = pendingList.iterator();
                while (iterator.hasNext()) {
                    PendingRequest pendingRequest = iterator.next();
                    // Checked once per waiter, so with one-time caching on, the stored entry under
                    // the configured key is removed again for each queued request.
                    if (requestEntity.getCacheConfig().removeCacheWhenUsedOnce) {
                        CommConfig.getInstance().getCacheHandler().removeCache(requestEntity.getCacheConfig().cacheKey);
                    }
                    BusinessResponseEntity cachedResponseEntity = (BusinessResponseEntity) null;
                    if (pendingRequest != null) {
                        // The in-flight task's results go onto the waiter's own task before its
                        // callback fires.
                        copyFields(task, pendingRequest.client);
                        if (responseEntity != null) {
                            // Each waiter gets its own clone, flagged as coming from this shared
                            // path; with a null response, null is passed to the callback.
                            cachedResponseEntity = responseEntity.clone2();
                            cachedResponseEntity.setFromRoad(true);
                        }
                        pendingRequest.callback.invokeCallback(pendingRequest.client, cachedResponseEntity, pendingRequest.request);
                    }
                }
            }
        }
    }

    // Queues the request behind an identical one already in flight; returns true when it was queued.
    public boolean cacheRequest(RequestTask task, BusinessRequestEntity requestEntity, SOTPClient.WrapSOTPCallback callback) {
        List<PendingRequest> pendingQueue;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, requestEntity, callback}, this, changeQuickRedirect, false, 12122, new Class[]{RequestTask.class, BusinessRequestEntity.class, SOTPClient.WrapSOTPCallback.class});
        // A supported patch returns its own boolean in place of this method's result.
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean addForWait = false;
        // Without a request entity or bean there is no key, so the request is neither queued nor
        // registered, and false tells the caller to send it itself.
        if (!(requestEntity == null || requestEntity.getRequestBean() == null)) {
            String cacheKey = DefaultMemCachePolicy.cacheKeyWrap(requestEntity);
            if (!TextUtils.isEmpty(cacheKey)) {
                pendingQueue = null;
                synchronized (this.pendingRequests) {
                    // A key present in the map means an identical request is already in flight, so
                    // this one is queued instead of sent, and true tells the caller to wait for
                    // invokeCachedCallbacks.
                    if (this.pendingRequests.containsKey(cacheKey)) {
                        pendingQueue = this.pendingRequests.get(cacheKey);
                        if (pendingQueue != null) {
                            task.setCacheEnabled(true);
                            CommLogUtil.e("SOTPClient-OnLoad-SOTP", requestEntity.getToken());
                            pendingQueue.add(new PendingRequest(task, requestEntity, callback));
                            return true;
                        }
                    }
                }
                // This is the first request for this key, so an empty list is registered and later
                // identical requests will queue. The key is checked again under the lock because
                // another thread may have registered it between the two synchronized blocks. In
                // that case this request is not queued and still returns false.
                if (pendingQueue == null) {
                    Map<String, List<PendingRequest>> map = this.pendingRequests;
                    synchronized (map) {
                        if (!this.pendingRequests.containsKey(cacheKey)) {
                            pendingQueue = new CopyOnWriteArrayList<>();
                            this.pendingRequests.put(cacheKey, pendingQueue);
                        }
                    }
                }
            }
        }
        // False past the queuing branch means the caller sends this request; the waiters are
        // released when its response is passed to invokeCachedCallbacks.
        return addForWait;
    }

    /**
     * Holds what is needed to answer one queued request later: its task, its request entity and
     * its callback.
     */
    public static class PendingRequest {
        RequestTask client;
        BusinessRequestEntity request;
        SOTPClient.WrapSOTPCallback callback;

        public PendingRequest(RequestTask clientReq, BusinessRequestEntity sendreq, SOTPClient.WrapSOTPCallback callback) {
            this.client = clientReq;
            this.request = sendreq;
            this.callback = callback;
        }
    }
}
