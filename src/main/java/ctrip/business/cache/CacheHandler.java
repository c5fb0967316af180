/*
 * Stores and fetches answers through the given CachePolicy, keyed by
 * DefaultMemCachePolicy.cacheKeyWrap, so a config key wins over the request bean's key. Requests
 * without a cache config are never stored or looked up.
 */
package ctrip.business.cache;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.RequestTask;

/**
 * Saves successful SOTP answers of requests that ask for caching, and hands them back as cached
 * answers (marked from cache, with their age) through the policy it was made with.
 */
public class CacheHandler {
    private final CachePolicy policy;

    public CacheHandler(CachePolicy policy) {
        this.policy = policy;
    }

    public void saveCache(RequestTask task, BusinessRequestEntity request, BusinessResponseEntity response) {
        if (request == null || request.getCacheConfig() == null || response == null) {
            return;
        }
        // Stamped before storing so that a later read can work out the answer's age into
        // cachedTime.
        response.setSaveCacheTimestamp(System.currentTimeMillis());
        policy.put(DefaultMemCachePolicy.cacheKeyWrap(request), response);
    }

    public BusinessResponseEntity getCache(RequestTask task, BusinessRequestEntity request) {
        if (request == null || request.getCacheConfig() == null) {
            return null;
        }
        BusinessResponseEntity cached = getCacheFromKey(DefaultMemCachePolicy.cacheKeyWrap(request));
        if (cached != null && task != null) {
            // Only a hit records the configured cache location on the task; a miss leaves it
            // unchanged.
            task.setCacheLocation(request.getCacheConfig().cacheLocation);
        }
        return cached;
    }

    public BusinessResponseEntity getCacheFromKey(String cacheKey) {
        BusinessResponseEntity cached = policy.get(cacheKey);
        if (cached != null) {
            // The marks are set on the entity the policy returns; with the in-memory policy, that
            // is the stored entity itself.
            cached.setFromCache(true);
            cached.setCachedTime(System.currentTimeMillis() - cached.getSaveCacheTimestamp());
        }
        return cached;
    }

    public void removeCache(String cacheKey) {
        policy.remove(cacheKey);
    }
}
