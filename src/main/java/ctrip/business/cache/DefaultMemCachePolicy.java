package ctrip.business.cache;

import android.util.LruCache;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

/**
 * Keeps the last maxSize SOTP answers in memory, least recently used dropped first.
 */
public class DefaultMemCachePolicy implements CachePolicy {
    private final LruCache<String, BusinessResponseEntity> cache;

    public DefaultMemCachePolicy(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    /** Cache key of a request: the key of its cache config, else the key of its request bean. */
    public static String cacheKeyWrap(BusinessRequestEntity requestEntity) {
        if (requestEntity == null) {
            return "";
        }
        CacheConfig config = requestEntity.getCacheConfig();
        if (config != null && config.cacheKey != null && config.cacheKey.length() > 0) {
            return config.cacheKey;
        }
        return requestEntity.getRequestBean() != null ? requestEntity.getRequestBean().cacheKey() : "";
    }

    @Override
    public void put(String key, BusinessResponseEntity response) {
        if (key != null && response != null) {
            cache.put(key, response);
        }
    }

    @Override
    public BusinessResponseEntity get(String key) {
        return key == null ? null : cache.get(key);
    }

    @Override
    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }
}
